/*
 * Wraps android.util.Log with a class-name tag and an optional method name, and replaces null text
 * with "null". It then forwards the same text, prefixed by the tag, to LogToFileUtil. DEBUG is a
 * compile-time true, so every guard passes and each call logs.
 */
package com.telvatra.fiflibrary.utils;

import android.util.Log;

/**
 * 日志工具.<br>
 * 
 */
public class LogUtil
{
    /**
     * A compile-time constant; setting it to false makes every logging method return before
     * writing anything.
     */
    public final static boolean DEBUG = true;

    public static boolean isDebugMode()
    {
        return DEBUG;
    }

    /** 调试信息 */
    public static void debug(String clsName, String msg)
    {
        if (!isDebugMode())
            return;

        msg = safeString(msg);
        Log.d(clsName, msg);
        // LogToFileUtil receives LogUtil.class as its class, so the real tag is folded into the
        // text, for example "MainActivity, started".
        LogToFileUtil.debug(LogUtil.class, clsName + ", " + msg);
    }

    /** 指定的消息 */
    public static void info(String clsName, String msg)
    {
        if (!isDebugMode())
            return;

        msg = safeString(msg);
        Log.i(clsName, msg);
        LogToFileUtil.info(LogUtil.class, clsName + ", " + msg);
    }

    /** 异常错误等错误信息 */
    public static void error(String clsName, String msg)
    {
        if (!isDebugMode())
            return;

        msg = safeString(msg);
        Log.e(clsName, msg);
        LogToFileUtil.error(LogUtil.class, clsName + ", " + msg);
    }

    /** 调试信息 */
    public static void debug(String clsName, String funcName, String msg)
    {
        if (!isDebugMode())
            return;

        funcName = safeString(funcName);
        msg = safeString(msg);
        // For example, debug("Net", "load", null) logs "method: load, null" under the tag "Net".
        Log.d(clsName, "method: " + funcName + ", " + msg);
        LogToFileUtil.debug(LogUtil.class, clsName + ", method: " + funcName + ", " + msg);
    }

    /** 指定的消息 */
    public static void info(String clsName, String funcName, String msg)
    {
        if (!isDebugMode())
            return;

        funcName = safeString(funcName);
        msg = safeString(msg);
        Log.i(clsName, "method: " + funcName + ", " + msg);
        LogToFileUtil.info(LogUtil.class, clsName + ", method: " + funcName + ", " + msg);
    }

    /** 异常错误等错误信息 */
    public static void error(String clsName, String funcName, String msg)
    {
        if (!isDebugMode())
            return;

        funcName = safeString(funcName);
        msg = safeString(msg);
        Log.e(clsName, "method: " + funcName + ", " + msg);
        LogToFileUtil.error(LogUtil.class, clsName + ", method: " + funcName + ", " + msg);
    }

    /**
     * Maps null to the literal text "null" so each call passes a non-null message to Log.
     */
    public static String safeString(String str)
    {
        if (str == null)
            return "null";
        else
            return str;
    }

}
