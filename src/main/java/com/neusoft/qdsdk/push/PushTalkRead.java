/*
 * Declares a single callback, readFriendTalk, whose result is an int.
 */
package com.neusoft.qdsdk.push;

public interface PushTalkRead {
    int readFriendTalk();
}
