/*
 * Reads strings, colors and dimensions through the BaseApp application context, converts dp to px,
 * and finds resource ids by name and type in the app's own package. All name lookups go through
 * getIdentifier, which returns 0 when nothing matches. Callers must check for 0 before using the
 * id.
 */
package com.dorreno.lib_base.utils;

import android.content.Context;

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

    public static int dp2Px(Context context, float dp) {
        // Rounds to the nearest pixel: 18 dp at density 2.625 gives 47.25 + 0.5, which casts to
        // 47.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** 按名称查找应用内资源的 id，没有时为 0 */
    private static int getIdentifier(String name, String type) {
        BaseApp app = BaseApp.getInstance();
        // Lookup by name is slower than using R constants, so it is best kept out of tight loops.
        return app.getResources().getIdentifier(name, type, app.getPackageName());
    }

    public static int getId(String name) {
        return getIdentifier(name, "id");
    }

    public static int getStringId(String name) {
        return getIdentifier(name, "string");
    }

    public static int getLayoutId(String name) {
        return getIdentifier(name, "layout");
    }

    public static int getStyleId(String name) {
        return getIdentifier(name, "style");
    }

    public static int getDrawableId(String name) {
        return getIdentifier(name, "drawable");
    }

    public static int getAttrId(String name) {
        return getIdentifier(name, "attr");
    }

    public static int getColorId(String name) {
        return getIdentifier(name, "color");
    }

    public static int getDimenId(String name) {
        return getIdentifier(name, "dimen");
    }

    public static int getAnimId(String name) {
        return getIdentifier(name, "anim");
    }

    /** 尺寸资源换算成的像素值 */
    public static int getDimensionPixelSize(int resId) {
        // The dimension is converted to whole pixels, and a nonzero size never becomes 0.
        return BaseApp.getInstance().getResources().getDimensionPixelSize(resId);
    }

    /** 带格式参数的字符串资源 */
    public static String getString(int resId, Object... formatArgs) {
        return BaseApp.getInstance().getString(resId, formatArgs);
    }
}
