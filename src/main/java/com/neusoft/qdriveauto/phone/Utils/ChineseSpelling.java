package com.neusoft.qdriveauto.phone.Utils;

import com.github.stuxuhai.jpinyin.PinyinException;
import com.github.stuxuhai.jpinyin.PinyinFormat;
import com.github.stuxuhai.jpinyin.PinyinHelper;

/**
 * 汉字转拼音: a name as one lower-case pinyin string without separators ("张三" gives
 * "zhangsan"), other characters kept as they are.
 */
public class ChineseSpelling {

    private static final ChineseSpelling INSTANCE = new ChineseSpelling();

    public static ChineseSpelling getInstance() {
        return INSTANCE;
    }

    public String getSelling(String chs) {
        return getSelling(chs, false);
    }

    /**
     * @param withTone true adds each syllable's tone number ("zhang1san1"), so only names that
     *                 sound alike in every tone give the same text
     */
    public String getSelling(String chs, boolean withTone) {
        if (chs == null) {
            return "";
        }
        try {
            return PinyinHelper.convertToPinyinString(chs, "",
                    withTone ? PinyinFormat.WITH_TONE_NUMBER : PinyinFormat.WITHOUT_TONE);
        } catch (PinyinException e) {
            return chs;
        }
    }
}
