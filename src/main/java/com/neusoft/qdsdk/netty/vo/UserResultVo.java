/*
 * Holds one user's profile as a plain value object on top of BaseBean: account identity, car
 * details, location, and separate groups of fields marked wx, Qq and Sinawb, plus a token and a
 * friend flag. Every field has a getter and setter that only read or assign it. The fields
 * declared public can also be assigned directly, bypassing the setters. Nothing here validates or
 * derives a value, so whatever a caller stores is returned unchanged. The only state shared
 * between methods is carType, which two accessor pairs read and write.
 */
package com.neusoft.qdsdk.netty.vo;

import com.neusoft.qdsdk.netty.BaseBean;

/**
 * The class adds only fields, accessors and toString to what BaseBean already supplies, so any
 * serialization or shared behaviour comes from BaseBean.
 */
public class UserResultVo extends BaseBean {
    /**
     * Boxed Integer fields such as this one start as null, not 0. Unboxing one into an int while
     * it is still null throws NullPointerException, for example int id = getUserId() before
     * setUserId was called.
     */
    protected Integer userId;
    /**
     * Public fields like this one can be written without the setter. Code that assigns the field
     * directly and code that calls setNickname change the same value.
     */
    public String  nickname;
    public String  userIcon;
    protected Integer userSex;
    protected String  carFactory;
    protected String  carType;
    protected String  commonUserNum ;
    /**
     * cityId is a primitive int, so unlike the Integer fields it is never null and reads 0 until
     * set. A reader cannot tell an unset city id from an explicit 0.
     */
    protected int     cityId;
    protected String  city;
    protected String  province;
    protected String  imei;
    public String  wxId;
    public String  wxImageUrl;
    public String  wxNickname;
    protected String  address;
    protected Integer vip;
    /**
     * factory, carFactory and hostFactory are three independent fields with their own accessors,
     * and none is filled from another.
     */
    protected String  factory;
    protected String  createTime;
    protected Integer age;
    public String  phoneNumber;
    public String  personalizedSignature;
    /**
     * password and pwd are two separate fields. Setting one leaves the other untouched, and each
     * has its own accessor pair.
     */
    public String  password;
    public String  birthday;
    public String  openIdQq;
    public String  nickNameQq;
    public Integer sexQq;
    public String  iconUrlQq;
    public String  openIdSinawb;
    public String  nickNameSinawb;
    public Integer sexSinawb;
    public String  iconUrlSinawb;
    public Integer wxSex;
    public String  wxAddress;
    public String  addressQq;
    public String  addressSinawb;
    protected Integer status;
    protected String  pwd;
    protected String  vin       ;
    protected String  vinMd5    ;
    protected String  pdidMd5   ;
    protected Integer inGroupStatus;
    protected String userNum  ;
    protected Integer headPortraitNum;
    protected String  hostFactory   ;

    protected String token;
    /**
     * Primitive boolean, so it reads false until setMyFriend(true) is called.
     */
    protected boolean myFriend;

    @Override
    public String toString() {
        // Builds the text by plain concatenation, so unset fields print as the word null. String
        // fields are wrapped in single quotes and numbers and booleans are not, e.g.
        // nickname='Tom', userSex=1. nickname is printed twice, and carType is printed twice, once
        // under the label car_types.
        return "UserResultVo{" +
                "nickname='" + nickname + '\'' +
                ", userSex=" + userSex +
                ", myFriend=" + myFriend +
                ", token=" + token +
                ", userId=" + userId +
                ", carFactory='" + carFactory + '\'' +
                ", car_types='" + carType + '\'' +
                ", commonUserNum='" + commonUserNum + '\'' +
                ", cityId=" + cityId +
                ", city='" + city + '\'' +
                ", province='" + province + '\'' +
                ", imei='" + imei + '\'' +
                ", wxId='" + wxId + '\'' +
                ", wxImageUrl='" + wxImageUrl + '\'' +
                ", wxNickname='" + wxNickname + '\'' +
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
                ", pwd='" + pwd + '\'' +
                ", vin='" + vin + '\'' +
                ", vinMd5='" + vinMd5 + '\'' +
                ", pdidMd5='" + pdidMd5 + '\'' +
                ", inGroupStatus=" + inGroupStatus +
                ", userNum='" + userNum + '\'' +
                ", headPortraitNum=" + headPortraitNum +
                ", hostFactory='" + hostFactory + '\'' +
                '}';
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Uses the get prefix for the boolean, while UserVo exposes its friend flag through
     * isMyFriend; callers moving between the two classes need the matching name.
     */
    public boolean getMyFriend() {
        return myFriend;
    }

    public void setMyFriend(boolean myFriend) {
        this.myFriend = myFriend;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public Integer getUserSex() {
        return userSex;
    }

    public void setUserSex(Integer userSex) {
        this.userSex = userSex;
    }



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

    /**
     * Reads the same carType field as getFactoryType, so both getters always return the same
     * value.
     */
    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getCommonUserNum() {
        return commonUserNum;
    }

    public void setCommonUserNum(String commonUserNum) {
        this.commonUserNum = commonUserNum;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Integer getVip() {
        return vip;
    }

    public void setVip(Integer vip) {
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

    public Integer getAge() {
        return age;
    }

    public void setAge(Integer age) {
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
     * Alias for getCarType: there is no factoryType field, and this returns carType.
     */
    public String getFactoryType() {
        return carType;
    }

    /**
     * Overwrites carType, so whichever of this and setCarType runs last wins. For example,
     * setCarType("A") then setFactoryType("B") leaves getCarType() returning "B".
     */
    public void setFactoryType(String factoryType) {
        this.carType = factoryType;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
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

    public Integer getSexQq() {
        return sexQq;
    }

    public void setSexQq(Integer sexQq) {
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

    public Integer getSexSinawb() {
        return sexSinawb;
    }

    public void setSexSinawb(Integer sexSinawb) {
        this.sexSinawb = sexSinawb;
    }

    public String getIconUrlSinawb() {
        return iconUrlSinawb;
    }

    public void setIconUrlSinawb(String iconUrlSinawb) {
        this.iconUrlSinawb = iconUrlSinawb;
    }

    public Integer getWxSex() {
        return wxSex;
    }

    public void setWxSex(Integer wxSex) {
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

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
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

	/**
	 * Returns vinMd5 exactly as stored. Nothing in this class computes it from vin, so the two can
	 * disagree when they are set separately.
	 */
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

    public Integer getInGroupStatus() {
        return inGroupStatus;
    }

    public void setInGroupStatus(Integer inGroupStatus) {
        this.inGroupStatus = inGroupStatus;
    }

    public String getUserNum() {
        return userNum;
    }

    public void setUserNum(String userNum) {
        this.userNum = userNum;
    }

    /**
     * Returns a boxed Integer that may be null, whereas UserVo keeps headPortraitNum as an int
     * that defaults to 0.
     */
    public Integer getHeadPortraitNum() {
        return headPortraitNum;
    }

    public void setHeadPortraitNum(Integer headPortraitNum) {
        this.headPortraitNum = headPortraitNum;
    }

    public String getHostFactory() {
        return hostFactory;
    }

    /**
     * Stores the value as given with no null or format check, like every other setter here.
     */
    public void setHostFactory(String hostFactory) {
        this.hostFactory = hostFactory;
    }
}
