/*
 * A single no-argument callback, keylisten, with the same name CustomKeyboard calls on its hosts.
 */
package com.syterio.in.android.hydrauliccylinder.Utils;

public interface Okkeylistener {
    public void keylisten();
}
