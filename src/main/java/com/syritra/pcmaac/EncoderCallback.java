package com.syritra.pcmaac;

/**
 * What an AudioEncoder hands on while it records.
 */
public interface EncoderCallback {
    void encodePrepare();

    /**
     * One AAC frame with its ADTS header.
     */
    void encode(byte[] adtsFrame);

    void encodeEnd();

    /**
     * Loudness of the last PCM block, in dB below full scale (0 loudest).
     */
    void volumeUpDown(int db);

    void onTimeUp(int time);
}
