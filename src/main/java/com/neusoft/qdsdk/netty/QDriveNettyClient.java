/*
 * Turns app actions such as login, account binding, chat, groups, trips, GPS and intercom talk
 * into NettyBean requests, and hands the server's replies back to NettyCallBack listeners. Each
 * request carries a numeric code, a millisecond-based id and a JSON payload, and is sent through
 * one shared NettyClient. Every request except tryAgainNet and sendTalkingMessage runs on a
 * ten-thread pool and first calls reconnectWait. reconnectWait fails fast when the device is
 * offline, starts connect() when the link is down, and blocks until NETTY_STATE reaches
 * NettyLife.SUCCESS and the stored reconnection flag is cleared. Connection events arrive through
 * the listener that setNettyLife installs: it writes the volatile NETTY_STATE, sets the flag when
 * a logged-in link drops, and after a reconnect sends the code-101 request whose success clears
 * it. Server pushes are routed by code to handlers registered through putPushCallback.
 */
package com.neusoft.qdsdk.netty;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.google.gson.Gson;
import com.neusoft.qdsdk.bean.chat.ChatMessageBean;
import com.neusoft.qdsdk.bean.chat.SynchronizationChatBean;
import com.neusoft.qdsdk.bean.dbbean.ChatFileBean;
import com.neusoft.qdsdk.bean.dbbean.DBUserBean;
import com.neusoft.qdsdk.bean.dbbean.GroupBean;
import com.neusoft.qdsdk.bean.dbbean.TalkBean;
import com.neusoft.qdsdk.bean.eventbusbean.LoginEventBean;
import com.neusoft.qdsdk.bean.eventbusbean.NettyStateBean;
import com.neusoft.qdsdk.bean.locationbean.CityBean;
import com.neusoft.qdsdk.bean.locationbean.DelFriendBean;
import com.neusoft.qdsdk.bean.locationbean.RemoteLoginBean;
import com.neusoft.qdsdk.bean.locationbean.UpdateCarTypeBean;
import com.neusoft.qdsdk.bean.locationbean.UserInfo;
import com.neusoft.qdsdk.log.ChatLog;
import com.neusoft.qdsdk.log.NTLog;
import com.neusoft.qdsdk.log.NetLog;
import com.neusoft.qdsdk.netty.bean.IpBean;
import com.neusoft.qdsdk.netty.bean.LinkTypeBean;
import com.neusoft.qdsdk.netty.bean.ServerTimeBean;
import com.neusoft.qdsdk.netty.bean.UpdateIconBean;
import com.neusoft.qdsdk.netty.client.NettyBean;
import com.neusoft.qdsdk.netty.client.NettyClient;
import com.neusoft.qdsdk.netty.client.NettyLife;
import com.neusoft.qdsdk.netty.client.PushCallback;
import com.neusoft.qdsdk.netty.client.RequestCallback;
import com.neusoft.qdsdk.netty.po.AddAddressPo;
import com.neusoft.qdsdk.netty.po.EnterGroupPo;
import com.neusoft.qdsdk.netty.po.FriendApplyPo;
import com.neusoft.qdsdk.netty.po.FriendPo;
import com.neusoft.qdsdk.netty.po.GpsPo;
import com.neusoft.qdsdk.netty.po.GroupUserPo;
import com.neusoft.qdsdk.netty.po.TripPo;
import com.neusoft.qdsdk.netty.po.UserPo;
import com.neusoft.qdsdk.netty.vo.FriendApplyListVo;
import com.neusoft.qdsdk.netty.vo.FriendApplyVo;
import com.neusoft.qdsdk.netty.vo.GpsPushVo;
import com.neusoft.qdsdk.netty.vo.GroupVo;
import com.neusoft.qdsdk.netty.vo.ProvinceListVo;
import com.neusoft.qdsdk.netty.vo.SearchAddressListVo;
import com.neusoft.qdsdk.netty.vo.SyncVo;
import com.neusoft.qdsdk.netty.vo.TalkVo;
import com.neusoft.qdsdk.netty.vo.TripPushVo;
import com.neusoft.qdsdk.netty.vo.UserFriendsVo;
import com.neusoft.qdsdk.netty.vo.UserVo;
import com.neusoft.qdsdk.push.PushMessage;
import com.neusoft.qdsdk.speak.Speak;
import com.neusoft.qdsdk.utils.DBUtils;
import com.neusoft.qdsdk.utils.FileLog;
import com.neusoft.qdsdk.utils.MAppUtil;
import com.neusoft.qdsdk.utils.MD5Generator;
import com.neusoft.qdsdk.utils.NetworkUtils;
import com.neusoft.qdsdk.utils.QDNettyUtils;
import com.neusoft.qdsdk.utils.QDPreferenceUtils;
import com.neusoft.qdsdk.utils.StringUtils;
import com.neusoft.qdsdk.utils.UserUtils;
import com.orhanobut.logger.Logger;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;

public class QDriveNettyClient {
    private static final String TAG = "QDriveNettyClient";

    /**
     * Public, mutable host and port pairs. The shared client below is built from
     * QDPreferenceUtils.getNettyIP() and getNettyDK(), not from these fields, so changing these
     * fields alone does not redirect the connection.
     */
    public static String TEST_NETTY_HOST = "10.10.94.46";
    public static int TEST_NETTY_PORT = 9999;

    public static String JY_TEST_NETTY_HOST = "10.10.94.54";
    public static int JY_TEST_NETTY_PORT = 9999;

    public static String LG_TEST_NETTY_HOST = "10.10.94.9";
    public static int LG_TEST_NETTY_PORT = 9990;

    public static String NETTY_HOST = "chat.server.example";
    public static int NETTY_PORT = 9990;

    /**
     * Handed to onFailure with code -100 when a request is refused locally because the device is
     * offline or the link is not up. It is used by both reconnectWait and nettyStateFail.
     */
    public static final String NOT_CONNECT_INTERNET = "请检查网络后重试";

    /**
     * Every onTimeOut override in this class reports this code with OUT_TIME_STR. It is distinct
     * from -100 (local link problems) and 1 (server errcode -1), and nettyReconnection compares
     * against it to tell a timeout from a server rejection.
     */
    public static final int OUT_TIME = -10010;
    public static final String OUT_TIME_STR = "网络连接 超时";

    /**
     * Holds the token read by the latest getNettyBean call. It is overwritten on every envelope
     * build, so it mirrors UserUtils.getToken() as of the most recent request.
     */
    private String token;

    /**
     * A single worker, so connect() and disconnect() run one at a time, in the order they were
     * queued, off the caller's thread.
     */
    private ExecutorService executorService = Executors.newFixedThreadPool(1, new NamedThreadFactory());

    /**
     * Ten workers for request tasks. reconnectWait sleeps on these threads for up to about sixteen
     * seconds, so at most ten requests can be waiting at once and later submissions queue behind
     * them.
     */
    private ExecutorService requestThreads = Executors.newFixedThreadPool(10, new NamedThreadFactory());

    /**
     * Built once at class load from the endpoint stored in QDPreferenceUtils. A later change to
     * those preferences does not affect this already-built client.
     */
    private static NettyClient nettyClient = new NettyClient(QDPreferenceUtils.getNettyIP(), QDPreferenceUtils.getNettyDK(),
            true, true);

    /**
     * Created eagerly with the class; getInstance hands out this same object.
     */
    private static QDriveNettyClient instance = new QDriveNettyClient();

    /**
     * Returns the shared instance. If nettyClient is null it is rebuilt from preferences under a
     * lock on NettyClient.class; a null instance is replaced without any lock.
     */
    public static QDriveNettyClient getInstance() {
        if (nettyClient == null) {
            synchronized (NettyClient.class) {
                if (nettyClient == null) {
                    nettyClient = new NettyClient(QDPreferenceUtils.getNettyIP(), QDPreferenceUtils.getNettyDK(), true, true);
                }
            }
        }

        if (instance == null) {
            instance = new QDriveNettyClient();
        }
        return instance;
    }

    public static int reconnectNum = 0;

    /**
     * Last state reported by onNettyLife in setNettyLife. It is volatile because the callback
     * writes it while request threads poll it in reconnectWait. Per the log text there, -2 means
     * no server, -1 refused or server closed, 0 failed, 1 success and 3 reconnecting, so the
     * initial 0 counts as not connected.
     */
    public static volatile int NETTY_STATE = 0;

    /**
     * reconnectWait does not update this static field: each of its loops declares a local
     * link_time that hides it.
     */
    public static long link_time = 0L;

    /**
     * Returns the device's IPv4 address as text, or null when neither mobile data nor Wi-Fi is
     * connected or connecting. The mobile branch runs first and the Wi-Fi branch overwrites its
     * result, so Wi-Fi wins when both are up.
     */
    public static String getIp(Context context) {
        ConnectivityManager connectivityMgr = (ConnectivityManager) context.getSystemService(context.CONNECTIVITY_SERVICE);
        NetworkInfo.State wifi = connectivityMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState(); // 获取网络连接状态
        NetworkInfo mobileInfo = connectivityMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // On a device with no mobile network type, getNetworkInfo gives null. gprs then stays null
        // and the mobile branch below is skipped.
        NetworkInfo.State gprs = mobileInfo == null ? null : mobileInfo.getState();
        String ip = null;
        // 判断为wifi状态下才加入获取ip的方法，否则默认为Gprs(移动网络)下的ip
        if (gprs == NetworkInfo.State.CONNECTED || gprs == NetworkInfo.State.CONNECTING) {
            ip = getLocalIpAddress();
        }

        if (wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING) {
            WifiManager wifiManager = (WifiManager) context.getSystemService(context.WIFI_SERVICE);
            // If the Wi-Fi state reads connected or connecting but the manager reports Wi-Fi
            // disabled, this turns Wi-Fi on as a side effect of merely asking for the address.
            if (!wifiManager.isWifiEnabled()) {
                wifiManager.setWifiEnabled(true);
            }
            WifiInfo wifiinfo = wifiManager.getConnectionInfo();
            int ipint = wifiinfo.getIpAddress();
            ip = (ipint & 0xFF) + "." + ((ipint >> 8) & 0xFF) + "." + ((ipint >> 16) & 0xFF) + "." + (ipint >> 24 & 0xFF);
        }
        return ip;
    }

    /**
     * Walks every interface in enumeration order and returns the first address that is IPv4 and
     * not loopback. With several active interfaces the result depends on that order, and IPv6
     * addresses are never returned. Returns null when nothing matches or the interface list cannot
     * be read.
     */
    private static String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface networkinterface = en.nextElement();
                for (Enumeration<InetAddress> enaddress = networkinterface.getInetAddresses(); enaddress.hasMoreElements();) {
                    InetAddress inetAddress = enaddress.nextElement();
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public QDriveNettyClient() {
    }

    /**
     * Names threads with a running counter and logs each one it creates. Each pool gets its own
     * factory instance, so both pools number their threads from 0.
     */
    class NamedThreadFactory implements ThreadFactory {
        private AtomicInteger tag = new AtomicInteger(0);

        @Override
        public Thread newThread(Runnable runnable) {
            Thread t = new Thread(runnable);
            t.setName("cong Thread：" + tag.getAndIncrement());
            Log.e(TAG, t.getName());
            return t;
        }
    }

    /**
     * Queues a connection attempt on the single connection thread and returns at once. The outcome
     * arrives later as a NETTY_STATE change through the listener installed by setNettyLife, not as
     * a return value.
     */
    public void connect() {
        long l = System.currentTimeMillis();

        NetLog.e("连接netty");
        Logger.e("连接netty==connect");

        executorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // When NetworkUtils.isEnable() is false the attempt is skipped and NETTY_STATE
                    // keeps its old value. Request threads polling it in reconnectWait then run
                    // until their ten-second limit.
                    if (!NetworkUtils.isEnable()) {
                        NetLog.e("连接netty===无网络");
                        return;
                    }

                    nettyClient.connect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Runs on the same single thread as connect(), so a disconnect queued after a connect starts
     * only once that connect task has returned.
     */
    public void disconnect() {
        NetLog.e("断连disconnect");
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    nettyClient.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Installs the connection-life listener. Only this listener writes NETTY_STATE, so without it
     * reconnectWait would keep seeing the initial 0 and every request would wait out its connect
     * timeout.
     */
    public void setNettyLife() {
        nettyClient.setNettyLife(new NettyLife() {

            @Override
            public void onNettyLife(int state) {
                // The shared state is stored first, so every branch below and any request thread
                // polling NETTY_STATE see the new value.
                NETTY_STATE = state;
                FileLog.setAppendFile("Netty链接状态==(" + NETTY_STATE + ") -2=没有服务器 -1=服务被拒绝，服务器关闭了 0=失败 1=成功 3=重连");
                NetLog.e("Netty链接状态 -2=没有服务器 -1=服务被拒绝，服务器关闭了 0=失败 1=成功 3=重连");
                NetLog.e("Netty链接状态==" + NETTY_STATE);
                // On success the network is marked online. If a user and token are present, the
                // one-shot login flow below runs, and nettyReconnection then decides whether the
                // code-101 request is needed.
                if (NETTY_STATE == NettyLife.SUCCESS) {
                    NetworkUtils.isOnline = true;
                    NetLog.e("netty连接成功");
                    if (UserUtils.getInstance().getUserInfo() != null && !StringUtils.isEmpty(UserUtils.getToken())) {
                        NetLog.e("用户已登录");
                        // needSendLogin is cleared before LoginEventBean is posted. Later
                        // successful connects skip the event and the sync below until the flag is
                        // set true again.
                        if (MAppUtil.needSendLogin) {
                            NetLog.e("发送login广播");
                            MAppUtil.needSendLogin = false;
                            EventBus.getDefault().post(new LoginEventBean());
                            // The full sync and the offline-chat recovery run only while
                            // isLoginSuccess() is still false.
                            if (!QDPreferenceUtils.isLoginSuccess()) {

                                NetLog.e("netty连接成功时请求同步接口");

                                QDNettyUtils.sync();// 同步

                                synchronizationUserChat();// 离线消息（聊天消息）

                            }
                        }
                    }

                    // Reached on every successful connect, whether or not the login block ran. It
                    // sends the code-101 request only when the login is recorded and the
                    // reconnection flag is set.
                    nettyReconnection();
                } else {
                    // Any non-success state, including 3 (reconnecting), marks a logged-in session
                    // as needing the code-101 request once the link returns. While the flag stays
                    // set, reconnectWait holds requests back.
                    if (QDPreferenceUtils.isLoginSuccess()) {
                        QDPreferenceUtils.setRequestReconnection(true);
                    }
                }
            }
        });
    }

    /**
     * Recovers chat state after a login reconnect in two parts that do not wait for each other.
     * The first asks for server time, then pulls offline chats newer than the latest local chat.
     * The second immediately resends every locally stored message whose delivery state is unknown.
     * All of these go through requestThreads, so their replies can arrive in any order.
     */
    private void synchronizationUserChat() {

        getInstance().getServerTime(new NettyCallBack<ServerTimeBean>() {

            @Override
            public void onSuccess(ServerTimeBean bean) {
                // The server time is stored before the chat pull, so it is kept even if the pull
                // below fails.
                QDPreferenceUtils.saveServerTime(bean.getTime());

                long lastChat = DBUtils.Talk.getFriendChatLast();

                // With no local chat history, lastChat falls back to the server time just
                // received. The pull then asks for chats from the current server time instead of
                // from 0.
                if (lastChat == 0) {
                    lastChat = bean.getTime();// 本地没有数据就是传服务器时间
                }

                getInstance().getSynchronizationChatPush(lastChat, new NettyCallBack<SynchronizationChatBean>() {

                    @Override
                    public void onSuccess(SynchronizationChatBean bean) {
                        List<TalkBean> talkList = new ArrayList<>();

                        // A null reply body, a null chat list or an empty list ends the handler
                        // without touching the database.
                        if (bean.getJson() == null || bean.getJson().getChats() == null || bean.getJson().getChats().size() == 0) {
                            return;
                        }

                        for (int i = 0; i < bean.getJson().getChats().size(); i++) {
                            ChatMessageBean chatMessageBean = bean.getJson().getChats().get(i);

                            // Each received chat goes through PushMessage.saveChatBean, and the
                            // returned TalkBeans are inserted together by insertTalkList once the
                            // loop ends.
                            TalkBean talkBean = PushMessage.saveChatBean(chatMessageBean);

                            talkList.add(talkBean);
                        }

                        DBUtils.Talk.insertTalkList(talkList);

                    }

                    @Override
                    public void onFailure(int state, String message) {

                    }
                });
            }

            @Override
            public void onFailure(int state, String message) {

            }
        });

        // 发送离线消息
        ChatLog.e("发送不知道状态的message=数量== DBUtils.Talk.getUnknownStateChat()======1");

        // This resend loop starts as soon as getServerTime has been queued, without waiting for
        // its reply, so resends and the offline pull overlap.
        List<TalkBean> list = DBUtils.Talk.getUnknownStateChat();

        ChatLog.e("发送不知道状态的message=数量== DBUtils.Talk.getUnknownStateChat()=======2");

        ChatLog.e("发送不知道状态的message=数量==" + list.size());
        for (int i = 0; i < list.size(); i++) {
            final TalkBean bean = list.get(i);

            // The message body is kept apart from the TalkBean and is looked up by location id
            // before each resend.
            String chatContext = DBUtils.getLocationChatContext(bean.getLocation_id());

            ChatLog.e("发送不知道状态的message=" + bean.getLocation_id());

            // Each resend is its own pool task, so a large backlog can occupy all ten request
            // threads and delay other requests queued behind it.
            getInstance().sendChatMessage(bean.getFriend_id(), bean.getChat_type(), chatContext, bean.getChat_time(),
                    bean.getLocation_id(), new NettyCallBack<ChatMessageBean>() {

                        @Override
                        public void onSuccess(ChatMessageBean chatBean) {
                            ChatLog.e("重新发送聊天信息——发送成功");

                            // On success the server's chat id and creation time are copied onto
                            // the local row and synchronizationType is set to 1. The row is
                            // written again and its cached body is deleted. On failure nothing
                            // local changes.
                            bean.setChatId(chatBean.getChatId());
                            bean.setCreate_time(chatBean.getCreateTime());
                            bean.setSynchronizationType(1);

                            DBUtils.Talk.insertTalk(bean);

                            DBUtils.Talk.delChatContext(bean.getLocation_id());

                        }

                        @Override
                        public void onFailure(int state, String message) {
                            ChatLog.e("sendChatMessage===onFailure==" + message);
                        }
                    });
        }
    }

    /**
     * Sends the code-101 request only when the link is up, the login is recorded and the
     * reconnection flag is set. Success clears the flag, which releases requests waiting in
     * reconnectWait. A timeout or a server rejection both leave the flag set, so those requests
     * hit their five-second limit.
     */
    private void nettyReconnection() {

        if (NETTY_STATE == NettyLife.SUCCESS && QDPreferenceUtils.isLoginSuccess()) {
            if (QDPreferenceUtils.isRequestReconnection()) {
                NetLog.e("登录成功后重连");

                FileLog.setAppendFile("nettyReconnection===断网重连接口请求");

                // tryAgainNet does not use requestThreads, so this request is sent on whatever
                // thread delivered onNettyLife.
                tryAgainNet(new NettyCallBack<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean bean) {
                        QDPreferenceUtils.setRequestReconnection(false);

                        FileLog.setAppendFile("登录成功后重连=========成功");

                        NetLog.e("登录成功后重连=========成功");
                    }

                    @Override
                    public void onFailure(int state, String message) {
                        // A timeout leaves the flag untouched; it is still set from before, since
                        // this block only runs when it was set.
                        if (state == OUT_TIME) {

                            NetLog.e("登录成功后重连=========重连失败" + message);
                            FileLog.setAppendFile("登录成功后重连=========重连失败" + message);

                        } else {
                            // A server rejection writes the flag again, keeping reconnectWait
                            // holding later requests.
                            QDPreferenceUtils.setRequestReconnection(true);
                            FileLog.setAppendFile("登录成功后重连=========重连失败" + message);
                        }
                    }
                });

            }
        } else {
            FileLog.setAppendFile("不需要断网重连");
        }
    }

    /**
     * Non-blocking link check used by sendTalkingMessage. It returns false only when NETTY_STATE
     * is NettyLife.SUCCESS and the network check passes. Every other case calls onFailure(-100,
     * message) and returns true, so the caller drops the frame instead of waiting.
     */
    private boolean nettyStateFail(NettyCallBack callBack) {
        NetLog.e("nettStateFail====" + NETTY_STATE);

        if (NETTY_STATE == NettyLife.SUCCESS) {
            // A true result from checkNoNetwork() is treated as no network, even though
            // NETTY_STATE still says connected.
            if (NetworkUtils.checkNoNetwork()) {
                NetLog.e("nettyStateFail====disconnect===254");

                callBack.onFailure(-100, NOT_CONNECT_INTERNET);

                NetLog.e("NETTY_STATE == NettyLife.SUCCESS====不能联网");

                return true;
            } else {

                NetLog.e("NETTY_STATE == NettyLife.SUCCESS====可以联网");

                return false;
            }

        } else if (NETTY_STATE == -1) {
            callBack.onFailure(-100, "服务被拒绝，服务器关闭了！");
            return true;
        } else if (NETTY_STATE == -2) {
            callBack.onFailure(-100, "没有服务器！");
            return true;
        } else if (NETTY_STATE == 0) {
            NetLog.e("nettyStateFail====disconnect===268");

            callBack.onFailure(-100, NOT_CONNECT_INTERNET);

            // With state 0 and a network present, a fresh connect() is queued. The current message
            // is still rejected, so only later sends can use the new link.
            if (!NetworkUtils.checkNoNetwork()) {
                connect();
            }
            return true;
        } else if (NETTY_STATE == 3) {
            callBack.onFailure(-100, NOT_CONNECT_INTERNET);
            return true;
        } else {
            // Any state value not matched above ends here with a generic message.
            callBack.onFailure(-100, "未知错误！");
            return true;
        }
    }

    /**
     * 登录
     */
    public void loginCar(final String vin, final String pdid, final NettyCallBack<UserPo> callback) {

        // Vehicle login with code 100. vin and pdid are sent both as given and as MD5 digests
        // under vin0 and pdid0. It builds a bare NettyBean instead of using getNettyBean, so no
        // token, IMEI or appt value is attached.
        requestThreads.execute(new Runnable() {
            @Override
            public void run() {

                // reconnectWait may block this pool thread for up to about sixteen seconds. A true
                // result means it has already called onFailure(-100, ...), so the task only
                // returns.
                if (reconnectWait(callback)) {
                    return;
                }

                NettyBean bean = new NettyBean();
                bean.setCode(100);
                bean.setId(System.currentTimeMillis() + "");

                Map<String, String> objectMap = new HashMap();
                objectMap.put("vin", vin);

                objectMap.put("vin0", MD5Generator.getMD5EncryptedString(vin));

                // 登录
                objectMap.put("pdid", pdid);
                objectMap.put("pdid0", MD5Generator.getMD5EncryptedString(pdid));

                bean.setJson(objectMap);

                // The reply reaches this callback parsed as UserPo. errcode -1 becomes
                // onFailure(1, errmsg); other replies go to onPushSuccess or onSuccess according
                // to the reply envelope's isPush flag.
                nettyClient.sendMsg(bean, new RequestCallback<UserPo>(UserPo.class) {

                    @Override
                    public void onResult(NettyBean bean, UserPo userBean) {
                        NetLog.e("login===============onResult");
                        if (userBean.getErrcode() == -1) {
                            callback.onFailure(1, userBean.getErrmsg());
                        } else {
                            if (bean.isPush()) {
                                callback.onPushSuccess(userBean);
                            } else {
                                callback.onSuccess(userBean);
                            }
                        }
                    }

                    @Override
                    public void onTimeOut() {
                        // super.onTimeOut() runs first, then the caller gets OUT_TIME, so a
                        // timeout can be told apart from server failure code 1.
                        super.onTimeOut();
                        callback.onFailure(OUT_TIME, OUT_TIME_STR);
                    }
                });
            }
        });
    }

    /**
     * 短信登录
     */
    public void smsLogin(final String phoneNumber, final String securityCode,
            final NettyCallBack<UserInfo> callback) {
        // Phone-plus-SMS-code login with code 113. The code is sent as typed. deviceName carries
        // the phone model and deviceType joins "android-" with the system version, so a version of
        // "10" gives "android-10".
        requestThreads.execute(new Runnable() {
            @Override
            public void run() {
                if (reconnectWait(callback)) {
                    return;
                }
                // getNettyBean attaches whatever token is stored at this moment, even though the
                // login has not succeeded yet.
                NettyBean bean = getNettyBean();
                bean.setCode(113);

                Map<String, Object> objectMap = new HashMap();
                objectMap.put("phoneNumber", phoneNumber);

                objectMap.put("securityCode", (securityCode));

                objectMap.put("deviceName", MAppUtil.getSystemModel());
                objectMap.put("deviceType", "android-" + MAppUtil.getSystemVersion());

                bean.setJson(objectMap);
                bean.setId(System.currentTimeMillis() + "");
                nettyClient.sendMsg(bean, new RequestCallback<UserInfo>(UserInfo.class) {

                    @Override
                    public void onResult(NettyBean bean, UserInfo userBean) {
                        NetLog.e("login===============onResult");
                        // Only errcode -1 counts as failure. There is no isPush branch here, so a
                        // reply flagged as push also reaches onSuccess.
                        if (userBean.getErrcode() == -1) {
                            callback.onFailure(1, userBean.getErrmsg());
                        } else {
                            callback.onSuccess(userBean);
                        }
                    }

                    @Override
                    public void onTimeOut() {
                        super.onTimeOut();
                        callback.onFailure(OUT_TIME, OUT_TIME_STR);
                    }
                });
            }
        });
    }

    /**
     * 密码登录
     */
    public void passWordLogin(final String phoneNumber, final String password,
            final NettyCallBack<UserInfo> callback) {
        // Password login with code 106. The password leaves the device only as its MD5 digest, the
        // same form resetPassWord sends. The device fields match those of smsLogin.
        requestThreads.execute(new Runnable() {
            @Override
            public void run() {
                if (reconnectWait(callback)) {
                    return;
                }
                NettyBean bean = getNettyBean();
                bean.setCode(106);

                Map<String, Object> objectMap = new HashMap();
                objectMap.put("phoneNumber", phoneNumber);

                objectMap.put("password", MD5Generator.getMD5EncryptedString(password));

                objectMap.put("deviceName", MAppUtil.getSystemModel());
                objectMap.put("deviceType", "android-" + MAppUtil.getSystemVersion());

                bean.setJson(objectMap);
                bean.setId(System.currentTimeMillis() + "");
                nettyClient.sendMsg(bean, new RequestCallback<UserInfo>(UserInfo.class) {

                    @Override
                    public void onResult(NettyBean bean, UserInfo userBean) {
                        NetLog.e("login===============onResult");
                        if (userBean.getErrcode() == -1) {
                            callback.onFailure(1, userBean.getErrmsg());
                        } else {
                            callback.onSuccess(userBean);
                        }
                    }

                    @Override
                    public void onTimeOut() {
                        super.onTimeOut();
                        callback.onFailure(OUT_TIME, OUT_TIME_STR);
                    }
                });
            }
        });
    }

    /**
     * 获取验证码
     */
    public void getSMS(final String phoneNumber, final NettyCallBack<BaseBean> callback) {
        // Asks the server to send an SMS code with code 107. The payload holds only phoneNumber,
        // and the reply is checked only for errcode -1.
        requestThreads.execute(new Runnable() {
            @Override
            public void run() {
                if (reconnectWait(callback)) {
                    return;
                }
                NettyBean bean = getNettyBean();
                bean.setCode(107);
                Map<String, Object> objectMap = new HashMap();
                objectMap.put("phoneNumber", phoneNumber);

                bean.setJson(objectMap);
                bean.setId(System.currentTimeMillis() + "");
                nettyClient.sendMsg(bean, new RequestCallback<BaseBean>(BaseBean.class) {

                    @Override
                    public void onResult(NettyBean bean, BaseBean userBean) {
                        NetLog.e("getSMS==onResult：" + bean.toString());

                        if (userBean.getErrcode() == -1) {
                            callback.onFailure(1, userBean.getErrmsg());
                        } else {
                            callback.onSuccess(userBean);
                        }
                    }

                    @Override
                    public void onTimeOut() {
                        NetLog.e("getSMS==onTimeOut");
                        super.onTimeOut();
                        callback.onFailure(OUT_TIME, OUT_TIME_STR);
                    }
                });
            }
        });
    }

    /**
     * 检查绑定状态
     */
    public void checkIsBinding(final String phoneNumber, final NettyCallBack<BaseBean> callback) {
        // Asks whether a phone number is already bound, using code 506 with a single phoneNumber
        // field. The answer comes back in the BaseBean, and only errcode -1 is treated as failure.
        requestThreads.execute(new Runnable() {
            @Override
            public void run() {

                if (reconnectWait(callback)) {
                    return;
                }

                NettyBean bean = getNettyBean();
                bean.setCode(506);
                Map<String, Object> objectMap = new HashMap();
                objectMap.put("phoneNumber", phoneNumber);

                bean.setJson(objectMap);
                bean.setId(System.currentTimeMillis() + "");
                nettyClient.sendMsg(bean, new RequestCallback<BaseBean>(BaseBean.class) {

                    @Override
                    public void onResult(NettyBean bean, BaseBean userBean) {
                        NetLog.e("onResult：" + bean.toString());

                        if (userBean.getErrcode() == -1) {
                            callback.onFailure(1, userBean.getErrmsg());
                        } else {
                            callback.onSuccess(userBean);
                        }
                    }

                    @Override
                    public void onTimeOut() {
                        NetLog.e("onTimeOut");
                        super.onTimeOut();
                        callback.onFailure(OUT_TIME, OUT_TIME_STR);
                    }
                });
            }
        });
    }

    /**
     * 发送消息 包括音频和文本
     *
     * @param friendId 好友id
     * @param chatType 消息类型
     * @param content  消息内容
     * @param duration 语音时长（仅语音消息发送）
     * @param callback 回调
     */
    public void sendChatMessage(final int friendId, final int chatType, final String content, final int duration,
            final String locationId,
            final NettyCallBack<ChatMessageBean> callback) {
        // Sends one chat message from the current user to friendId with code 205, the same code
        // chatMessagePush listens on. locationId travels as localId; synchronizationUserChat uses
        // the same id to find the stored body and update the local row.
        requestThreads.execute(new Runnable() {
            @Override
            public void run() {
                if (reconnectWait(callback)) {
                    return;
                }
                NettyBean bean = getNettyBean();
                bean.setCode(205);
                Map<String, Object> objectMap = new HashMap();
                objectMap.put("receiveUserId", friendId);

                objectMap.put("sendUserId", UserUtils.getUserId());

                objectMap.put("chatType", chatType);

                objectMap.put("localId", locationId);

                // Type 2 adds voiceDuration and chatContent. Type 3 reads the stored ChatFileBean
                // for locationId and sends its coordinates, place name and address, with content
                // under the key image.
                if (chatType == 2) {
                    // 音频
                    objectMap.put("voiceDuration", duration);
                    objectMap.put("chatContent", content);
                } else if (chatType == 3) {
                    // 地图

                    ChatFileBean chatFileBean = DBUtils.Talk.getChatFileBean(locationId);

                    // A ChatFileBean for locationId must already be stored, since its fields are
                    // read with no null check.
                    objectMap.put("lat", chatFileBean.getLat());
                    objectMap.put("log", chatFileBean.getLog());
                    objectMap.put("locationName", chatFileBean.getLocationName());
                    objectMap.put("locationAddress", chatFileBean.getLocationAddress());

                    objectMap.put("image", content);

                    ChatLog.e("location_title=locationName==" + chatFileBean.getLocationName());
                    ChatLog.e("location_address=locationAddress==" + chatFileBean.getLocationAddress());

                }

                bean.setJson(objectMap);
                // The sender id goes both into the envelope here and into the payload as
                // sendUserId.
                bean.setUserId(UserUtils.getUserId());
                bean.setId(System.currentTimeMillis() + "");
                nettyClient.sendMsg(bean, new RequestCallback<ChatMessageBean>(ChatMessageBean.class) {

                    @Override
                    public void onResult(NettyBean bean, ChatMessageBean userBean) {
                        NetLog.e("onResult：" + bean.toString());

                        if (userBean.getErrcode() == -1) {
                            callback.onFailure(1, userBean.getErrmsg());
                        } else {
                            callback.onSuccess(userBean);
                        }
                    }

                    @Override
                    public void onTimeOut() {
                        NetLog.e("onTimeOut");
                        super.onTimeOut();
                        callback.onFailure(OUT_TIME, OUT_TIME_STR);
                    }
                });
            }
        });
    }

    /**
     * 重新绑定手机号
     */
    public void replacePhoneBinding(final String securityCode, final String phoneNumber, int userId,
            final NettyCallBack<BaseBean> callback) {
        // Rebinds an account to a new phone number with code 507, sending the number and its SMS
        // code. The envelope's user id comes from the userId argument rather than from UserUtils.
        requestThreads.execute(new Runnable() {
            @Override
            public void run() {
                if (reconnectWait(callback)) {
                    return;
                }
                NettyBean bean = getNettyBean();
                bean.setCode(507);
                Map<String, Object> objectMap = new HashMap();
                objectMap.put("phoneNumber", phoneNumber);

                objectMap.put("securityCode", securityCode);

                bean.setJson(objectMap);
                bean.setId(System.currentTimeMillis() + "");

                bean.setUserId(userId);

                nettyClient.sendMsg(bean, new RequestCallback<BaseBean>(BaseBean.class) {

                    @Override
                    public void onResult(NettyBean bean, BaseBean userBean) {

                        NetLog.e("onResult：" + bean.toString());

                        if (userBean.getErrcode() == -1) {
                            callback.onFailure(1, userBean.getErrmsg());
                        } else {
                            callback.onSuccess(userBean);
                        }
                    }

                    @Override
                    public void onTimeOut() {
                        NetLog.e("onTimeOut");
                        super.onTimeOut();
                        callback.onFailure(OUT_TIME, OUT_TIME_STR);
                    }
                });
            }
        });
    }

    /**
     * 验证码验证
     *
     * @param objectMap
     * @param callback
     */
    public void testPhoneCode(final Map<String, Object> objectMap, final NettyCallBack<BaseBean> callback) {
        // Sends the caller's map unchanged as the code-112 payload, so the field names are
        // whatever the caller put in. The map is not copied, so changes made to it before the task
        // runs are sent too.
        requestThreads.execute(new Runnable() {
            @Override
            public void run() {
                if (reconnectWait(callback)) {
                    return;
                }
                NettyBean bean = getNettyBean();
                bean.setCode(112);

                bean.setJson(objectMap);
                bean.setId(System.currentTimeMillis() + "");
                nettyClient.sendMsg(bean, new RequestCallback<BaseBean>(BaseBean.class) {

                    @Override
                    public void onResult(NettyBean bean, BaseBean userBean) {

                        NetLog.e("onResult：" + bean.toString());

                        if (userBean.getErrcode() == -1) {
                            callback.onFailure(1, userBean.getErrmsg());
                        } else {
                            callback.onSuccess(userBean);
                        }
                    }

                    @Override
                    public void onTimeOut() {
                        NetLog.e("onTimeOut");
                        super.onTimeOut();
                        callback.onFailure(OUT_TIME, OUT_TIME_STR);
                    }
                });
            }
        });
    }

    /**
     * 微信注册
     *
     * @param wxId       微信id
     * @param wxImageUrl 微信头像地址
     * @param wxNickname 微信昵称
     * @param wxSex      性别
     * @param callback   回调
     */
    public void WXRegister(final String wxId, final String wxImageUrl, final String wxNickname, final int wxSex,
            final NettyCallBack<UserInfo> callback) {

        // Third-party registration with code 108. The account id, avatar URL, nickname and sex are
        // sent as given, with the same deviceName and deviceType pair the login calls add.
        requestThreads.execute(new Runnable() {
            @Override
            public void run() {
                if (reconnectWait(callback)) {
                    return;
                }
                // No user id is set on the envelope; the server gets only the token and IMEI from
                // getNettyBean plus the payload.
                NettyBean bean = getNettyBean();
                bean.setCode(108);

                Map<String, Object> objectMap = new HashMap();

                objectMap.put("wxId", wxId);

                objectMap.put("wxImageUrl", wxImageUrl);

                objectMap.put("wxNickname", wxNickname);

                objectMap.put("wxSex", wxSex);

                objectMap.put("deviceName", MAppUtil.getSystemModel());
                objectMap.put("deviceType", "android-" + MAppUtil.getSystemVersion());

                bean.setJson(objectMap);
                bean.setId(System.currentTimeMillis() + "");

                nettyClient.sendMsg(bean, new RequestCallback<UserInfo>(UserInfo.class) {

                    @Override
                    public void onResult(NettyBean bean, UserInfo userBean) {

                        if (userBean.getErrcode() == -1) {
                            callback.onFailure(1, userBean.getErrmsg());
                        } else {
                            callback.onSuccess(userBean);
                        }
                    }

                    @Override
                    public void onTimeOut() {
                        super.onTimeOut();
                        callback.onFailure(OUT_TIME, OUT_TIME_STR);
                    }
                });
            }
        });
    }

    /**
     * QQ注册
     *
     * @param openIdQq   QQ openId
     * @param iconUrlQq  QQ头像地址
     * @param nickNameQq QQ昵称
     * @param sexQq      性别
     * @param callback   回调
     */
    public void QQRegister(final String openIdQq, final String iconUrlQq, final String nickNameQq,
            final int sexQq,
            final NettyCallBack<UserInfo> callback) {
        // Third-party registration with code 109. It has the same shape as WXRegister but uses
        // keys ending in Qq, and it has no isPush branch, so every non-failure reply reaches
        // onSuccess.
        requestThreads.execute(new Runnable() {
            @Override
            public void run() {
                if (reconnectWait(callback)) {
                    return;
                }
                NettyBean bean = getNettyBean();
                bean.setCode(109);

                Map<String, Object> objectMap = new HashMap();

                objectMap.put("openIdQq", openIdQq);

                objectMap.put("iconUrlQq", iconUrlQq);

                objectMap.put("nickNameQq", nickNameQq);

                objectMap.put("sexQq", sexQq);

                objectMap.put("deviceName", MAppUtil.getSystemModel());
                objectMap.put("deviceType", "android-" + MAppUtil.getSystemVersion());

                bean.setJson(objectMap);
                bean.setId(System.currentTimeMillis() + "");

                nettyClient.sendMsg(bean, new RequestCallback<UserInfo>(UserInfo.class) {

                    @Override
                    public void onResult(NettyBean bean, UserInfo userBean) {

                        if (userBean.getErrcode() == -1) {
                            callback.onFailure(1, userBean.getErrmsg());
                        } else {
                            callback.onSuccess(userBean);
                        }

                    }

                    @Override
                    public void onTimeOut() {
                        super.onTimeOut();
                        callback.onFailure(OUT_TIME, OUT_TIME_STR);
                    }
                });
            }
        });
    }

    /**
     * 新浪注册
     *
     * @param openIdSinawb   微博 openId
     * @param iconUrlSinawb  微博头像地址
     * @param nickNameSinawb 微博昵称
     * @param sexSinawb      性别
     * @param callback       回调
     */
    public void SinaRegister(final String openIdSinawb, final String iconUrlSinawb, final String nickNameSinawb,
            final int sexSinawb,
            final NettyCallBack<UserInfo> callback) {

        // Third-party registration with code 102, using keys ending in Sinawb plus the device
        // fields. Only errcode -1 is treated as failure.
        requestThreads.execute(new Runnable() {
            @Override
            public void run() {

                if (reconnectWait(callback)) {
                    return;
                }

                NettyBean bean = getNettyBean();
                bean.setCode(102);

                Map<String, Object> objectMap = new HashMap();

                objectMap.put("openIdSinawb", openIdSinawb);

                objectMap.put("iconUrlSinawb", iconUrlSinawb);

                objectMap.put("nickNameSinawb", nickNameSinawb);

                objectMap.put("sexSinawb", sexSinawb);

                objectMap.put("deviceName", MAppUtil.getSystemModel());
                objectMap.put("deviceType", "android-" + MAppUtil.getSystemVersion());

                bean.setJson(objectMap);
                bean.setId(System.currentTimeMillis() + "");

                nettyClient.sendMsg(bean, new RequestCallback<UserInfo>(UserInfo.class) {

                    @Override
                    public void onResult(NettyBean bean, UserInfo userBean) {

                        if (userBean.getErrcode() == -1) {
                            callback.onFailure(1, userBean.getErrmsg());
                        } else {
                            callback.onSuccess(userBean);
                        }
                    }

                    @Override
                    public void onTimeOut() {
                        super.onTimeOut();
                        callback.onFailure(OUT_TIME, OUT_TIME_STR);
                    }
                });
            }
        });
    }

    /**
     * 同步数据
     */
    public void syncData(final NettyCallBack<SyncVo> callback) {
        // Requests the user's sync data with code 122. The envelope is explicitly marked as not a
        // push, and the user id comes from UserUtils.
        requestThreads.execute(new Runnable() {
            @Override
            public void run() {

                if (reconnectWait(callback)) {
                    NetLog.e("reconnectWait(callback)");
                    return;
                }

                NetLog.e("NettyCallBack<SyncVo> ");

                NettyBean bean = getNettyBean();
                bean.setCode(122);

                long currentTimeMillis = System.currentTimeMillis();

                // The id adds a random whole number from 0 to 99 to the millisecond clock. For
                // example, time 5000 with mid 37 gives "5037", so two sync requests built in the
                // same millisecond usually differ. searchTripTermini uses the same scheme.
                int mid = (int) (Math.random() * 100);

                bean.setId((currentTimeMillis + mid) + "");
                bean.setUserId(UserUtils.getUserId());
                bean.setPush(false);

                NetLog.e("nettyClient.sendMsg ");
                nettyClient.sendMsg(bean, new RequestCallback<SyncVo>(SyncVo.class) {

                    @Override
                    public void onResult(NettyBean bean, SyncVo syncVo) {
                        NetLog.e("onResult " + new Gson().toJson(bean));
                        NetLog.e("syncVo===" + new Gson().toJson(syncVo));
                        NetLog.e("syncVo.getUserBeanList()===" + new Gson().toJson(syncVo.getUserBeanList()));

                        // Both -1 and -2 count as failure and are both reported as code 1, so the
                        // caller cannot tell them apart.
                        if (syncVo.getErrcode() == -1) {
                            NetLog.e("onFailure ");
                            callback.onFailure(1, syncVo.getErrmsg());
                        } else if (syncVo.getErrcode() == -2) {
                            NetLog.e("onFailure ");
                            callback.onFailure(1, syncVo.getErrmsg());

                        } else {
                            NetLog.e("onSuccess ");
                            callback.onSuccess(syncVo);

                            // onSuccess runs before the NettyStateBean(1) event, and the event is
                            // posted only once MAppUtil.MAINFRAGMENT_HASINIT is true.
                            if (MAppUtil.MAINFRAGMENT_HASINIT) {
                                EventBus.getDefault().post(new NettyStateBean(1));
                            }
                        }
                    }

                    @Override
                    public void onTimeOut() {
                        NetLog.e("onTimeOut ");
                        super.onTimeOut();
                        callback.onFailure(OUT_TIME, OUT_TIME_STR);
                    }
                });

                NetLog.e("nettyClient.sendMsg end!");
            }
        });
    }

    /**
     * 查询用户（查询）
     *
     * @param number   查询的（号码）
     * @param callback 回调
     */
    public void searchUserInfo(final String number, final NettyCallBack<DBUserBean> callback) {
        // Looks up a user by a number string with code 501. The reply is parsed straight into
        // DBUserBean and is logged as JSON before errcode is checked.
        requestThreads.execute(new Runnable() {
            @Override
            public void run() {
                if (reconnectWait(callback)) {
                    return;
                }
                Map<String, Object> objectMap = new HashMap();
                objectMap.put("number", number);
                NettyBean bean = getNettyBean();
                bean.setCode(501);
                bean.setId(System.currentTimeMillis() + "");
                bean.setJson(objectMap);
                bean.setUserId(UserUtils.getUserId());
                nettyClient.sendMsg(bean, new RequestCallback<DBUserBean>(DBUserBean.class) {
                    @Override
                    public void onResult(NettyBean bean, DBUserBean userBean) {

                        NetLog.e("info======" + new Gson().toJson(userBean));
                        if (userBean.getErrcode() == -1) {
                            callback.onFailure(1, userBean.getErrmsg());
                        } else {

                            callback.onSuccess(userBean);
                        }
                    }

                    @Override
                    public void onTimeOut() {
                        super.onTimeOut();
                        callback.onFailure(OUT_TIME, OUT_TIME_STR);
                    }
                });
            }
        });
    }

    /**
     * 修改地理位置
     *
     * @param cityId
     * @param callBack
     */
    public void editLocation(final int cityId, final NettyCallBack<BaseBean> callBack) {
        // Changes the user's city with code 502, sending the id wrapped in a CityBean. The handler
        // calls super.onResult before checking errcode, unlike most handlers here.
        requestThreads.execute(new Runnable() {
            @Override
            public void run() {
                if (reconnectWait(callBack)) {
                    return;
                }
                NettyBean bean = getNettyBean();
                bean.setCode(502);
                bean.setId(System.currentTimeMillis() + "");
                CityBean cityBean = new CityBean(cityId);
                bean.setJson(cityBean);
                bean.setImei(UserUtils.getInstance().getImei());
                bean.setUserId(UserUtils.getUserId());
                nettyClient.sendMsg(bean, new RequestCallback<BaseBean>(BaseBean.class) {
                    @Override
                    public void onResult(NettyBean bean, BaseBean userBean) {
                        super.onResult(bean, userBean);
                        if (userBean.getErrcode() == -1) {
                            callBack.onFailure(1, userBean.getErrmsg());
                        } else {
                            callBack.onSuccess(userBean);
                        }
                    }

                    @Override
                    public void onTimeOut() {
                        super.onTimeOut();
                        callBack.onFailure(OUT_TIME, OUT_TIME_STR);
                    }
                });
            }
        });
    }

    /**
     * 添加好友
     *
     * @param toUserId 好友id
     * @param context  申请人信息
     * @param callback 回调
     */
    public void requestFriendsApply(final int toUserId, final String context,
            final NettyCallBack<BaseBean> callback) {

        // Sends a friend request with code 201, built from the current user, the target id and the
        // message text. The envelope is a bare NettyBean whose token is taken from
        // FriendApplyPo.token rather than from getNettyBean, and no IMEI or appt is set.
        requestThreads.execute(new Runnable() {
            @Override
            public void run() {
                if (reconnectWait(callback)) {
                    return;
                }

                FriendApplyPo friendApplyPo = new FriendApplyPo(UserUtils.getUserId(), toUserId, context);

                NettyBean bean = new NettyBean();
                bean.setCode(201);
                bean.setId(System.currentTimeMillis() + "");
                bean.setToken(friendApplyPo.token);

                bean.setUserId(UserUtils.getUserId());
                bean.setJson(friendApplyPo);

                nettyClient.sendMsg(bean, new RequestCallback<BaseBean>(BaseBean.class) {
                    @Override
                    public void onResult(NettyBean bean, BaseBean userBean) {

                        if (userBean.getErrcode() == -1) {
                            callback.onFailure(1, userBean.getErrmsg());
                        } else {
                            if (bean.isPush()) {
                                callback.onPushSuccess(userBean);
                            } else {
                                callback.onSuccess(userBean);
                            }
                        }
                    }

                    @Override
                    public void onTimeOut() {
                        super.onTimeOut();
                        callback.onFailure(OUT_TIME, OUT_TIME_STR);
                    }
                });
            }
        });
    }

    /**
     * 查询好友申请列表
     *
     * @param callback 回调
     */
    public void friendsApply(final NettyCallBack<FriendApplyListVo> callback) {

        // Fetches the pending friend-request list with code 203. There is no payload, only the
        // user id on the envelope, and a reply flagged as push goes to onPushSuccess.
        requestThreads.execute(new Runnable() {
            @Override
            public void run() {

                if (reconnectWait(callback)) {
                    return;
                }

                NettyBean bean = getNettyBean();
                bean.setCode(203);
                bean.setId(System.currentTimeMillis() + "");
                bean.setUserId(UserUtils.getUserId());
                nettyClient.sendMsg(bean, new RequestCallback<FriendApplyListVo>(FriendApplyListVo.class) {

                    @Override
                    public void onResult(NettyBean bean, FriendApplyListVo voBean) {
                        if (voBean.getErrcode() == -1) {
                            callback.onFailure(1, voBean.getErrmsg());
                        } else {
                            if (bean.isPush()) {
                                callback.onPushSuccess(voBean);
                            } else {
                                callback.onSuccess(voBean);
                            }
                        }
                    }

                    @Override
                    public void onTimeOut() {
                        super.onTimeOut();
                        callback.onFailure(OUT_TIME, OUT_TIME_STR);
                    }
                });
            }
        });
    }

    /**
     * 通过好友请求
     *
     * @param userFriendId 好友id
     * @param callback     请求回调
     */
    public void admitAddFriend(final int userFriendId, final NettyCallBack<DBUserBean> callback) {
        // Accepts a friend request with code 200, the same code addFriendsPush listens on. The
        // FriendPo pairs the current user with userFriendId, and the reply is parsed as the new
        // friend's DBUserBean.
        requestThreads.execute(new Runnable() {
            @Override
            public void run() {
                if (reconnectWait(callback)) {
                    return;
                }
                FriendPo friendPo = new FriendPo(UserUtils.getUserId(), userFriendId);
                NettyBean bean = getNettyBean();
                bean.setCode(200);
                bean.setJson(friendPo);
                bean.setId(System.currentTimeMillis() + "");

                bean.setUserId(UserUtils.getUserId());

                // 只记录请求内容，不记录带 token 的整个请求
                NetLog.e("netty:" + new Gson().toJson(friendPo));
                nettyClient.sendMsg(bean, new RequestCallback<DBUserBean>(DBUserBean.class) {
                    @Override
                    public void onResult(NettyBean bean, DBUserBean userBean) {
                        if (userBean.getErrcode() == -1) {
                            callback.onFailure(1, userBean.getErrmsg());
                        } else {
                            callback.onSuccess(userBean);
                        }
                    }

                    @Override
                    public void onTimeOut() {
                        super.onTimeOut();
                        callback.onFailure(OUT_TIME, OUT_TIME_STR);
                    }
                });
            }
        });
    }

    /**
     * 创建群聊
     *
     * @param groupName   群名称
     * @param groupNotice 群公告
     * @param userList    群成员
     * @param callback    回调
     */
    public void createGroup(final String groupName, final String groupNotice, final List<DBUserBean> userList,
            final NettyCallBack<GroupBean> callback) {

        // Creates a group with code 401, sending a GroupBean built from the name, notice and
        // member list. updateGroupPush also treats code 401 pushes as members added.
        requestThreads.execute(new Runnable() {
            @Override
            public void run() {
                if (reconnectWait(callback)) {
                    return;
                }

                GroupBean groupBean = new GroupBean(groupName, groupNotice, userList);
                NettyBean bean = getNettyBean();
                bean.setCode(401);
                bean.setId(System.currentTimeMillis() + "");

                bean.setUserId(UserUtils.getUserId());
                bean.setJson(groupBean);
                nettyClient.sendMsg(bean, new RequestCallback<GroupBean>(GroupBean.class) {
                    @Override
                    public void onResult(NettyBean bean, GroupBean voBean) {

                        if (voBean.getErrcode() == -1) {
                            callback.onFailure(1, voBean.getErrmsg());
                        } else {
                            if (bean.isPush()) {
                                callback.onPushSuccess(voBean);
                            } else {
                                callback.onSuccess(voBean);
                            }
                        }

                    }

                    @Override
                    public void onTimeOut() {
                        super.onTimeOut();
                        callback.onFailure(OUT_TIME, OUT_TIME_STR);
                    }
                });
            }
        });
    }

    /**
     * @param jid      群id
     * @param callback
     */
    public void addGroup(final String jid, final NettyCallBack<GroupBean> callback) {

        // Joins a group by its number with code 414. jid is sent under the key number, and 414 is
        // also the code addGroupPush and updateGroupPush listen on.
        requestThreads.execute(new Runnable() {
            @Override
            public void run() {
                if (reconnectWait(callback)) {
                    return;
                }

                NettyBean bean = getNettyBean();

                Map<String, Object> objectMap = new HashMap();
                objectMap.put("number", jid);

                bean.setCode(414);
                bean.setId(System.currentTimeMillis() + "");

                bean.setUserId(UserUtils.getUserId());
                bean.setJson(objectMap);
                nettyClient.sendMsg(bean, new RequestCallback<GroupBean>(GroupBean.class) {
                    @Override
                    public void onResult(NettyBean bean, GroupBean voBean) {

                        if (voBean.getErrcode() == -1) {
                            callback.onFailure(1, voBean.getErrmsg());
                        } else {
                            if (bean.isPush()) {
                                callback.onPushSuccess(voBean);
                            } else {
                                callback.onSuccess(voBean);
                            }
                        }

                    }

                    @Override
                    public void onTimeOut() {
                        super.onTimeOut();
                        callback.onFailure(OUT_TIME, OUT_TIME_STR);
                    }
                });
            }
        });
    }

    /**
     * 添加群成员
     *
     * @param userList 群成员
     * @param groupId  群id
     * @param callback 回调
     */
    public void addGroupUser(final List<Integer> userList, final int groupId, final NettyCallBack<GroupBean> callback) {

        // Adds members with code 400. Each id is wrapped in its own map, so userList [7, 9] with
        // groupId 3 gives {"groupId":3,"userList":[{"userId":7},{"userId":9}]}. An empty list
        // sends an empty userList.
        requestThreads.execute(new Runnable() {
            @Override
            public void run() {

                if (reconnectWait(callback)) {
                    return;
                }

                Map<String, Object> objectMap = new HashMap();
                objectMap.put("groupId", groupId);

                List<Map<String, Object>> userIdList = new ArrayList<>();
                for (int i = 0; i < userList.size(); i++) {
                    Map<String, Object> userIdListObjectMap = new HashMap();
                    userIdListObjectMap.put("userId", userList.get(i));

                    userIdList.add(userIdListObjectMap);
                }
                objectMap.put("userList", userIdList);

                NettyBean bean = getNettyBean();
                bean.setCode(400);
                bean.setId(System.currentTimeMillis() + "");

                bean.setUserId(UserUtils.getUserId());
                bean.setJson(objectMap);
                nettyClient.sendMsg(bean, new RequestCallback<GroupBean>(GroupBean.class) {
                    @Override
                    public void onResult(NettyBean bean, GroupBean voBean) {

                        if (voBean.getErrcode() == -1) {
                            callback.onFailure(1, voBean.getErrmsg());
                        } else {
                            if (bean.isPush()) {
                                callback.onPushSuccess(voBean);
                            } else {
                                callback.onSuccess(voBean);
                            }
                        }
                    }

                    @Override
                    public void onTimeOut() {
                        super.onTimeOut();
                        callback.onFailure(OUT_TIME, OUT_TIME_STR);
                    }
                });
            }
        });
    }

    /**
     * 加入群聊
     *
     * @param groupId  群id
     * @param callback
     */
    public void enterGroup(final int groupId, final NettyCallBack<GroupBean> callback) {

        // Enters a group with code 407 using an EnterGroupPo for the current user, with isHas set
        // to 1 before sending.
        requestThreads.execute(new Runnable() {
            @Override
            public void run() {

                if (reconnectWait(callback)) {
                    return;
                }

                EnterGroupPo po = new EnterGroupPo(groupId, UserUtils.getUserId());
                po.setIsHas(1);

                NettyBean bean = getNettyBean();
                bean.setCode(407);
                bean.setId(System.currentTimeMillis() + "");

                bean.setUserId(UserUtils.getUserId());
                bean.setJson(po);
                nettyClient.sendMsg(bean, new RequestCallback<GroupBean>(GroupBean.class) {
                    @Override
                    public void onResult(NettyBean bean, GroupBean voBean) {

                        if (voBean.getErrcode() == -1) {
                            callback.onFailure(1, voBean.getErrmsg());
                        } else {
                            if (bean.isPush()) {
                                callback.onPushSuccess(voBean);
                            } else {
                                callback.onSuccess(voBean);
                            }
                        }
                    }

                    @Override
                    public void onTimeOut() {
                        super.onTimeOut();
                        callback.onFailure(OUT_TIME, OUT_TIME_STR);
                    }
                });
            }
        });
    }

    /**
     * 获取linkurl
     *
     * @param linkType
     * @param callback
     */
    public void getLinkUrl(final int linkType, final NettyCallBack<LinkTypeBean> callback) {
        // Requests a link URL with code 115, sending linkType as the only payload field. The reply
        // is parsed as LinkTypeBean.
        requestThreads.execute(new Runnable() {
            @Override
            public void run() {

                if (reconnectWait(callback)) {
                    return;
                }

                Map<String, Object> objectMap = new HashMap();
                objectMap.put("linkType", linkType);

                NettyBean bean = getNettyBean();
                bean.setCode(115);
                bean.setId(System.currentTimeMillis() + "");

                bean.setUserId(UserUtils.getUserId());
                bean.setJson(objectMap);
                nettyClient.sendMsg(bean, new RequestCallback<LinkTypeBean>(LinkTypeBean.class) {
                    @Override
                    public void onResult(NettyBean bean, LinkTypeBean voBean) {

                        if (voBean.getErrcode() == -1) {
                            callback.onFailure(1, voBean.getErrmsg());
                        } else {
                            if (bean.isPush()) {
                                callback.onPushSuccess(voBean);
                            } else {
                                callback.onSuccess(voBean);
                            }
                        }

                    }

                    @Override
                    public void onTimeOut() {
                        super.onTimeOut();
                        callback.onFailure(OUT_TIME, OUT_TIME_STR);
                    }
                });
            }
        });
    }

    /**
     * 验证登录
     *
     * @param objectMap
     * @param callback
     */
    public void checkCanLogin(final Map<String, Object> objectMap, final NettyCallBack<UserInfo> callback) {
        // Checks whether a login may proceed, with code 116. deviceName and deviceType are written
        // into the caller's own map before it is sent, so the caller sees those keys added
        // afterwards.
        requestThreads.execute(new Runnable() {
            @Override
            public void run() {

                if (reconnectWait(callback)) {
                    return;
                }

                NettyBean bean = getNettyBean();
                bean.setCode(116);
                bean.setId(System.currentTimeMillis() + "");

                objectMap.put("deviceName", MAppUtil.getSystemModel());
                objectMap.put("deviceType", "android-" + MAppUtil.getSystemVersion());

                bean.setJson(objectMap);
                nettyClient.sendMsg(bean, new RequestCallback<UserInfo>(UserInfo.class) {
                    @Override
                    public void onResult(NettyBean bean, UserInfo voBean) {

                        // Success here requires errcode exactly 1. Any other value, including 0,
                        // goes to onFailure with the server's own errcode, so -1 arrives as -1 and
                        // not as 1 as in most other calls.
                        if (voBean.getErrcode() == 1) {
                            callback.onSuccess(voBean);
                        } else {
                            callback.onFailure(voBean.getErrcode(), voBean.getErrmsg());
                        }
                    }

                    @Override
                    public void onTimeOut() {
                        super.onTimeOut();
                        callback.onFailure(OUT_TIME, OUT_TIME_STR);
                    }
                });
            }
        });
    }

    /**
     * 验证绑定
     *
     * @param objectMap
     * @param callback
     */
    public void checkCanBind(final Map<String, Object> objectMap, final NettyCallBack<BaseBean> callback) {
        // Checks whether a binding is allowed, with code 117. The caller's map is sent unchanged,
        // with no device fields added and no user id on the envelope.
        requestThreads.execute(new Runnable() {
            @Override
            public void run() {

                if (reconnectWait(callback)) {
                    return;
                }

                NettyBean bean = getNettyBean();
                bean.setCode(117);
                bean.setId(System.currentTimeMillis() + "");

                bean.setJson(objectMap);
                nettyClient.sendMsg(bean, new RequestCallback<BaseBean>(BaseBean.class) {
                    @Override
                    public void onResult(NettyBean bean, BaseBean voBean) {

                        if (voBean.getErrcode() == -1) {
                            callback.onFailure(1, voBean.getErrmsg());
                        } else {
                            if (bean.isPush()) {
                                callback.onPushSuccess(voBean);
                            } else {
                                callback.onSuccess(voBean);
                            }
                        }
                    }

                    @Override
                    public void onTimeOut() {
                        super.onTimeOut();
                        callback.onFailure(OUT_TIME, OUT_TIME_STR);
                    }
                });
            }
        });
    }

    /**
     * 验证可绑定登录
     *
     * @param objectMap
     * @param callback
     */
    public void bendedLogin(final Map<String, Object> objectMap, final NettyCallBack<UserInfo> callback) {
        // Login after binding, with code 118. Like checkCanLogin it adds the device fields to the
        // caller's map, but it uses the common rule that only errcode -1 is failure.
        requestThreads.execute(new Runnable() {
            @Override
            public void run() {

                if (reconnectWait(callback)) {
                    return;
                }

                NettyBean bean = getNettyBean();
                bean.setCode(118);
                bean.setId(System.currentTimeMillis() + "");

                objectMap.put("deviceName", MAppUtil.getSystemModel());
                objectMap.put("deviceType", "android-" + MAppUtil.getSystemVersion());

                bean.setJson(objectMap);
                nettyClient.sendMsg(bean, new RequestCallback<UserInfo>(UserInfo.class) {
                    @Override
                    public void onResult(NettyBean bean, UserInfo voBean) {

                        if (voBean.getErrcode() == -1) {
                            callback.onFailure(1, voBean.getErrmsg());
                        } else {
                            if (bean.isPush()) {
                                callback.onPushSuccess(voBean);
                            } else {
                                callback.onSuccess(voBean);
                            }
                        }
                    }

                    @Override
                    public void onTimeOut() {
                        super.onTimeOut();
                        callback.onFailure(OUT_TIME, OUT_TIME_STR);
                    }
                });
            }
        });
    }

    /**
     * 离开群组
     *
     * @param groupId  离开群的id
     * @param callback 回调
     */
    public void leaveGroup(final int groupId, final NettyCallBack<BaseBean> callback) {

        // Leaves a group with code 411, sending an EnterGroupPo for the current user without the
        // isHas value that enterGroup sets.
        requestThreads.execute(new Runnable() {
            @Override
            public void run() {
                if (reconnectWait(callback)) {
                    return;
                }

                EnterGroupPo groupPo = new EnterGroupPo(groupId, UserUtils.getUserId());

                NettyBean bean = getNettyBean();
                bean.setCode(411);
                bean.setId(System.currentTimeMillis() + "");

                bean.setUserId(UserUtils.getUserId());
                bean.setJson(groupPo);

                nettyClient.sendMsg(bean, new RequestCallback<BaseBean>(BaseBean.class) {
                    @Override
                    public void onResult(NettyBean bean, BaseBean userBean) {

                        if (userBean.getErrcode() == -1) {
                            callback.onFailure(1, userBean.getErrmsg());
                        } else {
                            if (bean.isPush()) {
                                callback.onPushSuccess(userBean);
                            } else {
                                callback.onSuccess(userBean);
                            }
                        }
                    }

                    @Override
                    public void onTimeOut() {
                        super.onTimeOut();
                        callback.onFailure(OUT_TIME, OUT_TIME_STR);
                    }
                });
            }
        });
    }

    /**
     * 发起对讲申请
     *
     * @param tripPo   对讲申请信息
     * @param callback 回调函数
     */
    public void micRequireAction(final TripPo tripPo,
            final NettyCallBack<BaseBean> callback) {

        // Sends an intercom request with code 409 using the caller's TripPo as is.
        // micRequireActionPush listens on the same code.
        requestThreads.execute(new Runnable() {
            @Override
            public void run() {
                if (reconnectWait(callback)) {
                    return;
                }

                NettyBean bean = getNettyBean();
                bean.setCode(409);
                bean.setId(System.currentTimeMillis() + "");

                bean.setUserId(UserUtils.getUserId());
                bean.setJson(tripPo);
                nettyClient.sendMsg(bean, new RequestCallback<BaseBean>(BaseBean.class) {
                    @Override
                    public void onResult(NettyBean bean, BaseBean userBean) {

                        if (userBean.getErrcode() == -1) {
                            callback.onFailure(1, userBean.getErrmsg());
                        } else {
                            if (bean.isPush()) {
                                callback.onPushSuccess(userBean);
                            } else {
                                callback.onSuccess(userBean);
                            }
                        }
                    }

                    @Override
                    public void onTimeOut() {
                        super.onTimeOut();
                        callback.onFailure(OUT_TIME, OUT_TIME_STR);
                    }
                });
            }
        });
    }

    /**
     * 获取在线人数
     *
     * @param groupId  群id
     * @param callback 回调
     */
    public void getOnlineCount(final int groupId, final NettyCallBack<OnlineNumVo> callback) {

        // Asks for the online count of a group with code 417. The group id is wrapped in GroupVo
        // and the reply is parsed as OnlineNumVo.
        requestThreads.execute(new Runnable() {
            @Override
            public void run() {

                if (reconnectWait(callback)) {
                    return;
                }

                GroupVo po = new GroupVo(groupId);

                NettyBean bean = getNettyBean();

                bean.setCode(417);
                bean.setId(System.currentTimeMillis() + "");

                bean.setUserId(UserUtils.getUserId());
                bean.setJson(po);
                nettyClient.sendMsg(bean, new RequestCallback<OnlineNumVo>(OnlineNumVo.class) {
                    @Override
                    public void onResult(NettyBean bean, OnlineNumVo voBean) {

                        if (voBean.getErrcode() == -1) {
                            callback.onFailure(1, voBean.getErrmsg());
                        } else {
                            if (bean.isPush()) {
                                callback.onPushSuccess(voBean);
                            } else {
                                callback.onSuccess(voBean);
                            }
                        }
                    }

                    @Override
                    public void onTimeOut() {
                        super.onTimeOut();
                        callback.onFailure(OUT_TIME, OUT_TIME_STR);
                    }
                });
            }
        });
    }

    /**
     * 减人
     *
     * @param userList 要移除的成员
     * @param groupId  群id
     * @param callback
     */
    public void delGroupUser(final List<Integer> userList, final int groupId, final NettyCallBack<GroupBean> callback) {

        // Removes members with code 403, building the same nested list as addGroupUser: [5] with
        // groupId 2 gives {"groupId":2,"userList":[{"userId":5}]}. updateGroupPush treats 403
        // pushes as members removed.
        requestThreads.execute(new Runnable() {
            @Override
            public void run() {

                if (reconnectWait(callback)) {
                    return;
                }

                Map<String, Object> objectMap = new HashMap();

                objectMap.put("groupId", groupId);

                List<Map<String, Object>> userIdList = new ArrayList<>();
                for (int i = 0; i < userList.size(); i++) {
                    Map<String, Object> userIdListObjectMap = new HashMap();
                    userIdListObjectMap.put("userId", userList.get(i));

                    userIdList.add(userIdListObjectMap);
                }

                objectMap.put("userList", userIdList);

                NettyBean bean = getNettyBean();
                bean.setCode(403);
                bean.setId(System.currentTimeMillis() + "");

                bean.setUserId(UserUtils.getUserId());
                bean.setJson(objectMap);
                nettyClient.sendMsg(bean, new RequestCallback<GroupBean>(GroupBean.class) {
                    @Override
                    public void onResult(NettyBean bean, GroupBean voBean) {

                        if (voBean.getErrcode() == -1) {
                            callback.onFailure(1, voBean.getErrmsg());
                        } else {
                            if (bean.isPush()) {
                                callback.onPushSuccess(voBean);
                            } else {
                                callback.onSuccess(voBean);
                            }
                        }
                    }

                    @Override
                    public void onTimeOut() {
                        super.onTimeOut();
                        callback.onFailure(OUT_TIME, OUT_TIME_STR);
                    }
                });
            }
        });
    }

    /**
     * 修改群信息
     *
     * @param groupId    群id
     * @param groupName  群名称
     * @param groupNotic 群公告
     * @param callback   回调
     */
    public void changeGroupMessage(final int groupId, final String groupName, final String groupNotic,
            final NettyCallBack<BaseBean> callback) {

        // Edits a group's name and notice with code 404. All three fields are set on a fresh
        // GroupVo, so null arguments are sent as they are.
        requestThreads.execute(new Runnable() {
            @Override
            public void run() {

                if (reconnectWait(callback)) {
                    return;
                }

                GroupVo groupVo = new GroupVo();
                groupVo.setGroupId(groupId);
                groupVo.setGroupName(groupName);
                groupVo.setGroupNotice(groupNotic);

                NettyBean bean = getNettyBean();
                bean.setCode(404);
                bean.setId(System.currentTimeMillis() + "");

                bean.setUserId(UserUtils.getUserId());
                bean.setJson(groupVo);
                nettyClient.sendMsg(bean, new RequestCallback<BaseBean>(BaseBean.class) {
                    @Override
                    public void onResult(NettyBean bean, BaseBean voBean) {

                        if (voBean.getErrcode() == -1) {
                            callback.onFailure(1, voBean.getErrmsg());
                        } else {
                            if (bean.isPush()) {
                                callback.onPushSuccess(voBean);
                            } else {
                                callback.onSuccess(voBean);
                            }
                        }
                    }

                    @Override
                    public void onTimeOut() {
                        super.onTimeOut();
                        callback.onFailure(OUT_TIME, OUT_TIME_STR);
                    }
                });
            }
        });
    }

    /**
     * 获取分组基本信息
     *
     * @param groupId  分组id
     * @param callback 回调
     */
    public void getGroupMessage(final int groupId, final NettyCallBack<GroupBean> callback) {

        // Fetches a group's details with code 405, sending only groupId.
        requestThreads.execute(new Runnable() {
            @Override
            public void run() {
                if (reconnectWait(callback)) {
                    return;
                }

                Map<String, Object> objectMap = new HashMap();
                objectMap.put("groupId", groupId);

                NettyBean bean = getNettyBean();
                bean.setCode(405);
                bean.setId(System.currentTimeMillis() + "");

                bean.setUserId(UserUtils.getUserId());
                bean.setJson(objectMap);
                nettyClient.sendMsg(bean, new RequestCallback<GroupBean>(GroupBean.class) {
                    @Override
                    public void onResult(NettyBean bean, GroupBean voBean) {

                        if (voBean.getErrcode() == -1) {
                            callback.onFailure(1, voBean.getErrmsg());
                        } else {
                            if (bean.isPush()) {
                                callback.onPushSuccess(voBean);
                            } else {
                                callback.onSuccess(voBean);
                            }
                        }
                    }

                    @Override
                    public void onTimeOut() {
                        super.onTimeOut();
                        callback.onFailure(OUT_TIME, OUT_TIME_STR);
                    }
                });
            }
        });
    }

    /**
     * 重置密码
     *
     * @param phoneNum 手机号
     * @param password 密码
     * @param callback 回调
     */
    public void resetPassWord(final String phoneNum, final String password, final NettyCallBack<BaseBean> callback) {

        // Resets a password with code 504. The new password is sent only as its MD5 digest, and no
        // user id is set because the phone number identifies the account.
        requestThreads.execute(new Runnable() {
            @Override
            public void run() {

                if (reconnectWait(callback)) {
                    return;
                }

                NettyBean bean = getNettyBean();
                bean.setCode(504);
                bean.setId(System.currentTimeMillis() + "");

                Map<String, Object> objectMap = new HashMap();
                objectMap.put("phoneNumber", phoneNum);

                objectMap.put("password", MD5Generator.getMD5EncryptedString(password));

                bean.setJson(objectMap);
                nettyClient.sendMsg(bean, new RequestCallback<BaseBean>(BaseBean.class) {
                    @Override
                    public void onResult(NettyBean bean, BaseBean voBean) {

                        if (voBean.getErrcode() == -1) {
                            callback.onFailure(1, voBean.getErrmsg());
                        } else {
                            if (bean.isPush()) {
                                callback.onPushSuccess(voBean);
                            } else {
                                callback.onSuccess(voBean);
                            }
                        }
                    }

                    @Override
                    public void onTimeOut() {
                        super.onTimeOut();
                        callback.onFailure(OUT_TIME, OUT_TIME_STR);
                    }
                });
            }
        });
    }

    /**
     * 修改个人信息
     *
     * @param editInfo 个人信息信息
     * @param callback 回调
     */
    public void editInfo(final Map<String, Object> editInfo, final NettyCallBack<UpdateIconBean> callback) {

        // Edits profile fields with code 503, sending the caller's map unchanged. The reply is
        // parsed as UpdateIconBean instead of BaseBean.
        requestThreads.execute(new Runnable() {
            @Override
            public void run() {
                if (reconnectWait(callback)) {
                    return;
                }

                NettyBean bean = getNettyBean();
                bean.setCode(503);
                bean.setId(System.currentTimeMillis() + "");

                bean.setUserId(UserUtils.getUserId());
                bean.setJson(editInfo);
                nettyClient.sendMsg(bean, new RequestCallback<UpdateIconBean>(UpdateIconBean.class) {
                    @Override
                    public void onResult(NettyBean bean, UpdateIconBean voBean) {

                        if (voBean.getErrcode() == -1) {
                            callback.onFailure(1, voBean.getErrmsg());
                        } else {
                            if (bean.isPush()) {
                                callback.onPushSuccess(voBean);
                            } else {
                                callback.onSuccess(voBean);
                            }
                        }
                    }

                    @Override
                    public void onTimeOut() {
                        super.onTimeOut();
                        callback.onFailure(OUT_TIME, OUT_TIME_STR);
                    }
                });
            }
        });
    }

    /**
     * 绑定操作
     *
     * @param editInfo 绑定操作信息
     * @param callback 回调
     */
    public void editBinding(final Map<String, Object> editInfo, final NettyCallBack<BaseBean> callback) {

        // Changes bindings with code 511 using the caller's map as the payload. The only local
        // rule is errcode -1 as failure.
        requestThreads.execute(new Runnable() {
            @Override
            public void run() {
                if (reconnectWait(callback)) {
                    return;
                }

                NettyBean bean = getNettyBean();
                bean.setCode(511);
                bean.setId(System.currentTimeMillis() + "");

                bean.setUserId(UserUtils.getUserId());
                bean.setJson(editInfo);
                nettyClient.sendMsg(bean, new RequestCallback<BaseBean>(BaseBean.class) {
                    @Override
                    public void onResult(NettyBean bean, BaseBean voBean) {

                        if (voBean.getErrcode() == -1) {
                            callback.onFailure(1, voBean.getErrmsg());
                        } else {
                            if (bean.isPush()) {
                                callback.onPushSuccess(voBean);
                            } else {
                                callback.onSuccess(voBean);
                            }
                        }
                    }

                    @Override
                    public void onTimeOut() {
                        super.onTimeOut();
                        callback.onFailure(OUT_TIME, OUT_TIME_STR);
                    }
                });
            }
        });
    }

    /**
     * 解绑微信操作
     *
     * @param callback 回调
     */
    public void unBindingWX(final NettyCallBack<BaseBean> callback) {

        // Unbinds one third-party account with code 508. There is no payload; the server
        // identifies the account by user id and token alone.
        requestThreads.execute(new Runnable() {
            @Override
            public void run() {
                if (reconnectWait(callback)) {
                    return;
                }

                NettyBean bean = getNettyBean();
                bean.setCode(508);
                bean.setId(System.currentTimeMillis() + "");

                bean.setUserId(UserUtils.getUserId());
                nettyClient.sendMsg(bean, new RequestCallback<BaseBean>(BaseBean.class) {
                    @Override
                    public void onResult(NettyBean bean, BaseBean voBean) {

                        if (voBean.getErrcode() == -1) {
                            callback.onFailure(1, voBean.getErrmsg());
                        } else {
                            if (bean.isPush()) {
                                callback.onPushSuccess(voBean);
                            } else {
                                callback.onSuccess(voBean);
                            }
                        }
                    }

                    @Override
                    public void onTimeOut() {
                        super.onTimeOut();
                        callback.onFailure(OUT_TIME, OUT_TIME_STR);
                    }
                });
            }
        });
    }

    /**
     * 解绑qq操作
     *
     * @param callback 回调
     */
    public void unBindingQQ(final NettyCallBack<BaseBean> callback) {

        // Unbinds with code 509 and no payload, otherwise identical to unBindingWX.
        requestThreads.execute(new Runnable() {
            @Override
            public void run() {

                if (reconnectWait(callback)) {
                    return;
                }

                NettyBean bean = getNettyBean();
                bean.setCode(509);
                bean.setId(System.currentTimeMillis() + "");

                bean.setUserId(UserUtils.getUserId());
                nettyClient.sendMsg(bean, new RequestCallback<BaseBean>(BaseBean.class) {
                    @Override
                    public void onResult(NettyBean bean, BaseBean voBean) {

                        if (voBean.getErrcode() == -1) {
                            callback.onFailure(1, voBean.getErrmsg());
                        } else {
                            if (bean.isPush()) {
                                callback.onPushSuccess(voBean);
                            } else {
                                callback.onSuccess(voBean);
                            }
                        }
                    }

                    @Override
                    public void onTimeOut() {
                        super.onTimeOut();
                        callback.onFailure(OUT_TIME, OUT_TIME_STR);
                    }
                });
            }
        });
    }

    /**
     * 解绑wb操作
     *
     * @param callback 回调
     */
    public void unBindingWB(final NettyCallBack<BaseBean> callback) {

        // Unbinds with code 510 and no payload, otherwise identical to unBindingWX.
        requestThreads.execute(new Runnable() {
            @Override
            public void run() {

                if (reconnectWait(callback)) {
                    return;
                }

                NettyBean bean = getNettyBean();
                bean.setCode(510);
                bean.setId(System.currentTimeMillis() + "");

                bean.setUserId(UserUtils.getUserId());
                nettyClient.sendMsg(bean, new RequestCallback<BaseBean>(BaseBean.class) {
                    @Override
                    public void onResult(NettyBean bean, BaseBean voBean) {

                        if (voBean.getErrcode() == -1) {
                            callback.onFailure(1, voBean.getErrmsg());
                        } else {
                            if (bean.isPush()) {
                                callback.onPushSuccess(voBean);
                            } else {
                                callback.onSuccess(voBean);
                            }
                        }
                    }

                    @Override
                    public void onTimeOut() {
                        super.onTimeOut();
                        callback.onFailure(OUT_TIME, OUT_TIME_STR);
                    }
                });
            }
        });
    }

    /**
     * 添加行程terminis 操作
     *
     * @param callback 回调
     */
    public void addTripTermini(final AddAddressPo addAddressPo, final NettyCallBack<BaseBean> callback) {

        // Adds a saved trip address with code 602, sending the caller's AddAddressPo.
        requestThreads.execute(new Runnable() {
            @Override
            public void run() {

                if (reconnectWait(callback)) {
                    return;
                }

                NettyBean bean = getNettyBean();
                bean.setCode(602);

                bean.setJson(addAddressPo);

                bean.setId(System.currentTimeMillis() + "");

                // An exception from setUserId or sendMsg is printed and swallowed. In that case
                // the callback gets neither onSuccess nor onFailure.
                try {
                    bean.setUserId(UserUtils.getUserId());
                    nettyClient.sendMsg(bean, new RequestCallback<BaseBean>(BaseBean.class) {
                        @Override
                        public void onResult(NettyBean bean, BaseBean voBean) {

                            if (voBean.getErrcode() == -1) {
                                callback.onFailure(1, voBean.getErrmsg());
                            } else {
                                if (bean.isPush()) {
                                    callback.onPushSuccess(voBean);
                                } else {
                                    callback.onSuccess(voBean);
                                }
                            }
                        }

                        @Override
                        public void onTimeOut() {
                            super.onTimeOut();
                            callback.onFailure(OUT_TIME, OUT_TIME_STR);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 删除行程terminis操作
     *
     * @param callback 回调
     */
    public void delTripTermini(final String id, final NettyCallBack<BaseBean> callback) {

        // Deletes a saved trip address with code 603, sending only the string id.
        requestThreads.execute(new Runnable() {
            @Override
            public void run() {
                if (reconnectWait(callback)) {
                    return;
                }

                Map<String, Object> objectMap = new HashMap();
                objectMap.put("id", id);

                NettyBean bean = getNettyBean();
                bean.setCode(603);

                bean.setJson(objectMap);

                bean.setId(System.currentTimeMillis() + "");
                bean.setUserId(UserUtils.getUserId());
                nettyClient.sendMsg(bean, new RequestCallback<BaseBean>(BaseBean.class) {
                    @Override
                    public void onResult(NettyBean bean, BaseBean voBean) {

                        if (voBean.getErrcode() == -1) {
                            callback.onFailure(1, voBean.getErrmsg());
                        } else {
                            if (bean.isPush()) {
                                callback.onPushSuccess(voBean);
                            } else {
                                callback.onSuccess(voBean);
                            }
                        }
                    }

                    @Override
                    public void onTimeOut() {
                        super.onTimeOut();
                        callback.onFailure(OUT_TIME, OUT_TIME_STR);
                    }
                });
            }
        });
    }

    /**
     * 查询行程terminis
     *
     * @param callback 回调
     */
    public void searchTripTermini(final NettyCallBack<SearchAddressListVo> callback) {

        // Lists saved trip addresses with code 604. It uses the same clock-plus-random id as
        // syncData: time 8000 with mid 5 gives "8005".
        requestThreads.execute(new Runnable() {
            @Override
            public void run() {

                if (reconnectWait(callback)) {
                    return;
                }

                NettyBean bean = getNettyBean();
                bean.setCode(604);

                long currentTimeMillis = System.currentTimeMillis();

                int mid = (int) (Math.random() * 100);

                bean.setId((currentTimeMillis + mid) + "");

                bean.setUserId(UserUtils.getUserId());
                nettyClient.sendMsg(bean, new RequestCallback<SearchAddressListVo>(SearchAddressListVo.class) {
                    @Override
                    public void onResult(NettyBean bean, SearchAddressListVo voBean) {

                        if (voBean.getErrcode() == -1) {
                            callback.onFailure(1, voBean.getErrmsg());
                        } else {
                            if (bean.isPush()) {
                                callback.onPushSuccess(voBean);
                            } else {
                                callback.onSuccess(voBean);
                            }
                        }
                    }

                    @Override
                    public void onTimeOut() {
                        super.onTimeOut();
                        callback.onFailure(OUT_TIME, OUT_TIME_STR);
                    }
                });
            }
        });
    }

    /**
     * 更新GPS信息
     *
     * @param gpsPo    gps信息
     * @param callback 回调函数
     */
    public void updateGPS(final GpsPo gpsPo,
            final NettyCallBack<BaseBean> callback) {

        // Uploads the caller's GpsPo with code 300, the same code updateGPSPush listens on for
        // other users' positions.
        requestThreads.execute(new Runnable() {
            @Override
            public void run() {
                if (reconnectWait(callback)) {
                    return;
                }

                NettyBean bean = getNettyBean();

                bean.setCode(300);
                bean.setId(System.currentTimeMillis() + "");

                bean.setUserId(UserUtils.getUserId());
                bean.setJson(gpsPo);
                nettyClient.sendMsg(bean, new RequestCallback<BaseBean>(BaseBean.class) {
                    @Override
                    public void onResult(NettyBean bean, BaseBean userBean) {

                        if (userBean.getErrcode() == -1) {
                            callback.onFailure(1, userBean.getErrmsg());
                        } else {
                            if (bean.isPush()) {
                                callback.onPushSuccess(userBean);
                            } else {
                                callback.onSuccess(userBean);
                            }
                        }
                    }

                    @Override
                    public void onTimeOut() {
                        super.onTimeOut();
                        callback.onFailure(OUT_TIME, OUT_TIME_STR);
                    }
                });
            }
        });
    }

    /**
     * 删除好友操作
     *
     * @param userFriendId 好友id
     * @param callback     回调
     */
    public void delFriends(final int userFriendId, final NettyCallBack<BaseBean> callback) {

        // Removes a friend with code 202, sending the same FriendPo shape as admitAddFriend.
        // delFriendsPush listens on code 202.
        requestThreads.execute(new Runnable() {
            @Override
            public void run() {
                if (reconnectWait(callback)) {
                    return;
                }

                FriendPo friendPo = new FriendPo(UserUtils.getUserId(), userFriendId);
                NettyBean bean = getNettyBean();
                bean.setCode(202);
                bean.setJson(friendPo);
                bean.setId(System.currentTimeMillis() + "");

                bean.setUserId(UserUtils.getUserId());
                nettyClient.sendMsg(bean, new RequestCallback<BaseBean>(BaseBean.class) {
                    @Override
                    public void onResult(NettyBean bean, BaseBean userBean) {

                        if (userBean.getErrcode() == -1) {
                            callback.onFailure(1, userBean.getErrmsg());
                        } else {
                            if (bean.isPush()) {
                                callback.onPushSuccess(userBean);
                            } else {
                                callback.onSuccess(userBean);
                            }
                        }
                    }

                    @Override
                    public void onTimeOut() {
                        super.onTimeOut();
                        callback.onFailure(OUT_TIME, OUT_TIME_STR);
                    }
                });
            }
        });
    }

    /**
     * 群上限确认
     *
     * @param callback 回调
     */
    public void createGroupLimit(final NettyCallBack<BaseBean> callback) {

        // Asks for the group-limit check with code 413. There is no payload, and the answer is
        // read only through errcode and errmsg.
        requestThreads.execute(new Runnable() {
            @Override
            public void run() {
                if (reconnectWait(callback)) {
                    return;
                }

                NettyBean bean = getNettyBean();
                bean.setCode(413);
                bean.setId(System.currentTimeMillis() + "");

                bean.setUserId(UserUtils.getUserId());
                nettyClient.sendMsg(bean, new RequestCallback<BaseBean>(BaseBean.class) {
                    @Override
                    public void onResult(NettyBean bean, BaseBean userBean) {

                        if (userBean.getErrcode() == -1) {
                            callback.onFailure(1, userBean.getErrmsg());
                        } else {
                            if (bean.isPush()) {
                                callback.onPushSuccess(userBean);
                            } else {
                                callback.onSuccess(userBean);
                            }
                        }
                    }

                    @Override
                    public void onTimeOut() {
                        super.onTimeOut();
                        callback.onFailure(OUT_TIME, OUT_TIME_STR);
                    }
                });
            }
        });
    }

    /**
     * 退群操作
     *
     * @param groupId  退群的群id
     * @param callback 回调函数
     */
    public void quitGroup(final int groupId, final NettyCallBack<BaseBean> callback) {

        // Leaves a group with code 412. The GroupUserPo carrying groupId and the current user id
        // is what is sent. updateGroupPush treats 412 pushes as members removed.
        requestThreads.execute(new Runnable() {
            @Override
            public void run() {

                if (reconnectWait(callback)) {
                    return;
                }

                Map<String, Object> objectMap = new HashMap();
                objectMap.put("groupId", groupId);
                objectMap.put("userId", UserUtils.getUserId());

                GroupUserPo po = new GroupUserPo();
                po.setGroupId(groupId);
                po.setUserId(UserUtils.getUserId());

                NettyBean bean = getNettyBean();
                bean.setCode(412);
                bean.setId(System.currentTimeMillis() + "");

                bean.setUserId(UserUtils.getUserId());
                bean.setJson(po);
                nettyClient.sendMsg(bean, new RequestCallback<BaseBean>(BaseBean.class) {
                    @Override
                    public void onResult(NettyBean bean, BaseBean userBean) {

                        if (userBean.getErrcode() == -1) {
                            callback.onFailure(1, userBean.getErrmsg());
                        } else {
                            if (bean.isPush()) {
                                callback.onPushSuccess(userBean);
                            } else {
                                callback.onSuccess(userBean);
                            }
                        }

                    }

                    @Override
                    public void onTimeOut() {
                        super.onTimeOut();
                        callback.onFailure(OUT_TIME, OUT_TIME_STR);
                    }
                });
            }
        });
    }

    /**
     * 查看圈子成员
     *
     * @param groupId  群id
     * @param callback 回调
     */
    public void getZoneMemberList(final int groupId, final NettyCallBack<UserFriendsVo> callback) {

        // Lists a group's members with code 416. The group id is wrapped in GroupVo and the reply
        // is parsed as UserFriendsVo.
        requestThreads.execute(new Runnable() {
            @Override
            public void run() {
                if (reconnectWait(callback)) {
                    return;
                }

                GroupVo po = new GroupVo(groupId);

                NettyBean bean = getNettyBean();

                bean.setCode(416);
                bean.setId(System.currentTimeMillis() + "");

                bean.setUserId(UserUtils.getUserId());
                bean.setJson(po);
                nettyClient.sendMsg(bean, new RequestCallback<UserFriendsVo>(UserFriendsVo.class) {
                    @Override
                    public void onResult(NettyBean bean, UserFriendsVo voBean) {
                        if (voBean.getErrcode() == -1) {
                            callback.onFailure(1, voBean.getErrmsg());
                        } else {
                            if (bean.isPush()) {
                                callback.onPushSuccess(voBean);
                            } else {
                                callback.onSuccess(voBean);
                            }
                        }
                    }

                    @Override
                    public void onTimeOut() {
                        super.onTimeOut();
                        callback.onFailure(OUT_TIME, OUT_TIME_STR);
                    }
                });
            }
        });
    }

    /**
     * 分享行程
     *
     * @param tripPo   行程信息
     * @param callback 回调函数
     */
    public void shareTrip(final TripPo tripPo,
            final NettyCallBack<BaseBean> callback) {

        // Shares a trip with code 600, sending the caller's TripPo. shareTripPush listens on the
        // same code.
        requestThreads.execute(new Runnable() {
            @Override
            public void run() {
                if (reconnectWait(callback)) {
                    return;
                }

                NettyBean bean = getNettyBean();

                bean.setCode(600);
                bean.setId(System.currentTimeMillis() + "");

                bean.setUserId(UserUtils.getUserId());
                bean.setJson(tripPo);
                nettyClient.sendMsg(bean, new RequestCallback<BaseBean>(BaseBean.class) {
                    @Override
                    public void onResult(NettyBean bean, BaseBean userBean) {
                        if (userBean.getErrcode() == -1) {
                            callback.onFailure(1, userBean.getErrmsg());
                        } else {
                            if (bean.isPush()) {
                                callback.onPushSuccess(userBean);
                            } else {
                                callback.onSuccess(userBean);
                            }
                        }
                    }

                    @Override
                    public void onTimeOut() {
                        super.onTimeOut();
                        callback.onFailure(OUT_TIME, OUT_TIME_STR);
                    }
                });
            }
        });
    }

    /**
     * 查询分享行程
     * 
     * @param groupId  组id
     * @param callback 回调函数
     */
    public void getTripTermini(final int groupId, final NettyCallBack<TripPushVo> callback) {

        // Fetches the shared trip of a group with code 601. A TripPo built from groupId is the
        // payload and the reply is parsed as TripPushVo.
        requestThreads.execute(new Runnable() {
            @Override
            public void run() {

                if (reconnectWait(callback)) {
                    return;
                }

                TripPo po = new TripPo(groupId);

                NettyBean bean = getNettyBean();

                bean.setCode(601);
                bean.setId(System.currentTimeMillis() + "");

                bean.setUserId(UserUtils.getUserId());
                bean.setJson(po);
                nettyClient.sendMsg(bean, new RequestCallback<TripPushVo>(TripPushVo.class) {
                    @Override
                    public void onResult(NettyBean bean, TripPushVo voBean) {
                        if (voBean.getErrcode() == -1) {
                            callback.onFailure(1, voBean.getErrmsg());
                        } else {
                            if (bean.isPush()) {
                                callback.onPushSuccess(voBean);
                            } else {
                                callback.onSuccess(voBean);
                            }
                        }
                    }

                    @Override
                    public void onTimeOut() {
                        super.onTimeOut();
                        callback.onFailure(OUT_TIME, OUT_TIME_STR);
                    }
                });
            }
        });
    }

    /**
     * 解散群
     *
     * @param groupId  群id
     * @param callback 回调函数
     */
    public void delGroup(final int groupId, final NettyCallBack<BaseBean> callback) {

        // Dissolves a group with code 402, using a TripPo built from groupId as the payload.
        // updateGroupPush and dissolutionGroupPush both register for 402 pushes.
        requestThreads.execute(new Runnable() {
            @Override
            public void run() {
                if (reconnectWait(callback)) {
                    return;
                }

                TripPo po = new TripPo(groupId);

                NettyBean bean = getNettyBean();
                bean.setCode(402);
                bean.setId(System.currentTimeMillis() + "");

                bean.setUserId(UserUtils.getUserId());
                bean.setJson(po);
                bean.setToken(UserUtils.getToken());
                nettyClient.sendMsg(bean, new RequestCallback<BaseBean>(BaseBean.class) {
                    @Override
                    public void onResult(NettyBean bean, BaseBean userBean) {
                        if (userBean.getErrcode() == -1) {
                            callback.onFailure(1, userBean.getErrmsg());
                        } else {
                            if (bean.isPush()) {
                                callback.onPushSuccess(userBean);
                            } else {
                                callback.onSuccess(userBean);
                            }
                        }
                    }

                    @Override
                    public void onTimeOut() {
                        super.onTimeOut();
                        callback.onFailure(OUT_TIME, OUT_TIME_STR);
                    }
                });
            }
        });
    }

    /**
     * 车型信息修改
     *
     * @param tripPo   车型信息
     * @param callback 回调函数
     */
    public void bindCarType(final UpdateCarTypeBean tripPo,
            final NettyCallBack<BaseBean> callback) {

        // Updates the car type with code 505, sending the caller's UpdateCarTypeBean. The token is
        // set again right before sending.
        requestThreads.execute(new Runnable() {
            @Override
            public void run() {

                if (reconnectWait(callback)) {
                    return;
                }

                NettyBean bean = getNettyBean();

                bean.setCode(505);
                bean.setId(System.currentTimeMillis() + "");

                bean.setUserId(UserUtils.getUserId());
                bean.setJson(tripPo);
                bean.setToken(UserUtils.getToken());
                nettyClient.sendMsg(bean, new RequestCallback<BaseBean>(BaseBean.class) {
                    @Override
                    public void onResult(NettyBean bean, BaseBean userBean) {

                        if (userBean.getErrcode() == -1) {
                            callback.onFailure(1, userBean.getErrmsg());
                        } else {
                            if (bean.isPush()) {
                                callback.onPushSuccess(userBean);
                            } else {
                                callback.onSuccess(userBean);
                            }
                        }
                    }

                    @Override
                    public void onTimeOut() {
                        super.onTimeOut();
                        callback.onFailure(OUT_TIME, OUT_TIME_STR);
                    }
                });
            }
        });
    }

    /**
     * 注销
     *
     * @param callBack 回调
     */
    public void logoutMJ(final NettyCallBack<BaseBean> callBack) {

        // Logs out with code 111, which is also the code getTokenOverduePush listens on.
        requestThreads.execute(new Runnable() {
            @Override
            public void run() {
                if (reconnectWait(callBack)) {
                    return;
                }

                NettyBean bean = getNettyBean();

                bean.setCode(111);
                bean.setId(System.currentTimeMillis() + "");

                bean.setUserId(UserUtils.getUserId());

                nettyClient.sendMsg(bean, new RequestCallback<BaseBean>(BaseBean.class) {

                    @Override
                    public void onResult(NettyBean bean, BaseBean trafficFlowBasicInfoVoBean) {
                        if (trafficFlowBasicInfoVoBean.getErrcode() == -1) {
                            callBack.onFailure(1, trafficFlowBasicInfoVoBean.getErrmsg());
                        } else {
                            if (bean.isPush()) {
                                callBack.onPushSuccess(trafficFlowBasicInfoVoBean);
                            } else {
                                callBack.onSuccess(trafficFlowBasicInfoVoBean);
                            }
                        }
                    }

                    @Override
                    public void onTimeOut() {
                        super.onTimeOut();
                        callBack.onFailure(OUT_TIME, OUT_TIME_STR);
                    }
                });
            }
        });
    }

    /**
     * 对讲
     *
     * @param talkType    对讲类型
     * @param talkContent 对讲内容
     */
    public void sendTalkingMessage(final int talkType, String talkContent, final int isEnd) {
        // Convenience overload that sends a talk frame and ignores the result by passing callbacks
        // with empty bodies.
        sendTalkingMessage(talkType, talkContent, isEnd, new NettyCallBack<BaseBean>() {
            @Override
            public void onSuccess(BaseBean bean) {

            }

            @Override
            public void onFailure(int state, String message) {

            }
        });
    }

    /**
     * 对讲
     *
     * @param talkType    对讲类型
     * @param talkContent 对讲内容
     * @param callback    回调
     */
    public void sendTalkingMessage(final int talkType, String talkContent, final int isEnd,
            final NettyCallBack<BaseBean> callback) {
        // Runs on the caller's thread and uses nettyStateFail instead of reconnectWait. A talk
        // frame is dropped with onFailure(-100, ...) rather than held while the link recovers.
        if (nettyStateFail(callback)) {
            return;
        }

        long currentTimeMillis = System.currentTimeMillis();

        TalkVo talkVo = new TalkVo(talkContent, talkType, isEnd);

        // The frame index is read from Speak.writeInt before the counter is advanced at the end of
        // this method.
        talkVo.setIndex(Speak.writeInt);

        // Needs a logged-in user: the nickname is read from UserUtils' user info with no null
        // check.
        talkVo.setName(UserUtils.getInstance().getUserInfo().getNickname());

        NettyBean bean = getNettyBean();
        bean.setCode(410);

        String id = currentTimeMillis + "";
        bean.setId(id);

        NTLog.e("发送对讲语音id=" + id, "Index" + Speak.writeInt);

        NTLog.e("sendTalkingMessage", "Index" + Speak.writeInt + "isEnd" + talkVo.getIsEnd());

        bean.setUserId(UserUtils.getUserId());

        bean.setJson(talkVo);

        NTLog.e("测试对讲==发送时间===语音id=" + bean.getId());

        // There is no onTimeOut override, so a lost reply produces no onFailure call here. The
        // extra false argument is passed to RequestCallback as given.
        nettyClient.sendMsg(bean, new RequestCallback<BaseBean>(BaseBean.class, false) {

            @Override
            public void onResult(NettyBean bean, BaseBean userBean) {

                if (userBean.getErrcode() == -1) {
                    callback.onFailure(1, userBean.getErrmsg());
                } else {
                    if (bean.isPush()) {
                        callback.onPushSuccess(userBean);
                    } else {
                        callback.onSuccess(userBean);
                    }
                }
            }
        });

        // Advances after each frame and resets on the last one. Frames sent with isEnd 0, 0, 1
        // carry indexes 0, 1, 2, and the next talk starts again at 0.
        if (isEnd == 0) {
            Speak.writeInt++;
        } else {
            Speak.writeInt = 0;
        }

    }

    /**
     * 断网重连接口
     *
     * @param callback 回调
     */
    public void tryAgainNet(final NettyCallBack<BaseBean> callback) {

        // Sends code 101 directly on the calling thread, bypassing requestThreads and
        // reconnectWait. Going through reconnectWait would wait up to five seconds on the very
        // flag this request's success clears.
        NettyBean bean = getNettyBean();

        bean.setCode(101);
        bean.setId(System.currentTimeMillis() + "");

        bean.setUserId(UserUtils.getUserId());

        nettyClient.sendMsg(bean, new RequestCallback<BaseBean>(BaseBean.class) {

            @Override
            public void onResult(NettyBean bean, BaseBean userBean) {

                // Both -1 and -10 are failures, reported as code 1. nettyReconnection then writes
                // the reconnection flag again.
                if (userBean.getErrcode() == -1 || userBean.getErrcode() == -10) {
                    callback.onFailure(1, userBean.getErrmsg());
                } else {
                    callback.onSuccess(userBean);

                }

            }

            @Override
            public void onTimeOut() {

                super.onTimeOut();
                callback.onFailure(OUT_TIME, OUT_TIME_STR);
            }

        });
    }

    /**
     * 修改密码
     *
     * @param objectMap objectMap
     * @param callback  回调
     */
    public void changePassword(final Map<String, Object> objectMap, final NettyCallBack<BaseBean> callback) {
        // Changes a password with code 512, sending the caller's map as is. Errcodes -1 and -2 are
        // passed to onFailure as themselves, so the caller can tell them apart.
        requestThreads.execute(new Runnable() {
            @Override
            public void run() {
                if (reconnectWait(callback)) {
                    return;
                }

                NettyBean bean = getNettyBean();
                bean.setCode(512);
                bean.setJson(objectMap);
                bean.setId(System.currentTimeMillis() + "");
                bean.setUserId(UserUtils.getUserId());
                nettyClient.sendMsg(bean, new RequestCallback<BaseBean>(BaseBean.class) {
                    @Override
                    public void onResult(NettyBean bean, BaseBean userBean) {

                        if (userBean.getErrcode() == -1 || userBean.getErrcode() == -2) {
                            callback.onFailure(userBean.getErrcode(), userBean.getErrmsg());
                        } else {
                            callback.onSuccess(userBean);
                        }
                    }

                    @Override
                    public void onTimeOut() {
                        super.onTimeOut();
                        callback.onFailure(OUT_TIME, OUT_TIME_STR);
                    }
                });
            }
        });
    }

    /**
     * 获取全部城市
     *
     * @param callback 回调
     */
    public void getAllCities(final NettyCallBack<ProvinceListVo> callback) {

        // Fetches the city list with code 513. It uses a bare NettyBean with no token, IMEI or
        // user id, and calls super.onResult before checking errcode.
        requestThreads.execute(new Runnable() {
            @Override
            public void run() {
                if (reconnectWait(callback)) {
                    return;
                }

                NettyBean bean = new NettyBean();
                bean.setCode(513);
                bean.setId(System.currentTimeMillis() + "");
                nettyClient.sendMsg(bean, new RequestCallback<ProvinceListVo>(ProvinceListVo.class) {
                    @Override
                    public void onResult(NettyBean bean, ProvinceListVo userBean) {
                        super.onResult(bean, userBean);
                        if (userBean.getErrcode() == -1) {
                            callback.onFailure(1, userBean.getErrmsg());
                        } else {
                            callback.onSuccess(userBean);
                        }
                    }

                    @Override
                    public void onTimeOut() {
                        super.onTimeOut();
                        callback.onFailure(OUT_TIME, OUT_TIME_STR);
                    }
                });
            }
        });
    }

    /**
     * 获取IP
     *
     * @param callback 回调
     */
    public void getIp(final NettyCallBack<IpBean> callback) {

        // Asks the server for the client's IP with code 121. Errcodes -1 and -2 are both reported
        // as code 1.
        requestThreads.execute(new Runnable() {
            @Override
            public void run() {
                if (reconnectWait(callback)) {
                    return;
                }

                NettyBean bean = getNettyBean();
                bean.setCode(121);
                bean.setId(System.currentTimeMillis() + "");
                bean.setUserId(UserUtils.getUserId());
                nettyClient.sendMsg(bean, new RequestCallback<IpBean>(IpBean.class) {
                    @Override
                    public void onResult(NettyBean bean, IpBean userBean) {
                        if (userBean.getErrcode() == -1 || userBean.getErrcode() == -2) {
                            int code = userBean.getErrcode();
                            callback.onFailure(1, userBean.getErrmsg());
                        } else {
                            callback.onSuccess(userBean);
                        }
                    }

                    @Override
                    public void onTimeOut() {
                        super.onTimeOut();
                        callback.onFailure(OUT_TIME, OUT_TIME_STR);
                    }
                });
            }
        });
    }

    /**
     * 同步离线聊天
     *
     * @param time     time
     * @param callback 回调
     */
    public void getSynchronizationChatPush(final long time, final NettyCallBack<SynchronizationChatBean> callback) {

        // Requests chats newer than time with code 206; synchronizationUserChat passes the latest
        // local chat time. synchronizationChatPush listens on the same code, and -1 and -2 both
        // become failure code 1.
        requestThreads.execute(new Runnable() {
            @Override
            public void run() {
                if (reconnectWait(callback)) {
                    return;
                }

                NettyBean bean = getNettyBean();
                bean.setCode(206);
                bean.setId(System.currentTimeMillis() + "");
                Map<String, Object> objectMap = new HashMap<>();

                objectMap.put("time", time);

                bean.setJson(objectMap);
                bean.setUserId(UserUtils.getUserId());
                nettyClient.sendMsg(bean, new RequestCallback<SynchronizationChatBean>(SynchronizationChatBean.class) {
                    @Override
                    public void onResult(NettyBean bean, SynchronizationChatBean userBean) {
                        if (userBean.getErrcode() == -1 || userBean.getErrcode() == -2) {
                            int code = userBean.getErrcode();
                            callback.onFailure(1, userBean.getErrmsg());
                        } else {
                            callback.onSuccess(userBean);
                        }
                    }

                    @Override
                    public void onTimeOut() {
                        super.onTimeOut();
                        callback.onFailure(OUT_TIME, OUT_TIME_STR);
                    }
                });
            }
        });
    }

    /**
     * 单项聊天是否发送成功
     *
     * @param locationId locationId
     * @param callback   回调
     */
    public void checkChatIsOk(final String locationId, final NettyCallBack<ChatMessageBean> callback) {
        // Asks whether a chat with this locationId reached the server, using code 207. The reply
        // is parsed as ChatMessageBean.
        requestThreads.execute(new Runnable() {
            @Override
            public void run() {
                if (reconnectWait(callback)) {
                    return;
                }
                NettyBean bean = getNettyBean();
                bean.setCode(207);

                Map<String, Object> objectMap = new HashMap();
                objectMap.put("locationId", locationId);

                bean.setJson(objectMap);
                bean.setUserId(UserUtils.getUserId());
                bean.setId(System.currentTimeMillis() + "");
                nettyClient.sendMsg(bean, new RequestCallback<ChatMessageBean>(ChatMessageBean.class) {

                    @Override
                    public void onResult(NettyBean bean, ChatMessageBean userBean) {
                        Log.e("dev", "onResult：" + bean.toString());

                        if (userBean.getErrcode() == -1) {
                            callback.onFailure(1, userBean.getErrmsg());
                        } else {
                            callback.onSuccess(userBean);
                        }
                    }

                    @Override
                    public void onTimeOut() {
                        Log.e("dev", "onTimeOut");
                        super.onTimeOut();
                        callback.onFailure(OUT_TIME, OUT_TIME_STR);
                    }
                });
            }
        });
    }

    /**
     * 获取服务器时间
     *
     * @param callback 回调
     */
    public void getServerTime(final NettyCallBack<ServerTimeBean> callback) {
        // Fetches the server clock with code 208. synchronizationUserChat stores getTime() and
        // uses it as the start of the chat pull when no local chat exists.
        requestThreads.execute(new Runnable() {
            @Override
            public void run() {
                if (reconnectWait(callback)) {
                    return;
                }
                NettyBean bean = getNettyBean();
                bean.setCode(208);
                bean.setUserId(UserUtils.getUserId());
                bean.setId(System.currentTimeMillis() + "");
                nettyClient.sendMsg(bean, new RequestCallback<ServerTimeBean>(ServerTimeBean.class) {

                    @Override
                    public void onResult(NettyBean bean, ServerTimeBean userBean) {
                        Log.e("dev", "onResult：" + bean.toString());

                        if (userBean.getErrcode() == -1) {
                            callback.onFailure(1, userBean.getErrmsg());
                        } else {
                            callback.onSuccess(userBean);
                        }
                    }

                    @Override
                    public void onTimeOut() {
                        Log.e("dev", "onTimeOut");
                        super.onTimeOut();
                        callback.onFailure(OUT_TIME, OUT_TIME_STR);
                    }
                });
            }
        });
    }

    /**
     * 被其他人拉入群推送
     *
     * @param callback 回调
     */
    public void addGroupPush(PushCallback<BaseBean> callback) {
        // Registers a handler for pushes with code 414, the code addGroup sends. updateGroupPush
        // registers under 414 as well.
        nettyClient.putPushCallback(414, callback);
    }

    /**
     * 被其他人加为好友推送
     *
     * @param callback 回调
     */
    public void addFriendsPush(PushCallback<DBUserBean> callback) {
        // Pushes with code 200 match the code admitAddFriend sends.
        nettyClient.putPushCallback(200, callback);
    }

    /**
     * 接受好友申请推送
     *
     * @param callback 回调
     */
    public void requestFriendsPush(PushCallback<FriendApplyVo> callback) {
        // Pushes with code 201 match the code requestFriendsApply sends, and are parsed as
        // FriendApplyVo.
        nettyClient.putPushCallback(201, callback);
    }

    /**
     * 好友删除推送
     *
     * @param callback 回调
     */
    public void delFriendsPush(PushCallback<DelFriendBean> callback) {
        // Pushes with code 202 match the code delFriends sends, and are parsed as DelFriendBean.
        nettyClient.putPushCallback(202, callback);
    }

    /**
     * 群人数变化
     *
     * @param callback 回调
     */
    public void updateGroupPush(GroupPersonChangeCallback callback) {
        // Maps group pushes onto two callbacks. Codes 403, 402 and 412 call lessPerson; codes 401,
        // 400 and 414 call morePerson. Every code is parsed as GroupBean.
        nettyClient.putPushCallback(403,
                new PushCallback<GroupBean>(GroupBean.class) {
                    @Override
                    public void onResult(NettyBean bean, GroupBean userBean) {
                        callback.lessPerson(userBean);
                    }
                });
        // Code 402 is also registered by dissolutionGroupPush, so both methods register a handler
        // under this key.
        nettyClient.putPushCallback(402,
                new PushCallback<GroupBean>(GroupBean.class) {
                    @Override
                    public void onResult(NettyBean bean, GroupBean userBean) {
                        callback.lessPerson(userBean);
                    }
                });
        nettyClient.putPushCallback(401,
                new PushCallback<GroupBean>(GroupBean.class) {
                    @Override
                    public void onResult(NettyBean bean, GroupBean userBean) {
                        callback.morePerson(userBean);
                    }
                });
        nettyClient.putPushCallback(400,
                new PushCallback<GroupBean>(GroupBean.class) {
                    @Override
                    public void onResult(NettyBean bean, GroupBean userBean) {
                        callback.morePerson(userBean);
                    }
                });
        nettyClient.putPushCallback(414,
                new PushCallback<GroupBean>(GroupBean.class) {
                    @Override
                    public void onResult(NettyBean bean, GroupBean userBean) {
                        callback.morePerson(userBean);
                    }
                });
        nettyClient.putPushCallback(412,
                new PushCallback<GroupBean>(GroupBean.class) {
                    @Override
                    public void onResult(NettyBean bean, GroupBean userBean) {
                        callback.lessPerson(userBean);
                    }
                });
    }

    /**
     * 聊天消息推送
     *
     * @param callback
     */
    public void chatMessagePush(PushCallback<ChatMessageBean> callback) {
        // Chat pushes use code 205, the same code sendChatMessage sends.
        nettyClient.putPushCallback(205, callback);
    }

    /**
     * 同步聊天消息推送
     *
     * @param callback
     */
    public void synchronizationChatPush(PushCallback<SynchronizationChatBean> callback) {
        // Pushes with code 206 carry the same SynchronizationChatBean shape as the reply to
        // getSynchronizationChatPush.
        nettyClient.putPushCallback(206, callback);
    }

    /**
     * 发起对讲申请(对方推送 不回)
     *
     * @param callback 回调函数
     */
    public void micRequireActionPush(PushCallback<UserVo> callback) {
        // Intercom requests from others arrive with code 409 and are parsed as UserVo.
        nettyClient.putPushCallback(409, callback);
    }

    /**
     * 分享行程push
     *
     * @param callback 回调
     */
    public void shareTripPush(PushCallback<TripPushVo> callback) {
        // Shared-trip pushes use code 600 and are parsed as TripPushVo, the same type
        // getTripTermini returns.
        nettyClient.putPushCallback(600, callback);
    }

    /**
     * 设备登录后推送，当前设备token 更新
     *
     * @param callback 回调
     */
    public void remoteLoginPush(PushCallback<RemoteLoginBean> callback) {
        // Pushes with code 110 are parsed as RemoteLoginBean.
        nettyClient.putPushCallback(110, callback);
    }

    /**
     * 解散群推送
     *
     * @param callback 回调
     */
    public void dissolutionGroupPush(PushCallback<BaseBean> callback) {
        // Shares code 402 with one of the handlers registered by updateGroupPush.
        nettyClient.putPushCallback(402, callback);
    }

    /**
     * 更新GPS信息 push
     *
     * @param callback 回调
     */
    public void updateGPSPush(PushCallback<GpsPushVo> callback) {
        // Position pushes use code 300, the code updateGPS sends, and are parsed as GpsPushVo.
        nettyClient.putPushCallback(300, callback);
    }

    /**
     * 接受对讲信息推送
     */
    public void getTalkPush(PushCallback<TalkVo> callback) {
        // Talk frames from others use code 410, the code sendTalkingMessage sends, and are parsed
        // as TalkVo.
        nettyClient.putPushCallback(410, callback);
    }

    /**
     * Token过期推送
     *
     * @param callback 回调
     */
    public void getTokenOverduePush(PushCallback<BaseBean> callback) {
        // Pushes with code 111, the same code logoutMJ sends, are parsed as BaseBean.
        nettyClient.putPushCallback(111, callback);
    }

    /**
     * Builds the envelope most requests start from. It stores the current token in the token
     * field, copies it and the IMEI onto the bean, and sets appt to 1001. Code, id, user id and
     * payload are left for the caller.
     */
    private NettyBean getNettyBean() {
        NettyBean bean = new NettyBean();

        token = UserUtils.getToken();

        bean.setImei(UserUtils.getInstance().getImei());
        bean.setToken(token);
        bean.setAppt(1001);
        return bean;
    }

    /**
     * Blocking gate run on a pool thread before each request. It returns true after calling
     * onFailure(-100, ...) when the request must not be sent, and false when the link is up with
     * no code-101 request pending. When the link is down it starts connect() and waits for it.
     */
    private <T> boolean reconnectWait(NettyCallBack<T> back) {
        // Connected branch: no connect() is started. Only the network check and the reconnection
        // flag can hold the request back.
        if (NETTY_STATE == NettyLife.SUCCESS) {
            // 判断手机网络状态 返回相应的boolean变量
            boolean isOnline = NetworkUtils.checkNoNetwork();
            // 执行相应提示操作
            if (isOnline) {
                back.onFailure(-100, NOT_CONNECT_INTERNET);

                NetLog.e_link("reconnectWait=======1");

                return true;
            }

            NetLog.e_link("reconnectWait=======2");

            // This local hides the static link_time field and marks the start of the five-second
            // budget.
            long link_time = System.currentTimeMillis();

            // Polls every 500 ms while the reconnection flag is set. The time check follows each
            // sleep, so failure is reported between 5000 and 5500 ms after the start. An
            // interrupted sleep is printed and polling continues.
            while (QDPreferenceUtils.isRequestReconnection()) {
                try {
                    Thread.sleep(500);
                    if (System.currentTimeMillis() - link_time > 5000) {
                        back.onFailure(-100, "当前网络不可用，请您检查网络连接！");
                        return true;
                    }
                } catch (InterruptedException e) {

                    e.printStackTrace();
                }
            }

            return false;
        } else {

            // 判断手机网络状态 返回相应的boolean变量
            boolean isOnline = NetworkUtils.checkNoNetwork();
            // 执行相应提示操作
            if (isOnline) {

                // Offline while disconnected: fails at once without attempting connect().
                back.onFailure(-100, NOT_CONNECT_INTERNET);

                NetLog.e_link("reconnectWait=======6");
                return true;
            }

            // connect() only queues the attempt on the single connection thread. This thread then
            // watches NETTY_STATE, which onNettyLife updates.
            connect();

            NetLog.e_link("reconnectWait=======QDNettuClient=connect");

            long link_time = System.currentTimeMillis();
            // For example, if onNettyLife reports success 1.2 s after connect(), the loop exits at
            // its first check after that, at about 1.5 s. With no success, the request fails with
            // -100 once more than 10 s have passed. An interrupt fails it at once.
            while (NETTY_STATE != NettyLife.SUCCESS) {
                try {
                    Thread.sleep(500);
                    if (System.currentTimeMillis() - link_time > 10000) {
                        back.onFailure(-100, "请检查网络后重试");
                        NetLog.e_link("reconnectWait=======3");
                        return true;
                    }

                } catch (InterruptedException e) {
                    e.printStackTrace();
                    NetLog.e_link("reconnectWait=======4");
                    back.onFailure(-100, "请检查网络后重试");
                    return true;
                }
            }

            // The clock restarts so the flag wait gets its own five-second budget once the link is
            // up. That gives roughly sixteen seconds at most before this method gives up.
            link_time = System.currentTimeMillis();

            // After a reconnect, the success branch in setNettyLife may run nettyReconnection,
            // whose code-101 success clears this flag and ends the loop.
            while (QDPreferenceUtils.isRequestReconnection()) {
                try {
                    Thread.sleep(500);
                    if (System.currentTimeMillis() - link_time > 5000) {
                        back.onFailure(-100, "当前网络不可用，请您检查网络连接！");
                        return true;
                    }
                } catch (InterruptedException e) {

                    e.printStackTrace();
                    NetLog.e_link("reconnectWait=======5");
                    back.onFailure(-100, "请检查网络后重试");

                }
            }

            NetLog.e_link("reconnectWait=======5");

            // false lets the caller build and send its request.
            return false;
        }
    }

}
