/*
 * Holds an extend header's size, type and reserved byte; nothing here serializes it or reads it
 * from bytes.
 */
package com.neusoft.interconnection.linkconnection.newmessage;

public class ExtendHeader {
	private short extendHeaderSize;
	private byte extendHeaderType;
	private byte reserved;

	public short getExtendHeaderSize() {
		return extendHeaderSize;
	}

	public void setExtendHeaderSize(short extendHeaderSize) {
		this.extendHeaderSize = extendHeaderSize;
	}

	public byte getExtendHeaderType() {
		return extendHeaderType;
	}

	public void setExtendHeaderType(byte extendHeaderType) {
		this.extendHeaderType = extendHeaderType;
	}

	public byte getReserved() {
		return reserved;
	}

	public void setReserved(byte reserved) {
		this.reserved = reserved;
	}
}
