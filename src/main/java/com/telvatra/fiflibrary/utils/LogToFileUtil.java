/*
 * Holds the file-logging settings: the logs directory from AppConstants, a flag fixed at false and
 * a retained-file count. These sit behind static init, cleanup and per-level methods that LogUtil
 * calls after each platform log write.
 */
package com.telvatra.fiflibrary.utils;

import com.telvatra.fiflibrary.app.AppConstants;

/**
 * 日志记录到文件.<br>
 * 
 */
public class LogToFileUtil
{

    private static final String LOG_PATH = AppConstants.LOGS_PATH;
    private static final boolean isLogToFile = false;
    /**
     * 日志文件保留数量.
     */
    private static final int LOG_NUM_RESERVED = 50;

    public static void init(){
    }

    public static void clearOldFiles()
    {
    }

    public static void info(Class<?> cls, String msg)
    {
    }

    public static void debug(Class<?> cls, String msg)
    {
    }

    public static void error(Class<?> cls, String msg)
    {
    }

}
