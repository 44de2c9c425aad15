/*
 * Thin wrappers over android.util.Log that pass every message through String.valueOf before
 * logging.
 */
package com.dorreno.lib_base.utils;

import android.util.Log;

/**
 * 日志工具，null 消息按 "null" 输出
 */
public class Logger {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, Throwable tr) {
        // With only a throwable, its toString becomes the message, and the throwable is also
        // passed along for the stack trace.
        Log.e(tag, String.valueOf(tr), tr);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }
}
