/*
 * Handles the talk button for group walkie talk. clickWalkie debounces the press, then reads and
 * advances the shared Speak state (speak_type, isSpeaking, enoughMinTime) to either ask for the
 * microphone or end a running talk. It returns a SpeakType that carries a message when the press
 * is refused. The instance itself only holds an AudioFocusInterface set from outside.
 */
package com.neusoft.qdsdk.speak;

import com.neusoft.qdsdk.log.SPLog;
import com.neusoft.qdsdk.utils.QDNettyUtils;

public class SpeakUtils {
    private static SpeakUtils speakUtils = new SpeakUtils();
    private AudioFocusInterface audioFocusInterface;

    public AudioFocusInterface getAudioFocusInterface() {
        return audioFocusInterface;
    }

    public void setAudioFocusInterface(AudioFocusInterface audioFocusInterface) {
        this.audioFocusInterface = audioFocusInterface;
    }

    /**
     * Returns the shared instance, creating one only if the static field is null.
     */
    public static SpeakUtils getInstance(){
        if(speakUtils == null){
            speakUtils = new SpeakUtils();
        }
        return speakUtils;
    }

    public SpeakUtils() {
    }
    public static boolean isWalkie;//true 群对讲  false 单聊
    public static String speakName = "";


    /**
     * Time of the last accepted click; refused clicks do not update it.
     */
    public static long lastClickTime = 0;
    private final static int SPACE_TIME = 800;

    /**
     * 点击对讲按钮状态
     * @return
     */
    public static SpeakType clickWalkie(){
        // The checks run in order (debounce, then someone else speaking, then the speak_type
        // state), and the first refusal returns its message.
        if (isDoubleClick()){
            return new SpeakType("点击过快");
        }

        if(Speak.isSpeaking){
            return new SpeakType("有人正在对讲，无法抢麦");
        }

        // State 0 moves to 1 before grabMic is sent, so a second press while that request is
        // pending falls into the state-1 branch and returns a plain SpeakType.
        if(Speak.speak_type == 0){//空闲无人对讲
            Speak.speak_type = 1;
            QDNettyUtils.Group.grabMic();
        }else if(1 == Speak.speak_type){//抢麦
        }else if(2 == Speak.speak_type){//正在对讲
            // A talk can end only once Speak.enoughMinTime is true; ending it stops recording,
            // returns speak_type to 0, clears msgWhat and sends message 1002 to
            // Speak.speakHandler.
            if(Speak.enoughMinTime){
                SPLog.e("2 == Speak.speak_type  isRecording = false");

                Speak.getInstance().isRecording = false;
                Speak.speak_type = 0;
                Speak.enoughMinTime = false;

                Speak.msgWhat = 0;
                Speak.speakHandler.sendEmptyMessage(1002);
            }else{
                return new SpeakType("对讲时间不能小于3秒！");
            }
        }else if(3 == Speak.speak_type){//抢麦失败
            return new SpeakType("抢麦失败，请重试");
        }
        return new SpeakType();
    }

    /**
     * Example: clicks at t, t+500 and t+900 ms give false, true, false, because the refused t+500
     * click leaves lastClickTime at t, so t+900 is measured from t.
     */
    public static boolean isDoubleClick() {
        long currentTime = System.currentTimeMillis();
        //两次点击间隔超过800ms才算有效点击
        boolean isControl;
        if (currentTime - lastClickTime > SPACE_TIME) {
            isControl = false;
            lastClickTime = currentTime;
        } else {
            isControl = true;
        }
        return isControl;
    }
}
