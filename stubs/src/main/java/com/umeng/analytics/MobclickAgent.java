// Stand-in for Umeng analytics' MobclickAgent, written for this project: the served
// com.umeng.umsdk:common fails bytecode verification under Robolectric (VerifyError, no stack map
// frames), and its reports go to Umeng's servers. Page and event calls are written to the log.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public static void onResume(Context context) {
        Log.d(TAG, "resume " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        Log.d(TAG, "pause " + context.getClass().getName());
    }

    public static void onPageStart(String page) {
        Log.d(TAG, "page start " + page);
    }

    public static void onPageEnd(String page) {
        Log.d(TAG, "page end " + page);
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> values) {
        Log.d(TAG, "event " + eventId + " " + values);
    }

    public static void onKillProcess(Context context) {
        Log.d(TAG, "kill process");
    }
}
