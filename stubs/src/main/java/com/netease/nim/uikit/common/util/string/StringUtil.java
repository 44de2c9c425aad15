// Stand-in for the NIM UIKit (com.netease.nim.uikit), written for this project:
// string helpers the app calls.
package com.netease.nim.uikit.common.util.string;

public final class StringUtil {
    private StringUtil() {
    }

    /** True for null or ""; blanks such as " " count as text (no trimming). */
    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
