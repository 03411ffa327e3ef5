/*
 * Wraps one speech SDK's synthesizer, recognizer and wake-word engines in a single object, and
 * turns their events into ResponseResult objects for a CallBackIflytekSDK listener and a
 * CallbackWakeUp listener. A caller registers the callbacks, calls initSpeechUnderstander to set
 * up speech output and create the recognizer, and then calls startUnderstanding with a voice type.
 * That type is kept in iType and, when a partial event carrying semantic results reaches onEvent,
 * it picks which fun… router reads the parsed Root. The routers branch on domain, intent and raw
 * text and report through funArrangeData, while word-by-word text and finish errors go out through
 * two reused result objects. Wake-word handling is separate: wakeUpInit creates its own engine
 * with the inner adapter as listener.
 */
package com.neusoft.sdk.iflytek.iflyteksdk;

import android.content.Context;
import android.media.AudioManager;

import com.baidu.speech.EventListener;
import com.baidu.speech.EventManager;
import com.baidu.speech.EventManagerFactory;
import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;
import com.google.gson.Gson;
import com.neusoft.sdk.iflytek.iflyteksdk.bean.ResponseResult;
import com.neusoft.qdlinkvrsdk.vrbean.Results;
import com.neusoft.qdlinkvrsdk.vrbean.Root;
import com.neusoft.qdlinkvrsdk.vrbean.WakeUpResult;
import com.neusoft.qdlinkvrsdk.vrbean.vrfinishbean.FinishBean;
import com.neusoft.qdlinkvrsdk.vrbean.vrsubbean.WordForWordBean;
import com.neusoft.sdk.iflytek.iflyteksdk.utils.LogUtils;
import com.neusoft.sdk.iflytek.iflyteksdk.utils.OfflineResource;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 1.语音操作类
 *
 */
public class IflytekSDK implements SpeechSynthesizerListener,EventListener {
    /**
     * Set by initSpeechUnderstander and read by createOfflineResource, so it must be assigned
     * before the offline resource is built.
     */
    private Context context;                                                    //上下文
    /**
     * Receives speaking progress, speaking end or error, and every recognition result. The
     * recognition paths in onEvent and funArrangeData call it without a null check, so it has to
     * be set before recognition starts.
     */
    private CallBackIflytekSDK callBackIflytekSDK;                              //语音回调
    /**
     * Read only by WakeupEventAdapter, and each call there is guarded, so wake-word events are
     * dropped while it is unset.
     */
    private CallbackWakeUp callbackWakeUp;                                      //唤醒回调
    /**
     * One adapter is created with this object, so the listener registered in wakeUpInit is the
     * same instance that wakeUpRelease unregisters.
     */
    private WakeupEventAdapter wakeupEventAdapter                               //唤醒 设置
            =new WakeupEventAdapter();
    /**
     * Created lazily on the first recognition event that needs parsing and reused for every later
     * event.
     */
    private Gson gson=null;                                                     //json解析对象
    //逐字返回bean
    private WordForWordBean wordForWordBean;
    //结束返回bean
    private FinishBean finishBean;
    /**
     * One shared instance, refilled and re-sent for each partial_result and final_result event. A
     * listener that keeps the reference sees it change when the next word-by-word event arrives.
     */
    ResponseResult responseResultWordForWords=new ResponseResult();
    /**
     * Shared instance, refilled for each asr.finish event whose error is not "0". The same
     * overwrite-on-next-event rule as the word-by-word result applies.
     */
    ResponseResult responseFinishBean=new ResponseResult();
    //可支持 音色
    protected String offlineVoice = "F";
    /**
     * Null until initSpeechUnderstander runs. The speaking and volume methods check for null, so
     * they do nothing when called before init.
     */
    private SpeechSynthesizer mSpeechSynthesizer = null;   //播放语音
    /**
     * Created by initSpeechUnderstander and set back to null by stopUnderstandingOnDestroy. While
     * it is null, starting and stopping recognition send nothing.
     */
    private EventManager asr;                              //语音识别管理类
    /**
     * -1 means no type. startUnderstanding sets it, and onEvent switches on it for each semantic
     * result; -1 or any value outside 1, 2, 4 and 7 falls to the NOSPEAK default branch.
     */
    private int iType=-1;                                  //语音类型
    /**
     * Assigned by wakeUpInit and cleared by wakeUpRelease. wakeUpFunction and wakeUpStop send only
     * while it is non-null.
     */
    private EventManager wp;                               //唤醒词注册

    /**
     * When it equals VOICE_TYPE_STOP_NO_RESULT, the next asr.finish error is swallowed and the
     * field is reset to -1. startUnderstanding and the no-argument stopUnderstanding also reset it
     * to -1.
     */
    private int stopType=-1;      //结束语音类型
    //判断是否手动结束，主要是防止播放语音结束的时候会有一条语音未设置类型，就是-1
    private int stopSpeakType=-1;//结束播放

    /**
     * Does no setup itself. initSpeechUnderstander must run before speaking or recognition does
     * anything, and wakeUpInit must run before wake-word calls.
     */
    public IflytekSDK() {
    }

    /**
     * Replaces the previous recognition and speaking listener, if any.
     */
    public void setCallBackSdk(CallBackIflytekSDK callBackSdk) {
        this.callBackIflytekSDK = callBackSdk;
    }
    /**
     * Replaces the previous wake-word listener. Events arriving while it is null are only logged.
     */
    public void setCallbackWakeUp(CallbackWakeUp callbackWakeUp) {
        this.callbackWakeUp = callbackWakeUp;
    }

    /**
     * 2.初始化语音合成与语音识别
     * @param context  当前上下文
     * @param appId    百度语音识别id
     * @param appKey   百度语音识别key
     * @param secret   百度语音识别 秘钥
     */
    public void initSpeechUnderstander(Context context,String appId,String appKey,String secret) {
        // Stored first because createOfflineResource, called below, reads this field rather than
        // the parameter.
        this.context=context;
        // 初始化运行类
        //获取单例对象
        mSpeechSynthesizer = SpeechSynthesizer.getInstance();
        //设置一个上下文
        mSpeechSynthesizer.setContext(context);
        //设置接收回调的监听者
        mSpeechSynthesizer.setSpeechSynthesizerListener(this);
        //设置语音合成appId
        mSpeechSynthesizer.setAppId(appId);
        // Credentials go in before auth and initTts below, which run with whatever id, key and
        // secret are set at that point.
        mSpeechSynthesizer.setApiKey(appKey, secret);
        //音量
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_VOLUME, "15");

        //初始化鉴权                                混合模式这个参数
        mSpeechSynthesizer.auth(TtsMode.MIX);
        //发声人
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, "0");
        //合成策略
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_MIX_MODE, SpeechSynthesizer.MIX_MODE_HIGH_SPEED_SYNTHESIZE);
        // A null return means the assets could not be copied. In that case the two model-file
        // parameters are left unset and initTts still runs in mixed mode.
        OfflineResource offlineResource = createOfflineResource(offlineVoice);
        if (offlineResource != null) {
            // Text and speech model paths come from the offline resource built for offlineVoice,
            // "F" by default.
            mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_TEXT_MODEL_FILE, offlineResource.getTextFilename());
            mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_SPEECH_MODEL_FILE, offlineResource.getModelFilename());
        }
        // STREAM_MUSIC routes speech output through the media audio stream, so the device's media
        // volume applies to it.
        mSpeechSynthesizer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // Runs after every parameter above is set, using the same mixed mode that was passed to
        // auth.
        mSpeechSynthesizer.initTts(TtsMode.MIX);

        //创建语音识别并注册监听
        if (asr==null){
            // Created only when no recognizer exists. Calling init again keeps the existing
            // recognizer and does not register this object a second time.
            asr = EventManagerFactory.create(context, "asr");
            asr.registerListener(this);
        }

    }

    //创建离线资源，失败时返回null
    protected OfflineResource createOfflineResource(String voiceType) {
        // Stays null when the constructor throws IOException. The caller treats null as "no
        // offline model" and skips the model-file parameters.
        OfflineResource offlineResource = null;
        try {
            //初始化离线模式 音源
            offlineResource = new OfflineResource(context, voiceType);
        } catch (IOException e) {
            // IO 错误自行处理
            e.printStackTrace();
            // Only IOException is caught here. Any other exception from the OfflineResource
            // constructor propagates out of initSpeechUnderstander.
            LogUtils.e("IOException:【error】:copy files from assets failed." + e.toString());
        }
        return offlineResource;
    }

    /**
     * 3.设置语音播报时的左右声道音量
     *
     * @param leftVolume  左声道音量
     * @param rightVolume 右声道音量
     */
    public void setSpeechVoice(float leftVolume, float rightVolume) {
        // Before initSpeechUnderstander the synthesizer is null and the call does nothing.
        if (mSpeechSynthesizer!=null){
            mSpeechSynthesizer.setStereoVolume(leftVolume,rightVolume);
        }
    }

    /**
     * 4.开始实时语音识别
     * @param type
     */
    public void startUnderstanding(int type) {
       // Stored before asr.start is sent, so every semantic result of this session is routed by
       // this type. For example, type 2 sends results to funVoiceTypeSureOrCancel.
       this.iType=type;
       // Cleared so that a no-result stop from an earlier session cannot hide this session's
       // finish error.
       stopType=-1;
        if (asr!=null){
            // Builds the asr.start parameters. nlu is enabled because the nlu_result branch of
            // onEvent depends on semantic output.
            Map<String, Object> params = new LinkedHashMap<String, Object>();
            params.put("accept-audio-volume", false);  //获取实时音量
            params.put("pid", 15361);           //模型id
            params.put("nlu", "enable");    //是否需要语义理解
            params.put("vad.endpoint-timeout",800);  //用户说话时的静默时间毫秒
            params.put("vad","dnn");
            params.put("prop", 20000);
            String json = null;
            // Serialises the map through org.json, giving a string such as
            // {"nlu":"enable","vad":"dnn",...}, possibly in a different key order.
            json = new JSONObject(params).toString();
            // No audio is passed with the command, hence null data and zero offset and length.
            asr.send("asr.start",json, null, 0,0);
        }

    }

    /**
     * 停止实时语音识别
     */
    public void stopUnderstanding() {
        // Resets stopType to -1, so an error reported by the following asr.finish still reaches
        // the listener.
        stopType=-1;
        if (asr!=null){
            asr.send("asr.stop",null, null, 0,0);
        }
    }

    /**
     * 停止 实时语音识别
     */
    public void stopUnderstanding(int stopType) {
        // Passing VOICE_TYPE_STOP_NO_RESULT (1) makes the next asr.finish error silent. Any other
        // value lets the error through, and that value stays stored until startUnderstanding or
        // the no-argument stop resets it.
        this.stopType=stopType;
        if (asr!=null){
            asr.send("asr.stop",null, null, 0,0);
        }
    }

    /**
     * 5.开始语音播报
     * @param text
     */
    public void startSpeaking(String text) {
        //开始合成
        //简单示例，但注意此时SDK内部会启动一个线程，合成与播放过程是异步进行的，
        //大部分工作在线程中完成，此方法会立即返回
        if (mSpeechSynthesizer!=null){
            // Returns immediately. Progress, finish and error arrive later through the callbacks
            // below; the synthesizer is one engine shared with QDLinkVRSDK, so they come back here.
            mSpeechSynthesizer.setSpeechSynthesizerListener(this);
            // Each call rebinds this object as listener before speaking, so progress, finish and
            // error for this text come back through this class's callbacks.
            mSpeechSynthesizer.speak(text);
        }
    }

    /**
     * 6.停止语音播报
     */
    public void stopSpeakingOnDestroy() {
           // Resets stopSpeakType, stops playback and reports VOICE_CODE_SUCCESS through
           // responseStartSpeaking, the same call onSpeechFinish makes. The listener therefore
           // cannot tell a manual stop from a natural end.
           stopSpeakType=-1;
           if (mSpeechSynthesizer != null) {
               mSpeechSynthesizer.stop();
               if (callBackIflytekSDK!=null){
                   callBackIflytekSDK.responseStartSpeaking(ConstantValue.VOICE_CODE_SUCCESS);
               }
           }

    }

    /**
     * stopSpeakingOnDestroy(1) stops playback silently and resets the field to -1.
     * stopSpeakingOnDestroy(3) stops playback, reports success code 0, and leaves 3 stored.
     * Neither path reports anything when the callback is unset.
     */
    public void stopSpeakingOnDestroy(int stopSpeakType) {
        this.stopSpeakType=stopSpeakType;
        if (mSpeechSynthesizer != null) {
            mSpeechSynthesizer.stop();
            if (callBackIflytekSDK!=null){
                if (this.stopSpeakType==ConstantValue.VOICE_TYPE_STOP_NO_RESULT){
                    this.stopSpeakType=-1;
                }else {
                    callBackIflytekSDK.responseStartSpeaking(ConstantValue.VOICE_CODE_SUCCESS);
                }

            }
        }
    }

    /**
     * 7.释放语音识别对象资源
     */
    public void stopUnderstandingOnDestroy() {
        // Sends asr.cancel with an empty JSON object, then drops the recognizer. A later
        // initSpeechUnderstander sees null and creates and registers a new one.
        if (asr!=null){
            asr.send("asr.cancel", "{}", null, 0, 0);
            asr= null;
        }
    }

    //唤醒事件监听
    class WakeupEventAdapter implements EventListener{
        /**
         * Handles four wake-word event names. Any other name is only logged.
         */
        @Override
        public void onEvent(String name, String params, byte[] data, int offset, int length) {
            LogUtils.e("WakeupEventAdapter name:"+name+",params:"+params);
            // A successful wake-up can still carry an error code, so the parsed result is checked
            // before the recognised word is used.
            if ("wp.data".equals(name)) { // 每次唤醒成功, 将会回调name=wp.data的事件, 被激活的唤醒词在params的word字段
                WakeUpResult result = WakeUpResult.parseJson(name, params);
                int errorCode=result.getErrorCode();
                if (result.hasError()) {
                    if (callbackWakeUp!=null){//错误回调
                        // Passes the raw code, the text produced from it by
                        // ErrorTranslation.wakeupError, and the whole parsed result.
                        callbackWakeUp.onError(errorCode,ErrorTranslation.wakeupError(errorCode),result);
                    }
                } else {
                    String word = result.getWord();
                    if (callbackWakeUp!=null){//正常回调
                        callbackWakeUp.onSuccess(word,result);
                    }
                }

            } else if ("wp.error".equals(name)) { // 唤醒已经停止，但是引擎内部出错。params带有错误码和错误描述
                LogUtils.e("CALLBACK_EVENT_WAKEUP_ERROR sdk CALLBACK_EVENT_WAKEUP_ERROR:"+params);
                WakeUpResult result = WakeUpResult.parseJson(name, params);
                int errorCode=result.getErrorCode();
                if (result.hasError()) {
                    if (callbackWakeUp!=null){//错误回调
                        callbackWakeUp.onError(errorCode,ErrorTranslation.wakeupError(errorCode),result);
                    }
                }
            } else if ("wp.exit".equals(name)) { // #唤醒已经停止或者结束
                // Reported for both a manual wakeUpStop and an engine-side end of wake-up.
                if (callbackWakeUp!=null){
                    callbackWakeUp.onStop();
                }
            }else if ("wp.audio".equals(name)) { // 送检到云端进行二次校验的音频
                if (callbackWakeUp!=null){
                    // Passes the engine's buffer as is, with its offset and length. The receiver
                    // reads only length bytes starting at offset.
                    callbackWakeUp.onASrAudio(data,offset,length);
                }
            }
        }
    }

    /******************************************************************************************
     *                                      语音唤醒
     ******************************************************************************************/
    /**
     * 8.语音唤醒 初始化
     */
    public void wakeUpInit(Context context){
        // Each call creates a new engine and replaces the previous reference. It must run before
        // wakeUpFunction, which otherwise only logs.
        wp = EventManagerFactory.create(context, "wp");
        if (wakeupEventAdapter !=null){
            wp.registerListener(wakeupEventAdapter);
        }
    }

    /**
     * Starts listening for wake words with the keyword resource bundled in assets. Results arrive
     * asynchronously through WakeupEventAdapter.
     */
    public void wakeUpFunction(){
        LogUtils.e("sdk wakeUpFunction start");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("kws-file", "assets:///WakeUp.bin"); // 设置唤醒资源, "assets:///WakeUp.bin" 表示WakeUp.bin文件定义在assets目录下
        String json = null;

        json = new JSONObject(params).toString();
        if (wp!=null){
            LogUtils.e("sdk wakeUpFunction wp!=null");
            wp.send("wp.start", json, null, 0, 0);
        }
    }

    //手动结束唤醒
    public void wakeUpStop(){
        // Stops listening but keeps the engine and its listener, so wakeUpFunction can start it
        // again without calling wakeUpInit.
        if (wp!=null){
            LogUtils.e("sdk wakeUpStop wp!=null");
            wp.send("wp.stop", null, null, 0, 0);
        }
    }
    //手动退出 释放资源
    public void wakeUpRelease(){
        // After release the engine reference is null, so wakeUpInit must run again before
        // wakeUpFunction has any effect.
        if (wp!=null){
            LogUtils.e("sdk wakeUpRelease wp!=null");
            if (wakeupEventAdapter!=null){
                wp.unregisterListener(wakeupEventAdapter);
            }
             wp= null;
        }
    }

    /******************************************************************************************
     *                                      语音合成
     ******************************************************************************************/
    @Override
    public void onSynthesizeStart(String s) {
        // This callback and the next ones up to onSpeechStart only log or ignore their input.
        // Progress, finish and error are the only synthesis events forwarded to the listener.
        LogUtils.e("onSynthesizeStart:" + s);
    }

    /**
     * Audio bytes are not used here, because the synthesizer plays the audio itself.
     */
    @Override
    public void onSynthesizeDataArrived(String s, byte[] bytes, int i, int i1) {

    }

    @Override
    public void onSynthesizeFinish(String s) {
        LogUtils.e("onSynthesizeFinish:" + s);
    }

    @Override
    public void onSpeechStart(String s) {
        LogUtils.e("onSpeechStart:" + s);
    }

    @Override
    public void onSpeechProgressChanged(String utteranceId, final int progress){
        // The utterance id and progress value are forwarded unchanged.
        LogUtils.e("onSpeechProgressChanged:" + utteranceId + ",i:" + progress);
        if (callBackIflytekSDK!=null){
            callBackIflytekSDK.responseSpeechProgressChanged(utteranceId,progress);
        }
    }
    /**
     * A natural end reports VOICE_CODE_SUCCESS (0), the same code the stopSpeakingOnDestroy
     * overloads report.
     */
    @Override
    public void onSpeechFinish(String utteranceId) {
        LogUtils.e("onSpeechFinish:" + utteranceId);
        if (callBackIflytekSDK!=null){
            callBackIflytekSDK.responseStartSpeaking(ConstantValue.VOICE_CODE_SUCCESS);
        }
    }

    /**
     * Both success and failure go through responseStartSpeaking. On failure the SDK's error code
     * replaces 0.
     */
    @Override
    public void onError(String utteranceId, SpeechError speechError) {
        LogUtils.e("onError:" + utteranceId+",speechError.description:"+speechError.description+",speechError.code:"+speechError.code);
        if (callBackIflytekSDK!=null){
            callBackIflytekSDK.responseStartSpeaking(speechError.code);
        }

    }

    /**
     * Recognizer events. Partial events are split by the result kind named in params: nlu_result
     * carries semantic JSON in data, while partial_result and final_result carry the transcript in
     * params itself.
     */
    @Override
    public void onEvent(String name, String params, byte[] data, int offset, int length) {
        LogUtils.e("name: " + name + ",params:" + params);
        if (name.equals("asr.partial")) {  //实时回调事件
            // Each event is tested for nlu_result before partial_result and final_result, so an
            // event naming nlu_result always takes the semantic path.
            if (params!=null&&params.contains("\"nlu_result\"")) {  //返回结果和解析的语义
                // Requires both a positive length and a non-empty buffer before decoding, so an
                // empty semantic payload is skipped without a callback.
                if (length > 0&&data.length>0) {
                     // Decodes only the given slice, using the platform default charset.
                     String partialResult = new String(data, offset, length);
                     LogUtils.e("语音识别返回的json :"+partialResult);
                     if (gson==null){
                         gson=new Gson();
                     }

                     Root root;
                     try {
                          // A parse failure leaves an empty Root instead of throwing, and the
                          // chosen router then reads from that empty object.
                          root=gson.fromJson(partialResult, Root.class);
                     }catch (Exception e){
                         root=new Root();
                     }

                    // VOICE_TYPE_PHONE is 1, the same number as VOICE_TYPE_STOP_NO_RESULT. This
                    // switch reads iType only, so the two constants do not collide here.
                    switch (iType){ //语音类型
                        case ConstantValue.VOICE_TYPE_PHONE:
                            funVoiceTypePhone(root);
                            break;
                        case ConstantValue.VOICE_TYPE_SURE_OR_CANCEL:
                            funVoiceTypeSureOrCancel(root);
                            break;
                        case ConstantValue.VOICE_TYPE_SELECT:
                            funVoiceTypeSelect(root);
                            break;
                        case ConstantValue.VOICE_TYPE_WORD:
                            funVoiceTypeWord(root);
                            break;
                        // Reached when iType is -1, as it is before any startUnderstanding call,
                        // or holds an unlisted value such as 3. The raw text is still sent,
                        // together with an error code.
                        default:      //默认 无语音类型
                            ResponseResult responseResultVoice=new ResponseResult();
                            responseResultVoice.setErrorCode(ConstantValue.VOICE_CODE_ERROR);
                            responseResultVoice.setAction(ConstantValue.VALUE_INTENT_NOSPEAK);
                            responseResultVoice.setIntent(ConstantValue.VALUE_INTENT_NOSPEAK);
                            responseResultVoice.setReturnType(ConstantValue.RETURN_COMPLETE);
                            responseResultVoice.setStartStation("");
                            responseResultVoice.setEndStation("");
                            responseResultVoice.setQuestionText("");
                            responseResultVoice.setReturnText(root.merged_res.semantic_form.raw_text);
                            callBackIflytekSDK.responseSearchingStation(responseResultVoice);
                            break;

                    }
                }
            }else if (params!=null&&params.contains("\"partial_result\"")) {
                if (gson==null){
                    gson=new Gson();
                }
                //只解析结果
                try {
                    // A parse failure is logged and wordForWordBean keeps its previous value,
                    // which the lines below then send.
                    wordForWordBean =gson.fromJson(params,WordForWordBean.class);
                    LogUtils.e("partial_result best_result:"+ wordForWordBean.getBest_result());
                }catch (Exception e){
                    LogUtils.e("exception:"+e.toString());
                    LogUtils.e("exception:"+e.toString());
                }
                //逐字返回
                responseResultWordForWords.setErrorCode(0);
                responseResultWordForWords.setAction("");
                responseResultWordForWords.setIntent("");
                responseResultWordForWords.setReturnType(ConstantValue.RETURN_WORD_FOR_WORD);
                responseResultWordForWords.setStartStation("");
                responseResultWordForWords.setEndStation("");
                responseResultWordForWords.setQuestionText("");
                responseResultWordForWords.setReturnText(wordForWordBean.getBest_result());
                callBackIflytekSDK.responseSearchingStation(responseResultWordForWords);
            }else if (params!=null&&params.contains("\"final_result\"")) {
                if (gson==null){
                    gson=new Gson();
                }
                //只解析结果
                try {
                    wordForWordBean =gson.fromJson(params,WordForWordBean.class);
                    LogUtils.e("final_result best_result:"+ wordForWordBean.getBest_result());
                }catch (Exception e){
                    LogUtils.e("exception:"+e.toString());
                    LogUtils.e("exception:"+e.toString());
                }
                //逐字返回
                responseResultWordForWords.setErrorCode(0);
                responseResultWordForWords.setAction("");
                responseResultWordForWords.setIntent("");
                responseResultWordForWords.setReturnType(ConstantValue.RETURN_WORD_FOR_WORD);
                responseResultWordForWords.setStartStation("");
                responseResultWordForWords.setEndStation("");
                responseResultWordForWords.setQuestionText("");
                responseResultWordForWords.setReturnText(wordForWordBean.getBest_result());
                callBackIflytekSDK.responseSearchingStation(responseResultWordForWords);
            }
        } else if (name.equals("asr.finish")) {   //结束回调事件
            LogUtils.e("asr.finish");
            if (gson==null){
                gson=new Gson();
            }
            try {
                // On a parse failure finishBean keeps whatever the last successful parse stored.
                // It is null only until that first success.
                finishBean=gson.fromJson(params,FinishBean.class);
            }catch (Exception e){
                LogUtils.e("The bai du voice data can't format to json!!!");
                e.printStackTrace();
            }
            if (finishBean!=null){
                LogUtils.e("asr.finish finishBean.error:"+ finishBean.getError()+",stopType:"+stopType);
                // The error text is parsed with Integer.valueOf, so a non-numeric value throws
                // here. For example, error "7" with stopType -1 sends errorCode 7 with NOSPEAK,
                // and with stopType 1 it sends nothing and resets stopType.
                if (!finishBean.getError().equals("0")){
                    responseFinishBean.setErrorCode(Integer.valueOf(finishBean.getError()));
                    responseFinishBean.setAction(ConstantValue.VALUE_INTENT_NOSPEAK);
                    responseFinishBean.setIntent(ConstantValue.VALUE_INTENT_NOSPEAK);
                    responseFinishBean.setReturnType("");
                    responseFinishBean.setStartStation("");
                    responseFinishBean.setEndStation("");
                    responseFinishBean.setQuestionText("");
                    responseFinishBean.setReturnText("");
                    if (stopType!=ConstantValue.VOICE_TYPE_STOP_NO_RESULT){//不是手动结束
                        LogUtils.e("stopType:"+stopType);
                        callBackIflytekSDK.responseSearchingStation(responseFinishBean);
                    }else {
                        LogUtils.e("stopType:"+stopType);
                        // Consumes the no-result request, so only one finish error is suppressed
                        // per request.
                        stopType=-1;
                    }
                }
            }

        } else if (name.equals("asr.ready")) {   //准备回调
            LogUtils.e("callback_event_asr_ready:"+params);
        }
    }

    //语音识别 电话识别
    private void funVoiceTypePhone(Root root){
        // Greeting keywords are checked on the raw text before any domain, so text containing one
        // of them is answered as a greeting even when the SDK found another domain.
        if (root.merged_res.semantic_form.raw_text.contains("小萌")||
                root.merged_res.semantic_form.raw_text.contains("萌萌")||
                root.merged_res.semantic_form.raw_text.contains("你好")||
                root.merged_res.semantic_form.raw_text.contains("您好")||
                root.merged_res.semantic_form.raw_text.contains("在吗")||
                root.merged_res.semantic_form.raw_text.contains("hello")||
                root.merged_res.semantic_form.raw_text.contains("HELLO")){
            funArrangeData(ConstantValue.VOICE_CODE_SUCCESS,
                    ConstantValue.VALUE_ACTION_SAYHELLO,
                    ConstantValue.VALUE_ACTION_SAYHELLO,
                    ConstantValue.RETURN_COMPLETE, "", "", "",
                    root.merged_res.semantic_form.raw_text.replace("蒙", "萌"));
        }else if (root.merged_res.semantic_form.raw_text.contains("你是谁")){
            funArrangeData(ConstantValue.VOICE_CODE_SUCCESS,
                    ConstantValue.VALUE_ACTION_SAYHELLO,
                    ConstantValue.VALUE_INTENT_WHOAREYOU,
                    ConstantValue.RETURN_COMPLETE, "", "", "",
                    root.merged_res.semantic_form.raw_text);
        }else {
            // Only the first semantic result is used. Its domain picks the handler, and any
            // further results are ignored.
            if (root.merged_res.semantic_form.results != null &&
                    root.merged_res.semantic_form.results.length >= 1) {
                switch (root.merged_res.semantic_form.results[0].domain) {
                    //导航指令识别
                    case ConstantValue.VALUE_DOMAINTYPE_NAVIGATE_INSTRUCTION:
                        funValueDomainTypeNavigateInstruction(root);
                        break;
                    //地图识别
                    case ConstantValue.VALUE_DOMAINTYPE_MAP:
                        funValueDomainTypeMap(root);
                        break;
                    //音乐识别
                    case ConstantValue.VALUE_DOMAINTYPE_MUSIC:
                        funValueDomainTypeMusic(root);
                        break;
                    //播放器识别
                    case ConstantValue.VALUE_DOMAINTYPE_PLAYER:
                        funValueDomainTypePlayer(root);
                        break;
                    //电话识别
                    case ConstantValue.VALUE_DOMAINTYPE_TELEPHONE:
                        funValueDomainTypeTelephone(root);
                        break;
                    // For an unhandled domain, the recognised text is sent as NOIDENTIFY with
                    // success code 0 and copied into end station, question and return text.
                    default:
                        if (root.merged_res.semantic_form.raw_text.contains("小萌")||
                                root.merged_res.semantic_form.raw_text.contains("萌萌")||
                                root.merged_res.semantic_form.raw_text.contains("你好")||
                                root.merged_res.semantic_form.raw_text.contains("您好")||
                                root.merged_res.semantic_form.raw_text.contains("在吗")){
                            funArrangeData(ConstantValue.VOICE_CODE_SUCCESS,
                                    ConstantValue.VALUE_ACTION_SAYHELLO,
                                    ConstantValue.VALUE_ACTION_SAYHELLO,
                                    ConstantValue.RETURN_COMPLETE, "", "", "",
                                    root.merged_res.semantic_form.raw_text.replace("蒙", "萌"));
                        }else {
                            // Example: with raw text "abc", the result is action and intent
                            // NOIDENTIFY, start station "", and end station, question and return
                            // text all "abc".
                            funArrangeData(ConstantValue.VOICE_CODE_SUCCESS,
                                    ConstantValue.VALUE_INTENT_NOIDENTIFY,
                                    ConstantValue.VALUE_INTENT_NOIDENTIFY,
                                    ConstantValue.RETURN_COMPLETE, "",
                                    root.merged_res.semantic_form.raw_text,
                                    root.merged_res.semantic_form.raw_text,
                                    root.merged_res.semantic_form.raw_text);
                        }
                        break;

                }


            } else {
                // No semantic results: same NOIDENTIFY shape as an unhandled domain, so the
                // listener still gets the raw text.
                funArrangeData(ConstantValue.VOICE_CODE_SUCCESS,
                        ConstantValue.VALUE_INTENT_NOIDENTIFY,
                        ConstantValue.VALUE_INTENT_NOIDENTIFY,
                        ConstantValue.RETURN_COMPLETE, "",
                        root.merged_res.semantic_form.raw_text,
                        root.merged_res.semantic_form.raw_text,
                        root.merged_res.semantic_form.raw_text);
            }
        }

    }

    //地图 地图声明类型
    private void funValueDomainTypeMap(Root root) {
        // Intent values are matched case-sensitively by the switch. Each branch reads fields of
        // the first result's object.
        switch (root.merged_res.semantic_form.results[0].intent) {
            case ConstantValue.VALUE_INTENT_POI:   //地点查询识别
                // For a place lookup, the object's centre value becomes both end station and
                // question text.
                funArrangeData(ConstantValue.VOICE_CODE_SUCCESS,
                        ConstantValue.VALUE_ACTION_SEARCHSTATION,
                        ConstantValue.VALUE_INTENT_POI,
                        ConstantValue.RETURN_COMPLETE, "",
                        root.merged_res.semantic_form.results[0].object.centre,
                        root.merged_res.semantic_form.results[0].object.centre,
                        root.merged_res.semantic_form.raw_text);
                break;
            case ConstantValue.VALUE_INTENT_NEARBY:   //附近查询识别
                // For a nearby search, the _keywords value fills end station and question text.
                funArrangeData(ConstantValue.VOICE_CODE_SUCCESS,
                        ConstantValue.VALUE_ACTION_NEARBYSEARCHSTATION,
                        ConstantValue.VALUE_INTENT_NEARBY,
                        ConstantValue.RETURN_COMPLETE, "",
                        root.merged_res.semantic_form.results[0].object._keywords,
                        root.merged_res.semantic_form.results[0].object._keywords,
                        root.merged_res.semantic_form.raw_text);
                break;
            case ConstantValue.VALUE_INTENT_ROUTE:   //跳转导航类
                // The raw text overrides the route intent. "导航到公司" contains "到" and "到公司", giving
                // NAVIGATIONMAP_COMPANY with fixed text "公司". "导航到机场" gives NAVIGATIONMAP with the
                // arrival value. "去机场怎么走" contains neither marker and gives NAVIGATIONPLANNING.
                String rawText = root.merged_res.semantic_form.raw_text;
                if (rawText.contains("导航去") || rawText.contains("到")) {
                    if (rawText.contains("去公司") || rawText.contains("到公司")) {
                        funArrangeData(ConstantValue.VOICE_CODE_SUCCESS,
                                ConstantValue.VALUE_ACTION_NAVIGATIONMAP_COMPANY,
                                ConstantValue.VALUE_INTENT_ROUTE_WORK,
                                ConstantValue.RETURN_COMPLETE,
                                "", "公司", "公司",
                                root.merged_res.semantic_form.raw_text);
                    } else {
                        funArrangeData(ConstantValue.VOICE_CODE_SUCCESS,
                                ConstantValue.VALUE_ACTION_NAVIGATIONMAP,
                                ConstantValue.VALUE_INTENT_ROUTE,
                                ConstantValue.RETURN_COMPLETE,
                                "",
                                root.merged_res.semantic_form.results[0].object.arrival,
                                root.merged_res.semantic_form.results[0].object.arrival,
                                root.merged_res.semantic_form.raw_text);
                    }
                } else {
                    funArrangeData(ConstantValue.VOICE_CODE_SUCCESS,
                            ConstantValue.VALUE_ACTION_NAVIGATIONPLANNING,
                            ConstantValue.VALUE_INTENT_ROUTE,
                            ConstantValue.RETURN_COMPLETE,
                            "",
                            root.merged_res.semantic_form.results[0].object.arrival,
                            root.merged_res.semantic_form.results[0].object.arrival,
                            root.merged_res.semantic_form.raw_text);

                }
                break;

            // An unknown map intent returns error -1 with every text empty, so the raw text is not
            // passed on.
            default:
                funArrangeData(ConstantValue.VOICE_CODE_ERROR,
                        "",
                        "",
                        ConstantValue.RETURN_COMPLETE,
                        "", "", "", "");
                break;
        }
    }

    //导航指令意图类型
    private void funValueDomainTypeNavigateInstruction(Root root) {

        // Only the first result's intent is read, and it is compared case-sensitively.
        switch (root.merged_res.semantic_form.results[0].intent) {
            case ConstantValue.VALUE_INTENT_ROUTE_HOME:  //跳转回家
                // With "导航" in the text, going home is reported as a navigation action with intent
                // route. Without it, the action is NAVIGATIONGOHOME with intent route_home. Both
                // carry "回家".
                if (root.merged_res.semantic_form.raw_text.contains("导航")) {
                    funArrangeData(ConstantValue.VOICE_CODE_SUCCESS,
                            ConstantValue.VALUE_ACTION_NAVIGATIONMAP_GOHOME,
                            ConstantValue.VALUE_INTENT_ROUTE,
                            ConstantValue.RETURN_COMPLETE, "", "回家", "回家",
                            root.merged_res.semantic_form.raw_text);
                } else {
                    funArrangeData(ConstantValue.VOICE_CODE_SUCCESS,
                            ConstantValue.VALUE_ACTION_NAVIGATIONGOHOME,
                            ConstantValue.VALUE_INTENT_ROUTE_HOME,
                            ConstantValue.RETURN_COMPLETE, "", "回家", "回家",
                            root.merged_res.semantic_form.raw_text);
                }

                break;
            case ConstantValue.VALUE_INTENT_ROUTE_WORK:  //跳转工作
                // A work route always becomes a planning action with fixed text "公司", whatever the
                // raw text says.
                funArrangeData(ConstantValue.VOICE_CODE_SUCCESS,
                        ConstantValue.VALUE_ACTION_NAVIGATIONPLANNINGCOMPANY,
                        ConstantValue.VALUE_INTENT_ROUTE_WORK,
                        ConstantValue.RETURN_COMPLETE, "", "公司", "公司",
                        root.merged_res.semantic_form.raw_text);
                break;
            default:
                // Unknown navigation intents still report success 0 and hand the raw text back as
                // NOIDENTIFY.
                funArrangeData(ConstantValue.VOICE_CODE_SUCCESS,
                        ConstantValue.VALUE_INTENT_NOIDENTIFY,
                        ConstantValue.VALUE_INTENT_NOIDENTIFY,
                        ConstantValue.RETURN_COMPLETE, "",
                        root.merged_res.semantic_form.raw_text,
                        root.merged_res.semantic_form.raw_text,
                        root.merged_res.semantic_form.raw_text);
                break;

        }
    }

    //音乐 声明类型
    private void funValueDomainTypeMusic(Root root) {
        // The intent is compared ignoring case, so "PLAY" matches too. Anything else becomes
        // NOIDENTIFY.
        if (root.merged_res.semantic_form.results[0].intent.equalsIgnoreCase(ConstantValue.VALUE_INTENT_PLAY)) {
            String intimeAction = null;
            String name = null;
            String musicInlanguage = null;
            String musicCountry = null;
            String musicByartist = null;
            String musicTag = null;
            String program = null;
            String _program = null;
            // Each field is read in its own try, so a missing object, a failed String cast or an
            // empty array leaves only that field null and the others are still read.
            try {
                intimeAction = (String) root.merged_res.semantic_form.results[0].object.type;
            } catch (Exception ignored) {
            }
            try {
                name = (String) root.merged_res.semantic_form.results[0].object.name;
            } catch (Exception ignored) {
            }

            try {
                program = root.merged_res.semantic_form.results[0].object.program;
                _program = root.merged_res.semantic_form.results[0].object._program;
            } catch (Exception ignored) {
            }
            try {
                musicInlanguage = root.merged_res.semantic_form.results[0].object.inlanguage;
            } catch (Exception ignored) {
            }
            try {
                musicCountry = root.merged_res.semantic_form.results[0].object.country;
            } catch (Exception ignored) {
            }
            try {
                musicByartist = root.merged_res.semantic_form.results[0].object.byartist[0];
            } catch (Exception ignored) {
            }
            try {
                musicTag = root.merged_res.semantic_form.results[0].object.tag[0];
            } catch (Exception ignored) {
            }

            // The branches are tested in order and give classType 0 for artist only, 1 for program
            // only, 2 for type only and 3 for anything else. Program is not checked in the artist
            // test, so an artist plus a program still gives 0.
            if (musicByartist != null && !musicByartist.equals("") && intimeAction == null &&
                    name == null && musicInlanguage == null && musicCountry == null && musicTag == null) {
                funArrangeData(ConstantValue.VOICE_CODE_SUCCESS,
                        ConstantValue.VALUE_ACTION_MUSIC,
                        ConstantValue.VALUE_INTENT_PLAY,
                        ConstantValue.RETURN_COMPLETE,
                        "", "", root.merged_res.semantic_form.raw_text,
                        root.merged_res.semantic_form.raw_text,
                        0, null, null,
                        null, null, null, musicByartist, null, null, null, null);
            } else if (program != null && !program.equals("") && intimeAction == null &&
                    name == null && musicInlanguage == null && musicCountry == null && musicByartist == null && musicTag == null) {
                // The test uses program, but the value sent is _program, which is read in the same
                // try block.
                funArrangeData(ConstantValue.VOICE_CODE_SUCCESS,
                        ConstantValue.VALUE_ACTION_MUSIC,
                        ConstantValue.VALUE_INTENT_PLAY,
                        ConstantValue.RETURN_COMPLETE,
                        "", "", root.merged_res.semantic_form.raw_text,
                        root.merged_res.semantic_form.raw_text,
                        1, null, null,
                        null, null, null, null, null, null, null, _program);
            } else if (intimeAction != null && !intimeAction.equals("") && name == null && musicInlanguage == null && musicCountry == null
                    && musicByartist == null && musicTag == null) {
                // Music type only: intimeAction is passed in the type slot with classType 2.
                funArrangeData(ConstantValue.VOICE_CODE_SUCCESS,
                        ConstantValue.VALUE_ACTION_MUSIC,
                        ConstantValue.VALUE_INTENT_PLAY,
                        ConstantValue.RETURN_COMPLETE,
                        "", "", root.merged_res.semantic_form.raw_text,
                        root.merged_res.semantic_form.raw_text,
                        2, null, null,
                        null, null, null, null, null, null, intimeAction, null);
            } else {
                // classType 3 carries name, language, first artist, first tag, country and type
                // together. Program is not passed in this case.
                funArrangeData(ConstantValue.VOICE_CODE_SUCCESS,
                        ConstantValue.VALUE_ACTION_MUSIC,
                        ConstantValue.VALUE_INTENT_PLAY,
                        ConstantValue.RETURN_COMPLETE,
                        "", "", root.merged_res.semantic_form.raw_text,
                        root.merged_res.semantic_form.raw_text,
                        3, name, null,
                        null, null, musicInlanguage, musicByartist, musicTag, musicCountry, intimeAction, null);
            }
        } else {
            // A non-play music intent is reported as NOIDENTIFY with success 0 and the raw text.
            funArrangeData(ConstantValue.VOICE_CODE_SUCCESS,
                    ConstantValue.VALUE_INTENT_NOIDENTIFY,
                    ConstantValue.VALUE_INTENT_NOIDENTIFY,
                    ConstantValue.RETURN_COMPLETE,
                    "", root.merged_res.semantic_form.raw_text,
                    root.merged_res.semantic_form.raw_text,
                    root.merged_res.semantic_form.raw_text);
        }
    }

    //播放器领域
    private void funValueDomainTypePlayer(Root root) {
        // The set intent is compared ignoring case. The two fields are each read in their own try,
        // so a missing object leaves them null.
        if (root.merged_res.semantic_form.results[0].intent.equalsIgnoreCase(ConstantValue.VALUE_INTENT_SET)) {
            String action_type = null;
            String mode = null;
            try {
                action_type = root.merged_res.semantic_form.results[0].object.action_type;
            } catch (Exception ignored) {
            }
            try {
                mode = root.merged_res.semantic_form.results[0].object.mode;
            } catch (Exception ignored) {
            }
            // Action type only gives classType 1, and mode only gives classType 0. When both or
            // neither are present, neither branch runs and nothing is sent for this utterance.
            if (action_type != null && !action_type.equals("") && mode == null) {
                funArrangeData(ConstantValue.VOICE_CODE_SUCCESS,
                        ConstantValue.VALUE_ACTION_PLAYER,
                        ConstantValue.VALUE_INTENT_SET,
                        ConstantValue.RETURN_COMPLETE,
                        "", "", root.merged_res.semantic_form.raw_text,
                        root.merged_res.semantic_form.raw_text,
                        1, null, null,
                        null, action_type);
            } else if (mode != null && !mode.equals("") && action_type == null) {
                funArrangeData(ConstantValue.VOICE_CODE_SUCCESS,
                        ConstantValue.VALUE_ACTION_PLAYER,
                        ConstantValue.VALUE_INTENT_SET,
                        ConstantValue.RETURN_COMPLETE,
                        "", "", root.merged_res.semantic_form.raw_text,
                        root.merged_res.semantic_form.raw_text,
                        0, null, null,
                        mode, null);
            }
        } else {
            funArrangeData(ConstantValue.VOICE_CODE_SUCCESS,
                    ConstantValue.VALUE_INTENT_NOIDENTIFY,
                    ConstantValue.VALUE_INTENT_NOIDENTIFY,
                    ConstantValue.RETURN_COMPLETE,
                    "", root.merged_res.semantic_form.raw_text,
                    root.merged_res.semantic_form.raw_text,
                    root.merged_res.semantic_form.raw_text);
        }
    }

    //电话声明类型
    private void funValueDomainTypeTelephone(Root root) {
        // The call intent is compared ignoring case. Name is cast to String inside a try, so a
        // non-string value leaves it null.
        if (root.merged_res.semantic_form.results[0].intent.equalsIgnoreCase(ConstantValue.VALUE_INTENT_CALL)) {
            String name = null;
            String number = null;
            try {
                name = (String) root.merged_res.semantic_form.results[0].object.name;
            } catch (Exception ignored) {
            }
            try {
                number = root.merged_res.semantic_form.results[0].object.number;
            } catch (Exception ignored) {
            }


            // Name only gives classType 0, and number only gives classType 1. With both or neither
            // present, no result is sent.
            if (name != null && !name.equals("") && number == null) {
                funArrangeData(ConstantValue.VOICE_CODE_SUCCESS,
                        ConstantValue.VALUE_ACTION_TELEPHONE,
                        ConstantValue.VALUE_INTENT_CALL,
                        ConstantValue.RETURN_COMPLETE,
                        "", "", root.merged_res.semantic_form.raw_text,
                        root.merged_res.semantic_form.raw_text,
                        0, name, null,
                        null, null, null, null, null, null, null, null);
            } else if (number != null && !number.equals("") && name == null) {
                funArrangeData(ConstantValue.VOICE_CODE_SUCCESS,
                        ConstantValue.VALUE_ACTION_TELEPHONE,
                        ConstantValue.VALUE_INTENT_CALL,
                        ConstantValue.RETURN_COMPLETE,
                        "", "", root.merged_res.semantic_form.raw_text,
                        root.merged_res.semantic_form.raw_text,
                        1, null, number,
                        null, null, null, null, null, null, null, null);
            }

        } else {
            funArrangeData(ConstantValue.VOICE_CODE_SUCCESS,
                    ConstantValue.VALUE_INTENT_NOIDENTIFY,
                    ConstantValue.VALUE_INTENT_NOIDENTIFY,
                    ConstantValue.RETURN_COMPLETE,
                    "", root.merged_res.semantic_form.raw_text,
                    root.merged_res.semantic_form.raw_text,
                    root.merged_res.semantic_form.raw_text);
        }
    }

    //语音识别 是否确认
    private void funVoiceTypeSureOrCancel(Root root){
        // With semantic results, only the first result's domain decides. Without results, keywords
        // in the raw text decide below.
        if (root.merged_res.semantic_form.results != null &&
                root.merged_res.semantic_form.results.length >= 1) {  //有结果
            switch (root.merged_res.semantic_form.results[0].domain) {
                case ConstantValue.VALUE_DOMAINTYPE_NAVIGATE_INSTRUCTION:  //导航指令
                    funValueDomainTypeNavigateInstructionSureOrCancel(root);
                    break;
                case ConstantValue.VALUE_DOMAINTYPE_INSTRUCTION:  //指令识别
                    funValueDomainTypeInstructionSureOrCancel(root);
                    break;
                case ConstantValue.VALUE_DOMAINTYPE_VEHICLE_INSTRUCTION:  //车辆指令识别
                    funValueDomainTypeVehicleInstructionSureOrCancel(root);
                    break;
                default:
                    // An unhandled domain returns NOSPEAK with error -1 but keeps the raw text in
                    // the return text.
                    funArrangeData(ConstantValue.VOICE_CODE_ERROR,
                            ConstantValue.VALUE_INTENT_NOSPEAK,
                            ConstantValue.VALUE_INTENT_NOSPEAK,
                            ConstantValue.RETURN_COMPLETE,
                            "", "", "", root.merged_res.semantic_form.raw_text);
                    break;

            }
        }else {
            // The negative check runs first, so "不导航" contains "不" and is reported as cancel
            // rather than sure.
            if (root.merged_res.semantic_form.raw_text.contains("不")||root.merged_res.semantic_form.raw_text.contains("否")){
                funArrangeData(ConstantValue.VOICE_CODE_SUCCESS,
                        ConstantValue.VALUE_ACTION_CANCEL,
                        ConstantValue.VALUE_INTENT_NO,
                        ConstantValue.RETURN_COMPLETE,
                        "", "", "", root.merged_res.semantic_form.raw_text);
            }else if (root.merged_res.semantic_form.raw_text.contains("导航")){
                // With no semantic result, text mentioning "导航" counts as a yes.
                funArrangeData(ConstantValue.VOICE_CODE_SUCCESS,
                        ConstantValue.VALUE_ACTION_SURE,
                        ConstantValue.VALUE_INTENT_YES,
                        ConstantValue.RETURN_COMPLETE,
                        "", "", "", root.merged_res.semantic_form.raw_text);
            }else {
                // Text with no matching keyword returns NOIDENTIFY with error -1.
                funArrangeData(ConstantValue.VOICE_CODE_ERROR,
                        ConstantValue.VALUE_INTENT_NOIDENTIFY,
                        ConstantValue.VALUE_INTENT_NOIDENTIFY,
                        ConstantValue.RETURN_COMPLETE,
                        "", "", "", root.merged_res.semantic_form.raw_text);
            }
        }
    }

    //是否领域 导航指令
    private void funValueDomainTypeNavigateInstructionSureOrCancel(Root root){
        // navigate maps to SURE and quit maps to CANCEL. Any other intent is NOIDENTIFY with error
        // -1.
        switch(root.merged_res.semantic_form.results[0].intent){
            case ConstantValue.VALUE_INTENT_NAVIGATE:
                funArrangeData(ConstantValue.VOICE_CODE_SUCCESS,
                        ConstantValue.VALUE_ACTION_SURE,
                        ConstantValue.VALUE_INTENT_NAVIGATE,
                        ConstantValue.RETURN_COMPLETE,
                        "", "", "", root.merged_res.semantic_form.raw_text);
                break;
            case ConstantValue.VALUE_INTENT_QUIT:
                funArrangeData(ConstantValue.VOICE_CODE_SUCCESS,
                        ConstantValue.VALUE_ACTION_CANCEL,
                        ConstantValue.VALUE_INTENT_QUIT,
                        ConstantValue.RETURN_COMPLETE,
                        "", "", "", root.merged_res.semantic_form.raw_text);
                break;
            default:
                funArrangeData(ConstantValue.VOICE_CODE_ERROR,
                        ConstantValue.VALUE_INTENT_NOIDENTIFY,
                        ConstantValue.VALUE_INTENT_NOIDENTIFY,
                        ConstantValue.RETURN_COMPLETE,
                        "", "", "", root.merged_res.semantic_form.raw_text);
                break;
        }
    }
    //是否领域 指令识别
    private void funValueDomainTypeInstructionSureOrCancel(Root root){
        // Intents yes, quit and no map to SURE, CANCEL and CANCEL. The intent field still keeps
        // the exact reply.
        switch(root.merged_res.semantic_form.results[0].intent){
            case ConstantValue.VALUE_INTENT_YES:
                funArrangeData(ConstantValue.VOICE_CODE_SUCCESS,
                        ConstantValue.VALUE_ACTION_SURE,
                        ConstantValue.VALUE_INTENT_YES,
                        ConstantValue.RETURN_COMPLETE,
                        "", "", "", root.merged_res.semantic_form.raw_text);
                break;
            case ConstantValue.VALUE_INTENT_QUIT:
                funArrangeData(ConstantValue.VOICE_CODE_SUCCESS,
                        ConstantValue.VALUE_ACTION_CANCEL,
                        ConstantValue.VALUE_INTENT_QUIT,
                        ConstantValue.RETURN_COMPLETE,
                        "", "", "", root.merged_res.semantic_form.raw_text);
                break;
            case ConstantValue.VALUE_INTENT_NO:
                funArrangeData(ConstantValue.VOICE_CODE_SUCCESS,
                        ConstantValue.VALUE_ACTION_CANCEL,
                        ConstantValue.VALUE_INTENT_NO,
                        ConstantValue.RETURN_COMPLETE,
                        "", "", "", root.merged_res.semantic_form.raw_text);
                break;
            default:
                funArrangeData(ConstantValue.VOICE_CODE_ERROR,
                        ConstantValue.VALUE_INTENT_NOIDENTIFY,
                        ConstantValue.VALUE_INTENT_NOIDENTIFY,
                        ConstantValue.RETURN_COMPLETE,
                        "", "", "", root.merged_res.semantic_form.raw_text);
                break;
        }
    }
    //是否领域 车辆指令识别
    private void funValueDomainTypeVehicleInstructionSureOrCancel(Root root){
        // For vehicle commands, open counts as confirmation and close as cancellation.
        switch(root.merged_res.semantic_form.results[0].intent){
            case ConstantValue.VALUE_INTENT_OPEN:
                funArrangeData(ConstantValue.VOICE_CODE_SUCCESS,
                        ConstantValue.VALUE_ACTION_SURE,
                        ConstantValue.VALUE_INTENT_OPEN,
                        ConstantValue.RETURN_COMPLETE,
                        "", "", "", root.merged_res.semantic_form.raw_text);
                break;
            case ConstantValue.VALUE_INTENT_CLOSE:
                funArrangeData(ConstantValue.VOICE_CODE_SUCCESS,
                        ConstantValue.VALUE_ACTION_CANCEL,
                        ConstantValue.VALUE_INTENT_CLOSE,
                        ConstantValue.RETURN_COMPLETE,
                        "", "", "", root.merged_res.semantic_form.raw_text);
                break;
            default:
                funArrangeData(ConstantValue.VOICE_CODE_ERROR,
                        ConstantValue.VALUE_INTENT_NOIDENTIFY,
                        ConstantValue.VALUE_INTENT_NOIDENTIFY,
                        ConstantValue.RETURN_COMPLETE,
                        "", "", "", root.merged_res.semantic_form.raw_text);
                break;
        }
    }

    //语音识别 选择
    private void funVoiceTypeSelect(Root root){
        // Only the instruction domain is accepted. Any other domain, or no results at all, returns
        // NOSPEAK with error -1 and every text empty.
        if (root.merged_res.semantic_form.results != null &&
                root.merged_res.semantic_form.results.length >= 1) {  //有结果
            String domain=root.merged_res.semantic_form.results[0].domain;
            if (domain.equals(ConstantValue.VALUE_DOMAINTYPE_INSTRUCTION)){
                String intent=root.merged_res.semantic_form.results[0].intent;
                // Substring matching is used, so any intent containing "select" counts. It is
                // tested before next and back.
                if (intent.contains(ConstantValue.VALUE_INTENT_SELECT)){
                    // The chosen option value becomes end station and question text.
                    funArrangeData(ConstantValue.VOICE_CODE_SUCCESS,
                            ConstantValue.VALUE_ACTION_RETURN_COUNT,
                            ConstantValue.VALUE_INTENT_SELECT,
                            ConstantValue.RETURN_COMPLETE,
                            "", root.merged_res.semantic_form.results[0].object.option,
                            root.merged_res.semantic_form.results[0].object.option,
                            root.merged_res.semantic_form.raw_text);
                }else if (intent.contains(ConstantValue.VALUE_INTENT_NEXT)){
                    // Page-turn results carry fixed text instead of anything read from the object.
                    funArrangeData(ConstantValue.VOICE_CODE_SUCCESS,
                            ConstantValue.VALUE_ACTION_NEXT,
                            ConstantValue.VALUE_INTENT_NEXT,
                            ConstantValue.RETURN_COMPLETE,
                            "", "下一页", "下一页",
                            root.merged_res.semantic_form.raw_text);
                }else if (intent.contains(ConstantValue.VALUE_INTENT_BACK)){
                    funArrangeData(ConstantValue.VOICE_CODE_SUCCESS,
                            ConstantValue.VALUE_ACTION_PRO,
                            ConstantValue.VALUE_INTENT_BACK,
                            ConstantValue.RETURN_COMPLETE,
                            "", "上一页", "上一页",
                            root.merged_res.semantic_form.raw_text);
                }else {
                    // An instruction intent that is not select, next or back drops the raw text
                    // and returns NOSPEAK.
                    funArrangeData(ConstantValue.VOICE_CODE_ERROR,
                            ConstantValue.VALUE_INTENT_NOSPEAK,
                            ConstantValue.VALUE_INTENT_NOSPEAK,
                            ConstantValue.RETURN_COMPLETE,
                            "", "", "", "");
                }

            }else {
                funArrangeData(ConstantValue.VOICE_CODE_ERROR,
                        ConstantValue.VALUE_INTENT_NOSPEAK,
                        ConstantValue.VALUE_INTENT_NOSPEAK,
                        ConstantValue.RETURN_COMPLETE,
                        "", "", "", "");
            }

        }else {
            funArrangeData(ConstantValue.VOICE_CODE_ERROR,
                    ConstantValue.VALUE_INTENT_NOSPEAK,
                    ConstantValue.VALUE_INTENT_NOSPEAK,
                    ConstantValue.RETURN_COMPLETE,
                    "", "", "", "");
        }
    }

    //语音识别 搜索词汇
    private void funVoiceTypeWord(Root root){
        // Passes the whole raw text as the search term without looking at domain or intent, so any
        // utterance in this mode counts as a successful search.
        funArrangeData(ConstantValue.VOICE_CODE_SUCCESS,
                ConstantValue.VALUE_ACTION_SEARCH_MUSIC,
                ConstantValue.VALUE_INTENT_SEARCH_MUSIC,
                ConstantValue.RETURN_COMPLETE,
                "", "", "",root.merged_res.semantic_form.raw_text);
    }





    //显示处理结果
    private void funArrangeData(int errorCode,
                                String action,
                                String intent,
                                String returnType,
                                String chStartStation,
                                String chEndStation,
                                String chQuestionText,
                                String chReturnText) {
        // The short form used by most routers. It sets classType to -1 and leaves every extra
        // field null.
        funArrangeData(errorCode,action,intent,returnType,chStartStation,chEndStation,chQuestionText,chReturnText, -1, null, null, null, null);
    }

    private void funArrangeData(int errorCode,
                                String action,
                                String intent,
                                String returnType,
                                String chStartStation,
                                String chEndStation,
                                String chQuestionText,
                                String chReturnText,
                                int classTyle,
                                String name,
                                String number,
                                String mode,
                                String actionType){
        // The middle form used for player and telephone results. The music fields are passed as
        // null.
        funArrangeData(errorCode,action,intent,returnType,chStartStation,chEndStation,chQuestionText,chReturnText, classTyle, name, number, mode, actionType, null, null, null, null, null, null);

    }

    private void funArrangeData(int errorCode,
                                String action,
                                String intent,
                                String returnType,
                                String chStartStation,
                                String chEndStation,
                                String chQuestionText,
                                String chReturnText,
                                int classTyle,
                                String name,
                                String number,
                                String mode,
                                String actionType,
                                String inlanguage,
                                String byartist,
                                String tag,
                                String country,
                                String type,
                                String program){
        // A new object is built for each result, unlike the two shared instances used for
        // word-by-word text and finish errors.
        ResponseResult responseResult=new ResponseResult();
        responseResult.setErrorCode(errorCode);
        responseResult.setAction(action);
        responseResult.setIntent(intent);
        responseResult.setReturnType(returnType);
        responseResult.setStartStation(chStartStation);
        responseResult.setEndStation(chEndStation);
        responseResult.setQuestionText(chQuestionText);
        responseResult.setReturnText(chReturnText);
        responseResult.setClassType(classTyle);
        responseResult.setName(name);
        // The same name is written to both name accessors, and the number to both number accessors
        // below.
        responseResult.set_name(name);
        responseResult.setNumber(number);
        responseResult.set_number(number);
        responseResult.setMode(mode);
        responseResult.setAction_type(actionType);
        responseResult.setInlanguage(inlanguage);
        responseResult.setByartist(byartist);
        responseResult.setTag(tag);
        responseResult.setCountry(country);
        responseResult.setType(type);
        responseResult.setProgram(program);
        // Called without a null check, so every routed result requires callBackIflytekSDK to be
        // set.
        callBackIflytekSDK.responseSearchingStation(responseResult);
    }


    /**
     * Declared as an inner class, yet its fields are compile-time constants, which is why the
     * routers can use them as switch case labels.
     */
    public class ConstantValue{
        //定义语音识别 返回类型
        public static final int VOICE_TYPE_PHONE = 1;  //电话
        /**
         * Has the same value, 1, as VOICE_TYPE_PHONE. It is compared only with stopType and
         * stopSpeakType, never with iType.
         */
        public static final int VOICE_TYPE_STOP_NO_RESULT=1;  //停止录音无返回结果
        public static final int VOICE_TYPE_SURE_OR_CANCEL = 2;  //是否
        public static final int VOICE_TYPE_SELECT = 4;  //选择
        /**
         * Only 1, 2, 4 and 7 have handlers in onEvent. Other values passed to startUnderstanding
         * reach the NOSPEAK default.
         */
        public static final int VOICE_TYPE_WORD = 7;  //搜索词汇

        //定义语音识别 返回码
        public static final int VOICE_CODE_SUCCESS = 0;  //成功
        /**
         * Error code -1 is also the value the class uses for "unset" in its type fields.
         */
        public static final int VOICE_CODE_ERROR = -1;  //失败


        //返回领域类型
        public static final String VALUE_DOMAINTYPE_NAVIGATE_INSTRUCTION = "navigate_instruction";//导航指令识别类型
        public static final String VALUE_DOMAINTYPE_VEHICLE_INSTRUCTION = "vehicle_instruction";//车辆指令识别类型
        public static final String VALUE_DOMAINTYPE_INSTRUCTION = "instruction";//指令识别类型
        public static final String VALUE_DOMAINTYPE_MAP = "map";//地图识别类型
        public static final String VALUE_DOMAINTYPE_TELEPHONE = "telephone";//电话识别类型
        public static final String VALUE_DOMAINTYPE_PLAYER = "player";//播放器识别类型
        public static final String VALUE_DOMAINTYPE_MUSIC = "music";//音乐识别类型

        //返回 意图类型
        public static final String VALUE_INTENT_YES = "yes"; //是
        public static final String VALUE_INTENT_NO = "no"; //不
        public static final String VALUE_INTENT_QUIT = "quit"; //退出
        public static final String VALUE_INTENT_OPEN = "open"; //打开
        public static final String VALUE_INTENT_CLOSE = "close"; //关闭
        public static final String VALUE_INTENT_POI = "poi"; //地点查询
        public static final String VALUE_INTENT_NEARBY = "nearby"; //附近查询
        public static final String VALUE_INTENT_ROUTE = "route"; //跳转页面
        public static final String VALUE_INTENT_ROUTE_HOME = "route_home"; //跳转回家
        public static final String VALUE_INTENT_ROUTE_WORK = "route_work"; //跳转工作
        public static final String VALUE_INTENT_SELECT = "select"; //选择
        /**
         * Has the same text, "SEARCHMUSIC", as VALUE_ACTION_SEARCH_MUSIC. Search-word results
         * therefore carry identical action and intent.
         */
        public static final String VALUE_INTENT_SEARCH_MUSIC = "SEARCHMUSIC"; //搜索音乐
        public static final String VALUE_INTENT_PLAY = "play"; //播放
        public static final String VALUE_INTENT_CALL = "call"; //打电话
        public static final String VALUE_INTENT_SAYHELLO = "SAYHELLO"; //打招呼
        public static final String VALUE_INTENT_NEXT = "next"; //下一页
        public static final String VALUE_INTENT_BACK = "back"; //上一页
        public static final String VALUE_INTENT_SET = "set";  //设置
        public static final String VALUE_INTENT_NAVIGATE = "navigate";  //导航
        public static final String VALUE_INTENT_WHOAREYOU = "WhoAreYou";  //你是谁
        public static final String VALUE_INTENT_NOIDENTIFY = "NOIDENTIFY";  //识别不了
        public static final String VALUE_INTENT_NOSPEAK = "NOSPEAK";  //没有讲话或者解析错误


        //自定义 动作类型  action
        public static final String VALUE_ACTION_SURE = "SURE"; //自定义类型 确认
        public static final String VALUE_ACTION_CANCEL = "CANCEL"; //自定义类型 取消
        public static final String VALUE_ACTION_SEARCHSTATION = "SEARCHSTATION";  //自定义类型 查找地点
        public static final String VALUE_ACTION_NEARBYSEARCHSTATION = "NEARBYSEARCHSTATION";  //自定义类型 附近查找
        public static final String VALUE_ACTION_NAVIGATIONPLANNING = "NAVIGATIONPLANNING";  //自定义类型 规划路径
        public static final String VALUE_ACTION_NAVIGATIONMAP = "NAVIGATIONMAP";  //自定义类型 导航地点
        public static final String VALUE_ACTION_NAVIGATIONMAP_COMPANY = "NAVIGATIONMAP_COMPANY";  //自定义类型 导航公司
        public static final String VALUE_ACTION_NAVIGATIONMAP_GOHOME = "NAVIGATIONMAP_GOHOME";  //自定义类型 导航回家
        public static final String VALUE_ACTION_NAVIGATIONPLANNINGCOMPANY = "NAVIGATIONPLANNINGCOMPANY";  //自定义类型 规划去公司
        public static final String VALUE_ACTION_NAVIGATIONGOHOME = "NAVIGATIONGOHOME";  //自定义类型 规划去回家
        public static final String VALUE_ACTION_SAYHELLO = "SAYHELLO";  //自定义类型 打招呼
        public static final String VALUE_ACTION_NOIDENTIFY = "NOIDENTIFY";  //自定义类型 识别不了
        public static final String VALUE_ACTION_SEARCH_MUSIC = "SEARCHMUSIC";  //自定义类型 搜索音乐
        public static final String VALUE_ACTION_TELEPHONE = "telephone";  //自定义类型 打电话
        public static final String VALUE_ACTION_PLAYER = "player";  //自定义类型 播放器
        public static final String VALUE_ACTION_MUSIC = "music";  //自定义类型 播放音乐
        public static final String VALUE_ACTION_RETURN_COUNT = "RETURNCOUNT";  //自定义类型 选择第几个
        public static final String VALUE_ACTION_NOSPEAK = "NOSPEAK";  //自定义类型 没有讲话或者解析错误
        public static final String VALUE_ACTION_NEXT = "NEXT";  //自定义类型 下一页
        public static final String VALUE_ACTION_PRO = "PRO";  //自定义类型 上一页



        //自定义返回类型  returnType
        public static final String RETURN_COMPLETE = "returncomplete";//完整返回
        public static final String RETURN_WORD_FOR_WORD = "returnwordforword";//逐字返回
    }
}
