/*
 * Gets and sets the shared state the playback loops poll.
 */
package com.neusoft.qdmusicplayer;

import com.neusoft.qdmusicplayer.state.QDPlayerState;

public interface QDPlayStateInterface {
    QDPlayerState getPlayerState();

    void setPlayerState(QDPlayerState playerState);
}
