package com.neusoft.qdmusicplayer.playlistener;

/**
 * Error listener that the player keeps (setOnErrorListener); the player reports nothing to it.
 */
public interface QDOnErrorListener {
}
