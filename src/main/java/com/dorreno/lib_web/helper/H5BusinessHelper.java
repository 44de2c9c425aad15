/*
 * Native handlers for H5 bridge calls, each taking the calling activity or context, the bridge Uri
 * whose query parameters carry the arguments, and the page id. Handlers that answer the page read
 * the callback name from the Uri. They build an H5CacheInfo directly or register one with
 * H5Utils.addCacheMap and read it back, fill its data with H5Utils.getResult, and post it to
 * MessageCenter under its hostId. Other handlers broadcast app-wide message codes instead, such as
 * home refresh, notify-all-pages, back value and dynamic entrance. takePhoto registers its
 * callback and stores the output Uri before the camera opens. H5ActivityHelper.onActivityResult
 * later reads both, so the method name, request code and temp-data key must stay in step.
 */
package com.dorreno.lib_web.helper;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.aliyun.aliyunface.api.ZIMFacade;
import com.dorreno.lib_base.base.BaseRxActivity;
import com.dorreno.lib_base.base.manager.MessageCenter;
import com.dorreno.lib_base.base.manager.TempDataManager;
import com.dorreno.lib_base.core.Const;
import com.dorreno.lib_base.helper.PermissionCallback;
import com.dorreno.lib_base.helper.PermissionXHelper;
import com.dorreno.lib_base.model.H5BackValueInfo;
import com.dorreno.lib_base.ui.BasePageUtil;
import com.dorreno.lib_base.utils.ActivityUtil;
import com.dorreno.lib_base.utils.FileUtils;
import com.dorreno.lib_base.utils.Logger;
import com.dorreno.lib_base.utils.MmkvUtils;
import com.dorreno.lib_base.utils.ResUtil;
import com.dorreno.lib_base.utils.StringUtils;
import com.dorreno.lib_base.utils.UITools;
import com.dorreno.lib_base.utils.UriUtil;
import com.dorreno.lib_common.common.UserContext;
import com.dorreno.lib_common.db.CacheJsonRecord;
import com.dorreno.lib_web.R;
import com.dorreno.lib_web.common.DataConstants;
import com.dorreno.lib_web.model.H5CacheInfo;
import com.dorreno.lib_web.utils.H5Utils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class H5BusinessHelper {
    private static final String TAG = "H5BusinessHelper";

    /**
     * Replies with the JSON cached under code "INIT" in CacheJsonRecord. Without a callback name,
     * nothing is sent.
     */
    public static void getInitData(Activity activity, Uri uri, int pageId) {
        String callbackName = H5Utils.getCallbackName(uri);
        if (StringUtils.isNotEmpty(callbackName)) {
            H5CacheInfo h5CacheInfo = new H5CacheInfo("getInitData", H5Utils.getHostId(), callbackName, pageId);
            h5CacheInfo.data = CacheJsonRecord.getJsonStringByCode("INIT");
            MessageCenter.getInstance().sendMessage(h5CacheInfo.hostId, h5CacheInfo);
        }
    }

    public static void getHomeData(Activity activity, Uri uri, int pageId) {
    }

    public static void getUserInfo(Activity activity, Uri uri, int pageId) {
    }

    public static void showHomeView(Activity activity, Uri uri, int pageId) {
        // The page class registered at index 1 in BasePageUtil is used as home. If none is
        // registered, the call does nothing.
        Class<?> homeClass = BasePageUtil.getPageClass(1);
        if (homeClass == null) {
            return;
        }
        //Home 是否在最顶层
        boolean isNew = !ActivityUtil.isActivityTop(homeClass, activity);
        // A missing "refresh" parameter yields false. A missing "tabIndex" is put into the bundle
        // as null.
        boolean refresh = Boolean.valueOf(uri.getBooleanQueryParameter("refresh", false));
        String tabIndex = uri.getQueryParameter("tabIndex");
        Bundle bundle = new Bundle();
        bundle.putString("type", "web");
        bundle.putBoolean("refresh", refresh);
        bundle.putString("tabIndex", tabIndex);
        UITools.forwardActivity(activity, homeClass, bundle, isNew);
    }

    public static void storeStatistics(Activity activity, Uri uri, int pageId) {
        // Parameters are read but not processed yet.
        H5Utils.getCallbackName(uri);
        uri.getQueryParameter("action");
        uri.getQueryParameter("currPage");
        uri.getQueryParameter("currPageParams");
        uri.getQueryParameter("currEvent");
        uri.getQueryParameter("currEventParams");
        uri.getQueryParameter("reference");
        uri.getQueryParameter("visitStartTime");
        uri.getQueryParameter("visitStartTime");
        uri.getQueryParameter("userAgent");
        uri.getQueryParameter("dedicated");
        uri.getQueryParameter("ext");
    }

    public static void storeUserInfo(Activity activity, Uri uri, int pageId) {
        //获得H5传递过来的数据
        String callbackName = H5Utils.getCallbackName(uri);
        if (StringUtils.isNotEmpty(callbackName)) {
            //TODO 真正向Native存储用户信息
            H5Utils.addCacheMap("storeUserInfo", H5Utils.getHostId(), callbackName, pageId);
            H5CacheInfo h5CacheInfo = H5Utils.getCacheInfo("storeUserInfo");
            h5CacheInfo.data = H5Utils.getResult("");
            MessageCenter.getInstance().sendMessage(h5CacheInfo.hostId, h5CacheInfo);
        }
    }

    public static void refreshHome(Activity activity, Uri uri, int pageId) {
        Logger.i(TAG, "-->H5通知客户端刷新首页");
        // Nothing is replied to the page; only the LOGIC_NOTIFY_MAIN_QUERY_HOME message carries
        // the refresh flag, which is false when the parameter is absent.
        boolean refresh = uri.getBooleanQueryParameter("refresh", false);
        MessageCenter.getInstance().sendMessage(DataConstants.APIMessageCode.LOGIC_NOTIFY_MAIN_QUERY_HOME, refresh);
    }

    /**
     * Re-broadcasts the page's data and tag, wrapped as a code-200 result string, to every
     * listener of LOGIC_WEBVIEW_NOTIFY_ALL_PAGE. Absent parameters become null values, and the
     * calling page gets no callback.
     */
    public static void notify(Activity activity, Uri uri, int pageId) {
        String data = uri.getQueryParameter("data");
        String tag = uri.getQueryParameter("tag");

        Map<String, Object> params = new HashMap<>();
        params.put("data", data);
        params.put("tag", tag);
        String result = H5Utils.getResult(200, params);
        MessageCenter.getInstance().sendMessage(DataConstants.APIMessageCode.LOGIC_WEBVIEW_NOTIFY_ALL_PAGE, result);
    }

    public static void getVisitUrl(Activity activity, Uri uri, int pageId) {
        //获得H5传递过来的数据
        String callbackName = H5Utils.getCallbackName(uri);
        if (StringUtils.isNotEmpty(callbackName)) {
            H5Utils.addCacheMap("getVisitUrl", H5Utils.getHostId(), callbackName, pageId);
            uri.getQueryParameter("pageName");
            StringUtils.isEmpty(uri.getQueryParameter("type"));

            // The reply reuses the entry just registered and carries empty data.
            H5CacheInfo h5CacheInfo = H5Utils.getCacheInfo("getVisitUrl");

            h5CacheInfo.data = H5Utils.getResult("");
            MessageCenter.getInstance().sendMessage(h5CacheInfo.hostId, h5CacheInfo);
        }

    }

    public static void getLoginMobile(Activity activity, Uri uri, int pageId) {
        //获得H5传递过来的数据
        String callbackName = H5Utils.getCallbackName(uri);
        if (StringUtils.isNotEmpty(callbackName)) {
            H5CacheInfo h5CacheInfo = new H5CacheInfo("getLoginMobile", H5Utils.getHostId(), callbackName, pageId);
            // The number comes from MMKV key "LOGIN_MOBILE" and defaults to an empty string, so a
            // page always receives a "mobile" field when it supplies a callback.
            String mobile = MmkvUtils.getString("LOGIN_MOBILE", "");
            Map<String, Object> params = new HashMap<>();
            params.put("mobile", mobile);
            h5CacheInfo.data = H5Utils.getResult(200, params);
            MessageCenter.getInstance().sendMessage(h5CacheInfo.hostId, h5CacheInfo);
        }
    }

    public static void removeUserInfo(Activity activity, Uri uri, int pageId) {
        //获得H5传递过来的数据
        String callbackName = H5Utils.getCallbackName(uri);
        if (StringUtils.isNotEmpty(callbackName)) {
            // Logout only happens when a callback name is present, and it runs before the code-200
            // reply is posted.
            UserContext.logout();
            H5CacheInfo h5CacheInfo = new H5CacheInfo("removeUserInfo", H5Utils.getHostId(), callbackName, pageId);
            h5CacheInfo.data = H5Utils.getResult(200, "");
            MessageCenter.getInstance().sendMessage(h5CacheInfo.hostId, h5CacheInfo);
        }
    }

    public static void takePhoto(Activity activity, Uri uri, int pageId) {
        String callbackName = H5Utils.getCallbackName(uri);
        // The activity must be a BaseRxActivity because of this cast. The callback name is read
        // before the permission request and captured for the asynchronous grant.
        PermissionXHelper.requestPermissions((BaseRxActivity) activity, new PermissionCallback() {
            @Override
            public void accept(Boolean granted) {
                if (granted) {
                    // Registered before the camera starts so that onActivityResult can find the
                    // pending call under "takePhoto".
                    H5Utils.addCacheMap("takePhoto", H5Utils.getHostId(), callbackName, pageId);
                    File outputImage = FileUtils.getOutputImageFile(activity);
                    boolean success = UITools.startTakePhoto(activity, outputImage, Const.ActivityReqCode.TAKE_PHOTO);
                    Uri uri = UriUtil.fromFile(outputImage);
                    // Stored even when launch fails. H5ActivityHelper reads it under the same key
                    // when the TAKE_PHOTO result returns.
                    TempDataManager.getInstance().put("local_take_photo_uri", uri);
                    // If the camera could not be started, the page gets code 201 immediately from
                    // the entry registered above.
                    if (!success) {
                        H5CacheInfo h5CacheInfo = H5Utils.getCacheInfo("takePhoto");
                        h5CacheInfo.data = H5Utils.getResult(201, "");
                        MessageCenter.getInstance().sendMessage(h5CacheInfo.hostId, h5CacheInfo);
                    }
                } else {
                    // On denial a dialog explains the camera permission with the app name filled
                    // in, and no reply is sent to the page.
                    com.dorreno.lib_common.utils.ActivityUtil.showPermissionDialog(
                            activity,
                            activity.getString(ResUtil.getStringId("permission_camera_dialog"),
                                    ActivityUtil.getAppName(activity)), false, null);
                }
            }
        }, Manifest.permission.CAMERA);


    }

    public static void voiceChat(Activity activity, Uri uri, int pageId) {
        H5Utils.getCallbackName(uri);
        String action = uri.getQueryParameter("action");
        // A missing or empty action skips the RECORD_AUDIO permission request entirely. Action
        // names are compared case-insensitively.
        if (StringUtils.isNotEmpty(action)) {
            PermissionXHelper.requestPermissions(activity, new PermissionCallback() {
                @Override
                public void accept(Boolean granted) {
                    if (granted) {
                        // Call actions are recognised but not handled yet.
                        if (action.equalsIgnoreCase("invite")) {
                            uri.getQueryParameter("imId");
                        } else if (action.equalsIgnoreCase("answer")) {

                        } else if (action.equalsIgnoreCase("refuse")) {

                        } else if (action.equalsIgnoreCase("hangUp")) {

                        } else if (action.equalsIgnoreCase("toggleVoice")) {

                        } else if (action.equalsIgnoreCase("toggleSpeaker")) {

                        }
                    } else {
                        // On denial the record-permission dialog is shown with the app name. No
                        // reply goes to the page.
                        com.dorreno.lib_common.utils.ActivityUtil.showPermissionDialog(
                                activity,
                                ResUtil.getString(R.string.permission_record_dialog, ActivityUtil.getAppName(activity))
                                        , false, null);
                    }
                }
            }, Manifest.permission.RECORD_AUDIO);
        }
    }

    public static void backValue(Context context, Uri uri, int pageId) {
        //H5传递回跳一级界面的数据信息
        String code = uri.getQueryParameter("code");
        String name = uri.getQueryParameter("name");
        // Missing "code" or "name" parameters are sent as null fields. The name is carried in the
        // value field.
        H5BackValueInfo h5BackValueInfo = new H5BackValueInfo();
        h5BackValueInfo.code=code;
        h5BackValueInfo.value=name;
        MessageCenter.getInstance().sendMessage(Const.APIMessageCode.H5_BACK_VALUE_MESSAGE, h5BackValueInfo);
    }

    public static void dynamicEntrance(Context context, Uri uri, int pageId) {
        String type = uri.getQueryParameter("type");
        // Any non-empty type other than "show", ignoring case, hides the entrance. For example,
        // "SHOW" shows it, while "hide" or "x" hide it. A missing or empty type sends nothing.
        if (StringUtils.isNotEmpty(type)) {
            if (type.equalsIgnoreCase("show")) {
                //显示
                MessageCenter.getInstance().sendMessage(Const.APIMessageCode.H5_SHOW_HIDE_DYNAMIC_ENTRANCE, true);
            } else {
                MessageCenter.getInstance().sendMessage(Const.APIMessageCode.H5_SHOW_HIDE_DYNAMIC_ENTRANCE, false);
                //隐藏
            }
        }
    }

    public static void getMetaInfo(Context context, Uri uri, int pageId) {
        String callbackName = H5Utils.getCallbackName(uri);
        if (StringUtils.isNotEmpty(callbackName)) {
            H5CacheInfo h5CacheInfo = new H5CacheInfo("getMetaInfo", H5Utils.getHostId(), callbackName, pageId);

            // Meta info comes from the face-verification SDK and is returned to the page under
            // "metaInfos" with code 200.
            String metaInfo = ZIMFacade.getMetaInfos(context);
            //通过SDK获取metainfo
            Map<String, Object> params = new HashMap<>();
            params.put("metaInfos", metaInfo);
            h5CacheInfo.data = H5Utils.getResult(200, params);
            MessageCenter.getInstance().sendMessage(h5CacheInfo.hostId, h5CacheInfo);
        }
    }

    public static void logout(Context context, Uri uri, int pageId) {
        // Logs out and opens the "/common/login_activity" route via ARouter without replying to
        // the page, whatever callback the Uri names.
        UserContext.logout();
        ARouter.getInstance().build("/common/login_activity").navigation();
    }
}
