/*
 * Connects a speech SDK held in the static qdLinkVRSDK to upper-layer callbacks for recognition
 * results, wake-up and TTS. Start methods request audio focus and begin listening, either on the
 * microphone after 100 ms or by posting a CarPcmBean so car PCM data is used. Recognition events
 * reach onEvent, which forwards word-by-word text, keeps the latest nlu_result as a Root, and at
 * asr.finish routes that Root by whichKindType, then by domain and intent, to one method of
 * CallbackVRManagerResult. Wake-up and TTS events are relayed to their own static callbacks, and
 * vrSpeaking tracks whether TTS is playing. initQDLinkVRSDK must run before
 * startVRManagerUnderstanding(int), which reads qdLinkVRSDK.listenType without a null check.
 */
package com.neusoft.qdlinkvrsdk;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.util.Log;

import com.baidu.tts.client.SpeechError;
import com.google.gson.Gson;
import com.neusoft.qdaudio.CarPcmBean;
import com.neusoft.qdaudio.QDAudioSourceUtils;
import com.neusoft.qdlinkvrsdk.vrbean.Root;
import com.neusoft.qdlinkvrsdk.vrbean.WakeUpResult;
import com.neusoft.qdlinkvrsdk.vrbean.vrfinishbean.FinishBean;
import com.neusoft.qdlinkvrsdk.vrbean.vrsubbean.WordForWordBean;
import com.neusoft.qdlinkvrsdk.vrinterface.CallbackQDLinkSpeechSync;
import com.neusoft.qdlinkvrsdk.vrinterface.CallbackQDLinkVRSDK;
import com.neusoft.qdlinkvrsdk.vrinterface.CallbackQDLinkWakeUp;
import com.neusoft.qdlinkvrsdk.vrmangerinterface.CallbackVRManagerQDLinkWakeUp;
import com.neusoft.qdlinkvrsdk.vrmangerinterface.CallbackVRManagerResult;
import com.neusoft.qdlinkvrsdk.vrmangerinterface.CallbackVRManagerTTSSpeech;
import com.orhanobut.logger.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

/**
 * Each instance is itself the SDK's understanding, wake-up and speech-sync listener, registered in
 * initQDLinkVRSDK. Because it extends Binder, the same object can be passed wherever an IBinder is
 * expected.
 */
public class QDLinkVRManager extends Binder implements CallbackQDLinkVRSDK, CallbackQDLinkWakeUp, CallbackQDLinkSpeechSync {

    /**
     * Used to initialise the SDK and wake-up, to look up the audio service and to clear the
     * temporary mute when focus is released.
     */
    private Context mContext;
    /**
     * Built on the first event that needs parsing and then reused for every later partial, final,
     * nlu and finish payload.
     */
    private Gson gson = null;
    /**
     * Holds the semantic result of the current session. asr.ready clears it, each nlu_result
     * replaces it, and asr.finish routes it and then clears it only on the no-speech path.
     */
    private Root root;
    private static final String TAG = "vrmanager";
    //理解状态 0.主语义识别，1.多轮选择，2.多轮确定或取消，3.音乐搜索，4.导航搜索
    public static int whichKindType = 0;
    /**
     * The three callback fields are static, so every instance shares them and the last setter
     * called on any instance wins; each use checks for null first.
     */
    private static CallbackVRManagerResult callbackVRManagerResult;
    private static CallbackVRManagerQDLinkWakeUp callbackVRManagerQDLinkWakeUp;
    private static CallbackVRManagerTTSSpeech callbackVRManagerTTSSpeech;
    /**
     * Set to true by onSpeechStart and onSpeechProgressChanged and to false by onSpeechFinish and
     * the TTS onError. stopTTSSpeakingOnDestroy reads it to decide whether to report a stop.
     */
    private static boolean vrSpeaking = false;
    /**
     * Fetched lazily in requestAudio and set back to null in abandonAudio, so every focus cycle
     * looks the service up again.
     */
    private AudioManager audioManager;
    /**
     * Last partial or final result parsed in this session. A non-null value at asr.finish is what
     * marks the session as one in which the user spoke.
     */
    private WordForWordBean wordForWordBean;
    private FinishBean finishBean;
    /**
     * Greeting phrases, 7 per row and 21 in all, checked by isQDSayHello. The recognised text must
     * equal one of them exactly; containing one is not enough.
     */
    private static final String[] qdHello = {"嗨小萌", "小萌你好", "小萌您好", "你好小萌", "您好小萌", "小萌你在吗", "小萌在吗",
            "嗨小蒙", "小蒙你好", "小蒙您好", "你好小蒙", "您好小蒙", "小蒙你在吗", "小蒙在吗",
            "嗨小檬", "小檬你好", "小檬您好", "你好小檬", "您好小檬", "小檬你在吗", "小檬在吗"};

    /**
     * Hook for audio-focus loss. When it is set, it takes the place of this class's own TTS and
     * understanding stop.
     */
    public interface VRLossAudio {
        void vrLossAudio();
    }
    private VRLossAudio vrLossAudio;

    /**
     * This class only creates, resets and releases this player, in requestAudio and abandonAudio.
     */
    private MediaPlayer mediaPlayer;

    public VRLossAudio getVrLossAudio() {
        return vrLossAudio;
    }

    /**
     * With a non-null handler, each of the three focus-loss cases calls it instead of stopping TTS
     * and understanding here. abandonAudio still runs afterwards in every case.
     */
    public void setVrLossAudio(VRLossAudio vrLossAudio) {
        this.vrLossAudio = vrLossAudio;
    }

    /**
     * Only stores the context. No SDK object exists until initQDLinkVRSDK is called.
     */
    public QDLinkVRManager(Context context) {
        this.mContext = context;
        Log.e(TAG, "QDLinkVRManger 构造函数");
    }

    /**
     * 与上层回调的接口,将语音识别的结果返回上层
     * @param callbackVRManagerResult
     */
    public void setCallbackVRManagerResult(CallbackVRManagerResult callbackVRManagerResult) {
        // The target field is static, so this replaces the result callback seen by every instance.
        this.callbackVRManagerResult = callbackVRManagerResult;
    }

    /**
     * 与上层回调的接口,启动唤醒词,将唤醒状态的结果返回上层
     * @param callbackVRManagerQDLinkWakeUp
     */
    public void setCallbackVRManagerQDLinkWakeUp(CallbackVRManagerQDLinkWakeUp callbackVRManagerQDLinkWakeUp) {
        this.callbackVRManagerQDLinkWakeUp = callbackVRManagerQDLinkWakeUp;
    }

    /**
     * 与上层回调的接口,tts合成的结果返回上层
     * @param callbackVRManagerTTSSpeech
     */
    public void setCallbackVRManagerTTSSpeech(CallbackVRManagerTTSSpeech callbackVRManagerTTSSpeech) {
        this.callbackVRManagerTTSSpeech = callbackVRManagerTTSSpeech;
    }

    /**
     * One SDK for all instances. Every wrapper except startVRManagerUnderstanding(int) returns
     * quietly while it is null.
     */
    public static QDLinkVRSDK qdLinkVRSDK;

    /**
     * Builds the SDK only while the static field is null. A later call on any instance does
     * nothing, so the SDK keeps sending its callbacks to the first instance that ran this.
     */
    public void initQDLinkVRSDK() {
        if (qdLinkVRSDK == null) {
            qdLinkVRSDK = new QDLinkVRSDK();
            qdLinkVRSDK.initSpeechUnderstander(mContext, "YOUR_APP_ID", "YOUR_API_KEY", "YOUR_SECRET_KEY");
            //设置自己的语音理解回调
            qdLinkVRSDK.setCallbackQDLinkVRSDK(this);
            //初始化语音唤醒
            qdLinkVRSDK.initWakeUp(mContext);
            //设置自己的唤醒词的回调
            qdLinkVRSDK.setCallbackQDLinkWakeUp(this);
            // Without this registration, TTS playback events would never reach onSpeechStart,
            // onSpeechFinish or the TTS onError, and vrSpeaking would stay false.
            qdLinkVRSDK.setCallbackQDLinkSpeechSync(this);
        }

    }

    /**
     * Stops a second PCM session from starting while one is running. It is set in
     * startPCMUnderstanding and cleared at asr.finish and in resolveResultFinish.
     */
    public static boolean isPCMUnderstanding = false;

    /**
     * This class only reads this flag. startPCMUnderstanding returns early while it is false.
     */
    public static boolean isSpeechStart = false;

    /**
     * 根据listenType延时开启语音理解,或者通知使用车机PCM数据
     */
    public void startVRManagerUnderstanding(int type) {
        // The type is stored before listening begins because onEvent reads the static field when
        // the results arrive, not at the time of this call.
        whichKindType = type;
        // Focus is requested before listening starts, so the focus listener is in place if another
        // app takes the audio during the session.
        requestAudio();
        // With listenType 0, the microphone session starts 100 ms later. With any other value,
        // CarPcmBean(true) is posted on the default EventBus and no understanding is started here.
        if (qdLinkVRSDK.listenType == 0) {
            // The no-argument Handler binds to the calling thread's Looper, so this method has to
            // be called on a thread that has one, such as the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Checked again because the runnable runs 100 ms after the outer code has
                    // already read the field.
                    if (qdLinkVRSDK != null)
                        qdLinkVRSDK.startUnderstanding();
                }
            }, 100);
        } else {
            EventBus.getDefault().post(new CarPcmBean(true));
        }
    }

    public void startPCMUnderstanding() {
        Log.e("wwqq", "startPCMUnderstanding isPCMUnderstanding:" + isPCMUnderstanding + ",isSpeechStart:" + isSpeechStart);
        // Both guards must pass: no session already running and isSpeechStart true. Otherwise the
        // call is only logged.
        if (isPCMUnderstanding) return;
        if (!isSpeechStart) return;

        // The flag is set before the SDK call, so a call made again while that call runs hits the
        // guard above and returns.
        isPCMUnderstanding = true;
        Log.e("wwqq", "last isPCMUnderstanding:" + isPCMUnderstanding);
        if (qdLinkVRSDK != null) {
            Log.e("wwqq", "qdLinkVRSDK != null");
            qdLinkVRSDK.startPCMUnderstanding();
        } else {
            Log.e("wwqq", "qdLinkVRSDK == null");
        }
    }

    /**
     * 释放音频焦点并停止语音理解
     */
    public void stopVRManagerUnderstanding() {
        // Focus is released and the temporary mute is cleared even when the SDK is null.
        abandonAudio();
        if (qdLinkVRSDK != null) {
            qdLinkVRSDK.stopUnderstanding();
        }
    }

    /**
     * 对传入的文本进行语义理解
     *
     * @param text
     */
    public void startVRManagerUnderstanding(int type, String text) {
        // Text understanding does not request audio focus. The type is still stored, so any result
        // events that follow are routed under it.
        whichKindType = type;
        if (qdLinkVRSDK != null) {
            qdLinkVRSDK.startUnderstanding(text);
        }
    }

    public void stopUnderstandingOnDestroy() {
        if (qdLinkVRSDK != null) {
            qdLinkVRSDK.stopUnderstandingOnDestroy();
        }
    }

    public void startTTSSpeaking(String s) {
        if (qdLinkVRSDK != null) {
            qdLinkVRSDK.startTTSSpeaking(s);
        }
    }

    /**
     * Stops SDK playback and, only if TTS was playing, reports ttsOnSpeechFinish with the fixed
     * reason USER_STOP_SPEAKING. vrSpeaking itself is not reset here.
     */
    public void stopTTSSpeakingOnDestroy() {
        if (qdLinkVRSDK != null) {
            qdLinkVRSDK.stopSpeakingOnDestroy();
        }
        if (callbackVRManagerTTSSpeech != null) {
            if (vrSpeaking) {
                callbackVRManagerTTSSpeech.ttsOnSpeechFinish("USER_STOP_SPEAKING");
            }
        }
    }

    /**
     * Passes the pitch and speed straight to the SDK. No range check is made here.
     */
    public void setSpeechVoice(float pitch, float speed) {
        if (qdLinkVRSDK != null) {
            qdLinkVRSDK.setSpeechVoice(pitch, speed);
        }
    }

    /**
     * 开启唤醒
     **/
    public void startWakeUpFunction() {
        if (qdLinkVRSDK != null) {
            qdLinkVRSDK.startWakeUpFunction();
        }
    }

    /**
     * 结束唤醒
     **/
    public void stopWakeUpFunction() {
        if (qdLinkVRSDK != null) {
            qdLinkVRSDK.stopWakeUpFunction();
        }
    }

    /**
     * 释放唤醒
     **/
    public void releaseWakeUpFunction() {
        if (qdLinkVRSDK != null) {
            qdLinkVRSDK.releaseWakeUpFunction();
        }
    }


    public void requestAudioManger() {
        requestAudio();
    }

    /**
     * Prepares the player, gets the AudioManager if needed and requests focus. The same focus
     * listener is reused, so later focus changes always arrive at audioFocusChangeListener.
     */
    private void requestAudio() {
        Log.e(TAG, "QDLinkVRManager requestAudio");
        // A missing player is created on STREAM_MUSIC; an existing one is reset.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        } else {
            mediaPlayer.reset();
        }
        if (audioManager == null) {
            audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        }

        if (audioManager != null) {
            // Focus is requested through the VR audio source helper, passing the manager and the
            // shared listener, so abandonAudio can later release it with the same listener.
            QDAudioSourceUtils.VR.requestAudioFocus(257, audioManager, audioFocusChangeListener);
        }

    }

    public void abandonAudioManager() {
        abandonAudio();
    }

    /**
     * Reverses requestAudio. It is called from stopVRManagerUnderstanding, from
     * abandonAudioManager and after every focus loss, and it is harmless when nothing was
     * requested because each step checks for null.
     */
    private void abandonAudio() {
        Logger.e("QDLinkVRManager abandonAudio");
        Log.e(TAG, "QDLinkVRManager abandonAudio");
        // The temporary mute is switched off every time focus is released, whether the release was
        // asked for or caused by a loss.
        LinkUserUtils.setTemporaryMute(mContext, false);
        if (audioManager != null) {
            QDAudioSourceUtils.abandonAudio(audioManager, audioFocusChangeListener);
        }
        // Set to null so the next requestAudio looks the service up again and requests focus
        // afresh.
        audioManager = null;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * AUDIOFOCUS_GAIN is only logged. All three loss kinds, permanent, transient and can-duck, get
     * the same handling, so listening does not continue during a short loss either.
     */
    private AudioManager.OnAudioFocusChangeListener audioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                Log.e("onAudioFocusChange", "focusChange == AudioManager.AUDIOFOCUS_GAIN");
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                Log.e("onAudioFocusChange", "focusChange == AudioManager.AUDIOFOCUS_LOSS");
                // A registered VRLossAudio decides what to stop. Otherwise TTS stops, with
                // USER_STOP_SPEAKING reported if it was playing, and then understanding stops.
                if (vrLossAudio != null) {
                    vrLossAudio.vrLossAudio();
                } else {
                    stopTTSSpeakingOnDestroy();
                    stopUnderstandingOnDestroy();
                }
                // Releases focus and the player after a loss too, so the next start has to request
                // focus again.
                abandonAudio();
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                // A transient loss is handled just like the permanent loss above.
                Log.e("onAudioFocusChange", "focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT");
                if (vrLossAudio != null) {
                    vrLossAudio.vrLossAudio();
                } else {
                    stopTTSSpeakingOnDestroy();
                    stopUnderstandingOnDestroy();
                }
                abandonAudio();
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
                // Even a loss that only asks for ducking stops the session and releases focus.
                Log.e("onAudioFocusChange", "focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
                if (vrLossAudio != null) {
                    vrLossAudio.vrLossAudio();
                } else {
                    stopTTSSpeakingOnDestroy();
                    stopUnderstandingOnDestroy();
                }
                abandonAudio();
            }
        }
    };


    @Override
    public void onEvent(String s, String s1, byte[] bytes, int i, int i1) {
        int what = 0;
        Log.e(TAG, "name:" + s + ",params:" + s1);
        // Turns the event name into a code. Any other name becomes -1, which no case below
        // handles, so the event is only logged.
        switch (s) {
            case "asr.partial":
                what = 0;
                break;
            case "asr.end":
                what = 1;
                break;
            case "asr.ready":
                what = 2;
                break;
            case "asr.finish":
                what = 3;
                break;
            default:
                what = -1;
        }

        switch (what) {
            case 0:
                // The partial text comes from s1. If parsing throws, wordForWordBean keeps its
                // previous value, and that value is forwarded anyway.
                if (s1 != null && s1.contains("\"partial_result\"")) {
                    if (gson == null) gson = new Gson();
                    try {
                        wordForWordBean = gson.fromJson(s1, WordForWordBean.class);
                        if (wordForWordBean != null) {
                            Log.e(TAG, "partial_result wordForWordBean best_result:" + wordForWordBean.getBest_result());
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "partial_result wordForWordBean Exception:" + e.toString());
                    }
                    showWordForWordResult(whichKindType, wordForWordBean);
                } else if (s1 != null && s1.contains("\"nlu_result\"")) {
                    // With a zero or negative length, root keeps whatever it held, which is null
                    // if asr.ready came first.
                    if (i1 > 0 && bytes.length > 0) {
                        String string = new String(bytes, i, i1);
                        Log.e(TAG, "语音识别返回的json :" + string);
                        if (gson == null)
                            gson = new Gson();
                        try {
                            root = gson.fromJson(string, Root.class);
                        } catch (Exception e) {
                            root = new Root();
                        }
                    } else {
                        Log.e(TAG, "nlu_result root no data");
                    }
                } else if (s1 != null && s1.contains("\"final_result\"")) {
                    if (gson == null) gson = new Gson();
                    try {
                        wordForWordBean = gson.fromJson(s1, WordForWordBean.class);
                        if (wordForWordBean != null) {
                            Log.e(TAG, "final_result wordForWordBean best_result:" + wordForWordBean.getBest_result());
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "final_result wordForWordBean Exception:" + e.toString());
                    }
                    showWordForWordResult(whichKindType, wordForWordBean);
                }
                break;
            // End of speech is only logged. Routing waits for asr.finish.
            case 1:
                //检测到到用户的已经停止说话
                Log.e(TAG, "asr.end===检测到用户的已经停止说话");
                break;
            case 2:
                Log.e(TAG, "asr.ready");
                // Cleared so that an nlu_result from an earlier session is never routed again.
                root = null;
                resolveResultReady(whichKindType);
                break;
            case 3:
                if (gson == null)
                    gson = new Gson();
                try {
                    // If fromJson throws, the prefilled bean with desc "set null" is passed on. If
                    // s1 is null or empty, Gson returns null, getDesc then throws inside the try,
                    // and null is passed on.
                    finishBean = new FinishBean();
                    finishBean.setDesc("set null");
                    finishBean = gson.fromJson(s1, FinishBean.class);
                    Log.e(TAG, "asr.finish finishBean getDesc():" + finishBean.getDesc());
                } catch (Exception e) {
                    Log.e(TAG, "asr.finish finishBean Exception:" + e.toString());
                }
                resolveResultFinish(whichKindType, finishBean);
                // Cleared again here because resolveResultFinish clears the flag only when a
                // result callback is registered.
                isPCMUnderstanding = false;
                Log.e("wwqq", "SpeechConstant.CALLBACK_EVENT_ASR_FINISH isPCMUnderstanding:" + isPCMUnderstanding);
                // No partial or final result parsed during this session means the user said
                // nothing: the overlay says so and closes after speaking, and nothing is routed.
                if (wordForWordBean == null) {
                    userNoSpeak();
                    root = null;
                    break;
                }
                // The bean is cleared so the following session starts from null.
                wordForWordBean = null;
                // When words were heard but no nlu_result arrived since asr.ready, an empty Root
                // stands in. With type 0 that empty Root falls through to domain "defult", an
                // empty raw text and finally vrManagerIdentifyOnUnderstand.
                if (root == null) root = new Root();
                // Blocks the thread that delivers the events for 200 ms before routing.
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Example: with type 2 and a Root whose domain is instruction and whose intent is
                // yes, routing goes through SecondLevelSureOrQuitIdentify and
                // SecondLevelSureOrQuit to vrManagerIdentifySecondSure.
                resolveResultForRoot(whichKindType, root);
                break;
        }

    }


    @Override
    public void onSuccess(String s, WakeUpResult wakeUpResult) {
        if (callbackVRManagerQDLinkWakeUp != null)
            callbackVRManagerQDLinkWakeUp.onSuccess(s, wakeUpResult);
    }

    @Override
    public void onStop() {
        if (callbackVRManagerQDLinkWakeUp != null)
            callbackVRManagerQDLinkWakeUp.onStop();
    }

    @Override
    public void onError(int i, String s, WakeUpResult wakeUpResult) {
        if (callbackVRManagerQDLinkWakeUp != null)
            callbackVRManagerQDLinkWakeUp.onError(i, s, wakeUpResult);
    }

    @Override
    public void onASrAudio(byte[] bytes, int i, int i1) {
        if (callbackVRManagerQDLinkWakeUp != null)
            callbackVRManagerQDLinkWakeUp.onASrAudio(bytes, i, i1);
    }

    /**
     * Types 0 to 4 each have their own router. Any other type drops the result without calling
     * back at all.
     */
    private void resolveResultForRoot(int whichKindType, Root root) {
        switch (whichKindType) {
            case 0:
                FirstLevelAllin(whichKindType, root);
                break;
            case 1:
                secondLevelSelectedIdentify(whichKindType, root);
                break;
            case 2:
                SecondLevelSureOrQuitIdentify(whichKindType, root);
                break;
            case 3:
                FirstLevelSpeechMusicSearchResult(whichKindType, root);
                break;
            case 4:
                FirstLevelSpeechNaviSearchResult(whichKindType, root);
                break;
            default:
                break;
        }
    }

    //本地和网络识别到的主语义
    private void FirstLevelAllin(int whichKindType, Root root) {
        // The fallback value is kept when any link in the path is null or results is empty. That
        // value matches no case and goes to defultOtherResult.
        String domain = "defult";
        try {
            domain = root.merged_res.semantic_form.results[0].domain;
        } catch (Exception e) {

        }
        // video and tv_show are handled exactly like music, and instruction is read as a yes or no
        // answer even at the main level.
        switch (domain) {
            case "map":
                FirstLevelMap(whichKindType, root);
                break;
            case "vehicle_instruction":
                FirstLevelVehicleInstruction(whichKindType, root);
                break;
            case "navigate_instruction":
                FirstLevelNavigateInstruction(whichKindType, root);
                break;
            case "telephone":
                FirstLevelTelephone(whichKindType, root);
                break;
            case "music":
                FirstLevelMusic(whichKindType, root);
                break;
            case "video":
                FirstLevelMusic(whichKindType, root);
                break;
            case "tv_show":
                FirstLevelMusic(whichKindType, root);
                break;
            case "player":
                FirstLevelPlayer(whichKindType, root);
                break;
            case "weather":
                FirstLevelWeather(whichKindType, root);
                break;
            case "person":
                FirstLevelPerson(whichKindType, root);
                break;
            case "instruction":
                SecondLevelSureOrQuit(whichKindType, root);
                break;
            default:
                defultOtherResult(whichKindType, root, domain);
                break;
        }
    }

    //first level find location
    private void FirstLevelMap(int whichKindType, Root root) {
        // Reached for domain map and, through defultOtherResult, for baike. The intent is read
        // outside any try, and an intent this switch does not list produces no callback.
        String intent = root.merged_res.semantic_form.results[0].intent;
        String arrival = "";
        try {
            arrival = root.merged_res.semantic_form.results[0].object.arrival;
        } catch (Exception e) {

        }
        // Each branch reads its own field: item for search, arrival for route, centre for poi and
        // _keywords for nearby. A missing field is sent to vrManagerIdentifySearchPoi as an empty
        // string.
        switch (intent) {
            case "search":
                String keywords = "";
                try {
                    keywords = root.merged_res.semantic_form.results[0].object.item;
                } catch (Exception e) {

                }
                if (callbackVRManagerResult != null)
                    callbackVRManagerResult.vrManagerIdentifySearchPoi(whichKindType, keywords);
                break;
            case "route":
                // Only this exact arrival text is treated as going to work. Any other arrival,
                // including an empty one, becomes a POI search.
                if ("公司".equals(arrival)) {
                    Log.e(TAG, "route arrival:公司");
                    if (callbackVRManagerResult != null)
                        callbackVRManagerResult.vrManagerIdentifyRouteWork(whichKindType);
                } else {
                    Log.e(TAG, "route arrival:" + arrival);
                    if (callbackVRManagerResult != null)
                        callbackVRManagerResult.vrManagerIdentifySearchPoi(whichKindType, arrival);
                }
                break;
            case "poi":
                String poiName = "";
                try {
                    poiName = root.merged_res.semantic_form.results[0].object.centre;
                } catch (Exception e) {

                }
                if (callbackVRManagerResult != null)
                    callbackVRManagerResult.vrManagerIdentifySearchPoi(whichKindType, poiName);
                break;
            case "nearby":
                String nearbyName = "";
                try {
                    nearbyName = root.merged_res.semantic_form.results[0].object._keywords;
                } catch (Exception e) {

                }
                if (callbackVRManagerResult != null)
                    callbackVRManagerResult.vrManagerIdentifySearchPoi(whichKindType, nearbyName);
                break;
        }
    }

    //first level exit navigation
    private void FirstLevelVehicleInstruction(int whichKindType, Root root) {
        String intent = root.merged_res.semantic_form.results[0].intent;
        // 65535 is the no-match value. The hashCode switch picks a candidate and equals confirms
        // it, so a hash collision with a different string still leaves 65535.
        char c = 65535;
        switch (intent.hashCode()) {
            case 94756344:
                if (intent.equals("close")) {
                    c = 0;
                }
                break;
        }
        // Only the close intent has an action, an exit from navigation. Every other vehicle intent
        // is ignored without any callback.
        switch (c) {
            case 0:
                if (callbackVRManagerResult != null)
                    callbackVRManagerResult.vrManagerIdentifyExitNavigation(whichKindType);
                break;
        }
    }

    //first level navigator back home/ back work
    private void FirstLevelNavigateInstruction(int whichKindType, Root root) {
        // route_home and route_work map directly to their callbacks. location looks at the raw
        // text, and any other intent is reported as not understood.
        String intent = root.merged_res.semantic_form.results[0].intent;
        char c = 65535;
        switch (intent.hashCode()) {
            case 1901043637:
                if (intent.equals("location")) {
                    c = 2;
                }
                break;
            case 912392469:
                if (intent.equals("route_home")) {
                    c = 0;
                }
                break;
            case 912839495:
                if (intent.equals("route_work")) {
                    c = 1;
                }
                break;
        }
        switch (c) {
            case 0:
                if (callbackVRManagerResult != null)
                    callbackVRManagerResult.vrManagerIdentifyRouteHome(whichKindType);
                break;
            case 1:
                if (callbackVRManagerResult != null)
                    callbackVRManagerResult.vrManagerIdentifyRouteWork(whichKindType);
                break;
            case 2:
                String raweText = root.merged_res.semantic_form.raw_text;
                // Raw text containing this word asks for the favourite-location callback. Any
                // other location request goes to vrManagerIdentifyBackLocation.
                if (raweText.contains("收藏")) {
                    Log.e(TAG, "favorite myLocation:" + raweText);
                    if (callbackVRManagerResult != null)
                        callbackVRManagerResult.vrManagerIdentifyFavoriteLocation(whichKindType);
                } else {
                    Log.e(TAG, "myLocation:" + raweText);
                    if (callbackVRManagerResult != null)
                        callbackVRManagerResult.vrManagerIdentifyBackLocation(whichKindType);
                }
                break;
            default:
                if (callbackVRManagerResult != null)
                    callbackVRManagerResult.vrManagerIdentifyOnUnderstand(whichKindType);
                break;
        }
    }

    //first level call phone
    private void FirstLevelTelephone(int whichKindType, Root root) {
        // Only the call intent is handled. Other telephone intents produce no callback.
        String intent = root.merged_res.semantic_form.results[0].intent;
        char c = 65535;
        switch (intent.hashCode()) {
            case 3045982:
                if (intent.equals("call")) {
                    c = 0;
                }
                break;
        }
        switch (c) {
            case 0:
                String names = null;
                String number = null;
                try {
                    names = (String) root.merged_res.semantic_form.results[0].object.name;
                } catch (Exception e) {

                }
                try {
                    number = root.merged_res.semantic_form.results[0].object.number;
                } catch (Exception e) {

                }
                // A call needs a name or a number. One of them may still be null when
                // vrManagerIdentifyCallPhone is called, for example a spoken number with no name.
                if (names == null && number == null) {
                    Log.e(TAG, "识别出我想打电话 提示用户正确的说法");
                    if (callbackVRManagerResult != null)
                        callbackVRManagerResult.vrManagerIdentifyCallNothing(whichKindType);
                } else {
                    Log.e(TAG, "将名字和电话返给上层 names:" + names + ",number:" + number);
                    if (callbackVRManagerResult != null)
                        callbackVRManagerResult.vrManagerIdentifyCallPhone(whichKindType, names, number);
                }
                break;
            default:
                break;
        }
    }

    //first level music
    private void FirstLevelMusic(int whichKindType, Root root) {
        // Handles the play and search intents. Other intents produce no callback.
        String intent = root.merged_res.semantic_form.results[0].intent;
        char c = 65535;
        switch (intent.hashCode()) {
            case -906336856:
                if (intent.equals("search")) {
                    c = 1;
                }
                break;
            case 3443508:
                if (intent.equals("play")) {
                    c = 0;
                }
                break;
        }
        switch (c) {
            case 0:
                //播放音乐
                String name = null;
                String _type = null;
                String type = null;
                // type and _type are read in one try, so if reading type throws, _type stays null
                // as well.
                try {
                    type = (String) root.merged_res.semantic_form.results[0].object.type;
                    _type = (String) root.merged_res.semantic_form.results[0].object._type;
                } catch (Exception e) {
                    type = null;
                }
                // With no type, the request names a song or an artist. If both are null it is
                // reported as not understood; otherwise both are passed on, one of them possibly
                // null.
                if (type == null) {
                    try {
                        name = (String) root.merged_res.semantic_form.results[0].object.name;
                    } catch (Exception e) {

                    }
                    String byartist = null;
                    try {
                        byartist = root.merged_res.semantic_form.results[0].object.byartist[0];
                    } catch (Exception e) {

                    }
                    if (name == null && byartist == null) {
                        Log.e(TAG, "没有听明白，告诉上层说一些别的");
                        if (callbackVRManagerResult != null)
                            callbackVRManagerResult.vrManagerIdentifyOnUnderstand(whichKindType);
                    } else {
                        Log.e(TAG, "识别到了 name:" + name + ",byartist:" + byartist);
                        if(callbackVRManagerResult!=null){
                            callbackVRManagerResult.vrManagerIdentifyMusicSearchBySongNameAndArtist(whichKindType,name,byartist);
                        }

                    }
                } else {
                    // With _type 歌, a question about the song now playing gets the current name,
                    // and anything else plays a random song.
                    if ("歌".equals(_type)) {
                        String raweText = root.merged_res.semantic_form.raw_text;
                        boolean playWhichOne = isMusicPlayWhichOne(0, raweText);
                        if (playWhichOne){
                            Log.e(TAG, "当前放的是什么歌");
                            if(callbackVRManagerResult!=null){
                                callbackVRManagerResult.vrManagerIdentifyMusicCurrentMusicName(whichKindType);
                            }
                        }else {
                            Log.e(TAG, "随机播放一首歌 type:" + type + ",_type:" + _type);
                            if (callbackVRManagerResult != null)
                                callbackVRManagerResult.vrManagerIdentifyMusicRandomOneMusic(whichKindType);
                        }
                    } else if ("歌曲".equals(_type)) {
                        try {
                            name = (String) root.merged_res.semantic_form.results[0].object.name;
                        } catch (Exception e) {

                        }
                        if (name != null) {
                            Log.e(TAG, "根据歌名搜索歌曲进行播放 name:" + name);
                            if(callbackVRManagerResult!=null){
                                callbackVRManagerResult.vrManagerIdentifyMusicSearchBySongName(whichKindType,name);
                            }
                        } else {
                            String raw_text = root.merged_res.semantic_form.raw_text;
                            if (raw_text.contains("本地")){
                                Log.e(TAG, "判断是 我想听本地音乐 _type:" + _type);
                                if (callbackVRManagerResult != null)
                                    callbackVRManagerResult.vrManagerIdentifyMusicPlayLocalMusic(whichKindType);
                            }else {
                                boolean playWhichOne2 = isMusicPlayWhichOne(2, raw_text);
                                if (playWhichOne2){
                                    Log.e(TAG, "当前放的是什么歌");
                                    if(callbackVRManagerResult!=null){
                                        callbackVRManagerResult.vrManagerIdentifyMusicCurrentMusicName(whichKindType);
                                    }
                                }else {
                                    Log.e(TAG, "随机播放一首歌 type:" + type + ",_type:" + _type);
                                    if (callbackVRManagerResult != null)
                                        callbackVRManagerResult.vrManagerIdentifyMusicRandomOneMusic(whichKindType);
                                }
                            }
                        }

                    } else {
                        // Any other _type uses the same local-music check, then the 音乐 word set,
                        // and otherwise plays a random song.
                        Log.e(TAG, "other play _type:" + _type + ",raw_text:" + root.merged_res.semantic_form.raw_text);
                        String raw_text = root.merged_res.semantic_form.raw_text;
                        if (raw_text.contains("本地")) {
                            Log.e(TAG, "判断是 我想听本地音乐");
                            if (callbackVRManagerResult != null)
                                callbackVRManagerResult.vrManagerIdentifyMusicPlayLocalMusic(whichKindType);
                        } else {
                            boolean playWhichOne3 = isMusicPlayWhichOne(3, raw_text);
                            if (playWhichOne3){
                                Log.e(TAG, "当前放的是什么歌");
                                if(callbackVRManagerResult!=null){
                                    callbackVRManagerResult.vrManagerIdentifyMusicCurrentMusicName(whichKindType);
                                }
                            }else {
                                Log.e(TAG, "随机播放一首歌 type:" + type + ",_type:" + _type);
                                if (callbackVRManagerResult != null)
                                    callbackVRManagerResult.vrManagerIdentifyMusicRandomOneMusic(whichKindType);
                            }
                        }
                    }
                }
                break;
            case 1:
                // name is declared under case 0 but belongs to the whole switch block, so case 1
                // assigns it before use. When there is no name, the whole raw text becomes the
                // search term, or an empty string if that is missing.
                name = null;
                try {
                    name = (String) root.merged_res.semantic_form.results[0].object.name;
                } catch (Exception e) {

                }
                if (name == null) {
                    name = "";
                    try {
                        name = root.merged_res.semantic_form.raw_text;
                    } catch (Exception e) {

                    }
                }
                if(callbackVRManagerResult!=null){
                    callbackVRManagerResult.vrManagerIdentifyMusicSearchBySongName(whichKindType,name);
                }
                break;
        }
    }

    /**
     * Fallback for unmatched domains, tried in order: a question about the current song, an exact
     * greeting, text containing a farewell word, domain baike treated as a map request, and
     * otherwise not understood. Example: 现在放的是什么歌 contains 放的 and 什么歌, so the current song name is
     * requested.
     */
    private void defultOtherResult(int whichKindType, Root root, String domain) {
        String rawText = "";
        try {
            rawText = root.merged_res.semantic_form.raw_text;
        } catch (Exception e) {
        }

        boolean playWhichOne = isMusicPlayWhichOne(0, rawText);
        if (playWhichOne) {
            Log.e(TAG, "当前放的是什么歌");
            if (callbackVRManagerResult != null) {
                callbackVRManagerResult.vrManagerIdentifyMusicCurrentMusicName(whichKindType);
            }
        } else {
            if (isQDSayHello(rawText)) {
                //判断小萌你好
                Log.e(TAG, "小萌你好");
                if (callbackVRManagerResult != null)
                    callbackVRManagerResult.vrManagerIdentifySayHello(whichKindType);
            } else if (rawText.contains("拜拜") || rawText.contains("再见")) {
                Log.e(TAG, "拜拜 再见");
                if (callbackVRManagerResult != null)
                    callbackVRManagerResult.vrManagerIdentifySayBye(whichKindType);
            } else {
                // For baike, FirstLevelMap reads the intent and matches it against its map
                // intents, so a baike intent outside that list ends with no callback at all.
                if (domain.equals("baike")) {
                    FirstLevelMap(whichKindType, root);
                } else {
                    Log.e(TAG, "啥也没有识别出来 返回不明白 语义");
                    if (callbackVRManagerResult != null)
                        callbackVRManagerResult.vrManagerIdentifyOnUnderstand(whichKindType);
                }
            }
        }
    }

    /**
     * Fallback used for unmatched intents in the selection and yes/no handlers. The raw text is
     * read unguarded, farewell words must be the whole text, and there is no baike branch.
     */
    private void defultOtherResult(int whichKindType, Root root) {
        String rawText = root.merged_res.semantic_form.raw_text;
        boolean playWhichOne = isMusicPlayWhichOne(0, rawText);
        if (playWhichOne) {
            Log.e(TAG, "当前放的是什么歌");
            if (callbackVRManagerResult != null) {
                callbackVRManagerResult.vrManagerIdentifyMusicCurrentMusicName(whichKindType);
            }
        } else {
            if (isQDSayHello(rawText)) {
                //判断小萌你好
                Log.e(TAG, "小萌你好");
                if (callbackVRManagerResult != null)
                    callbackVRManagerResult.vrManagerIdentifySayHello(whichKindType);
            } else if (rawText.equals("拜拜") || rawText.equals("再见")) {
                Log.e(TAG, "拜拜 再见");
                if (callbackVRManagerResult != null)
                    callbackVRManagerResult.vrManagerIdentifySayBye(whichKindType);
            } else {
                Log.e(TAG, "啥也没有识别出来 返回不明白 语义");
                if (callbackVRManagerResult != null)
                    callbackVRManagerResult.vrManagerIdentifyOnUnderstand(whichKindType);
            }
        }
    }

    /**
     * rawText must not be null. The loop stops at the first exact match, so 小萌你好 returns true
     * while 小萌你好啊 returns false.
     */
    private boolean isQDSayHello(String rawText) {
        boolean is = false;
        for (int i = 0; i < qdHello.length; i++) {
            if (rawText.equals(qdHello[i])) {
                is = true;
                break;
            }
        }
        return is;
    }

    //first level music player
    private void FirstLevelPlayer(int whichKindType, Root root) {
        // Only the set intent is handled. Every other player intent reports
        // vrManagerIdentifyNoUseSet.
        String intent = root.merged_res.semantic_form.results[0].intent;
        char c = 65535;
        switch (intent.hashCode()) {
            case 113762:
                if (intent.equals("set")) {
                    c = 0;
                }
                break;
        }
        switch (c) {
            case 0:
                String action_type = null;
                String mode = null;
                try {
                    action_type = root.merged_res.semantic_form.results[0].object.action_type;
                } catch (Exception e) {

                }
                try {
                    mode = root.merged_res.semantic_form.results[0].object.mode;
                } catch (Exception e) {

                }
                // Exactly one of the two fields must be present. Example: action_type next with
                // mode null gives SetAction, both set gives NoUseSet, and an empty action_type
                // with a mode also gives NoUseSet because the mode branch needs action_type to be
                // null.
                if (action_type != null && !action_type.equals("") && mode == null) {
                    //set action_type
                    Log.e(TAG, "music set action_type:" + action_type);
                    if (callbackVRManagerResult != null)
                        callbackVRManagerResult.vrManagerIdentifyMusicSetAction(whichKindType, action_type);
                } else if (mode != null && !mode.equals("") && action_type == null) {
                    //set mode
                    Log.e(TAG, "music set mode:" + mode);
                    if (callbackVRManagerResult != null)
                        callbackVRManagerResult.vrManagerIdentifyMusicSetMode(whichKindType, mode);
                } else {
                    Log.e(TAG, "music set no zhiling");
                    if (callbackVRManagerResult != null)
                        callbackVRManagerResult.vrManagerIdentifyNoUseSet(whichKindType);
                }
                break;
            default:
                Log.e(TAG, "music set no zhiling");
                if (callbackVRManagerResult != null)
                    callbackVRManagerResult.vrManagerIdentifyNoUseSet(whichKindType);
                break;
        }
    }

    //first level weather
    private void FirstLevelWeather(int whichKindType, Root root) {
        // Only the get intent is answered. region and _region are passed on together, and either
        // may be null.
        String intent = root.merged_res.semantic_form.results[0].intent;
        char c = 65535;
        switch (intent.hashCode()) {
            case 102230:
                if (intent.equals("get")) {
                    c = 0;
                }
                break;
        }
        switch (c) {
            case 0:
                //get date region
                String date = null;
                String region = null;
                String city = null;
                try {
                    date = root.merged_res.semantic_form.results[0].object.date;
                } catch (Exception e) {

                }
                try {
                    region = root.merged_res.semantic_form.results[0].object.region;
                } catch (Exception e) {

                }
                try {
                    city = root.merged_res.semantic_form.results[0].object._region;
                } catch (Exception e) {

                }

                // With no date, the current weather is asked for. A date with no region uses the
                // located city, and a date with a region asks about that city, both with the day
                // offset from compleDate.
                if (date == null) {//查询当前 城市今天的天气
                    Log.e(TAG, "查询当前 城市今天的天气 region:" + region);
                    if (callbackVRManagerResult != null)
                        callbackVRManagerResult.vrManagerIdentifyWeatherCurrentByCityName(whichKindType, region, city);
                } else if (date != null && region == null) {
                    Log.e(TAG, "查询当前定位城市 对应日期天气:" + date);
                    int nowDate = compleDate(date);
                    if (callbackVRManagerResult != null)
                        callbackVRManagerResult.vrManagerIdentifyWeatherLocationCityByDate(whichKindType, date, nowDate);
                } else {
                    Log.e(TAG, "查询日期城市的天气 region:" + region + ",data:" + date);
                    int nowDate = compleDate(date);
                    if (callbackVRManagerResult != null)
                        callbackVRManagerResult.vrManagerIdentifyWeatherByCityNameAndDate(whichKindType, region, city, date, nowDate);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Days from today to the first comma-separated part of date, both at midnight in the
     * yyyy-MM-dd format. Example: a first part equal to tomorrow gives 1, today gives 0, and a
     * ParseException leaves -1.
     */
    public int compleDate(String date) {
        int days = -1;
        Date d = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String dateNowStr = sdf.format(d);
        try {
            String[] split = date.split(",");
            days = differentDaysByDate(parseDate(dateNowStr), parseDate(split[0]));
            return days;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return days;
    }

    //解析 yyyy-MM-dd 格式的日期
    public static Date parseDate(String date) throws ParseException {
        if (date.isEmpty()) {
            return null;
        }
        return new SimpleDateFormat("yyyy-MM-dd").parse(date);
    }

    /**
     * The millisecond difference is divided by 86,400,000 and truncated toward zero. Example: two
     * midnights 172,800,000 ms apart give 2, and the reverse order gives -2.
     */
    public static int differentDaysByDate(Date date1, Date date2) {
        int days = (int) ((date2.getTime() - date1.getTime()) / (1000 * 60 * 60 * 24));
        return days;
    }

    //second level total less level
    private void secondLevelSelectedIdentify(int whichKindType, Root root) {
        String domain = "defult";
        try {
            domain = root.merged_res.semantic_form.results[0].domain;
        } catch (Exception e) {

        }
        switch (domain) {
            case "map":
                FirstLevelMap(whichKindType, root);
                break;
            case "navigate_instruction":
                FirstLevelNavigateInstruction(whichKindType, root);
                break;
            case "telephone":
                FirstLevelTelephone(whichKindType, root);
                break;
            case "music":
                FirstLevelMusic(whichKindType, root);
                break;
            case "video":
                FirstLevelMusic(whichKindType, root);
                break;
            case "tv_show":
                FirstLevelMusic(whichKindType, root);
                break;
            case "player":
                FirstLevelPlayer(whichKindType, root);
                break;
            case "weather":
                FirstLevelWeather(whichKindType, root);
                break;
            case "instruction":
                secondLevelSelected(whichKindType, root);
                break;
            default:
                defultOtherResult(whichKindType, root, domain);
                break;
        }
    }

    //first level open app
    private void FirstLevelOpenApp(int whichKindType, Root root) {
        String intent = root.merged_res.semantic_form.results[0].intent;
        String appname = null;
        try {
            appname = root.merged_res.semantic_form.results[0].object.appname;
        } catch (Exception e) {

        }
        char c = 65535;
        switch (intent.hashCode()) {
            case 3417674:
                if (intent.equals("open")) {
                    c = 0;
                }
                break;
            case 94756344:
                if (intent.equals("close")) {
                    c = 1;
                }
                break;
        }
        switch (c) {
            case 0:
                Log.e(TAG, "打开 open appname:" + appname);
                if (callbackVRManagerResult != null)
                    callbackVRManagerResult.vrManagerIdentifyOpenApp(whichKindType, appname);
                break;
            case 1:
                Log.e(TAG, "关闭 close appname:" + appname);
                if (callbackVRManagerResult != null)
                    callbackVRManagerResult.vrManagerIdentifyCloseApp(whichKindType, appname);
                break;
            default:
                break;
        }
    }

    //first level find someone's song
    private void FirstLevelPerson(int whichKindType, Root root) {
        try {
            String intent = root.merged_res.semantic_form.results[0].intent;
            String raw_text = root.merged_res.semantic_form.raw_text;
            if(callbackVRManagerResult!=null){
                callbackVRManagerResult.vrManagerIdentifyMusicSearchBySongNameAndArtist(whichKindType,"",raw_text);
            }
        } catch (Exception e) {

        }

    }

    //获取搜索音乐操作,混合识别,音乐部分
    private void FirstLevelSpeechMusicSearchResult(int whichKindType, Root root) {
        String domain = "defult";
        try {
            domain = root.merged_res.semantic_form.results[0].domain;
        } catch (Exception e) {

        }
        char c = 65535;
        switch (domain.hashCode()) {
            case 104263205:
                if (domain.equals("music")) {
                    c = 0;
                }
                break;
            case -991716523:
                if (domain.equals("person")) {
                    c = 1;
                }
                break;
        }
        switch (c) {
            case 0:
                FirstLevelMusic(whichKindType, root);
                break;
            case 1:
                FirstLevelPerson(whichKindType, root);
                break;
            default:
            // The exception from a missing raw text is swallowed, so no callback is made in that
            // case.
            try {
                String raw_text = root.merged_res.semantic_form.raw_text;
                Log.e("text","sdfdsfdsfds");
                if(callbackVRManagerResult!=null){
                    callbackVRManagerResult.vrManagerIdentifyMusicSearchBySongNameAndArtist(whichKindType,"",raw_text);
                }
            } catch (Exception e) {

            }
                break;
        }
    }


    //获取搜索导航操作,混合识别,导航部分
    private void FirstLevelSpeechNaviSearchResult(int whichKindType, Root root) {
        String domain = "defult";
        try {
            domain = root.merged_res.semantic_form.results[0].domain;
        } catch (Exception e) {

        }
        char c = 65535;
        switch (domain.hashCode()) {
            case 107868:
                if (domain.equals("map")) {
                    c = 0;
                }
                break;
            case 1391275712:
                if (domain.equals("navigate_instruction")) {
                    c = 1;
                }
                break;
        }
        switch (c) {
            case 0:
                FirstLevelMap(whichKindType, root);
                break;
            case 1:
                FirstLevelNavigateInstruction(whichKindType, root);
                break;
            default:
                try {
                    String raw_text = root.merged_res.semantic_form.raw_text;
                    Log.e("text","sdfdsfdsfds");
                    if(callbackVRManagerResult!=null){
                        callbackVRManagerResult.vrManagerIdentifySearchPoi(whichKindType, raw_text);
                    }
                } catch (Exception e) {

                }
                break;
        }
    }

    //上一步 下一页 选择第几项
    private void secondLevelSelected(int whichKindType, Root root) {
        String intent = root.merged_res.semantic_form.results[0].intent;
        char c = 65535;
        switch (intent.hashCode()) {
            case -906021636:
                if (intent.equals("select")) {//选择第几项
                    c = 2;
                }
                break;
            case 3015911:
                if (intent.equals("back")) {//上一页
                    c = 0;
                }
                break;
            case 3377907:
                if (intent.equals("next")) {//下一页
                    c = 1;
                }
                break;
        }
        switch (c) {
            case 0:
                if (callbackVRManagerResult != null)
                    callbackVRManagerResult.vrManagerIdentifyBackPage(whichKindType);
                break;
            case 1:
                if (callbackVRManagerResult != null)
                    callbackVRManagerResult.vrManagerIdentifyNextPage(whichKindType);
                break;
            case 2:
                String option = null;
                try {
                    option = root.merged_res.semantic_form.results[0].object.option;
                } catch (Exception e) {

                }
                if (callbackVRManagerResult != null)
                    callbackVRManagerResult.vrManagerIdentifySelecteWhichOne(whichKindType, option);
                break;
            default:
                defultOtherResult(whichKindType, root);
                break;
        }
    }

    //second level sure or quit identify
    private void SecondLevelSureOrQuitIdentify(int whichKindType, Root root) {
        String domain = "defult";
        try {
            domain = root.merged_res.semantic_form.results[0].domain;
        } catch (Exception e) {

        }
        switch (domain) {
            case "map":
                FirstLevelMap(whichKindType, root);
                break;
            case "navigate_instruction":
                FirstLevelNavigateInstruction(whichKindType, root);
                break;
            case "telephone":
                FirstLevelTelephone(whichKindType, root);
                break;
            case "music":
                FirstLevelMusic(whichKindType, root);
                break;
            case "video":
                FirstLevelMusic(whichKindType, root);
                break;
            case "tv_show":
                FirstLevelMusic(whichKindType, root);
                break;
            case "player":
                FirstLevelPlayer(whichKindType, root);
                break;
            case "weather":
                FirstLevelWeather(whichKindType, root);
                break;
            case "instruction":
                SecondLevelSureOrQuit(whichKindType, root);
                break;
            default:
                defultOtherResult(whichKindType, root, domain);
                break;
        }
    }

    //second level yes(sure) or no(quit)
    private void SecondLevelSureOrQuit(int whichKindType, Root root) {
        try {
            String intent = root.merged_res.semantic_form.results[0].intent;
            char c = 65535;
            switch (intent.hashCode()) {
                case 3521:
                    if (intent.equals("no")) {
                        c = 1;
                    }
                    break;
                case 119527:
                    if (intent.equals("yes")) {
                        c = 0;
                    }
                    break;
            }
            switch (c) {
                case 0:
                    if (callbackVRManagerResult != null)
                        callbackVRManagerResult.vrManagerIdentifySecondSure(whichKindType);
                    break;
                case 1:
                    if (callbackVRManagerResult != null)
                        callbackVRManagerResult.vrManagerIdentifySecondNo(whichKindType);
                    break;
                default:
                    defultOtherResult(whichKindType, root);
                    break;
            }
        } catch (Exception e) {

        }
    }

    /**
     * Called at asr.finish when no partial or final result was parsed in the session.
     */
    private void userNoSpeak() {
        if (callbackVRManagerResult != null)
            callbackVRManagerResult.vrManagerUserNoSpeak();
    }

    /**
     * Called for every partial and final event, even when wordForWordBean is null.
     */
    private void showWordForWordResult(int whichKindType, WordForWordBean wordForWordBean) {
        if (callbackVRManagerResult != null)
            callbackVRManagerResult.vrMShowWordForWordResult(whichKindType, wordForWordBean);
    }

    /**
     * The flag is cleared only when a callback is registered, so onEvent clears it again
     * afterwards.
     */
    private void resolveResultFinish(int whichKindType, FinishBean finishBean) {
        if (callbackVRManagerResult != null) {
            callbackVRManagerResult.vrMResolveResultFinish(whichKindType, finishBean);
            isPCMUnderstanding = false;
            Log.e("wwqq", "resolveResultFinish isPCMUnderstanding:" + isPCMUnderstanding);
        }
    }

    private void resolveResultReady(int whichKindType) {
        if (callbackVRManagerResult != null)
            callbackVRManagerResult.vrMResolveResultReady(whichKindType);
    }

    /**
     * A question about the current song needs a playback verb from isMusicPlayOther and a question
     * word from the set chosen by type: 0 uses 歌, 2 uses 歌曲 and 3 uses 音乐. Other types return
     * false. These are substring checks, so 刚才放的什么歌曲 matches both type 0 and type 2.
     */
    private boolean isMusicPlayWhichOne(int type, String text) {
        boolean isWhichOne = false;
        switch (type) {
            case 0:
                if (isMusicPlayOther(text)) {
                    if (text.contains("什么歌") || text.contains("啥歌") || text.contains("啥子歌")) {
                        isWhichOne = true;
                    }
                }
                break;
            case 2:
                if (isMusicPlayOther(text)) {
                    if (text.contains("什么歌曲") || text.contains("啥歌曲") || text.contains("啥子歌曲")) {
                        isWhichOne = true;
                    }
                }
                break;
            case 3:
                if (isMusicPlayOther(text)) {
                    if (text.contains("什么音乐") || text.contains("啥音乐") || text.contains("啥子音乐")) {
                        isWhichOne = true;
                    }
                }
                break;
        }
        return isWhichOne;
    }

    /**
     * True when s contains any of the four playback phrases. s must not be null.
     */
    private boolean isMusicPlayOther(String s) {
        boolean isPlayOther = false;
        if (s.contains("放的") || s.contains("放了") || s.contains("播了") || s.contains("播的")) {
            isPlayOther = true;
        }
        return isPlayOther;
    }

    /**
     * TTS合成的回调 开始
     *
     * @param s
     */
    @Override
    public void onSynthesizeStart(String s) {
        Log.e(TAG, "QDLinkVRManager onSynthesizeStart s:" + s);
    }

    /**
     * TTS合成的回调 合成数据到达
     */
    @Override
    public void onSynthesizeDataArrived(String s, byte[] bytes, int i, int i1) {
        Log.e(TAG, "QDLinkVRManager onSynthesizeDataArrived s:" + s + ",i:" + i + ",i1:" + i1);
    }

    /**
     * TTS合成的回调 合成完毕
     */
    @Override
    public void onSynthesizeFinish(String s) {
        Log.e(TAG, "QDLinkVRManager onSynthesizeFinish s:" + s);
    }

    /**
     * 开启TTS播放，TTS播放开始时回调该方法
     *
     * @param s 朗读的内容
     */
    @Override
    public void onSpeechStart(String s) {
        Log.e(TAG, "QDLinkVRManager onSpeechStart s:" + s);
        vrSpeaking = true;
        if (callbackVRManagerTTSSpeech != null) callbackVRManagerTTSSpeech.ttsOnSpeechStart(s);
    }

    /**
     * TTS播放过程中回调
     *
     * @param s
     * @param i
     */
    @Override
    public void onSpeechProgressChanged(String s, int i) {
        Log.e(TAG, "QDLinkVRManager onSpeechProgressChanged s:" + s + ",i:" + i);
        vrSpeaking = true;
        if (callbackVRManagerTTSSpeech != null)
            callbackVRManagerTTSSpeech.ttsOnSpeechProgressChanged(s, i);
    }

    /**
     * 开启TTS播放，TTS播放结束后回调方法
     */
    @Override
    public void onSpeechFinish(String s) {
        Log.e(TAG, "QDLinkVRManager onSpeechFinish s:" + s);
        vrSpeaking = false;
        if (callbackVRManagerTTSSpeech != null) callbackVRManagerTTSSpeech.ttsOnSpeechFinish(s);
    }

    /**
     * 语音在合成和播放过程中出现问题的回调
     *
     * @param speechError
     */
    @Override
    public void onError(String s, SpeechError speechError) {
        Log.e(TAG, "QDLinkVRManager onError " + "s:" + s + ",speechError.code:" + speechError.code + ",speechError.description:" + speechError.description);
        vrSpeaking = false;
        if (callbackVRManagerTTSSpeech != null)
            callbackVRManagerTTSSpeech.ttsOnError(s, speechError);
    }
}
