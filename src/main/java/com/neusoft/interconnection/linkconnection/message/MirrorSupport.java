/*
 * Parses and builds a 512-byte message with the same common header layout as the other message
 * types. setValueByBuffer reads the header ints, mark, timeStamp, cmd and the int at 72 into
 * sreenCaptureSupport. getBuffer writes the header, timeStamp and cmd, then ret at offset 192. The
 * two directions cover different fields: ret is only written and sreenCaptureSupport only read, so
 * a reply sets ret between the two calls.
 */
package com.neusoft.interconnection.linkconnection.message;

import com.neusoft.interconnection.utils.Utilities;

/**
 * Description     : 是否支持手机镜像
 * 
 */
public class MirrorSupport {
	public char[] format = new char[4];
	public byte[] mark = new byte[32];
	public int dataType = 0;
	public int totalsize = 0;
	public int headersize = 0;
	public int commonHeaderSize = 0;
	public int requestHeaderSize = 0;
	public int responseHeaderSize = 0;
	public int action = 0;
	public int timeStamp = 0;
	public int cmd = 0;
	public int ret = 0;
	public int sreenCaptureSupport = 0;
	private byte[] buffer;

	public MirrorSupport() {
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
		// mark holds the bytes 32 through 63, one per position.
		for (byte i = 0; i < 32; i = (byte) (i + 1)) {
			this.mark[i] = ((byte) (i + 32));
		}
	}

	/**
	 * lBuffer must hold at least 76 bytes, because the last read covers offsets 72 to 75. ret is
	 * not read here and keeps its last assigned value.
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
		this.timeStamp = Utilities.byteArrayToInt(lBuffer, 64);
		this.cmd = Utilities.byteArrayToInt(lBuffer, 68);
		this.sreenCaptureSupport = Utilities.byteArrayToInt(lBuffer, 72);
	}

	public byte[] getBuffer() {
		// Clearing matters here because offset 72, where incoming messages carry
		// sreenCaptureSupport, is never written and so leaves as zero.
		for (int i = 0; i < 512; i++) {
			this.buffer[i] = 0;
		}

		this.buffer[0] = (byte) this.format[0];
		this.buffer[1] = (byte) this.format[1];
		this.buffer[2] = (byte) this.format[2];
		this.buffer[3] = (byte) this.format[3];

		// Chained results place action at 28, mark at 32, and timeStamp and cmd at 64 and 68, the
		// same offsets setValueByBuffer reads.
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
		parmStartPos = Utilities.intToByteArray(this.timeStamp, this.buffer, parmStartPos);
		parmStartPos = Utilities.intToByteArray(this.cmd, this.buffer, parmStartPos);
		// ret jumps to the fixed offset 192, leaving 72 to 191 as the zeros from the clearing
		// loop.
		parmStartPos = Utilities.intToByteArray(this.ret, this.buffer, 192);
		return this.buffer;
	}

	/**
	 * Includes every int field, but not format or mark.
	 */
	@Override
	public String toString() {
		return "MirrorSupport [dataType=" + dataType + ", totalsize=" + totalsize + ", headersize="
				+ headersize + ", commonHeaderSize=" + commonHeaderSize + ", requestHeaderSize="
				+ requestHeaderSize + ", ret=" + ret + ", responseHeaderSize="
				+ responseHeaderSize + ", action=" + action + ", timeStamp=" + timeStamp + ", cmd="
				+ cmd + ", sreenCaptureSupport=" + sreenCaptureSupport + "]";
	}

}
