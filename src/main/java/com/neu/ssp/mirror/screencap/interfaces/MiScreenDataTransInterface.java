package com.neu.ssp.mirror.screencap.interfaces;

/**
 * Receives each encoded frame from MiScreenCapture. buf holds room for the link header before the
 * frame data; len is the data length and size the header plus data length.
 */
public interface MiScreenDataTransInterface {
    void writeData(byte[] buf, int len, int size, int landMode, int orientation, int dataWidth, int dataHeight,
                   int phoneWidth, int phoneHeight, int inOutApp);
}
