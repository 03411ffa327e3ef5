/*
 * Wraps a word together with two jpinyin renderings of it, one with tone numbers and one without
 * tones, with syllables separated by commas. compareTo returns the sum of Search.getEditDistance
 * over both renderings, a distance between the two words rather than an ordering sign. A
 * non-SortWord argument yields 0.
 */
package com.neusoft.qdriveauto.phone.bean;

import com.github.stuxuhai.jpinyin.PinyinException;
import com.github.stuxuhai.jpinyin.PinyinFormat;
import com.github.stuxuhai.jpinyin.PinyinHelper;

/**
 * 联系人匹配使用的类，比较结果为拼音的编辑距离
 */
public class SortWord implements Comparable {
    final String word;
    final String pinyin1;//带数字
    final String pinyin2;//不带数字

    /**
     * Both conversions run here, so a PinyinException from either one aborts construction.
     */
    public SortWord(String word) throws PinyinException {
        this.word = word;
        pinyin1 = PinyinHelper.convertToPinyinString(word, ",", PinyinFormat.WITH_TONE_NUMBER);
        pinyin2 = PinyinHelper.convertToPinyinString(word, ",", PinyinFormat.WITHOUT_TONE);

    }

    @Override
    public String toString() {
        return word;
    }

    @Override
    public int compareTo(Object o1) {
        if (o1 instanceof SortWord) {
            SortWord other = (SortWord) o1;
            return Search.getEditDistance(this.pinyin1, other.pinyin1) + Search.getEditDistance(this.pinyin2, other.pinyin2);
        } else {
            return 0;
        }
    }
}
