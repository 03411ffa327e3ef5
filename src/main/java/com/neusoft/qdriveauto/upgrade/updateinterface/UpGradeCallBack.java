package com.neusoft.qdriveauto.upgrade.updateinterface;

import com.neusoft.qdriveauto.upgrade.bean.UpGradeBean;

/**
 * UpGradeCallBack   需要升级回调
 */
public interface UpGradeCallBack {
    /**
     * @param resultCode 服务器响应code
     * @param upGrade    升级文件信息
     */
    void isNeedUpGrade(int resultCode, UpGradeBean upGrade);
}
