/*
 * Owns a Netty TCP connection: connect builds a pipeline with 4-byte length framing, UTF-8
 * strings, optional idle detection and the shared ClientHandler, then blocks the calling thread
 * until the channel closes. Connection outcomes go to a NettyLife listener as status codes.
 * sendMsg lets ClientHandler register the callback and encode the frame, then writes it on the
 * current channel, and push callbacks are registered by code on the same handler. Subclasses can
 * react to the end of each run through runFinish and rebuildChannelInboundHandlerAdapter.
 */
package com.neusoft.qdsdk.netty.client;

import android.util.Log;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.ConnectTimeoutException;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;
import io.netty.handler.codec.LengthFieldPrepender;
import io.netty.handler.codec.string.StringDecoder;
import io.netty.handler.codec.string.StringEncoder;
import io.netty.handler.logging.LogLevel;
import io.netty.handler.logging.LoggingHandler;
import io.netty.handler.timeout.IdleStateHandler;
import io.netty.util.CharsetUtil;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class NettyClient {
    private Bootstrap mBootstrap = null;
    protected volatile String host;
    protected volatile int port;
    /**
     * Set true by the connect listener on success and false only by disconnect; reconnect does
     * nothing while it is false.
     */
    protected volatile boolean isConnected = false;
    private EventLoopGroup workGroup = null;
    private ClientHandler clientHandler = null;
    /**
     * Last successfully connected channel; sendMsg writes to it, and it is not cleared when the
     * connection ends.
     */
    private volatile Channel channel;
    /**
     * True from connect until connectFinish ends the run.
     */
    protected volatile boolean run;
    private boolean isBeatHeart;//是否写入心跳机制，控制是否加入心跳检测的Handler
    /**
     * Used as both the reader and the writer idle limit, in seconds.
     */
    private static final int WRITE_WAIT_SECONDS = 5;
    protected volatile NettyLife nettyLife;


    public NettyClient(String host, int port) {
        this(host, port, false);
    }

    public NettyClient(String host, int port, boolean isBeatHeart) {
        this.host = host;
        this.port = port;
        this.isBeatHeart = isBeatHeart;
        // The handler is created once and added to every channel this client opens, so its
        // callback maps and heartbeat count outlive a single connection.
        clientHandler = new ClientHandler(isBeatHeart);
    }

    public NettyClient(String host, int port, boolean isBeatHeart, boolean hasHeart) {
        this.host = host;
        this.port = port;
        this.isBeatHeart = isBeatHeart;
        clientHandler = new ClientHandler(isBeatHeart, hasHeart);
    }

    /**
     * Blocks twice: sync waits for the connect, then closeFuture().sync() waits until the channel
     * closes. finally always shuts down loopGroup, reports FAILURE and calls connectFinish, so
     * FAILURE also follows a REFUSED or TIME_OUT report.
     */
    public void createConnect(Bootstrap bootstrap, EventLoopGroup loopGroup) {
        try {
            mBootstrap = bootstrap;
            workGroup = loopGroup;

            mBootstrap.group(workGroup);
            mBootstrap.channel(NioSocketChannel.class);
            mBootstrap.option(ChannelOption.TCP_NODELAY, true);
            mBootstrap.handler(new ChannelInitializer<SocketChannel>() {
                @Override
                protected void initChannel(SocketChannel socketChannel) throws Exception {
                    ChannelPipeline pipeline = socketChannel.pipeline();
                    pipeline.addLast("logging", new LoggingHandler(LogLevel.INFO));//输入文字消息到控制台
                    // Reads a 4-byte length at offset 0 and strips those 4 bytes, so StringDecoder
                    // sees only the body; frames may be up to Integer.MAX_VALUE bytes.
                    pipeline.addLast("frameDecoder", new LengthFieldBasedFrameDecoder(Integer.MAX_VALUE, 0, 4, 0, 4));//最大长度、长度偏移、长度占的字节、需要舍弃的字节，0从头开始，总共提取
                    pipeline.addLast("frameEncoder", new LengthFieldPrepender(4));//添加4字节长度前缀
                    pipeline.addLast("decoder", new StringDecoder(CharsetUtil.UTF_8));//字符串解码
                    pipeline.addLast("encoder", new StringEncoder(CharsetUtil.UTF_8));
                    if (isBeatHeart) {
                        //与clienthandler的userEventTriggered对应，1读超时、2写超时，3所有超时
                        //读、写、所有、单位时间
                        pipeline.addLast("ping", new IdleStateHandler(WRITE_WAIT_SECONDS, WRITE_WAIT_SECONDS, 0, TimeUnit.SECONDS));
                    }
                    pipeline.addLast(clientHandler);
                }
            });
            //设置服务器地址可以重用
            mBootstrap.option(ChannelOption.SO_REUSEADDR, true);

            ChannelFuture future = mBootstrap.connect(host, port).sync();
            // Added after sync, the listener is notified right away because the future is already
            // complete; it sets channel and isConnected.
            future.addListener(new MyChannelFutureListener());
            future.channel().closeFuture().sync();
        } catch (Exception e) {
            Integer code = null;

            // Refusal is recognised by the message text and timeouts by exception type; any other
            // exception gets no specific code, only the FAILURE from finally.
            if (e.getMessage() != null && e.getMessage().toString().contains("Connection refused")) {
                code = NettyLife.EXCEPTION_REFUSED;
            } else if (e instanceof TimeoutException || e instanceof ConnectTimeoutException) {
                code = NettyLife.EXCEPTION_TIME_OUT;
                System.out.println("netty exception TimeoutException!");
            }
            if (nettyLife != null && code != null) {
                nettyLife.onNettyLife(code);
            }
            e.printStackTrace();
        } finally {
            workGroup.shutdownGracefully();
            if (nettyLife != null) {
                nettyLife.onNettyLife(NettyLife.FAILURE);
            }
            connectFinish();
        }
        System.out.println("netty run finish");
    }

    /**
     * Does not return while connected, so call it from a thread that may block for the whole
     * connection.
     */
    public void connect() throws Exception {
        run = true;
        createConnect(new Bootstrap(), new NioEventLoopGroup());
    }

    private void connectFinish() {
        run = false;
        rebuildChannelInboundHandlerAdapter();
        runFinish();
    }

    protected void runFinish() {
    }

    protected void reconnect() {
        if (isConnected) {
            try {
                // Reuses the bootstrap set up by createConnect and blocks until the new channel
                // closes; only interruption is caught.
                ChannelFuture future = mBootstrap.connect(host, port).sync();
                future.addListener(new MyChannelFutureListener());
                future.channel().closeFuture().sync();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public void disconnect() {
        if (workGroup != null) {
            // Shutting down the group closes its channels, which ends the closeFuture wait in
            // createConnect.
            workGroup.shutdownGracefully();
        }
        isConnected = false;
    }

    public void setNettyLife(NettyLife nettyLife) {
        this.nettyLife = nettyLife;
        clientHandler.setNettyLife(nettyLife);
    }

    public <T> void sendMsg(NettyBean nettyBean, RequestCallback<T> callback) {
        Log.e("hou", "sendMsg");

        // The callback is registered and its timer started even when channel is null, so such a
        // request ends only by timeout, or stays pending if it has no timer.
        String sendMsg = clientHandler.sendMsg(nettyBean, callback);
        if (channel != null) {
            channel.writeAndFlush(sendMsg);
        } else {
            System.out.println("channel is null!");
        }
    }

    public interface NettyCallbck {
        void onSuccess();
    }


    public PushCallback<?> putPushCallback(int code, PushCallback<?> callback) {
        return clientHandler.putPushCallback(code, callback);
    }

    public PushCallback<?> removePushCallback(int code) {
        return clientHandler.removePushCallback(code);
    }

    /**
     * 重建处理器，子类可返回自定义的ChannelInboundHandlerAdapter
     *
     * @return 自定义处理器
     */
    public ChannelInboundHandlerAdapter rebuildChannelInboundHandlerAdapter() {

        // connectFinish calls this after each run and discards the return value.
        return null;
    }

    /**
     * Reports RECONNECT when connecting failed; otherwise stores the channel, marks the client
     * connected and reports SUCCESS.
     */
    private class MyChannelFutureListener implements ChannelFutureListener {
        @Override
        public void operationComplete(ChannelFuture future) throws Exception {
            if (!future.isSuccess()) {
                if (nettyLife != null) {
                    nettyLife.onNettyLife(NettyLife.RECONNECT);
                }

            } else {
                channel = future.channel();
                isConnected = true;
                if (nettyLife != null) {
                    nettyLife.onNettyLife(NettyLife.SUCCESS);
                }
            }
        }
    }
}
