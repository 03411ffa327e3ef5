package com.neusoft.qdriveauto.mapnavi.routenavi.inter;

/**
 * @description : 自定义的导航设置回调
 */
public interface CustomNaviSettingListener {
    //语音设置回调
    public void onVoiceType(int voiceType);

    //路径设置回调
    public void onStrategyChange(boolean avoidCongestion, boolean avoidHightspeed, boolean avoidCost, boolean prioritiesHightspeed);

    //未来播报设置回调
    public void onFriendQuietChange(boolean isQuiet);

    //交通设置回调
    public void onTrafficChange(boolean isOpen);

    //黑天白天设置回调
    public void onDayNightChange(int dayNightMode);
}
