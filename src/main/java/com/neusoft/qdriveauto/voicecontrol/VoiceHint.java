/*
 * Supplies example voice commands to show as hints. It returns one random phrase from the
 * navigation or music array, a coin flip between those two, or the fixed choice-command string,
 * which is written as a literal rather than built from its array.
 */
package com.neusoft.qdriveauto.voicecontrol;

import java.util.Random;

public class VoiceHint {
    //导航语音提示
    public static final String[] NAVI_VOICE_HINT = {"“导航到飞机场”","“火车站怎么走”","“去火车站”","“回家”","“去公司”",
            "“带我去火车站”","“附近的超市”","“最近的医院”","“附近的加油站”"};
    //音乐语音提示
    public static final String[] MUSIC_VOICE_HINT = {"“来点音乐”","“播放一首青花瓷”","“我想听刘德华的歌”","“我想听双节棍”","“现在放的是什么歌”","“播放一首歌”"
            ,"“单曲循环”","“随机播放”","“上一曲”","“下一曲”","“暂停”","“继续播放”"};
    //选择的语音提示
    public static final String[] CHOOSE_VOICE_HINT = {"“第几个”","“下一页”"};

    /**
     * 随机获取导航语音提示
     */
    public static String getNaviVoiceHint(){
        // Math.random() lies in [0,1), so times 9 truncates to 0..8, exactly the nine navigation
        // indices; the music picker uses 12 the same way.
        int random = (int) (Math.random() * 9);
        return NAVI_VOICE_HINT[random];
    }

    /**
     * 随机获取音乐语音提示
     */
    public static String getMusicVoiceHint(){
        int random = (int) (Math.random() * 12);
        return MUSIC_VOICE_HINT[random];
    }

    /**
     * 随机获取导航和音乐语音提示
     */
    public static String getAllVoiceHint(){
        Random random = new Random();
        boolean v = random.nextBoolean();
        return v == true ? getNaviVoiceHint() : getMusicVoiceHint();
    }

    /**
     * 获取可以用的选择语音提示
     */
    public static String getChooseVoiceHint(){
        String allChooseString = "“第几个”“下一页”";
        return allChooseString;
    }
}
