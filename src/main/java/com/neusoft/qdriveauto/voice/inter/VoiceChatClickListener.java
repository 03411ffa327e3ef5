/*
 * Callback for an item click, giving its position and a type.
 */
package com.neusoft.qdriveauto.voice.inter;

public interface VoiceChatClickListener {
    void onItemClickListener(int position, int type);
}
