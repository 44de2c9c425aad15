package com.dorreno.lib_base.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * 状态栏样式
 */
public class StatusBarUtil {

    /** 浅色状态栏：深色图标 */
    public static void setLightMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
