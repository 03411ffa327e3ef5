package com.neusoft.qdaudio;

/**
 * EventBus message asking the car to start (true) or stop (false) sending its microphone PCM.
 * Posted by QDLinkVRManager and VoiceControlView, handled by MyLocationService.
 */
public class CarPcmBean {

    private boolean start;

    public CarPcmBean(boolean start) {
        this.start = start;
    }

    public boolean isStart() {
        return start;
    }
}
