/*
 * An empty public class with no fields and no declared methods.
 */
package com.neusoft.qdchatplayer;

public class QDChatPlayer {
}
