/*
 * Builds and parses a 512-byte speech audio header that uses the same '!BIN' tag and 64-byte
 * common section as the screen header. getBuffer writes the outgoing audio parameters as a 16-byte
 * request section at offset 64, and the fields ending in 1 together with SpeechDataSize and oNo in
 * a trailer starting at offset 480. setValueByBuffer reads only the common section and that
 * trailer, so the request values flow in one direction only.
 */
package com.neusoft.interconnection.linkconnection.message;

import com.neusoft.interconnection.utils.Logger;
import com.neusoft.interconnection.utils.Utilities;

public class Speech {
	public char format[] = new char[4];
	public int dataType;
	public int totalsize;
	public int headersize;
	public int commonHeaderSize;
	public int requestHeaderSize;
	public int responseHeaderSize;
	public int action;
	public byte mark[] = new byte[32];
	/**
	 * SpeechDataSize through AudioFormat1 occupy offsets 480 to 503, written by getBuffer and read
	 * back by setValueByBuffer.
	 */
	public int SpeechDataSize;
	public int oNo;
	public int EncodingType1;
	public int SampleRate1;
	public int ChannelConfig1;
	public int AudioFormat1;
	public int Revered1;
	private byte buffer[];
	/**
	 * Request-section values written at offsets 64 to 79; setValueByBuffer does not read them
	 * back.
	 */
	public int EncodingType;
	public int SampleRate;
	public int ChannelConfig;
	public int AudioFormat;
	public int Revered;

	/**
	 * Sets totalsize equal to headersize (512), and the audio defaults 1, 16000, 1 and 16.
	 */
	public Speech() {
		format[0] = '!';
		format[1] = 'B';
		format[2] = 'I';
		format[3] = 'N';
		dataType = 12;
		headersize = 512;
		totalsize = 512;
		commonHeaderSize = 64;
		requestHeaderSize = 16;
		responseHeaderSize = 16;

		buffer = new byte[headersize];

		mark = new byte[32];
		// mark[i] = i + 32, so the mark bytes run from 32 to 63; the byte counter stays in range
		// because it stops at 31.
		for (byte i = 0; i < 32; i++) {
			mark[i] = (byte) (i + 32);
		}

		EncodingType = 1;
		SampleRate = 16000;
		ChannelConfig = 1;
		AudioFormat = 16;
	}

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
		offset = Utilities.intToByteArray(EncodingType, buffer, offset);
		offset = Utilities.intToByteArray(SampleRate, buffer, offset);
		offset = Utilities.intToByteArray(ChannelConfig, buffer, offset);
		offset = Utilities.intToByteArray(AudioFormat, buffer, offset);

		// Jumps to the last eight 4-byte slots, at 480; only six are written, so bytes 80 to 479
		// and 504 to 511 keep the zeros from the clearing loop.
		offset = 512 - 8 * 4;
		offset = Utilities.intToByteArray(SpeechDataSize, buffer, offset);
		offset = Utilities.intToByteArray(oNo, buffer, offset);
		offset = Utilities.intToByteArray(EncodingType1, buffer, offset);
		offset = Utilities.intToByteArray(SampleRate1, buffer, offset);
		offset = Utilities.intToByteArray(ChannelConfig1, buffer, offset);
		offset = Utilities.intToByteArray(AudioFormat1, buffer, offset);

		// Logs the request-side audio values on every call.
		Logger.e("Speech EncodingType:" + EncodingType + ",SampleRate:" + SampleRate + ",ChannelConfig:"
				+ ChannelConfig + ",AudioFormat:" + AudioFormat);
		return buffer;
	}

	/**
	 * Skips the tag and, after the mark, jumps straight to offset 480, so the request slots at 64
	 * to 79 are never read; buf must extend at least to offset 503.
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
		offset = 512 - 8 * 4;

		SpeechDataSize = Utilities.byteArrayToInt(buf, offset);
		offset += 4;
		oNo = Utilities.byteArrayToInt(buf, offset);
		offset += 4;
		EncodingType1 = Utilities.byteArrayToInt(buf, offset);
		offset += 4;
		SampleRate1 = Utilities.byteArrayToInt(buf, offset);
		offset += 4;
		ChannelConfig1 = Utilities.byteArrayToInt(buf, offset);
		offset += 4;
		AudioFormat1 = Utilities.byteArrayToInt(buf, offset);
	}
}
