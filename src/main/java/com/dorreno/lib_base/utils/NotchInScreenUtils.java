/*
 * Reports whether the activity's window has a display cutout and how large its top safe inset is.
 * Both are read from the decor view's root window insets through getCutout.
 */
package com.dorreno.lib_base.utils;

import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

/**
 * 刘海屏（屏幕挖孔）信息，依据系统 DisplayCutout（Android 9 起）
 */
public class NotchInScreenUtils {

    /** 是否有刘海 */
    public static boolean hasNotch(Activity activity) {
        DisplayCutout cutout = getCutout(activity);
        return cutout != null && !cutout.getBoundingRects().isEmpty();
    }

    /** 刘海高度（px，顶部安全区），没有刘海时为 0 */
    public static int getNotchHeight(Activity activity) {
        DisplayCutout cutout = getCutout(activity);
        return cutout == null ? 0 : cutout.getSafeInsetTop();
    }

    private static DisplayCutout getCutout(Activity activity) {
        // Below API 28, or with no activity, no cutout is reported.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return null;
        }
        View decor = activity.getWindow().getDecorView();
        WindowInsets insets = decor.getRootWindowInsets();
        // Root insets are null until the decor view is attached, for example early in onCreate,
        // and that also reads as no notch.
        return insets == null ? null : insets.getDisplayCutout();
    }
}
