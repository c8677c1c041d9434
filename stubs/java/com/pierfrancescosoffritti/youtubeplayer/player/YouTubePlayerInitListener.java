// Stand-in for Android-YouTube-Player 7.x: told when a YouTubePlayerView's player is made.
package com.pierfrancescosoffritti.youtubeplayer.player;

public interface YouTubePlayerInitListener {
    void onInitSuccess(YouTubePlayer player);
}
