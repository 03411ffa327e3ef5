/*
 * Captures content through a virtual display, redraws it with an EGL renderer into the input
 * surface of a MediaCodec H.264 encoder, and passes encoded packets with orientation and car/phone
 * size data to a MiScreenDataTransInterface. run() does this in a fixed order: prepareEncoder
 * creates the encoder and its input surface, initEglRender wraps that surface with the frame
 * callback, and setupVirtualDisplay makes a display that draws into the renderer's decode surface
 * and starts rendering. Frames then flow through the callback into writeFrame, while a sensor
 * listener keeps the orientation fields current. resumeScreenCapture repeats the sequence with a
 * new encoder and renderer but keeps the existing displays. The package-visible fields are shared
 * with the callback classes.
 */
package com.neu.ssp.mirror.screencap.managers;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.util.Log;
import android.view.Surface;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.neu.ssp.mirror.screencap.bean.CustomWidthAndHeightBean;
import com.neu.ssp.mirror.screencap.glec.EGLRender;
import com.neu.ssp.mirror.screencap.interfaces.MiScreenDataTransInterface;
import com.neu.ssp.mirror.screencap.utils.LogUtils;
import com.neusoft.interconnection.utils.LinkConfig;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * 采集核心类
 *
 */
public class MiScreenCapture extends Thread {


    /**
     * Parameters for the encoder
     */
    private static final String MIME_TYPE = "video/avc";
    private static final String TAG = "MiScreenCapture";

    /**
     * Dequeue timeout in microseconds, used by startEncode2; the frame callback uses the literal
     * 200.
     */
    private static final int TIMEOUT_US = 200;

    // configure parameters

    private int bitRate;
    /**
     * A value of 0 or less falls back to 24 in the encoder format, but the renderer receives the
     * raw value.
     */
    private int frameRate;
    private int iFrameInterval;

    //屏幕参数


    private int densityDpi;
    /**
     * Set by computeEncodeSize and used for the virtual display and the renderer; the encoder
     * format itself always uses the car size.
     */
    private int encodeWidth;
    private int encodeHeight;


    /**
     * The encoder's input surface, handed to EGLRender, which draws each frame into it.
     */
    private Surface inputSurface;
    private MediaProjection mediaProjection;
    /**
     * Replaced by prepareEncoder and set to null by releaseHandler; the frame callback checks it
     * for null before each drain.
     */
    MediaCodec encoder;
    /**
     * A single BufferInfo reused for every dequeue; each call overwrites its offset, size and
     * flags.
     */
    MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    /**
     * Set when the first output format is read; a second format change while it is true throws.
     */
    boolean outputFormatChanged = false;
    /**
     * sps and pps hold csd-0 and csd-1 of the encoder output format and must be set before the
     * first data buffer is framed.
     */
    byte[] sps = null;
    byte[] pps = null;
    /**
     * Per-instance flag; together with the static spsSent it decides whether sps and pps are
     * written ahead of the next frame.
     */
    boolean spsPpsWritten = false;// 是否写入

    /// 数据传输通道
    MiScreenDataTransInterface dataWriteChannel;
    /**
     * Media projection stuff
     */

    private int presentationType;

    /**
     * Display created through the MediaProjection in the 983058 presentation path; volatile so
     * other threads see its assignment.
     */
    private volatile VirtualDisplay presentationDisplay;

    /**
     * Display created through DisplayManager in the 983057 path; the UI-thread runnable reads it
     * to build SecondDisplay.
     */
    volatile VirtualDisplay virtualDisplay;


    /**
     * Assigned on the UI thread by MiScreenCapture$3 and cleared by dismissSecondDisplay.
     */
    SecondDisplay secondDisplay;

    private EGLRender eglRender = null;

    //传输协议类型
    String protocolType;

    /**
     * 1 and 0 choose the framing in the drain code; any other value sends nothing.
     */
    int linkMode;
    /**
     * Static, so resetting it in the constructor or in resetSpsFlag forces a parameter-set resend
     * for every instance.
     */
    static boolean spsSent = false;

    /**
     * setupVirtualDisplay and restartRecordScreen act only when this is 983041.
     */
    int screenCapType;

    ViewGroup presentationView;

    /**
     * Stays -1 until the first sensor event; afterwards it is 0 or 1.
     */
    int sideOrientation = -1;
    int rotationAngle = 0;

    WindowManager windowManager;
    CustomWidthAndHeightBean sizeBean;

    /**
     * calcWidth and calcHeight come from computeScaledSize and are passed to SecondDisplay.
     */
    int calcWidth;
    int calcHeight;
    /**
     * Static; MiScreenCapture$3 writes them each time a SecondDisplay is shown.
     */
    public static int phoneWidth;
    public static int phoneHeight;
    Context context;
    private SensorManager sensorManager;
    private SensorEventListener sensorListener;


    /**
     * Stores the settings but starts nothing; encoding begins when the thread is started and run()
     * executes. sizeBean is assigned before computeScaledSize reads it, and context before
     * initSensorListener asks it for the sensor service.
     */
    public MiScreenCapture(int bitRate, int densityDpi, int frameRate, MediaProjection projection, int iFrameInterval,
            int screenCapType, int presentationType, Context context, ViewGroup groupView,
            CustomWidthAndHeightBean bean) {
        super(TAG);
        this.context = context;
        this.presentationView = groupView;
        this.frameRate = frameRate;
        this.bitRate = bitRate;
        this.iFrameInterval = iFrameInterval;
        this.densityDpi = densityDpi;
        this.mediaProjection = projection;
        this.screenCapType = screenCapType;
        if (projection == null) {
            LogUtils.d("MP IS NULL ");
        } else {
            LogUtils.d("MP IS NOT NULL");
        }
        this.presentationType = presentationType;
        // Clears the static flag so a new capture always sends sps and pps before its first frame.
        spsSent = false;
        windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        sizeBean = bean;
        computeScaledSize();
        initSensorListener();
    }

    /**
     * Affects later service lookups and the Activity cast in the UI posting methods; a sensor
     * listener that is already registered stays with the old manager.
     */
    public void resetContext(Context mContext) {
        this.context = mContext;

    }

    public void resetSecondViewGroup(ViewGroup groupView) {
        this.presentationView = groupView;
    }

    public void setDataWriteChannel(MiScreenDataTransInterface datachannel) {
        this.dataWriteChannel = datachannel;
    }

    public void setMediaProjection(MediaProjection projection) {
        this.mediaProjection = projection;
    }


    /**
     * 进行停止采集
     */

    public final void stopScreenCapture() {

        // Stops and releases only the renderer and ignores any exception; the encoder and the
        // displays are untouched.
        try {
            if (eglRender != null) {
                eglRender.stop();
                eglRender.release();
                eglRender = null;
            }
        } catch (Exception e) {
        }

    }


    /**
     * Must run after initEglRender, because both paths read eglRender.getDecodeSurface(). Without
     * a MediaProjection it returns early even for the DisplayManager path, and any other capture
     * or presentation type does nothing.
     */
    private void setupVirtualDisplay() {

        if (mediaProjection == null) {
            LogUtils.d("mMediaProjection IS  NULL, SO RETURN!");
            return;
        }

        LogUtils.d("mScreenCapType : " + screenCapType);

        switch (screenCapType) {

            case 983041:
                DisplayManager displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
                LogUtils.d("mPresentationType : " + presentationType);
                switch (presentationType) {
                    case 983057:

                        // The first call creates the display, shows SecondDisplay and starts
                        // rendering. Later calls, as in resumeScreenCapture, only point the
                        // existing display at the new renderer's surface.
                        if (displayManager != null && virtualDisplay == null) {
                            // Created with the presentation flag through DisplayManager, so it
                            // shows whatever SecondDisplay puts on it rather than the device
                            // screen.
                            virtualDisplay = displayManager.createVirtualDisplay("MiScreenCapture-display", encodeWidth, encodeHeight, densityDpi,
                                    eglRender.getDecodeSurface(), DisplayManager.VIRTUAL_DISPLAY_FLAG_PRESENTATION,
                                    null, null);
                            showSecondDisplay();
                            startRender();

                        } else {
                            virtualDisplay.setSurface(eglRender.getDecodeSurface());
                        }

                        break;
                    case 983058:

                        if (presentationDisplay == null) {
                            // Created through the MediaProjection with the public flag; as with
                            // the other path, later calls only swap its surface.
                            presentationDisplay = this.mediaProjection.createVirtualDisplay("MiScreenCapture_display_presentation", encodeWidth, encodeHeight, densityDpi,
                                    DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC, eglRender.getDecodeSurface(), null,
                                    null);
                            startRender();
                        } else {
                            presentationDisplay.setSurface(eglRender.getDecodeSurface());
                        }


                        break;
                }
                break;


        }


    }


    /**
     * 虚拟屏幕显示
     */
    private void showSecondDisplay() {
        // The context must be an Activity. The SecondDisplay is built inside the posted runnable,
        // so it exists only once the UI thread has run it, which happens at once when the caller
        // is already on the UI thread.
        try {
            ((Activity) context).runOnUiThread(new MiScreenCapture$3(this));
        } catch (WindowManager.InvalidDisplayException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the view at once, so later show calls use it too, and lets the UI thread apply it to
     * a SecondDisplay that is already shown.
     */
    public void updateH264VirtualDisplay(ViewGroup groupView) {
        presentationView = groupView;
        try {
            ((Activity) context).runOnUiThread(new MiScreenCapture$4(this));
        } catch (WindowManager.InvalidDisplayException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the second display and the encoder pipeline before switching mode. The mode call
     * reaches only a SecondDisplay that exists at the moment of the check, which depends on the
     * posted show having run.
     */
    public void changeDisplayToArOrFa(boolean isArOrFa) {
        dismissSecondDisplay();
        showSecondDisplay();
        resumeScreenCapture();
        if (isArOrFa) {
            if (secondDisplay != null) {
                secondDisplay.changeToArOrFa();
            }
        } else {
            if (secondDisplay != null) {
                secondDisplay.changeToNor();
            }
        }
    }

    /**
     * 线程run函数
     */

    @Override
    public void run() {
        // Thread body that runs the three setup steps once and returns; frames then arrive through
        // the renderer callback. The order matters because each step needs the surface the
        // previous one produced.
        LogUtils.d("MiScreenCapture is run  ");
        prepareEncoder();
        //进入EGL环境渲染采集数据
        initEglRender();
        //进行VirtualDisplay虚拟屏幕传输
        setupVirtualDisplay();
    }

    /**
     * No-op while no renderer exists.
     */
    private void startRender() {
        if (eglRender != null) {
            eglRender.start();
        }
    }

    /**
     * resumeScreenCapture calls this after reattaching the displays, because an existing display
     * only has its surface swapped and is not restarted in setupVirtualDisplay.
     */
    public void restartRecordScreen() {
        if (screenCapType == 983041) {
            startRender();
        }

    }

    public void setLinkMode(int mode) {
        this.linkMode = mode;
    }

    public void setProtocolType(String type) {
        this.protocolType = type;
    }

    /**
     * Same format-change handling as the drain loops: it stores csd-0 and csd-1 once and throws if
     * called a second time.
     */
    private void handleFormatChanged() {
        if (outputFormatChanged) {
            throw new IllegalStateException("output format already changed!");
        }
        MediaFormat format = encoder.getOutputFormat();
        sps = format.getByteBuffer("csd-0").array();
        pps = format.getByteBuffer("csd-1").array();
        outputFormatChanged = true;
    }

    /**
     * Stores the parameter sets from the given format without touching outputFormatChanged.
     */
    private void storeCodecConfig(MediaFormat outputFormat) {
        sps = outputFormat.getByteBuffer("csd-0").array();
        pps = outputFormat.getByteBuffer("csd-1").array();
    }


    /**
     * 配置encoder
     */
    private void prepareEncoder() {
        // computeEncodeSize must run first because the renderer and the display read the encode
        // size. The steps then follow the MediaCodec order: configure, then createInputSurface,
        // then start.
        LogUtils.d("prepareEncoder");


        computeEncodeSize();

        MediaFormat format = MediaFormat.createVideoFormat(MIME_TYPE, sizeBean.getCarWidth(), sizeBean.getCarHeight());
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
        // Example: a frameRate of 0 gives the encoder 24 fps.
        if (frameRate > 0) {
            format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
        } else {
            format.setInteger(MediaFormat.KEY_FRAME_RATE, 24);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            format.setString(MediaFormat.KEY_INTRA_REFRESH_PERIOD, "intra-refresh");
        }

        // On API 23 and above the encoder is asked for Baseline profile at level 3.1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            format.setInteger(MediaFormat.KEY_PROFILE, MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline);
            format.setInteger(MediaFormat.KEY_LEVEL, MediaCodecInfo.CodecProfileLevel.AVCLevel31);
        }

        format.setInteger(MediaFormat.KEY_BITRATE_MODE, MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_VBR);

        format.setInteger(MediaFormat.KEY_COMPLEXITY, 1);
        // The I-frame interval is in seconds, as MediaFormat defines it.
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, iFrameInterval);


        try {
            encoder = MediaCodec.createEncoderByType(MIME_TYPE);
        } catch (IOException e) {
            e.printStackTrace();
        }
        encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        // The input surface can only be created between configure and start; the renderer draws
        // into it instead of feeding byte buffers.
        inputSurface = encoder.createInputSurface();
        encoder.start();
    }


    /**
     * 初始化EGL环境
     */


    private void initEglRender() {
        // Each call creates a fresh callback bound to this instance; the renderer draws into the
        // current encoder's input surface at the encode size.
        eglRender = new EGLRender(inputSurface, encodeWidth, encodeHeight, frameRate, new MiScreenCapture$1(this));
    }

    /**
     * Same drain and framing logic as the frame callback, using TIMEOUT_US; buffers are released
     * after the switch instead of in a finally block.
     */
    private void startEncode2() {
        if (encoder == null) return;
        LogUtils.d("startEncode is used");
        Log.e("textwang","startEncode is used 11111");
        try {
            int index = encoder.dequeueOutputBuffer(bufferInfo, TIMEOUT_US);
            if (index!=MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    if (outputFormatChanged) {
                        throw new IllegalStateException("output format already changed!");
                    }
                    MediaFormat newFormat = encoder.getOutputFormat();
                    sps = newFormat.getByteBuffer("csd-0").array();
                    pps = newFormat.getByteBuffer("csd-1").array();
                    outputFormatChanged = true;
                } else if (index >= 0) {
                    while (index >= 0) {
                        Log.e("textwang","while startEncode()  333333 index:"+index+"startEncodeTime:"+System.currentTimeMillis());
                        ByteBuffer buffer = encoder.getOutputBuffer(index);

                        if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                            bufferInfo.size = 0;
                        }

                        if (bufferInfo.size == 0) {
                            buffer = null;
                        }

                        switch (linkMode) {
                            case 1:
                                if (!spsPpsWritten || !spsSent) {
                                    int headerLength = 48;
                                    byte[] output = new byte[headerLength + sps.length + pps.length];
                                    System.arraycopy(sps, 0, output, headerLength, sps.length);
                                    System.arraycopy(pps, 0, output, headerLength + sps.length, pps.length);
                                    LogUtils.d("start write sps pps data");
                                    if (dataWriteChannel != null) {
                                        writeFrame(output, (sps.length + pps.length), headerLength + sps.length + pps.length, sideOrientation, rotationAngle);
                                        LogUtils.d("end write sps pps data");
                                    }
                                    spsSent = true;
                                    spsPpsWritten = true;
                                }
                                if (buffer != null) {
                                    buffer.position(bufferInfo.offset);
                                    buffer.limit(bufferInfo.offset + bufferInfo.size);
                                    int headerLength = 48;
                                    byte[] data = new byte[headerLength + bufferInfo.size];
                                    buffer.get(data, headerLength, bufferInfo.size);
                                    if (dataWriteChannel != null) {
                                        writeFrame(data, bufferInfo.size, headerLength + bufferInfo.size, sideOrientation, rotationAngle);
                                    }
                                }

                                LinkConfig.datongflag = true;
                                break;
                            case 0:
                                String type = protocolType;
                                switch (type) {
                                    default:
                                        if (!spsPpsWritten || !spsSent) {
                                            int headerLength = 512;
                                            int totalLength = headerLength + sps.length + pps.length;
                                            int remainder = totalLength % 512;
                                            int padding = remainder == 0 ? 0 : (512 - remainder);
                                            byte[] output = new byte[totalLength + padding];
                                            System.arraycopy(sps, 0, output, headerLength, sps.length);
                                            System.arraycopy(pps, 0, output, headerLength + sps.length, pps.length);
                                            LogUtils.d("start write sps pps data");
                                            if (dataWriteChannel != null) {
                                                writeFrame(output, (sps.length + pps.length), headerLength + sps.length + pps.length, sideOrientation, rotationAngle);
                                                LogUtils.d("end write sps pps data");
                                            }
                                            spsSent = true;
                                            spsPpsWritten = true;
                                        }
                                        if (buffer != null) {
                                            buffer.position(bufferInfo.offset);
                                            buffer.limit(bufferInfo.offset + bufferInfo.size);
                                            int headerLength = 512;
                                            int totalLength = headerLength + bufferInfo.size;
                                            int remainder = totalLength % 512;
                                            int padding = remainder == 0 ? 0 : (512 - remainder);
                                            byte[] data = new byte[totalLength + padding];
                                            buffer.get(data, headerLength, bufferInfo.size);
                                            if (dataWriteChannel != null) {
                                                writeFrame(data, bufferInfo.size, headerLength + bufferInfo.size, sideOrientation, rotationAngle);
                                            }
                                        }
                                        break;
                                    case "5A5A":
                                        if (!spsPpsWritten || !spsSent) {
                                            int headerLength = 48;
                                            int totalLength = headerLength + sps.length + pps.length;
                                            int remainder = totalLength % 512;
                                            int padding = remainder == 0 ? 0 : (512 - remainder);
                                            byte[] output = new byte[totalLength + padding];
                                            System.arraycopy(sps, 0, output, headerLength, sps.length);
                                            System.arraycopy(pps, 0, output, headerLength + sps.length, pps.length);
                                            LogUtils.d("start write sps pps data sps.length:" + sps.length + ",pps.length:" + pps.length);
                                            if (dataWriteChannel != null) {
                                                writeFrame(output, (sps.length + pps.length), headerLength + sps.length + pps.length, sideOrientation, rotationAngle);
                                                LogUtils.d("end write sps pps data");
                                            }
                                            spsSent = true;
                                            spsPpsWritten = true;
                                        }
                                        if (buffer != null) {
                                            buffer.position(bufferInfo.offset);
                                            buffer.limit(bufferInfo.offset + bufferInfo.size);

                                            int headerLength = 48;
                                            int totalLength = headerLength + bufferInfo.size;
                                            int remainder = totalLength % 512;
                                            int padding = remainder == 0 ? 0 : (512 - remainder);
                                            byte[] data = new byte[totalLength + padding];
                                            buffer.get(data, headerLength, bufferInfo.size);
                                            if (dataWriteChannel != null) {
                                                writeFrame(data, bufferInfo.size, headerLength + bufferInfo.size, sideOrientation, rotationAngle);
                                            }
                                        }
                                        break;
                                }
                                break;

                        }

                        encoder.releaseOutputBuffer(index, false);
                        index = encoder.dequeueOutputBuffer(bufferInfo, TIMEOUT_US);
                    }
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d("ScreenCapture startEncode:" + e.toString());
        }
    }


    /**
     * Frames one buffer the caller has already dequeued, using the current bufferInfo. It neither
     * dequeues nor releases, so the caller owns the buffer's return to the codec. The framing
     * rules and sizes are the same as in the drain loops.
     */
    private void drainOutput(ByteBuffer buffer) {
        if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
            bufferInfo.size = 0;
        }

        if (bufferInfo.size == 0) {
            buffer = null;
        }

        switch (linkMode) {
            case 1:
                if (!spsPpsWritten || !spsSent) {
                    int headerLength = 48;
                    byte[] output = new byte[headerLength + sps.length + pps.length];
                    System.arraycopy(sps, 0, output, headerLength, sps.length);
                    System.arraycopy(pps, 0, output, headerLength + sps.length, pps.length);
                    LogUtils.d("start write sps pps data");
                    if (dataWriteChannel != null) {
                        writeFrame(output, (sps.length + pps.length), headerLength + sps.length + pps.length, sideOrientation, rotationAngle);
                        LogUtils.d("end write sps pps data");
                    }
                    spsSent = true;
                    spsPpsWritten = true;
                }
                if (buffer != null) {
                    buffer.position(bufferInfo.offset);
                    buffer.limit(bufferInfo.offset + bufferInfo.size);
                    int headerLength = 48;
                    byte[] data = new byte[headerLength + bufferInfo.size];
                    buffer.get(data, headerLength, bufferInfo.size);
                    if (dataWriteChannel != null) {
                        writeFrame(data, bufferInfo.size, headerLength + bufferInfo.size, sideOrientation, rotationAngle);
                    }
                }

                LinkConfig.datongflag = true;
                break;
            case 0:
                String type = protocolType;
                switch (type) {
                    default:
                        if (!spsPpsWritten || !spsSent) {
                            int headerLength = 512;
                            int totalLength = headerLength + sps.length + pps.length;
                            int remainder = totalLength % 512;
                            int padding = remainder == 0 ? 0 : (512 - remainder);
                            byte[] output = new byte[totalLength + padding];
                            System.arraycopy(sps, 0, output, headerLength, sps.length);
                            System.arraycopy(pps, 0, output, headerLength + sps.length, pps.length);
                            LogUtils.d("start write sps pps data");
                            if (dataWriteChannel != null) {
                                writeFrame(output, (sps.length + pps.length), headerLength + sps.length + pps.length, sideOrientation, rotationAngle);
                                LogUtils.d("end write sps pps data");
                            }
                            spsSent = true;
                            spsPpsWritten = true;
                        }
                        if (buffer != null) {
                            buffer.position(bufferInfo.offset);
                            buffer.limit(bufferInfo.offset + bufferInfo.size);
                            int headerLength = 512;
                            int totalLength = headerLength + bufferInfo.size;
                            int remainder = totalLength % 512;
                            int padding = remainder == 0 ? 0 : (512 - remainder);
                            byte[] data = new byte[totalLength + padding];
                            buffer.get(data, headerLength, bufferInfo.size);
                            if (dataWriteChannel != null) {
                                writeFrame(data, bufferInfo.size, headerLength + bufferInfo.size, sideOrientation, rotationAngle);
                            }
                        }
                        break;
                    case "5A5A":
                        if (!spsPpsWritten || !spsSent) {
                            int headerLength = 48;
                            int totalLength = headerLength + sps.length + pps.length;
                            int remainder = totalLength % 512;
                            int padding = remainder == 0 ? 0 : (512 - remainder);
                            byte[] output = new byte[totalLength + padding];
                            System.arraycopy(sps, 0, output, headerLength, sps.length);
                            System.arraycopy(pps, 0, output, headerLength + sps.length, pps.length);
                            LogUtils.d("start write sps pps data sps.length:" + sps.length + ",pps.length:" + pps.length);
                            if (dataWriteChannel != null) {
                                writeFrame(output, (sps.length + pps.length), headerLength + sps.length + pps.length, sideOrientation, rotationAngle);
                                LogUtils.d("end write sps pps data");
                            }
                            spsSent = true;
                            spsPpsWritten = true;
                        }
                        if (buffer != null) {
                            buffer.position(bufferInfo.offset);
                            buffer.limit(bufferInfo.offset + bufferInfo.size);

                            int headerLength = 48;
                            int totalLength = headerLength + bufferInfo.size;
                            int remainder = totalLength % 512;
                            int padding = remainder == 0 ? 0 : (512 - remainder);
                            byte[] data = new byte[totalLength + padding];
                            buffer.get(data, headerLength, bufferInfo.size);
                            if (dataWriteChannel != null) {
                                writeFrame(data, bufferInfo.size, headerLength + bufferInfo.size, sideOrientation, rotationAngle);
                            }
                        }
                        break;
                }
                break;

        }


    }


    /**
     * 进行减少Encode资源
     */
    public void releaseHandler() {
        // stop then release; the field is set to null so the frame callback skips draining until
        // prepareEncoder creates a new encoder.
        if (encoder != null) {
            try {
                encoder.stop();
                encoder.release();
                encoder = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * Dismisses the UI first, then releases both displays and sets them to null, so the next
     * setupVirtualDisplay creates new ones instead of swapping surfaces.
     */
    public void releaseVirtualDisplay() {
        dismissSecondDisplay();

        if (presentationDisplay != null) {
            presentationDisplay.release();
            presentationDisplay = null;
        }

        if (virtualDisplay != null) {
            virtualDisplay.release();
            virtualDisplay = null;
        }
    }

    /**
     * Called directly on the caller's thread, not posted to the UI thread.
     */
    private void dismissSecondDisplay() {
        if (secondDisplay != null) {
            secondDisplay.dismiss();
            secondDisplay = null;
        }
    }

    /**
     * Stops the projection and unregisters the sensor listener; the encoder, renderer and displays
     * need releaseHandler, stopScreenCapture and releaseVirtualDisplay.
     */
    public void screenCaptureDestroy() {
        if (mediaProjection != null) {
            mediaProjection.stop();
        }
        if (sensorManager != null && sensorListener != null) {
            sensorManager.unregisterListener(sensorListener);
            sensorListener = null;
        }
    }

    /**
     * Clearing the static flag makes the next drained buffer, in any instance, go out after the
     * sps and pps.
     */
    public static void resetSpsFlag() {
        spsSent = false;
    }


    /**
     * Rebuild order: stop the renderer, release the encoder, force a header resend, create a new
     * encoder and a renderer on its surface, reattach or create the displays, then start
     * rendering. Displays that already exist only get the new surface.
     */
    public void resumeScreenCapture() {
        stopScreenCapture();
        releaseHandler();
        resetSpsFlag();
        prepareEncoder();
        initEglRender();
        setupVirtualDisplay();
        restartRecordScreen();
    }

    /**
     * The accelerometer serves only as a regular trigger for rereading rotation. If the sensor
     * service is missing, no listener is kept, so screenCaptureDestroy has nothing to unregister.
     */
    private void initSensorListener() {
        SensorManager mSensorManager;
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);

        if (mSensorManager == null) {
            LogUtils.d("Method initSensorChangeListener failed");
            return;
        }
        LogUtils.d("initSensorChangeListener");
        Sensor mOrientaionSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorListener = new MiScreenCapture$2(this);
        sensorManager = mSensorManager;
        mSensorManager.registerListener(sensorListener, mOrientaionSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }


    public void setPresentationType(int type) {
        this.presentationType = type;
    }

    public SecondDisplay getSecondDisplay() {
        return secondDisplay;
    }


    /**
     * Same display setup as the inner switch of setupVirtualDisplay, but without the projection
     * and capture-type checks.
     */
    private void setupPresentationDisplay() {
        DisplayManager displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        LogUtils.d("mPresentationType : " + presentationType);
        switch (presentationType) {
            case 983057:

                if (displayManager != null && virtualDisplay == null) {
                    virtualDisplay = displayManager.createVirtualDisplay("MiScreenCapture-display", encodeWidth, encodeHeight, densityDpi,
                            eglRender.getDecodeSurface(), DisplayManager.VIRTUAL_DISPLAY_FLAG_PRESENTATION,
                            null, null);
                    showSecondDisplay();
                    startRender();

                } else {
                    virtualDisplay.setSurface(eglRender.getDecodeSurface());
                }

                break;
            case 983058:

                if (presentationDisplay == null) {
                    presentationDisplay = this.mediaProjection.createVirtualDisplay("MiScreenCapture_display_presentation", encodeWidth, encodeHeight, densityDpi,
                            DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC, eglRender.getDecodeSurface(), null,
                            null);
                    startRender();
                } else {
                    presentationDisplay.setSurface(eglRender.getDecodeSurface());
                }


                break;
        }
    }


    ///业务写入方法
    final void writeFrame(byte[] data, int length, int allLength, int mSideOrientation, int mRotate) {

        // Does nothing without a channel. For 983057 it sends a fixed orientation 1, rotation 90,
        // the full car size and a last argument of 1. Otherwise it sends the measured orientation
        // and rotation, the computed car size and 2. The phone size is passed in both cases.
        if (dataWriteChannel != null) {
            if (presentationType == 983057) {
                dataWriteChannel.writeData(data, length, allLength, 1, 90, sizeBean.getCarWidth(), sizeBean.getCarHeight(), sizeBean.getPhoneWidth(), sizeBean.getPhoneHeight(), 1);
            } else {
                dataWriteChannel.writeData(data, length, allLength, mSideOrientation, mRotate, sizeBean.getCarCalcWidth(), sizeBean.getCarCalcHeight(), sizeBean.getPhoneWidth(), sizeBean.getPhoneHeight(), 2);
            }
        }


    }

    //根据车机与手机的宽高比计算尺寸
    private void computeScaledSize() {
        // Keeps the car aspect ratio and takes the larger of the phone and car sides on the
        // limiting axis. Example: car 1280x720 (ratio 1.778) against phone 720x1280 (0.5625): the
        // car ratio is larger, so calcHeight is max(1280, 720) = 1280 and calcWidth is (int)(1280
        // * 1.778) = 2275.
        float carRatio = (float) sizeBean.getCarWidth() / sizeBean.getCarHeight();
        //车机比例比手机比例大
        if (carRatio > (float) sizeBean.getPhoneWidth() / sizeBean.getPhoneHeight()) {
            calcHeight = sizeBean.getPhoneHeight() > sizeBean.getCarHeight() ? sizeBean.getPhoneHeight() : sizeBean.getCarHeight();
            calcWidth = (int) (calcHeight * carRatio);
        } else {
            calcWidth = sizeBean.getPhoneWidth() > sizeBean.getCarWidth() ? sizeBean.getPhoneWidth() : sizeBean.getCarWidth();
            calcHeight = (int) (calcWidth / carRatio);

        }
    }

    /**
     * The 983058 presentation path encodes at the bean's computed car size; every other type uses
     * the plain car size.
     */
    private void computeEncodeSize() {
        if (983058 == presentationType) {
            encodeHeight = sizeBean.getCarCalcHeight();
            encodeWidth = sizeBean.getCarCalcWidth();
        } else {
            encodeHeight = sizeBean.getCarHeight();
            encodeWidth = sizeBean.getCarWidth();
        }

    }
}
