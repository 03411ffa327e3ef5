// Stand-in for Baidu TTS's TtsMode: the mixed online/offline mode the app asks for.
package com.baidu.tts.client;

public enum TtsMode {
    MIX
}
