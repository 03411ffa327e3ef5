/*
 * Holds the message envelope exchanged with the server as Gson JSON: a numeric code for the
 * operation, a loosely typed json payload, a string id that pairs a request with its reply, and
 * flags for pushes and their receipts, plus user, version, device and token fields. Equality and
 * hashing use only the id. This lets ClientHandler key its request map by bean and find entries
 * with build(id).
 */
package com.neusoft.qdsdk.netty.client;

import com.neusoft.qdsdk.netty.client.time.NettyTimer;

import java.io.Serializable;

public class NettyBean implements Serializable {
    private static final long serialVersionUID = -6476847534804324L;
    private Integer code = 0;
    /**
     * Declared as Object, so Gson reads it back as maps, lists or primitives; BaseAbstractCallback
     * converts it to the expected type.
     */
    private Object json;
    private String id;
    /**
     * Transient, so Java serialization and Gson's default settings both skip it.
     */
    private transient String encode;
    //是否为推送消息
    private boolean isPush;
    //推送通知的回执
    private boolean isPushPong;
    //user ID
    private int userId;
    //接口版本号
    private int appt;
    //设备号
    private String imei;
    //认证token
    private String token;


    /**
     * Defaults to NettyTimer.TIME_SIZE and is printed by toString.
     */
    protected int outTime = NettyTimer.TIME_SIZE;

    public NettyBean() {

    }

    public NettyBean(Integer code, Object json, String id) {
        this.code = code;
        this.json = json;
        this.id = id;
    }

    public int getAppt() {
        return appt;
    }

    public void setAppt(int appt) {
        this.appt = appt;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public Object getJson() {
        return json;
    }

    public void setJson(Object json) {
        this.json = json;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public boolean isPush() {
        return isPush;
    }

    public void setPush(boolean push) {
        isPush = push;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this)
            return true;
        if (obj instanceof NettyBean) {
            NettyBean nettyBean = (NettyBean) obj;
            if (id != null) {
                if (nettyBean.getId().equals(id)) {
                    return true;
                }
            }
            return false;
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        if (id != null) {
            return id.hashCode();
        }
        return super.hashCode();
    }

    /**
     * Creates a bean carrying only an id, as used for heartbeats, push receipts and lookups by id.
     */
    public static NettyBean build(String id) {
        NettyBean nettyBean = new NettyBean();
        nettyBean.id = id;
        return nettyBean;
    }

    public String getEncode() {
        return encode;
    }

    public void setEncode(String encode) {
        this.encode = encode;
    }

    public boolean isPushPong() {
        return isPushPong;
    }

    public void setPushPong(boolean pushPong) {
        isPushPong = pushPong;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        return "NettyBean [code=" + code + ", json=" + json + ", id=" + id + ", isPush=" + isPush + ", userId="
                + userId + ", outTime=" + outTime + ", isPushPong=" + isPushPong + ", token=" + token + "]";
    }
}
