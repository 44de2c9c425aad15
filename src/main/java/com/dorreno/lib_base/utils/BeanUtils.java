/*
 * Static helpers: null-safe emptiness checks for collections, maps and arrays, the wlan0 hardware
 * address as colon-separated hex, and an MD5 digest as lowercase hex. Failures return an empty
 * string instead of throwing.
 */
package com.dorreno.lib_base.utils;

import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;

/**
 * 判空、MAC 地址与 MD5 工具
 */
public class BeanUtils {

    public static boolean isNotEmpty(Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }

    public static boolean isNotEmpty(Map<?, ?> map) {
        return map != null && !map.isEmpty();
    }

    public static boolean isNotEmpty(Object[] array) {
        return array != null && array.length > 0;
    }

    /** wlan0 的 MAC 地址，取不到时为空串 */
    public static String getMAC() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Only the interface named wlan0 counts; if there is none, the loop ends and the
                // result is empty.
                if (!"wlan0".equalsIgnoreCase(nif.getName())) {
                    continue;
                }
                byte[] mac = nif.getHardwareAddress();
                if (mac == null) {
                    return "";
                }
                StringBuilder builder = new StringBuilder();
                for (byte b : mac) {
                    // Each byte becomes two uppercase hex digits plus a colon, and the trailing
                    // colon is then removed, e.g. AA:BB:CC:DD:EE:FF.
                    builder.append(String.format("%02X:", b));
                }
                if (builder.length() > 0) {
                    builder.deleteCharAt(builder.length() - 1);
                }
                return builder.toString();
            }
        } catch (Exception e) {
            Logger.e("BeanUtils", e);
        }
        return "";
    }

    /** 32 位小写 MD5 */
    public static String md532(String text) {
        try {
            // String.valueOf turns a null input into the text "null", so md532(null) hashes those
            // four characters instead of failing.
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                builder.append(String.format("%02x", b));
            }
            return builder.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
