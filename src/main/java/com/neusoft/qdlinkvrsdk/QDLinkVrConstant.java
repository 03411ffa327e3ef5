/*
 * Shared constants for the voice module: the three SDK credential strings, intent-extra key names,
 * the domain and intent values found in parsed understanding results, and integer codes for the
 * recognition context. None of them is read or changed here; they are plain static finals.
 */
package com.neusoft.qdlinkvrsdk;

/**
 * Holds only static final fields and has no behaviour of its own.
 */
public class QDLinkVrConstant {

    /***********百度  关于百度唤醒失败看 CALLBACK_EVENT_WAKEUP_ERROR 原因 错误码***************/

     public static final String appId = "YOUR_APP_ID";

     /**
      * appId, appKey and secretKey correspond to the three credential parameters that
      * QDLinkVRSDK.initSpeechUnderstander takes.
      */
     public static final String appKey = "YOUR_APP_KEY";

     public static final String secretKey = "YOUR_SECRET_KEY";

    /**
     * Each KEY_MUSIC value equals its own constant name, so the key string and the identifier read
     * the same.
     */
    public static final String KEY_MUSIC_SINGER = "KEY_MUSIC_SINGER";
    public static final String KEY_MUSIC_SONG_NAME = "KEY_MUSIC_SONG_NAME";
    public static final String KEY_MUSIC_TYPE= "KEY_MUSIC_TYPE";

    public static final String KEY_MUSIC_INTENT = "KEY_MUSIC_INTENT";

    //domain
    public static final String VALUE_DOMAINTYPE_MUSIC = "music";
    /**
     * Domain values are lowercase strings; because Java string comparison is case-sensitive, a
     * result domain must match them exactly.
     */
    public static final String VALUE_DOMAINTYPE_APP = "app";
    public static final String VALUE_DOMAINTYPE_INSTRUCTION = "instruction";
    public static final String VALUE_DOMAINTYPE_TELEPHONE = "telephone";
    public static final String VALUE_DOMAINTYPE_MAP = "map";
    public static final String VALUE_DOMAINTYPE_WEATHER = "weather";
    public static final String VALUE_DOMAINTYPE_VIDEO = "video";
    public static final String VALUE_DOMAINTYPE_TV_SHOW = "tv_show";
    public static final String VALUE_DOMAINTYPE_BAIKE = "baike";
    public static final String VALUE_DOMAINTYPE_PERSON = "person";
    public static final String VALUE_DOMAINTYPE_NAVIGATE_INSTRUCTION = "navigate_instruction";
    public static final String VALUE_DOMAINTYPE_VEHICLE_INSTRUCTION = "vehicle_instruction";
    public static final String VALUE_DOMAINTYPE_PLAYER = "player";


    /**
     * The value is the lowercase text "defult", spelled as the constant name is.
     */
    public static final String VALUE_DEFULT = "defult";

    //intent
    public static final String VALUE_INTENT_OPEN = "open";

    public static final String VALUE_INTENT_CLOSE = "close";

    public static final String VALUE_INTENT_SET = "set";

    public static final String VALUE_INTENT_GET = "get";

    public static final String VALUE_INTENT_CALL = "call";

    public static final String VALUE_INTENT_SEARCH= "search";

    public static final String VALUE_INTENT_ROUTE = "route";

    public static final String VALUE_INTENT_ROUTE_HOME = "route_home";

    public static final String VALUE_INTENT_ROUTE_WORK= "route_work";

    public static final String VALUE_INTENT_PLAY = "play";

    public static final String VALUE_INTENT_NEXT = "next";

    public static final String VALUE_INTENT_LOCALTION = "location";

    public static final String VALUE_INTENT_POI= "poi";

    public static final String VALUE_INTENT_NEARBY= "nearby";

    public static final String VALUE_INTENT_SELECT= "select";

    public static final String VALUE_INTENT_BACK= "back";


    //user_action
    public static final String USER_STOP_SPEAKING= "USER_STOP_SPEAKING";

    //intent_set_action_type
    public static final String VALUE_INTENT_SET_ACTION_TYPE_PREVIOUS= "previous";
    /**
     * Shares the value "next" with VALUE_INTENT_NEXT, and VALUE_INTENT_SET_ACTION_TYPE_PLAY shares
     * "play" with VALUE_INTENT_PLAY, so comparing the strings alone cannot tell an intent from an
     * action type.
     */
    public static final String VALUE_INTENT_SET_ACTION_TYPE_NEXT = "next";
    public static final String VALUE_INTENT_SET_ACTION_TYPE_PAUSE = "pause";
    public static final String VALUE_INTENT_SET_ACTION_TYPE_PLAY = "play";


    //intent_set_mode
    public static final String VALUE_INTENT_SET_MODE_RANDOM= "random";

    /**
     * The value is "order", not "single_order", so the name and the value differ here.
     */
    public static final String VALUE_INTENT_SET_MODE_SINGLE_ORDER= "order";

    public static final String VALUE_INTENT_SET_MODE_SINGLE_LOOP= "single_loop";

    public static final String VALUE_INTENT_SET_MODE_FULL_LOOP= "full_loop";
    //favorite
    public static final String VALUE_FAVORITE= "收藏";
    //no
    public static final String VALUE_INTENT_NO= "no";
    //yes
    public static final String VALUE_INTENT_YES= "yes";


    /**
     * The identify types are the distinct ints 0 to 5, one for each recognition context described
     * in the trailing comments.
     */
    public static final int VOICE_CONTROL_IDENTIFY_TYPE_ALLIN = 0;//表示手机分发处理(端上识别返回所有处理可处理数据)

    public static final int VOICE_CONTROL_IDENTIFY_TYPE_PAGE = 1;//此时尽量看后排是否可以处理PAGE-NEXT page-pre

    public static final int VOICE_CONTROL_IDENTIFY_TYPE_YES_OR_NO= 2;//此时只能提交给端上识别yes no (其他界面)

    public static final int VOICE_CONTROL_IDENTIFY_TYPE_SEARCH_MUSIC = 3;//音乐搜索界面

    public static final int VOICE_CONTROL_IDENTIFY_TYPE_NAVI = 4;  //语音导航

    public static final int VOICE_CONTROL_IDENTIFY_TYPE_STOP_TO_ANS= 5;  //停止念对话
}
