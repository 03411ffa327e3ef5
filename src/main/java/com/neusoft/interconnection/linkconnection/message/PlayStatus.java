/*
 * Parses and builds a 512-byte message that carries TimeStamp, cmd and value after the common
 * header, plus ret at offset 192. setValueByBuffer fills every field from received bytes, and
 * getBuffer writes them back into one reused internal array. A caller can therefore parse a
 * message, change value or ret, and build the reply. Both directions log action, cmd, value and
 * ret.
 */
package com.neusoft.interconnection.linkconnection.message;

import com.neusoft.interconnection.utils.Logger;
import com.neusoft.interconnection.utils.Utilities;

/**
 * Description     : 播放状态 反馈及监听
 * 
 */
public class PlayStatus {
	public char[] format = new char[4];
	public byte[] mark = new byte[32];
	public int dataType = 0;
	public int totalsize = 0;
	public int headersize = 0;
	public int commonHeaderSize = 0;
	public int requestHeaderSize = 0;
	public int responseHeaderSize = 0;
	public int action = 0;
	public int TimeStamp = 0;
	public int cmd = 0;
	public int value = 0;
	public int ret = 0;
	private byte[] buffer;

	public PlayStatus() {
		this.format[0] = '!';
		this.format[1] = 'B';
		this.format[2] = 'I';
		this.format[3] = 'N';
		this.dataType = 0;
		this.totalsize = 512;
		this.headersize = 512;
		this.commonHeaderSize = 64;
		this.requestHeaderSize = 128;
		this.responseHeaderSize = 128;

		this.buffer = new byte[this.headersize];
		this.mark = new byte[32];
		// mark is filled with 32 through 63; a parsed message replaces these bytes with whatever
		// arrived.
		for (byte i = 0; i < 32; i = (byte) (i + 1)) {
			this.mark[i] = ((byte) (i + 32));
		}

	}

	public byte[] getBuffer() {
		// The array is cleared so that the gap from 76 to 191 is zero and no earlier reply
		// survives.
		for (int i = 0; i < 512; i++) {
			this.buffer[i] = 0;
		}

		this.buffer[0] = (byte) this.format[0];
		this.buffer[1] = (byte) this.format[1];
		this.buffer[2] = (byte) this.format[2];
		this.buffer[3] = (byte) this.format[3];

		// Each result is the next write position, which puts action at 28, mark at 32 to 63, and
		// TimeStamp, cmd and value at 64, 68 and 72.
		int parmStartPos = Utilities.intToByteArray(this.dataType, this.buffer, 4);
		parmStartPos = Utilities.intToByteArray(this.totalsize, this.buffer, parmStartPos);
		parmStartPos = Utilities.intToByteArray(this.headersize, this.buffer, parmStartPos);
		parmStartPos = Utilities.intToByteArray(this.commonHeaderSize, this.buffer, parmStartPos);
		parmStartPos = Utilities.intToByteArray(this.requestHeaderSize, this.buffer, parmStartPos);
		parmStartPos = Utilities.intToByteArray(this.responseHeaderSize, this.buffer, parmStartPos);
		parmStartPos = Utilities.intToByteArray(this.action, this.buffer, parmStartPos);
		for (int i = 0; i < 32; i++) {
			this.buffer[(parmStartPos + i)] = this.mark[i];
		}
		parmStartPos += 32;
		parmStartPos = Utilities.intToByteArray(this.TimeStamp, this.buffer, parmStartPos);
		parmStartPos = Utilities.intToByteArray(this.cmd, this.buffer, parmStartPos);
		parmStartPos = Utilities.intToByteArray(this.value, this.buffer, parmStartPos);

		// 添加返回值,固定从偏移192开始
		parmStartPos = Utilities.intToByteArray(this.ret, this.buffer, 192);
		
		Logger.e("PlayStatus getBuffer action:"+action+",cmd:"+cmd+",value:"+value+",ret:"+ret);
		return this.buffer;
	}

	/**
	 * lBuffer must hold at least 196 bytes because ret is read at 192. Every offset matches
	 * getBuffer, so a buffer built there parses back to the same field values.
	 */
	public void setValueByBuffer(byte[] lBuffer) {
		this.dataType = Utilities.byteArrayToInt(lBuffer, 4);
		this.totalsize = Utilities.byteArrayToInt(lBuffer, 8);
		this.headersize = Utilities.byteArrayToInt(lBuffer, 12);
		this.commonHeaderSize = Utilities.byteArrayToInt(lBuffer, 16);
		this.requestHeaderSize = Utilities.byteArrayToInt(lBuffer, 20);
		this.responseHeaderSize = Utilities.byteArrayToInt(lBuffer, 24);
		this.action = Utilities.byteArrayToInt(lBuffer, 28);
		for (int i = 0; i < 32; i++) {
			this.mark[i] = lBuffer[(32 + i)];
		}
		this.TimeStamp = Utilities.byteArrayToInt(lBuffer, 64);
		this.cmd = Utilities.byteArrayToInt(lBuffer, 68);
		this.value = Utilities.byteArrayToInt(lBuffer, 72);
		this.ret = Utilities.byteArrayToInt(lBuffer, 192);
		
		Logger.e("PlayStatus setValueByBuffer action:"+action+",cmd:"+cmd+",value:"+value+",ret:"+ret);
	}
}
