/*
 * Static handlers that carry out H5 bridge requests natively, each reading its arguments from the
 * query parameters of a bridge URI: opening web pages, dialogs, pickers, loading indicators,
 * native screens and WebView title changes. Replies go back through MessageCenter in one of two
 * ways. Callback-style handlers first register a pending entry with H5Utils.addCacheMap under a
 * fixed action name, then later fetch it with H5Utils.getCacheInfo under that same name, fill its
 * data with H5Utils.getResult(code, payload) and send it to its hostId. The other handlers send a
 * DataConstants.APIMessageCode with a payload carrying pageId, so the receiver can find the
 * WebView concerned. Cache lookups use only the action name, not pageId, so registration must come
 * before any lookup under the same name.
 */
package com.dorreno.lib_web.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import cn.hutool.http.HttpUtil;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.dorreno.lib_base.base.manager.MessageCenter;
import com.dorreno.lib_base.config.PlatformConfig;
import com.dorreno.lib_base.core.BaseApp;
import com.dorreno.lib_base.utils.ActivityUtil;
import com.dorreno.lib_base.utils.BeanUtils;
import com.dorreno.lib_base.utils.DensityUtils;
import com.dorreno.lib_base.utils.Logger;
import com.dorreno.lib_base.utils.PickUtil;
import com.dorreno.lib_base.utils.ResUtil;
import com.dorreno.lib_base.utils.StringUtils;
import com.dorreno.lib_base.utils.ToastUtils;
import com.dorreno.lib_base.utils.UITools;
import com.dorreno.lib_common.model.MenuOptionInfo;
import com.dorreno.lib_common.widget.SingleMenuWindow;
import com.dorreno.lib_common.widget.dialog.AffirmCancelDialog;
import com.dorreno.lib_common.widget.dialog.MenuDialog;
import com.dorreno.lib_web.R;
import com.dorreno.lib_web.activity.TransWebActivity;
import com.dorreno.lib_web.activity.WebActivity;
import com.dorreno.lib_web.activity.fragment.fragmentdialog.BaseFragmentDialogContainer;
import com.dorreno.lib_web.common.DataConstants;
import com.dorreno.lib_web.model.H5CacheInfo;
import com.dorreno.lib_web.model.LoadingInfo;
import com.dorreno.lib_web.model.RightTitleInfo;
import com.dorreno.lib_web.utils.H5Utils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static handlers; the one field is the log tag used when picker data fails to parse.
 */
public class H5ModuleHelper {

    private static final String TAG = "H5ModuleHelper";

    /**
     * 打开webview展示
     */
    public static void activityView(final Context context, String param,
                                    final int pageId, final int hostId) {
        String key;
        String url = "";
        String title = "";
        // The raw query string is decoded as UTF-8 into a map, and only the "url" and "title" keys
        // are kept. For example, "url=a%2Fb&title=Hi" yields url "a/b" and title "Hi"; any other
        // key is ignored.
        Map<String, String> paramMap = HttpUtil
            .decodeParamMap(param, StandardCharsets.UTF_8);
        for (Map.Entry<String, String> entry : paramMap.entrySet()) {
            key = entry.getKey();
            if (key.equals("url")) {
                url = entry.getValue();
            }
            if (key.equals("title")) {
                title = entry.getValue();
            }
        }
        // With no url, nothing is opened and nothing is reported back to the page.
        if (StringUtils.isEmpty(url)){
            return;
        }
        // Opens the page through the ARouter route, passing the url as "mUrl" and the title, which
        // is "" when the query had none.
        ARouter.getInstance().build("/web/web_activity")
            .withString("mUrl",url)
            .withString("title",title).navigation();
    }

    /**
     * 打开全屏不带标题的页面 可透明
     **/
    public static void operationView(Context context,  Uri uri,
        int pageId) {
        // getQueryParameter returns null when the key is absent, so "mUrl" can be null. The
        // boolean flags default to false, and Android reads "false" or "0" as false and any other
        // value as true.
        String url = uri.getQueryParameter("url");
        boolean intercept = uri.getBooleanQueryParameter("intercept", false);
        boolean showLoading = uri.getBooleanQueryParameter("showLoading", false);
        // Fixed flags mark the page as full screen, transparent and an operation page; only
        // intercept and showLoading come from the request.
        Bundle bundle = new Bundle();
        bundle.putString("mUrl", url);
        bundle.putBoolean("isFull", true);
        bundle.putBoolean("isTrans", true);
        bundle.putBoolean("intercept", intercept);
        bundle.putBoolean("isOperation", true);
        bundle.putBoolean("showLoading", showLoading);
        // context must be an Activity, because the next statement casts it to call
        // overridePendingTransition. That call comes right after the start so the scale animations
        // replace the default transition.
        UITools.forwardActivity(context, TransWebActivity.class, bundle, false);
        ((Activity)context).overridePendingTransition(ResUtil.getAnimId("scale_enter"), ResUtil.getAnimId("scale_exit"));
    }

    /**
     * 对话框弹出
     */
    public static void dialogView(final Context context,
        Uri uri, final int pageId) {
        // All of these are optional, and a missing one is null and skipped by the isNotEmpty
        // checks below.
        String msg = uri.getQueryParameter("msg");
        String title = uri.getQueryParameter("title");
        String leftBtn = uri.getQueryParameter("leftBtn");
        String rightBtn = uri.getQueryParameter("rightBtn");
        boolean isBackCancel = uri.getBooleanQueryParameter("isBackCancel", false);
        String leftColor = uri.getQueryParameter("leftColor");
        String rightColor = uri.getQueryParameter("rightColor");
        String callbackName = uri.getQueryParameter("callbackName");
        String gravity = uri.getQueryParameter("gravity");
        // Registers the pending reply under "dialogView" before the dialog exists, so each button
        // listener can fetch it by that name when clicked.
        H5Utils.addCacheMap("dialogView", H5Utils.getHostId(),
            callbackName, pageId);

        AffirmCancelDialog dialog = new AffirmCancelDialog(context);
        // isBackCancel defaults to false, which means the back key cannot dismiss the dialog
        // unless the page asks for it.
        dialog.setCancelable(isBackCancel);
        if (StringUtils.isNotEmpty(msg)){
            dialog.setMessage(msg);
        }

        if (StringUtils.isNotEmpty(title)){
            dialog.setTitle(title);
        }else {
            // With no title, the title area is hidden instead of shown empty.
            dialog.setTitleVisibility(false);
        }

        if (StringUtils.isNotEmpty(leftColor)){
            dialog.setCancelTextColor(leftColor);
        }
        if (StringUtils.isNotEmpty(rightColor)){
            dialog.setOkTextColor(rightColor);
        }
        // Gravity is matched case-insensitively against left, right and center; any other value
        // leaves the dialog's own default.
        if (StringUtils.isNotEmpty(gravity)){
            if ("left".equalsIgnoreCase(gravity)){
                dialog.setGravity(Gravity.LEFT);
            }else if ("right".equalsIgnoreCase(gravity)){
                dialog.setGravity(Gravity.RIGHT);
            }else if ("center".equalsIgnoreCase(gravity)){
                dialog.setGravity(Gravity.CENTER);
            }
        }

        // Two buttons are shown only when both labels are non-empty; otherwise the single-button
        // branch below is used.
        if (StringUtils.isNotEmpty(leftBtn) && StringUtils.isNotEmpty(rightBtn)){
            dialog.setCancelOnClickListener(leftBtn, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // The cache entry is looked up when the button is clicked, not when the dialog
                    // is built, and the reply is sent after the dialog is dismissed.
                    H5CacheInfo h5CacheInfo = H5Utils.getCacheInfo("dialogView");
                    Map<String, Object> resultMap = new HashMap<>();
                    resultMap.put("btnType", "leftBtn");
                    // The page receives code 200 with {"btnType":"leftBtn"}; the right button
                    // sends "rightBtn" the same way.
                    h5CacheInfo.data = H5Utils.getResult(200, resultMap);
                    MessageCenter.getInstance().sendMessage(h5CacheInfo.hostId, h5CacheInfo);
                }
            });
            dialog.setOkOnClickListener(rightBtn, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    H5CacheInfo h5CacheInfo = H5Utils.getCacheInfo("dialogView");
                    Map<String, Object> resultMap = new HashMap<>();
                    resultMap.put("btnType", "rightBtn");
                    h5CacheInfo.data = H5Utils.getResult(200, resultMap);
                    MessageCenter.getInstance().sendMessage(h5CacheInfo.hostId, h5CacheInfo);
                }
            });

        }else {
            // The single button's label comes from leftBtn first, then rightBtn, and falls back to
            // the base_ok string resource.
            String btnName = context.getString(ResUtil.getStringId("base_ok"));
            if (StringUtils.isNotEmpty(leftBtn)){
                btnName = leftBtn;
            }else if (StringUtils.isNotEmpty(rightBtn)){
                btnName = rightBtn;
            }
            dialog.setOnlyOneBtn(btnName, 0, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    H5CacheInfo h5CacheInfo = H5Utils.getCacheInfo("dialogView");
                    Map<String, Object> resultMap = new HashMap<>();
                    // The reported btnType follows the same precedence as the label. For example,
                    // leftBtn="Close" with no rightBtn shows "Close" and reports "leftBtn", while
                    // no labels at all shows the default text and reports "rightBtn".
                    if (StringUtils.isNotEmpty(leftBtn)){
                        resultMap.put("btnType", "leftBtn");
                    }else if (StringUtils.isNotEmpty(rightBtn)){
                        resultMap.put("btnType", "rightBtn");
                    }else {
                        resultMap.put("btnType", "rightBtn");
                    }
                    h5CacheInfo.data = H5Utils.getResult(200, resultMap);
                    MessageCenter.getInstance().sendMessage(h5CacheInfo.hostId, h5CacheInfo);
                }
            });
        }
        dialog.show();

    }

    /**
     * toast
     **/
    public static void toast(Context context, Uri uri) {
        String msg = uri.getQueryParameter("msg");
        uri.getQueryParameter("time");
        // Shows msg as a native toast; nothing is reported back to the page.
        ToastUtils.showToast(context,msg);
    }

    /**
     * 选择器弹出
     **/
    public static void pickerView( final Context context,
        Uri uri, final int pageId) {
        String callbackName = H5Utils.getCallbackName(uri);
        String dataSource = uri.getQueryParameter("dataSource");
        String title = uri.getQueryParameter("title");
        String select = uri.getQueryParameter("select");
        String style = uri.getQueryParameter("style");
        // Any non-numeric or missing style falls back to 1.
        int showType = StringUtils.getInt(style,1);//1. 下方弹出 2. 中间弹出
        // Registered under "pickerView" because both showMenuDialog and showOptionsPicker reply
        // through that name.
        H5Utils.addCacheMap("pickerView", H5Utils.getHostId(),
            callbackName, pageId);

        List<MenuOptionInfo> dataSourceList = new ArrayList<>();
        // menuList is created only for style 2, so the loops below fill the plain string list only
        // when the centered picker will use it.
        List<String> menuList = null;
        if (showType == 2){
            menuList = new ArrayList<>();
        }


        // dataSource is matched case-insensitively; only "H5" supplies items, taken from the
        // dataArr parameter.
        if ("H5".equalsIgnoreCase(dataSource)) {
            String dataArrJson = uri.getQueryParameter("dataArr");
            if (StringUtils.isEmpty(dataArrJson)){
                // A missing dataArr is reported to the page as error 50001 and no picker is shown.
                H5CacheInfo h5CacheInfo = H5Utils.getCacheInfo("pickerView");
                h5CacheInfo.data = H5Utils.getResult(50001, "未找到数据源");
                MessageCenter.getInstance().sendMessage(h5CacheInfo.hostId, h5CacheInfo);
                return;
            }
            try {
                // Each array element is read as a string and becomes a menu option with an empty
                // code.
                JSONArray dataArr = new JSONArray(dataArrJson);
                if (dataArr.length() > 0) {
                    for (int i = 0, len = dataArr.length(); i < len; i++) {
                        dataSourceList.add(
                            new MenuOptionInfo("", dataArr.getString(i)));
                        if (menuList != null){
                            menuList.add(dataArr.getString(i));
                        }
                    }
                }
                if (showType == 1) {
                    showMenuDialog((Activity)context, title, select, dataSourceList);
                } else {
                    showOptionsPicker((Activity) context, title, select, menuList);
                }
            } catch (Exception e) {
                Logger.e(TAG, "数据解析失败"+e.getMessage());
                //如果检测到 数据不是json,直接用逗号隔开
                String[] dataSources = dataArrJson.split(",");
                for (String data : dataSources){
                    dataSourceList.add(new MenuOptionInfo("", data));
                    if (menuList != null){
                        menuList.add(data);
                    }
                }
                if (showType == 1){
                    showMenuDialog((Activity)context,title,select,dataSourceList);
                }else {
                    showOptionsPicker((Activity)context,title,select,menuList);
                }
            }

        }else if ("app".equalsIgnoreCase(dataSource)){
            //TODO 暂做保留
        }else {
            // A missing or unknown dataSource is reported as error 50001.
            H5CacheInfo h5CacheInfo = H5Utils.getCacheInfo("pickerView");
            h5CacheInfo.data = H5Utils.getResult(50001, "未找到数据源");
            MessageCenter.getInstance().sendMessage(h5CacheInfo.hostId, h5CacheInfo);
        }
    }

    /**
     * 选择器弹出
     */
    private static void showOptionsPicker(Activity activity,String title ,String select,List<String> menuList){
        // title, menuList and the preselected value select are handed to PickUtil; the listener
        // fires only when the user confirms a choice.
        PickUtil
            .showOptionsPicker(activity, title, menuList,select, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2,
                    int options3, View v) {
                    // options1 is the index of the chosen row in menuList. retCode is always empty
                    // because plain strings carry no code. For example, menuList ["Red","Blue"]
                    // with options1 = 1 returns retValue "Blue".
                    H5CacheInfo h5CacheInfo = H5Utils.getCacheInfo("pickerView");
                    Map<String, Object> resultMap = new HashMap<>();
                    resultMap.put("retCode", "");
                    resultMap.put("retValue", menuList.get(options1));
                    h5CacheInfo.data = H5Utils.getResult(200, resultMap);
                    MessageCenter.getInstance().sendMessage(h5CacheInfo.hostId, h5CacheInfo);
                }
            });
    }

    /**
     * 显示单选组件
     */
    public static void showMenuDialog(Activity activity,
        String title, String select, List<MenuOptionInfo> menuList) {
        // Public, but it always replies through the "pickerView" cache entry, so any caller must
        // have registered that name first, as pickerView does.
        SingleMenuWindow menuWindow = new SingleMenuWindow(activity, menuList);
        if (StringUtils.isNotEmpty(title)){
            menuWindow.setTitle(title);
        }
        if (StringUtils.isNotEmpty(select)){
            // The preselection is passed as a new option with an empty code and the select text as
            // its name.
            menuWindow.setSelectedMenuOption(new MenuOptionInfo("",select));
        }
        menuWindow.setCallback(new SingleMenuWindow.Callback() {

            @Override
            public void onSelected(MenuOptionInfo info) {
                H5CacheInfo h5CacheInfo = H5Utils.getCacheInfo("pickerView");
                Map<String, Object> resultMap = new HashMap<>();
                // Options built by pickerView have empty codes, so retCode is "" for them, and
                // retValue is the option's name.
                resultMap.put("retCode", info.code);
                resultMap.put("retValue", info.name);
                h5CacheInfo.data = H5Utils.getResult(200, resultMap);
                MessageCenter.getInstance().sendMessage(h5CacheInfo.hostId, h5CacheInfo);
            }
        });
        menuWindow.show();
    }

    public static void loadingView(Activity activity, Uri uri, int pageId) {
        // A missing type defaults to "1", and valueEmpty records that the default was applied.
        String type = uri.getQueryParameter("type");
        String msg = uri.getQueryParameter("msg");
        boolean close = uri.getBooleanQueryParameter("close",false);
        boolean valueEmpty = false;
        if (StringUtils.isEmpty(type)) {
            type = "1";
            valueEmpty = true;
        }
        // pageId travels with the request so the receiver can target the right WebView; the page
        // gets no callback.
        LoadingInfo info = new LoadingInfo(pageId, type, msg,close);
        if (!close) {
            MessageCenter.getInstance().sendMessage(DataConstants.APIMessageCode.LOGIC_WEBVIEW_SHOW_LOADING, info);
        } else {
            if (valueEmpty){
                // A close request with no type sends "-1". For example, close=true alone closes
                // with type "-1", while close=true&type=2 closes with type "2".
                info.type = "-1";
            }
            MessageCenter.getInstance().sendMessage(DataConstants.APIMessageCode.LOGIC_WEBVIEW_CLOSE_LOADING, info);
        }
    }

    public static void goNative(Activity activity, Uri uri, int pageId) {
        // pkg is matched case-insensitively; an empty or unrecognized pkg does nothing.
        String pkg = uri.getQueryParameter("pkg");
        if (StringUtils.isNotEmpty(pkg)) {
            if ("chat".equalsIgnoreCase(pkg)) {
                uri.getQueryParameter("imId");
            } else if ("video".equalsIgnoreCase(pkg)) {//跳转视频页
                // The video page opens only when an id is given, and that id is passed on as
                // "dynamicId".
                String dynamicId = uri.getQueryParameter("id");
                if (StringUtils.isNotEmpty(dynamicId)){
                    Bundle bundle = new Bundle();
                    bundle.putString("dynamicId",dynamicId);
                    UITools.forwardVideoDetailsActivity(activity, bundle, false);
                }

            } else if ("edit".equalsIgnoreCase(pkg)) {//跳转个人资料编辑页面
                UITools.forwardEditInfoActivity(activity, false);
            } else if ("publish".equalsIgnoreCase(pkg)) {//跳转发布页面
                UITools.forwardPublishPage(activity);
            } else if ("error".equalsIgnoreCase(pkg)){
                //WebView出现错误的重试接口,pageId即为需要刷新的WebViewId
                MessageCenter.getInstance().sendMessage(DataConstants.APIMessageCode.LOGIC_WEBVIEW_SHOW_ERROR_VIEW, Integer.valueOf(pageId));
            } else if ("setting".equalsIgnoreCase(pkg)){
                // Opens the app's system details settings screen, using the intent that UITools
                // builds.
                Intent intent = UITools.getAppDetailSettingIntent(activity);
                activity.startActivity(intent);
            }

        }
    }

    /**
     * 获取状态栏高度
     */
    public static void getStatusHeight(Activity activity, Uri uri, int pageId) {
        // The status bar height is read in pixels and converted with DensityUtils.px2dip, so the
        // page receives a dp value it can use in CSS.
        String callbackName = H5Utils.getCallbackName(uri);
        int height = ActivityUtil.getStatusHeight(activity);
        int statusHeight = DensityUtils.px2dip(activity, height);

        // Registration and lookup happen back to back, so the reply is sent synchronously within
        // this call and nothing is waited on.
        H5Utils.addCacheMap("getStatusHeight", H5Utils.getHostId(), callbackName,
                pageId);

        H5CacheInfo h5CacheInfo = H5Utils.getCacheInfo("getStatusHeight");
        Map<String, Object> resultMap = new HashMap<>();
        resultMap.put("statusHeight", statusHeight);
        h5CacheInfo.data = H5Utils.getResult(200, resultMap);
        MessageCenter.getInstance().sendMessage(h5CacheInfo.hostId, h5CacheInfo);
    }

    /**
     * 获取标题栏高度
     */
    public static void getTitleHeight(Activity activity, Uri uri,final int pageId) {
        String callbackName = H5Utils.getCallbackName(uri);
        // The title height is the base_item_height dimension resource converted to dp, reported
        // the same way as the status height.
        int titleHeightPX = ResUtil.getDimensionPixelSize(R.dimen.base_item_height);
        int titleHeight = DensityUtils.px2dip(activity,titleHeightPX);

        H5Utils.addCacheMap("getTitleHeight",H5Utils.getHostId(),callbackName,pageId);

        H5CacheInfo h5CacheInfo = H5Utils.getCacheInfo("getTitleHeight");
        Map<String, Object> resultMap = new HashMap<>();
        resultMap.put("titleHeight", titleHeight);
        h5CacheInfo.data = H5Utils.getResult(200, resultMap);
        MessageCenter.getInstance().sendMessage(h5CacheInfo.hostId, h5CacheInfo);
    }

    /**
     * 改变状态栏颜色
     */
    public static void setStatusColor(Activity activity, Uri uri, int pageId){
        // color is forwarded unchanged and may be null; pageId is sent as a string inside the map.
        String color = uri.getQueryParameter("color");

        Map<String,String> data = new HashMap<>();
        data.put("color",color);
        data.put("pageId",String.valueOf(pageId));
        MessageCenter.getInstance().sendMessage(DataConstants.APIMessageCode.LOGIC_WEBVIEW_SEND_STATUS_COLOR,data);

    }

    /**
     * H5设置当前WebView属性
     */
    public static void setWebAttribute(Activity activity, Uri uri, int pageId){
        // pageId is always included, but each attribute is added only when the query supplies a
        // non-empty value, so the receiver can tell an unset key from one that was set. Values
        // stay raw strings; for example, isFull=true arrives as "true".
        Map<String, String> data = new HashMap<>();
        data.put("pageId", String.valueOf(pageId));
        String title = uri.getQueryParameter("title");
        if (StringUtils.isNotEmpty(title)) {
            data.put("title", title);
        }

        String isBold = uri.getQueryParameter("isBold");
        if (StringUtils.isNotEmpty(isBold)) {
            data.put("isBold", isBold);
        }

        String isFull = uri.getQueryParameter("isFull");
        if (StringUtils.isNotEmpty(isFull)) {
            data.put("isFull", isFull);
        }

        String isTrans = uri.getQueryParameter("isTrans");
        if (StringUtils.isNotEmpty(isTrans)) {
            data.put("isTrans", isTrans);
        }

        String refresh = uri.getQueryParameter("refresh");
        if (StringUtils.isNotEmpty(refresh)) {
            data.put("refresh", refresh);
        }

        String intercept = uri.getQueryParameter("intercept");
        if (StringUtils.isNotEmpty(intercept)) {
            data.put("intercept", intercept);
        }

        //异步刷新标题
        String asynRefresh = uri.getQueryParameter("asynRefresh");
        if (StringUtils.isNotEmpty(asynRefresh)) {
            data.put("asynRefresh", asynRefresh);
        }
        String titleColor = uri.getQueryParameter("titleColor");
        if (StringUtils.isNotEmpty(titleColor)) {
            data.put("titleColor", titleColor);
        }
        String titleBgColor = uri.getQueryParameter("titleBgColor");
        if (StringUtils.isNotEmpty(titleBgColor)) {
            data.put("titleBgColor", titleBgColor);
        }
        String isFullWithTitle = uri.getQueryParameter("isFullWithTitle");
        if (StringUtils.isNotEmpty(isFullWithTitle)) {
            data.put("isFullWithTitle", isFullWithTitle);
        }

        String isBlack = uri.getQueryParameter("isBlack");
        if (StringUtils.isNotEmpty(isBlack)) {
            data.put("isBlack", isBlack);
        }
        MessageCenter.getInstance().sendMessage(DataConstants.APIMessageCode.LOGIC_WEBVIEW_SEND_WEB_ATTRIBUTE,data);

    }

    /**
     * 设置当前WebView顶部右侧按钮属性
     */
    public static void setWebTitleAttribute(Activity activity, Uri uri, int pageId){
        String callbackName = H5Utils.getCallbackName(uri);
        String dataArrJson = uri.getQueryParameter("dataArr");
        // With no dataArr, nothing is sent, so the current buttons stay as they are.
        if (StringUtils.isEmpty(dataArrJson)){
            return;
        }
        ArrayList<RightTitleInfo> dataList = new ArrayList<>();
        try {
            JSONArray dataArr = new JSONArray(dataArrJson);
            if (dataArr.length() > 0) {
                for (int i = 0, len = dataArr.length(); i < len; i++) {
                    // Each element is expected to be a JSON object. Missing fields become ""
                    // through optString or 0 through optInt, and "ivWith" is the key read for the
                    // image width.
                    JSONObject buttonJson = (JSONObject) dataArr.get(i);
                    String btnType = buttonJson.optString("btnType");
                    String btnVal = buttonJson.optString("btnVal");
                    String params = buttonJson.optString("params");
                    String btnColor = buttonJson.optString("btnColor");
                    int fontSize = buttonJson.optInt("fontSize");
                    int ivWith = buttonJson.optInt("ivWith");
                    int ivHeight = buttonJson.optInt("ivHeight");
                    dataList.add(new RightTitleInfo(btnType,btnVal,params,btnColor,fontSize,ivWith,ivHeight));
                }
            }
        } catch (JSONException e) {
            // On a JSONException, the buttons parsed before the failure are kept and the message
            // is still sent with that partial list.
            e.printStackTrace();
        }
        // callbackName and pageId travel with the list, so the receiver knows which WebView and
        // which page callback the buttons belong to.
        Map<String,Object> data = new HashMap<>();
        data.put("pageId",String.valueOf(pageId));
        data.put("callbackName",callbackName);
        data.put("list",dataList);
        MessageCenter.getInstance().sendMessage(DataConstants.APIMessageCode.LOGIC_WEBVIEW_SEND_WEB_TITLE_ATTRIBUTE,data);
    }

    /**
     * 发送调试模式消息
     */
    public static void setDebugMode(){
        // Sends a bare message code with no payload.
        MessageCenter.getInstance().sendEmptyMessage(DataConstants.APIMessageCode.LOGIC_H5_DEBUG_MODE);
    }

    /**
     * 显示菜单底部弹窗
     */
    public static void showBottomMenuDialog(Activity activity, Uri uri, int pageId){
        String callbackName = H5Utils.getCallbackName(uri);
        // The white style is on unless the page passes isWhiteStyle=false or 0.
        boolean isWhiteStyle = uri.getBooleanQueryParameter("isWhiteStyle",true);
        MenuDialog dialog = new MenuDialog(activity,isWhiteStyle);
        // One map is shared by all four listeners, and each click overwrites "action" before the
        // reply is sent.
        Map<String, Object> map = new ArrayMap<>();
        dialog.setOnPackHomeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh H5CacheInfo is built on each click instead of using the shared cache, so
                // no addCacheMap call is needed and every tap sends its own reply.
                H5CacheInfo info = new H5CacheInfo("showMenu", H5Utils.getHostId(), callbackName, pageId);
                map.put("action", "pack");
                info.data = H5Utils.getResult(200, map);
                MessageCenter.getInstance().sendMessage(info.hostId, info);
            }
        });
        dialog.setOnExitHomeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                H5CacheInfo info = new H5CacheInfo("showMenu", H5Utils.getHostId(), callbackName, pageId);
                map.put("action", "exit");
                info.data = H5Utils.getResult(200, map);
                MessageCenter.getInstance().sendMessage(info.hostId, info);
            }
        });
        dialog.setOnInviteSignalClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                H5CacheInfo info = new H5CacheInfo("showMenu", H5Utils.getHostId(), callbackName, pageId);
                map.put("action", "invite");
                info.data = H5Utils.getResult(200, map);
                MessageCenter.getInstance().sendMessage(info.hostId, info);
            }
        });
        dialog.setOnReportHomeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                H5CacheInfo info = new H5CacheInfo("showMenu", H5Utils.getHostId(), callbackName, pageId);
                map.put("action", "report");
                info.data = H5Utils.getResult(200, map);
                MessageCenter.getInstance().sendMessage(info.hostId, info);
            }
        });
        dialog.show();
    }

    /**
     * 时间选择器
     */
    public static void showTimePicker(Activity activity, Uri uri, int pageId){
        H5Utils.getCallbackName(uri);
        uri.getQueryParameter("title");
        uri.getQueryParameter("date");
        StringUtils.getInt(uri.getQueryParameter("type"),1);
    }

    public static void dialogWebView(AppCompatActivity activity, Uri uri, int pageId){
        H5Utils.getCallbackName(uri);
        String dialogType = uri.getQueryParameter("type");
        String dialogUrl = uri.getQueryParameter("url");
        String dialogPer = uri.getQueryParameter("percent");
        // A height that is missing or not numeric becomes 0.
        int dialogHeight = StringUtils.getInt(uri.getQueryParameter("height"),0);
        boolean isTranslucence = uri.getBooleanQueryParameter("isTranslucence",false);

        // percent stays 0.5 when it is missing or cannot be parsed; for example, "0.7" gives 0.7
        // and "abc" gives 0.5.
        double percent = 0.5;
        try {
            if (StringUtils.isNotEmpty(dialogPer)){
                percent = Double.parseDouble(dialogPer);
            }
        }catch (NumberFormatException e){
            //直接使用默认值,此处不做任何处理
        }

        // A missing type means "show", and any other type does nothing.
        if (StringUtils.isEmpty(dialogType)){
            dialogType = "show";
        }

        if ("show".equalsIgnoreCase(dialogType)){
            if (StringUtils.isNotEmpty(dialogUrl)){
                BaseFragmentDialogContainer dialogFragment = new BaseFragmentDialogContainer();
                Bundle bundle = new Bundle();
                bundle.putDouble("screenPercent",percent);
                bundle.putInt("screenHeight",dialogHeight);
                bundle.putString("url",dialogUrl);
                bundle.putBoolean("isTranslucence",isTranslucence);
                dialogFragment.setArguments(bundle);
                FragmentManager fragmentManager;
                // Inside WebActivity, the activity's own fragment manager hosts the dialog.
                // Elsewhere, the child manager of the activity's first fragment is used, so the
                // dialog attaches to that fragment.
                if (activity instanceof WebActivity){
                    fragmentManager = activity.getSupportFragmentManager();
                }else {
                    List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
                    if (BeanUtils.isNotEmpty(fragments) && fragments.size() > 0){
                        Fragment fragment = fragments.get(0);
                        fragmentManager = fragment.getChildFragmentManager();
                    }else {
                        //TODO 获取失败情况暂不处理
                        fragmentManager = null;
                    }
                }
                // With no usable fragment manager, the dialog is not shown and the page is not
                // told.
                if (fragmentManager != null){
                    dialogFragment.show(fragmentManager,"");
                }
                //不管结果，调用弹窗不用回调结果
            }
        }
    }

    public static void plotMenuAction(Activity activity, Uri uri, int pageId){
        H5Utils.getCallbackName(uri);
        String action = uri.getQueryParameter("action");
        uri.getBooleanQueryParameter("needMini",false);
        StringUtils.isNotEmpty(action);
    }


    public static void dialogInput(Activity activity, Uri uri, int pageId){
        H5Utils.getCallbackName(uri);
        StringUtils.getInt(uri.getQueryParameter("type"),1);
        uri.getQueryParameter("hint");
        uri.getQueryParameter("text");
        uri.getQueryParameter("title");
        StringUtils.getInt(uri.getQueryParameter("length"),0);
        StringUtils.getInt(uri.getQueryParameter("maxInt"),0);
    }

    /**
     * 获取搜索栏历史搜索相关内容
     **/
    public static void historySearch(Context context, Uri uri, int pageId){
        String text = uri.getQueryParameter("value");
        // Built directly instead of through addCacheMap, and the raw value is sent as data without
        // a getResult wrapper, so the receiver gets the plain string, or null when it is missing.
        H5CacheInfo h5CacheInfo = new H5CacheInfo("historySearch", H5Utils.getHostId(), H5Utils.getCallbackName(uri), pageId);
        h5CacheInfo.data = text;
        MessageCenter.getInstance().sendMessage(h5CacheInfo.hostId, h5CacheInfo);
    }

    /**
     * 修改标题栏右侧按钮属性
     */
    public static void changeWebTitleAttribute(Context context, Uri uri, int pageId){
        String indexStr = uri.getQueryParameter("index");
        // index defaults to 0, meaning the first button. Numeric fields that are missing or not
        // numeric become 0, and an empty btnType becomes "text". For example, index=1&btnVal=Done
        // gives index 1, type "text" and fontSize 0.
        int index = StringUtils.getInt(indexStr, 0);
        String btnType = uri.getQueryParameter("btnType");
        String btnVal = uri.getQueryParameter("btnVal");
        String btnColor = uri.getQueryParameter("btnColor");
        String fontSize = uri.getQueryParameter("fontSize");
        int fontSizeInt = StringUtils.getInt(fontSize, 0);
        String ivWidth = uri.getQueryParameter("ivWith");
        int ivWith = StringUtils.getInt(ivWidth,0);
        String ivHeight = uri.getQueryParameter("ivHeight");
        int ivHeightInt = StringUtils.getInt(ivHeight,0);
        RightTitleInfo info = new RightTitleInfo();
        info.index = index;
        info.btnType = StringUtils.isEmpty(btnType) ? "text" : btnType;
        info.btnVal = btnVal;
        info.btnColor = btnColor;
        info.fontSize = fontSizeInt;
        info.with = ivWith;
        info.height = ivHeightInt;
        //直接发送消息，不需要回调
        MessageCenter.getInstance().sendMessage(DataConstants.APIMessageCode.LOGIC_WEBVIEW_CHANGE_WEB_TITLE_ATTRIBUTE, info);
    }

    public static void userGuideDialogAgree(Activity activity, Uri uri, int pageId){
        // The agreement is stored first, then RESULT_OK is set before finish so the activity that
        // started this one receives the result.
        PlatformConfig.setValue("has_read_user_guide", true);
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    public static void quitApp(Context context, Uri uri, int pageId){
        // Hands off to BaseApp.exitApp; the request's arguments are not read.
        BaseApp.exitApp();
    }

}
