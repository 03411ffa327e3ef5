package com.neusoft.qdrivezeusbase.utils;

public class StringUtils {

    /**
     * null or no characters
     */
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }
}
