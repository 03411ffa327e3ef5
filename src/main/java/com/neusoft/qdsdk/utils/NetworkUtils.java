/*
 * Reports device connectivity and runs a background reachability probe. getNetWorkState maps the
 * active network to -1, 0 or 1, inspectNet caches that value in netMobile, and isNetConnect turns
 * it into a boolean. isOnline submits a loop to a fixed pool. While the app context exists, the
 * loop sleeps, skips the round if Netty read data recently, and otherwise, if the device has a
 * network, sends a request to CHECK_HTTP through the helper set by setBaseChatHttp. On success it
 * reconnects Netty when NETTY_STATE is not 1. Each result is stored in checkHttpOk.
 */
package com.neusoft.qdsdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.neusoft.qdsdk.common.QDContext;
import com.neusoft.qdsdk.log.NetLog;
import com.neusoft.qdsdk.netty.QDriveNettyClient;
import com.neusoft.qdsdk.netty.client.QDNetty;
import com.neusoft.qdsdk.rxjava.BaseChatHttp;
import com.neusoft.qdsdk.rxjava.ChatHttpInterface;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NetworkUtils {

    //当前网络不可用
    public static final String NET_FAIL = "当前网络不可用，请您检查网络连接！";
    public static final int NETWORK_NONE = -1;
    public static final int NETWORK_MOBILE = 0;
    public static final int NETWORK_WIFI = 1;
    /**
     * Holds the last result of getNetWorkState. isNetConnect on its own returns whatever the most
     * recent inspectNet stored.
     */
    private static int netMobile;
    /**
     * Set to true after a successful probe request, and to false after a failed one or a round
     * with no network.
     */
    private static boolean checkHttpOk = true;
    public static boolean isOnline = true;
    /**
     * Every isOnline call submits another loop, and at most ten run at once while the rest wait in
     * the queue.
     */
    private static ExecutorService executorService = Executors.newFixedThreadPool(10);
    /**
     * A millisecond timestamp. The probe skips its HTTP check within 5000 ms of it, and the
     * default of 0 lets the first round proceed.
     */
    public static long finalNettyReadTime = 0;
    private static String URL = "http://devhub.example/";
    private static String CHECK_HTTP = URL + "releaseman/net/checkNet";
    /**
     * Must be non-null before the probe's first request; InitUtils.init sets it before starting
     * the probe.
     */
    private static BaseChatHttp baseChatHttp;

    public enum NetUrl {
        URL_BUGLY,
        URL_AMAP,
        URL_KUWO,
        URL_XMCDN,
        URL_UMENG,
        URL_QDRIVE
    }

    public static BaseChatHttp getBaseChatHttp() {
        return baseChatHttp;
    }

    public static void setBaseChatHttp(BaseChatHttp baseChatHttp) {
        NetworkUtils.baseChatHttp = baseChatHttp;
    }

    /**
     * 判断当前是否可以进行网络操作
     *
     * @return true表示当前网络可用
     */
    public static boolean isEnable() {
        return inspectNet();
    }

    /**
     * 检测网络连接
     *
     * @return 是否已连接网络
     */
    public static boolean inspectNet() {
        netMobile = NetworkUtils.getNetWorkState(QDContext.getInstance().getApp());
        return isNetConnect();
    }

    /**
     * 网络连接判断
     *
     * @return 是否已连接移动网络或WIFI网络
     */
    public static boolean isNetConnect() {
        // WIFI and MOBILE both count as connected, and -1 or any other value counts as not
        // connected.
        if (netMobile == NETWORK_WIFI) {
            return true;
        } else if (netMobile == NETWORK_MOBILE) {
            return true;
        } else if (netMobile == NETWORK_NONE) {
            return false;
        }
        return false;
    }

    /**
     * 在后台线程中循环检测网络是否真的连接上
     */
    public static void isOnline() {
        checkHttp();
    }

    private static String getPingUrl(NetUrl url) {
        switch (url) {
            case URL_BUGLY:
                return "bugly.qq.com";
            case URL_AMAP:
                return "sns.amap.com";
            case URL_KUWO:
                return "artistpicserver.kuwo.cn";
            case URL_XMCDN:
                return "fdfs.xmcdn.com";
            case URL_UMENG:
                return "alog.umeng.com";
            case URL_QDRIVE:
                return "devhub.example";
        }

        return "bugly.qq.com";
    }

    private static void checkHttp() {
        executorService.execute(new Runnable() {
            public void run() {
                try {
                    // The probe waits 8 seconds before its first round.
                    Thread.sleep(8000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // This condition is checked again each round, so the loop ends once no Application
                // is stored.
                while (MAppUtil.isRun()) {
                    // A Netty read less than 5 seconds ago counts as proof the link is alive. For
                    // example, a read 2000 ms ago gives 2000 < 5000, so the loop sleeps and skips
                    // this round.
                    if ((System.currentTimeMillis() - NetworkUtils.finalNettyReadTime) < 5000) {
                        try {
                            Thread.sleep(5000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        continue;
                    }
                    try {
                        // Probing rounds are spaced at least 5 seconds apart, so with no network
                        // checkHttpOk is reset about every 5 seconds.
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (isEnable()) {
                        // State 0, written by exitApp, ends this thread for good. mainActivityInit
                        // does not call isOnline, so the probe restarts only through another
                        // isOnline call.
                        if (MAppUtil.getAppState() == 0) {
                            return;
                        }
                        baseChatHttp.requestHttp(new ChatHttpInterface() {
                            @Override
                            public void onSuccess() {
                                // A success arriving after exitApp is ignored, so it cannot
                                // reconnect Netty.
                                if (MAppUtil.getAppState() == 0) {
                                    return;
                                }
                                NetLog.e("新加网络判断==成功");
                                checkHttpOk = true;
                                // 通道未处于活跃状态时重新连接
                                if (QDriveNettyClient.NETTY_STATE != 1) {
                                    QDriveNettyClient.getInstance().connect();
                                    NetLog.e("baseChatHttp.requestHttp===connect");
                                }
                            }

                            @Override
                            public void onFailed() {
                                NetLog.e("新加网络判断==失败");
                                checkHttpOk = false;
                            }
                        }, CHECK_HTTP);
                    } else {
                        checkHttpOk = false;
                    }
                }
            }
        });
    }

    /**
     * 获取当前网络状态
     *
     * @param context 上下文对象
     * @return 0:移动网络, 1:WIFI网络, -1:无网络
     */
    public static int getNetWorkState(Context context) {
        // A null context, meaning no Application is stored yet, is reported as no network.
        if (context == null) return -1;

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();

        // The active network must also be connected. Connected types other than WIFI or MOBILE,
        // such as ethernet, still return -1.
        if (info != null && info.isConnected()) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return 1;
            } else if (info.getType() == android.net.ConnectivityManager.TYPE_MOBILE) {
                return 0;
            }
        }

        return -1;
    }

    /**
     * 断网判断
     */
    public static boolean checkNoNetwork() {
        // Only -1 counts as no network, so any WIFI or MOBILE connection returns false here.
        if (getNetWorkState(QDContext.getInstance().getApp()) == NETWORK_NONE) {
            return true;
        } else {
            return false;
        }
    }
}
