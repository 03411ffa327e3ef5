package com.neusoft.qdriveauto.upgrade.updateinterface;

import com.neusoft.qdriveauto.upgrade.bean.UpGradeBean;

/**
 * UpGradeLinkCallBack   需要联动升级回调
 */
public interface UpGradeLinkCallBack {
    /**
     * @param linkResultCode 服务器响应code
     * @param linkUpGrade    联动升级文件信息
     */
    void linkUpGradeBean(int linkResultCode, UpGradeBean linkUpGrade);
}
