package com.neusoft.sdk.iflytek.iflyteksdk;

import com.neusoft.sdk.iflytek.iflyteksdk.bean.ResponseResult;

/**
 * IflytekSDK's results: understanding (word by word, complete, or an error code), the end of a
 * spoken text (0, or the engine's error code) and its progress.
 */
public interface CallBackIflytekSDK {

    void responseSearchingStation(ResponseResult responseResult);

    void responseStartSpeaking(int responseResult);

    void responseSpeechProgressChanged(String utteranceId, int progress);
}
