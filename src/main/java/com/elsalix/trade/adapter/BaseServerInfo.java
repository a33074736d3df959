/*
 * Public, mutable holder for a name and its pinyin spellings.
 */
package com.elsalix.trade.adapter;

/**
 * 带拼音信息的列表项：名称、全拼、首字母缩写，sortKey 为大写全拼
 */
public class BaseServerInfo {
	public String name;
	public String pinyin;
	public String abbreviation;
	public char[][] pinyinChars;
	public String sortKey;

	public BaseServerInfo() {
		// pinyinChars stays null in the no-arg constructor.
		name = "";
		pinyin = "";
		abbreviation = "";
		sortKey = "";
	}

	public BaseServerInfo(String name, String pinyin, String abbreviation, char[][] pinyinChars) {
		this.name = name;
		this.pinyin = pinyin;
		this.abbreviation = abbreviation;
		this.pinyinChars = pinyinChars;
		// A null pinyin throws here, and sortKey is not recomputed if pinyin changes later.
		this.sortKey = pinyin.toUpperCase();
	}
}
