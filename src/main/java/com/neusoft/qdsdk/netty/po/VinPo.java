/*
 * Wraps the single vinMd5 string and prints it through toString; the value stays null until
 * setVinMd5 runs.
 */
package com.neusoft.qdsdk.netty.po;

public class VinPo {

    private String vinMd5;//vin的MD5值

    public String getVinMd5() {
        return vinMd5;
    }

    public void setVinMd5(String vinMd5) {
        this.vinMd5 = vinMd5;
    }

    @Override
    public String toString() {
        return "VinPo{" +
                "vinMd5='" + vinMd5 + '\'' +
                '}';
    }
}
