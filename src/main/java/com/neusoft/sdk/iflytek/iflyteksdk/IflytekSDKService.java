/*
 * Wraps a speech SDK in a bound Android service that runs semantic understanding, text-to-speech
 * and wake-up detection for clients. Each bind creates a MyBinder whose initSDK builds the shared
 * SDK object once, registers callbacks on it and sets up wake-up. Clients then call the binder's
 * start and stop methods and register listener interfaces. SDK results come back through the
 * callbacks, which release audio focus, clear the isUnderstanding or isSpeaking guard and dispatch
 * to whichever listeners are set. Focus is requested when understanding or speaking starts and
 * abandoned when it stops, finishes or fails, and onDestroy stops both activities and drops most
 * listeners.
 */
package com.neusoft.sdk.iflytek.iflyteksdk;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;

import com.neusoft.qdaudio.QDAudioSourceUtils;
import com.neusoft.sdk.iflytek.iflyteksdk.bean.ResponseResult;
import com.neusoft.qdlinkvrsdk.vrbean.WakeUpResult;
import com.neusoft.sdk.iflytek.iflyteksdk.utils.LogUtils;

/**
 * 类描述：
 * 讯飞服务
 * 1、初始化说话和语义理解
 * 2、start,stop语义理解
 * 3、stop，start文字转语音
 */
public class IflytekSDKService extends Service {
    /**
     * Static, so initSDK builds it once per service instance. onDestroy stops it and clears the
     * reference, so initSDK builds it again on a later bind.
     */
    private static IflytekSDK iflytekSDK;
    /**
     * Set by startUnderstanding and cleared on stop, on a complete result or on an error; while
     * true, further startUnderstanding calls return at once.
     */
    private boolean isUnderstanding = false;
    /**
     * Same guard for speech: set by startSpeaking, cleared by stopSpeaking and when synthesis
     * finishes or its retries run out.
     */
    private boolean isSpeaking = false;
    /**
     * Only written through setVoiceFlag; isVoiceFlag returns it once and then resets it.
     */
    private boolean voiceFlag = false; //为通过语音打开sd的开关
    /**
     * Counts consecutive failed synthesis results for the retry in responseStartSpeaking; reset to
     * 0 on success or after the retries are used up.
     */
    private int errorNumber = 0;
    private MyBinder myBinder;
    /**
     * Last text passed to startSpeaking, kept so a failed synthesis can be restarted with the same
     * text.
     */
    private String msgSpeak;
    /**
     * Fetched lazily in isMusic and requestAudio and set back to null by abandonAudio, so each
     * later request reads the system service again.
     */
    private AudioManager audioManager;
    /**
     * Created once with the music stream type and reset on later requests; released in onDestroy.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Built in initSDK with an empty handler and passed both to the focus request and to
     * abandonAudioFocus.
     */
    private AudioManager.OnAudioFocusChangeListener audioFocusChangeListener;

    /**
     * The listeners below are set through MyBinder and each may be null; every dispatch checks for
     * null except the wake-up forwards.
     */
    private SDKCallBackListener mSDKCallBackListener;
    private SDKSelectCallBackListener mSDKSelectCallBackListener;
    private SDKVoiceCallBackListener mSDKVoiceCallBackListener;
    private SDKSureOrCancelCallBackListener mSDKSureOrCancelCallBackListener;
    private SDKOtherVoiceCallBackListener mSDKOtherVoiceCallBackListener;
    private SDKUnderstandingCallBackListener mSDKUnderstandingCallBackListener;
    private SDKWakeUpCallbackListener mSDKWakeUpCallbackListener;

    @Override
    public IBinder onBind(Intent intent) {
        myBinder = new MyBinder();
        myBinder.initSDK();
        return myBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        LogUtils.enableLog(true);
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // Speaking is stopped before understanding; the media player is released and the binder
        // listeners are cleared, except the wake-up listener, which stays as set.
        super.onDestroy();
        if (iflytekSDK != null) {
            iflytekSDK.stopSpeakingOnDestroy();
            iflytekSDK.stopUnderstandingOnDestroy();
            iflytekSDK = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        mSDKCallBackListener = null;
        mSDKSelectCallBackListener = null;
        mSDKVoiceCallBackListener = null;
        mSDKSureOrCancelCallBackListener = null;
        mSDKOtherVoiceCallBackListener = null;
        mSDKUnderstandingCallBackListener = null;
    }


    /**
     * Reports whether any music stream is active, fetching the AudioManager if needed; returns
     * false when the audio service cannot be obtained.
     */
    private boolean isMusic() {
        if (null == audioManager) {
            audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        }
        if (null != audioManager) {
            LogUtils.e("当前音乐是否在播放 = " + audioManager.isMusicActive());
            return audioManager.isMusicActive();
        }
        return false;
    }

    /**
     * Prepares the media player and takes audio focus on the speech recognition channel; called
     * when understanding or speaking starts and undone by abandonAudio.
     */
    private void requestAudio() {
        LogUtils.d("requestAudio");
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        } else {
            // An existing player is reset rather than recreated, returning it to the idle state.
            mediaPlayer.reset();
        }
        if (null == audioManager) {
            audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        }
        if (null != audioManager) {
            // 通过语音识别通道申请音频焦点
            QDAudioSourceUtils.VR.requestAudioFocus(257, audioManager, audioFocusChangeListener);
        }
    }

    /**
     * Releases focus with the same listener used in requestAudio; clearing audioManager afterwards
     * means a second call does nothing and the next requestAudio fetches it again.
     */
    private void abandonAudio() {
        LogUtils.d("abandonAudio");
        if (null != audioManager) {
            audioManager.abandonAudioFocus(audioFocusChangeListener);
        }
        audioManager = null;
    }


    /**
     * Client-facing handle returned from onBind; all its methods act on the service's fields, so
     * every binder of this service shares one state.
     */
    public class MyBinder extends Binder {

        /**
         * Builds the SDK, registers the understanding and speech callbacks, creates the focus
         * listener and sets up wake-up, all only when the static SDK is null.
         */
        public void initSDK() {
            if (iflytekSDK == null) {
                iflytekSDK = new IflytekSDK();
                iflytekSDK.initSpeechUnderstander(IflytekSDKService.this, "YOUR_APP_ID", "YOUR_API_KEY", "YOUR_SECRET_KEY");
                iflytekSDK.setCallBackSdk(new CallBackIflytekSDK() {
                    @Override
                    public void responseSearchingStation(ResponseResult responseResult) {
                        // Error code 0 is a successful result; anything else goes to the error
                        // branch, which ends understanding.
                        if (responseResult.getErrorCode() == 0) {
                            // Results typed returnwordforword are forwarded at once as text; only
                            // returncomplete ends the session. Success results of any other type
                            // change nothing, so isUnderstanding stays true.
                            if ("returnwordforword".equals(responseResult.getReturnType())) {
                                if (mSDKCallBackListener != null) {
                                    mSDKCallBackListener.responseWord(responseResult.getReturnText());
                                }
                            } else if ("returncomplete".equals(responseResult.getReturnType())) {
                                abandonAudio();
                                if (mSDKOtherVoiceCallBackListener != null) {
                                    mSDKOtherVoiceCallBackListener.stop();
                                }
                                if (mSDKUnderstandingCallBackListener != null) {
                                    mSDKUnderstandingCallBackListener.understandStop();
                                }
                                // Dispatches on the recognized action; the action must be non-null
                                // here, since a switch on a null String throws
                                // NullPointerException. Whichever branch runs, understandFinish
                                // follows and the guard is cleared.
                                switch (responseResult.getAction()) {
                                    case "SEARCHMUSIC":
                                        LogUtils.d("Response action is SEARCHMUSIC");
                                        if (mSDKCallBackListener != null) {
                                            mSDKCallBackListener.responseWord(responseResult.getReturnText());
                                        }
                                        break;
                                    case "RETURNCOUNT":
                                        LogUtils.d("Response action is RETURNCOUNT");
                                        if (mSDKSelectCallBackListener != null) {
                                            // The end station field holds the item number here;
                                            // text that is not a decimal integer makes parseInt
                                            // throw NumberFormatException out of this callback,
                                            // before understandFinish is sent.
                                            mSDKSelectCallBackListener.voiceSelect(Integer.parseInt(responseResult.getEndStation()));
                                        }
                                        break;
                                    case "PRO":
                                        LogUtils.d("Response action is PRO");
                                        if (mSDKSelectCallBackListener != null) {
                                            mSDKSelectCallBackListener.voicePro();
                                        }
                                        break;
                                    case "NEXT":
                                        LogUtils.d("Response action is NEXT");
                                        if (mSDKSelectCallBackListener != null) {
                                            mSDKSelectCallBackListener.voiceNext();
                                        }
                                        break;
                                    case "SAYHELLO":
                                        LogUtils.d("Response action is SAYHELLO");
                                        if (mSDKVoiceCallBackListener != null) {
                                            mSDKVoiceCallBackListener.sayHello();
                                        }
                                        break;
                                    case "NAVIGATIONMAP":
                                        LogUtils.d("Response action is NAVIGATIONMAP");
                                        if (mSDKVoiceCallBackListener != null) {
                                            String navigationAddress = responseResult.getEndStation();
                                            mSDKVoiceCallBackListener.navigationMap(navigationAddress);
                                        }
                                        break;
                                    case "SEARCHSTATION":
                                        LogUtils.d("Response action is SEARCHSTATION");
                                        if (mSDKVoiceCallBackListener != null) {
                                            String searchStationName = responseResult.getEndStation();
                                            mSDKVoiceCallBackListener.searchStation(searchStationName);
                                        }
                                        break;
                                    case "NAVIGATIONPLANNINGCOMPANY":
                                        LogUtils.d("Response action is NAVIGATIONPLANNINGCOMPANY");
                                        if (mSDKVoiceCallBackListener != null) {
                                            mSDKVoiceCallBackListener.navigationPlanningCompany();
                                        }
                                        break;
                                    case "NAVIGATIONGOHOME":
                                        LogUtils.d("Response action is NAVIGATIONGOHOME");
                                        if (mSDKVoiceCallBackListener != null) {
                                            mSDKVoiceCallBackListener.navigationGoHome();
                                        }
                                        break;
                                    case "NAVIGATIONPLANNING":
                                        LogUtils.d("Response action is NAVIGATIONPLANNING");
                                        if (mSDKVoiceCallBackListener != null) {
                                            String navigationAddress = responseResult.getEndStation();
                                            mSDKVoiceCallBackListener.navigationPlanning(navigationAddress);
                                        }
                                        break;
                                    case "NEARBYSEARCHSTATION":
                                        LogUtils.d("Response action is NEARBYSEARCHSTATION");
                                        if (mSDKVoiceCallBackListener != null) {
                                            String nearbySearchName = responseResult.getEndStation();
                                            mSDKVoiceCallBackListener.nearBySearchStation(nearbySearchName);
                                        }
                                        break;
                                    case "SURE":
                                        LogUtils.d("Response action is SURE");
                                        if (mSDKSureOrCancelCallBackListener != null) {
                                            mSDKSureOrCancelCallBackListener.sure();
                                        }
                                        break;
                                    case "CANCEL":
                                        LogUtils.d("Response action is CANCEL");
                                        if (mSDKSureOrCancelCallBackListener != null) {
                                            mSDKSureOrCancelCallBackListener.cancel();
                                        }
                                        break;
                                    case "NAVIGATIONMAP_COMPANY":
                                        LogUtils.d("Response action is NAVIGATIONMAP_COMPANY");
                                        if (mSDKVoiceCallBackListener != null) {
                                            mSDKVoiceCallBackListener.navigationMapCompany();
                                        }
                                        break;
                                    case "NAVIGATIONMAP_GOHOME":
                                        LogUtils.d("Response action is NAVIGATIONMAP_GOHOME");
                                        if (mSDKVoiceCallBackListener != null) {
                                            mSDKVoiceCallBackListener.navigationMapGoHome();
                                        }
                                        break;
                                    case "music":
                                        LogUtils.d("Response action is music");
                                        if (null != mSDKVoiceCallBackListener) {
                                            // recording and vague both come from the artist field,
                                            // and action from the intent field.
                                            String recording = responseResult.getByartist();
                                            String song = responseResult.getName();
                                            String action = responseResult.getIntent();
                                            String vague = responseResult.getByartist();
                                            mSDKVoiceCallBackListener.music(recording, song, action, vague);
                                        }
                                        break;
                                    case "telephone":
                                        LogUtils.d("Response action is telephone");
                                        if (mSDKVoiceCallBackListener != null) {
                                            // 1：按号码拨打，0：按联系人名字拨打
                                            switch (responseResult.getClassType()) {
                                                // Class types other than 1 and 0 match no case, so
                                                // no call is made and the outer break follows.
                                                case 1:
                                                    mSDKVoiceCallBackListener.telephone(null, responseResult.getNumber());
                                                    break;
                                                case 0:
                                                    mSDKVoiceCallBackListener.telephone(responseResult.getName(), null);
                                                    break;
                                            }
                                        }
                                        break;
                                    // Any action not listed above is reported as unrecognized.
                                    default:
                                        if (mSDKVoiceCallBackListener != null) {
                                            mSDKVoiceCallBackListener.noIdentify();
                                        }
                                        break;
                                }
                                // Sent after every complete result whichever branch ran, then the
                                // guard is reset so understanding can start again.
                                if (mSDKCallBackListener != null) {
                                    mSDKCallBackListener.understandFinish();
                                }
                                isUnderstanding = false;
                            }
                        } else {
                            abandonAudio();
                            // NOSPEAK marks a session with no speech; the null check comes first
                            // so a missing action never reaches equals and falls through to error.
                            if (responseResult.getAction() != null && responseResult.getAction().equals("NOSPEAK")) {
                                if (mSDKVoiceCallBackListener != null) {
                                    mSDKVoiceCallBackListener.noSpeak();
                                }
                            } else {
                                if (mSDKCallBackListener != null) {
                                    mSDKCallBackListener.error();
                                }
                            }
                            isUnderstanding = false;
                        }
                    }

                    @Override
                    public void responseStartSpeaking(int responseResult) {
                        LogUtils.d("responseStartSpeaking: " + responseResult);
                        // Zero means synthesis finished. Focus is always released; speakFinish is
                        // sent only while an SDKCallBackListener is registered.
                        if (responseResult == 0) {
                            errorNumber = 0;
                            abandonAudio();
                            if (mSDKCallBackListener != null) {
                                if (mSDKOtherVoiceCallBackListener != null) {
                                    mSDKOtherVoiceCallBackListener.stop();
                                }
                                mSDKCallBackListener.speakFinish();
                            }
                        } else {
                            // Nonzero results retry the same text while fewer than 3 retries have
                            // been made: the counter goes 0 to 1 to 2 to 3 over three retries, and
                            // a fourth failure resets it and reports speakError. The early return
                            // keeps isSpeaking true during a retry.
                            if (errorNumber < 3) {
                                errorNumber++;
                                iflytekSDK.startSpeaking(msgSpeak);
                                return;
                            } else {
                                errorNumber = 0;
                                if (mSDKOtherVoiceCallBackListener != null) {
                                    mSDKOtherVoiceCallBackListener.stop();
                                }
                                abandonAudio();
                                if (mSDKCallBackListener != null) {
                                    mSDKCallBackListener.speakError();
                                }
                            }
                        }
                        // Reached only on success and on final failure.
                        isSpeaking = false;
                    }

                    @Override
                    public void responseSpeechProgressChanged(String s, int i) {
                        LogUtils.d("responseSpeechProgressChanged: " + s + i);
                    }

                });
                // The focus listener ignores every change, so losing focus does not stop speech or
                // understanding from here.
                audioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {

                    @Override
                    public void onAudioFocusChange(int focus) {
                    }
                };
                // Wake-up is initialized after the understanding callbacks and focus listener are
                // set.
                iflytekSDK.wakeUpInit(IflytekSDKService.this);
                iflytekSDK.setCallbackWakeUp(new CallbackWakeUp() {

                    @Override
                    public void onSuccess(String recId, WakeUpResult result) {
                        // Wake-up events go straight to the registered listener without a null
                        // check, so setSDKWakeUpCallbackListener must be called before any event
                        // arrives.
                        mSDKWakeUpCallbackListener.onSuccess(recId, result);

                    }

                    @Override
                    public void onStop() {
                        mSDKWakeUpCallbackListener.onStop();
                    }

                    @Override
                    public void onError(int errorCode, String retId, WakeUpResult result) {
                        mSDKWakeUpCallbackListener.onError(errorCode, retId, result);
                    }

                    @Override
                    public void onASrAudio(byte[] buffer, int offset, int length) {
                        mSDKWakeUpCallbackListener.onASrAudio(buffer, offset, length);
                    }
                });
            }
        }

        /**
         * Does nothing while a session runs. Focus is requested and listeners told before the
         * guard is set and the SDK starts, so the completion path in responseSearchingStation or
         * stopUnderstanding can release both; playType is passed on unchanged.
         */
        public void startUnderstanding(int playType) {
            if (isUnderstanding) {
                return;
            }

            requestAudio();

            if (mSDKOtherVoiceCallBackListener != null) {
                mSDKOtherVoiceCallBackListener.start();
            }
            if (mSDKUnderstandingCallBackListener != null) {
                mSDKUnderstandingCallBackListener.understandStart();
            }
            isUnderstanding = true;

            iflytekSDK.startUnderstanding(playType);

        }

        /**
         * Cancels understanding from the client side: the SDK is stopped, the guard cleared, focus
         * released and the start notifications undone, like the completion path but without
         * understandFinish.
         */
        public void stopUnderstanding() {
            iflytekSDK.stopUnderstanding();
            isUnderstanding = false;
            abandonAudio();
            if (mSDKOtherVoiceCallBackListener != null) {
                mSDKOtherVoiceCallBackListener.stop();
            }
            if (mSDKUnderstandingCallBackListener != null) {
                mSDKUnderstandingCallBackListener.understandStop();
            }

        }

        /**
         * Same as stopUnderstanding but passes playType to the SDK's matching overload.
         */
        public void stopUnderstanding(int playType) {
            iflytekSDK.stopUnderstanding(playType);
            isUnderstanding = false;
            abandonAudio();
            if (mSDKOtherVoiceCallBackListener != null) {
                mSDKOtherVoiceCallBackListener.stop();
            }
            if (mSDKUnderstandingCallBackListener != null) {
                mSDKUnderstandingCallBackListener.understandStop();
            }

        }

        /**
         * Ignored while speech runs. The text is saved for retries before the SDK starts, and
         * focus is requested after the SDK call, unlike startUnderstanding. Only the other-voice
         * listener is told of the start.
         */
        public void startSpeaking(String msgSpeak) {
            if (isSpeaking) {
                return;
            }
            if (mSDKOtherVoiceCallBackListener != null) {
                mSDKOtherVoiceCallBackListener.start();
            }
            IflytekSDKService.this.msgSpeak = msgSpeak;
            isSpeaking = true;
            iflytekSDK.startSpeaking(msgSpeak);
            requestAudio();
        }

        /**
         * Stops speech with the same SDK call onDestroy uses and releases focus; this path sends
         * no speakFinish or speakError itself.
         */
        public void stopSpeaking() {
            iflytekSDK.stopSpeakingOnDestroy();
            isSpeaking = false;
            abandonAudio();
            if (mSDKOtherVoiceCallBackListener != null) {
                mSDKOtherVoiceCallBackListener.stop();
            }
        }

        /**
         * Same as stopSpeaking but passes playType to the SDK's matching overload.
         */
        public void stopSpeaking(int playType) {
            iflytekSDK.stopSpeakingOnDestroy(playType);
            isSpeaking = false;
            abandonAudio();
            if (mSDKOtherVoiceCallBackListener != null) {
                mSDKOtherVoiceCallBackListener.stop();
            }
        }


        /**
         * Each setter replaces any earlier listener; only one of each kind is held.
         */
        public void setSDKCallBackListener(SDKCallBackListener listener) {
            mSDKCallBackListener = listener;
        }

        public void setSDKSelectCallBackListener(SDKSelectCallBackListener listener) {
            mSDKSelectCallBackListener = listener;
        }

        public void setSDKVoiceCallBackListener(SDKVoiceCallBackListener listener) {
            mSDKVoiceCallBackListener = listener;
        }

        public void setSDKSureOrCancelCallBackListener(SDKSureOrCancelCallBackListener listener) {
            mSDKSureOrCancelCallBackListener = listener;
        }

        public void setSDKOtherVoiceCallBackListener(SDKOtherVoiceCallBackListener listener) {
            mSDKOtherVoiceCallBackListener = listener;
        }

        public void setSDKUnderstandingCallBackListener(SDKUnderstandingCallBackListener listener) {
            mSDKUnderstandingCallBackListener = listener;
        }

        /**
         * Clears the four result listeners; the other-voice and understanding listeners have their
         * own unregister methods, and the wake-up listener is only replaced through its setter.
         */
        public void unregisterCallBackListener() {
            mSDKCallBackListener = null;
            mSDKSelectCallBackListener = null;
            mSDKVoiceCallBackListener = null;
            mSDKSureOrCancelCallBackListener = null;
        }

        public void unregisterOtherVoiceCallBackListener() {
            mSDKOtherVoiceCallBackListener = null;
        }

        public void unregisterUnderstandingCallBackListener() {
            mSDKUnderstandingCallBackListener = null;
        }

        /**
         * 是否通过语音打开sd，而不是直接点击打开sd，读取后复位为false
         *
         * @return voice is true
         */
        public boolean isVoiceFlag() {
            // A second call without setVoiceFlag(true) in between returns false.
            boolean bln = voiceFlag;
            voiceFlag = false;
            return bln;
        }

        public void setVoiceFlag(boolean voiceFlag) {
            IflytekSDKService.this.voiceFlag = voiceFlag;
        }

        /**
         * Both wake-up calls do nothing when the SDK has not been built or was cleared by
         * onDestroy.
         */
        public void wakeUpFunction() {

            if (iflytekSDK != null) {
                iflytekSDK.wakeUpFunction();
            }
        }

        public void wakeUpStop() {
            if (iflytekSDK != null) {
                iflytekSDK.wakeUpStop();
            }

        }

        public void setSDKWakeUpCallbackListener(SDKWakeUpCallbackListener listener) {
            mSDKWakeUpCallbackListener = listener;
        }

    }


    /**
     * Receives each wake-up event from the SDK unchanged, including raw audio given as array,
     * offset and length.
     */
    public interface SDKWakeUpCallbackListener {
        void onSuccess(String recId, WakeUpResult result);

        void onStop();

        void onError(int errorCode, String retId, WakeUpResult result);

        void onASrAudio(byte[] buffer, int offset, int length);
    }


    /**
     * Gets the forwarded text, completion and error of understanding and the end or failure of
     * speech.
     */
    public interface SDKCallBackListener {
        void responseWord(String word);    //语义理解输出问题的文字回调

        void understandFinish();            //语义理解完成回调

        void error();                    //语义理解服务异常

        void speakError();                  //语音合成服务异常

        void speakFinish();                 //msc合成完成回调
    }

    /**
     * Called for the RETURNCOUNT, NEXT and PRO actions.
     */
    public interface SDKSelectCallBackListener {
        void voiceSelect(int number);       //我要看第几条

        void voiceNext();           //下一条

        void voicePro();            //上一条
    }

    /**
     * Called for most recognized actions, for NOSPEAK errors and, through noIdentify, for any
     * action not matched.
     */
    public interface SDKVoiceCallBackListener {
        void sayHello();            //打招呼

        void navigationMap(String address);         //导航到某地

        void searchStation(String address);     //搜索某地

        void navigationPlanningCompany();       //规划到公司

        void navigationGoHome();            //规划回家

        void navigationPlanning(String address);        //规划到某地

        void nearBySearchStation(String URL);       //查询周围某地

        void noSpeak();                             //没有说话
        void noIdentify();                           //不能识别

        /**
         * @param recording MP3类型所需要的歌唱家。
         * @param song      MP3类型所需要的歌名
         * @param action    动作，意思基本为播放，保持接口对应
         * @param vague     MP3类型所需要的歌唱家。
         */
        void music(String recording, String song, String action, String vague);

        /**
         * Only one argument is non-null: number for class type 1, name for class type 0.
         */
        void telephone(String name, String number);

        void navigationMapCompany();

        void navigationMapGoHome();
    }

    /**
     * Called for the SURE and CANCEL actions.
     */
    public interface SDKSureOrCancelCallBackListener {
        void sure();            //确定接通或者接受

        void cancel();          //取消接通或者拒绝
    }

    /**
     * start comes from startUnderstanding and startSpeaking; stop from the stop methods, complete
     * understanding results, speech retries running out, and speech success while an
     * SDKCallBackListener is set.
     */
    public interface SDKOtherVoiceCallBackListener {
        void stop();

        void start();
    }

    /**
     * understandStart comes from startUnderstanding; understandStop from both stopUnderstanding
     * overloads and complete results, but not from understanding errors.
     */
    public interface SDKUnderstandingCallBackListener {
        void understandStart();

        void understandStop();
    }

}
