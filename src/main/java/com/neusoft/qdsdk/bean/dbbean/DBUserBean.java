/*
 * Describes a user profile both as a LitePal table row and as an in-memory object. Fields
 * annotated with ignore = true get no column: they live only in memory and come back as defaults
 * after a reload. Subclasses reuse the protected fields in their copy constructors. Equality rests
 * on userId alone, so a bean can be matched against an Integer id, another bean or a UserInfo.
 */
package com.neusoft.qdsdk.bean.dbbean;

import com.neusoft.qdsdk.bean.locationbean.UserInfo;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public class DBUserBean extends LitePalSupport {

    //车型
    protected String carType;
    //车辆厂商
    protected String carFactory;
    /**
     * unique = true makes LitePal declare a unique column, so two saved rows cannot share a userId
     * in this table.
     */
    @Column(ignore = false, unique = true)
    protected int userId;
    //昵称
    protected String nickname;
    //车友类型
    protected String userType;
    //入群时间
    protected String inGroupTime;
    //车友头像
    protected String userIcon;
    //车友头像号码
    protected int headPortraitNum;
    //城市
    protected String city;
    //电话号码
    protected String userNum;
    //性别
    protected int userSex;
    //vin
    protected int vin;
    //是否被选中
    @Column(ignore = true)
    protected boolean isChoose;
    //是否在线
    @Column(ignore = true)
    protected boolean isOnLine;
    /**
     * Like isChoose and isOnLine above, this flag gets no column and is not saved.
     */
    @Column(ignore = true)
    protected boolean isMaster; //是否是群主
    /**
     * Unannotated, so provinceName and cityName are persisted; being private, the subclass copy
     * constructors cannot set them directly and leave them null.
     */
    private String provinceName;
    private String cityName;
    /**
     * Not persisted; it defaults to 0 after a reload.
     */
    @Column(ignore = true)
    protected long last_message_createTime;       //会话最新消息的时间
    @Column(ignore = true)
    protected String applyContent; //申请内容
    /**
     * Not persisted, so a bean loaded from the database always reports false until set.
     */
    @Column(ignore = true)
    protected boolean isRead = false; //是否已读
    @Column(ignore = true)
    protected int editGroupType;//编辑群组类型
    /**
     * Not persisted, like errcode below.
     */
    @Column(ignore = true)
    protected String errmsg;
    @Column(ignore = true)
    protected int errcode;
    /**
     * Row key separate from userId; it is 0 until a row has been saved or loaded.
     */
    protected int id; //local数据库主键
    /**
     * 新浪头像
     */
    protected String iconUrlSinawb;
    /**
     * 新浪昵称
     */
    protected String nickNameSinawb;
    /**
     * 第三方昵称微信
     */
    protected String wxNickname;
    /**
     * 第三方头像微信
     */
    protected String wxImageUrl;
    /**
     * 第三方昵称qq
     */
    protected String nickNameQq;
    /**
     * 第三方头像qq
     */
    protected String iconUrlQq;

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public long getLast_message_createTime() {
        return last_message_createTime;
    }

    public void setLast_message_createTime(long last_message_createTime) {
        this.last_message_createTime = last_message_createTime;
    }

    public String getApplyContent() {
        return applyContent;
    }

    public void setApplyContent(String applyContent) {
        this.applyContent = applyContent;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getInGroupTime() {
        return inGroupTime;
    }

    public void setInGroupTime(String inGroupTime) {
        this.inGroupTime = inGroupTime;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public int getHeadPortraitNum() {
        return headPortraitNum;
    }

    public void setHeadPortraitNum(int headPortraitNum) {
        this.headPortraitNum = headPortraitNum;
    }

    public String getUserNum() {
        return userNum;
    }

    public void setUserNum(String userNum) {
        this.userNum = userNum;
    }

    public int getUserSex() {
        return userSex;
    }

    public void setUserSex(int userSex) {
        this.userSex = userSex;
    }

    public String getCarFactory() {
        return carFactory;
    }

    public void setCarFactory(String carFactory) {
        this.carFactory = carFactory;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getVin() {
        return vin;
    }

    public void setVin(int vin) {
        this.vin = vin;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    public boolean isOnLine() {
        return isOnLine;
    }

    public void setOnLine(boolean onLine) {
        isOnLine = onLine;
    }

    public int getEditGroupType() {
        return editGroupType;
    }

    public void setEditGroupType(int editGroupType) {
        this.editGroupType = editGroupType;
    }

    public boolean isMaster() {
        return isMaster;
    }

    public void setMaster(boolean master) {
        isMaster = master;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    @Override
    public String toString() {
        // Lists only the persisted profile fields; third-party names, province and city, and every
        // ignored field are left out.
        return "DBUserBean{" +
                ", id=" + id +
                ", userId=" + userId +
                ", nickname='" + nickname + '\'' +
                ", userType='" + userType + '\'' +
                ", inGroupTime='" + inGroupTime + '\'' +
                ", userIcon='" + userIcon + '\'' +
                ", carType='" + carType + '\'' +
                ", carFactory='" + carFactory + '\'' +
                ", headPortraitNum=" + headPortraitNum +
                ", userNum='" + userNum + '\'' +
                ", city='" + city + '\'' +
                ", userSex=" + userSex +
                ", vin=" + vin +
                '}';
    }

    //第三方头像昵称的get  set
    public String getNickNameSinawb() {
        // The third-party name and icon fields have no ignore annotation, so they are saved as
        // columns.
        return nickNameSinawb;
    }

    public void setNickNameSinawb(String nickNameSinawb) {
        this.nickNameSinawb = nickNameSinawb;
    }

    public String getIconUrlSinawb() {
        return iconUrlSinawb;
    }

    public void setIconUrlSinawb(String iconUrlSinawb) {
        this.iconUrlSinawb = iconUrlSinawb;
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

    public String getNickNameQq() {
        return nickNameQq;
    }

    public void setNickNameQq(String nickNameQq) {
        this.nickNameQq = nickNameQq;
    }

    public String getIconUrlQq() {
        return iconUrlQq;
    }

    public void setIconUrlQq(String iconUrlQq) {
        this.iconUrlQq = iconUrlQq;
    }

    /**
     * Compares by the decimal text of userId, so a bean whose userId is 42 equals Integer 42,
     * another bean with userId 42, or a UserInfo whose getUserId yields 42, whatever numeric type
     * that returns.
     */
    @Override
    public boolean equals(Object obj) {
        // Checked before DBUserBean, so a plain id can be looked up in a member list with contains
        // or indexOf.
        if (obj instanceof Integer) {
            return String.valueOf(getUserId()).equals(String.valueOf(obj));
        }
        if (obj instanceof DBUserBean) {
            return String.valueOf(getUserId()).equals(String.valueOf(((DBUserBean) obj).getUserId()));
        }
        if (obj instanceof UserInfo) {
            return String.valueOf(getUserId()).equals(String.valueOf(((UserInfo) obj).getUserId()));
        }
        // For any other type, this defers to the superclass equality.
        return super.equals(obj);
    }
}
