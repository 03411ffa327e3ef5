// Stand-in for TakePhoto (com.jph.takephoto.model): how a photo is picked.
package com.jph.takephoto.model;

/**
 * TakePhotoOptions has no getter here, unlike TakePhoto's isWithOwnGallery.
 */
public class TakePhotoOptions {

    private boolean withOwnGallery;

    public static class Builder {
        private final TakePhotoOptions options = new TakePhotoOptions();

        public Builder setWithOwnGallery(boolean withOwnGallery) {
            options.withOwnGallery = withOwnGallery;
            return this;
        }

        public TakePhotoOptions create() {
            return options;
        }
    }
}
