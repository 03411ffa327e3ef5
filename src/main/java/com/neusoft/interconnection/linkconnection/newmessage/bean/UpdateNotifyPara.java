package com.neusoft.interconnection.linkconnection.newmessage.bean;

/**
 * PARA of UPDATE_NOTIFY. The field name is the JSON key.
 */
public class UpdateNotifyPara {
    private int UpdateStatus;

    public int getUpdateStatus() {
        return UpdateStatus;
    }

    public void setUpdateStatus(int updateStatus) {
        UpdateStatus = updateStatus;
    }
}
