/*
 * Carries a user record extended with session and vehicle data: a token, car factory and type, a
 * user number, city and province, vin values, group and head-portrait counters and a friend flag.
 * These sit on top of the same profile and third-party identity fields as the WeiXin login data.
 * It extends BaseBean and adds no behaviour beyond field access and toString, so it is filled by
 * setters and read by getters with no checks or derived values. userId is a nullable Integer,
 * while the other numeric fields are primitives that default to 0 or false.
 */
package com.neusoft.qdsdk.netty.vo;

import com.neusoft.qdsdk.netty.BaseBean;

public class CommonQdriveUserVo extends BaseBean {

    /**
     * Plain String with no expiry or format handling here. It is stored and returned exactly as
     * set, and toString prints it first.
     */
    private String token;

    /**
     * Boxed Integer, so an unset id is null, and auto-unboxing getUserId() into an int throws
     * NullPointerException in that case.
     */
    private Integer userId;
    private String carFactory;
    /**
     * Shared by two accessor pairs, getCarType/setCarType and getFactoryType/setFactoryType, so a
     * write through either pair is visible through both. For example, setFactoryType("A") makes
     * getCarType() return "A".
     */
    private String carType;
    /**
     * Kept as a String, so leading zeros or non-digit characters stay exactly as given.
     */
    private String userNum;
    private String imei;
    private String wxId;
    private String wxImageUrl;
    private String wxNickname;
    private int userSex;
    private String address;
    private int vip;
    private String factory;
    private String createTime;
    private int age;
    private String phoneNumber;
    private String personalizedSignature;
    /**
     * Independent of the pwd field further down; setting one leaves the other as it was.
     */
    private String password;
    private String nickname;
    /**
     * Kept apart from wxImageUrl, iconUrlQq and iconUrlSinawb. No getter falls back from one
     * picture field to another, so an unset userIcon stays unset even when a third-party icon is
     * present.
     */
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
     * Primitive int defaulting to 0; this class gives its values no meaning.
     */
    private int status;

    private String city;

    private String pwd;

    private String vin;

    /**
     * Stored as given and not computed from vin here, so setting vin leaves vinMd5 unchanged.
     */
    private String vinMd5;

    /**
     * Likewise set only by its own setter; nothing in this class computes it.
     */
    private String pdidMd5;

    /**
     * Int with no defined range in this class. When unset it reads 0, the same as headPortraitNum
     * and cityId.
     */
    private int inGroupStatus;

    private int headPortraitNum;

    private String province;

    /**
     * Stored independently of the city and province strings; nothing keeps the id and the names
     * consistent.
     */
    private int cityId;

    /**
     * Independent of factory and carFactory. Each of the three factory-named fields has its own
     * setter, and none is derived from another.
     */
    private String hostFactory;
    //true:已是好友 false:非好友
    private boolean isMyFriend;

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getCarFactory() {
        return carFactory;
    }

    public void setCarFactory(String carFactory) {
        this.carFactory = carFactory;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getUserNum() {
        return userNum;
    }

    public void setUserNum(String userNum) {
        this.userNum = userNum;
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
     * Unlike the login record, this class has a matching setUserSex, so userSex is an ordinary
     * read-write property here.
     */
    public void setUserSex(int userSex) {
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
     * Alias for getCarType: both return carType. factory is a different field, read by getFactory.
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

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getVinMd5() {
        return vinMd5;
    }

    public void setVinMd5(String vinMd5) {
        this.vinMd5 = vinMd5;
    }

    public String getPdidMd5() {
        return pdidMd5;
    }

    public void setPdidMd5(String pdidMd5) {
        this.pdidMd5 = pdidMd5;
    }

    public int getInGroupStatus() {
        return inGroupStatus;
    }

    public void setInGroupStatus(int inGroupStatus) {
        this.inGroupStatus = inGroupStatus;
    }

    public int getHeadPortraitNum() {
        return headPortraitNum;
    }

    public void setHeadPortraitNum(int headPortraitNum) {
        this.headPortraitNum = headPortraitNum;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getHostFactory() {
        return hostFactory;
    }

    public void setHostFactory(String hostFactory) {
        this.hostFactory = hostFactory;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean isMyFriend() {
        return isMyFriend;
    }

    public void setMyFriend(boolean myFriend) {
        isMyFriend = myFriend;
    }

    @Override
    public String toString() {
        // Builds a single-line dump of most fields. carType appears twice, first labelled
        // car_types and again as carType; nickname and userSex are each printed twice; isMyFriend
        // is not printed. A null userId prints as userId=null without quotes, while a null String
        // prints inside quotes, e.g. city='null'.
        return "CommonQdriveUserVo{" +
                "token='" + token + '\'' +
                ", userId=" + userId +
                ", carFactory='" + carFactory + '\'' +
                ", car_types='" + carType + '\'' +
                ", userNum='" + userNum + '\'' +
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
                ", nickname='" + nickname + '\'' +
                ", city='" + city + '\'' +
                ", pwd='" + pwd + '\'' +
                ", vin='" + vin + '\'' +
                ", vinMd5='" + vinMd5 + '\'' +
                ", pdidMd5='" + pdidMd5 + '\'' +
                ", inGroupStatus=" + inGroupStatus +
                ", userSex=" + userSex +
                ", headPortraitNum=" + headPortraitNum +
                ", province='" + province + '\'' +
                ", cityId=" + cityId +
                ", hostFactory='" + hostFactory + '\'' +
                '}';
    }
}
