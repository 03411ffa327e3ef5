/*
 * Wraps the Baidu speech SDK behind one object that owns a text-to-speech synthesizer, a
 * recognition event manager and a wake-up event manager, and relays their events to callbacks
 * registered through the setters. initSpeechUnderstander must run first, because it stores the
 * context and builds the synthesizer and recognizer that every start, stop and volume method
 * relies on. Starting recognition or speech turns the temporary mute on through LinkUserUtils, and
 * the stop and destroy methods turn it off again. Wake-up follows its own sequence: initWakeUp,
 * then startWakeUpFunction, with events decoded by the inner WakeupEventListener. The static
 * listenType decides whether stopping recognition also notifies the car-side callback held in
 * VoiceUtils.
 */
package com.neusoft.qdlinkvrsdk;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

import com.baidu.speech.EventListener;
import com.baidu.speech.EventManager;
import com.baidu.speech.EventManagerFactory;
import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;
import com.google.gson.Gson;
import com.neusoft.qdlinkvrsdk.vrbean.WakeUpResult;
import com.neusoft.qdlinkvrsdk.vrinterface.CallbackQDLinkSpeechSync;
import com.neusoft.qdlinkvrsdk.vrinterface.CallbackQDLinkVRSDK;
import com.neusoft.qdlinkvrsdk.vrinterface.CallbackQDLinkWakeUp;
import com.neusoft.sdk.iflytek.R;
import com.neusoft.sdk.iflytek.iflyteksdk.ErrorTranslation;
import com.neusoft.sdk.iflytek.iflyteksdk.utils.LogUtils;
import com.neusoft.sdk.iflytek.iflyteksdk.utils.OfflineResource;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements both listener interfaces so that one instance receives the synthesizer callbacks and
 * the recognizer events, which it then forwards to whichever callbacks are currently set.
 */
public class QDLinkVRSDK implements SpeechSynthesizerListener, EventListener {

    /**语音识别来源  手机/车机*/
    public static  final int PHONE_LISTEN = 0;

    /**
     * Compared against listenType in stopUnderstanding and stopUnderstandingOnDestroy; only this
     * value triggers the VoiceUtils car callback.
     */
    public static  final int CAR_LISTEN = 1;

    /**
     * Static, so one value is shared by every instance. This class never assigns it, so it stays 0
     * (PHONE_LISTEN) until outside code sets it.
     */
    public static  int listenType;

    // 语音合成客户端
    private SpeechSynthesizer mSpeechSynthesizer;

    // 语音识别客户端
    private EventManager asr;

    //回调监听
    private CallbackQDLinkVRSDK callbackQDLinkVRSDK;

    private CallbackQDLinkWakeUp callbackQDLinkWakeUp;

    private CallbackQDLinkSpeechSync callbackQDLinkSpeechSync;

    //唤醒相关
    private EventManager wakeUpEventManager;
    /**
     * Created together with the instance, so initWakeUp can register it immediately.
     */
    private WakeupEventListener wakeupEventListener = new QDLinkVRSDK.WakeupEventListener();

    private Context context;

    private Gson gson = null;

    /**
     * Passed as the voice type to OfflineResource during initSpeechUnderstander, so a change only
     * takes effect if it is made before that call. It is protected, which lets a subclass choose a
     * different offline voice.
     */
    protected String offlineVoice = "F";

    /**
     * 实例化回调
     * @param callbackQDLinkVRSDK
     */
    public  void setCallbackQDLinkVRSDK(CallbackQDLinkVRSDK callbackQDLinkVRSDK){
        this.callbackQDLinkVRSDK = callbackQDLinkVRSDK;
    }

    public void setCallbackQDLinkWakeUp(CallbackQDLinkWakeUp callbackQDLinkWakeUp){
        this.callbackQDLinkWakeUp = callbackQDLinkWakeUp;
    }

    public void  setCallbackQDLinkSpeechSync(CallbackQDLinkSpeechSync callbackQDLinkSpeechSync){
        this.callbackQDLinkSpeechSync = callbackQDLinkSpeechSync;
    }

    /**
     * 初始化语音识别
     * @param appId appKey secretKey 官方申请
     */
    public void initSpeechUnderstander(Context context, String appId, String appKey, String secretKey) {
        // Kept for the later LinkUserUtils mute calls and for recreating the recognizer after
        // stopUnderstandingOnDestroy has cleared it.
        this.context = context;
        // 获取语音合成对象实例
        mSpeechSynthesizer = SpeechSynthesizer.getInstance();
        mSpeechSynthesizer.setContext(context);
        // 设置语音合成的状态监听器
        mSpeechSynthesizer.setSpeechSynthesizerListener(this);
        // 设置在线语音合成授权，需要填入从百度语音官网申请的APP ID
        mSpeechSynthesizer.setAppId(appId);
        // 设置在线语音合成授权，需要填入从百度语音官网申请的APIKey和Secret Key
        mSpeechSynthesizer.setApiKey(appKey, secretKey);
        // The synthesizer takes its parameters as strings, so the volume is given as the text
        // "15".
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_VOLUME, "15"); // 设置合成的音量
        // 设置授权，离线+在线混合模式
        mSpeechSynthesizer.auth(TtsMode.MIX);
        // 设置发音人
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, "0");
        // 设置混合模式的策略
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_MIX_MODE, SpeechSynthesizer.MIX_MODE_HIGH_SPEED_SYNTHESIZE);

        // PARAM_TTS_TEXT_MODEL_FILE 设置离线TTS文本模型文件的文件路径, 离线引擎使用, 请确认下面两个文件存在
        try {
            // If copying the assets fails, createOfflineResource returns null, the next line
            // throws a NullPointerException, and the empty catch swallows it. Initialization then
            // continues without the offline model files.
            OfflineResource resource = createOfflineResource(offlineVoice,context);
            mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_TEXT_MODEL_FILE, resource.getTextFilename());
            mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_SPEECH_MODEL_FILE, resource.getModelFilename());
        }catch (Exception e){
        }
        // Speech is played on the music stream, so the media volume applies to it.
        mSpeechSynthesizer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // 初始化tts
        mSpeechSynthesizer.initTts(TtsMode.MIX);
        //语音识别
        if (asr == null) {
            // The recognizer is created only once; calling this method again reuses the existing
            // one and does not register a second listener.
            asr = EventManagerFactory.create(context, "asr");
            asr.registerListener((EventListener) this); //  EventListener 中 onEvent方法
        }
    }

    /**
     * 获取离线合成所必须
     * @param voiceType 不同音色
     * @return
     */
    protected OfflineResource createOfflineResource(String voiceType, Context context) {
        // Stays null when the asset copy throws, so callers receive null rather than an exception.
        OfflineResource offlineResource = null;
        try {
            offlineResource = new OfflineResource(context, voiceType);
        } catch (IOException e) {
            e.printStackTrace();
            LogUtils.e("IOException:【error】:copy files from assets failed." + e.toString());
        }
        return offlineResource;
    }

    /**
     *  开启手机语音识别
     */
    public void startUnderstanding(String speechContent) {

    }

    /**
     *  开启手机语音识别
     */
    public void startUnderstanding() {
        // Both branches send the same parameters. The else branch first rebuilds the recognizer,
        // which is needed after stopUnderstandingOnDestroy has set asr to null.
        if (asr != null) {
            // LinkedHashMap keeps the insertion order, so the keys appear in the JSON in the order
            // they are put.
            Map<String, Object> params = new LinkedHashMap<String, Object>();
            params.put("accept-audio-volume", false);
            params.put("pid",15361);
            params.put("nlu", "enable-all");
            params.put("vad.endpoint-timeout",800);
            params.put("vad","dnn");
            params.put("prop",20000);
            // Passes the raw resource id as an int, which replaces the recognizer's start prompt
            // sound.
            params.put("sound_start", R.raw.bdspeech_recognition_start); //替换提示音。
            String json = new JSONObject(params).toString();
            asr.send("asr.start",json, null, 0, 0);
        } else {
            Log.e("startUnderstanding","asr == null");
            asr = EventManagerFactory.create(context, "asr");
            asr.registerListener((EventListener) this); //  EventListener 中 onEvent方法
            Map<String, Object> params = new LinkedHashMap<String, Object>();
            params.put("accept-audio-volume", false);
            params.put("pid",15361);
            params.put("nlu", "enable-all");
            params.put("vad.endpoint-timeout",800);
            params.put("vad","dnn");
            params.put("prop",20000);
            params.put("sound_start", R.raw.bdspeech_recognition_start); //替换提示音。
            String json = new JSONObject(params).toString();
            asr.send("asr.start",json, null, 0, 0);
        }
        // The mute is turned on only after recognition starts, and it stays on until a stop or
        // destroy method turns it off.
        if (!LinkUserUtils.isTemporaryMute(context)) {
            LinkUserUtils.setTemporaryMute(context, true);
        }
    }

    /**
     * Same request as startUnderstanding, plus an infile entry whose "#" value names a static
     * factory method by class path; the recognizer calls it to get its audio stream instead of
     * using the microphone.
     */
    public  void  startPCMUnderstanding(){
        if (asr != null) {
            Map<String, Object> params = new LinkedHashMap<String, Object>();
            params.put("accept-audio-volume", false);
            params.put("pid",15361);
            params.put("nlu", "enable-all");
            params.put("infile","#com.neusoft.qdlinkvrsdk.InFileStream.create16kStream()" );
            params.put("vad.endpoint-timeout",800);
            params.put("vad","dnn");
            params.put("sound_start", R.raw.bdspeech_recognition_start); //替换提示音。
            params.put("prop",20000);
            String json = new JSONObject(params).toString();
            Log.e("startPCMUnderstanding","asr != null");
            Log.e("startPCMUnderstanding",new Gson().toJson(params));
            asr.send("asr.start",json, null, 0, 0);
        } else {
            Log.e("startUnderstanding","asr == null");
            asr = EventManagerFactory.create(context, "asr");
            asr.registerListener((EventListener) this); //  EventListener 中 onEvent方法
            Map<String, Object> params = new LinkedHashMap<String, Object>();
            params.put("accept-audio-volume", false);
            params.put("pid",15361);
            params.put("nlu", "enable-all");
            params.put("infile","#com.neusoft.qdlinkvrsdk.InFileStream.create16kStream()" );
            params.put("vad.endpoint-timeout",800);
            params.put("vad","dnn");
            params.put("sound_start", R.raw.bdspeech_recognition_start); //替换提示音。
            params.put("prop",20000);
            String json = new JSONObject(params).toString();
            Log.e("startPCMUnderstanding","asr == null");
            Log.e("startPCMUnderstanding",new Gson().toJson(params));
            asr.send("asr.start",json, null, 0, 0);
        }
        if (!LinkUserUtils.isTemporaryMute(context)) {
            LinkUserUtils.setTemporaryMute(context, true);
        }
    }

    /**
     *  结束手机语音识别
     */
    public void stopUnderstanding() {
        // The mute is released before the recognizer stops, so it is cleared even when asr is
        // null.
        if (LinkUserUtils.isTemporaryMute(context)) {
            LinkUserUtils.setTemporaryMute(context, false);
        }
        if(asr!=null){
            // "asr.stop" ends recording but still lets the final result arrive through onEvent,
            // unlike the "asr.cancel" used in stopUnderstandingOnDestroy.
            asr.send("asr.stop",null, null,0,0);
        }
        // The car-side callback fires only when listenType is CAR_LISTEN and a callback has been
        // placed in VoiceUtils.
        if(listenType==CAR_LISTEN && VoiceUtils.getCallBackCarStopUnderstanding()!=null){
            VoiceUtils.getCallBackCarStopUnderstanding().vrCarStopUnderstanding();
        }
    }


    /**
     * 设置声音大小
     * @param left
     * @param right
     */
    public void  setSpeechVoice(float left, float right){
        // Does nothing until initSpeechUnderstander has created the synthesizer.
        if(mSpeechSynthesizer!=null){
            mSpeechSynthesizer.setStereoVolume(left,right);
        }
    }

    public void startTTSSpeaking(String sayText) {
        // The mute is applied even if the synthesizer does not exist, in which case nothing is
        // spoken.
        if (!LinkUserUtils.isTemporaryMute(context)) {
            LinkUserUtils.setTemporaryMute(context, true);
        }
        if (mSpeechSynthesizer != null) {
            // The synthesizer is one engine shared with IflytekSDK, so its events come back here.
            mSpeechSynthesizer.setSpeechSynthesizerListener(this);
            mSpeechSynthesizer.speak(sayText);
        }
    }



    /**
     * synthesize produces audio data without playing it. The data is delivered through
     * onSynthesizeDataArrived to whichever listener is registered.
     */
    public void startTTSSpeaking(String sayText, SpeechSynthesizerListener speechSynthesizerListener) {
        if (!LinkUserUtils.isTemporaryMute(context)) {
            LinkUserUtils.setTemporaryMute(context, true);
        }
        if (mSpeechSynthesizer != null) {
            mSpeechSynthesizer.synthesize(sayText);
            // This replaces this class as the synthesizer listener until the next
            // startTTSSpeaking(String) sets it again.
            mSpeechSynthesizer.setSpeechSynthesizerListener(speechSynthesizerListener);
        }
    }

    /**
     * onDestroy 处理 activity 销毁之后的事情
     **/
    public void stopSpeakingOnDestroy() {
        if (LinkUserUtils.isTemporaryMute(context)) {
            LinkUserUtils.setTemporaryMute(context, false);
        }
        // 停止语音合成
        if (mSpeechSynthesizer != null) {
            // stop only halts the current speech; the synthesizer stays in place, so
            // startTTSSpeaking can still be used later.
            mSpeechSynthesizer.stop();
        }
    }

    public void stopUnderstandingOnDestroy() {
        if (LinkUserUtils.isTemporaryMute(context)) {
            LinkUserUtils.setTemporaryMute(context, false);
        }
        //取消识别 不回掉结果
        if(asr!=null){
            asr.send("asr.cancel","{}", null,0,0);
            // Clearing the field makes the next startUnderstanding or startPCMUnderstanding create
            // and register a fresh recognizer.
            asr = null;
        }
        if(listenType==CAR_LISTEN && VoiceUtils.getCallBackCarStopUnderstanding()!=null){
            VoiceUtils.getCallBackCarStopUnderstanding().vrCarStopUnderstanding();
        }
    }

    public void  initWakeUp(Context context){

        // Each call creates a new manager under the "wp" name and registers the same listener on
        // it.
        wakeUpEventManager = EventManagerFactory.create(context, "wp");
        if(wakeupEventListener!=null){
            wakeUpEventManager.registerListener(wakeupEventListener);
        }
    }

    public void startWakeUpFunction(){
        LogUtils.e("sdk wakeUpFunction start" );
        Map<String, Object> params = new HashMap<>();
        // The keyword model is loaded from the app's assets folder.
        params.put("kws-file", "assets:///WakeUp.bin");
        // "assets:///WakeUp.bin" 表示WakeUp.bin文件定义在assets目录下
        String json = new JSONObject(params).toString();

        if(wakeUpEventManager!=null){
            LogUtils.e("sdk wakeUpFunction wp!=null");
        }

        // Sends through wakeUpEventManager, which only initWakeUp assigns, so initWakeUp has to
        // run first.
        wakeUpEventManager.send("wp.start", json, null, 0, 0);
    }

    public void stopWakeUpFunction(){

        if(wakeUpEventManager!=null){
            LogUtils.e("sdk wakeUpStop wp!=null");
            wakeUpEventManager.send("wp.stop", null, null, 0, 0);
        }
    }

    public void  releaseWakeUpFunction(){
        if(wakeUpEventManager!=null){
            LogUtils.e("sdk wakeUpRelease wp!=null");
            if(wakeupEventListener!=null){
                // Only the listener is removed and the manager is kept, so later wake-up events no
                // longer reach callbackQDLinkWakeUp.
                wakeUpEventManager.unregisterListener(wakeupEventListener);
            }
        }
    }

    // 合成
    @Override
    public void onSynthesizeStart(String s) {
        // Each synthesizer callback is forwarded only when a CallbackQDLinkSpeechSync is set;
        // otherwise the event is dropped.
        if(callbackQDLinkSpeechSync!=null){
            callbackQDLinkSpeechSync.onSynthesizeStart(s);
        }

    }

    @Override
    public void onSynthesizeDataArrived(String s, byte[] bytes, int i, int i1) {

        if(callbackQDLinkSpeechSync!=null){
            callbackQDLinkSpeechSync.onSynthesizeDataArrived(s,bytes,i,i1);
        }

    }

    @Override
    public void onSynthesizeFinish(String s) {

        if(callbackQDLinkSpeechSync!=null){
            callbackQDLinkSpeechSync.onSynthesizeFinish(s);
        }

    }

    @Override
    public void onSpeechStart(String s) {

        if(callbackQDLinkSpeechSync!=null){
            callbackQDLinkSpeechSync.onSpeechStart(s);
        }

    }

    @Override
    public void onSpeechProgressChanged(String s, int i) {
        if(callbackQDLinkSpeechSync!=null){
            callbackQDLinkSpeechSync.onSpeechProgressChanged(s,i);
        }
    }

    @Override
    public void onSpeechFinish(String s) {
        if(callbackQDLinkSpeechSync!=null){
            callbackQDLinkSpeechSync.onSpeechFinish(s);
        }
    }

    @Override
    public void onError(String s, SpeechError speechError) {

        if(callbackQDLinkSpeechSync!=null){
            callbackQDLinkSpeechSync.onError(s,speechError);
        }

    }

    @Override
    public void onEvent(String name, String params, byte[] data, int offset, int length) {

        // Every recognizer event is passed through unfiltered with its raw name, JSON params and
        // data slice, so the receiver is left to interpret them.
        callbackQDLinkVRSDK.onEvent(name,params,data,offset,length);
    }

    /**
     * A non-static inner class, so it reads the outer callbackQDLinkWakeUp at the moment each
     * event arrives; a callback set after initWakeUp still receives events.
     */
    class WakeupEventListener implements EventListener {

        @Override
        public void onEvent(String eventName, String params, byte[] data, int offset, int length) {
            LogUtils.e("WakeupEventListener:" + eventName + ",params:" + params);

            // Event names not listed below keep the value -1, which matches no case in the second
            // switch, so those events are only logged.
            int eventType = -1;

            switch (eventName) {
                case "wp.data":
                    eventType = 0;
                    break;
                case "wp.error":
                    eventType = 1;
                    break;
                case "wp.exit":
                    eventType = 2;
                    break;
                case "wp.audio":
                    eventType = 3;
                    break;

            }

            switch (eventType) {

                case 0:
                    // A "wp.data" event can still carry an error code, so hasError decides between
                    // onError and onSuccess.
                    WakeUpResult result = WakeUpResult.parseJson(eventName, params);
                    int errorCode = result.getErrorCode();
                    if (result.hasError()) { //唤醒出错
                        if (callbackQDLinkWakeUp != null) {
                            // ErrorTranslation.wakeupError supplies a message for the numeric
                            // code, and both are passed on together with the parsed result.
                            callbackQDLinkWakeUp.onError(errorCode, ErrorTranslation.wakeupError(errorCode), result);
                        }
                    } else {//唤醒成功
                        //唤醒词
                        String word = result.getWord();
                        if (callbackQDLinkWakeUp != null) {
                            callbackQDLinkWakeUp.onSuccess(word, result);
                        }
                    }
                    break;
                case 1:
                    LogUtils.e( "CALLBACK_EVENT_WAKEUP_ERROR sdk CALLBACK_EVENT_WAKEUP_ERROR:" +params);
                    // An error event is reported only if its parsed result has an error; otherwise
                    // it is only logged.
                    WakeUpResult resultError = WakeUpResult.parseJson(eventName, params);
                    //唤醒出错
                    if (resultError.hasError()) {
                        if (callbackQDLinkWakeUp != null) {
                            callbackQDLinkWakeUp.onError(resultError.getErrorCode(), ErrorTranslation.wakeupError(resultError.getErrorCode()), resultError);
                        }
                    }
                    break;

                case 2:
                    //唤醒停止，回调onStop()
                    if (callbackQDLinkWakeUp != null) {
                        callbackQDLinkWakeUp.onStop();
                    }
                    break;
                case 3:
                    //返回原始音频回调,可用于音频保存
                    if (callbackQDLinkWakeUp != null) {
                        // The raw audio is passed as the same buffer, offset and length that the
                        // event provided.
                        callbackQDLinkWakeUp.onASrAudio(data, offset, length);
                    }
                    break;


            }
        }
    }

}
