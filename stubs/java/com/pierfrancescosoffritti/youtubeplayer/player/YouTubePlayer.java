// Stand-in for Android-YouTube-Player 7.x: a player that can't stream from YouTube here; it keeps
// the video it was given and its state, and shows them on its view.
package com.pierfrancescosoffritti.youtubeplayer.player;

import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class YouTubePlayer {

    private final TextView screen;
    private final List<AbstractYouTubePlayerListener> listeners = new ArrayList<>();
    private String videoId = "";

    YouTubePlayer(TextView screen) {
        this.screen = screen;
    }

    public void addListener(AbstractYouTubePlayerListener listener) {
        listeners.add(listener);
    }

    void ready() {
        for (AbstractYouTubePlayerListener listener : new ArrayList<>(listeners)) listener.onReady();
    }

    public void cueVideo(String videoId, float startSeconds) {
        show(videoId, "cued");
    }

    public void loadVideo(String videoId, float startSeconds) {
        show(videoId, "playing");
    }

    public void pause() {
        show(videoId, "paused");
    }

    private void show(String videoId, String state) {
        this.videoId = videoId;
        screen.setText("Video " + videoId + " " + state);
    }
}
