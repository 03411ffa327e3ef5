package com.neusoft.sdk.iflytek.iflyteksdk;

import com.neusoft.qdlinkvrsdk.vrinterface.CallbackQDLinkWakeUp;

/**
 * IflytekSDK's name for the wake-up callback; the same four methods as CallbackQDLinkWakeUp.
 */
public interface CallbackWakeUp extends CallbackQDLinkWakeUp {
}
