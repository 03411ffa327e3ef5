/*
 * UI callbacks driven by the chat layer. They show and hide the incoming-voice view, start, count
 * down and stop the user's own speech, update the volume level, and report the grayMic start, end
 * and failure events and a group exit, with a message where one is given.
 */
package com.neusoft.qdsdk.speak;

import com.neusoft.qdsdk.netty.vo.UserVo;

/**
 * 聊天相关方法
 */
public interface SpeakViewInterface {
    /**
     * 是否显示语音播放界面
     * @return
     */
    boolean isListenShow();

    /**
     * 隐藏语音消息
     */
    void hideListenMsg();
    void showListenMessage(UserVo speakUser);


    /**
     * 是否显示说话
     * @return
     */
    boolean isSpeakShow();

    /**
     * 开启说话
     */
    void handlerStartSpeak();

    /**
     * 开启说话倒计时
     * @param confine
     */
    void handlerCountdownSpeak(int confine);

    /**
     * 停止说话
     */
    void handlerStopSpeak();

    /**
     * 更新话筒音量显示
     * @param volumeLevel
     */
    void updateVolumeLevel(int volumeLevel);

    void grayMicStart();
    void grayMicEnd();
    void grayMicFailed(String msg);
    void exitGroup(String Msg);
}
