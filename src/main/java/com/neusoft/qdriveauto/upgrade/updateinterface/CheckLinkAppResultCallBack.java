package com.neusoft.qdriveauto.upgrade.updateinterface;

/**
 * CheckLinkAppResultCallBack   检查可联动应用回调
 */

public interface CheckLinkAppResultCallBack {

    /**
     * @param resultCode  服务器响应code
     * @param linkAppType 需要联动的应用类型
     */
    void checkLinkAppResult(int resultCode, int linkAppType);

}
