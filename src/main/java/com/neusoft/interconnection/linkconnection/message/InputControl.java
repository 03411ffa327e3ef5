/*
 * Builds and parses one fixed 512-byte input-control message through the inner Header type.
 * Header.getBuffer zeroes its own array and writes the format characters, seven ints, the 32-byte
 * mark, the event count and a run of fixed short words, then returns that same array.
 * setValueByBuffer reads those positions back into the fields. InputControl creates three Header
 * instances, sets action on two of them, and exposes only the third through getHeader.
 */
package com.neusoft.interconnection.linkconnection.message;

import com.neusoft.interconnection.utils.Utilities;

/**
 * Description     : 输入控制消息
 * 
 */
public class InputControl {
	/**
	 * Each Header owns its buffer and reuses it on every getBuffer call, so an array returned
	 * earlier changes when getBuffer runs again.
	 */
	public class Header {
		private InputControl owner = null;
		public char[] format = null;
		public int dataType = 0;
		public int totalsize = 0;
		public int headersize = 0;
		public int commonHeaderSize = 0;
		public int requestHeaderSize = 0;
		public int responseHeaderSize = 0;
		public int action = 0;
		public byte mark[] = null;
		public short mEventNumber = 0;
		public short event_type = 0;
		public short event_value0 = 0;
		public short event_value1 = 0;
		public short event_value2 = 0;
		public short event_value3 = 0;
		public short type = 0;
		public short x = 0;
		public short y = 0;
		public short press = 0;
		public short finger = 0;
		private byte[] buffer = null;

		Header(InputControl pOwner) {
			owner = pOwner;
			format = new char[4];
			mark = new byte[32];
			format[0] = '!';
			format[1] = 'B';
			format[2] = 'I';
			format[3] = 'N';
			dataType = 2;
			totalsize = 512;
			headersize = 512;
			commonHeaderSize = 64;
			requestHeaderSize = 2;
			responseHeaderSize = 0;
			// buffer is sized from headersize, which is 512 here, so it matches the hard-coded
			// 512-byte loop in getBuffer.
			buffer = new byte[headersize];
			mark = new byte[32];
			mEventNumber = 2;
		}

		public byte[] getBuffer() {
			// Clearing the whole array first keeps bytes from an earlier build, or from
			// setValueByBuffer, out of unwritten positions.
			for (int i = 0; i < 512; i++) {
				buffer[i] = 0;
			}
			buffer[0] = (byte) format[0];
			buffer[1] = (byte) format[1];
			buffer[2] = (byte) format[2];
			buffer[3] = (byte) format[3];

			// Each call's result is used as the next write position. setValueByBuffer reads these
			// seven ints at 4, 8 … 28, so the mark block must start at 32.
			int parmStartPos = Utilities.intToByteArray(dataType, buffer, 4);// 前四个字节是格式标识,offset是4
			parmStartPos = Utilities.intToByteArray(totalsize, buffer,
					parmStartPos);
			parmStartPos = Utilities.intToByteArray(headersize, buffer,
					parmStartPos);
			parmStartPos = Utilities.intToByteArray(commonHeaderSize, buffer,
					parmStartPos);
			parmStartPos = Utilities.intToByteArray(requestHeaderSize, buffer,
					parmStartPos);
			parmStartPos = Utilities.intToByteArray(responseHeaderSize, buffer,
					parmStartPos);
			parmStartPos = Utilities.intToByteArray(action, buffer,
					parmStartPos);
			for (int i = 0; i < 32; i++) {
				buffer[parmStartPos + i] = mark[i];
			}
			// The copy loop does not advance parmStartPos, so it is moved past the 32 mark bytes
			// here, and the event area starts at 64.
			parmStartPos = parmStartPos + 32;
			parmStartPos = Utilities.shortToByteArray(mEventNumber, buffer,
					parmStartPos);
			// The ten words from here on are fixed constants, not the event_* fields, and they
			// fill offsets 66 to 85. Setting event_type, x, y and similar fields does not change
			// the built message.
			parmStartPos = Utilities.shortToByteArray((short) 0x8000, buffer,
					parmStartPos);
			parmStartPos = Utilities.shortToByteArray((short) 0x1FF, buffer,
					parmStartPos);
			parmStartPos = Utilities.shortToByteArray((short) 0x3FF, buffer,
					parmStartPos);
			parmStartPos = Utilities.shortToByteArray((short) 0x1FF, buffer,
					parmStartPos);
			parmStartPos = Utilities.shortToByteArray((short) 0, buffer,
					parmStartPos);
			parmStartPos = Utilities.shortToByteArray((short) 0x8002, buffer,
					parmStartPos);
			parmStartPos = Utilities.shortToByteArray((short) 0x31F, buffer,
					parmStartPos);
			parmStartPos = Utilities.shortToByteArray((short) 0x200, buffer,
					parmStartPos);
			parmStartPos = Utilities.shortToByteArray((short) 0x7F, buffer,
					parmStartPos);
			parmStartPos = Utilities.shortToByteArray((short) 0, buffer,
					parmStartPos);
			return buffer;
		}

		/**
		 * Reads happen at fixed offsets whatever len is, so lBuffer needs at least 86 bytes:
		 * eleven shorts from 64 end at 64 + 11 × 2 = 86.
		 */
		public void setValueByBuffer(byte[] lBuffer, int len) {
			dataType = Utilities.byteArrayToInt(lBuffer, 4);
			totalsize = Utilities.byteArrayToInt(lBuffer, 8);
			headersize = Utilities.byteArrayToInt(lBuffer, 12);
			commonHeaderSize = Utilities.byteArrayToInt(lBuffer, 16);
			requestHeaderSize = Utilities.byteArrayToInt(lBuffer, 20);
			responseHeaderSize = Utilities.byteArrayToInt(lBuffer, 24);
			action = Utilities.byteArrayToInt(lBuffer, 28);
			for (int i = 0; i < 32; i++) {
				mark[i] = lBuffer[(32 + i)];
			}
			mEventNumber = Utilities.byteArrayToShort(lBuffer, 64);
			event_type = Utilities.byteArrayToShort(lBuffer, 66);
			event_value0 = Utilities.byteArrayToShort(lBuffer, 68);
			event_value1 = Utilities.byteArrayToShort(lBuffer, 70);
			event_value2 = Utilities.byteArrayToShort(lBuffer, 72);
			event_value3 = Utilities.byteArrayToShort(lBuffer, 74);
			type = Utilities.byteArrayToShort(lBuffer, 76);
			x = Utilities.byteArrayToShort(lBuffer, 78);
			y = Utilities.byteArrayToShort(lBuffer, 80);
			press = Utilities.byteArrayToShort(lBuffer, 82);
			finger = Utilities.byteArrayToShort(lBuffer, 84);
			// A len above 512 throws ArrayIndexOutOfBoundsException. The copied bytes are wiped by
			// the next getBuffer.
			for (int i = 0; i < len; i++) {
				buffer[i] = lBuffer[i];
			}
		}
	}

	/**
	 * These are three independent headers with separate buffers. The constructor gives the first
	 * action 1 and the second action 8, while this third one keeps action 0.
	 */
	private Header firstHeader = new Header(this);
	private Header secondHeader = new Header(this);
	private Header header = new Header(this);

	public InputControl() {
		this.firstHeader.action = 1;
		this.secondHeader.action = 8;
	}

	public Header getHeader() {
		return this.header;
	}

}
