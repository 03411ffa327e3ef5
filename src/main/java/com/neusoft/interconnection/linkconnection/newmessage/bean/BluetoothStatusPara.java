package com.neusoft.interconnection.linkconnection.newmessage.bean;

/**
 * PARA of BT_RESULT: 0 not connected, 1 bonding failed. The field name is the JSON key.
 */
public class BluetoothStatusPara {
    private int Result;

    public int getResult() {
        return Result;
    }

    public void setResult(int result) {
        Result = result;
    }
}
