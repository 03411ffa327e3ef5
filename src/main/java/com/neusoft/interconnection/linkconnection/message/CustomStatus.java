/*
 * Builds and parses the minimal "!BIN" header of the custom channel. It holds dataType 99, which
 * equals DataType.customStatus, and totalsize right after the tag, then commonHeaderSize. Every
 * other byte of the 512-byte array is zero.
 */
package com.neusoft.interconnection.linkconnection.message;

import com.neusoft.interconnection.utils.Utilities;

public class CustomStatus {

	public char[] format = new char[4];
	public int dataType;
	public int headersize;
	public int totalsize;
	public int commonHeaderSize;
	private byte[] headerBuffer;

	public CustomStatus() {

		format[0] = '!';
		format[1] = 'B';
		format[2] = 'I';
		format[3] = 'N';

		dataType = 99;
		headersize = 512;
		totalsize = 512;
		commonHeaderSize = 64;
		headerBuffer = new byte[headersize];
	}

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
		Utilities.intToByteArray(totalsize, headerBuffer, index);
		// Offset 64 is fixed, not carried on from the last write, so a zero gap precedes
		// commonHeaderSize.
		index = 64;
		Utilities.intToByteArray(commonHeaderSize, headerBuffer, index);

		return headerBuffer;
	}

	/**
	 * Reads totalsize at offset 8, matching getBuffer only while intToByteArray writes four bytes;
	 * format and headersize are not read.
	 */
	public void setValueByBuffer(byte[] buffer) {
		int index = 4;
		dataType = Utilities.byteArrayToInt(buffer, index);
		index += 4;
		totalsize = Utilities.byteArrayToInt(buffer, index);
		index = 64;
		commonHeaderSize = Utilities.byteArrayToInt(buffer, index);
	}

}
