/*
 * Handles the last pipeline stage by turning each inbound DES-decoded JSON string into a NettyBean
 * and routing it. Push messages go to a callback looked up by code. Code 120 replies reset the
 * heartbeat miss count. Other replies are matched by id to the RequestCallback that sendMsg
 * stored, and its NettyTimer task is cancelled. Callbacks always run on executors, not on the
 * event loop thread. channelRead0, sendMsg and onTimeOut take the same two locks around the
 * request map, so a reply and its timeout cannot both remove the same entry.
 */
package com.neusoft.qdsdk.netty.client;

import android.util.Log;

import com.google.gson.Gson;
import com.neusoft.qdsdk.common.QDContext;
import com.neusoft.qdsdk.log.NetLog;
import com.neusoft.qdsdk.netty.client.decode.DESUtil;
import com.neusoft.qdsdk.netty.client.time.NettyTimeOut;
import com.neusoft.qdsdk.netty.client.time.NettyTimer;
import com.neusoft.qdsdk.push.PushMessage;
import com.neusoft.qdsdk.utils.NetworkUtils;

import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.handler.timeout.IdleState;
import io.netty.handler.timeout.IdleStateEvent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@ChannelHandler.Sharable
public class ClientHandler extends SimpleChannelInboundHandler<String> implements NettyTimeOut {
    /**
     * Set by channelActive and used by write; while it is still null, write only logs.
     */
    private volatile ChannelHandlerContext context;

    //专门开启一个线程来会调说话 的数据
    private ExecutorService speakexecutorService = Executors.newSingleThreadExecutor();

    /**
     * Keyed by push code; putPushCallback replaces any earlier entry for the same code.
     */
    private final Map<Integer, PushCallback<?>> pushCallbackHashMap = new ConcurrentHashMap<>();
    /**
     * Keyed by NettyBean, whose equality uses only the id, so a bean built from just an id finds
     * the entry sendMsg stored.
     */
    private final Map<NettyBean, RequestCallback<?>> requestCallbackHashMap = new ConcurrentHashMap<>();
    /**
     * 默认的线程池
     */
    private ExecutorService executorService = Executors.newCachedThreadPool();
    private DESUtil desUtil = new DESUtil();//数据加密与解密
    /**
     * Counts reader-idle periods since the last code 120 reply; guarded by this, reset by
     * checkBeatHeart and by the close in userEventTriggered.
     */
    private int pingIdleCount = 0;//pingIdle的次数

    private static final int MAX_UN_REC_PONG_TIMES = 3;//pingIdle最大重连次数

    private Gson gson = new Gson();
    /**
     * 是否在心跳范围内
     */
    private boolean isBeatHeart;
    /**
     * 保持心跳连接
     */
    private boolean hasHeart;

    /**
     * 定时器
     */
    protected NettyTimer nettyTimer = new NettyTimer(this);

    /**
     * 注销时关闭连接
     *
     * @param ctx
     * @throws Exception
     */
    @Override
    public void channelUnregistered(ChannelHandlerContext ctx) throws Exception {
        super.channelUnregistered(ctx);
        ctx.close();
        NetLog.e_link("====channelUnregistered===");
    }

    /**
     * With no arguments both heartbeat flags stay false, so userEventTriggered ignores every
     * event.
     */
    public ClientHandler() {
    }

    //是否在心跳连接范围，是否保持心跳连接
    public ClientHandler(boolean isBeatHeart) {
        this.isBeatHeart = isBeatHeart;
    }

    public ClientHandler(boolean isBeatHeart, boolean hasHeart) {
        this.isBeatHeart = isBeatHeart;
        this.hasHeart = hasHeart;
    }

    public void setNettyLife(NettyLife nettyLife) {
    }

    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        super.channelActive(ctx);
        this.context = ctx;
        // Raises the write buffer high water mark to 1024 * 1024 * 10 = 10485760 bytes, so the
        // channel turns unwritable only after that much data is queued.
        this.context.channel().config().setWriteBufferHighWaterMark(1024 * 1024 * 10);
    }

    @Override
    protected synchronized void channelRead0(ChannelHandlerContext channelHandlerContext, String msg) {
        synchronized (requestCallbackHashMap) {
            // Any inbound frame, including a heartbeat reply, updates the last read time and marks
            // the link online before routing.
            NetworkUtils.finalNettyReadTime = System.currentTimeMillis();
            String string = desUtil.decode(msg);

            Gson gson = new Gson();
            NettyBean nettyBean = gson.fromJson(string, NettyBean.class);
            NetLog.e_link("====ChannelHandlerContext===" + nettyBean.toString());
            NetLog.e_link("channelRead0:" + nettyBean.getId());

            NetworkUtils.isOnline = true;
            if (nettyBean.isPush()) {
                // When the server asks for a receipt, an acknowledgement reusing the push's id,
                // code and userId, with appt 1001 as heartbeats use, is written before the
                // callback is looked up.
                if (nettyBean.isPushPong()) {
                    NettyBean nettyBean1 = NettyBean.build(nettyBean.getId());
                    nettyBean1.setAppt(1001);
                    nettyBean1.setCode(nettyBean.getCode());
                    nettyBean1.setPushPong(true);
                    nettyBean1.setUserId(nettyBean.getUserId());
                    String json = toJson(nettyBean1);
                    write(json);
                }
                PushCallback<?> pushCallback = pushCallbackHashMap.get(nettyBean.getCode());
                if (pushCallback == null) {
                    NetLog.e_link("pushCallbackHashMap.get(bean.getCode())==null");
                    // A missing callback leads to one PushMessage init with the application
                    // context and a second lookup; if that also fails the push is dropped, though
                    // any receipt was already sent.
                    PushMessage.getInstance().init(QDContext.getInstance().getApp());

                    NetLog.e_link("pushCallbackHashMap.get(bean.getCode())==null== PushMessage.getInstance().init(MApplication.getInstance())");

                    pushCallback = pushCallbackHashMap.get(nettyBean.getCode());
                    NetLog.e_link("重新注册推送消息，pushCallbackHashMap");
                    if (pushCallback == null) {
                        NetLog.e_link("重新注册推送消息，还是空");
                        return;
                    } else {
                        NetLog.e_link("重新注册推送消息，可以推送了");
                    }
                }
                //推送消息的处理
                onRead(pushCallback, nettyBean);
                return;
            }
            // Code 120 replies only reset the miss count and never reach a request callback.
            if (checkBeatHeart(nettyBean)) {
                return;
            }
            //从map集合中取出Callback,也就是之前sendMsg放入map集合中的
            RequestCallback<?> requestCallback = requestCallbackHashMap.remove(nettyBean);
            if (requestCallback == null) {
                NetLog.e("callback is null");
                return;
            }
            NetLog.e("callback is not null ===" + requestCallback);
            // Callbacks without a timer never had a task scheduled in sendMsg, so there is nothing
            // to cancel for them.
            if (requestCallback.hasTimer) {//已收到回复，取消超时任务
                nettyTimer.removeTask(nettyBean.getId());
            }
            onRead(requestCallback, nettyBean);
        }
    }


    /**
     * 通过线程池触发onRead方法
     *
     * @param listener
     * @param bean
     */
    private void onRead(final CommonCallback listener, final NettyBean bean) {
        // All codes other than 410 go to the cached pool, where callbacks may run at the same time
        // and finish out of order.
        Log.e("hou", " onRead bean.getCode() = " + bean.getCode());
        //410 的消息在单独的线程中按顺序处理
        if (bean.getCode() == 410) {
            speakexecutorService.execute(new Runnable() {
                @Override
                public void run() {
                    listener.onRead(bean);
                }
            });
        } else {
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    listener.onRead(bean);
                }
            });
        }
    }

    /**
     * 检查心跳
     *
     * @param bean
     */
    private boolean checkBeatHeart(NettyBean bean) {
        if (bean.getCode() == 120) {//收到消息
            synchronized (this) {
                pingIdleCount = 0;//收到消息 次数置为0
            }
            // Returning true tells channelRead0 the bean is fully handled.
            return true;
        }
        return false;
    }

    /**
     * 用户触发超时
     *
     * @param ctx
     * @param evt
     * @throws Exception
     */
    @Override
    public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
        // With isBeatHeart false every user event stops here and is not passed further along the
        // pipeline.
        if (!isBeatHeart)//如果不需要心跳，则不采用IdleState
            return;
        if (evt instanceof IdleStateEvent) {
            IdleStateEvent event = (IdleStateEvent) evt;
            if (event.state() == IdleState.READER_IDLE) {//接收端超时，一段时间内没有收到消息
                System.out.println("userEventTriggered read idle");
                // A heartbeat is sent on every reader-idle event, whether or not hasHeart is set.
                sendBeatHeart(ctx);
                synchronized (this) {
                    if (hasHeart) {//需要检测心跳
                        // Example with MAX_UN_REC_PONG_TIMES 3: quiet periods raise the count from
                        // 0 to 1, 2 and 3; the fourth idle event in a row without a code 120 reply
                        // closes the channel and resets the count.
                        if (pingIdleCount < MAX_UN_REC_PONG_TIMES) {
                            System.out.println("userEventTriggered write idle pingIdleCount:" + pingIdleCount);
                            ++pingIdleCount;
                        } else {
                            System.out.println("userEventTriggered write idle pingIdleCount > 3 and close");
                            ctx.channel().close();
                            pingIdleCount = 0;
                        }
                    }
                }
            } else if (event.state() == IdleState.WRITER_IDLE) {//超过一段时间没有发送消息
                sendBeatHeart(ctx);
                System.out.println("userEventTriggered write idle");
            } else if (event.state() == IdleState.ALL_IDLE) {//发送端和接收端都超时
                System.out.println("userEventTriggered all idle");
            }
        }
    }

    /**
     * 发送心跳
     *
     * @param context
     */
    private void sendBeatHeart(ChannelHandlerContext context) {
        // The id is the current time in ms and is never put in the request map, so the server's
        // code 120 reply reaches checkBeatHeart instead of a callback. If encoding throws, nothing
        // is sent.
        NettyBean builde = NettyBean.build(String.valueOf(System.currentTimeMillis()));
        builde.setCode(120);
        builde.setAppt(1001);
        String b = null;
        try {
            b = desUtil.encode(gson.toJson(builde));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        context.writeAndFlush(b);

    }

    /**
     * Registers callback under the bean's id and returns the encoded frame text; the write is done
     * by NettyClient.sendMsg. A null id throws, and when the loop below runs the id must be a
     * decimal number or Long.parseLong throws. A null callback is neither stored nor timed.
     */
    public synchronized <T> String sendMsg(NettyBean nettyBean, RequestCallback<T> callback) {
        NetLog.e("nettyBean.getCode() = " + nettyBean.getCode());
        synchronized (requestCallbackHashMap) {
            if (nettyBean.getId() == null) {
                NetLog.e("NullPointerException");
                throw new NullPointerException("nettyBean id is null!");
            }
            // Ids are the send time in ms: a request made in the same ms as one still waiting takes the next id.
            while (callback != null && requestCallbackHashMap.containsKey(nettyBean)) {
                // Example: with id "5000" still waiting, the bean becomes "5001", then "5002" if
                // that is also taken; the caller's bean is changed in place.
                nettyBean.setId(String.valueOf(Long.parseLong(nettyBean.getId()) + 1));
            }
            NetLog.e("callback != null && callback.hasTimer = " + (callback != null && callback.hasTimer));
            if (callback != null && callback.hasTimer) {
                // The task is scheduled before the callback is stored, but both steps happen under
                // the map lock, so onTimeOut cannot remove in between.
                nettyTimer.schedule(nettyBean.getId());
            }
            NetLog.e("callback != null " + (callback != null));
            if (callback != null) {
                //将其存储到requestCallbackHashMap中。
                requestCallbackHashMap.put(nettyBean, callback);
                NetLog.e(" requestCallbackHashMap size is " + requestCallbackHashMap.size());
            }
            return jsonAndEncode(nettyBean);
        }
    }

    /**
     * If encoding throws, the plain JSON is returned instead.
     */
    private String jsonAndEncode(NettyBean nettyBean) {
        String msg = toJson(nettyBean);
        System.out.println("sendMsg:" + msg);
        String encode = msg;
        try {
            encode = desUtil.encode(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encode;
    }


    public PushCallback<?> putPushCallback(int code, PushCallback<?> callback) {
        return pushCallbackHashMap.put(code, callback);
    }


    @Override
    public synchronized void onTimeOut(Object id) {
        synchronized (requestCallbackHashMap) {
            // The timer's id is wrapped in a bean holding only that id, which matches the stored
            // key through id-only equality; null here means the reply came first.
            RequestCallback<?> requestCallback = requestCallbackHashMap.remove(NettyBean.build((String) id));
            if (requestCallback != null) {
                requestCallback.onTimeOut();
            }
        }
    }

    public PushCallback<?> removePushCallback(int code) {
        return pushCallbackHashMap.remove(code);
    }

    public String toJson(Object o) {
        return new Gson().toJson(o);
    }

    /**
     * Takes plain JSON and encodes it itself; used for push receipts, and encoding failures are
     * only logged.
     */
    public void write(String msg) {
        System.out.println("msg:" + msg);
        if (context != null) {
            try {
                context.writeAndFlush(DESUtil.getInstance().encode(msg));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            System.out.println("context is null");
        }
    }


}
