// Stand-in for Aliyun face verification (ZIMFacade), written for this project: the real check needs
// the vendor's service and a device camera, so verify() always answers failure code 1001.
package com.aliyun.aliyunface.api;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;

public class ZIMFacade {
    public static final int CODE_NOT_SUPPORTED = 1001;

    private static volatile boolean installed;
    private final Context context;

    ZIMFacade(Context context) {
        this.context = context;
    }

    /** Remembers that the SDK was installed; nothing else to set up. */
    public static void install(Context context) {
        // Only a flag is set here, while the Aliyun SDK's install does the SDK's actual setup.
        installed = true;
    }

    public static boolean isInstalled() {
        return installed;
    }

    /** Device meta info as a small JSON string: brand, model, osVersion, sdkInt, appPackage. */
    public static String getMetaInfos(Context context) {
        JsonObject o = new JsonObject();
        o.addProperty("brand", Build.BRAND);
        o.addProperty("model", Build.MODEL);
        o.addProperty("osVersion", Build.VERSION.RELEASE);
        o.addProperty("sdkInt", Build.VERSION.SDK_INT);
        o.addProperty("appPackage", context != null ? context.getPackageName() : "");
        o.addProperty("standIn", true);
        return o.toString();
    }

    /** Always answers {code 1001, "not supported on this host"} through the callback, on the main thread. */
    public void verify(String certifyId, boolean useMsgBox, final ZIMCallback callback) {
        // Unlike the Aliyun SDK, no verification screen opens and certifyId is never checked:
        // every call ends in code 1001, posted to the main thread.
        final ZIMResponse r = new ZIMResponse(CODE_NOT_SUPPORTED, installed
                ? "face verification is not supported on this host (stand-in), certifyId " + certifyId
                : "face verification is not supported on this host (stand-in; ZIMFacade.install was not called)");
        if (callback != null) new Handler(Looper.getMainLooper()).post(() -> callback.response(r));
    }
}
