/*
 * Stand-in for the chat server that the chat SDK (com.neusoft.qdsdk) talks to: a small Netty
 * server with the client's framing (4-byte length, then the DES text of the JSON envelope). It
 * keeps users, SMS codes, friends, requests, chats, car groups, positions and trips in memory,
 * answers every request with the request's id, and sends each change as a push to the users it
 * touches. It stands in for the SMS gateway too: the codes it issues are logged. The portraits that
 * users send it are served over HTTP on the next port, and the users' info names them by URL.
 */
package chatserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;
import io.netty.handler.codec.LengthFieldPrepender;
import io.netty.handler.codec.string.StringDecoder;
import io.netty.handler.codec.string.StringEncoder;

public class ChatServer {
    /** The transport key that the client's DESUtil uses. */
    private static final String KEY = "QDChat18";
    /** How many groups one user may own. */
    private static final int MAX_OWN_GROUPS = 5;

    private final int port;
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final AtomicLong pushIds = new AtomicLong(1);
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** Phones whose SMS code was checked (112), each good for one password reset. */
    private final Set<String> verified = new HashSet<>();
    private final List<JsonObject> applies = new ArrayList<>();
    private final List<JsonObject> chats = new ArrayList<>();
    private final Map<Integer, Group> groups = new LinkedHashMap<>();
    private final Map<Integer, String[]> cities = new LinkedHashMap<>();
    /** The portraits that the users sent (503), by the name under which {@link #portraitServer} serves them. */
    private final Map<String, byte[]> portraits = new ConcurrentHashMap<>();
    private HttpServer portraitServer;
    private EventLoopGroup boss;
    private EventLoopGroup workers;
    private Channel listener;

    static class User {
        int id;
        JsonObject profile = new JsonObject();
        String token;
        Channel channel;
        Set<Integer> friends = new LinkedHashSet<>();
        int activeGroup;
        JsonObject gps;
    }

    static class Group {
        int id;
        String number;
        String name;
        String notice;
        int master;
        List<Integer> members = new ArrayList<>();
        int micHolder;
        JsonObject trip;
    }

    public ChatServer(int port) {
        this.port = port;
        // The cities that the app's own list (assets/address.json) offers, by the same ids.
        String[][] list = {{"110100", "北京市", "北京市"}, {"310100", "上海市", "上海市"}, {"210100", "辽宁省", "沈阳市"}, {"210200", "辽宁省",
                "大连市"}, {"210300", "辽宁省", "鞍山市"}, {"440100", "广东省", "广州市"}, {"440300", "广东省", "深圳市"}, {"440600",
                "广东省", "佛山市"}, {"320100", "江苏省", "南京市"}, {"320500", "江苏省", "苏州市"}, {"320200", "江苏省", "无锡市"},
                {"510100", "四川省", "成都市"}, {"510700", "四川省", "绵阳市"}};
        for (String[] city : list) {
            cities.put(Integer.parseInt(city[0]), new String[]{city[1], city[2]});
        }
    }

    public ChatServer start() throws InterruptedException, IOException {
        boss = new NioEventLoopGroup(1);
        workers = new NioEventLoopGroup(2);
        listener = new ServerBootstrap().group(boss, workers).channel(NioServerSocketChannel.class)
                .childHandler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        ch.pipeline().addLast(new LengthFieldBasedFrameDecoder(Integer.MAX_VALUE, 0, 4, 0, 4),
                                new LengthFieldPrepender(4), new StringDecoder(StandardCharsets.UTF_8),
                                new StringEncoder(StandardCharsets.UTF_8), new Handler());
                    }
                }).bind("127.0.0.1", port).sync().channel();
        log("listening on port " + port);
        portraitServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port + 1), 0);
        portraitServer.createContext("/portrait/", exchange -> {
            byte[] image = portraits.get(exchange.getRequestURI().getPath().substring("/portrait/".length()));
            exchange.sendResponseHeaders(image == null ? 404 : 200, image == null ? -1 : image.length);
            if (image != null) {
                exchange.getResponseBody().write(image);
            }
            exchange.close();
        });
        portraitServer.start();
        return this;
    }

    public void stop() {
        if (portraitServer != null) {
            portraitServer.stop(0);
        }
        if (listener != null) {
            listener.close().syncUninterruptibly();
        }
        workers.shutdownGracefully(0, 1, java.util.concurrent.TimeUnit.SECONDS).syncUninterruptibly();
        boss.shutdownGracefully(0, 1, java.util.concurrent.TimeUnit.SECONDS).syncUninterruptibly();
        log("stopped");
    }

    /** The last SMS code sent to the phone, as the SMS gateway would deliver it. */
    public String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    private static void log(String text) {
        System.out.println("[chat server] " + text);
    }

    private class Handler extends SimpleChannelInboundHandler<String> {
        @Override
        protected void channelRead0(ChannelHandlerContext ctx, String text) throws Exception {
            JsonObject in = gson.fromJson(cipher(Cipher.DECRYPT_MODE, text), JsonObject.class);
            if (bool(in, "isPushPong")) {
                return;
            }
            int code = num(in, "code");
            JsonObject reply;
            synchronized (ChatServer.this) {
                reply = handle(code, in, ctx.channel());
            }
            if (code != 120) {
                log(code + " -> " + (reply == null ? "no reply" : num(reply, "errcode")));
            }
            if (reply != null) {
                JsonObject out = new JsonObject();
                out.addProperty("code", code);
                out.addProperty("id", str(in, "id"));
                out.addProperty("isPush", false);
                out.add("json", reply);
                send(ctx.channel(), out);
            }
        }

        @Override
        public void channelInactive(ChannelHandlerContext ctx) {
            synchronized (ChatServer.this) {
                for (User user : users.values()) {
                    if (user.channel == ctx.channel()) {
                        user.channel = null;
                        for (Group group : groups.values()) {
                            if (group.micHolder == user.id) {
                                group.micHolder = 0;
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
            log("closing a link: " + cause);
            ctx.close();
        }
    }

    private String cipher(int mode, String text) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(
                new DESKeySpec(KEY.getBytes(StandardCharsets.UTF_8))));
        if (mode == Cipher.DECRYPT_MODE) {
            return new String(cipher.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
        }
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    private void send(Channel channel, JsonObject frame) {
        if (channel == null || !channel.isActive()) {
            return;
        }
        try {
            channel.writeAndFlush(cipher(Cipher.ENCRYPT_MODE, gson.toJson(frame)));
        } catch (Exception e) {
            log("cannot send: " + e);
        }
    }

    private void push(int userId, int code, JsonElement json) {
        User user = users.get(userId);
        if (user == null || user.channel == null) {
            return;
        }
        JsonObject out = new JsonObject();
        out.addProperty("code", code);
        out.addProperty("id", "push" + pushIds.getAndIncrement());
        out.addProperty("isPush", true);
        out.addProperty("isPushPong", true);
        out.addProperty("userId", userId);
        out.add("json", json);
        send(user.channel, out);
    }

    private static JsonObject error(int errcode, String errmsg) {
        JsonObject json = new JsonObject();
        json.addProperty("errcode", errcode);
        json.addProperty("errmsg", errmsg);
        return json;
    }

    private static JsonObject ok() {
        JsonObject json = new JsonObject();
        json.addProperty("errcode", 0);
        return json;
    }

    private static boolean bool(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() && o.get(name).getAsBoolean();
    }

    private static int num(JsonObject o, String name) {
        return o != null && o.has(name) && !o.get(name).isJsonNull() && !o.get(name).getAsString().isEmpty()
                ? (int) o.get(name).getAsDouble() : 0;
    }

    private static String str(JsonObject o, String name) {
        return o != null && o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
    }

    private User byPhone(String phone) {
        for (User user : users.values()) {
            if (phone != null && phone.equals(str(user.profile, "phoneNumber"))) {
                return user;
            }
        }
        return null;
    }

    private User byField(JsonObject json, String... names) {
        for (String name : names) {
            String value = str(json, name);
            if (value == null || value.isEmpty()) {
                continue;
            }
            for (User user : users.values()) {
                if (value.equals(str(user.profile, name))) {
                    return user;
                }
            }
        }
        return null;
    }

    private boolean codeMatches(JsonObject json) {
        String phone = str(json, "phoneNumber");
        return phone != null && smsCodes.containsKey(phone) && smsCodes.get(phone).equals(str(json, "securityCode"));
    }

    private User newUser(String phone) {
        User user = new User();
        user.id = users.size() + 1;
        JsonObject p = user.profile;
        p.addProperty("userId", user.id);
        p.addProperty("userNum", String.valueOf(100000 + user.id));
        p.addProperty("phoneNumber", phone);
        p.addProperty("nickname", "车友" + (100000 + user.id));
        for (String name : new String[]{"userSex", "headPortraitNum", "vip", "age", "status", "inGroupStatus",
                "cityId", "wifiOn", "sexQq", "sexSinawb", "wxSex"}) {
            p.addProperty(name, 0);
        }
        p.addProperty("birthday", "");
        p.addProperty("province", "");
        p.addProperty("city", "");
        p.addProperty("personalizedSignature", "");
        p.addProperty("userIcon", "");
        users.put(user.id, user);
        log("new user " + user.id + " for phone " + phone);
        return user;
    }

    /**
     * Signs the user in on this link with a new token; a link signed in before hears 110, with the
     * time as a date and time and the new client's device name (未知设备 when it gave none).
     */
    private JsonObject login(User user, JsonObject request, Channel channel) {
        if (user.channel != null && user.channel != channel) {
            JsonObject remote = new JsonObject();
            remote.addProperty("loginTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
            String device = str(request, "deviceName");
            remote.addProperty("deviceName", device == null || device.isEmpty() ? "未知设备" : device);
            push(user.id, 110, remote);
        }
        user.token = UUID.randomUUID().toString();
        user.channel = channel;
        JsonObject info = user.profile.deepCopy();
        info.addProperty("token", user.token);
        info.addProperty("regLogType", str(user.profile, "password") == null ? 0 : 1);
        return info;
    }

    private JsonObject userBean(User user) {
        JsonObject bean = new JsonObject();
        for (String name : new String[]{"userId", "nickname", "userIcon", "headPortraitNum", "city", "userNum",
                "userSex", "carType", "carFactory", "wxNickname", "wxImageUrl", "nickNameQq", "iconUrlQq",
                "nickNameSinawb", "iconUrlSinawb"}) {
            if (user.profile.has(name)) {
                bean.add(name, user.profile.get(name));
            }
        }
        bean.addProperty("vin", 0);
        return bean;
    }

    private JsonObject groupBean(Group group) {
        JsonObject bean = new JsonObject();
        bean.addProperty("groupId", group.id);
        bean.addProperty("groupNumber", group.number);
        bean.addProperty("groupName", group.name);
        bean.addProperty("groupNotice", group.notice);
        bean.addProperty("groupMasterId", group.master);
        bean.addProperty("count", group.members.size());
        bean.addProperty("totalCount", group.members.size());
        bean.addProperty("inGroupCount", inGroup(group).size());
        JsonArray list = new JsonArray();
        for (int member : group.members) {
            list.add(userBean(users.get(member)));
        }
        bean.add("userList", list);
        return bean;
    }

    private List<User> inGroup(Group group) {
        List<User> online = new ArrayList<>();
        for (int member : group.members) {
            User user = users.get(member);
            if (user.channel != null && user.activeGroup == group.id) {
                online.add(user);
            }
        }
        return online;
    }

    private void pushGroup(Group group, int code, JsonElement json, int except, Iterable<Integer> to) {
        for (int member : to) {
            if (member != except) {
                push(member, code, json);
            }
        }
    }

    private List<Integer> ids(JsonObject json) {
        List<Integer> ids = new ArrayList<>();
        if (json.has("userList") && json.get("userList").isJsonArray()) {
            for (JsonElement element : json.getAsJsonArray("userList")) {
                int id = num(element.getAsJsonObject(), "userId");
                if (users.containsKey(id) && !ids.contains(id)) {
                    ids.add(id);
                }
            }
        }
        return ids;
    }

    private JsonObject handle(int code, JsonObject in, Channel channel) {
        JsonObject json = in.has("json") && in.get("json").isJsonObject() ? in.getAsJsonObject("json") : new JsonObject();
        switch (code) {
            case 120:
                return new JsonObject();
            case 121: {
                JsonObject ip = new JsonObject();
                ip.addProperty("data", ((InetSocketAddress) channel.remoteAddress()).getAddress().getHostAddress());
                return ip;
            }
            case 208: {
                JsonObject time = new JsonObject();
                time.addProperty("time", System.currentTimeMillis());
                return time;
            }
            case 513: {
                Map<String, JsonArray> byProvince = new LinkedHashMap<>();
                for (Map.Entry<Integer, String[]> city : cities.entrySet()) {
                    JsonObject bean = new JsonObject();
                    bean.addProperty("cityId", city.getKey());
                    bean.addProperty("cityName", city.getValue()[1]);
                    byProvince.computeIfAbsent(city.getValue()[0], k -> new JsonArray()).add(bean);
                }
                JsonArray provinces = new JsonArray();
                for (Map.Entry<String, JsonArray> province : byProvince.entrySet()) {
                    JsonObject bean = new JsonObject();
                    bean.addProperty("provinceName", province.getKey());
                    bean.add("citys", province.getValue());
                    provinces.add(bean);
                }
                JsonObject list = new JsonObject();
                list.add("provinceVoList", provinces);
                return list;
            }
            case 107: {
                String phone = str(json, "phoneNumber");
                if (phone == null || !phone.matches("1\\d{10}")) {
                    return error(-1, "手机号格式不正确");
                }
                String sms = String.format("%06d", random.nextInt(1000000));
                smsCodes.put(phone, sms);
                log("SMS code for " + phone + ": " + sms);
                return error(1, "验证码已发送");
            }
            case 112:
                if (!codeMatches(json)) {
                    return error(-1, "验证码错误");
                }
                smsCodes.remove(str(json, "phoneNumber"));
                verified.add(str(json, "phoneNumber"));
                return ok();
            case 113: {
                if (!codeMatches(json)) {
                    return error(-1, "验证码错误");
                }
                smsCodes.remove(str(json, "phoneNumber"));
                User user = byPhone(str(json, "phoneNumber"));
                return login(user != null ? user : newUser(str(json, "phoneNumber")), json, channel);
            }
            case 106: {
                User user = byPhone(str(json, "phoneNumber"));
                for (User each : users.values()) {
                    if (user == null && each.profile.get("userNum").getAsString().equals(str(json, "phoneNumber"))) {
                        user = each;
                    }
                }
                if (user == null || str(user.profile, "password") == null
                        || !str(user.profile, "password").equals(str(json, "password"))) {
                    return error(-1, "账号或密码错误");
                }
                return login(user, json, channel);
            }
            case 504: {
                User user = byPhone(str(json, "phoneNumber"));
                if (user == null || !verified.remove(str(json, "phoneNumber"))) {
                    return error(-1, user == null ? "该手机号未注册" : "请先验证手机号");
                }
                user.profile.addProperty("password", str(json, "password"));
                return ok();
            }
            case 116: {
                User user = byField(json, "wxId", "openIdQq", "openIdSinawb");
                if (user == null) {
                    return error(2, "未绑定手机号");
                }
                JsonObject info = login(user, json, channel);
                info.addProperty("errcode", 1);
                return info;
            }
            case 117: {
                User user = byPhone(str(json, "phoneNumber"));
                return user != null && byField(json, "wxId", "openIdQq", "openIdSinawb") == null
                        && (user.profile.has("wxId") || user.profile.has("openIdQq") || user.profile.has("openIdSinawb"))
                        ? error(-1, "该手机号已绑定其他账号") : ok();
            }
            case 118: {
                if (!codeMatches(json)) {
                    return error(-1, "验证码错误");
                }
                smsCodes.remove(str(json, "phoneNumber"));
                User user = byPhone(str(json, "phoneNumber"));
                if (user == null) {
                    user = newUser(str(json, "phoneNumber"));
                }
                for (String name : new String[]{"wxId", "wxUnionId", "wxNickname", "wxImageUrl", "openIdQq", "qqUnionId",
                        "nickNameQq", "iconUrlQq", "openIdSinawb", "nickNameSinawb", "iconUrlSinawb"}) {
                    if (str(json, name) != null) {
                        user.profile.addProperty(name, str(json, name));
                    }
                }
                return login(user, json, channel);
            }
            default:
                break;
        }
        User me = null;
        String token = in.has("token") && !in.get("token").isJsonNull() ? str(in, "token") : str(json, "token");
        for (User user : users.values()) {
            if (token != null && token.equals(user.token)) {
                me = user;
            }
        }
        if (me == null) {
            if (token != null && !token.isEmpty()) {
                JsonObject expired = new JsonObject();
                expired.addProperty("token", token);
                send(channel, pushFrame(111, expired));
            }
            return code == 410 ? null : error(-1, "请重新登录");
        }
        me.channel = channel;
        return handleSignedIn(code, json, me);
    }

    private JsonObject pushFrame(int code, JsonObject json) {
        JsonObject out = new JsonObject();
        out.addProperty("code", code);
        out.addProperty("id", "push" + pushIds.getAndIncrement());
        out.addProperty("isPush", true);
        out.add("json", json);
        return out;
    }

    private JsonObject handleSignedIn(int code, JsonObject json, User me) {
        Group group = groups.get(num(json, "groupId"));
        switch (code) {
            case 101:
                return ok();
            case 111:
                me.token = null;
                me.activeGroup = 0;
                return ok();
            case 512: {
                String old = str(me.profile, "password");
                if (old != null && !old.equals(str(json, "oldPassword"))) {
                    return error(-1, "原密码错误");
                }
                me.profile.addProperty("password", str(json, "newPassword"));
                return ok();
            }
            case 503: {
                if (json.has("userIcon")) {
                    // The portrait is kept and served over HTTP; the user's info names it by its URL.
                    String name = me.id + "-" + (portraits.size() + 1) + ".jpg";
                    portraits.put(name, Base64.getMimeDecoder().decode(str(json, "userIcon")));
                    json.addProperty("userIcon", "http://chat.server.example:" + (port + 1) + "/portrait/" + name);
                }
                for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
                    me.profile.add("wiffOn".equals(entry.getKey()) ? "wifiOn" : entry.getKey(), entry.getValue());
                }
                JsonObject icon = new JsonObject();
                icon.addProperty("userIcon", str(me.profile, "userIcon"));
                return icon;
            }
            case 502: {
                String[] city = cities.get(num(json, "cityId"));
                if (city == null) {
                    return error(-1, "城市不存在");
                }
                me.profile.addProperty("cityId", num(json, "cityId"));
                me.profile.addProperty("province", city[0]);
                me.profile.addProperty("city", city[1]);
                return ok();
            }
            case 507: {
                if (!codeMatches(json)) {
                    return error(-1, "验证码错误");
                }
                if (byPhone(str(json, "phoneNumber")) != null) {
                    return error(-1, "该手机号已被绑定");
                }
                smsCodes.remove(str(json, "phoneNumber"));
                me.profile.addProperty("phoneNumber", str(json, "phoneNumber"));
                return ok();
            }
            case 508:
            case 509:
            case 510: {
                String[][] fields = {{"wxId", "wxUnionId", "wxNickname", "wxImageUrl"},
                        {"openIdQq", "qqUnionId", "nickNameQq", "iconUrlQq"}, {"openIdSinawb", "nickNameSinawb", "iconUrlSinawb"}};
                for (String name : fields[code - 508]) {
                    me.profile.remove(name);
                }
                return ok();
            }
            case 122: {
                JsonObject sync = new JsonObject();
                JsonArray groupList = new JsonArray();
                for (Group each : groups.values()) {
                    if (each.members.contains(me.id)) {
                        groupList.add(groupBean(each));
                    }
                }
                JsonArray friends = new JsonArray();
                for (int friend : me.friends) {
                    friends.add(userBean(users.get(friend)));
                }
                JsonArray requests = new JsonArray();
                for (JsonObject apply : applies) {
                    if (num(apply, "toUserId") == me.id) {
                        requests.add(apply);
                    }
                }
                sync.add("groupList", groupList);
                sync.add("userBeanList", friends);
                sync.add("friendApplyList", requests);
                return sync;
            }
            case 206: {
                long since = json.has("time") ? json.get("time").getAsLong() : 0;
                JsonArray list = new JsonArray();
                for (JsonObject chat : chats) {
                    if (num(chat, "receiveUserId") == me.id && chat.get("createTime").getAsLong() > since) {
                        list.add(chat);
                    }
                }
                JsonObject items = new JsonObject();
                items.add("chats", list);
                JsonObject reply = new JsonObject();
                reply.add("json", items);
                return reply;
            }
            case 205: {
                int to = num(json, "receiveUserId");
                if (!me.friends.contains(to)) {
                    return error(-1, "对方不是您的好友");
                }
                JsonObject content = new JsonObject();
                for (String name : new String[]{"chatType", "chatContent", "voiceDuration", "image", "lat", "log",
                        "locationName", "locationAddress"}) {
                    if (json.has(name)) {
                        content.add(name, json.get(name));
                    }
                }
                JsonObject chat = new JsonObject();
                chat.addProperty("chatId", UUID.randomUUID().toString());
                chat.addProperty("sendUserId", me.id);
                chat.addProperty("receiveUserId", to);
                chat.addProperty("createTime", Math.max(System.currentTimeMillis(),
                        chats.isEmpty() ? 0 : chats.get(chats.size() - 1).get("createTime").getAsLong() + 1));
                chat.addProperty("localId", str(json, "localId"));
                chat.addProperty("chatJson", gson.toJson(content));
                chats.add(chat);
                push(to, 205, chat);
                JsonObject reply = new JsonObject();
                reply.add("chatId", chat.get("chatId"));
                reply.add("createTime", chat.get("createTime"));
                reply.add("localId", chat.get("localId"));
                return reply;
            }
            case 501: {
                String number = str(json, "number");
                for (User user : users.values()) {
                    if (number != null && (number.equals(str(user.profile, "userNum"))
                            || number.equals(str(user.profile, "phoneNumber")))) {
                        JsonObject bean = userBean(user);
                        bean.addProperty("myFriend", me.friends.contains(user.id));
                        return bean;
                    }
                }
                JsonObject none = new JsonObject();
                none.addProperty("userId", 0);
                return none;
            }
            case 201: {
                int to = num(json, "toUserId");
                if (!users.containsKey(to) || to == me.id) {
                    return error(-1, "用户不存在");
                }
                applies.removeIf(a -> num(a, "fromUserId") == me.id && num(a, "toUserId") == to);
                JsonObject apply = new JsonObject();
                apply.addProperty("fromUserId", me.id);
                apply.addProperty("toUserId", to);
                apply.add("nickName", me.profile.get("nickname"));
                apply.addProperty("applyContent", str(json, "context"));
                apply.add("userIcon", me.profile.get("userIcon"));
                apply.add("headPortraitNum", me.profile.get("headPortraitNum"));
                apply.add("userNum", me.profile.get("userNum"));
                apply.addProperty("createTime", System.currentTimeMillis());
                applies.add(apply);
                push(to, 201, apply);
                return ok();
            }
            case 200: {
                int from = num(json, "userFriendId");
                boolean asked = applies.removeIf(a -> num(a, "fromUserId") == from && num(a, "toUserId") == me.id);
                if (!asked) {
                    return error(-1, "没有该好友申请");
                }
                me.friends.add(from);
                users.get(from).friends.add(me.id);
                push(from, 200, userBean(me));
                return userBean(users.get(from));
            }
            case 202: {
                int friend = num(json, "userFriendId");
                if (!me.friends.remove(friend)) {
                    return error(-1, "对方不是您的好友");
                }
                users.get(friend).friends.remove(me.id);
                JsonObject gone = new JsonObject();
                gone.addProperty("userFriendId", me.id);
                push(friend, 202, gone);
                return ok();
            }
            case 413: {
                int own = 0;
                for (Group each : groups.values()) {
                    own += each.master == me.id ? 1 : 0;
                }
                return own < MAX_OWN_GROUPS ? ok() : error(-1, "最多只能创建" + MAX_OWN_GROUPS + "个车队");
            }
            case 401: {
                Group created = new Group();
                created.id = groups.isEmpty() ? 1 : groups.keySet().stream().max(Integer::compare).get() + 1;
                do {
                    created.number = String.format("%06d", random.nextInt(1000000));
                } while (byNumber(created.number) != null);
                created.name = str(json, "groupName");
                created.notice = str(json, "groupNotice");
                created.master = me.id;
                created.members.add(me.id);
                for (int id : ids(json)) {
                    if (!created.members.contains(id)) {
                        created.members.add(id);
                    }
                }
                groups.put(created.id, created);
                pushGroup(created, 401, groupBean(created), me.id, created.members);
                return groupBean(created);
            }
            case 414: {
                Group joined = byNumber(str(json, "number"));
                if (joined == null) {
                    return error(-1, "车队不存在");
                }
                if (!joined.members.contains(me.id)) {
                    joined.members.add(me.id);
                    pushGroup(joined, 414, groupBean(joined), me.id, joined.members);
                }
                return groupBean(joined);
            }
            default:
                break;
        }
        if (group == null || !group.members.contains(me.id)) {
            return code == 410 ? null : error(-1, "车队不存在");
        }
        switch (code) {
            case 405:
                return groupBean(group);
            case 407:
                me.activeGroup = group.id;
                return groupBean(group);
            case 411:
                me.activeGroup = 0;
                return ok();
            case 417: {
                JsonObject count = new JsonObject();
                count.addProperty("inGroupCount", inGroup(group).size());
                return count;
            }
            case 416: {
                JsonArray online = new JsonArray();
                for (User user : inGroup(group)) {
                    online.add(userBean(user));
                }
                JsonObject list = new JsonObject();
                list.add("data", online);
                return list;
            }
            case 400: {
                List<Integer> added = ids(json);
                added.removeAll(group.members);
                group.members.addAll(added);
                pushGroup(group, 400, groupBean(group), me.id, group.members);
                return groupBean(group);
            }
            case 404:
            case 403:
            case 402:
                if (group.master != me.id) {
                    return error(-1, "只有队长可以操作");
                }
                break;
            case 412: {
                group.members.remove((Integer) me.id);
                if (me.activeGroup == group.id) {
                    me.activeGroup = 0;
                }
                if (group.members.isEmpty()) {
                    groups.remove(group.id);
                } else {
                    if (group.master == me.id) {
                        group.master = group.members.get(0);
                    }
                    pushGroup(group, 412, groupBean(group), me.id, group.members);
                }
                return ok();
            }
            case 409: {
                if (group.micHolder != 0 && group.micHolder != me.id) {
                    return error(-1, "有人正在讲话");
                }
                group.micHolder = me.id;
                JsonObject speaker = new JsonObject();
                speaker.addProperty("userId", me.id);
                speaker.add("nickname", me.profile.get("nickname"));
                speaker.addProperty("groupId", group.id);
                speaker.add("micParam", json.get("micParam"));
                pushGroup(group, 409, speaker, me.id, group.members);
                return ok();
            }
            case 410: {
                if (group.micHolder != me.id) {
                    return null;
                }
                JsonObject frame = json.deepCopy();
                frame.addProperty("userId", me.id);
                if (num(json, "isEnd") == 1) {
                    group.micHolder = 0;
                }
                pushGroup(group, 410, frame, me.id, group.members);
                return null;
            }
            case 300: {
                me.gps = json;
                JsonArray list = new JsonArray();
                for (int member : group.members) {
                    User user = users.get(member);
                    if (user.gps != null && user.activeGroup == group.id) {
                        JsonObject po = userBean(user);
                        po.remove("vin");
                        po.addProperty("iconUrl", str(user.profile, "userIcon"));
                        po.add("log", user.gps.get("log"));
                        po.add("lat", user.gps.get("lat"));
                        po.addProperty("groupId", group.id);
                        po.addProperty("isMaster", group.master == member ? 1 : 0);
                        list.add(po);
                    }
                }
                JsonObject positions = new JsonObject();
                positions.add("data", list);
                for (User user : inGroup(group)) {
                    if (user != me) {
                        push(user.id, 300, positions);
                    }
                }
                return ok();
            }
            case 600: {
                JsonObject trip = new JsonObject();
                trip.add("nickname", me.profile.get("nickname"));
                trip.add("destination", json.get("destination"));
                trip.add("gpsPo", json.get("gpsPo"));
                JsonObject from = new JsonObject();
                from.addProperty("userId", me.id);
                from.add("nickname", me.profile.get("nickname"));
                trip.add("userVo", from);
                group.trip = trip;
                pushGroup(group, 600, trip, me.id, group.members);
                return ok();
            }
            case 601:
                return group.trip != null ? group.trip : error(-1, "暂无行程");
            default:
                return error(-1, "unknown code " + code);
        }
        // the owner's changes
        if (code == 404) {
            if (str(json, "groupName") != null) {
                group.name = str(json, "groupName");
            }
            if (str(json, "groupNotice") != null) {
                group.notice = str(json, "groupNotice");
            }
            return ok();
        }
        if (code == 403) {
            List<Integer> removed = ids(json);
            removed.remove((Integer) me.id);
            group.members.removeAll(removed);
            JsonObject bean = groupBean(group);
            Set<Integer> told = new HashSet<>(group.members);
            told.addAll(removed);
            for (int id : removed) {
                if (users.get(id).activeGroup == group.id) {
                    users.get(id).activeGroup = 0;
                }
            }
            pushGroup(group, 403, bean, me.id, told);
            return bean;
        }
        groups.remove(group.id);
        JsonObject bean = groupBean(group);
        bean.add("userList", new JsonArray());
        for (int id : group.members) {
            if (users.get(id).activeGroup == group.id) {
                users.get(id).activeGroup = 0;
            }
        }
        pushGroup(group, 402, bean, me.id, group.members);
        return ok();
    }

    private Group byNumber(String number) {
        for (Group group : groups.values()) {
            if (group.number.equals(number)) {
                return group;
            }
        }
        return null;
    }

    /** Runs the stand-in on its own: java chatserver.ChatServer [port]. */
    public static void main(String[] args) throws Exception {
        new ChatServer(args.length > 0 ? Integer.parseInt(args[0]) : 9990).start().listener.closeFuture().sync();
    }
}
