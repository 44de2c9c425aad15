/*
 * Static helpers for the running app and its UI: the keyboard, package details, device and network
 * state, the clipboard, the top activity, installing an apk, and handing non-web links from a
 * WebView to other apps. Methods that take a Context use the one passed in, while
 * isNetworkAvailable and checkAndInstall use the application instance from BaseApp. Most getters
 * turn missing data into an empty string, 0 or false instead of throwing.
 */
package com.dorreno.lib_base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dorreno.lib_base.core.BaseApp;

import java.io.File;

/**
 * 应用与界面信息工具
 */
public class ActivityUtil {

    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            // With no focused view, the decor view's window token still identifies the window
            // whose keyboard should close.
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Null lets the version getters fall back to an empty name or 0 instead of failing.
            return null;
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /** 设备标识：ANDROID_ID */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null ANDROID_ID is returned as an empty string.
        return id == null ? "" : id;
    }

    /** 清单中 application 的 meta-data，没有时为空串 */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(key) != null) {
                // String.valueOf also covers values that are not strings, e.g. a numeric meta-data
                // value 100 comes back as "100".
                return String.valueOf(info.metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e("ActivityUtil", e);
        }
        return "";
    }

    public static String getPackageName(Context context, String defaultName) {
        String name = context == null ? null : context.getPackageName();
        return name == null || name.isEmpty() ? defaultName : name;
    }

    /** 当前是否有可用网络 */
    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) BaseApp.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Requires isConnected and not just an active network, so a network that is still
        // connecting counts as unavailable.
        return info != null && info.isConnected();
    }

    public static void showKeyboard(View view) {
        // Requests focus first, because showSoftInput opens the keyboard only for the view that
        // holds input focus.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** 安装包能否解析（未损坏） */
    public static boolean getUninatllApkInfo(Context context, String filePath) {
        // getPackageArchiveInfo returns null when the file is missing, is not an apk or cannot be
        // parsed; any apk it can parse gives true.
        return context.getPackageManager().getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES) != null;
    }

    /** 打开系统安装器安装 apk */
    public static void installApk(Context context, String filePath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(UriUtil.fromFile(new File(filePath)), "application/vnd.android.package-archive");
        // The read-permission grant lets the installer open the uri when it is a content uri, and
        // NEW_TASK is needed because context may be the application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    /** 状态栏高度（px） */
    public static int getStatusHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Looks up the framework dimen status_bar_height by name and returns 0 when the resource
        // is not found.
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    /** 应用名称（清单中 application 的 label） */
    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        CharSequence label = info.loadLabel(context.getPackageManager());
        return label == null ? "" : label.toString();
    }

    /** 收起 view 所在窗口的软键盘 */
    public static void hideInputMethod(Activity activity, View view) {
        // Prefers the activity's context, then the view's context; with neither, there is nothing
        // to do.
        Context context = activity != null ? activity : (view != null ? view.getContext() : null);
        if (context == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        if (view != null) {
            // The view's own window token targets its window directly; without a view,
            // hideKeyboard falls back to the focused view or the decor view.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } else {
            hideKeyboard(activity);
        }
    }

    /** 复制文本到剪贴板 */
    public static void setClipboardText(Context context, String text) {
        android.content.ClipboardManager cm = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(android.content.ClipData.newPlainText("text", text == null ? "" : text));
        }
    }

    /** 剪贴板中的文本，没有时为空串 */
    public static String getClipboardText(Context context) {
        android.content.ClipboardManager cm = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Every way the clipboard can be empty gives an empty string, and only the first item is
        // read.
        if (cm == null || !cm.hasPrimaryClip() || cm.getPrimaryClip() == null || cm.getPrimaryClip().getItemCount() == 0) {
            return "";
        }
        // coerceToText also turns a uri or intent item into text instead of returning null.
        CharSequence text = cm.getPrimaryClip().getItemAt(0).coerceToText(context);
        return text == null ? "" : text.toString();
    }

    /** 当前任务栈最顶层是否为 clazz 的界面 */
    @SuppressWarnings("deprecation")
    public static boolean isActivityTop(Class<?> clazz, Activity activity) {
        if (clazz == null || activity == null) {
            return false;
        }
        try {
            android.app.ActivityManager am = (android.app.ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
            // getRunningTasks(1) returns at most the top task; recent Android versions limit the
            // result to the caller's own tasks.
            java.util.List<android.app.ActivityManager.RunningTaskInfo> tasks = am == null ? null : am.getRunningTasks(1);
            if (tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null) {
                // Compares fully qualified class names, so a subclass of clazz on top does not
                // match.
                return clazz.getName().equals(tasks.get(0).topActivity.getClassName());
            }
        } catch (Exception e) {
            Logger.e("ActivityUtil", e);
        }
        return false;
    }

    /**
     * 网页里的外部链接交给系统处理：http(s)/file/about/javascript 留给 WebView（返回 false），
     * 其它 scheme（tel:、mailto:、intent:、第三方应用）用 ACTION_VIEW 打开并返回 true
     */
    public static boolean loadUrl(Context context, String url) {
        // Blank or scheme-less URLs return false, which leaves the WebView to load them.
        if (url == null || url.trim().isEmpty()) {
            return false;
        }
        String scheme = android.net.Uri.parse(url).getScheme();
        if (scheme == null) {
            return false;
        }
        scheme = scheme.toLowerCase();
        // The scheme was lower-cased first, so HTTP: and http: are treated alike; web-loadable
        // schemes, including data, stay in the WebView.
        if ("http".equals(scheme) || "https".equals(scheme) || "file".equals(scheme)
                || "about".equals(scheme) || "javascript".equals(scheme) || "data".equals(scheme)) {
            return false;
        }
        try {
            // intent: URLs are parsed into the Intent they describe; every other scheme opens as a
            // plain view of the uri, e.g. tel: opens the dialer.
            Intent intent = "intent".equals(scheme)
                    ? Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                    : new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url));
            // BROWSABLE plus a cleared component limit the target to apps that accept links from a
            // browser, so an intent: URL cannot name a specific component.
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            if (!(context instanceof Activity)) {
                // Starting an activity from a context that is not an Activity requires NEW_TASK,
                // otherwise startActivity throws.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            // 没有能处理该链接的应用，也不交给 WebView 加载（WebView 不认识该 scheme）
            Logger.e("ActivityUtil", "loadUrl: " + url + " " + e.getMessage());
        }
        // Returns true even when no app handled the link, so the WebView never tries to load the
        // unknown scheme.
        return true;
    }

    /** 有下载完成、待安装的新版本安装包（TempData LOCAL_APK_PATH）时打开安装器，只提示一次 */
    public static void checkAndInstall() {
        com.dorreno.lib_base.base.manager.TempDataManager temp = com.dorreno.lib_base.base.manager.TempDataManager.getInstance();
        String apkPath = temp.getString(com.dorreno.lib_base.core.Const.TempData.LOCAL_APK_PATH, "");
        if (apkPath == null || apkPath.isEmpty()) {
            return;
        }
        // Removed before the checks so that a missing or broken apk is not offered again on the
        // next call.
        temp.remove(com.dorreno.lib_base.core.Const.TempData.LOCAL_APK_PATH);
        Context context = BaseApp.getInstance();
        // Installs only if the file still exists and parses as an apk.
        if (new File(apkPath).exists() && getUninatllApkInfo(context, apkPath)) {
            installApk(context, apkPath);
        }
    }
}
