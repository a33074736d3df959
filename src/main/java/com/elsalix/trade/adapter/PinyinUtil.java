/*
 * Converts Chinese text to pinyin through one shared ICU transliterator, builds abbreviations and
 * index letters from it, and compares pinyin with an abbreviation letter by letter, leaving the
 * end position in the static matchIndex.
 */
package com.elsalix.trade.adapter;

import android.icu.text.Transliterator;

/**
 * 汉字转拼音及拼音缩写匹配（汉字读音取自系统 ICU 的 Han-Latin 转换）
 */
public final class PinyinUtil {
	/** matchAbbreviation 最后匹配到的缩写位置，调用方用后置为 -1 */
	public static int matchIndex = -1;
	private static Transliterator transliterator;

	/**
	 * Synchronized because the transliterator is built lazily and shared.
	 */
	private static synchronized String latin(String text) {
		if (transliterator == null) {
			transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
		}
		return transliterator.transliterate(text);
	}

	/**
	 * 全拼，小写，无空格，如 "中信a1" → "zhongxina1"
	 */
	public static String toPinyin(String text) {
		StringBuilder buffer = new StringBuilder();
		String latin = latin(text);
		for (int i = 0; i < latin.length(); i++) {
			char c = latin.charAt(i);
			// Keeps only letters and digits, so syllable spaces and punctuation drop out.
			if (Character.isLetterOrDigit(c)) {
				buffer.append(c);
			}
		}
		return buffer.toString();
	}

	/**
	 * 每个字一个字母：汉字取拼音首字母，其余字符小写后原样保留
	 */
	public static String toAbbreviation(String text) {
		StringBuilder buffer = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			// Each Han character is transliterated on its own and only its first pinyin letter is
			// kept, e.g. 中信a gives "zxa".
			String p = Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN ? toPinyin(String.valueOf(c)) : "";
			buffer.append(p.length() > 0 ? p.charAt(0) : Character.toLowerCase(c));
		}
		return buffer.toString();
	}

	/**
	 * 首字母（大写），非字母开头时为 "#"
	 */
	public static String firstLetter(String text) {
		String pinyin = toPinyin(text).toUpperCase();
		// Empty pinyin or a leading digit yields #.
		if (pinyin.length() == 0 || pinyin.charAt(0) < 'A' || pinyin.charAt(0) > 'Z') {
			return "#";
		}
		return pinyin.substring(0, 1);
	}

	public static boolean isNumeric(String text) {
		if (text.length() == 0) {
			return false;
		}
		for (int i = 0; i < text.length(); i++) {
			if (!Character.isDigit(text.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 从 pinyin[i] 与 abbreviation[j] 起逐字母比较，pinyin 余下部分全部匹配时返回 true，
	 * matchIndex 置为最后匹配的缩写位置
	 */
	public static boolean matchAbbreviation(char[] pinyin, int i, int j, String abbreviation) {
		// Past the end of pinyin this returns true only if i > 0, so empty pinyin never matches;
		// e.g. "zx" against "ZXA" from 0,0 matches with matchIndex 1.
		if (i >= pinyin.length) {
			matchIndex = j - 1;
			return i > 0;
		}
		// A too-short abbreviation or one differing letter, compared without case, fails the whole
		// match.
		if (abbreviation == null || j >= abbreviation.length()
				|| Character.toLowerCase(abbreviation.charAt(j)) != Character.toLowerCase(pinyin[i])) {
			return false;
		}
		return matchAbbreviation(pinyin, i + 1, j + 1, abbreviation);
	}
}
