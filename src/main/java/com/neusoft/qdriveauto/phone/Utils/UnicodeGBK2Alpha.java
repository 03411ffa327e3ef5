package com.neusoft.qdriveauto.phone.Utils;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * 首字母: the upper-case initial of a text's first character, from its pinyin when it is a
 * Chinese character.
 */
public class UnicodeGBK2Alpha {

    /**
     * "张三" gives "Z", "tom" gives "T"; an empty text or a first character with no letter gives "".
     */
    public static String getFirstCharOfString(String source) {
        if (source == null || source.isEmpty()) {
            return "";
        }
        char c = source.charAt(0);
        if (c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z') {
            return String.valueOf(Character.toUpperCase(c));
        }
        String[] readings = PinyinHelper.toHanyuPinyinStringArray(c);
        if (readings != null && readings.length > 0 && !readings[0].isEmpty()) {
            return String.valueOf(Character.toUpperCase(readings[0].charAt(0)));
        }
        return "";
    }
}
