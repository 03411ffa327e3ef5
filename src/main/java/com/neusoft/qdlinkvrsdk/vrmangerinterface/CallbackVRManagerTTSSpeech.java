/*
 * Speech-playback listener with start, progress, finish and error callbacks keyed by utteranceId;
 * error details arrive in the Baidu SpeechError.
 */
package com.neusoft.qdlinkvrsdk.vrmangerinterface;

import com.baidu.tts.client.SpeechError;

public interface CallbackVRManagerTTSSpeech {
    public abstract void ttsOnSpeechFinish(String utteranceId) ;

    public abstract void ttsOnError(String utteranceId, SpeechError speechError) ;

    public  void ttsOnSpeechStart(String utteranceId);

    public  void ttsOnSpeechProgressChanged(String utteranceId, int progress) ;


}
