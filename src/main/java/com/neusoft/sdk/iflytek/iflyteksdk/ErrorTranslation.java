/*
 * Maps integer error codes to fixed Chinese messages with a switch; codes without a case get a
 * generic message with the number appended.
 */
package com.neusoft.sdk.iflytek.iflyteksdk;

/**
 * Readable text for a speech engine error code, by the code's class.
 */
public class ErrorTranslation {

    /**
     * Codes 1 to 9 and 11 have their own texts; 10, 0 and negatives fall to default, so 10 yields
     * the generic text followed by 10.
     */
    public static String wakeupError(int errorCode) {
        switch (errorCode) {
            case 1:
                return "网络超时";
            case 2:
                return "网络连接失败";
            case 3:
                return "录音设备异常";
            case 4:
                return "协议错误";
            case 5:
                return "客户端调用错误";
            case 6:
                return "没有检测到语音";
            case 7:
                return "没有匹配的结果";
            case 8:
                return "引擎忙";
            case 9:
                return "缺少权限";
            case 11:
                return "唤醒资源加载失败";
            default:
                return "未知错误" + errorCode;
        }
    }
}
