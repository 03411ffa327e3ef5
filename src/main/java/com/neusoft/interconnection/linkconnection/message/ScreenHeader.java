/*
 * Builds and parses a fixed 512-byte screen-capture header. The constructor fixes the '!BIN' tag,
 * the data type and the section sizes; getBuffer serializes every field into one reused array;
 * setValueByBuffer reads a received header back into the fields. The layout is a 64-byte common
 * section (tag, seven ints, 32-byte mark), a 28-byte request section at offset 64 and an 88-byte
 * response section at 92, with frame-rate and bit-rate fields from 180 on. Parsing takes the
 * response screen size from widthPixels and heightPixels rather than from the buffer, remapping a
 * few known sizes, so those two fields must be set before setValueByBuffer is called.
 */
package com.neusoft.interconnection.linkconnection.message;

import com.neusoft.interconnection.utils.Utilities;

import java.util.Arrays;

public class ScreenHeader {
	/**
	 * Four tag characters that getBuffer casts to one byte each at offsets 0 to 3;
	 * setValueByBuffer never reads them back.
	 */
	public char format[] = new char[4];
	public int dataType;
	public int totalsize;
	public int headersize;
	/**
	 * With the constructor values, 64 + 28 + 88 puts the request section at offset 64 and the
	 * response section at offset 92.
	 */
	public int commonHeaderSize;
	public int requestHeaderSize;
	public int responseHeaderSize;
	public int action;
	/**
	 * 32 bytes copied verbatim to and from offsets 32 to 63, closing the 64-byte common section;
	 * the constructor replaces this array with a new zero-filled one.
	 */
	public byte mark[] = new byte[32];

	/**
	 * Request section: seven ints at offsets 64 to 88 that fill the 28 bytes of requestHeaderSize.
	 */
	public int mCaptureWidth;
	public int mCaptureHeight;
	public int mPixelFormat;
	public int mPixelSize;
	public int mEncodingType;
	public int mScreenOrientation;
	public int mScreenDirect;
	/**
	 * Written after the response section, at offsets 180, 184 and 188, not next to the other
	 * request fields.
	 */
	public int mCaptureFrameRate;

	public int mCaptureBitRate;
	public int mCaptureFrameInterval;

	/**
	 * Pixel screen dimensions
	 */
	public int widthPixels;
	public int heightPixels;

	/**
	 * The response section starts here at offset 92; oCaptureDataSize through oCaptureHeight3 is
	 * 22 ints, matching the 88 bytes of responseHeaderSize.
	 */
	public int oCaptureDataSize;
	public int oNo;

	/**
	 * On parse these two come from widthPixels and heightPixels, not from offsets 100 and 104.
	 */
	public int oScreenWidth;
	public int oScreenHeight;
	public int oScreenPixelFormat;
	public int oScreenPixelSize;
	public int oCaptureWidth;
	public int oCaptureHeight;
	public int oCapturePixelFormat;
	public int oCapturePixelSize;
	public int oCaptureEncodingType;
	public int oScreenOrientation;
	public int oScreenDirect;
	public int oCaptureDisplayCount;
	/**
	 * Four width/height pairs at offsets 148 to 179, written and read in order 0 to 3.
	 */
	public int oCaptureWidth0;
	public int oCaptureHeight0;
	public int oCaptureWidth1;
	public int oCaptureHeight1;
	public int oCaptureWidth2;
	public int oCaptureHeight2;
	public int oCaptureWidth3;
	public int oCaptureHeight3;
	public int oCaptureFrameRate;
	public int oCaptureBitRate;
	public int oCaptureFrameInterval;
	/**
	 * One output array reused by every getBuffer call, so a caller still holding an earlier result
	 * sees it overwritten by the next call.
	 */
	private byte buffer[];
	
	/**
	 * Written at offset 204 by getBuffer but not read by setValueByBuffer.
	 */
	public int oInOutApp;

	/**
	 * Sizes matched by setValueByBuffer, where each group gives a measured length, the shared side
	 * and the replacement length; for example 1339 by 720 becomes 1480 by 720.
	 */
	public int value1339 = 1339;
	public int value720 = 720;
	public int value1480 = 1480;

	public int value2008 = 2008;
	public int value1080 = 1080;
	public int value2220 = 2220;
	public int value1088 = 1088;

	public int value2678 = 2678;
	public int value1440 = 1440;
	public int value2960 = 2960;

	/**
	 * Sizes the buffer from headersize (512 bytes); totalsize, action and all capture fields start
	 * at zero.
	 */
	public ScreenHeader() {
		format[0] = '!';
		format[1] = 'B';
		format[2] = 'I';
		format[3] = 'N';
		dataType = 1;
		commonHeaderSize = 64;
		requestHeaderSize = 28;
		responseHeaderSize = 88;
		headersize = 512;
		buffer = new byte[headersize];

		mark = new byte[32];
	}

	/**
	 * Clears the whole array first, so bytes after the last written field are zero, then writes
	 * each int at the offset returned by the previous Utilities.intToByteArray call.
	 */
	public byte[] getBuffer() {
		int offset = 0;
		for (int i = 0; i < 512; i++) {
			buffer[i] = 0;
		}
		buffer[0] = (byte) format[0];
		buffer[1] = (byte) format[1];
		buffer[2] = (byte) format[2];
		buffer[3] = (byte) format[3];

		// setValueByBuffer reads one int every 4 bytes in this same order, so moving a line here
		// shifts every later field for the reader.
		offset = 4;
		offset = Utilities.intToByteArray(dataType, buffer, offset);
		offset = Utilities.intToByteArray(totalsize, buffer, offset);

		offset = Utilities.intToByteArray(headersize, buffer, offset);
		offset = Utilities.intToByteArray(commonHeaderSize, buffer, offset);
		offset = Utilities.intToByteArray(requestHeaderSize, buffer, offset);
		offset = Utilities.intToByteArray(responseHeaderSize, buffer, offset);
		offset = Utilities.intToByteArray(action, buffer, offset);

		// Copies the mark into offsets 32 to 63; offset then advances by hand because this copy
		// returns no offset.
		for (int i = 0; i < 32; i++) {
			buffer[offset + i] = mark[i];
		}
		offset += 32;
		offset = Utilities.intToByteArray(mCaptureWidth, buffer, offset);
		offset = Utilities.intToByteArray(mCaptureHeight, buffer, offset);
		offset = Utilities.intToByteArray(mPixelFormat, buffer, offset);
		offset = Utilities.intToByteArray(mPixelSize, buffer, offset);
		offset = Utilities.intToByteArray(mEncodingType, buffer, offset);
		offset = Utilities.intToByteArray(mScreenOrientation, buffer, offset);
		offset = Utilities.intToByteArray(mScreenDirect, buffer, offset);

		// First response field, at offset 92.
		offset = Utilities.intToByteArray(oCaptureDataSize, buffer, offset);

		offset = Utilities.intToByteArray(oNo, buffer, offset);
		offset = Utilities.intToByteArray(oScreenWidth, buffer, offset);
		offset = Utilities.intToByteArray(oScreenHeight, buffer, offset);
		offset = Utilities.intToByteArray(oScreenPixelFormat, buffer, offset);
		offset = Utilities.intToByteArray(oScreenPixelSize, buffer, offset);
		offset = Utilities.intToByteArray(oCaptureWidth, buffer, offset);
		offset = Utilities.intToByteArray(oCaptureHeight, buffer, offset);
		offset = Utilities.intToByteArray(oCapturePixelFormat, buffer, offset);
		offset = Utilities.intToByteArray(oCapturePixelSize, buffer, offset);
		offset = Utilities.intToByteArray(oCaptureEncodingType, buffer, offset);

		offset = Utilities.intToByteArray(oScreenOrientation, buffer, offset);
		offset = Utilities.intToByteArray(oScreenDirect, buffer, offset);

		offset = Utilities.intToByteArray(oCaptureDisplayCount, buffer, offset);

		offset = Utilities.intToByteArray(oCaptureWidth0, buffer, offset);
		offset = Utilities.intToByteArray(oCaptureHeight0, buffer, offset);
		offset = Utilities.intToByteArray(oCaptureWidth1, buffer, offset);
		offset = Utilities.intToByteArray(oCaptureHeight1, buffer, offset);
		offset = Utilities.intToByteArray(oCaptureWidth2, buffer, offset);
		offset = Utilities.intToByteArray(oCaptureHeight2, buffer, offset);
		offset = Utilities.intToByteArray(oCaptureWidth3, buffer, offset);
		offset = Utilities.intToByteArray(oCaptureHeight3, buffer, offset);

		// The frame-rate fields of both sides follow the 88-byte response section, at offsets 180
		// to 200.
		offset = Utilities.intToByteArray(mCaptureFrameRate, buffer, offset);
		offset = Utilities.intToByteArray(mCaptureBitRate, buffer, offset);
		offset = Utilities.intToByteArray(mCaptureFrameInterval, buffer, offset);

		offset = Utilities.intToByteArray(oCaptureFrameRate, buffer, offset);
		offset = Utilities.intToByteArray(oCaptureBitRate, buffer, offset);
		offset = Utilities.intToByteArray(oCaptureFrameInterval, buffer, offset);

		offset = Utilities.intToByteArray(oInOutApp, buffer, offset);
		
		return buffer;
	}

	/**
	 * Reads fields in the order getBuffer writes them, starting at offset 4 so the tag is ignored;
	 * buf must reach at least to offset 203, and oInOutApp, widthPixels and heightPixels are not
	 * taken from it.
	 */
	public void setValueByBuffer(byte[] buf) {
		int offset = 0;
		offset = 4;
		dataType = Utilities.byteArrayToInt(buf, offset);
		offset += 4;
		totalsize = Utilities.byteArrayToInt(buf, offset);
		offset += 4;
		headersize = Utilities.byteArrayToInt(buf, offset);

		offset += 4;
		commonHeaderSize = Utilities.byteArrayToInt(buf, offset);
		offset += 4;
		requestHeaderSize = Utilities.byteArrayToInt(buf, offset);
		offset += 4;
		responseHeaderSize = Utilities.byteArrayToInt(buf, offset);
		offset += 4;
		action = Utilities.byteArrayToInt(buf, offset);
		offset += 4;
		for (int i = 0; i < 32; i++) {
			mark[i] = buf[offset + i];
		}
		offset += 32;
		mCaptureWidth = Utilities.byteArrayToInt(buf, offset);
		offset += 4;
		mCaptureHeight = Utilities.byteArrayToInt(buf, offset);
		offset += 4;
		mPixelFormat = Utilities.byteArrayToInt(buf, offset);
		offset += 4;
		mPixelSize = Utilities.byteArrayToInt(buf, offset);
		offset += 4;
		mEncodingType = Utilities.byteArrayToInt(buf, offset);
		offset += 4;
		mScreenOrientation = Utilities.byteArrayToInt(buf, offset);
		offset += 4;
		mScreenDirect = Utilities.byteArrayToInt(buf, offset);

		offset += 4;
		oCaptureDataSize = Utilities.byteArrayToInt(buf, offset);
		offset += 4;
		oNo = Utilities.byteArrayToInt(buf, offset);

		// If widthPixels and heightPixels were never set they are zero, match no pair below, and
		// zero is stored as the screen size.
		oScreenWidth = widthPixels;
		oScreenHeight = heightPixels;
		// Map some device resolutions to the screen size reported for capture
		if (value1339 == oScreenWidth && value720 == oScreenHeight) {
			oScreenWidth = value1480;
			oScreenHeight = value720;
		} else if (value720 == oScreenWidth && value1339 == oScreenHeight) {
			oScreenWidth = value720;
			oScreenHeight = value1480;
		} else if (value2008 == oScreenWidth && value1080 == oScreenHeight) {
			oScreenWidth = value2220;
			oScreenHeight = value1088;
		} else if (value1080 == oScreenWidth && value2008 == oScreenHeight) {
			oScreenWidth = value1088;
			oScreenHeight = value2220;
		} else if (value2678 == oScreenWidth && value1440 == oScreenHeight) {
			oScreenWidth = value2960;
			oScreenHeight = value1440;
		} else if (value1440 == oScreenWidth && value2678 == oScreenHeight) {
			oScreenWidth = value1440;
			oScreenHeight = value2960;
		}
		// skip oNo and the screen width/height slots, which are taken from widthPixels/heightPixels
		offset += 12;
		// offset is now 108, the response pixel-format slot.
		oScreenPixelFormat = Utilities.byteArrayToInt(buf, offset);
		offset += 4;
		oScreenPixelSize = Utilities.byteArrayToInt(buf, offset);
		offset += 4;
		oCaptureWidth = Utilities.byteArrayToInt(buf, offset);
		offset += 4;
		oCaptureHeight = Utilities.byteArrayToInt(buf, offset);
		offset += 4;
		oCapturePixelFormat = Utilities.byteArrayToInt(buf, offset);
		offset += 4;
		oCapturePixelSize = Utilities.byteArrayToInt(buf, offset);
		offset += 4;
		oCaptureEncodingType = Utilities.byteArrayToInt(buf, offset);

		offset += 4;
		oScreenOrientation = Utilities.byteArrayToInt(buf, offset);
		offset += 4;
		oScreenDirect = Utilities.byteArrayToInt(buf, offset);

		offset += 4;
		oCaptureDisplayCount = Utilities.byteArrayToInt(buf, offset);

		offset += 4;
		oCaptureWidth0 = Utilities.byteArrayToInt(buf, offset);
		offset += 4;
		oCaptureHeight0 = Utilities.byteArrayToInt(buf, offset);
		offset += 4;
		oCaptureWidth1 = Utilities.byteArrayToInt(buf, offset);
		offset += 4;
		oCaptureHeight1 = Utilities.byteArrayToInt(buf, offset);

		offset += 4;
		oCaptureWidth2 = Utilities.byteArrayToInt(buf, offset);
		offset += 4;
		oCaptureHeight2 = Utilities.byteArrayToInt(buf, offset);
		offset += 4;
		oCaptureWidth3 = Utilities.byteArrayToInt(buf, offset);
		offset += 4;
		oCaptureHeight3 = Utilities.byteArrayToInt(buf, offset);

		offset += 4;
		// Offset 180 holds the request-side rates, followed by the response-side rates at 192 to
		// 200; reading stops here, so oInOutApp keeps its current value.
		mCaptureFrameRate = Utilities.byteArrayToInt(buf, offset);
		offset += 4;
		mCaptureBitRate = Utilities.byteArrayToInt(buf, offset);
		offset += 4;
		mCaptureFrameInterval = Utilities.byteArrayToInt(buf, offset);

		offset += 4;
		oCaptureFrameRate = Utilities.byteArrayToInt(buf, offset);
		offset += 4;
		oCaptureBitRate = Utilities.byteArrayToInt(buf, offset);
		offset += 4;
		oCaptureFrameInterval = Utilities.byteArrayToInt(buf, offset);
	}

	/**
	 * Returns the request-side encoding type, not oCaptureEncodingType.
	 */
	public int getEncodingType() {
		return mEncodingType;
	}

	/**
	 * Lists the common fields, the request fields and the response fields through oScreenDirect,
	 * plus the raw buffer as last filled by getBuffer; the display count, per-display sizes and
	 * rate fields are left out.
	 */
	@Override
	public String toString() {
		return "ScreenHeader [format=" + Arrays.toString(format) + ", dataType=" + dataType + ", totalsize="
				+ totalsize + ", headersize=" + headersize + ", commonHeaderSize=" + commonHeaderSize
				+ ", requestHeaderSize=" + requestHeaderSize + ", responseHeaderSize=" + responseHeaderSize
				+ ", action=" + action + ", mark=" + Arrays.toString(mark) + ", mCaptureWidth=" + mCaptureWidth
				+ ", mCaptureHeight=" + mCaptureHeight + ", mPixelFormat=" + mPixelFormat + ", mPixelSize="
				+ mPixelSize + ", mEncodingType=" + mEncodingType + ", mScreenOrientation=" + mScreenOrientation
				+ ", mScreenDirect=" + mScreenDirect + ", widthPixels=" + widthPixels + ", heightPixels="
				+ heightPixels + ", oCaptureDataSize=" + oCaptureDataSize + ", oNo=" + oNo + ", oScreenWidth="
				+ oScreenWidth + ", oScreenHeight=" + oScreenHeight + ", oScreenPixelFormat=" + oScreenPixelFormat
				+ ", oScreenPixelSize=" + oScreenPixelSize + ", oCaptureWidth=" + oCaptureWidth + ", oCaptureHeight="
				+ oCaptureHeight + ", oCapturePixelFormat=" + oCapturePixelFormat + ", oCapturePixelSize="
				+ oCapturePixelSize + ", oCaptureEncodingType=" + oCaptureEncodingType + ", oScreenOrientation="
				+ oScreenOrientation + ", oScreenDirect=" + oScreenDirect + ", buffer=" + Arrays.toString(buffer) + "]";
	}

}
