package com.neusoft.interconnection.utils;

import java.nio.charset.Charset;
import java.util.Locale;

/**
 * Byte helpers of the link protocols. Numbers are written and read in network (big-endian) order.
 * The writers return the offset just after the bytes they wrote.
 */
public class Utilities {

    public static int intToByteArray(int value, byte[] buffer, int offset) {
        buffer[offset] = (byte) (value >> 24);
        buffer[offset + 1] = (byte) (value >> 16);
        buffer[offset + 2] = (byte) (value >> 8);
        buffer[offset + 3] = (byte) value;
        return offset + 4;
    }

    public static int byteArrayToInt(byte[] buffer, int offset) {
        return ((buffer[offset] & 0xFF) << 24) | ((buffer[offset + 1] & 0xFF) << 16)
                | ((buffer[offset + 2] & 0xFF) << 8) | (buffer[offset + 3] & 0xFF);
    }

    public static int shortToByteArray(short value, byte[] buffer, int offset) {
        return intToTwoByteArray(value, buffer, offset);
    }

    /**
     * Writes the low 16 bits of value.
     */
    public static int intToTwoByteArray(int value, byte[] buffer, int offset) {
        buffer[offset] = (byte) (value >> 8);
        buffer[offset + 1] = (byte) value;
        return offset + 2;
    }

    public static short byteArrayToShort(byte[] buffer, int offset) {
        return (short) (((buffer[offset] & 0xFF) << 8) | (buffer[offset + 1] & 0xFF));
    }

    public static float byteArrayToFloat(byte[] buffer, int offset) {
        return Float.intBitsToFloat(byteArrayToInt(buffer, offset));
    }

    /**
     * A fixed-width text field; the zero bytes that pad it are trimmed by the callers.
     */
    public static String byteArrayToString(byte[] buffer, int offset, int length) {
        return new String(buffer, offset, length, Charset.forName("UTF-8"));
    }

    /** 4 hex digits, as the length fields of the UDP discovery messages. */
    public static String getHexStringFour(int value) {
        return String.format(Locale.US, "%04X", value & 0xFFFF);
    }

    /** 2 hex digits, as the tag length field of the UDP discovery messages. */
    public static String getHexStringTwo(int value) {
        return String.format(Locale.US, "%02X", value & 0xFF);
    }
}
