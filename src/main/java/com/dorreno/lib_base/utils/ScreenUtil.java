/*
 * Holds a shared screen width, which is 0 until some code assigns it.
 */
package com.dorreno.lib_base.utils;

/**
 * 屏幕尺寸（应用启动时写入）
 */
public class ScreenUtil {
    public static int screenWidth;
}
