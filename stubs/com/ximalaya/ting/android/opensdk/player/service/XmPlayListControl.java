// Stand-in for the Ximalaya open SDK's XmPlayListControl: the play modes of the list player.
package com.ximalaya.ting.android.opensdk.player.service;

public class XmPlayListControl {

    public enum PlayMode {
        PLAY_MODEL_LIST_LOOP,
        PLAY_MODEL_SINGLE_LOOP,
        PLAY_MODEL_RANDOM
    }
}
