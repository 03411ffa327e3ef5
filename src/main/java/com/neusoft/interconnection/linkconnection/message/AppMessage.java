/*
 * Builds and parses the 512-byte "!BIN" header for app messages and frames a payload behind it.
 * getBuffer writes the public fields into one reused header array, and setValueByBuffer reads them
 * back from a received block. sendAppMessage sets dataSize and totalsize from the payload length
 * and takes the header from getBuffer. fillBuffer then copies the header, the payload and zero
 * padding into a ByteBuffer that is kept across calls.
 */
package com.neusoft.interconnection.linkconnection.message;

import com.neusoft.interconnection.utils.Logger;
import com.neusoft.interconnection.utils.Utilities;

import java.nio.ByteBuffer;

public class AppMessage {

	public char[] format = new char[4];
	public int dataType;
	public int headersize;
	public int totalsize;
	public int commonHeaderSize;
	public int requestHeaderSize;
	public int responseHeaderSize;
	public int action;
	public byte[] mark = new byte[32];
	public int dataSize;
	public int ResponseStatus;

	private byte[] headerBuffer;
	private byte[] sendBuffer;
	private byte[] payloadBuffer;

	private ByteBuffer byteBuffer;

	public AppMessage() {

		format[0] = '!';
		format[1] = 'B';
		format[2] = 'I';
		format[3] = 'N';

		dataType = 3;
		headersize = 512;
		totalsize = 512;
		commonHeaderSize = 64;
		requestHeaderSize = 64;
		responseHeaderSize = 0;
		action = 2;
		headerBuffer = new byte[headersize];

		int i = 0;
		mark = new byte[32];
		while (i < 32) {
			mark[i] = ((byte) (i + 32));
			i = (byte) (i + 1);
		}

		dataSize = 0;
		ResponseStatus = 0;
	}

	/**
	 * Zeroes the first 512 bytes, the length set in the constructor, before writing. The same
	 * array is returned on every call, so each call overwrites what earlier callers hold.
	 */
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
		index = Utilities.intToByteArray(totalsize, headerBuffer, index);
		index = Utilities.intToByteArray(headersize, headerBuffer, index);
		index = Utilities.intToByteArray(commonHeaderSize, headerBuffer, index);
		index = Utilities.intToByteArray(requestHeaderSize, headerBuffer, index);
		index = Utilities.intToByteArray(responseHeaderSize, headerBuffer, index);
		index = Utilities.intToByteArray(action, headerBuffer, index);

		for (int i = 0; i < 32; i++) {
			headerBuffer[(index + i)] = ((byte) mark[i]);
		}
		index += 32;

		index = Utilities.intToByteArray(dataSize, headerBuffer, index);

		Utilities.intToByteArray(ResponseStatus, headerBuffer, index);

		return headerBuffer;
	}

	/**
	 * Reads the ints at 4-byte steps from offset 4. It therefore matches getBuffer only while
	 * intToByteArray advances by four. The tag bytes are not read back, so format keeps its value.
	 */
	public void setValueByBuffer(byte[] buffer) {
		int index = 4;
		dataType = Utilities.byteArrayToInt(buffer, index);
		index += 4;
		totalsize = Utilities.byteArrayToInt(buffer, index);
		index += 4;
		headersize = Utilities.byteArrayToInt(buffer, index);
		index += 4;
		commonHeaderSize = Utilities.byteArrayToInt(buffer, index);
		index += 4;
		requestHeaderSize = Utilities.byteArrayToInt(buffer, index);
		index += 4;
		responseHeaderSize = Utilities.byteArrayToInt(buffer, index);
		index += 4;
		action = Utilities.byteArrayToInt(buffer, index);
		index += 4;

		for (int i = 0; i < 32; i++) {
			mark[i] = ((byte) buffer[(index + i)]);
		}
		index += 32;
		dataSize = Utilities.byteArrayToInt(buffer, index);
		index += 4;
		ResponseStatus = Utilities.byteArrayToInt(buffer, index);
	}

	public byte[] sendAppMessage(byte[] payload, int len) {
		Logger.e("AppMessage sendAppMessage:" + new String(payload) + ",len:" + len);
		// Returns null when len is negative or larger than the payload array.
		if ((payload.length >= len) && (len >= 0)) {
			Logger.e("AppMessage sendAppMessage1");
			// pad the payload up to a multiple of the header size
			int remain = len % headersize;
			// With headersize 512, len 700 gives 188, so remain is 324 and totalsize is
			// 512+700+324=1536. A len of 0 gives remain 0 and a totalsize of 512.
			if (remain != 0) {
				remain = headersize - remain;
			}

			totalsize = (headersize + len + remain);
			dataSize = len;
			sendBuffer = getBuffer();

			AppMessage.Buffer buffer = fillBuffer(sendBuffer, payload, len, totalsize);

			return buffer.data;
		}

		return null;
	}

	private AppMessage.Buffer fillBuffer(byte[] header, byte[] payload, int len, int bufferSize) {
		// The ByteBuffer is reallocated only when a larger frame is needed. The returned array can
		// therefore be longer than bufferSize, and it is shared with later calls.
		if ((byteBuffer == null) || (bufferSize > byteBuffer.capacity())) {
			byteBuffer = ByteBuffer.allocate(bufferSize);
		}

		byteBuffer.clear();
		byteBuffer.put(header);

		for (int i = 0; i < len; i++) {
			byteBuffer.put(payload[i]);
		}

		// With the 512-byte header, pad equals remain from sendAppMessage, for example 324 for len
		// 700.
		int pad = bufferSize - header.length - len;
		for (int i = 0; i < pad; i++) {
			byteBuffer.put((byte) 0);
		}

		return new Buffer(byteBuffer.array(), bufferSize);
	}

	public class Buffer {
		byte[] data;
		private int size;

		public Buffer(byte[] data, int size) {
			this.data = data;
			this.size = size;
		}
	}
}
