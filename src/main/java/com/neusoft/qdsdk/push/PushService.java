/*
 * Runs as a foreground service for the push and voice-chat layer. onCreate creates the Speak
 * singleton and, on Android O and later, registers a high-importance notification channel. It then
 * enters the foreground and initializes PushMessage with this service. Finally it starts a watcher
 * on a single background thread. Once per second while the app runs, the watcher clears an expired
 * speaking flag and posts a dismissal of the listen view. onBind returns null, so clients cannot
 * bind to it.
 */
package com.neusoft.qdsdk.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;

import com.neusoft.qdsdk.speak.Speak;
import com.neusoft.qdsdk.utils.HandlerUtils;
import com.neusoft.qdsdk.utils.MAppUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 消息推送
 */
public class PushService extends Service {
    String CHANNEL_ONE_ID = "com.primedu.cn";
    String CHANNEL_ONE_NAME = "Channel One";
    /**
     * A single-thread executor: the watcher loop submitted in onCreate holds its only thread for
     * as long as the loop runs, and any other task queued here waits behind it.
     */
    public static ExecutorService speakViewSingleThread = Executors.newSingleThreadExecutor();
    /**
     * Time in milliseconds of the last speech activity, where zero means none; the watcher treats
     * a value more than 3000 ms old as expired.
     */
    public static long LAST_SPEAK_TIME = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        Speak.getInstance();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ONE_ID,
                    CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableLights(true);
            //设置通知灯的颜色
            notificationChannel.setLightColor(Color.RED);
            //是否在桌面icon右上角展示小红点
            notificationChannel.setShowBadge(true);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(notificationChannel);
        }
        // The builder exists only on O and later, where it carries the channel id; older versions
        // use a bare Notification, so the null builder is never built.
        Notification.Builder builder = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new Notification.Builder(this)
                    .setChannelId(CHANNEL_ONE_ID);
        }
        Notification notification = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notification = builder.build();
        }else {
            notification = new Notification();
        }
        // Runs after the channel is registered, so on O and later the notification's channel
        // already exists when the service enters the foreground with id 10012.
        startForeground(10012, notification);
        PushMessage.getInstance().init(this);

        speakViewSingleThread.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Waits 5 seconds before the first check.
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                while(MAppUtil.isRun()){
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    long currentTime = System.currentTimeMillis();
                    // Example: a LAST_SPEAK_TIME set 2500 ms ago leaves isSpeaking alone, but at
                    // 3001 ms ago both are reset; a zero timestamp clears isSpeaking on every
                    // pass.
                    if(LAST_SPEAK_TIME == 0 || currentTime - LAST_SPEAK_TIME > 3000){
                        LAST_SPEAK_TIME = 0;
                        if(Speak.isSpeaking){
                            Speak.isSpeaking = false;
                        }
                    }

                    // Posted on every pass, whether or not anything was reset, so the dismissal
                    // runs through the HandlerUtils handler rather than on this background thread.
                    HandlerUtils.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            Speak.getInstance().disMissListenMsgView();
                        }
                    });
                }
            }
        });
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
