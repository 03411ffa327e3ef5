/*
 * Plays an ADTS AAC stream on a worker thread that startDecoder starts and stopDecoder stops. The
 * thread reads one header to choose the sample rate and channels, and configures a MediaCodec AAC
 * decoder and a streaming 16-bit AudioTrack to match. It then repeats three steps: read a frame,
 * queue it, and write whatever PCM is ready. When the frames run out it drains the decoder to its
 * end. The running and thread fields are shared between the caller and the loop, and the loop goes
 * on only while both still point at it. Whatever the way out, the codec and track are released and
 * frameRead.readFrameEnd is told why.
 */
package com.syritra.pcmaac;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Log;

import java.nio.ByteBuffer;

/**
 * ADTS frames from a FrameRead into a MediaCodec AAC decoder, and its PCM into an AudioTrack.
 * The stream's first header sets the rate and channels; the AacParam given is the fallback.
 */
public class MyAudioDecoder extends AudioDecoder {
    private static final String TAG = "MyAudioDecoder";
    /**
     * Dequeue timeouts are in microseconds, so 10,000 is a 10 ms wait for each dequeue.
     */
    private static final long TIMEOUT_US = 10000;

    private final FrameRead frameRead;
    /**
     * The loop thread reads these without the lock; startDecoder and stopDecoder write them under
     * this object's monitor.
     */
    private volatile boolean running;
    private volatile Thread thread;

    public MyAudioDecoder(FrameRead frameRead) {
        this.frameRead = frameRead;
    }

    /**
     * Does nothing while the decoder already plays.
     */
    @Override
    public synchronized void startDecoder() {
        if (running) {
            return;
        }
        running = true;
        // A stop followed by a start replaces this reference. An older loop then fails its thread
        // check on its next pass and ends, so two sessions never keep feeding the track.
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                loop();
            }
        }, TAG);
        thread.start();
    }

    /**
     * Also wakes the player when it waits for a frame.
     */
    @Override
    public synchronized void stopDecoder() {
        running = false;
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
    }

    private void loop() {
        MediaCodec codec = null;
        AudioTrack track = null;
        // readFrameEnd gets this text unless the frames run out or an exception replaces it.
        String end = "stopped";
        try {
            AACHelper.AdtsHeader header = frameRead.readHeaderFrame();
            int sampleRate = aacParam.sampleRate;
            int channels = aacParam.channelCount;
            // The header is used only when both its rate and its channel configuration are
            // positive. Otherwise both come from the inherited aacParam, never one from each.
            if (header != null && header.getSampleRate() > 0 && header.channelConfiguration > 0) {
                sampleRate = header.getSampleRate();
                channels = header.channelConfiguration;
            }
            MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, sampleRate, channels);
            // KEY_IS_ADTS set to 1 makes the decoder accept frames with their ADTS headers, so
            // frames are queued exactly as read.
            format.setInteger(MediaFormat.KEY_IS_ADTS, 1);
            codec = MediaCodec.createDecoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
            codec.configure(format, null, null, 0);
            codec.start();
            // Any channel count other than 1 gets the stereo layout.
            int channelOut = channels == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO;
            int size = AudioTrack.getMinBufferSize(sampleRate, channelOut, AudioFormat.ENCODING_PCM_16BIT);
            track = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelOut, AudioFormat.ENCODING_PCM_16BIT,
                    Math.max(size, 4096), AudioTrack.MODE_STREAM);
            track.play();
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            while (running && thread == Thread.currentThread()) {
                byte[] frame = frameRead.readFrame();
                if (frame == null) {
                    end = "no more frames";
                    // The codec may still hold decoded audio, so it is drained into the track
                    // before the loop ends.
                    drainToEnd(codec, track, info);
                    break;
                }
                int in = codec.dequeueInputBuffer(TIMEOUT_US);
                if (in >= 0) {
                    ByteBuffer input = codec.getInputBuffer(in);
                    input.clear();
                    input.put(frame, 0, Math.min(frame.length, input.remaining()));
                    codec.queueInputBuffer(in, 0, input.position(), 0, 0);
                }
                int out;
                // Takes every output buffer that becomes ready, waiting up to 10 ms each time. A
                // negative code, such as a format change or try-again, ends this inner loop until
                // the next frame.
                while ((out = codec.dequeueOutputBuffer(info, TIMEOUT_US)) >= 0) {
                    writeOutput(codec, out, info, track);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "playing stopped", e);
            // String.valueOf turns a null message into the text "null", so readFrameEnd always
            // receives a string.
            end = String.valueOf(e.getMessage());
        } finally {
            // Only the thread that still owns the session clears running. If startDecoder has
            // already begun a newer session, that session's flag is left alone.
            synchronized (this) {
                if (thread == Thread.currentThread()) {
                    running = false;
                }
            }
            if (codec != null) {
                // stop throws IllegalStateException when the codec is in a state it cannot stop
                // from. Ignoring it lets release still run; the track below is handled the same
                // way.
                try {
                    codec.stop();
                } catch (IllegalStateException ignored) {
                }
                codec.release();
            }
            if (track != null) {
                try {
                    track.stop();
                } catch (IllegalStateException ignored) {
                }
                track.release();
            }
            // Runs on every exit: "no more frames", "stopped", or the exception's message.
            frameRead.readFrameEnd(end);
        }
    }

    /**
     * Queues one empty buffer flagged END_OF_STREAM as soon as an input buffer frees. It then
     * keeps writing PCM until the output buffer carrying the same flag comes back, or until the
     * session is stopped or replaced.
     */
    private void drainToEnd(MediaCodec codec, AudioTrack track, MediaCodec.BufferInfo info) {
        boolean queued = false;
        while (running && thread == Thread.currentThread()) {
            if (!queued) {
                int in = codec.dequeueInputBuffer(TIMEOUT_US);
                if (in >= 0) {
                    codec.queueInputBuffer(in, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    queued = true;
                }
            }
            int out = codec.dequeueOutputBuffer(info, TIMEOUT_US);
            if (out >= 0) {
                writeOutput(codec, out, info, track);
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    return;
                }
            }
        }
    }

    /** Writes a decoded output buffer's PCM to the track and hands the buffer back. */
    private static void writeOutput(MediaCodec codec, int out, MediaCodec.BufferInfo info, AudioTrack track) {
        // Empty buffers, such as a bare end-of-stream one, are only released. The copy takes
        // info.size bytes from info.offset. In MODE_STREAM the write blocks until the track
        // accepts the PCM, which paces the caller's loop to playback.
        if (info.size > 0) {
            byte[] pcm = new byte[info.size];
            ByteBuffer output = codec.getOutputBuffer(out);
            output.position(info.offset);
            output.get(pcm);
            track.write(pcm, 0, pcm.length);
        }
        // false hands the buffer back without rendering it to a surface.
        codec.releaseOutputBuffer(out, false);
    }
}
