/*
 * Receives the events of one file download, each tagged with an id: the outgoing request, byte
 * progress, failure, or the finished File.
 */
package com.neusoft.qdrivezeusbase.utils.myinterface;

import java.io.File;

import okhttp3.Request;

/**
 * 文件下载回调接口
 */
public interface FileCallBackInter {

    void onBefore(Request request, int id);

    void inProgress(long currentSize, long totalSize, int id);

    void onError(int id);

    void onResponse(File response, int id);
}
