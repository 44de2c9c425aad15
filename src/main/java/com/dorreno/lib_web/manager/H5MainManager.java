/*
 * Routes calls from web pages to native handlers. The incoming URL string, with its page and host
 * ids, is converted by URLEncodeing.toURLDecoder and parsed as an Android Uri. Its host name then
 * selects one static method on H5ModuleHelper, H5APIHelper or H5BusinessHelper. Most handlers get
 * the parsed Uri, read their arguments from it, and use pageId to know which page should get any
 * reply. The class keeps no state, every call is independent, and a host that matches no branch is
 * ignored.
 */
package com.dorreno.lib_web.manager;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;

import com.dorreno.lib_base.utils.Logger;
import com.dorreno.lib_web.helper.H5APIHelper;
import com.dorreno.lib_web.helper.H5BusinessHelper;
import com.dorreno.lib_web.helper.H5ModuleHelper;
import com.dorreno.lib_web.utils.URLEncodeing;

/**
 * @函数功能介绍: H5页面调用的对应处理类
 */
public class H5MainManager {
    public static void h5CallApp(Context context, String url, int pageId, int hostId) {
        Logger.i("H5MainManager", "-->hostName = " + url);
        // The string is replaced by the converted form before parsing, so both the Uri and the
        // handlers that take the raw string see the same text; the two log lines record it before
        // and after.
        url = URLEncodeing.toURLDecoder(url);
        Logger.i("H5MainManager", "-->hostName = " + url);
        Uri uri = Uri.parse(url);
        if (uri != null) {
            // 访问本地接口
            String host = uri.getHost();

            if ("activityView".equalsIgnoreCase(host)) {
                // This is the only branch that forwards hostId, and it passes the converted string
                // rather than the parsed Uri.
                H5ModuleHelper.activityView(context, url, pageId, hostId);
            } else if ("operationView".equalsIgnoreCase(host)) { // 显示操作列表
                H5ModuleHelper.operationView(context, uri, pageId);
            } else if ("dialogView".equalsIgnoreCase(host)) {   // 信息弹窗模块
                H5ModuleHelper.dialogView(context, uri, pageId);
            } else if ("dialogWebView".equalsIgnoreCase(host)) {   // web 弹窗
                // This cast needs an AppCompatActivity, a narrower type than the Activity casts
                // used below, so a plain Activity context fails here with a ClassCastException.
                H5ModuleHelper.dialogWebView((AppCompatActivity) context, uri, pageId);
            } else if ("dialogInput".equalsIgnoreCase(host)) {    //  输入弹窗模块
                // Guarded branches like this one drop the call silently when the context is not an
                // Activity. The unguarded casts below need the caller to pass an Activity, and a
                // ClassCastException from them reaches the caller because this method catches
                // nothing.
                if (Activity.class.isInstance(context)) {
                    H5ModuleHelper.dialogInput((Activity) context, uri, pageId);
                }
            } else if ("toast".equalsIgnoreCase(host)) {  // 显示Toast
                // No pageId is passed, so the handler has nothing to address a reply to;
                // setStorage, removeStorage and setClipboardData below are called the same way.
                H5ModuleHelper.toast(context, uri);
            } else if ("pickerView".equalsIgnoreCase(host)) {   // 显示单列选值选择器
                H5ModuleHelper.pickerView(context, uri, pageId);
            } else if ("loadingView".equalsIgnoreCase(host)) {   // 显示Loading
                H5ModuleHelper.loadingView((Activity) context, uri, pageId);
            } else if ("goNative".equalsIgnoreCase(host)) {   // 跳转到原生页面
                H5ModuleHelper.goNative((Activity) context, uri, pageId);
            } else if ("getStatusHeight".equalsIgnoreCase(host)) { // 获取原生状态栏的高度
                H5ModuleHelper.getStatusHeight((Activity) context, uri, pageId);
            } else if ("getTitleHeight".equalsIgnoreCase(host)) { // 获取toolBar高度
                H5ModuleHelper.getTitleHeight((Activity) context, uri, pageId);
            } else if ("setStatusColor".equalsIgnoreCase(host)) { // 修改状态栏背景颜色
                H5ModuleHelper.setStatusColor((Activity) context, uri, pageId);
            } else if ("setWebAttribute".equalsIgnoreCase(host)) { // 修改Webview的 attribute 属性
                H5ModuleHelper.setWebAttribute((Activity) context, uri, pageId);
            } else if ("debugPageMode".equalsIgnoreCase(host)) { // 调试模式
                // Neither the context nor the Uri is passed, so any query parameters sent with
                // this call are not used.
                H5ModuleHelper.setDebugMode();
            } else if ("showMenu".equalsIgnoreCase(host)) {
                H5ModuleHelper.showBottomMenuDialog((Activity) context, uri, pageId);
            } else if ("plotMenuAction".equalsIgnoreCase(host)) {
                H5ModuleHelper.plotMenuAction((Activity) context, uri, pageId);
            } else if ("timePicker".equalsIgnoreCase(host)) {
                H5ModuleHelper.showTimePicker((Activity) context, uri, pageId);
            } else if ("historySearch".equalsIgnoreCase(host)) {
                H5ModuleHelper.historySearch(context, uri, pageId);
            } else if ("changeWebTitleAttribute".equalsIgnoreCase(host)) {
                H5ModuleHelper.changeWebTitleAttribute(context, uri, pageId);
            } else if ("setWebTitleAttribute".equalsIgnoreCase(host)) {
                H5ModuleHelper.setWebTitleAttribute((Activity) context, uri, pageId);
            } else if ("userGuideDialogAgree".equalsIgnoreCase(host)) { // 隐私协议弹窗 - 统一同意
                H5ModuleHelper.userGuideDialogAgree((Activity) context, uri, pageId);
            } else if ("quit".equalsIgnoreCase(host)) {  // 退出App
                // quitApp takes the Context as given, without a cast, so it can also be reached
                // from a non-Activity context.
                H5ModuleHelper.quitApp(context, uri, pageId);
            } else if ("request".equalsIgnoreCase(host)) {  // 网络请求
                // Like activityView, the network request gets the converted string rather than the
                // Uri, so the helper does its own parsing of the parameters.
                H5APIHelper.request(context, url, pageId);
            } else if ("downloadFile".equalsIgnoreCase(host)) {  // 下载文件
                H5APIHelper.downloadFile(context, uri, pageId);
            } else if ("uploadFile".equalsIgnoreCase(host)) {  // 上传文件
                H5APIHelper.uploadFile(context, uri, pageId);
            } else if ("setStorage".equalsIgnoreCase(host)) {  // 存储到本地
                H5APIHelper.setStorage(context, uri);
            } else if ("getStorage".equalsIgnoreCase(host)) {  // 从本地获取
                H5APIHelper.getStorage(context, uri, pageId);
            } else if ("removeStorage".equalsIgnoreCase(host)) {  // 从本地删除
                H5APIHelper.removeStorage(context, uri);
            } else if ("chooseImage".equalsIgnoreCase(host)) {
                // The three media pickers each check for an Activity first, so from a non-Activity
                // context they do nothing instead of throwing.
                if (Activity.class.isInstance(context)) {
                    H5APIHelper.chooseImage((Activity) context, uri, pageId);
                }
            } else if ("chooseFaces".equalsIgnoreCase(host)) {
                if (Activity.class.isInstance(context)) {
                    H5APIHelper.chooseFaces((Activity) context, uri, pageId);
                }
            } else if ("chooseFaceVideo".equalsIgnoreCase(host)) {
                if (Activity.class.isInstance(context)) {
                    H5APIHelper.chooseFaceVideo((Activity) context, uri, pageId);
                }
            } else if ("previewImage".equalsIgnoreCase(host)) {
                H5APIHelper.previewImage(context, uri, pageId);
            } else if ("getLocation".equalsIgnoreCase(host)) {
                // 暂不处理
            } else if ("playAudio".equalsIgnoreCase(host)) {
                H5APIHelper.playAudio(context, uri, pageId);
            } else if ("recordAudio".equalsIgnoreCase(host)) {
                H5APIHelper.recordAudio(context, uri, pageId);
            } else if ("setClipboardData".equalsIgnoreCase(host)) {
                H5APIHelper.setClipboardText(context, uri);
            } else if ("getClipboardData".equalsIgnoreCase(host)) {
                H5APIHelper.getClipboardText(context, uri, pageId);
            } else if ("permission".equalsIgnoreCase(host)) {
                H5APIHelper.permission(context, uri, pageId);
            } else if ("getSystemInfo".equalsIgnoreCase(host)) {
                H5APIHelper.getSystemInfo(context, uri, pageId);
            } else if ("livingThingData".equalsIgnoreCase(host)) {
                H5APIHelper.getLivingThingData(context, uri, pageId);
            } else if ("share".equalsIgnoreCase(host)) {
                if (Activity.class.isInstance(context)) {
                }
            } else if ("getInitData".equalsIgnoreCase(host)) {  // 获取首页配置文件
                if (Activity.class.isInstance(context)) {
                    // getInitData is the only business call that checks the context type; the
                    // other H5BusinessHelper branches that cast assume an Activity.
                    H5BusinessHelper.getInitData((Activity) context, uri, pageId);
                }
            } else if ("showHomeView".equalsIgnoreCase(host)) { //首页显示的时候回调
                H5BusinessHelper.showHomeView((Activity) context, uri, pageId);
            } else if ("getUserInfo".equalsIgnoreCase(host)) { // 获取用户信息
                H5BusinessHelper.getUserInfo((Activity) context, uri, pageId);
            } else if ("storeUserInfo".equalsIgnoreCase(host)) { // 存储用户信息
                H5BusinessHelper.storeUserInfo((Activity) context, uri, pageId);
            } else if ("getLoginMobile".equalsIgnoreCase(host)) { // 手机号一键登录
                H5BusinessHelper.getLoginMobile((Activity) context, uri, pageId);
            } else if ("removeUserInfo".equalsIgnoreCase(host)) { // 清空用户信息
                H5BusinessHelper.removeUserInfo((Activity) context, uri, pageId);
            } else if ("getHomeData".equalsIgnoreCase(host)) { // 获取首页数据
                H5BusinessHelper.getHomeData((Activity) context, uri, pageId);
            } else if ("notify".equalsIgnoreCase(host)) { // 通知修改消息数量
                H5BusinessHelper.notify((Activity) context, uri, pageId);
            } else if ("getVisitUrl".equalsIgnoreCase(host)) { // 获取web域名作为visit参数
                H5BusinessHelper.getVisitUrl((Activity) context, uri, pageId);
            } else if ("takePhoto".equalsIgnoreCase(host)) {
                if (Activity.class.isInstance(context)) {
                    H5BusinessHelper.takePhoto((Activity) context, uri, pageId);
                }
            } else if ("voiceChat".equalsIgnoreCase(host)) {
                H5BusinessHelper.voiceChat((Activity) context, uri, pageId);
            } else if ("backValue".equalsIgnoreCase(host)) {
                // backValue, dynamicEntrance, getMetaInfo and logout take the Context without a
                // cast and work with any context type.
                H5BusinessHelper.backValue(context, uri, pageId);
            } else if ("showGift".equalsIgnoreCase(host)) {
                // 暂不处理
            } else if ("dynamicEntrance".equalsIgnoreCase(host)) { // 跳转到对应的界面
                H5BusinessHelper.dynamicEntrance(context, uri, pageId);
            } else if ("getMetaInfo".equalsIgnoreCase(host)) {
                H5BusinessHelper.getMetaInfo(context, uri, pageId);
            } else if ("logout".equalsIgnoreCase(host)) { // 退出登录
                H5BusinessHelper.logout(context, uri, pageId);
            }
        }
    }
}
