/*
 * Holds one user's account and profile data as plain mutable fields: a device imei, a WeChat
 * identity and profile, parallel QQ and sinawb identity fields (openid, name, sex, icon, address),
 * and shared profile data such as phone, age, birthday and status. Callers fill it through the
 * setters and read it back through the getters. No method validates, converts or links fields, so
 * any combination of values, including nulls, is accepted. Numeric fields are primitive ints, so a
 * value never set reads back as 0 rather than null, and toString renders every field for logging.
 */
package com.neusoft.qdsdk.netty.po;

public class WeiXinLoginRegistPo {

    /**
     * Primitive int, so an unset user id reads as 0, and code that tests for a missing id cannot
     * tell 0 apart from never-set.
     */
    private int userId;

    private String imei;

    private String wxId;

    private String wxImageUrl;

    private String wxNickname;

    /**
     * Written only through setSex, since there is no setUserSex. Under JavaBeans naming, the pair
     * getUserSex/setSex yields two properties backed by this one field: a read-only userSex and a
     * write-only sex.
     */
    private int userSex;

    private String address;

    private int vip;

    private String factory;

    /**
     * Stored as a String with no parsing or format check, like birthday, so any ordering or date
     * arithmetic must be done by the caller.
     */
    private String createTime;

    private int age;

    private String phoneNumber;

    private String personalizedSignature;

    /**
     * Reached only through getFactoryType and setFactoryType, since this class has no getCarType.
     * A tool that maps by accessor names sees this value as factoryType, while field-based mapping
     * and toString call it carType.
     */
    private String carType;

    private String password;

    private String nickname;

    private String userIcon;
    //生日
    private String birthday;
    // qq openid
    private String openIdQq;
    // qq名称
    private String nickNameQq;
    // qq性别
    private int sexQq;
    //qq头像
    private String iconUrlQq;
    //sinawb openid
    private String openIdSinawb;
    // sinawb名称
    private String nickNameSinawb;
    // sinawb性别
    private int sexSinawb;
    //sinawb头像
    private String iconUrlSinawb;
    // 微信性别
    private int wxSex;
    //微信地址
    private String wxAddress;
    //qq地址
    private String addressQq;
    //sinawb地址
    private String addressSinawb;

    /**
     * Int with no defined set of values in this class, so an unset status reads 0.
     */
    private int status;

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
     * Assigns userSex despite its name, so getUserSex returns what was passed here; for example,
     * setSex(1) makes getUserSex() return 1.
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
     * Returns carType, not factory. getFactory reads the separate factory field, so
     * setFactoryType("X") leaves getFactory unchanged.
     */
    public String getFactoryType() {
        return carType;
    }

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

    /**
     * Each identity source keeps its own sex value (wxSex, sexQq, sexSinawb) alongside userSex.
     * Nothing here copies one into another, so they can differ.
     */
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

    @Override
    public String toString() {
        // Concatenates every field in declaration order. String values are wrapped in single
        // quotes and ints are not, and a null String appears as the text null inside the quotes,
        // e.g. imei='null'. carType is printed under its field name even though its accessors call
        // it factoryType.
        return "WeiXinLoginRegistPo{" +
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
