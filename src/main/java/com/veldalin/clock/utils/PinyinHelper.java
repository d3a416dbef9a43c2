/*
 * One shared instance holds a pinyin4j output format, set once to lower case without tone marks.
 * toPinyin walks a string one char at a time and replaces each Chinese character with its first
 * pinyin reading.
 */
package com.veldalin.clock.utils;

import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Spells Chinese characters in pinyin (through pinyin4j), for sorting names by letter.
 */
public class PinyinHelper {
	private static PinyinHelper instance = null;
	private HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

	public static synchronized PinyinHelper getInstance() {
		if (instance == null) {
			instance = new PinyinHelper();
		}
		return instance;
	}

	private PinyinHelper() {
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
	}

	/** Each Chinese character becomes its first reading; other characters stay as they are. */
	public String toPinyin(String text) {
		StringBuilder sb = new StringBuilder();
		for (char c : text.toCharArray()) {
			String[] readings = null;
			try {
				// pinyin4j returns null for a char it has no reading for, such as a Latin letter
				// or a digit. That char is then copied unchanged.
				readings = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
			}
			if (readings != null && readings.length > 0) {
				// Only the first of several readings is kept, so a character with two readings
				// always gives the one pinyin4j lists first.
				sb.append(readings[0]);
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
