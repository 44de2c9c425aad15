// Stand-in for the NIM SDK (com.netease.nimlib.sdk), written for this project:
// entry point; the SDK runs in-process (see com.netease.nimlib.local) instead of talking to NetEase.
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.local.LocalSdk;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

public final class NIMClient {
    private NIMClient() {
    }

    /** Keeps the application context; with a LoginInfo it logs in automatically, as a later login() would. */
    public static void init(Context context, LoginInfo info, SDKOptions options) {
        // The options argument is ignored here, while the real init reads settings such as the app
        // key from it.
        LocalSdk.init(context);
        if (info != null) {
            getService(AuthService.class).login(info);
        }
    }

    /** The in-process implementation of a service interface; unknown interfaces throw IllegalArgumentException. */
    public static <T> T getService(Class<T> clazz) {
        return LocalSdk.service(clazz);
    }
}
