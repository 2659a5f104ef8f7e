package com.telvatra.fiflibrary.app;

import android.os.Environment;

/**
 * 应用常量：日志和下载目录（都以 "/" 结尾）
 */
public class AppConstants {

	/** 根目录 */
	private static final String APP_PATH = Environment.getExternalStorageDirectory().getPath() + "/ymdsz/";
	/** 日志目录 */
	public static final String LOGS_PATH = APP_PATH + "logs/";
	/** 视频下载目录 */
	public static final String VIDEO_DOWNLOAD_PATH = APP_PATH + "video/";
	/** 资料下载目录 */
	public static final String FILE_DOWNLOAD_PATH = APP_PATH + "file/";
}
