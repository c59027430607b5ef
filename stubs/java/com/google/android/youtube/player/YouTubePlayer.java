package com.google.android.youtube.player;

/**
 * Stand-in for the YouTube Android Player API, which no registry serves: only the listener
 * interface that VideosActivity implements.
 */
public interface YouTubePlayer {
    interface OnFullscreenListener {
        void onFullscreen(boolean isFullscreen);
    }
}
