package com.neusoft.qdlinkvrsdk.vrinterface;

import com.baidu.tts.client.SpeechError;

/**
 * Callbacks follow the synthesize-then-play sequence of one utterance. Audio in
 * onSynthesizeDataArrived is 16 kHz, 2-byte, mono PCM, so one second of speech is 16000 × 2 × 1 =
 * 32000 bytes. Progress counts characters, not bytes.
 */
public interface CallbackQDLinkSpeechSync {

    /**
     * 合成正常结束（完成所有合成、播放），每句播放正常结束如果需要知道每句的播放结束，可以通过SpeechSynthesizerListener.onSpeechFinish获知。
     *
     * @param utteranceId 缺省utteranceId为"0"
     */
    public abstract void onSpeechFinish(String utteranceId);

    /**
     * 当合成或者播放过程中出错时回调此接口
     *
     * @param utteranceId 缺省utteranceId为"0"
     * @param speechError 包含错误码和错误信息
     */
    public abstract void onError(String utteranceId, SpeechError speechError);

    /**
     * 合成并播放开始
     *
     * @param utteranceId 缺省utteranceId为"0"
     */
    public void onSpeechStart(String utteranceId);

    /**
     * 播放进度回调接口，分多次回调
     *
     * @param utteranceId 缺省utteranceId为"0"
     * @param progress    如合成“百度语音问题”, 限设备性能，该回调可能会在合成开始后一段时间才开始 progress肯定是从0开始，每次回调变大，比如回调到了5， 那么 “百”、“度”这两个字已经听完了
     */
    public void onSpeechProgressChanged(String utteranceId, int progress);

    /**
     * 合成开始
     *
     * @param utteranceId 缺省utteranceId为"0"
     */
    public void onSynthesizeStart(String utteranceId);

    /**
     * 合成正在进行时的回调
     *
     * @param utteranceId 缺省utteranceId为"0"
     * @param audioData   合成的音频数据。该音频数据是采样率为16K，2字节精度，单声道的PCM数据。
     * @param progress    如合成“百度语音问题”, 0-4对应于“百度语音问”，progress为4,代表"百度语音问"已经合成完毕，下一个合成的是"题"。
     */
    public void onSynthesizeDataArrived(String utteranceId, byte[] audioData, int progress, int engineType);

    /**
     * 合成正常结束，每句合成正常结束都会回调，如果过程中出错，则回调onError，不再回调此接口
     *
     * @param utteranceId 缺省utteranceId为"0"
     */
    public void onSynthesizeFinish(String utteranceId);

}
