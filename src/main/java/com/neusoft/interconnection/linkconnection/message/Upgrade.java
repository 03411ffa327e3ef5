/*
 * Builds and parses a fixed 512-byte binary message that starts with the "!BIN" tag and carries
 * header sizes, an action, a 32-byte mark, a timestamp, a command, a value and a response code.
 * The constructor preloads action 2, command 0x0d and value 5. getBuffer serializes the public
 * fields into one reused array, and setValueByBuffer reads the same offsets back, so the two
 * methods must change together.
 */
package com.neusoft.interconnection.linkconnection.message;

import com.neusoft.interconnection.utils.Logger;
import com.neusoft.interconnection.utils.Utilities;

public class Upgrade {
	public char[] format = new char[4];// 消息头,标志!BIN
	public int dataType; // 数据类型
	public int totalsize;// 总长度512
	public int headersize;// 消息头长度512
	public int commonHeaderSize;// 公共头长度64
	public int requestHeaderSize;
	public int responseHeaderSize;
	public int action;// 响应类型0x02
	public byte[] mark = new byte[32];// 标识32个字节
	public int TimeStamp;// 时间戳

	public int cmd;// 功能命令码
	public int value;// 保留,补齐
	public int ret;// 应答消息响应码

	private byte[] buffer;

	public Upgrade() {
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
		cmd = 0x0d;
		value = 5;
		// The array is sized from headersize once, here; getBuffer still clears a fixed 512 bytes.
		buffer = new byte[headersize];
		mark = new byte[32];
		for (byte i = 0; i < 32; i++) {
			mark[i] = (byte) (i + 32);
		}
	}

	public byte[] getBuffer() {
		// The same array is returned on every call, so clearing it first removes stale bytes, and
		// a caller holding an earlier result sees it overwritten.
		for (int i = 0; i < 512; i++) {
			buffer[i] = 0;
		}
		buffer[0] = (byte) format[0];
		buffer[1] = (byte) format[1];
		buffer[2] = (byte) format[2];
		buffer[3] = (byte) format[3];
		// Each call returns the next offset, chaining the fields from 4 up to the action at 28, so
		// the mark lands at 32, as setValueByBuffer expects.
		int index = Utilities.intToByteArray(dataType, buffer, 4);
		index = Utilities.intToByteArray(totalsize, buffer, index);
		index = Utilities.intToByteArray(headersize, buffer, index);
		index = Utilities.intToByteArray(commonHeaderSize, buffer, index);
		index = Utilities.intToByteArray(requestHeaderSize, buffer, index);
		index = Utilities.intToByteArray(responseHeaderSize, buffer, index);
		index = Utilities.intToByteArray(action, buffer, index);
		// 标识符
		for (int i = 0; i < 32; i++) {
			buffer[index + i] = mark[i];
		}
		index = index + 32;

		index = Utilities.intToByteArray(TimeStamp, buffer, index);
		index = Utilities.intToByteArray(cmd, buffer, index);
		index = Utilities.intToByteArray(value, buffer, index);

		// Jumps to 192, the default commonHeaderSize plus requestHeaderSize (64 + 128), and leaves
		// the bytes after value zero.
		index = 192;
		index = Utilities.intToByteArray(ret, buffer, index);
		Logger.e("sendupgradeMsgtToCar action:" + action + ",cmd:" + cmd
				+ ",value:" + value + ",ret:" + ret);
		return buffer;
	}

	public void setValueByBuffer(byte[] mBuffer) {

		// Bytes 0 to 3 are not checked, and the input must be long enough to reach ret at offset
		// 192.
		dataType = Utilities.byteArrayToInt(mBuffer, 4);
		totalsize = Utilities.byteArrayToInt(mBuffer, 8);
		headersize = Utilities.byteArrayToInt(mBuffer, 12);
		commonHeaderSize = Utilities.byteArrayToInt(mBuffer, 16);
		requestHeaderSize = Utilities.byteArrayToInt(mBuffer, 20);
		responseHeaderSize = Utilities.byteArrayToInt(mBuffer, 24);
		action = Utilities.byteArrayToInt(mBuffer, 28);
		// 标识符
		for (int i = 0; i < 32; i++) {
			mark[i] = mBuffer[32 + i];
		}
		TimeStamp = Utilities.byteArrayToInt(mBuffer, 64);
		cmd = Utilities.byteArrayToInt(mBuffer, 68);
		value = Utilities.byteArrayToInt(mBuffer, 72);

		ret = Utilities.byteArrayToInt(mBuffer, 192);

	}
}
