/*
 * Combines a user record inherited from UserResultVo with the details of one friend application:
 * its id, the applicant and target user ids, and the verification text. The setters store values
 * without relating them. Nothing checks that fromUserId and toUserId differ or match the inherited
 * userId. toString reads the inherited fields directly.
 */
package com.neusoft.qdsdk.netty.vo;

public class FriendUserVo extends UserResultVo {
    /**
     * 好友申请信息
     */
    //好友申请Id
    private int friendApplyId;
    //申请人Id
    private int fromUserId;
    //被申请Id
    private int toUserId;
    //验证信息
    private String applyContent;

    @Override
    public String toString() {
        // Prints the application fields first and then the inherited user fields by direct access,
        // so those superclass fields must stay visible to this subclass; making them private there
        // breaks compilation here. nickname is printed twice, and carType appears under both
        // car_types and carType.
        return "FriendUserVo{" +
                "friendApplyId=" + friendApplyId +
                ", fromUserId=" + fromUserId +
                ", toUserId=" + toUserId +
                ", applyContent='" + applyContent + '\'' +
                ", nickname='" + nickname + '\'' +
                ", userSex=" + userSex +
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

    public int getFriendApplyId() {
        return friendApplyId;
    }

    public void setFriendApplyId(int friendApplyId) {
        this.friendApplyId = friendApplyId;
    }

    public int getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(int fromUserId) {
        this.fromUserId = fromUserId;
    }

    public int getToUserId() {
        return toUserId;
    }

    public void setToUserId(int toUserId) {
        this.toUserId = toUserId;
    }

    public String getApplyContent() {
        return applyContent;
    }

    /**
     * Stores the verification text as given. Null or empty text is accepted, and toString shows
     * null as applyContent='null'.
     */
    public void setApplyContent(String applyContent) {
        this.applyContent = applyContent;
    }
}
