/*
 * Application subclass whose onCreate stores itself as the shared instance, fills SystemConfig and
 * the screen sizes, sets the HTTP base URL, initializes the router, page table, analytics and
 * one-key login, and then registers lifecycle callbacks. The callbacks keep a static list of live
 * activities ordered by most recent creation or resume, whose last element is the current
 * activity. They also keep a count of started activities that drives isBackground. Subclasses
 * supply their page table by overriding getPages.
 */
package com.dorreno.lib_base.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.dorreno.lib_base.BuildConfig;
import com.dorreno.lib_base.config.SystemConfig;
import com.dorreno.lib_base.http.APIContext;
import com.dorreno.lib_base.ui.BasePageUtil;
import com.dorreno.lib_base.ui.IPage;
import com.dorreno.lib_base.utils.Logger;
import com.dorreno.lib_base.utils.ScreenUtil;
import com.dorreno.lib_base.utils.UITools;
import com.umeng.commonsdk.UMConfigure;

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
        // Resume moves an activity to the end, so the last element is the most recently resumed
        // activity that is still alive; the method returns null before any activity is created or
        // after all are destroyed.
        return sActivities.isEmpty() ? null : sActivities.get(sActivities.size() - 1);
    }

    /** 没有可见的 Activity 时处于后台 */
    public boolean isBackground() {
        return mStartedCount == 0;
    }

    /** 关闭所有 Activity 并结束进程 */
    public static void exitApp() {
        // Iterates over a copy so that removals made by onActivityDestroyed cannot disturb the
        // loop.
        for (Activity activity : new ArrayList<>(sActivities)) {
            activity.finish();
        }
        sActivities.clear();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /** 应用的页面表，由应用类给出 */
    protected IPage[] getPages() {
        return new IPage[0];
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so that any getInstance call made during the rest of this setup sees this
        // instance.
        sInstance = this;
        UITools.initSystemConfig(this);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        ScreenUtil.screenWidth = metrics.widthPixels;
        SystemConfig.screenH = metrics.heightPixels;
        // 须在第一次 HttpManager.getInstance() 之前
        APIContext.getInstance().setBaseUrl(BuildConfig.BASE_URL);
        ARouter.init(this);
        BasePageUtil.register(getPages());
        UMConfigure.init(this, Const.ThirdKeyConfig.UMENG_APPKEY, SystemConfig.channelId, UMConfigure.DEVICE_TYPE_PHONE, null);
        OneKeyLoginManager.getInstance().init(this, BuildConfig.SHANYAN_APP_ID,
                (code, result) -> Logger.d("ShanYan", "init " + code + " " + result));
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                sActivities.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Start and stop calls pair up for each activity, so the count is the number of
                // visible activities. When switching between activities, Android starts the new
                // one before it stops the old one, which keeps the count above zero.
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
