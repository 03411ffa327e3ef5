/*
 * Lazily creates one shared pool of two named threads. Double-checked locking on a volatile field
 * means concurrent first calls build only one pool.
 */
package com.neusoft.qdmusicplayer.thread;

import com.google.common.util.concurrent.ThreadFactoryBuilder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 获取ExecutorService的工具类
 */
public class QDMusicExecutorService {

    private static volatile ExecutorService executorService;

    public static ExecutorService getInstance() {
        if (executorService == null) {
            synchronized (QDMusicExecutorService.class) {
                // Core and max sizes are both 2, so at most two tasks run at once; extra tasks
                // wait in the unbounded queue.
                if (executorService == null) {
                    //采用创建有界线程的方式
                    executorService = new ThreadPoolExecutor(2, 2, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>(), new ThreadFactoryBuilder().setNameFormat("QDMusicExecutorService_pool_%d").build());
                }
            }
        }
        return executorService;
    }
}
