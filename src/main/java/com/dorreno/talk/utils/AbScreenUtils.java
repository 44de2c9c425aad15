/*
 * Converts a dp value to pixels for a context by passing both straight to ResUtil.dp2Px.
 */
package com.dorreno.talk.utils;

import android.content.Context;

import com.dorreno.lib_base.utils.ResUtil;

/**
 * 屏幕尺寸换算
 */
public class AbScreenUtils {

    public static int dp2px(Context context, int dp) {
        return ResUtil.dp2Px(context, dp);
    }
}
