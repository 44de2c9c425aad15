/*
 * Reports whether the device runs Android 10 (API 29) or later.
 */
package com.dorreno.lib_base.utils;

import android.os.Build;

/**
 * 系统版本判断
 */
public class CheckUtil {

    public static boolean isAndroid10() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
}
