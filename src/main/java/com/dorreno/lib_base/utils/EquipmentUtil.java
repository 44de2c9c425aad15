/*
 * Reads the device model, brand and release string from android.os.Build, and derives an
 * identifier from the device id plus the build serial.
 */
package com.dorreno.lib_base.utils;

import android.content.Context;
import android.os.Build;

/**
 * 设备信息
 */
public class EquipmentUtil {

    /** 设备唯一标识：ANDROID_ID 的 MD5 */
    public static String getUDID(Context context) {
        // The value passed to BeanUtils.md532 is ActivityUtil.getDeviceId followed by
        // Build.SERIAL, so both affect the result.
        return BeanUtils.md532(ActivityUtil.getDeviceId(context) + Build.SERIAL);
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /** 系统版本，如 "Android 15" */
    public static String getSystemDevice() {
        return "Android " + Build.VERSION.RELEASE;
    }
}
