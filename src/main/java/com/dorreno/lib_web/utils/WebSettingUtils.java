/*
 * Two static helpers for a WebView. One applies the app's settings once after creation: user agent
 * suffix, JavaScript and DOM storage on, zoom off, multi-window support, no HTTP cache, and mixed
 * content and file-URL cross access blocked. The other wipes cookies, form data and cache, and
 * detaches the view's clients.
 */
package com.dorreno.lib_web.utils;

import android.content.Context;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.dorreno.lib_base.core.Const;

public class WebSettingUtils {

    public static void setWebViewProperty( WebView webView){
        WebSettings webSettings = webView.getSettings();
        // 设置浏览器userAgent
        String ua = webSettings.getUserAgentString();
        // The app suffix is appended to the system user agent rather than replacing it, so servers
        // still see the normal WebView string.
        ua += Const.GlobalData.UserAgent;
        webSettings.setUserAgentString(ua);

        webSettings.setJavaScriptEnabled(true);
        //开启DomStorage缓存
        webSettings.setDomStorageEnabled(true);
        //缩放
        webSettings.setSupportZoom(false);
        //不显示放大缩小 controler
        webSettings.setBuiltInZoomControls(false);
        /* *
         *  支持通过JS打开新窗口
         * */
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // With multiple windows supported, window.open requests go to the WebChromeClient's
        // onCreateWindow instead of loading in this view.
        webSettings.setSupportMultipleWindows(true);

        /* **
         *  设置默认字体编码
         * */
        webSettings.setDefaultTextEncodingName("UTF-8");
        //设置自适应屏幕
        webSettings.setUseWideViewPort(true);
        //不使用缓存，只从网络获取数据.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //开启应用缓存和数据库存储
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCachePath(Const.AppDirConstants.CACHE);
        //支持自动加载图片
        webSettings.setLoadsImagesAutomatically(true);
        //不允许混合内容
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        if (Build.VERSION.SDK_INT >= 16) {
            webSettings.setAllowUniversalAccessFromFileURLs(false);
            webSettings.setAllowFileAccessFromFileURLs(false);
        }
        webSettings.setAllowFileAccess(true);
    }

    /**
     * 清除WebView缓存
     */
    public static void clearWebCache(Context context,WebView webView) {
        //清理Cookies
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
        webView.clearFormData();

        //WebView 缓存文件
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView.clearCache(true);
    }

}
