/*
 * Detects whether the Luban class can be loaded by name, so that callers use it only when it is
 * present.
 */
package com.dorreno.lib_base.utils;

/**
 * 可选依赖的检测
 */
public class CommonUtil {

    /** Luban 压缩库是否在 classpath 上 */
    public static boolean isLubanCompiled() {
        try {
            Class.forName("top.zibin.luban.Luban");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
