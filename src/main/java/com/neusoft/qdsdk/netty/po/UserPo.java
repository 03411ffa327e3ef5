/*
 * Represents a user entry together with the errcode and errmsg result fields it inherits from
 * BaseBean, so one object can carry both a user's data and an error outcome. The kind field
 * classifies the entry against the USER, FRIEND and STRANGER constants, and userFriendId sits
 * alongside userId. Identity rests on userId alone: equals compares userId against any UserPo and
 * hashCode returns it, so hash-based sets and maps keep one entry per id. The constructors fill
 * growing subsets of fields and leave the rest null, 0 or false.
 */
package com.neusoft.qdsdk.netty.po;

import com.neusoft.qdsdk.netty.BaseBean;

public class UserPo extends BaseBean {
    private String hostFactory;//主机产商
    private int kind;//1[用户] 2[好友] 3[陌生人]


    /**
     * type=1   用户
     * type=2   好友
     * type=3   陌生人
     */
    public static final int USER = 1;
    public static final int FRIEND = 2;
    public static final int STRANGER = 3;

    private int userId;
    private int userFriendId;
    private String nickname;//昵称
    private String province;
    private String city;
    private String carType;//机型（车的类型）
    private String carFactory;//车厂
    private String pwd;
    private String pdid;
    private String vin;//车架号
    /**
     * transient keeps this field out of Java serialization; toString also leaves it out, unlike
     * vin.
     */
    private transient String vinToken;
    private int inGroupStatus;
    private String number;//手机号码

    /**
     * The explicit false matches the language default. The accessors isCheck and setCheck expose
     * it as a bean property named check.
     */
    private boolean isCheck = false;

    private String userNum;

    private int headPortraitNum;//图像编号
    private int userSex;
    private int cityId;

    /**
     * Leaves every field at its default, so userId is 0 and, through equals, the object equals any
     * other UserPo whose id is 0.
     */
    public UserPo() {

    }

    /**
     * Sets only the id. Because equals and hashCode read nothing else, new UserPo(7) equals a
     * fully populated UserPo with id 7 and can serve as a lookup key for it.
     */
    public UserPo(int userId) {
        this.userId = userId;
    }

    /**
     * Leaves headPortraitNum at 0 and province, vin, number, kind and every other unlisted field
     * at its default.
     */
    public UserPo(int userId, String nickname, String city, String carType, String carFactory, String pwd, String pdid) {
        this.userId = userId;
        this.nickname = nickname;
        this.city = city;
        this.carType = carType;
        this.carFactory = carFactory;
        this.pwd = pwd;
        this.pdid = pdid;
    }

    /**
     * Same as the seven-argument constructor, but it also sets headPortraitNum instead of leaving
     * it 0.
     */
    public UserPo(int userId, String nickname, String city, String carType, String carFactory, String pwd, String pdid, int headPortraitNum) {
        this.userId = userId;
        this.nickname = nickname;
        this.city = city;
        this.carType = carType;
        this.carFactory = carFactory;
        this.pwd = pwd;
        this.pdid = pdid;
        this.headPortraitNum = headPortraitNum;
    }


    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }


    public String getHostFactory() {
        return hostFactory;
    }

    public void setHostFactory(String hostFactory) {
        this.hostFactory = hostFactory;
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


    public String getUserNum() {
        return userNum;
    }

    public void setUserNum(String userNum) {
        this.userNum = userNum;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }


    /**
     * Overrides the BaseBean accessor and reads the errcode field it inherits.
     */
    @Override
    public int getErrcode() {
        return errcode;
    }

    /**
     * Writes straight to the inherited field, which BaseBean must make visible to subclasses for
     * this to compile.
     */
    @Override
    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    /**
     * Overrides the BaseBean accessor and reads the errmsg field it inherits.
     */
    @Override
    public String getErrmsg() {
        return errmsg;
    }

    @Override
    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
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

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getPdid() {
        return pdid;
    }

    public void setPdid(String pdid) {
        this.pdid = pdid;
    }

    public int getInGroupStatus() {
        return inGroupStatus;
    }

    public void setInGroupStatus(int inGroupStatus) {
        this.inGroupStatus = inGroupStatus;
    }

    /**
     * Any UserPo, including an instance of a subclass, matches on userId alone, so two entries
     * with id 5 are equal even if their nicknames differ. For objects of other types the decision
     * goes to the superclass equals.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof UserPo) {
            return userId == ((UserPo) obj).getUserId();
        }
        return super.equals(obj);
    }

    /**
     * Returns userId directly, consistent with equals: equal ids give equal hashes, for example id
     * 42 hashes to 42.
     */
    @Override
    public int hashCode() {
        return userId;
    }

    /**
     * Includes the inherited errcode and errmsg, and vin, but not vinToken. Null strings print as
     * 'null'.
     */
    @Override
    public String toString() {
        return "UserPo{" +
                "hostFactory='" + hostFactory + '\'' +
                ", kind=" + kind +
                ", userId=" + userId +
                ", userFriendId=" + userFriendId +
                ", nickname='" + nickname + '\'' +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", carType='" + carType + '\'' +
                ", carFactory='" + carFactory + '\'' +
                ", pwd='" + pwd + '\'' +
                ", pdid='" + pdid + '\'' +
                ", vin='" + vin + '\'' +
                ", inGroupStatus=" + inGroupStatus +
                ", number='" + number + '\'' +
                ", isCheck=" + isCheck +
                ", errcode=" + errcode +
                ", errmsg='" + errmsg + '\'' +
                ", userNum='" + userNum + '\'' +
                ", headPortraitNum=" + headPortraitNum +
                ", userSex=" + userSex +
                ", cityId=" + cityId +
                '}';
    }

    public int getUserFriendId() {
        return userFriendId;
    }

    public void setUserFriendId(int userFriendId) {
        this.userFriendId = userFriendId;
    }

    public int getKind() {
        return kind;
    }

    /**
     * Stores any int without checking it against USER, FRIEND or STRANGER.
     */
    public void setKind(int kind) {
        this.kind = kind;
    }
}
