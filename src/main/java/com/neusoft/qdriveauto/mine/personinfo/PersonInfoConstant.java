/*
 * Integer codes for the profile fields an edit can touch, plus one code for failure; the view uses
 * them both as its pending edit type and as handler message codes.
 */
package com.neusoft.qdriveauto.mine.personinfo;

public class PersonInfoConstant {
    public static final int PORTRAIT_TYPE = 1;
    public static final int NAME_TYPE = 2;
    public static final int SEX_TYPE = 3;
    public static final int AGE_TYPE = 4;
    public static final int FAILURE_TYPE = 5;
    public static final int LOCATION_TYPE = 6;
}
