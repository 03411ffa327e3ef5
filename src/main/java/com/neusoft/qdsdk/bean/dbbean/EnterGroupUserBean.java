package com.neusoft.qdsdk.bean.dbbean;

/**
 * Copies the shared profile fields of a user; id, isMaster, province and city names, third-party
 * fields and other in-memory fields are left unset.
 */
public class EnterGroupUserBean extends DBUserBean {
    public EnterGroupUserBean(DBUserBean bean) {
        saveUserBean(bean);
    }
    private void saveUserBean(DBUserBean dbUserBean) {
        userId = dbUserBean.getUserId();
        nickname = dbUserBean.getNickname();
        userType = dbUserBean.getUserType();
        inGroupTime = dbUserBean.getInGroupTime();
        userIcon = dbUserBean.getUserIcon();
        carType = dbUserBean.getCarType();
        carFactory = dbUserBean.getCarFactory();
        headPortraitNum = dbUserBean.getHeadPortraitNum();
        userNum = dbUserBean.getUserNum();
        city = dbUserBean.getCity();
        userSex = dbUserBean.getUserSex();
        vin = dbUserBean.getVin();
        isChoose = dbUserBean.isChoose();
        isOnLine = dbUserBean.isOnLine();
    }
}
