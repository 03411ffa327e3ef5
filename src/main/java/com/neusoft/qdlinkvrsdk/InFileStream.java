package com.neusoft.qdlinkvrsdk;

import java.io.InputStream;

/**
 * Source of the car's PCM for the recogniser. QDLinkVRSDK.startPCMUnderstanding names
 * create16kStream in its "infile" parameter, so the engine calls it by this exact name.
 */
public class InFileStream {

    private static InputStream is;

    /**
     * Keeps the latest chunk handed over by the car link; the same chunk is queued in
     * FileAudioInputStream.videoList.
     */
    public static void setInputStream(InputStream inputStream) {
        is = inputStream;
    }

    /**
     * The whole car stream from the queued chunks on; the latest chunk alone when the queue is
     * gone.
     */
    public static InputStream create16kStream() {
        if (FileAudioInputStream.videoList == null) {
            return is;
        }
        return new FileAudioInputStream();
    }
}
