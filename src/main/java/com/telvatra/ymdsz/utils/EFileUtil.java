/*
 * Gets a file extension from a URL or path by dropping the query, then the directory part, then
 * taking the text after the last dot.
 */
package com.telvatra.ymdsz.utils;

/**
 * 文件名工具
 */
public class EFileUtil {

	/**
	 * 取地址或路径中文件的后缀（不带点），如 http://a/b/c.pdf?x=1 得到 pdf；没有后缀时为 ""
	 */
	public static String parseSuffix(String url) {
		// url must not be null; a name ending in a dot, such as "a.", gives "".
		String name = url;
		int query = name.indexOf('?');
		if (query >= 0) {
			name = name.substring(0, query);
		}
		// For a/b.c/file this leaves "file", so a dot in a folder name is never taken as the
		// suffix.
		name = name.substring(name.lastIndexOf('/') + 1);
		int dot = name.lastIndexOf('.');
		if (dot < 0) {
			return "";
		}
		return name.substring(dot + 1);
	}
}
