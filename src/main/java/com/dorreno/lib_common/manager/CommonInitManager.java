/*
 * Initializes the LitePal database library with the application context, not the caller's.
 */
package com.dorreno.lib_common.manager;

import android.content.Context;

import org.litepal.LitePal;

public class CommonInitManager {

    public static void init(Context context) {
        LitePal.initialize(context.getApplicationContext());
    }
}
