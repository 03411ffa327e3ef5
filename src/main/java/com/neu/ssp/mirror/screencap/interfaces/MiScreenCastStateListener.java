/*
 * Callbacks that signal that mirroring is being prepared and that it is destroyed.
 */
package com.neu.ssp.mirror.screencap.interfaces;

public interface MiScreenCastStateListener {
    /**
     * prepare.
     */
    void onPrepareMirror();

    /** Destroy */
    void onDestroy();
}
