/*
 * Integer codes for audio uses. The high byte groups them: 0x01 microphone recording, 0x02
 * navigation playback, 0x03 chat and media playback. QDAudioSourceUtils records one of these codes
 * as the current focus holder.
 */
package com.neusoft.qdaudio;

public class QDAudioGrade {

    /** 语音识别录音 */
    public static final int VOICE_VR_RECORD_MIC = 0x0101;
    /** 车机群聊录音 */
    public static final int GROUP_RECORD_MIC = 0x0102;
    /** 车机私聊录音 */
    public static final int PRIVATE_RECORD_MIC = 0x0103;

    /** 导航语音播放（首路） */
    public static final int NAVI_FIRST_PLAY = 0x0201;
    /** 导航语音播放 */
    public static final int NAVI_PLAY = 0x0202;
    /** 车机群聊播放 */
    public static final int GROUP_CHAT_PLAY = 0x0301;
    /** 车机私聊播放 */
    public static final int PRIVATE_CHAT_PLAY = 0x0302;
    /** 媒体音/电台播放 */
    public static final int MUSIC_PLAY = 0x0303;


}
