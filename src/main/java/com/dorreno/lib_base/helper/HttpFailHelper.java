/*
 * Clears SystemConfig.token on the not-logged-in failure code; any other code does nothing.
 */
package com.dorreno.lib_base.helper;

/**
 * 接口返回非 200 时的统一处理
 */
public class HttpFailHelper {
    /** 未登录或登录失效 */
    public static final int NO_LOGIN = 6001;

    public static void onFail(int code) {
        if (code == NO_LOGIN) {
            com.dorreno.lib_base.config.SystemConfig.token = "";
        }
    }
}
