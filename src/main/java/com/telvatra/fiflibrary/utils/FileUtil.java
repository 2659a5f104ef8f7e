/*
 * Static helpers that measure a file, turn a byte count into short text with a unit, and delete a
 * file or a whole directory tree.
 */
package com.telvatra.fiflibrary.utils;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 文件工具
 */
public class FileUtil {

	/**
	 * 文件大小（字节），文件不存在时为 0
	 */
	public static long getFileSize(String path) {
		File file = new File(path);
		if (file.exists() && file.isFile()) {
			return file.length();
		}
		return 0;
	}

	/**
	 * 字节数转为可读的大小，如 1.50MB
	 */
	public static String getFileSize(long size) {
		return formatFileSize(size);
	}

	/**
	 * 字节数转为可读的大小，如 1.50MB
	 */
	public static String formatFileSize(long size) {
		DecimalFormat df = new DecimalFormat("0.00");
		// Each unit is 1024 of the one below, shown with two decimals: 512 gives 512B, 1536 gives
		// 1.50KB, and 1572864 gives 1.50MB.
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			return df.format(size / 1024.0) + "KB";
		} else if (size < 1024 * 1024 * 1024) {
			return df.format(size / (1024.0 * 1024)) + "MB";
		} else {
			return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
		}
	}

	/**
	 * 删除文件或目录（含其中的文件）
	 */
	public static boolean delete(File file) {
		// Children are deleted first, depth first, and their results are ignored; the return value
		// is only the top-level delete, false if something inside remained.
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			if (files != null) {
				for (File child : files) {
					delete(child);
				}
			}
		}
		return file.delete();
	}
}
