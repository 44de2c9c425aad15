/*
 * Switches the style of the status bar icons by setting or clearing the light-status-bar flag on
 * the decor view, and leaves all other system UI flags as they were.
 */
package com.dorreno.lib_base.helper.statusbar;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * 状态栏图标颜色：浅色模式为深色图标，深色模式为浅色图标
 */
public class QMUIStatusBarHelper {

    public static void setStatusBarLightMode(Activity activity) {
        setLightStatusBar(activity, true);
    }

    public static void setStatusBarDarkMode(Activity activity) {
        setLightStatusBar(activity, false);
    }

    private static void setLightStatusBar(Activity activity, boolean light) {
        // The flag exists only from API 23 (M); older devices and a null activity are skipped
        // silently.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        flags = light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }
}
