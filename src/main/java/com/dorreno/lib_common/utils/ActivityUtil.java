/*
 * Wraps a few Activity-level chores: showing permission and location-settings dialogs, checking
 * that a location provider is on, reading the app label, checking that an APK file parses, and
 * starting or stopping the token countdown service. checkGpsOpen calls isOpenGps and shows the
 * dialog built by createGpsDialog when it returns false. Both dialog paths send the user to a
 * system settings screen. When the request came from the web, they set
 * Const.InitConfig.gps_operation to 2 and then notify the caller's callback. The service helpers
 * share one Intent shape: TokenExpiresService with action "countDown".
 */
package com.dorreno.lib_common.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import com.dorreno.lib_base.core.BaseApp;
import com.dorreno.lib_base.core.Const;
import com.dorreno.lib_base.utils.Logger;
import com.dorreno.lib_base.utils.ResUtil;
import com.dorreno.lib_base.utils.UITools;
import com.dorreno.lib_common.R;
import com.dorreno.lib_common.helper.GpsPermisionCallback;
import com.dorreno.lib_common.service.TokenExpiresService;
import com.dorreno.lib_common.widget.dialog.AffirmCancelDialog;

public class ActivityUtil {

    private static final String TAG = "ActivityUtil";

    /**
     * 权限被禁用弹框
     */
    public static void showPermissionDialog(final Activity activity, String message, final boolean isWebGps,
                                            final IClickCallback callback){

        // Only an OK listener is set here, so cancel keeps the dialog's own default behaviour; the
        // cancel colour is passed as a hex string without '#'.
        final AffirmCancelDialog permissionDialog = new AffirmCancelDialog(activity);
        permissionDialog.setMessage(message);
        permissionDialog.setCancelTextColor("FF999999");
        permissionDialog.setOkOnClickListener(activity.getString(ResUtil.getStringId("base_set")), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order on OK is fixed: open the app's detail settings, record the web flag,
                // notify the callback, then dismiss. A null callback is skipped.
                Intent intent = UITools.getAppDetailSettingIntent(activity);
                activity.startActivity(intent);
                if (isWebGps){
                    Const.InitConfig.gps_operation = 2;
                }
                if (callback != null){
                    callback.goSetting();
                }
                permissionDialog.dismiss();
            }
        });

        permissionDialog.show();
    }


    /**
     * @return 检查定位是否被打开
     */
    public static boolean checkGpsOpen(Context context, final GpsPermisionCallback gpsPermisionCallback){
        // The context is cast to Activity because the dialog needs one; a non-Activity context
        // that reaches this branch throws ClassCastException. The dialog is always built with
        // isWebGps true, so tapping "go set" here also sets gps_operation to 2.
        if (!isOpenGps(context)){
            createGpsDialog((Activity) context, true, gpsPermisionCallback).show();
            return false;
        }
        return true;
    }

    /**
     * 获取app 应用名称
     */
    public static String getAppName(Context context){
        // Resolves the application's label resource id through PackageManager. Any failure, such
        // as a missing package or an unresolvable label id, is printed and turns into a null
        // return.
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 判断apk文件能否被解析
     * @param context 传入上下文
     * @param apkPath apk文件路径
     */
    public static boolean getUninatllApkInfo(Context context, String apkPath) {
        // The result is true only when getPackageArchiveInfo parses the file at apkPath into a
        // non-null PackageInfo. A null result or any exception yields false.
        boolean status = false;
        try {
            PackageManager pm = context.getPackageManager();
            Log.e("archiveFilePath", apkPath);
            PackageInfo pkgInfo = pm.getPackageArchiveInfo(apkPath,
                    PackageManager.GET_ACTIVITIES);
            if (pkgInfo != null)
            {
                status = true;
                Logger.i(TAG, "apk>>>>>>>success");
            }
        } catch (Exception e) {
            status = false;
            Logger.e(TAG, "apk>>>>>>>error");
        }
        return status;
    }


    /**
     * gps权限弹窗
     * @param isWebGps 是否从web过来
     */
    public static AffirmCancelDialog createGpsDialog(final Activity act, final boolean isWebGps, final GpsPermisionCallback gpsPermisionCallback){

        // Returns the dialog without showing it, so the caller decides when to call show(), as
        // checkGpsOpen does. Cancel only notifies the callback and dismisses; it never touches
        // gps_operation.
        final AffirmCancelDialog gpsDialog = new AffirmCancelDialog(act);
        gpsDialog.setTitle( act.getString(R.string.gps_title));
        gpsDialog.setMessage(act.getString(R.string.gps_refuse_message));
        gpsDialog.setCancelOnClickListener(act.getString(R.string.base_cancel), R.color.color_ff999999, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gpsPermisionCallback != null){
                    gpsPermisionCallback.cancel();
                }
                gpsDialog.dismiss();
            }
        });

        gpsDialog.setOkOnClickListener(act.getString(R.string.gps_go_set), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // NEW_TASK lets the settings screen start in its own task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Some devices have no activity for the location-source settings action. The same
                // intent is then retried with the general settings action, and a second
                // ActivityNotFoundException would propagate.
                try {
                    act.startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    intent.setAction(Settings.ACTION_SETTINGS);
                    act.startActivity(intent);
                }
                if (isWebGps){
                    //设置状态
                    Const.InitConfig.gps_operation = 2;
                }
                if (gpsPermisionCallback != null){
                    gpsPermisionCallback.goSet();
                }
                gpsDialog.dismiss();
            }
        });
        gpsDialog.setGravity(Gravity.LEFT);

        return gpsDialog;
    }


    /**
     * 判断定位有没有打开
     */
    public static boolean isOpenGps(Context context){
        // Location counts as on when either the GPS provider or the network provider is enabled.
        // For example, GPS off with network on still returns true.
        LocationManager locationManager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        // 通过GPS定位是否开启
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // 通过网络定位是否开启
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (gps || network){
            return true;
        }
        return false;
    }

    /**
     * 启动token过期计时服务
     */
    public static void startTokenExpiresService(Context context) {
        // A null context is ignored. In the background the start goes through
        // UITools.startService; in the foreground it uses context.startService directly.
        if (context == null) return;
        Intent countDown = new Intent(context, TokenExpiresService.class);
        countDown.setAction("countDown");
        if (BaseApp.getInstance().isBackground()) {
            UITools.startService(context,countDown);
        } else {
            context.startService(countDown);
        }
    }

    /**
     * 停止计时服务
     */
    public static void stopTokenExpiresService(Context context) {
        // Builds the same component and action as startTokenExpiresService, so it targets the
        // service that call started. Unlike start, a null context is not guarded here.
        Intent countDown = new Intent(context, TokenExpiresService.class);
        countDown.setAction("countDown");
        context.stopService(countDown);
    }

    /**
     * Lets showPermissionDialog tell its caller that the user chose to go to settings.
     */
    public interface IClickCallback {
        public void goSetting();
    }


}
