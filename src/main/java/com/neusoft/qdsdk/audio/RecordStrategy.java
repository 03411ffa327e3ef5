package com.neusoft.qdsdk.audio;

/**
 * 录音策略类
 *
 */
public interface RecordStrategy {

    /**
     * 准备录制
     */
    void ready();

    /**
     * 开始录制
     */
    void start();

    /**
     * 停止录制
     */
    void stop();

    /**
     * 删除老文件
     */
    void deleteOldFile();

    /**
     * 每调用一次获取当前录音音量（0~32767）大小
     *
     * @return 录音音量
     */
    double getAmplitude();

    /**
     * 获取录制保存文件路径
     *
     * @return 文件路径
     */
    String getFilePath();

    /**
     * 保存录音到数据库
     *
     * @param filePath 文件路径
     * @param time     录音时长
     */
    void saveDB(String filePath,float time);

}
