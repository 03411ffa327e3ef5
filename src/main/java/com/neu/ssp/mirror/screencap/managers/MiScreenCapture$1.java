/*
 * Pulls encoded H.264 output from the owning capture's MediaCodec encoder each time the EGL
 * renderer reports a frame. Each packet goes to the capture's writeFrame with an empty header
 * region in front of it. The code reads and updates package-visible state of MiScreenCapture:
 * encoder, bufferInfo, the sps and pps arrays, the written flags, linkMode, protocolType and the
 * orientation fields. The first output format change stores csd-0 and csd-1 as sps and pps. Later
 * writes prepend these whenever the instance flag spsPpsWritten or the static spsSent is false. On
 * a render error the whole pipeline is rebuilt through resumeScreenCapture.
 */
package com.neu.ssp.mirror.screencap.managers;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Log;

import com.neu.ssp.mirror.screencap.glec.EGLRender;
import com.neu.ssp.mirror.screencap.utils.LogUtils;
import com.neusoft.interconnection.utils.LinkConfig;

import java.nio.ByteBuffer;

/**
 * Frame callback that initEglRender passes to each new EGLRender; it keeps a back-reference so it
 * can reach the capture's encoder and framing settings.
 */
class MiScreenCapture$1 implements EGLRender.onFrameCallBack {
    private MiScreenCapture capture;

    MiScreenCapture$1(MiScreenCapture capture){
        this.capture=capture;
    }

    /**
     * Runs once per rendered frame and makes one dequeue attempt. A format change only records sps
     * and pps, and the method returns without draining. A data buffer starts a loop that drains
     * every ready buffer. Any exception is caught and logged, so nothing propagates back into the
     * renderer.
     */
    @Override
    public void onUpdate() {
        Log.e("textwang","mEncoder != null onUpdate() 11111111111111111");
        if (capture.encoder != null) {
            Log.e("textwang","mEncoder != null startEncode()");
            if (capture.encoder == null) return;
            LogUtils.d("startEncode is used");
            Log.e("textwang","startEncode is used 11111");

            try {
                // The timeout is in microseconds, so the call waits at most 0.2 ms;
                // INFO_TRY_AGAIN_LATER means nothing was ready and the frame produces no output.
                int index = capture.encoder.dequeueOutputBuffer(capture.bufferInfo, 200);
                if (index!=MediaCodec.INFO_TRY_AGAIN_LATER) {
                    // The sps and pps arrays must be filled here before any data buffer reaches
                    // the switch below, because every header write reads their lengths.
                    if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        if (capture.outputFormatChanged) {
                            // A second format change throws; the outer catch only logs it, so the
                            // stored sps and pps stay as they were.
                            throw new IllegalStateException("output format already changed!");
                        }
                        MediaFormat newFormat = capture.encoder.getOutputFormat();
                        capture.sps = newFormat.getByteBuffer("csd-0").array();
                        capture.pps = newFormat.getByteBuffer("csd-1").array();
                        capture.outputFormatChanged = true;
                    } else if (index >= 0) {
                        // Negative indices (try again, format change) end the loop, so each
                        // callback empties whatever the encoder has queued at that moment.
                        while (index >= 0) {
                            Log.e("textwang","while startEncode()  333333 index:"+index+"startEncodeTime:"+System.currentTimeMillis());
                            ByteBuffer buffer = capture.encoder.getOutputBuffer(index);

                            // Codec-config buffers carry the same parameter sets already taken
                            // from the output format, so their size is forced to 0 and they are
                            // never sent as a frame.
                            if ((capture.bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                                capture.bufferInfo.size = 0;
                            }

                            // A null buffer skips only the frame write; the sps/pps check still
                            // runs and the buffer is still released in the finally block.
                            if (capture.bufferInfo.size == 0) {
                                buffer = null;
                            }

                            try {
                            // linkMode 1 uses a 48-byte header with no padding. linkMode 0 lets
                            // protocolType pick the layout. Any other value writes nothing, but
                            // the buffer is still released.
                            switch (capture.linkMode) {
                                case 1:
                                    // The parameter sets are resent whenever either flag is false;
                                    // resetSpsFlag or a new MiScreenCapture clears the static one,
                                    // which forces a resend before the next frame.
                                    if (!capture.spsPpsWritten || !MiScreenCapture.spsSent) {
                                        int headerLength = 48;
                                        // Example: with a 20-byte sps and an 8-byte pps the array
                                        // is 76 bytes, sps sits at 48..67 and pps at 68..75, while
                                        // bytes 0..47 stay zero for the header.
                                        byte[] output = new byte[headerLength + capture.sps.length + capture.pps.length];
                                        System.arraycopy(capture.sps, 0, output, headerLength, capture.sps.length);
                                        System.arraycopy(capture.pps, 0, output, headerLength + capture.sps.length, capture.pps.length);
                                        LogUtils.d("start write sps pps data");
                                        if (capture.dataWriteChannel != null) {
                                            // length is the payload size only (28 in the example)
                                            // and allLength includes the header (76); writeFrame
                                            // adds orientation and size data.
                                            capture.writeFrame(output, (capture.sps.length + capture.pps.length), headerLength + capture.sps.length + capture.pps.length, capture.sideOrientation, capture.rotationAngle);
                                            LogUtils.d("end write sps pps data");
                                        }
                                        MiScreenCapture.spsSent = true;
                                        capture.spsPpsWritten = true;
                                    }
                                    if (buffer != null) {
                                        // position and limit restrict the buffer to the valid
                                        // range bufferInfo reports; the get then copies exactly
                                        // bufferInfo.size bytes into the slot after the header.
                                        buffer.position(capture.bufferInfo.offset);
                                        buffer.limit(capture.bufferInfo.offset + capture.bufferInfo.size);
                                        int headerLength = 48;
                                        byte[] data = new byte[headerLength + capture.bufferInfo.size];
                                        buffer.get(data, headerLength, capture.bufferInfo.size);
                                        if (capture.dataWriteChannel != null) {
                                            capture.writeFrame(data, capture.bufferInfo.size, headerLength + capture.bufferInfo.size, capture.sideOrientation, capture.rotationAngle);
                                        }
                                    }

                                    // Set after every drained buffer in link mode 1, including
                                    // zero-size ones.
                                    LinkConfig.datongflag = true;
                                    break;
                                case 0:
                                    String type = capture.protocolType;
                                    // Java matches the "5A5A" case even though default is listed
                                    // first, so every other string takes the 512-byte header
                                    // layout.
                                    switch (type) {
                                        default:
                                            if (!capture.spsPpsWritten || !MiScreenCapture.spsSent) {
                                                // The header is 512 bytes and the array is rounded
                                                // up to a multiple of 512; with sps 20 and pps 8 the
                                                // total is 540, the remainder 28, the padding 484,
                                                // and the array 1024.
                                                int headerLength = 512;
                                                int totalLength = headerLength + capture.sps.length + capture.pps.length;
                                                int remainder = totalLength % 512;
                                                int padding = remainder == 0 ? 0 : (512 - remainder);
                                                byte[] output = new byte[totalLength + padding];
                                                System.arraycopy(capture.sps, 0, output, headerLength, capture.sps.length);
                                                System.arraycopy(capture.pps, 0, output, headerLength + capture.sps.length, capture.pps.length);
                                                LogUtils.d("start write sps pps data");
                                                if (capture.dataWriteChannel != null) {
                                                    // allLength is passed unpadded (540 in the example),
                                                    // so the trailing padding bytes are not counted in
                                                    // it.
                                                    capture.writeFrame(output, (capture.sps.length + capture.pps.length), headerLength + capture.sps.length + capture.pps.length, capture.sideOrientation, capture.rotationAngle);
                                                    LogUtils.d("end write sps pps data");
                                                }
                                                MiScreenCapture.spsSent = true;
                                                capture.spsPpsWritten = true;
                                            }
                                            if (buffer != null) {
                                                buffer.position(capture.bufferInfo.offset);
                                                buffer.limit(capture.bufferInfo.offset + capture.bufferInfo.size);
                                                int headerLength = 512;
                                                // For a 1000-byte frame: total 1512, remainder 488,
                                                // padding 24, and the array holds 1536 bytes with
                                                // the payload at 512..1511.
                                                int totalLength = headerLength + capture.bufferInfo.size;
                                                int remainder = totalLength % 512;
                                                int padding = remainder == 0 ? 0 : (512 - remainder);
                                                byte[] data = new byte[totalLength + padding];
                                                buffer.get(data, headerLength, capture.bufferInfo.size);
                                                if (capture.dataWriteChannel != null) {
                                                    capture.writeFrame(data, capture.bufferInfo.size, headerLength + capture.bufferInfo.size, capture.sideOrientation, capture.rotationAngle);
                                                }
                                            }
                                            break;
                                        case "5A5A":
                                            if (!capture.spsPpsWritten || !MiScreenCapture.spsSent) {
                                                // This layout uses a 48-byte header but still pads
                                                // to a multiple of 512: with sps 20 and pps 8 the
                                                // total is 76, the padding 436, and the array 512.
                                                int headerLength = 48;
                                                int totalLength = headerLength + capture.sps.length + capture.pps.length;
                                                int remainder = totalLength % 512;
                                                int padding = remainder == 0 ? 0 : (512 - remainder);
                                                byte[] output = new byte[totalLength + padding];
                                                System.arraycopy(capture.sps, 0, output, headerLength, capture.sps.length);
                                                System.arraycopy(capture.pps, 0, output, headerLength + capture.sps.length, capture.pps.length);
                                                LogUtils.d("start write sps pps data sps.length:" + capture.sps.length + ",pps.length:" + capture.pps.length);
                                                if (capture.dataWriteChannel != null) {
                                                    capture.writeFrame(output, (capture.sps.length + capture.pps.length), headerLength + capture.sps.length + capture.pps.length, capture.sideOrientation, capture.rotationAngle);
                                                    LogUtils.d("end write sps pps data");
                                                }
                                                MiScreenCapture.spsSent = true;
                                                capture.spsPpsWritten = true;
                                            }
                                            if (buffer != null) {
                                                buffer.position(capture.bufferInfo.offset);
                                                buffer.limit(capture.bufferInfo.offset + capture.bufferInfo.size);

                                                // For a 1000-byte frame: total 1048, remainder 24,
                                                // padding 488, and the array holds 1536 bytes with
                                                // the payload at 48..1047.
                                                int headerLength = 48;
                                                int totalLength = headerLength + capture.bufferInfo.size;
                                                int remainder = totalLength % 512;
                                                int padding = remainder == 0 ? 0 : (512 - remainder);
                                                byte[] data = new byte[totalLength + padding];
                                                buffer.get(data, headerLength, capture.bufferInfo.size);
                                                if (capture.dataWriteChannel != null) {
                                                    capture.writeFrame(data, capture.bufferInfo.size, headerLength + capture.bufferInfo.size, capture.sideOrientation, capture.rotationAngle);
                                                }
                                            }
                                            break;
                                    }
                                    break;

                            }

                            } finally {
                            // Releasing in finally returns the buffer to the codec even if
                            // writeFrame throws; output buffers that are not released stop the
                            // encoder from producing more. The false argument means nothing is
                            // rendered.
                            capture.encoder.releaseOutputBuffer(index, false);
                            }
                            // Fetches the next ready buffer so the loop keeps going until the
                            // encoder has nothing more to hand out.
                            index = capture.encoder.dequeueOutputBuffer(capture.bufferInfo, 200);
                        }
                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
                // Logs the failure; the frame in progress is dropped and the next callback starts
                // fresh.
                LogUtils.d("ScreenCapture startEncode:" + e.toString());
            }
            return;
        }

    }

    /**
     * Rebuilds the encoder, renderer and display surface through resumeScreenCapture, which also
     * forces sps and pps to be resent.
     */
    @Override
    public void onEglRenderError() {
        //重新启动
        capture.resumeScreenCapture();
    }
}
