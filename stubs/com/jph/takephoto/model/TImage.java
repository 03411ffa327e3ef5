// Stand-in for TakePhoto (com.jph.takephoto.model): one taken photo.
package com.jph.takephoto.model;

public class TImage {

    private String compressPath;

    public String getCompressPath() {
        return compressPath;
    }
}
