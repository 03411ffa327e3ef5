package com.neusoft.qdlinkvrsdk;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The car's microphone PCM (16 kHz, 16 bit, mono) as one stream: the chunks queued in videoList
 * are read in order, each dropped once it is used up. While the car is still sending
 * (QDLinkVRManager.isSpeechStart) an empty queue waits for the next chunk; otherwise it ends the
 * stream.
 */
public class FileAudioInputStream extends InputStream {

    public static List<InputStream> videoList = new CopyOnWriteArrayList<>();

    @Override
    public int read() throws IOException {
        byte[] one = new byte[1];
        return read(one, 0, 1) == 1 ? one[0] & 0xff : -1;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        while (true) {
            if (!videoList.isEmpty()) {
                InputStream head = videoList.get(0);
                int n = head.read(b, off, len);
                if (n > 0) {
                    return n;
                }
                videoList.remove(head);
            } else if (QDLinkVRManager.isSpeechStart) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    return -1;
                }
            } else {
                return -1;
            }
        }
    }
}
