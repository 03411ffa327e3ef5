/*
 * Keeps a single static car-side stop callback, which QDLinkVRSDK reads whenever recognition stops
 * while listenType is CAR_LISTEN.
 */
package com.neusoft.qdlinkvrsdk;

import com.neusoft.qdlinkvrsdk.vrinterface.CallBackCarStopUnderstanding;

public class VoiceUtils {

    /**
     * Public and static, so it can also be assigned directly; the last value set is shared by all
     * callers.
     */
    public static CallBackCarStopUnderstanding callBackCarStopUnderstanding;


    public static CallBackCarStopUnderstanding getCallBackCarStopUnderstanding(){
        return callBackCarStopUnderstanding;
    }

    public  static void  setCallBackCarStopUnderstanding(CallBackCarStopUnderstanding callBackCarStopUnderstanding){
        VoiceUtils.callBackCarStopUnderstanding = callBackCarStopUnderstanding;
    }

}
