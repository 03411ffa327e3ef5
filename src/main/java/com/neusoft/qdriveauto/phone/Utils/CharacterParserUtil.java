/*
 * Turns the first character of a string into all its Hanyu Pinyin readings, each followed by the
 * line separator. A non-Chinese character gives an empty string.
 */
package com.neusoft.qdriveauto.phone.Utils;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * 汉字拼音转换的工具类
 * */
public class CharacterParserUtil {

	/**
	 * 汉字转换为汉语拼音
	 * @param chinese
	 *            需要转换的汉字
	 * @return 带分隔符的全拼
	 */
	public static String convertPinyin(String chinese) {
		// Only the first character is used, and an empty string throws
		// StringIndexOutOfBoundsException.
		String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(chinese.charAt(0));

		return concatPinyinStringArray(pinyin);
	}

	private static String concatPinyinStringArray(String[] pinyinArray) {
		StringBuffer pinyinSbf = new StringBuffer();
		// A null result from pinyin4j, returned for characters with no reading, becomes "".
		if ((pinyinArray != null) && (pinyinArray.length > 0)) {
			for (int i = 0; i < pinyinArray.length; i++) {
				pinyinSbf.append(pinyinArray[i]).append(System.getProperty("line.separator"));
			}
		}
		return pinyinSbf.toString();
	}

}
