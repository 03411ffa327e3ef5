// Stand-in for the Ximalaya open SDK's XmPlayerException: why a sound could not be played.
package com.ximalaya.ting.android.opensdk.player.service;

public class XmPlayerException extends Exception {

    public XmPlayerException(String message) {
        super(message);
    }
}
