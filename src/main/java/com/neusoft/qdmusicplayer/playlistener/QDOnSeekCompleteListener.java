/*
 * Callbacks reporting seek completion progress, cache percentage and seek percentage as floats.
 */
package com.neusoft.qdmusicplayer.playlistener;

public interface QDOnSeekCompleteListener {
    void onSeekComplete(float currentProgress);

    void onCachePercentageCallback(float percentage);

    void onSeekPercentageCallback(float currentProress);
}
