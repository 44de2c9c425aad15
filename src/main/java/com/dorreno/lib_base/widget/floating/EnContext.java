/*
 * Returns BaseApp.getInstance() as the Context that floating-window code uses, independent of any
 * Activity.
 */
package com.dorreno.lib_base.widget.floating;

import android.content.Context;

import com.dorreno.lib_base.core.BaseApp;

/**
 * 悬浮窗使用的应用 Context
 */
public class EnContext {

    public static Context get() {
        return BaseApp.getInstance();
    }
}
