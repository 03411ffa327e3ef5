package com.neu.ssp.mirror.screencap.interfaces;

/**
 * Told on the UI thread when mirroring can start and when it stopped.
 */
public interface MiScreenMirrorActionInterface {
    void onStartMirror();

    void onStopMirror();
}
