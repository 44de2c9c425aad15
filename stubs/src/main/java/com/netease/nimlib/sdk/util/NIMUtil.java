// Stand-in for the NIM SDK (com.netease.nimlib.sdk), written for this project:
// process check.
package com.netease.nimlib.sdk.util;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

public final class NIMUtil {
    private NIMUtil() {
    }

    /** True when this process is named after the package; also true when the name cannot be told (before API 28). */
    public static boolean isMainProcess(Context context) {
        // Before API 28 this stub always answers true; NIM's NIMUtil looks up the process name
        // there too.
        String process = Build.VERSION.SDK_INT >= 28 ? Application.getProcessName() : null;
        return TextUtils.isEmpty(process) || process.equals(context.getPackageName());
    }
}
