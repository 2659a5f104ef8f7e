/*
 * Checks whether external storage is mounted and how many bytes are free on it.
 */
package com.telvatra.fiflibrary.utils;

import android.os.Environment;
import android.os.StatFs;

/**
 * SD 卡工具
 */
public class SDCardUtil {

	/** SD 卡是否已挂载 */
	public static boolean isSDCardExist() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** SD 卡剩余空间（字节） */
	public static long getSDAvailableSize() {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		// Free bytes are free blocks times block size; for example, 1000 blocks of 4096 bytes give
		// 4096000.
		return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
	}
}
