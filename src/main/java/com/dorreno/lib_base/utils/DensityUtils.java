/*
 * Converts between dp, px and sp using the display density. Reads screen size and density from the
 * real display metrics, which count the system bars. The three screen getters all go through
 * getRealMetrics.
 */
package com.dorreno.lib_base.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 尺寸换算与屏幕信息
 */
public class DensityUtils {

    /** dp 转 px */
    public static int dip2px(Context context, float dpValue) {
        return ResUtil.dp2Px(context, dpValue);
    }

    /** px 转 dp */
    public static int px2dip(Context context, float pxValue) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive input to the nearest whole number: 100 px at
        // density 3 gives 33.83, which casts to 33.
        return (int) (pxValue / density + 0.5f);
    }

    /** px 转 sp */
    public static float px2sp(Context context, float pxValue) {
        // Unlike px2dip, the result is left as a float and not rounded.
        return pxValue / context.getResources().getDisplayMetrics().scaledDensity;
    }

    /** 屏幕像素密度（px/dp） */
    public static float getScreenDensity(Activity activity) {
        return getRealMetrics(activity).density;
    }

    /** 屏幕宽度（px） */
    public static int getScreenW(Activity activity) {
        return getRealMetrics(activity).widthPixels;
    }

    /** 屏幕高度（px，含状态栏与导航栏） */
    public static int getScreenH(Activity activity) {
        return getRealMetrics(activity).heightPixels;
    }

    private static DisplayMetrics getRealMetrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        // A zero or negative size counts as a failed read, so the metrics from the activity's
        // resources are returned instead.
        if (metrics.widthPixels <= 0 || metrics.heightPixels <= 0) {
            return activity.getResources().getDisplayMetrics();
        }
        return metrics;
    }
}
