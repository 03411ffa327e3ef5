/*
 * Serializes and parses a 16-byte header that begins with the ASCII characters "5A5A". It is
 * followed by a four-byte total size at 4, a two-byte extend-header size at 8 and five single-byte
 * fields at 10 to 14. Byte 15 is always left zero. getBuffer reuses one internal array, so each
 * call overwrites the previous result.
 */
package com.neusoft.interconnection.linkconnection.newmessage;

import com.neusoft.interconnection.utils.Utilities;

public class CommonHeader {
	private byte[] buffer = new byte[16];
	private char[] format = new char[4];//消息头,标志5A5A

	private int totalSize;
	private short extendHeaderTotalSize;
	private byte msgType;
	private byte source;
	private byte destination;
	private byte payloadFormat;
	private byte reservedOne;

	public CommonHeader() {
		format[0] = '5';
		format[1] = 'A';
		format[2] = '5';
		format[3] = 'A';
	}
	/**
	 * The tag in bytes 0 to 3 is not checked, and the input must hold at least 15 bytes.
	 */
	public void setValueByBuffer(byte[] mBuffer){
		setTotalSize(Utilities.byteArrayToInt(mBuffer,4));
		setExtendHeaderTotalSize(Utilities.byteArrayToShort(mBuffer,8));
		setMsgType(mBuffer[10]);
		setSource(mBuffer[11]);
		setDestination(mBuffer[12]);
		setPayloadFormat(mBuffer[13]);
		setReservedOne(mBuffer[14]);
	}
	public byte[] getBuffer() {
		for (int i = 0; i < buffer.length; i++) {
			buffer[i] = (byte) 0;
		}
		buffer[0] = (byte) format[0];
		buffer[1] = (byte) format[1];
		buffer[2] = (byte) format[2];
		buffer[3] = (byte) format[3];
		int index = Utilities.intToByteArray(getTotalSize(),buffer,4);
		// The extend size takes only two bytes, so index reaches 10 for msgType.
		index = Utilities.intToTwoByteArray(getExtendHeaderTotalSize(),buffer,index);
		buffer[index++] = getMsgType();
		buffer[index++] = getSource();
		buffer[index++] = getDestination();
		buffer[index++] = getPayloadFormat();
		buffer[index++] = getReservedOne();
		return buffer;
	}

	public int getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(int totalSize) {
		this.totalSize = totalSize;
	}

	/**
	 * The short is widened to int with sign extension, so a stored 0x8000 comes back negative.
	 */
	public int getExtendHeaderTotalSize() {
		return extendHeaderTotalSize;
	}

	public void setExtendHeaderTotalSize(short extendHeaderTotalSize) {
		this.extendHeaderTotalSize = extendHeaderTotalSize;
	}

	public byte getMsgType() {
		return msgType;
	}

	public void setMsgType(byte msgType) {
		this.msgType = msgType;
	}

	public byte getSource() {
		return source;
	}

	public void setSource(byte source) {
		this.source = source;
	}

	public byte getDestination() {
		return destination;
	}

	public void setDestination(byte destination) {
		this.destination = destination;
	}

	public byte getPayloadFormat() {
		return payloadFormat;
	}

	public void setPayloadFormat(byte payloadFormat) {
		this.payloadFormat = payloadFormat;
	}

	public byte getReservedOne() {
		return reservedOne;
	}

	public void setReservedOne(byte reservedOne) {
		this.reservedOne = reservedOne;
	}
}
