// Stand-in for Android-YouTube-Player 7.x: a player listener that does nothing unless overridden.
package com.pierfrancescosoffritti.youtubeplayer.player;

public abstract class AbstractYouTubePlayerListener {
    public void onReady() {
    }
}
