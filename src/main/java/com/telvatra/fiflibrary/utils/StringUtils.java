/*
 * Static string checks: a blank test, email and user-name shape checks with precompiled patterns,
 * and a search for a Chinese character.
 */
package com.telvatra.fiflibrary.utils;

import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringUtils {

	private final static Pattern EMAIL = Pattern.compile("^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$");
	/** 用户名：字母、数字、下划线 */
	private final static Pattern USERNAME = Pattern.compile("^[A-Za-z0-9_]+$");
	private final static Pattern CHINESE = Pattern.compile("[\\u4e00-\\u9fa5]");

	/**
	 * null、空串或只有空白字符时为 true
	 */
	public static boolean isEmpty(String input) {
		// Trimming first makes a string of spaces count as empty.
		return input == null || input.trim().length() == 0;
	}

	/** 是否为合法的邮箱地址 */
	public static boolean isEmail(String email) {
		return email != null && EMAIL.matcher(email).matches();
	}

	/** 是否为合法的用户名 */
	public static boolean isUsername(String username) {
		// Unlike isEmail, there is no null check here, so username must not be null.
		return USERNAME.matcher(username).matches();
	}

	/** 是否含有中文字符 */
	public static boolean isChineseChar(String str) {
		// find() succeeds on a single character from U+4E00 to U+9FA5 anywhere in str, so "abc中"
		// gives true.
		return CHINESE.matcher(str).find();
	}
}
