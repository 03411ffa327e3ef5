/*
 * Holds a short user reference: a record id, the owning user id, car factory and type, and a user
 * number, with plain accessors and a toString for logging.
 */
package com.neusoft.qdsdk.netty.vo;

public class CommonUserVo   {

    /**
     * Both ids are boxed Integers, so either may be null, and unboxing a null value throws
     * NullPointerException.
     */
    private Integer commonUserId;

    private Integer userId;

    private String carFactory;

    private String carType;

    private String commonUserNum;

    public Integer getCommonUserId() {
        return commonUserId;
    }

    public void setCommonUserId(Integer commonUserId) {
        this.commonUserId = commonUserId;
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

    @Override
    public String toString() {
        // Prints carType under the label car_types, so anyone reading logs must match that label
        // rather than the field name.
        return "CommonUserVo{" +
                "commonUserId=" + commonUserId +
                ", userId=" + userId +
                ", carFactory='" + carFactory + '\'' +
                ", car_types='" + carType + '\'' +
                ", commonUserNum='" + commonUserNum + '\'' +
                '}';
    }
}
