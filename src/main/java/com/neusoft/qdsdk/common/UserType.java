/*
 * Int codes for how a user relates to the current one.
 */
package com.neusoft.qdsdk.common;

public class UserType {

    public static final int MYSELF = 1;
    public static final int FRIEND = 2;
    public static final int APPLY_FRIEND = 3;
    public static final int COMMON_USER = 4;
}
