/*
 * Codes for the three account kinds that AccountModel.edit can unlink.
 */
package com.neusoft.qdriveauto.mine.account;

public class AccountConstant {
    public static final int WX_TYPE = 1;//微信
    public static final int WB_TYPE = 2;//微博
    public static final int QQ_TYPE = 3;//QQ
}
