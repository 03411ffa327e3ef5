/*
 * Builds and parses the version-exchange message, using the same 512-byte "!BIN" header layout as
 * the upgrade message. What it sends and what it reads differ. getBuffer writes ret and the phone
 * and out-app sizes from offset 192 on, while setValueByBuffer reads the car version, car type,
 * flags and car size from offset 72 on. setVersion fills ret from the running Android SDK level,
 * so it must be called before getBuffer for that code to go out.
 */
package com.neusoft.interconnection.linkconnection.message;

import android.os.Build;

import com.neusoft.interconnection.utils.Logger;
import com.neusoft.interconnection.utils.Utilities;

public class Version {
	public char[] format = new char[4];// 消息头,标志!BIN
	public int dataType; // 数据类型
	public int totalsize;// 总长度512
	public int headersize;// 消息头长度512
	public int commonHeaderSize;// 公共头长度64
	public int requestHeaderSize;
	public int responseHeaderSize;
	public int action;// 响应类型
	public byte[] mark = new byte[32];// 标识32个字节
	public int TimeStamp;// 时间戳

	public int cmd;// 功能命令码
	public String carVersion = null;// 车机服务版本
	public String carType = null;
	public int isSleep = 0;// 是否支持休眠唤醒标志
	public int isOldSSPVER = 0;// 是否老版本标志
	public int carWidth = 0;
	public int carHeight = 0;
	public int phoneWidth = 0;
	public int phoneHeight = 0;
	public int outAppWidth = 0;
	public int outAppHeight = 0;
	public int ret;// 应答消息响应码

	private byte[] buffer;

	public Version() {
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
		// action and cmd are not set here, so they stay 0 unless the caller assigns them before
		// getBuffer.
		buffer = new byte[headersize];
		mark = new byte[32];
		for (byte i = 0; i < 32; i++) {
			mark[i] = (byte) (i + 32);
		}
		Logger.e("Version() 构造函数");
	}

	public byte[] getBuffer() {
		for (int i = 0; i < 512; i++) {
			buffer[i] = 0;
		}
		buffer[0] = (byte) format[0];
		buffer[1] = (byte) format[1];
		buffer[2] = (byte) format[2];
		buffer[3] = (byte) format[3];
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
		// Only the fields after 192 differ from the upgrade message; the inbound car fields are
		// never written.
		index = 192;
		index = Utilities.intToByteArray(ret, buffer, index);
		index = Utilities.intToByteArray(phoneWidth, buffer, index);
		index = Utilities.intToByteArray(phoneHeight, buffer, index);
		index = Utilities.intToByteArray(outAppWidth, buffer, index);
		index = Utilities.intToByteArray(outAppHeight, buffer, index);
		Logger.e("version getBuffer() phoneWidth:" + phoneWidth
				+ ",phoneHeight:" + phoneHeight + ",outAppWidth:" + outAppWidth
				+ ",outAppHeight:" + outAppHeight);
		return buffer;
	}

	public void setValueByBuffer(byte[] mBuffer) {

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
		// The text fields are fixed-width: 32 bytes at 72, then 16 at 104, so isSleep follows at
		// 120. trim strips leading and trailing characters up to U+0020, which removes space or
		// NUL padding.
		carVersion = Utilities.byteArrayToString(mBuffer, 72, 32).trim();
		carType = Utilities.byteArrayToString(mBuffer, 104, 16).trim();
		isSleep = Utilities.byteArrayToInt(mBuffer, 120);
		isOldSSPVER = Utilities.byteArrayToInt(mBuffer, 124);
		carWidth = Utilities.byteArrayToInt(mBuffer, 128);
		carHeight = Utilities.byteArrayToInt(mBuffer, 132);
		ret = Utilities.byteArrayToInt(mBuffer, 192);
	}

	/**
	 * SDK 14 and 15 give 0, and SDK 16 to 19 give 1 to 4; for example, SDK 17 yields 2. Any other
	 * level is sent as is, so SDK 21 yields 21.
	 */
	public void setVersion() {
		switch (Build.VERSION.SDK_INT) {
		case 14:
			ret = 0;
			break;
		case 15:
			ret = 0;
			break;
		case 16:
			ret = 1;
			break;
		case 17:
			ret = 2;
			break;
		case 18:
			ret = 3;
			break;
		case 19:
			ret = 4;
			break;
		default:
			ret = Build.VERSION.SDK_INT;
			break;
		}
		Logger.e("setVersion() ret:" + ret + ",sdk:" + Build.VERSION.SDK_INT);
	}
}
