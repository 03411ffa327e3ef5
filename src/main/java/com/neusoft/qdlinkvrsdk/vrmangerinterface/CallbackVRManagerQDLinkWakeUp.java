/*
 * Same method set as CallbackQDLinkWakeUp, so one class with identical signatures can implement
 * both.
 */
package com.neusoft.qdlinkvrsdk.vrmangerinterface;

import com.neusoft.qdlinkvrsdk.vrbean.WakeUpResult;

public interface CallbackVRManagerQDLinkWakeUp {
    void onSuccess(String word, WakeUpResult result);

    void onStop();

    void onError(int errorCode, String errorMessge, WakeUpResult result);

    void onASrAudio(byte[] data, int offset, int length);
}
