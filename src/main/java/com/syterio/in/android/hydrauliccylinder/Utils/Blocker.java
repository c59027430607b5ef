package com.syterio.in.android.hydrauliccylinder.Utils;

import android.os.SystemClock;

/**
 * Swallows repeated calls that come within a time window of the last accepted one, so a burst of
 * taps starts a screen once.
 */
public class Blocker {
    private long lastAccepted = -1;

    /**
     * Returns false for an accepted call, which starts a new window of ms milliseconds, and true
     * while a call falls inside the window of the last accepted one. The first call is accepted.
     */
    public boolean block(int ms) {
        long now = SystemClock.elapsedRealtime();
        if (lastAccepted >= 0 && now - lastAccepted < ms) {
            return true;
        }
        lastAccepted = now;
        return false;
    }
}
