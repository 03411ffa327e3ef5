package com.neusoft.interconnection.linkconnection.message;

import android.os.Build;

import com.neusoft.interconnection.utils.Logger;
import com.neusoft.interconnection.utils.Utilities;

/**
 * Builds the 512-byte "!BIN" status header: the tag and sizes, the 32-byte mark, then TimeStamp,
 * cmd, value, the SDK level and integrator_server, with ret at a fixed offset. Callers set the
 * public fields, then call getBuffer, which rewrites one reused array. versionAndroid is static
 * and each constructor resets it from Build.VERSION.SDK_INT, so every instance writes the same
 * level.
 */
public class AppStatus {

    /**
     * Stays 0 unless a caller sets it; it is written right after the mark.
     */
    public int TimeStamp;
    public char[] format = new char[4];
    public int dataType;
    public int headersize;
    public int totalsize;
    public int commonHeaderSize;
    public int requestHeaderSize;
    public int responseHeaderSize;
    public int action;
    public byte[] mark = new byte[32];
    public int cmd;
    public int value;
    public static int versionAndroid;
    public int integrator_server;
    public int ret;

    private byte[] headerBuffer;

    public AppStatus() {

        format[0] = '!';
        format[1] = 'B';
        format[2] = 'I';
        format[3] = 'N';

        dataType = 0;
        headersize = 512;
        totalsize = 512;
        commonHeaderSize = 64;
        requestHeaderSize = 128;
        responseHeaderSize = 128;
        action = 2;
        // cmd 1 equals CommandType.AppStatus.
        cmd = 1;
        value = 1;
        headerBuffer = new byte[headersize];

        // Fills mark with the values 32 to 63; the byte cast of i is harmless, since i never
        // exceeds 32.
        int i = 0;
        mark = new byte[32];
        while (i < 32) {
            mark[i] = ((byte) (i + 32));
            i = (byte) (i + 1);
        }

        versionAndroid = Build.VERSION.SDK_INT;

        integrator_server = 2;

        Logger.e("new AppStatus  AppStatus versionAndroid:" + versionAndroid);
    }

    /**
     * Zeroing the whole array first keeps values from an earlier call from lingering.
     */
    public byte[] getBuffer() {
        for (int i = 0; i < 512; i++) {
            headerBuffer[i] = 0;
        }

        headerBuffer[0] = ((byte) format[0]);
        headerBuffer[1] = ((byte) format[1]);
        headerBuffer[2] = ((byte) format[2]);
        headerBuffer[3] = ((byte) format[3]);
        int index = 4;

        index = Utilities.intToByteArray(dataType, headerBuffer, index);
        index = Utilities.intToByteArray(totalsize, headerBuffer, index);
        index = Utilities.intToByteArray(headersize, headerBuffer, index);
        index = Utilities.intToByteArray(commonHeaderSize, headerBuffer, index);
        index = Utilities.intToByteArray(requestHeaderSize, headerBuffer, index);
        index = Utilities.intToByteArray(responseHeaderSize, headerBuffer, index);
        index = Utilities.intToByteArray(action, headerBuffer, index);

        for (int i = 0; i < 32; i++) {
            headerBuffer[(index + i)] = ((byte) mark[i]);
        }
        index += 32;
        index = Utilities.intToByteArray(TimeStamp, headerBuffer, index);
        index = Utilities.intToByteArray(cmd, headerBuffer, index);
        index = Utilities.intToByteArray(value, headerBuffer, index);
        index = Utilities.intToByteArray(versionAndroid, headerBuffer, index);

        Utilities.intToByteArray(integrator_server, headerBuffer, index);
        // ret goes to the fixed offset 192, which is commonHeaderSize 64 plus requestHeaderSize
        // 128; the index after integrator_server is discarded.
        index = 192;
        Utilities.intToByteArray(ret, headerBuffer, index);

        Logger.e("action:" + action + ",cmd:" + cmd + ",value:" + value + ",versionAndroid:" + versionAndroid
                + ",integrator_server:" + integrator_server + ",ret:" + ret);

        return headerBuffer;
    }

}
