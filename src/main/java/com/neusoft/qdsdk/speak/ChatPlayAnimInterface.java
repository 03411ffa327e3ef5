package com.neusoft.qdsdk.speak;

/**
 * 留言播放动画
 */
public interface ChatPlayAnimInterface {

    /**
     * 开始播放
     */
    void startPlay();

    /**
     * 停止播放
     */
    void stopPlay();

    /**
     * 播放失败
     * @param playTime
     */
    void onFailed(String playTime);
}
