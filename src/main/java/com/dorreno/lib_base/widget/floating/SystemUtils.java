/*
 * Static size helpers for floating-window code. Status-bar height comes from ActivityUtil; screen
 * width and height in pixels come from the given context's display metrics.
 */
package com.dorreno.lib_base.widget.floating;

import android.content.Context;
import android.util.DisplayMetrics;

import com.dorreno.lib_base.utils.ActivityUtil;

/**
 * 屏幕与状态栏尺寸
 */
public class SystemUtils {

    public static int getStatusBarHeight(Context context) {
        return ActivityUtil.getStatusHeight(context);
    }

    public static int getScreenWidth(Context context) {
        // Reads the metrics of the context's current configuration on every call; nothing is
        // cached.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }
}
