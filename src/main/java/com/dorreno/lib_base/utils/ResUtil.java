package com.dorreno.lib_base.utils;

import androidx.core.content.ContextCompat;

import com.dorreno.lib_base.core.BaseApp;

/**
 * 资源读取工具
 */
public class ResUtil {

    public static String getString(int resId) {
        return BaseApp.getInstance().getString(resId);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(BaseApp.getInstance(), resId);
    }
}
