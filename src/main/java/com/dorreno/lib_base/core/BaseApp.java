package com.dorreno.lib_base.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用基类：保存应用实例，跟踪当前 Activity 与前后台状态
 */
public class BaseApp extends Application {
    private static BaseApp sInstance;
    private static final List<Activity> sActivities = new ArrayList<>();
    private int mStartedCount;

    public static BaseApp getInstance() {
        return sInstance;
    }

    /** 最近创建且未销毁的 Activity */
    public static Activity getCurrentActivity() {
        return sActivities.isEmpty() ? null : sActivities.get(sActivities.size() - 1);
    }

    /** 没有可见的 Activity 时处于后台 */
    public boolean isBackground() {
        return mStartedCount == 0;
    }

    /** 关闭所有 Activity 并结束进程 */
    public static void exitApp() {
        for (Activity activity : new ArrayList<>(sActivities)) {
            activity.finish();
        }
        sActivities.clear();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                sActivities.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                mStartedCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // 回到前台的 Activity 成为当前 Activity
                sActivities.remove(activity);
                sActivities.add(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                mStartedCount--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                sActivities.remove(activity);
            }
        });
    }
}
