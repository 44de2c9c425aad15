/*
 * Keeps H5 key/value strings in a single MMKV space named "h5_config". Reads return an empty
 * string for absent keys, and clearData removes every key in that space.
 */
package com.dorreno.lib_web.helper;

import com.dorreno.lib_base.utils.MmkvUtils;

public class H5StorageHelper {

    private final static String TAG = "StorageHelper";

    public static String getString(String key) {
        return MmkvUtils.getString("h5_config", key, "");
    }

    public static void setValue(String key, String value) {
        MmkvUtils.putString("h5_config", key, value);
    }

    public static void remove(String key) {
        MmkvUtils.removeValue("h5_config", key);
    }

    public static void clearData() {
        MmkvUtils.removeAll("h5_config");
    }
}
