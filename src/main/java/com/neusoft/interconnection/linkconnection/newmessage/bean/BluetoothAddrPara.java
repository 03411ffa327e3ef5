package com.neusoft.interconnection.linkconnection.newmessage.bean;

/**
 * Holds a Bluetooth address string and a status code, stored without validation.
 */
public class BluetoothAddrPara {
    private String BluetoothAddr;
    private int BluetoothStatus;

    public int getBluetoothStatus() {
        return BluetoothStatus;
    }

    /**
     * The field name differs from the parameter only in case, so the plain assignment reaches the
     * field without this.
     */
    public void setBluetoothStatus(int bluetoothStatus) {
        BluetoothStatus = bluetoothStatus;
    }

    public String getBluetoothAddr() {
        return BluetoothAddr;
    }

    public void setBluetoothAddr(String bluetoothAddr) {
        BluetoothAddr = bluetoothAddr;
    }
}
