/*
 * Checks for a non-empty string made only of ASCII letters and digits: "ab12" passes, "ab-1"
 * fails.
 */
package com.neusoft.qdriveauto.friend;

import com.neusoft.qdsdk.utils.StringUtils;

public class RegexUtils {
    /**
     * 是否字母或数字组合
     *
     * @param value 字符串
     * @return true：合法，false:不合法
     */
    public static boolean isAllNumberAndLetter(String value) {
        if (StringUtils.isEmpty(value)) {
            return false;
        } else {
            return value.matches("^[A-Za-z0-9]+$");
        }

    }
}
