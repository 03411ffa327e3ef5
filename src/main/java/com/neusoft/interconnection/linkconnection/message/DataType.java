package com.neusoft.interconnection.linkconnection.message;

/**
 * @ClassName: DataType
 * @Description: bin包的数据类型
 */
public class DataType {
    /**
     * These codes go in the int at offset 4 of every !BIN header. AppMessage sends 3, AppStatus 0
     * and CustomStatus 99.
     */
    public static final int ScreenCapture = 1;      //屏幕采集流数据
    public static final int KeyEvent = 2;           //点击事件
    public static final int HuMsg = 3;              //车机信息
    public static final int command = 0;            //命令字
    public static final int Upgrade = 5;            //升级
    public static final int InAppControl = 10;      //控制APP相关命令
    public static final int appData = 13;       //新格式的命令字包
    public static final int speechStatus = 12;        //语音通道
    /**
     * 自定义类型通道
     */
    public static final int customStatus = 99;
}
