/*
 * Callback for voice playback: completion gets the MediaPlayer, and failure carries no details.
 */
package com.neusoft.qdsdk.audio;

import android.media.MediaPlayer;

public interface ChatPlayListener{
    void onCompletion(MediaPlayer mp);
    void onFailed();
}
