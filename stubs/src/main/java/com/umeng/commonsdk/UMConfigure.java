// Stand-in for Umeng's UMConfigure, written for this project (see MobclickAgent): records the
// configuration and writes it to the log; nothing is reported to Umeng's servers.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    private static String sAppKey;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        sAppKey = appKey;
        Log.d("UMConfigure", "init " + appKey + " channel " + channel + " device " + deviceType);
    }

    public static boolean isInit() {
        return sAppKey != null;
    }
}
