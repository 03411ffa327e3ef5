/*
 * Callbacks through which the recorder reports volume, start, stop, failure and status text.
 */
package com.neusoft.qdsdk.chat;

public interface ChatViewInterface {
    void updateChatVol(int level);
    void startChat();
    void stopChat();
    void chatViewFailed(String errorMsg);
    void setContentText(String content);
}
