/*
 * Int codes that name each message type the client exchanges with the server. Going by their doc
 * comments, they are grouped by hundreds: 1xx for login and account, 2xx for friends and chat, 3xx
 * for GPS and alarm data, 4xx for groups and the microphone, 5xx for the user profile, 6xx for
 * trips, 7xx for province and city lists, and 1001 for a ride appointment taken from voice
 * content. No two constants share a value. Declaration order does not follow numeric order; for
 * example, 109 is declared before 108 and 414 before 412. Check the whole class for an unused
 * number before adding a code; 103 to 105, 114, 119, 406 and 408 are free here.
 */
package com.neusoft.qdsdk.netty;

/**
 * 骑士云主动消息列表
 */
public class QDCode {
    /**
     * 自动登陆
     */
    public static final int LOGIN_CODE = 100;
    /**
     * 在线心跳
     */
    public static final int ONLINE_ACTION = 101;
    /**
     * 微博登陆(或者注册)
     */
    public static final int WB_LOGIN_REGISTER_ACTION = 102;
    /**
     * qq登陆（或者注册）
     */
    public static final int QQ_LOGIN_REGISTER_ACTION = 109;
    /**
     * 微信登陆（或者注册）
     */
    public static final int WX_LOGIN_REGISTER_ACTION = 108;
    /**
     * 密码登陆
     */
    public static final int LOGIN_PASSWORD_ACTION = 106;
    /**
     * 请求验证码
     */
    public static final int GET_SMS_ACTION = 107;
    /**
     * token 验证失效
     */
    public static final int LOGOUT_ACTION = 111;
    /**
     * 同一账号多端登陆
     */
    public static final int REMOTE_LOGIN_ACTION = 110;
    /**
     * 忘记登陆密码
     */
    public static final int TEST_PHONE_CODE = 112;
    /**
     * 注册绑定车辆信息
     */
    public static final int REGISTER_ACTION = 113;
    /**
     * 检测快捷连接可否登陆
     */
    public static final int CHECK_QUICK_LOGIN = 116;
    /**
     * 检查登陆连接可否使用
     */
    public static final int GET_LINK_URL = 115;

    /**
     * 绑定终端
     */
    public static final int BINGED_LOGIN = 118;

    /**
     * 检测当前手机号是否可以被绑定
     */
    public static final int CHECK_PHONE_CAN_BIND = 117;
    /**
     * 获取ip根据地市
     */
    public static final int GET_IP = 121;

    /**
     * 心跳
     */
    public static final int QD_BEAT_HEAT = 120;

    /**
     * 同步三级用户及群聊
     */
    public static final int SYNC_ACTION_NEW = 122;
    /**
     * 添加好友
     */
    public static final int ADD_FRIEND_ACTION = 200;

    /**
     * 申请添加好友
     */
    public static final int APPLY_ADD_FRIEND_ACTION = 201;
    /**
     * 删除好友
     */
    public static final int DEL_FRIEND_ACTION = 202;
    /**
     * 好友申请列表
     */
    public static final int FRIEND_APPLY_LIST_ACTION = 203;
    /**
     * 好友列表
     */
    public static final int FRIEND_LIST_ACTION = 204;
    /**
     * 向好友发送聊天内容
     */
    public static final int CHAT_ACTION = 205;
    /**
     * 同步三级用户
     */
    public static final int SYNCHRONIZATION_CHAT_ACTION = 206;
    /**
     * 检测骑行模式是否可以开始
     */
    public static final int CHECK_CHAT_IS_OK = 207;

    /**
     * 同步时间
     */
    public static final int SYNCHRONIZATION_TIME = 208;


    /**
     * gps数据跟新
     */
    public static final int UPDATE_GPS = 300;

    /**
     * 获取告警数据
     */
    public static final int APPUSE_DATA = 301;

    /**
     * 群增人
     */
    public static final int ADD_GROUP_USER_ACTION = 400;
    /**
     * 创建队伍
     */
    public static final int CREATE_GROUP_ACTION = 401;
    /**
     * 解散群
     */
    public static final int DEL_GROUP_ACTION = 402;

    /**
     * 群删人
     */
    public static final int DEL_GROUP_USER_ACTION = 403;
    /**
     * 修改群信息
     */
    public static final int EDIT_GROUP_INFO_ACTION = 404;

    /**
     * 获取群信息
     */
    public static final int GET_GROUP_INFO_ACTION = 405;
    /**
     * 获取群信息(根据群id)
     */
    public static final int IN_GROUP_ACTION = 407;
    /**
     * 获取麦符点击获取【争夺话筒】
     */
    public static final int MIC_REQUIRE_ACTION = 409;
    /**
     * 讲话（获取话筒）
     */
    public static final int MIC_TALKING_ACTION = 410;
    /**
     * 使用app后群长的个数提示消息
     */
    public static final int GROUP_MASTER_COUNT_ACTION = 413;

    /***加群***/
    public static final int ADD_GROUP_ACTION = 414;
    /**
     * QUIT_GROUP_ACTION has no doc comment of its own; the 加群 comment above belongs to
     * ADD_GROUP_ACTION. Its value 412 differs from that of OUT_GROUP_ACTION (411), whose 退群
     * comment follows, so the two names send different codes and cannot be swapped for each other.
     */
    public static final int QUIT_GROUP_ACTION = 412;
    /**
     * 退群
     */
    public static final int OUT_GROUP_ACTION = 411;

    /**
     * 群免打扰
     */
    public static final int QD_GROUP_MUTE = 415;

    /**
     * 获取区域群成员名单
     */
    public static final int GET_ZONE_MEMBERLIST = 416;


    /**
     * 获取区域群在线人数
     */
    public static final int GET_ZONE_ONLINE_SIZE = 417;
    /**
     * 修改用户自己资料
     */
    public static final int EDIT_USER_ACTION = 500;

    /**
     * 修改用户城市
     */
    public static final int EDIT_USER_CITY_ACTION = 502;
    /**
     * 修改个人信息
     */
    public static final int EDIT_PERSON_INFO_ACTION = 503;
    /**
     * 修改之后的登录密码
     */
    public static final int AFTER_FORGETPW_RESETPW_ACTION = 504;
    /**
     * 修改绑定车辆信息
     */
    public static final int EDIT_BIND_CAR_TYPE_ACTION = 505;
    /**
     * 查询已经在线的手机号
     */
    public static final int CHECK_PHONE_IS_BINDING = 506;

    /**
     * 更换绑定手机号
     */
    public static final int REPLACE_PHONE_BINDING = 507;
    /**
     * 解绑微信
     */
    public static final int UNBINDING_WX = 508;
    /**
     * 解绑qq
     */
    public static final int UNBINDING_QQ = 509;
    /**
     * 解绑微博
     */
    public static final int UNBINDING_WB = 510;
    /**
     * 第三方账号绑定已有账号
     */
    public static final int EDIT_BINDING_USER = 511;
    /**
     * 确认修改密码
     */
    public static final int CHANGE_PASSWORD = 512;
    /**
     * 数据初始化
     */
    public static final int GET_ALLCITIES = 513;
    /**
     * 编号获取用户信息
     */
    public static final int NUMBER_GET_USER_ACTION = 501;

    /***********************************出行************/
    /*去往类表*/
    public static final int GET_TRIP_TERMINI = 601;
    /**
     * 添加目的地
     */
    public static final int ADD_TRIP_TERMINI = 602;
    /**
     * 删除目的地
     */
    public static final int DEL_TRIP_TERMINI = 603;
    /**
     * 搜索目的地（接口改）
     */
    public static final int SEARCH_TRIP_TERMINI = 604;
    /**
     * 行程分享
     */
    public static final int TRIP_SHARE_ACTION = 600;
    /**
     * 根据语音内容得到约骑
     */
    public static final int QD_APPT = 1001;
    /**
     * GET_PROVINCE_LIST and GET_CITY_LIST are the only codes in the 700 range and have no doc
     * comments; they are declared after QD_APPT (1001), at the end of the class.
     */
    public static final int GET_PROVINCE_LIST = 700;
    /**
     * This is one above GET_PROVINCE_LIST, and like every code here it must stay distinct from all
     * the others.
     */
    public static final int GET_CITY_LIST = 701;
}
