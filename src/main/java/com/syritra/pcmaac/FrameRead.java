package com.syritra.pcmaac;

/**
 * Source of the ADTS frames an AudioDecoder plays: readHeaderFrame gives the stream's first
 * header, readFrame each frame after it (null ends the stream), readFrameEnd tells it ended.
 */
public interface FrameRead {
    byte[] readFrame();

    AACHelper.AdtsHeader readHeaderFrame();

    void readFrameEnd(String msg);
}
