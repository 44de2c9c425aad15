/*
 * Static key-value store backed by the private platform_config preferences file. Getters return an
 * empty string or false for missing keys, and setters write in the background through apply.
 */
package com.dorreno.lib_base.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorreno.lib_base.core.BaseApp;

/**
 * 持久化的平台配置（键值对）
 */
public class PlatformConfig {
    private static final String NAME = "platform_config";

    /**
     * Looked up on every call, so it needs BaseApp.getInstance() to be set, which happens in
     * BaseApp.onCreate; an earlier call throws.
     */
    private static SharedPreferences prefs() {
        return BaseApp.getInstance().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        return prefs().getString(key, "");
    }

    public static boolean getBoolean(String key) {
        return prefs().getBoolean(key, false);
    }

    public static void setValue(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static void setValue(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }
}
