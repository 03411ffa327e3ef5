package com.neusoft.qdsdk.utils;

/**
 * The SDK's name for the base library's StringUtils, with the trimmed check the SDK adds.
 */
public class StringUtils extends com.neusoft.qdrivezeusbase.utils.StringUtils {

    /**
     * null, or only white space
     */
    public static boolean isTrimEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
