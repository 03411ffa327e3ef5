/*
 * Exercises the chat SDK's netty client with no socket. The wire method reaches into the shared
 * client by reflection, wraps the client's own handler in an EmbeddedChannel, and puts that
 * channel in place of the socket. Requests the SDK sends can then be read back with readOutbound,
 * and server frames are fed in with writeInbound. Frames are Gson JSON of a NettyBean, passed
 * through DESUtil encode and decode in both directions. Callbacks append strings to one queue that
 * the tests poll with timeouts, and each test starts with an empty chatsdk database.
 */
package com.neusoft.qdsdk.netty;

import android.app.Application;
import android.util.Base64;

import com.google.gson.Gson;
import com.neusoft.qdsdk.bean.dbbean.TalkBean;
import com.neusoft.qdsdk.bean.locationbean.UserInfo;
import com.neusoft.qdsdk.common.QDContext;
import com.neusoft.qdsdk.netty.bean.IpBean;
import com.neusoft.qdsdk.netty.bean.ServerTimeBean;
import com.neusoft.qdsdk.netty.client.ClientHandler;
import com.neusoft.qdsdk.netty.client.NettyBean;
import com.neusoft.qdsdk.netty.client.NettyClient;
import com.neusoft.qdsdk.netty.client.NettyLife;
import com.neusoft.qdsdk.netty.client.RequestCallback;
import com.neusoft.qdsdk.netty.client.decode.DESUtil;
import com.neusoft.qdsdk.netty.client.time.NettyTimer;
import com.neusoft.qdsdk.netty.vo.FriendApplyVo;
import com.neusoft.qdsdk.utils.ChatUtils;
import com.neusoft.qdsdk.utils.DBUtils;
import com.neusoft.qdsdk.utils.MD5Generator;
import com.neusoft.qdsdk.utils.UserUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import io.netty.channel.embedded.EmbeddedChannel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The chat client's frames, with an embedded channel in place of the server's socket: requests
 * go out through QDriveNettyClient, replies and pushes come in through its ClientHandler.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QdsdkChatRequestTest {
    /**
     * Each entry is one callback: "success <json>", "failure <code> <message>", or "<name> <ip>".
     * Tests poll with a timeout because callbacks may arrive after the inbound write returns.
     */
    private final BlockingQueue<String> results = new LinkedBlockingQueue<>();
    private EmbeddedChannel server;

    @Before
    public void wire() throws Exception {
        // The application is given to QDContext and LitePal before the chatsdk database is
        // deleted, so every test starts with empty tables.
        QDContext.getInstance().setApp(RuntimeEnvironment.getApplication());
        LitePal.initialize(RuntimeEnvironment.getApplication());
        LitePal.deleteDatabase("chatsdk");
        // Sets the client's shared state to SUCCESS, since no real connection is ever made here.
        QDriveNettyClient.NETTY_STATE = NettyLife.SUCCESS;
        // The client is read from a private static field; its handler goes into the embedded
        // channel, and that channel replaces the client's own channel field.
        Object nettyClient = field(QDriveNettyClient.class, "nettyClient").get(null);
        server = new EmbeddedChannel((ClientHandler) field(NettyClient.class, "clientHandler").get(nettyClient));
        field(NettyClient.class, "channel").set(nettyClient, server);
    }

    @Test
    public void replyReachesItsRequestAndFailureReachesOnFailure() throws Exception {
        QDriveNettyClient.getInstance().passWordLogin("13800000000", "secret", this.<UserInfo>record());
        NettyBean sent = awaitSent();
        // A password login goes out with code 106 and the MD5 of the password, never the plain
        // text.
        assertEquals(106, (int) sent.getCode());
        assertEquals(MD5Generator.getMD5EncryptedString("secret"), ((Map<?, ?>) sent.getJson()).get("password"));

        // A reply with an id that matches no request is ignored. Only the matching one produces
        // "failure 1 wrong password".
        reply("1", "{errcode:-1,errmsg:'not this one'}");
        reply(sent.getId(), "{errcode:-1,errmsg:'wrong password'}");
        assertEquals("failure 1 wrong password", results.poll(5, TimeUnit.SECONDS));
        // No second callback follows, so each request is answered once and the unmatched reply
        // added nothing.
        assertNull(results.poll(300, TimeUnit.MILLISECONDS));
    }

    @Test
    public void requestsOfTheSameMsGetTheirOwnReplies() throws Exception {
        // A separate handler on its own channel, kept apart from the shared client.
        ClientHandler handler = new ClientHandler();
        EmbeddedChannel channel = new EmbeddedChannel(handler);
        NettyBean first = NettyBean.build("1000");
        NettyBean second = NettyBean.build("1000");
        handler.sendMsg(first, ipCallback("first"));
        handler.sendMsg(second, ipCallback("second"));
        // Both requests were built from the same argument, yet after sendMsg they carry different
        // ids.
        assertNotEquals(first.getId(), second.getId());

        // The replies arrive in reverse order. Each callback must still get the data of its own
        // id; the order of the results is not checked.
        channel.writeInbound(frame(second.getId(), "{data:'10.0.0.2'}"));
        channel.writeInbound(frame(first.getId(), "{data:'10.0.0.1'}"));
        String one = results.poll(5, TimeUnit.SECONDS);
        String two = results.poll(5, TimeUnit.SECONDS);
        assertTrue(one + " " + two, (one + two).contains("second 10.0.0.2") && (one + two).contains("first 10.0.0.1"));
    }

    @Test
    public void unansweredRequestTimesOut() throws Exception {
        int timeSize = NettyTimer.TIME_SIZE;
        // The static TIME_SIZE is shortened to 1 so the timeout fires within the 5 second poll,
        // and the finally block restores it for the other tests.
        NettyTimer.TIME_SIZE = 1;
        try {
            QDriveNettyClient.getInstance().getServerTime(this.<ServerTimeBean>record());
            // Confirms the request actually went out before the test waits for its timeout
            // failure.
            awaitSent();
            assertEquals("failure " + QDriveNettyClient.OUT_TIME + " " + QDriveNettyClient.OUT_TIME_STR,
                    results.poll(5, TimeUnit.SECONDS));
        } finally {
            NettyTimer.TIME_SIZE = timeSize;
        }
    }

    @Test
    public void friendRequestPushIsAnsweredAndStored() throws Exception {
        // Logs in as user 7, the userId and toUserId the push carries.
        logIn();
        NettyBean push = NettyBean.build("p1");
        push.setCode(201);
        push.setPush(true);
        push.setPushPong(true);
        push.setUserId(7);
        // Gson reads the numbers into a Map as doubles; the push code 201 marks a friend request.
        push.setJson(new Gson().fromJson("{fromUserId:42,toUserId:7,nickName:'Ann',applyContent:'hi',createTime:5}", Map.class));
        server.writeInbound(DESUtil.getInstance().encode(new Gson().toJson(push)));

        // The client answers the push with a pong that echoes its id and code.
        NettyBean pong = awaitSent();
        assertTrue(pong.isPushPong());
        assertEquals("p1", pong.getId());
        assertEquals(201, (int) pong.getCode());
        FriendApplyVo stored = null;
        // The database is polled up to 100 times at 50 ms, because the request is stored
        // separately from the pong.
        for (int i = 0; i < 100 && stored == null; i++) {
            Thread.sleep(50);
            stored = DBUtils.User.getFriendAdd(42);
        }
        assertNotNull(stored);
        assertEquals("Ann", stored.getNickName());
        assertEquals(1, DBUtils.User.getFriendApplyMessageNum());
    }

    @Test
    public void voiceMessagePushIsStoredWithItsSound() throws Exception {
        logIn();
        byte[] sound = {1, 2, 3, 4};
        Map<String, Object> chatJson = new HashMap<>();
        chatJson.put("chatType", 2);
        chatJson.put("voiceDuration", 3);
        chatJson.put("chatContent", Base64.encodeToString(sound, Base64.NO_WRAP));
        Map<String, Object> message = new HashMap<>();
        message.put("chatId", "c1");
        message.put("sendUserId", 42);
        message.put("receiveUserId", 7);
        message.put("createTime", 1000);
        // chatJson is itself a JSON string nested inside the message map, with chatType 2, a
        // duration of 3, and the sound in Base64.
        message.put("chatJson", new Gson().toJson(chatJson));
        NettyBean push = NettyBean.build("p2");
        push.setCode(205);
        push.setPush(true);
        push.setJson(message);
        server.writeInbound(DESUtil.getInstance().encode(new Gson().toJson(push)));

        List<TalkBean> talks = new ArrayList<>();
        for (int i = 0; i < 100 && talks.isEmpty(); i++) {
            Thread.sleep(50);
            talks = DBUtils.Talk.queryFriendChatList(42);
        }
        assertEquals(1, talks.size());
        // The voice duration ends up in chat_time.
        assertEquals(3, talks.get(0).getChat_time());
        // No stored chat is left in an unknown sync state.
        assertTrue(DBUtils.Talk.getUnknownStateChat().isEmpty());
        // The Base64 content is decoded and written to the voice file for chat id c1.
        assertArrayEquals(sound, Files.readAllBytes(new File(ChatUtils.getVoicePath("c1")).toPath()));
    }

    private static void logIn() {
        UserInfo me = new UserInfo();
        me.setUserId(7);
        UserUtils.getInstance().setUserInfo(me);
    }

    private <T> NettyCallBack<T> record() {
        return new NettyCallBack<T>() {
            @Override
            public void onSuccess(T response) {
                results.add("success " + new Gson().toJson(response));
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                results.add("failure " + errorCode + " " + errorMsg);
            }
        };
    }

    private RequestCallback<IpBean> ipCallback(final String name) {
        return new RequestCallback<IpBean>(IpBean.class) {
            @Override
            public void onResult(NettyBean bean, IpBean ipBean) {
                results.add(name + " " + ipBean.getData());
            }
        };
    }

    private void reply(String id, String json) throws Exception {
        server.writeInbound(frame(id, json));
    }

    /**
     * Builds a server frame: the bean gets the id and the JSON parsed into a HashMap, and is then
     * encoded the same way the client expects.
     */
    private static String frame(String id, String json) throws Exception {
        NettyBean bean = NettyBean.build(id);
        bean.setJson(new Gson().fromJson(json, HashMap.class));
        return DESUtil.getInstance().encode(new Gson().toJson(bean));
    }

    /**
     * Polls the outbound side up to 100 times at 50 ms and decodes the first frame found. If
     * nothing is sent, the test fails.
     */
    private NettyBean awaitSent() throws Exception {
        for (int i = 0; i < 100; i++) {
            Object out = server.readOutbound();
            if (out != null) {
                return new Gson().fromJson(DESUtil.getInstance().decode((String) out), NettyBean.class);
            }
            Thread.sleep(50);
        }
        fail("nothing was sent");
        return null;
    }

    private static Field field(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
