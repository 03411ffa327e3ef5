/*
 * Acts as a second chat user for tests over one loopback TCP connection to a chat server. Each
 * request is a JSON frame with code, id, token, userId and json members, encoded by DESUtil and
 * sent with a 4-byte length prefix. Incoming frames are decoded the same way on the Netty
 * event-loop thread. The handler sorts frames flagged isPush into one shared queue and all other
 * frames into a queue per request id, which call and push read from the test's thread. signIn has
 * to run before any request that needs a token and userId, because send copies whatever those
 * fields hold at that moment; close releases the channel and its thread.
 */
package com.neusoft.qdriveauto.friend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.neusoft.qdsdk.netty.client.decode.DESUtil;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import chatserver.ChatServer;
import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;
import io.netty.handler.codec.LengthFieldPrepender;
import io.netty.handler.codec.string.StringDecoder;
import io.netty.handler.codec.string.StringEncoder;

/**
 * A second user for the tests: a plain client of the chat server stand-in, with the app's framing.
 */
public class ChatPeer {
    private final Gson gson = new Gson();
    /**
     * Ids start at 1, so the first request is "peer1"; the atomic counter keeps ids distinct even
     * when several threads send.
     */
    private final AtomicLong ids = new AtomicLong(1);
    /**
     * Keyed by request id. Either the reader thread or call may create an id's queue first, and
     * both use computeIfAbsent, so a reply that arrives before call starts waiting is still kept.
     */
    private final Map<String, BlockingQueue<JsonObject>> replies = new ConcurrentHashMap<>();
    /**
     * Pushes of every code share this queue in arrival order; push removes pushes of other codes
     * while it looks for its own.
     */
    private final BlockingQueue<JsonObject> pushes = new LinkedBlockingQueue<>();
    /**
     * One thread does all I/O and runs the inbound handler.
     */
    private final EventLoopGroup group = new NioEventLoopGroup(1);
    private final Channel channel;
    /**
     * Filled in by signIn from the sign-in reply; until then send writes a null token and userId
     * 0.
     */
    public String token;
    public int userId;
    public String userNum;

    public ChatPeer(int port) throws InterruptedException {
        channel = new Bootstrap().group(group).channel(NioSocketChannel.class).handler(new ChannelInitializer<SocketChannel>() {
            @Override
            protected void initChannel(SocketChannel ch) {
                // The decoder reads a 4-byte length at offset 0 with no adjustment and strips
                // those 4 bytes; the prepender writes the same length field on the way out. A
                // 10-byte UTF-8 string therefore travels as 4 bytes holding 10, followed by the 10
                // bytes.
                ch.pipeline().addLast(new LengthFieldBasedFrameDecoder(Integer.MAX_VALUE, 0, 4, 0, 4),
                        new LengthFieldPrepender(4), new StringDecoder(StandardCharsets.UTF_8),
                        new StringEncoder(StandardCharsets.UTF_8), new SimpleChannelInboundHandler<String>() {
                            @Override
                            protected void channelRead0(ChannelHandlerContext ctx, String text) {
                                // The text is DESUtil-encoded JSON, so it is decoded before Gson
                                // parses it.
                                JsonObject frame = gson.fromJson(DESUtil.getInstance().decode(text), JsonObject.class);
                                // A frame with no isPush member counts as a reply.
                                if (frame.has("isPush") && frame.get("isPush").getAsBoolean()) {
                                    pushes.add(frame);
                                } else {
                                    // Replies are filed under their id as a string, which matches
                                    // the "peer" ids that send generates.
                                    replies.computeIfAbsent(frame.get("id").getAsString(), k -> new LinkedBlockingQueue<>()).add(frame);
                                }
                            }
                        });
            }
        }).connect("127.0.0.1", port).sync().channel();
    }

    /** Sends a request and returns the json of its reply. */
    public JsonObject call(int code, Object json) throws Exception {
        String id = send(code, json);
        // Waits up to 10 s; on timeout call returns null, and the id's empty queue stays in the
        // map.
        JsonObject reply = replies.computeIfAbsent(id, k -> new LinkedBlockingQueue<>()).poll(10, TimeUnit.SECONDS);
        // Only the reply's json member is returned; the envelope with code and id is dropped.
        return reply == null ? null : reply.getAsJsonObject("json");
    }

    /** Sends a request that gets no reply (such as a talk's frame); returns its id. */
    public String send(int code, Object json) throws Exception {
        String id = "peer" + ids.getAndIncrement();
        JsonObject frame = new JsonObject();
        frame.addProperty("code", code);
        frame.addProperty("id", id);
        frame.addProperty("token", token);
        frame.addProperty("userId", userId);
        // toJsonTree accepts any object, including the JsonObject that the String overload passes
        // in.
        frame.add("json", gson.toJsonTree(json));
        // The write is not awaited, so send returns before the frame has actually left.
        channel.writeAndFlush(DESUtil.getInstance().encode(gson.toJson(frame)));
        return id;
    }

    public JsonObject call(int code, String json) throws Exception {
        // String literals pick this overload; Gson parses leniently, which accepts the
        // single-quoted, unquoted-key text that signIn and call405 build.
        return call(code, gson.fromJson(json, JsonObject.class));
    }

    /** The json of the next push with this code, waiting up to 10 s. */
    public JsonObject push(int code) throws InterruptedException {
        // The deadline is fixed once, so skipping non-matching pushes does not stretch the total
        // wait beyond 10 s.
        long end = System.currentTimeMillis() + 10000;
        JsonObject frame;
        // Once the deadline has passed the remaining time is zero or negative, and Math.max keeps
        // the poll at 1 ms; the loop ends on the first poll that returns null.
        while ((frame = pushes.poll(Math.max(1, end - System.currentTimeMillis()), TimeUnit.MILLISECONDS)) != null) {
            // A push with a different code has already been taken from the queue here and is lost
            // to later calls.
            if (frame.get("code").getAsInt() == code) {
                return frame.getAsJsonObject("json");
            }
        }
        return null;
    }

    /** Signs in by SMS code, creating the user on first use; the code is read from the server's log. */
    public ChatPeer signIn(ChatServer server, String phone) throws Exception {
        // The 107 request is sent first so that the server has a code for this phone when smsCode
        // is asked for it.
        call(107, "{phoneNumber:'" + phone + "'}");
        JsonObject user = call(113, "{phoneNumber:'" + phone + "',securityCode:'" + server.smsCode(phone) + "'}");
        // These three fields come from the 113 reply; every later frame carries the token and
        // userId.
        token = user.get("token").getAsString();
        userId = user.get("userId").getAsInt();
        userNum = user.get("userNum").getAsString();
        // Returns this so a peer can be built and signed in in one expression.
        return this;
    }

    /** The group's name as the server keeps it, or null when there is no such group. */
    public String call405(int groupId) throws Exception {
        JsonObject group = call(405, "{groupId:" + groupId + "}");
        // A reply without groupName yields null.
        return group.has("groupName") ? group.get("groupName").getAsString() : null;
    }

    public void close() {
        // Closes the channel first, then shuts the group down with no quiet period and a 1 s
        // timeout; syncUninterruptibly waits even if the thread is interrupted.
        channel.close().syncUninterruptibly();
        group.shutdownGracefully(0, 1, TimeUnit.SECONDS).syncUninterruptibly();
    }
}
