/*
 * Key-value storage backed by SharedPreferences files named by an id, using the BaseApp
 * application context. Methods without an id use the default file, and the others address the
 * named file. Every write goes through apply, which updates memory at once and saves to disk in
 * the background, so a read right after a put sees the new value.
 */
package com.dorreno.lib_base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorreno.lib_base.core.BaseApp;

/**
 * 键值存储（MMKV 的原生库在主机上无法加载，这里存于 SharedPreferences）
 */
public class MmkvUtils {
    private static final String DEFAULT_ID = "mmkv_default";

    private static SharedPreferences prefs(String mmapId) {
        // Each call looks up the file again by name. MODE_PRIVATE keeps the file to this app.
        return BaseApp.getInstance().getSharedPreferences(mmapId, Context.MODE_PRIVATE);
    }

    public static long getLong(String key, long defValue) {
        return prefs(DEFAULT_ID).getLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        prefs(DEFAULT_ID).edit().putLong(key, value).apply();
    }

    public static void removeValue(String key) {
        prefs(DEFAULT_ID).edit().remove(key).apply();
    }

    public static String getString(String key, String defValue) {
        return prefs(DEFAULT_ID).getString(key, defValue);
    }

    public static void putString(String key, String value) {
        prefs(DEFAULT_ID).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs(DEFAULT_ID).getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        prefs(DEFAULT_ID).edit().putBoolean(key, value).apply();
    }

    public static String getString(String mmapId, String key, String defValue) {
        return prefs(mmapId).getString(key, defValue);
    }

    public static void putString(String mmapId, String key, String value) {
        prefs(mmapId).edit().putString(key, value).apply();
    }

    public static void removeValue(String mmapId, String key) {
        prefs(mmapId).edit().remove(key).apply();
    }

    /** 清空默认存储 */
    public static void removeAll() {
        // Clears only the default file. Files under other ids keep their data.
        prefs(DEFAULT_ID).edit().clear().apply();
    }

    public static void removeAll(String mmapId) {
        prefs(mmapId).edit().clear().apply();
    }
}
