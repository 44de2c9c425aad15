/*
 * Decodes percent-encoded text as UTF-8 through URLDecoder without ever throwing to the caller.
 */
package com.dorreno.lib_web.utils;

import com.dorreno.lib_base.utils.Logger;
import com.dorreno.lib_base.utils.StringUtils;

import java.net.URLDecoder;

/**
 * URL 解码工具（UTF-8）
 */
public class URLEncodeing {

    /**
     * 按 UTF-8 解码 url（%XX 还原为字符，+ 还原为空格）；内容不合法时原样返回，空串返回 ""
     */
    public static String toURLDecoder(String paramString) {
        if (StringUtils.isEmpty(paramString)) {
            return "";
        }
        try {
            // For example, "a%20b+c" becomes "a b c".
            return URLDecoder.decode(paramString, "UTF-8");
        } catch (Exception e) {
            Logger.e("toURLDecoder error:" + paramString, e);
        }
        return paramString;
    }
}
