// Stand-in for the NIM UIKit (com.netease.nim.uikit), written for this project:
// keeps the application context; the kit's screens are not part of the stand-in.
package com.netease.nim.uikit.api;

import android.content.Context;

public final class NimUIKit {
    private static volatile Context context;

    private NimUIKit() {
    }

    public static void init(Context appContext) {
        Context app = appContext.getApplicationContext();
        context = app != null ? app : appContext;
    }

    /** The context given to init, or null before it. */
    public static Context getContext() {
        return context;
    }
}
