/*
 * Carries one user's details and an attached MicParamPo, with identity resting on userId alone.
 * equals and hashCode both use only userId and ignore every other field, so two instances with the
 * same id are interchangeable in hash-based collections even if their nicknames differ. Instances
 * come from the no-arg constructor, the id-only constructor, build or the six-argument
 * constructor, and are then filled through setters without any validation.
 */
package com.neusoft.qdsdk.netty.vo;

import com.neusoft.qdsdk.netty.BaseBean;
import com.neusoft.qdsdk.netty.po.MicParamPo;

public class UserVo extends BaseBean {

    private String token;      //用户token
    /**
     * Primitive int, so an instance from the no-arg constructor has id 0 and equals any other
     * UserVo whose id is also 0.
     */
    private int userId;        //用户id
    private String nickname;   //用户昵称
    private String city;       //城市
    private String province;   //省份
    private String carType;    //车型
    private String carFactory; //车厂
    private String vin;        //vin
    private String userNum;    //用户账号

    private int userSex;       //用户性别
    private int headPortraitNum;  //头像编号
    private boolean isMyFriend;   //是否好友

    private String hostFactory;   //车主的品牌
    private MicParamPo  micParam;    //麦克风参数信息


    /**
     * No constructor sets groupId, so it stays 0 until setGroupId is called.
     */
    private int groupId;
    private String userIcon;//头像


    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getHostFactory() {
        return hostFactory;
    }

    public void setHostFactory(String hostFactory) {
        this.hostFactory = hostFactory;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public int getHeadPortraitNum() {
        return headPortraitNum;
    }

    public void setHeadPortraitNum(int headPortraitNum) {
        this.headPortraitNum = headPortraitNum;
    }

    public int getUserSex() {
        return userSex;
    }

    public void setUserSex(int userSex) {
        this.userSex = userSex;
    }

    public UserVo(int userId) {
        this.userId = userId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getCarFactory() {
        return carFactory;
    }

    public void setCarFactory(String carFactory) {
        this.carFactory = carFactory;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    /**
     * Sets six fields and leaves the rest at their defaults. token, province, userNum,
     * hostFactory, micParam and userIcon stay null; userSex, headPortraitNum and groupId stay 0;
     * isMyFriend stays false.
     */
    public UserVo(int userId, String nickname, String city, String carType, String carFactory, String vin) {
        this.userId = userId;
        this.nickname = nickname;
        this.city = city;
        this.carType = carType;
        this.carFactory = carFactory;
        this.vin = vin;
    }
    public UserVo() { }

    public String getUserNum() {
        return userNum;
    }

    public void setUserNum(String userNum) {
        this.userNum = userNum;
    }

    public boolean isMyFriend() {
        return isMyFriend;
    }

    public void setMyFriend(boolean myFriend) {
        isMyFriend = myFriend;
    }


    @Override
    public boolean equals(Object o) {
        // Any UserVo with the same userId counts as equal, whatever its other fields hold.
        // Anything else, including null, falls through to the superclass equals.
        if(o instanceof UserVo){
            return userId == ((UserVo)o).getUserId();
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        // Returns the id itself, which keeps hashCode consistent with equals. Two UserVo objects
        // with userId 42 both hash to 42, and a HashSet keeps only one of them.
        return userId;
    }

    /** 麦参数 */
    public MicParamPo getMicParam() {
        return micParam;
    }

    public void setMicParam(MicParamPo micParam) {
        this.micParam = micParam;
    }

    /** 用户token */
    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }


    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    @Override
    public String toString() {
        // Prints micParam through its own toString, or null when it is unset.
        return "UserVo{" +
                "token='" + token + '\'' +
                ", userId=" + userId +
                ", nickname='" + nickname + '\'' +
                ", city='" + city + '\'' +
                ", province='" + province + '\'' +
                ", carType='" + carType + '\'' +
                ", carFactory='" + carFactory + '\'' +
                ", vin='" + vin + '\'' +
                ", userNum='" + userNum + '\'' +
                ", userSex=" + userSex +
                ", headPortraitNum=" + headPortraitNum +
                ", isMyFriend=" + isMyFriend +
                ", hostFactory='" + hostFactory + '\'' +
                ", micParam=" + micParam +
                ", groupId=" + groupId +
                ", userIcon='" + userIcon + '\'' +
                '}';
    }

    /**
     * Shortcut for the id-only constructor. The result equals any stored UserVo with that id, so
     * it can serve as a lookup key in lists or sets.
     */
    public static UserVo build(int userId){
        return new UserVo(userId);
    }
}
