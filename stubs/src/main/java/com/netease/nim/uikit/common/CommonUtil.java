// Stand-in for the NIM UIKit (com.netease.nim.uikit), written for this project:
// collection helpers the app calls.
package com.netease.nim.uikit.common;

import java.util.Collection;

public final class CommonUtil {
    private CommonUtil() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
