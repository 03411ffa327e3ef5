// Stand-in for TakePhoto (com.jph.takephoto.model): the outcome of a take or pick.
package com.jph.takephoto.model;

public class TResult {

    private final TImage image;

    public TResult(TImage image) {
        this.image = image;
    }

    public TImage getImage() {
        return image;
    }
}
