/*
 * Builds an outgoing 512-byte speech status command with the '!BIN' tag and the 64-byte common
 * section, and has no parser. The constructor presets action 2, cmd 21 and TimeStamp 1, with value
 * and ret at 0, and callers change the public fields before calling getBuffer. getBuffer writes
 * TimeStamp, cmd and value at offsets 64, 68 and 72, and ret at 192.
 */
package com.neusoft.interconnection.linkconnection.message;

import com.neusoft.interconnection.utils.Logger;
import com.neusoft.interconnection.utils.Utilities;

public class SpeechStatus {
	public char format[] = new char[4];
	public int dataType;
	public int totalsize;
	public int headersize;
	public int commonHeaderSize;
	public int requestHeaderSize;
	public int responseHeaderSize;
	public int action;
	public byte mark[] = new byte[32];
	public int TimeStamp;
	public int cmd;
	public int value;
	public int ret;

	private byte buffer[];

	/**
	 * requestHeaderSize 128 sets where the response section starts, and with it the offset of ret,
	 * 192.
	 */
	public SpeechStatus() {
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

		buffer = new byte[headersize];

		mark = new byte[32];
		// The mark bytes run from 32 to 63.
		for (byte i = 0; i < 32; i++) {
			mark[i] = (byte) (i + 32);
		}

		TimeStamp = 1;
		action = 2;
		cmd = 21;
		value = 0;
		ret = 0;
	}

	/**
	 * Reuses and clears one array, so each result is overwritten by the next call; bytes 76 to 191
	 * and those after ret stay zero.
	 */
	public byte[] getBuffer() {
		int offset = 0;
		for (int i = 0; i < 512; i++)
			buffer[i] = 0;
		buffer[0] = (byte) format[0];
		buffer[1] = (byte) format[1];
		buffer[2] = (byte) format[2];
		buffer[3] = (byte) format[3];

		offset = 4;
		offset = Utilities.intToByteArray(dataType, buffer, offset);
		offset = Utilities.intToByteArray(totalsize, buffer, offset);

		offset = Utilities.intToByteArray(headersize, buffer, offset);
		offset = Utilities.intToByteArray(commonHeaderSize, buffer, offset);
		offset = Utilities.intToByteArray(requestHeaderSize, buffer, offset);
		offset = Utilities.intToByteArray(responseHeaderSize, buffer, offset);
		offset = Utilities.intToByteArray(action, buffer, offset);
		for (int i = 0; i < 32; i++) {
			buffer[offset + i] = mark[i];
		}
		offset += 32;
		offset = Utilities.intToByteArray(TimeStamp, buffer, offset);
		offset = Utilities.intToByteArray(cmd, buffer, offset);
		offset = Utilities.intToByteArray(value, buffer, offset);

		// ret follows the common and request headers
		offset = 64 + 128;
		offset = Utilities.intToByteArray(ret, buffer, offset);

		// Logs value and cmd on every call.
		Logger.e("SpeechStatus value:" + value + ",cmd:" + cmd);
		return buffer;
	}
}
