/*
 * Snapshot of device and screen facts, all stored as strings and captured once when built from an
 * Activity. Build supplies brand, model and OS release. DensityUtils gives density and screen
 * size, ActivityUtil the status bar height, and NotchInScreenUtils the notch flag and height. The
 * device id is read from SystemConfig.
 */
package com.dorreno.lib_web.model;

import android.app.Activity;
import android.os.Build;

import com.dorreno.lib_base.config.SystemConfig;
import com.dorreno.lib_base.utils.ActivityUtil;
import com.dorreno.lib_base.utils.DensityUtils;
import com.dorreno.lib_base.utils.NotchInScreenUtils;

import java.io.Serializable;

public class MobileSystemInfo implements Serializable {

    public String platform = "android";
    /**
     * 设备品牌
     */
    public String brand;
    /**
     * 设备型号
     */
    public String model;
    /**
     * 设备的像素比
     */
    public String pixelRatio;
    /**
     * 操作系统版本
     */
    public String system;
    /**
     * 设备id
     */
    public String deviceId;
    /**
     * 屏幕宽度 px
     */
    public String screenWidth;
    /**
     * 屏幕高度 px
     */
    public String screenHeight;
    /**
     * 状态栏的高度 px
     */
    public String statusBarHeight;
    /**
     * 是否是刘海屏  1是 0否
     */
    public String isNotch;
    /**
     * 刘海屏高度 px
     */
    public String notchBarHeight;

    /**
     * Private, so outside code only gets instances filled from a live Activity.
     */
    private MobileSystemInfo() {}

    public MobileSystemInfo(Activity activity) {
        brand = Build.BRAND;
        model = Build.MODEL;
        pixelRatio = String.valueOf(DensityUtils.getScreenDensity(activity));
        system = Build.VERSION.RELEASE;
        deviceId = SystemConfig.deviceId;

        screenWidth = String.valueOf(DensityUtils.getScreenW(activity));
        screenHeight = String.valueOf(DensityUtils.getScreenH(activity));
        statusBarHeight = String.valueOf(ActivityUtil.getStatusHeight(activity));
        // isNotch is "1" or "0". The notch height is only queried when it is "1"; otherwise
        // notchBarHeight is "0", so neither field is left null.
        isNotch = NotchInScreenUtils.hasNotch(activity)?"1":"0";
        if (isNotch.equals("1")) {
            notchBarHeight = String.valueOf(NotchInScreenUtils.getNotchHeight(activity));
        } else {
            notchBarHeight = "0";
        }
    }
}
