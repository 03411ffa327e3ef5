/*
 * Callbacks an implementer provides to mute navigation sound and later resume it.
 */
package com.neusoft.qdaudio;

public interface QDNaviAudioInterface {
    void muteNaviSound();

    void resumeNaviSound();
}
