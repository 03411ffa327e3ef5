/*
 * Each audio-focus request method has a matching abandon method, for general, record and play use.
 * The chat record and play variants take a focus-change listener, and every request method returns
 * a boolean result.
 */
package com.neusoft.qdsdk.speak;

import android.media.AudioManager;

/**
 * 音频焦点
 */
public interface AudioFocusInterface {

    boolean requestAudioFocus();

    void abandonAudioFocus();

    boolean requestChatRecordFocus(AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener);

    void abandonChatRecordFocus(AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener);

    boolean requestChatPlayFocus(AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener);

    void abandonChatPlayFocus(AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener);

    boolean requestRecordFocus();

    void abandonRecordFocus();
}
