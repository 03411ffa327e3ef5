package com.neusoft.qdsdk.netty.client.time;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Request time-outs: each scheduled request id runs out after TIME_SIZE seconds unless its reply
 * removes the task first; then NettyTimeOut.onTimeOut(id) is called.
 */
public class NettyTimer {
    /**
     * Seconds a request waits for its reply; also sent to the server as the envelope's outTime.
     */
    public static int TIME_SIZE = 15;

    private final NettyTimeOut timeOut;
    private final Map<String, ScheduledFuture<?>> tasks = new ConcurrentHashMap<>();
    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();

    public NettyTimer(NettyTimeOut timeOut) {
        this.timeOut = timeOut;
    }

    public void schedule(final String id) {
        removeTask(id);
        tasks.put(id, scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                tasks.remove(id);
                timeOut.onTimeOut(id);
            }
        }, TIME_SIZE, TimeUnit.SECONDS));
    }

    public void removeTask(String id) {
        ScheduledFuture<?> task = tasks.remove(id);
        if (task != null) {
            task.cancel(false);
        }
    }
}
