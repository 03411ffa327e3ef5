/*
 * Wake-up listener: success brings the heard word and WakeUpResult, errors bring code and message,
 * and audio arrives as byte slices.
 */
package com.neusoft.qdlinkvrsdk.vrinterface;

import com.neusoft.qdlinkvrsdk.vrbean.WakeUpResult;

public interface CallbackQDLinkWakeUp {

    void onSuccess(String word, WakeUpResult result);

    void onStop();

    void onError(int errorCode, String errorMessge, WakeUpResult result);

    void onASrAudio(byte[] data, int offset, int length);
}
