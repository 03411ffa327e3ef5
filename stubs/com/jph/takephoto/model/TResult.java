// Stand-in for TakePhoto (com.jph.takephoto.model): the outcome of a take or pick.
package com.jph.takephoto.model;

public class TResult {

    private TImage image;

    public TImage getImage() {
        return image;
    }
}
