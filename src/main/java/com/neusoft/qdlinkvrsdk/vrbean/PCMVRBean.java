package com.neusoft.qdlinkvrsdk.vrbean;

/**
 * EventBus message: a chunk of car PCM has been queued in FileAudioInputStream.videoList, so
 * understanding from the car stream may start.
 */
public class PCMVRBean {
}
