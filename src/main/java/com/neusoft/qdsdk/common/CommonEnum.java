/*
 * Lists the three third-party login kinds as enum constants.
 */
package com.neusoft.qdsdk.common;

public class CommonEnum {
    public enum LoginType{
        QQ,WX,WB
    }
}
