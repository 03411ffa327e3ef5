/*
 * Carries one user's account profile as a BaseBean subtype: the account's own data, a device id,
 * and separate nickname, icon, sex and address fields for WeChat, QQ and Sina Weibo logins, plus
 * status and token. Every String field except token starts as an empty string, and every int
 * starts at 0. A fresh instance therefore returns "" or 0 from its getters, not null, until a
 * setter passes null. The accessors are plain reads and writes with no checks. A few accessors use
 * names that differ from their field, and toString prints all fields but token.
 */
package com.neusoft.qdsdk.netty.vo;

import com.neusoft.qdsdk.netty.BaseBean;

public class QdriveUserVo extends BaseBean {
    /**
     * A plain int, so an unset id reads as 0 rather than null.
     */
    private int userId; // ########用户ID
    /**
     * Starts empty rather than null, like the other String fields, so methods such as isEmpty or
     * equals can be called on it before any setter runs.
     */
    private String imei = ""; // ##########设备ID

    // ##############第三方登陆信息
    private String wxId = ""; // ##############微信登陆信息
    private String wxImageUrl = ""; // ############微信登录3方icon
    private String wxNickname = ""; // ###########微信登录3方昵称
    /**
     * A plain int with no range check in setSex; the sex values for each login source (wxSex,
     * sexQq, sexSinawb) are kept apart from it.
     */
    private int userSex = 0; // ################用户性别
    private String address = ""; // ################用户地址
    private int vip = 0; // ############是否是vip
    /**
     * Separate from carType: getFactory and setFactory use this field, while getFactoryType and
     * setFactoryType use carType.
     */
    private String factory = "";// 车型

    /**
     * Kept as text; nothing in this class parses or formats it.
     */
    private String createTime = "";
    private int age = 0;

    // ############个人信息
    private String phoneNumber = ""; // ###################用户手机号
    private String personalizedSignature = ""; // ############用户个人签名
    private String carType = ""; // ###################用户账号登陆的车品牌
    private String password = ""; // ################账号的密码
    private String nickname = ""; // ################账号nickName
    private String userIcon = ""; // ################用户头像
    private String birthday = ""; // ################用户生日

    // ##################QQ信息
    private String openIdQq = ""; // ####################QQ openid
    private String nickNameQq = ""; // ##################QQ账号nickName
    private int sexQq = 0; // #######################QQ账号注册Sex
    private String iconUrlQq = ""; // ################QQ Icon

    // ###################新浪微博信息
    private String openIdSinawb = ""; // #################新浪微博id
    private String nickNameSinawb = "";// ##################新浪微博nickName
    private int sexSinawb = 0; // ##################新浪微博Sex
    private String iconUrlSinawb = "";// ###############新浪微博icon

    // ###################性别地址
    private int wxSex = 0; // ######################微信登陆Sex
    private String wxAddress = "";// ################微信账号address
    private String addressQq = "";// ################QQ账号address
    private String addressSinawb = "";// ##############新浪微博address

    /**
     * An int defaulting to 0; setStatus stores any value without checking it.
     */
    private int status = 0;// ####################账号状态
    
    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    /**
     * wxId, wxImageUrl and wxNickname, with wxSex and wxAddress further down, make up the WeChat
     * set. The QQ and Sina Weibo sets mirror it with openId, nickname, sex, icon and address
     * fields.
     */
    public String getWxId() {
        return wxId;
    }

    public void setWxId(String wxId) {
        this.wxId = wxId;
    }

    public String getWxImageUrl() {
        return wxImageUrl;
    }

    public void setWxImageUrl(String wxImageUrl) {
        this.wxImageUrl = wxImageUrl;
    }

    public String getWxNickname() {
        return wxNickname;
    }

    public void setWxNickname(String wxNickname) {
        this.wxNickname = wxNickname;
    }

    public int getUserSex() {
        return userSex;
    }

    /**
     * Stores into userSex; the matching read is getUserSex, not getSex.
     */
    public void setSex(int userSex) {
        this.userSex = userSex;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public String getFactory() {
        return factory;
    }

    public void setFactory(String factory) {
        this.factory = factory;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPersonalizedSignature() {
        return personalizedSignature;
    }

    public void setPersonalizedSignature(String personalizedSignature) {
        this.personalizedSignature = personalizedSignature;
    }

    /**
     * Reads carType, not factory, so setFactory has no effect on what this returns.
     */
    public String getFactoryType() {
        return carType;
    }

    /**
     * Writes carType; the factory field is left unchanged.
     */
    public void setFactoryType(String carType) {
        this.carType = carType;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getOpenIdQq() {
        return openIdQq;
    }

    public void setOpenIdQq(String openIdQq) {
        this.openIdQq = openIdQq;
    }

    public String getNickNameQq() {
        return nickNameQq;
    }

    public void setNickNameQq(String nickNameQq) {
        this.nickNameQq = nickNameQq;
    }

    public int getSexQq() {
        return sexQq;
    }

    public void setSexQq(int sexQq) {
        this.sexQq = sexQq;
    }

    public String getIconUrlQq() {
        return iconUrlQq;
    }

    public void setIconUrlQq(String iconUrlQq) {
        this.iconUrlQq = iconUrlQq;
    }

    public String getOpenIdSinawb() {
        return openIdSinawb;
    }

    public void setOpenIdSinawb(String openIdSinawb) {
        this.openIdSinawb = openIdSinawb;
    }

    public String getNickNameSinawb() {
        return nickNameSinawb;
    }

    public void setNickNameSinawb(String nickNameSinawb) {
        this.nickNameSinawb = nickNameSinawb;
    }

    public int getSexSinawb() {
        return sexSinawb;
    }

    public void setSexSinawb(int sexSinawb) {
        this.sexSinawb = sexSinawb;
    }

    public String getIconUrlSinawb() {
        return iconUrlSinawb;
    }

    public void setIconUrlSinawb(String iconUrlSinawb) {
        this.iconUrlSinawb = iconUrlSinawb;
    }

    public int getWxSex() {
        return wxSex;
    }

    public void setWxSex(int wxSex) {
        this.wxSex = wxSex;
    }

    public String getWxAddress() {
        return wxAddress;
    }

    public void setWxAddress(String wxAddress) {
        this.wxAddress = wxAddress;
    }

    public String getAddressQq() {
        return addressQq;
    }

    public void setAddressQq(String addressQq) {
        this.addressQq = addressQq;
    }

    public String getAddressSinawb() {
        return addressSinawb;
    }

    public void setAddressSinawb(String addressSinawb) {
        this.addressSinawb = addressSinawb;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * token has no initializer, so this returns null until setToken runs, unlike the other String
     * getters in this class.
     */
    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Declared after its accessors, which Java allows. It is the only String field without an
     * empty-string default.
     */
    private String token;

    /**
     * Lists every field in declaration order except token, with String values in quotes. An empty
     * default prints as '', and a null passed to a setter prints as null.
     */
    @Override
    public String toString() {
        return "QdriveUserVo{" +
                "userId=" + userId +
                ", imei='" + imei + '\'' +
                ", wxId='" + wxId + '\'' +
                ", wxImageUrl='" + wxImageUrl + '\'' +
                ", wxNickname='" + wxNickname + '\'' +
                ", userSex=" + userSex +
                ", address='" + address + '\'' +
                ", vip=" + vip +
                ", factory='" + factory + '\'' +
                ", createTime='" + createTime + '\'' +
                ", age=" + age +
                ", phoneNumber='" + phoneNumber + '\'' +
                ", personalizedSignature='" + personalizedSignature + '\'' +
                ", carType='" + carType + '\'' +
                ", password='" + password + '\'' +
                ", nickname='" + nickname + '\'' +
                ", userIcon='" + userIcon + '\'' +
                ", birthday='" + birthday + '\'' +
                ", openIdQq='" + openIdQq + '\'' +
                ", nickNameQq='" + nickNameQq + '\'' +
                ", sexQq=" + sexQq +
                ", iconUrlQq='" + iconUrlQq + '\'' +
                ", openIdSinawb='" + openIdSinawb + '\'' +
                ", nickNameSinawb='" + nickNameSinawb + '\'' +
                ", sexSinawb=" + sexSinawb +
                ", iconUrlSinawb='" + iconUrlSinawb + '\'' +
                ", wxSex=" + wxSex +
                ", wxAddress='" + wxAddress + '\'' +
                ", addressQq='" + addressQq + '\'' +
                ", addressSinawb='" + addressSinawb + '\'' +
                ", status=" + status +
                '}';
    }
}
