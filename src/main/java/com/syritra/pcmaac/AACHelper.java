package com.syritra.pcmaac;

/**
 * ADTS framing of AAC: reads the fixed header of a frame and writes the 7-byte header (no CRC)
 * in front of a raw AAC frame.
 */
public class AACHelper {
    public static final int ADTS_HEADER_SIZE = 7;
    private static final int[] SAMPLE_RATES = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050,
            16000, 12000, 11025, 8000, 7350};

    public static class AdtsHeader {
        public int id;
        public int protectionAbsent;
        /**
         * MPEG-4 audio object type, e.g. 2 for AAC-LC.
         */
        public int profile;
        public int sampleFrequencyIndex;
        public int channelConfiguration;
        /**
         * Bytes of the whole frame, header included.
         */
        public int frameLength;
        public int numberOfRawDataBlocks;

        public int getSampleRate() {
            return sampleFrequencyIndex < SAMPLE_RATES.length ? SAMPLE_RATES[sampleFrequencyIndex] : 0;
        }
    }

    /**
     * Fills header from the start of frame; false when frame does not begin with an ADTS header.
     */
    public boolean readADTSHeader(AdtsHeader header, byte[] frame) {
        if (frame.length < ADTS_HEADER_SIZE || (frame[0] & 0xFF) != 0xFF || (frame[1] & 0xF0) != 0xF0) {
            return false;
        }
        header.id = (frame[1] >> 3) & 0x1;
        header.protectionAbsent = frame[1] & 0x1;
        header.profile = ((frame[2] >> 6) & 0x3) + 1;
        header.sampleFrequencyIndex = (frame[2] >> 2) & 0xF;
        header.channelConfiguration = ((frame[2] & 0x1) << 2) | ((frame[3] >> 6) & 0x3);
        header.frameLength = ((frame[3] & 0x3) << 11) | ((frame[4] & 0xFF) << 3) | ((frame[5] >> 5) & 0x7);
        header.numberOfRawDataBlocks = frame[6] & 0x3;
        return true;
    }

    /**
     * The raw AAC frame with an ADTS header in front of it.
     */
    public byte[] addADTSHeader(byte[] raw, int profile, int freqIndex, int channelConfig) {
        int length = raw.length + ADTS_HEADER_SIZE;
        byte[] frame = new byte[length];
        frame[0] = (byte) 0xFF;
        frame[1] = (byte) 0xF1;
        frame[2] = (byte) (((profile - 1) << 6) | (freqIndex << 2) | (channelConfig >> 2));
        frame[3] = (byte) (((channelConfig & 3) << 6) | (length >> 11));
        frame[4] = (byte) ((length & 0x7FF) >> 3);
        frame[5] = (byte) (((length & 7) << 5) | 0x1F);
        frame[6] = (byte) 0xFC;
        System.arraycopy(raw, 0, frame, ADTS_HEADER_SIZE, raw.length);
        return frame;
    }
}
