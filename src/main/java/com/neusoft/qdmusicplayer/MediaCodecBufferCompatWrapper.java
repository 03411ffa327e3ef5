/*
 * Hides which MediaCodec buffer API the platform offers: old levels read from arrays fetched once
 * at construction, newer levels ask the codec for each index.
 */
package com.neusoft.qdmusicplayer;

import android.media.MediaCodec;
import android.os.Build;

import java.nio.ByteBuffer;

public class MediaCodecBufferCompatWrapper {
    private final MediaCodec mMediaCodec;
    private final ByteBuffer[] mInputBuffers;
    private final ByteBuffer[] mOutputBuffers;

    public MediaCodecBufferCompatWrapper(MediaCodec mediaCodec) {
        mMediaCodec = mediaCodec;
        // Above 21 the arrays stay null, so the getters must keep their >= 21 check to avoid
        // reaching them.
        if (Build.VERSION.SDK_INT <= 21) {
            mInputBuffers = mediaCodec.getInputBuffers();
            mOutputBuffers = mediaCodec.getOutputBuffers();
        } else {
            mInputBuffers = mOutputBuffers = null;
        }
    }

    public ByteBuffer getInputBuffer(int index) {
        // At exactly 21 both apply: arrays were cached, yet this per-index call is used.
        if (Build.VERSION.SDK_INT >= 21) {
            return mMediaCodec.getInputBuffer(index);
        }
        return mInputBuffers[index];
    }

    public ByteBuffer getOutputBuffer(int index) {
        if (Build.VERSION.SDK_INT >= 21) {
            return mMediaCodec.getOutputBuffer(index);
        }
        return mOutputBuffers[index];
    }
}
