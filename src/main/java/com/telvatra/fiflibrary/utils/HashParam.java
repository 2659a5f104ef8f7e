/*
 * A HashMap of strings with helpers for copying single entries between maps and trimming every
 * value in place.
 */
package com.telvatra.fiflibrary.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 字符串键值参数表
 */
public class HashParam extends HashMap<String, String> {

	public HashParam() {
		super();
	}

	public void putParam(String key, String value) {
		put(key, value);
	}

	/**
	 * 从 src 复制一项
	 */
	public void putParam(HashParam src, String key) {
		// Copies even an absent key, storing it with a null value.
		put(key, src.get(key));
	}

	public String getString(String key) {
		return get(key);
	}

	/**
	 * 去掉值两端的空白，null 值变为 ""
	 */
	public void trimParam() {
		// Values are replaced through the entries, so the map changes during the loop without keys
		// being added or removed.
		for (Map.Entry<String, String> entry : entrySet()) {
			String value = entry.getValue();
			entry.setValue(value == null ? "" : value.trim());
		}
	}
}
