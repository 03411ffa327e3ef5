/*
 * Lazily builds one shared executor with a single thread and an unbounded queue, so submitted
 * tasks run one at a time in the order they are submitted.
 */
package com.neusoft.qdriveauto.voicecontrol;

import com.google.common.util.concurrent.ThreadFactoryBuilder;
import com.neusoft.qdmusicplayer.thread.QDMusicExecutorService;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class QDVoiceExecutorService {
    /**
     * Volatile so the double-checked null test sees a fully built executor from another thread.
     */
    private static volatile ExecutorService executorService = null;

    public static ExecutorService getInstance() {
        if (executorService == null) {
            synchronized (QDMusicExecutorService.class) {
                if (executorService == null) {
                    // Core and maximum size are both 1 and keep-alive is zero, so there is only
                    // ever one worker.
                    executorService = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS,
                            new LinkedBlockingQueue<Runnable>(),
                            new ThreadFactoryBuilder().setNameFormat("QDMusicExecutorService_pool_%d").build());
                }
            }
        }
        return executorService;
    }
}
