// Stand-in for Android-YouTube-Player 7.x (not served by any registry; the real view plays videos
// from YouTube, which can't be reached here). The view shows which video its player holds and in
// what state, and hands its player to the caller as the real one does once it is ready.
package com.pierfrancescosoffritti.youtubeplayer.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

public class YouTubePlayerView extends FrameLayout {

    private final TextView screen;

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        screen = new TextView(context);
        addView(screen);
    }

    /** Makes a player for this view, gives it to the listener, then tells the player's listeners it is ready. */
    public void initialize(YouTubePlayerInitListener listener, boolean handleNetworkEvents) {
        YouTubePlayer player = new YouTubePlayer(screen);
        listener.onInitSuccess(player);
        post(player::ready);
    }
}
