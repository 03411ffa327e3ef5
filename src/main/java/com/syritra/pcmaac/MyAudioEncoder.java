/*
 * Records microphone PCM, encodes it to AAC and hands out each encoded frame with an ADTS header
 * in front. startEncoder builds the AudioRecord and encoder on the caller's thread, calls
 * encodePrepare and starts the recording thread. That thread reads PCM blocks, reports each
 * block's level through volumeUpDown, queues the block into the encoder and drains every ready
 * frame to callback.encode. stopEncoder only clears running. The thread then releases the recorder
 * and codec, calls encodeEnd, and clears thread under the monitor with notifyAll, which wakes a
 * startEncoder waiting for the previous session to finish.
 */
package com.syritra.pcmaac;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaRecorder;
import android.util.Log;

import java.nio.ByteBuffer;

/**
 * AudioRecord (16-bit PCM) into a MediaCodec AAC encoder; each frame it gives goes to the callback
 * with its ADTS header, and each PCM block's loudness goes to volumeUpDown.
 */
public class MyAudioEncoder extends AudioEncoder {
    private static final String TAG = "MyAudioEncoder";
    /**
     * This is the input dequeue's wait: 10 ms, in microseconds. The output dequeue does not wait.
     */
    private static final long TIMEOUT_US = 10000;

    private final EncoderCallback callback;
    private final AACHelper aacHelper = new AACHelper();
    /**
     * stopEncoder writes this from any thread without the lock, and the loop polls it.
     */
    private volatile boolean running;
    /**
     * audioRecord and codec belong to one session: startEncoder sets them and release nulls them.
     */
    private AudioRecord audioRecord;
    private MediaCodec codec;
    private int bufferSize;
    /** The recording thread, until it has released what it used and said encodeEnd. */
    private Thread thread;

    public MyAudioEncoder(EncoderCallback callback) {
        this.callback = callback;
    }

    @Override
    public synchronized void startEncoder() {
        if (running) {
            return;
        }
        // A session stopped a moment ago may still be in its loop: it ends before this one starts.
        while (thread != null) {
            try {
                // wait gives up the monitor, so the ending loop can enter its synchronized block,
                // clear thread and notify.
                wait();
            } catch (InterruptedException e) {
                // If the wait is interrupted, the interrupt status is restored and nothing starts.
                Thread.currentThread().interrupt();
                return;
            }
        }
        // The same size serves the recorder buffer, the encoder's KEY_MAX_INPUT_SIZE and the
        // loop's read array, and it is at least 2048 bytes: a minimum of 640 becomes 2048.
        bufferSize = Math.max(AudioRecord.getMinBufferSize(aacParam.sampleRate, aacParam.channelIn,
                AudioFormat.ENCODING_PCM_16BIT), 2048);
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, aacParam.sampleRate, aacParam.channelIn,
                AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        try {
            audioRecord.startRecording();
            MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, aacParam.sampleRate,
                    aacParam.channelCount);
            format.setInteger(MediaFormat.KEY_AAC_PROFILE, profile());
            format.setInteger(MediaFormat.KEY_BIT_RATE, 64000);
            format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, bufferSize);
            codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            codec.start();
        } catch (Exception e) {
            // release frees whatever was built before the failure. running is still false, so a
            // later startEncoder can try again.
            release();
            throw new IllegalStateException("cannot start the AAC recorder", e);
        }
        running = true;
        // Runs before the thread exists, so encodePrepare comes before every volumeUpDown and
        // encode call.
        callback.encodePrepare();
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                loop();
            }
        }, TAG);
        thread.start();
    }

    @Override
    public void stopEncoder() {
        running = false;
    }

    private int profile() {
        // Both the codec configuration and every ADTS header use this value, so the two agree; 0
        // or below means AAC LC.
        return aacParam.aacProfile > 0 ? aacParam.aacProfile : MediaCodecInfo.CodecProfileLevel.AACObjectLC;
    }

    private void loop() {
        byte[] pcm = new byte[bufferSize];
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        try {
            while (running) {
                // Only a positive count is used. Zero or an error code skips to draining.
                int read = audioRecord.read(pcm, 0, pcm.length);
                if (read > 0) {
                    callback.volumeUpDown(decibels(pcm, read));
                    int in = codec.dequeueInputBuffer(TIMEOUT_US);
                    if (in >= 0) {
                        ByteBuffer input = codec.getInputBuffer(in);
                        input.clear();
                        // If the block is larger than the input buffer's room, only what fits is
                        // queued.
                        int size = Math.min(read, input.remaining());
                        input.put(pcm, 0, size);
                        // The presentation time is System.nanoTime converted to microseconds.
                        codec.queueInputBuffer(in, 0, size, System.nanoTime() / 1000, 0);
                    }
                }
                int out;
                // Drains without waiting, and stops as soon as running clears.
                while (running && (out = codec.dequeueOutputBuffer(info, 0)) >= 0) {
                    // Codec-specific data is not audio and is not sent on; the ADTS header added
                    // to each frame carries the profile, frequency index and channel configuration
                    // instead.
                    if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0) {
                        byte[] raw = new byte[info.size];
                        ByteBuffer output = codec.getOutputBuffer(out);
                        output.position(info.offset);
                        output.get(raw);
                        callback.encode(aacHelper.addADTSHeader(raw, profile(), aacParam.freqIndex, aacParam.channelConfig));
                    }
                    codec.releaseOutputBuffer(out, false);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "recording stopped", e);
        } finally {
            // The order matters: release, then encodeEnd, then clear thread and notify. A waiting
            // startEncoder therefore resumes only after the old session has freed the microphone
            // and codec.
            running = false;
            release();
            callback.encodeEnd();
            synchronized (this) {
                thread = null;
                notifyAll();
            }
        }
    }

    /**
     * Synchronized and reentrant: startEncoder calls it while holding the monitor, and the loop
     * calls it without holding it.
     */
    private synchronized void release() {
        if (audioRecord != null) {
            try {
                audioRecord.stop();
            } catch (IllegalStateException ignored) {
            }
            audioRecord.release();
            audioRecord = null;
        }
        if (codec != null) {
            try {
                codec.stop();
            } catch (IllegalStateException ignored) {
            }
            codec.release();
            codec = null;
        }
    }

    /**
     * Level of 16-bit little-endian PCM in dB below full scale.
     */
    private static int decibels(byte[] pcm, int length) {
        double sum = 0;
        int samples = length / 2;
        for (int i = 0; i + 1 < length; i += 2) {
            // The high byte is sign-extended by the shift, then joined with the unsigned low byte.
            // For example, 0x9C and 0xFF give -100.
            short sample = (short) ((pcm[i] & 0xFF) | (pcm[i + 1] << 8));
            sum += (double) sample * sample;
        }
        // An odd trailing byte is skipped by the loop and is not counted in samples.
        double rms = samples == 0 ? 0 : Math.sqrt(sum / samples);
        // A level of silence is -100. For samples of ±100, rms is 100 and 20·log10(100/32768) ≈
        // -50.3, which the cast cuts to -50; full scale gives 0.
        return rms < 1 ? -100 : (int) (20 * Math.log10(rms / 32768.0));
    }
}
