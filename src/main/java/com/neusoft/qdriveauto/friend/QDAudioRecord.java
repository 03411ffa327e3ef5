/*
 * Callback contract marking when audio recording starts and when it ends.
 */
package com.neusoft.qdriveauto.friend;

public interface QDAudioRecord {
    /**
     * 开始录音
     */
    public void startAudioRecord();

    /**
     * 录音结束
     */
    public void endAudioRecord();
}
