package com.neusoft.interconnection.utils;

import com.neu.ssp.mirror.screencap.bean.CustomWidthAndHeightBean;
import com.neu.ssp.mirror.screencap.service.ScreenCaptureService;
import com.neusoft.interconnection.linkconnection.message.AppStatus;
import com.neusoft.interconnection.linkconnection.message.Speech;
import com.neusoft.interconnection.linkconnection.message.Upgrade;
import com.neusoft.interconnection.linkconnection.message.Version;

/**
 * Builds the phone's 512-byte "!BIN" replies of the old protocol.
 */
public class DataFormatManager {
    private static DataFormatManager instance;

    private DataFormatManager() {
    }

    public static synchronized DataFormatManager getInstance() {
        if (instance == null) {
            instance = new DataFormatManager();
        }
        return instance;
    }

    /**
     * Answers the car's Version request with the phone and mirror sizes worked out for the car's
     * screen (800x480 when the car gives none), as PHONE_INFO does in the new protocol.
     */
    public byte[] sendVersion(byte[] carPacket, ScreenCaptureService.MyBinder binder) {
        Version version = new Version();
        version.setValueByBuffer(carPacket);
        if (binder != null) {
            CustomWidthAndHeightBean bean;
            if (version.carWidth == 0 && version.carHeight == 0) {
                bean = binder.calcWidthAndHeight(800, 480);
            } else {
                bean = binder.calcWidthAndHeight(version.carWidth, version.carHeight);
            }
            version.phoneWidth = bean.getPhoneWidth1();
            version.phoneHeight = bean.getPhoneHeight1();
            version.outAppWidth = bean.getCarCalcWidth();
            version.outAppHeight = bean.getCarCalcHeight();
        }
        version.action = 2;
        version.setVersion();
        return version.getBuffer();
    }

    public byte[] sendUpGrade() {
        return new Upgrade().getBuffer();
    }

    public byte[] sendAppStatus() {
        return new AppStatus().getBuffer();
    }

    /**
     * Answers the car's screen parameters with the phone's speech parameters (16 kHz mono 16 bit),
     * the old-protocol twin of SPEECH_ARGS.
     */
    public byte[] replySpeedParms() {
        Speech speech = new Speech();
        speech.action = 2;
        return speech.getBuffer();
    }
}
