/*
 * Exposes the running platform's API level from Build.VERSION.SDK_INT.
 */
package com.dorreno.lib_base.utils;

import android.os.Build;

/**
 * 系统信息
 */
public class DeviceUtils {

    public static int getSdk() {
        return Build.VERSION.SDK_INT;
    }
}
