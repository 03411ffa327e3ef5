/*
 * Stores a complete user profile as a mutable record. It holds local account data such as phone,
 * password, nickname and birthday, then separate WeChat, QQ and Sina Weibo groups, each with an
 * id, nickname, sex, icon and address. Each getter returns its field and each setter assigns it,
 * with no checks, copying or coupling between fields. Unset strings stay null and unset ints stay
 * 0. No equals or hashCode is declared, so equality falls back to Object identity.
 */
package com.neusoft.qdsdk.netty.po;

public class SinawbLoginRegistPo {
    /**
     * Because this is an int, a record never holds a missing id: unset and zero both read back as
     * 0.
     */
    private int userId;
    private String  imei;//手机imei
    private String  wxId;//开发平台唯一标识
    private String  wxImageUrl;//用户头像路径
    private String  wxNickname;//用户昵称
    private int userSex;//性别
    private String address;//地址
    private int vip;//0：普通用户;1:vip用户
    private String factory;//工厂
    /**
     * createTime and birthday are free-form strings; no format is parsed or enforced here, so
     * callers must agree on the layout among themselves.
     */
    private String createTime;//创建时间
    private int age;//年龄
    private String phoneNumber;//手机号
    private String personalizedSignature;//个人签名
    private String carType;//机型（车厂）
    private String password;//密码
    private String nickname;//昵称
    private String userIcon;//用户头像
    private String birthday;//用户生日

    /**
     * Each third-party group is independent of the others and of the top-level nickname, userSex
     * and address. Writing one never updates another.
     */
    private String openIdQq;// QQ开发平台唯一标识ID
    private String nickNameQq;//QQ用户昵称
    private int sexQq;//QQ 联合登陆 性别
    private String iconUrlQq;//QQ登陆的用户头像

    private String openIdSinawb;//新浪 开发平台唯一标识ID
    private String nickNameSinawb;//新浪用户昵称
    private int sexSinawb;//新浪登陆用户性别
    private String iconUrlSinawb;//新浪登陆的用户头像


    /**
     * wxSex and wxAddress belong with wxId, wxNickname and wxImageUrl even though they are
     * declared apart from them, and they are set through their own accessors.
     */
    private int wxSex;//微信登陆用户性别
    private String wxAddress;//微信登陆用户地址

    private String addressQq;// QQ登陆的用户地址
    private String addressSinawb;//新浪登陆的用户地址
    /**
     * Any int is accepted here; this class defines no status values.
     */
    private int status;//用户状态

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
     * The setter is named setSex but writes userSex, which getUserSex reads. JavaBeans-style
     * introspection therefore reports two properties, a write-only sex and a read-only userSex.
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
     * The carType field can be reached only through accessors named factoryType. Code that maps by
     * property name must use factoryType, while toString still prints the value as carType.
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
     * The output begins with the label WeiXinLoginRegistPo rather than this class's own name, so
     * log lines for these objects appear under that label. After the label, every field follows in
     * declaration order, with null strings shown as 'null'.
     */
    @Override
    public String toString() {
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
