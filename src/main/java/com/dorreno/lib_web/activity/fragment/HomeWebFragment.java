/*
 * Hosts a home-tab web page in a WebView and connects it to the app through broadcast messages.
 * initView finds the views and configures the WebView with this class's WebViewClient and
 * WebChromeClient. It then loads the URL from the fragment arguments or a stored home-tab record,
 * and registers mHandler with MessageCenter. Page callbacks drive a loading/error overlay through
 * mIsError, mShowViewType and mIsFirstLoading. mHandler answers H5 requests, uploads, downloads,
 * token refreshes and loading commands by running JavaScript callbacks, acting only on messages
 * whose page id equals mPageId. Upload progress is shared between the handler and a 30 ms polling
 * Runnable through mUploadProgress, mUploadProgressCount and mUploadProgressDialog.
 */
package com.dorreno.lib_web.activity.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.collection.ArrayMap;

import com.dorreno.lib_base.base.BaseRxFragment;
import com.dorreno.lib_base.base.manager.MessageCenter;
import com.dorreno.lib_base.config.SystemConfig;
import com.dorreno.lib_base.core.Const;
import com.dorreno.lib_base.http.APIContext;
import com.dorreno.lib_base.utils.ActivityUtil;
import com.dorreno.lib_base.utils.Logger;
import com.dorreno.lib_base.utils.ResUtil;
import com.dorreno.lib_base.utils.StringUtils;
import com.dorreno.lib_common.db.HomeTabRecord;
import com.dorreno.lib_common.model.UploadFilesResultInfo;
import com.dorreno.lib_common.model.download.ProgressInfo;
import com.dorreno.lib_common.utils.UrlFormatUtils;
import com.dorreno.lib_common.widget.dialog.UploadProgressDialog;
import com.dorreno.lib_web.common.DataConstants;
import com.dorreno.lib_web.helper.H5ActivityHelper;
import com.dorreno.lib_web.http.resp.ResponseResult;
import com.dorreno.lib_web.manager.H5MainManager;
import com.dorreno.lib_web.model.H5CacheInfo;
import com.dorreno.lib_web.model.LoadingInfo;
import com.dorreno.lib_web.model.RefreshInfo;
import com.dorreno.lib_web.utils.H5Utils;
import com.dorreno.lib_web.utils.WebSettingUtils;
import com.dorreno.lib_web.view.ScrollerListenWebView;
import com.dorreno.lib_web.view.WebLoadingView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.litepal.LitePal;

/**
 * 首页WebView
 */
public class HomeWebFragment extends BaseRxFragment implements View.OnClickListener {

    private String                 TAG                  = "HomeWebFragment";
    protected ScrollerListenWebView mWebView;
    private String                 mUrl;
    private String                 mLastUrl;
    /**
     * Id of this page, taken once when the fragment is constructed; most handler branches compare
     * a message's page id to it, so a broadcast is acted on only by the fragment that owns the
     * request.
     */
    private int                    mPageId              = H5Utils.getPageId();
    /**
     * Id of the page that opened this one, read from the "prevPageId" argument and passed to
     * H5MainManager.h5CallApp and handToChildFragment; stays -1 without it.
     */
    private int                    mPrevPageId          = -1;
    /**
     * Home-tab index from the "tab" argument, -1 when absent; it picks the stored tab URL, is
     * reported in scroll callbacks and lifecycle messages, and turns on scroll tracking when not
     * -1.
     */
    private int                    mTab                 = -1;
    /**
     * Derived from the page title in onReceivedTitle and read in onPageFinished to choose the
     * not-found or service-error view.
     */
    private int                    mShowViewType;
    /**
     * Set when the network is down at page start or onReceivedError fires; cleared only by
     * showWebView and webViewReload, so until then every later onPageFinished shows the
     * network-error view.
     */
    private boolean                mIsError             = false;
    private boolean                mIsFinish            = false;
    /**
     * True until showWebView first runs; while true, a COMMON_ERROR message replaces the page with
     * the service-error view instead of showing a toast.
     */
    private boolean                mIsFirstLoading      = true;
    private WebLoadingView         mWebLoadingView;
    private Map<String, String>    mPageParams          = new HashMap();
    private View                   mStatusBarForH5;
    /**
     * Payload sent by sendNotify; initData resets its "data" entry to an empty string on every
     * load.
     */
    private Map<String, String>    mNotifyH5            = new HashMap<>();
    //是否正在滚动
    private boolean                isScrolling = true;
    //滑动的监听
    private ScrollerListenWebView.onScrollChangeCallback onScrollChangeCallback = new ScrollerListenWebView.onScrollChangeCallback() {
        // Each scroll event posts a delayed WEBVIEW_SCROLLER_STATUS message carrying the current
        // y, then tells ipageScrollerCallback whether the page is scrolled past one WebView
        // height.
        @Override
        public void onScroll(int x, int y) {
            //延迟比较滑动距离，如果和之前的滑动距离一致 那么说明已经停止了滑动
            Message message = mHandler.obtainMessage();
            message.what = DataConstants.APIMessageCode.WEBVIEW_SCROLLER_STATUS;
            message.obj = y;
            // After 500 ms the handler compares this y with the WebView's current scroll position;
            // once scrolling stops, the message from the last event matches, which is how
            // isScrolling becomes false.
            mHandler.sendMessageDelayed(message,500);
            //通知下面H5页面是否滑动状态
            if(y > mWebView.getHeight()){
                //滑动距离超过WebView高度
                if(ipageScrollerCallback != null){
                    // For example, with a WebView height of 1800, y 2000 reports the tab as
                    // scrolled (true), while y 1200 reports false.
                    ipageScrollerCallback.pageScroller(mTab,true);
                }
            }else{
                if(ipageScrollerCallback != null){
                    ipageScrollerCallback.pageScroller(mTab,false);
                }
            }
        }
    };
    private WebChromeClient mChromeClient = new WebChromeClient() {
        // Classifies the page before onPageFinished reads mShowViewType: titles starting with
        // "404" or "about:blank" mean not found, "500" or "error" in any case (such as "Error
        // 502") mean service error, and anything else is normal.
        @Override
        public void onReceivedTitle(WebView view, String title) {
            Logger.i(TAG, "-->onReceivedTitle title = " + title);
            if (title.startsWith("404") || title.startsWith("about:blank")) {
                mShowViewType = DataConstants.WebViewType.VIEW_NOT_FOUND;
            } else if (title.startsWith("500")) {
                mShowViewType = DataConstants.WebViewType.VIEW_SERVICE_ERROR;
            } else if (title.toLowerCase().startsWith("error")) {
                mShowViewType = DataConstants.WebViewType.VIEW_SERVICE_ERROR;
            } else {
                mShowViewType = DataConstants.WebViewType.VIEW_NORMAL;
            }
        }

        /**
         * 以下只是WebView打开新窗口情况的一种处理办法，新窗口的地址在当前WebView中加载
         * @param view
         * @param isDialog
         * @param isUserGesture
         * @param message
         * @return
         */
        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message message) {
            // This WebView is never attached to a layout; its client sends every URL it is asked
            // to open into mWebView and returns true, so a new window opens in place instead.
            WebView newWebView = new WebView(view.getContext());
            newWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    mWebView.loadUrl(url);
                    return true;
                }
            });
            WebView.WebViewTransport transport = (WebView.WebViewTransport) message.obj;
            transport.setWebView(newWebView);
            // Sending the message hands the new WebView back to the WebView that requested the
            // window; returning true confirms that a window was supplied.
            message.sendToTarget();
            return true;
        }

        /**
         * webView进度
         *
         * @param view
         * @param newProgress
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Forwards the 0 to 100 load progress to the overlay's progress bar.
            mWebLoadingView.setLoadProgress(newProgress);
        }

    };
    private WebViewClient mClient       = new WebViewClient() {
        // Chooses the final overlay state. A recorded error wins, then the title-derived type. A
        // normal page is revealed here only when mLastUrl is non-empty and APIContext does not
        // treat it as an app URL. App pages keep the loading view until a
        // LOGIC_WEBVIEW_CLOSE_LOADING message or another showWebView call.
        @Override
        public void onPageFinished(WebView view, String url) {
            mIsFinish = true;

            if (mIsError) {
                showWebViewType(DataConstants.WebViewType.VIEW_NET_ERROR);
            } else {
                if (mShowViewType == DataConstants.WebViewType.VIEW_NOT_FOUND) {
                    showWebViewType(DataConstants.WebViewType.VIEW_NOT_FOUND);
                } else if (mShowViewType == DataConstants.WebViewType.VIEW_SERVICE_ERROR) {
                    showWebViewType(DataConstants.WebViewType.VIEW_SERVICE_ERROR);
                } else if (mShowViewType == DataConstants.WebViewType.VIEW_NET_ERROR) {
                    showWebViewType(DataConstants.WebViewType.VIEW_NET_ERROR);
                } else {
                    if (StringUtils.isNotEmpty(mLastUrl) && !APIContext.getInstance().isAppUrl(mLastUrl)) {
                        showWebView();
                    }
                }
            }

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Kept for onPageFinished, which checks the most recently started URL.
            mLastUrl = url;
            //判断网络是否正常
            if (ActivityUtil.isNetworkAvailable()) {
                showWebViewType(DataConstants.WebViewType.VIEW_LOADING);
            } else {
                showWebViewType(DataConstants.WebViewType.VIEW_NET_ERROR);
                // Setting the flag makes onPageFinished keep the network-error view instead of
                // revealing the page.
                mIsError = true;
            }
        }

        // URLs beginning with "huiyuan" go to H5MainManager and then the h5CallAPP hook, and are
        // never loaded. Other URLs are offered to ActivityUtil.loadUrl. Only when it returns false
        // does the WebView fall back to its default handling.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            //H5传入特殊请求，lib_web会跳转相应界面
            if (url.startsWith("huiyuan")) {
                H5MainManager.h5CallApp(getCtx(), url, mPageId, mPrevPageId);
                h5CallAPP(view, url);
                return true;
            }
            boolean isLoad = ActivityUtil.loadUrl(getCtx(), url);
            if (isLoad) {
                return true;
            } else {
                return super.shouldOverrideUrlLoading(view, url);
            }
        }

        // Every certificate error ends the load, whatever its type; no error is let through.
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            //证书校验失败时取消加载
            handler.cancel();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            //网络或SSL证书异常纪录异常,此处监听不到404等页面错误代码
            Logger.e(TAG, "-->onReceivedError " + errorCode);
            // Only the flag is set here; the error view itself is chosen later in onPageFinished.
            mIsError = true;
        }
    };
    /**
     * Receives every message MessageCenter broadcasts as well as this fragment's own. Branches
     * filter by page id, and afterwards the message goes to handToChildFragment. The exception is
     * the branches that return early on a page-id mismatch, which skip that call.
     */
    private Handler                mHandler             = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Logger.i(TAG, "-->收到消息-->pageId=" + mPageId);
            // 脚本回调
            if (msg.obj != null && msg.obj instanceof H5CacheInfo) {
                Logger.e(TAG, "-->进入脚本步回调-->" + TAG + "-->pageId=" + mPageId);
                H5CacheInfo cacheInfo = (H5CacheInfo) msg.obj;
                // An H5CacheInfo payload is handled whatever msg.what is: for this page only, its
                // stored callback is called with its stored data and the cache entry is removed.
                if (mPageId == cacheInfo.pageId) {
                    Logger.e(TAG, "-->执行脚本步回调-->" + TAG + "-->pageId=" + mPageId);
                    mWebView.loadUrl(H5Utils.getJSSendData(cacheInfo.callbackName, cacheInfo.data));
                    H5Utils.removeCacheInfo(cacheInfo.hostName);
                }
            }
            // H5请求到接口，回调数据给H5
            else if (msg.what == DataConstants.APIMessageCode.H5_REQUEST_END) {
                ResponseResult result = (ResponseResult) msg.obj;
                if (result != null) {
                    Logger.e("H5_REQUEST_END", "mPageId = " + mPageId + "，result.pageId = " + result.pageId);
                    if (mPageId == result.pageId) {
                        String data = result.jsonString;
                        // Cache entries for H5 requests are keyed "request" plus the host id, so
                        // hostId 7 looks up "request7"; if there is no entry, the response is
                        // dropped.
                        H5CacheInfo cacheInfo = H5Utils.getCacheInfo("request" + result.hostId);
                        if (cacheInfo != null) {
                            mWebView.loadUrl(H5Utils.getJSSendData(cacheInfo.callbackName, data));
                            Logger.e("H5_REQUEST", "-->delete H5 request hostName = " + cacheInfo.hostName);
                            H5Utils.removeCacheInfo(cacheInfo.hostName);
                        } else {
                            Logger.e("H5_REQUEST_END", "H5请求没有回调函数");
                        }
                    }
                }
            }
            // 接口请求错误，回调数据给H5
            else if (msg.what == Const.APIMessageCode.COMMON_ERROR) {
                hideDialog();
                Logger.i(TAG, "-->接口请求后，接口错误返回");
                // Before the first successful reveal, a server error replaces the whole page;
                // afterwards the page stays and only a toast appears.
                if (mIsFirstLoading) {
                    showWebViewType(DataConstants.WebViewType.VIEW_SERVICE_ERROR);
                } else {
                    showToast(ResUtil.getStringId("http_error_server"));
                }
            }
            // 接收下载结束回调，回调信息给H5
            else if (msg.what == Const.APIMessageCode.H5_DOWNLOAD_FILE_END) {
                Logger.e(TAG, "-->进入下载结束回调-->");
                if (msg.obj != null && msg.obj instanceof ProgressInfo) {
                    ProgressInfo progressInfo = (ProgressInfo) msg.obj;
                    if (mPageId == progressInfo.pageId) {
                        // The download result is wrapped with code 200 and sent to the callback
                        // stored under "downloadFile", which is then removed so it fires once.
                        String data = H5Utils.getResult(200, progressInfo);
                        Logger.e(TAG, "-->回调结束数据-->" + data);
                        H5CacheInfo cacheInfo = H5Utils.getCacheInfo("downloadFile");
                        if (cacheInfo != null) {
                            mWebView.loadUrl(H5Utils.getJSSendData(cacheInfo.callbackName, data));
                            H5Utils.removeCacheInfo("downloadFile");
                        }
                    }
                }
            }
            // 上传服务器失败,H5回调信息
            else if (msg.what == DataConstants.APIMessageCode.H5_UPLOAD_FILE_ERROR) {
                Logger.e(TAG, "-->进入上传错误回调");
                if (msg.obj != null && msg.obj instanceof Integer) {
                    if (mPageId == (int) msg.obj) {
                        // Failure goes to the stored "uploadFile" callback with code 40002. The
                        // dialog, polling Runnable and progress state are then reset, so the next
                        // upload starts counting at 1.
                        String data = H5Utils.getResult(40002, "文件上传失败/错误", "");
                        Logger.i(TAG, "-->当前上传进度-->" + data);
                        H5CacheInfo cacheInfo = H5Utils.getCacheInfo("uploadFile");
                        if (cacheInfo != null) {
                            mWebView.loadUrl(H5Utils.getJSSendData(cacheInfo.callbackName, data));
                            H5Utils.removeCacheInfo("uploadFile");
                            if(mUploadProgressDialog != null){
                                mUploadProgressDialog.dismiss();
                            }
                            // 失败的上传报不到100%，进度轮询在此结束
                            if (mRunnable != null) {
                                getHandler().removeCallbacks(mRunnable);
                                mRunnable = null;
                            }
                            mUploadProgress = null;
                            mUploadProgressCount = 1;
                        }
                    }
                }
            }
            // 上传服务器开始
            else if (msg.what == DataConstants.APIMessageCode.H5_UPLOAD_FILE_PROGRESS_DIALOG) {
                Logger.i(TAG, "-->进入上传Dialog创建回调");
                if (msg.obj != null && msg.obj instanceof Integer) {
                    if (mPageId == (int) msg.obj) {
                        Logger.i(TAG, "-->创建上传进度Dialog");
                        // Starts tracking an upload with an empty set of seen percentages and a
                        // new dialog; progress messages that arrive earlier are ignored because
                        // mUploadProgress is still null.
                        mUploadProgress = new HashSet<>();
                        mUploadProgressDialog = new UploadProgressDialog(getActivity());
                        mUploadProgressDialog.show();
                    }
                }
            }
            // 上传服务器进度,客户上传进度条100%显示,然后等待服务器上传成功,回调信息给H5
            else if (msg.what == DataConstants.APIMessageCode.H5_UPLOAD_FILE_PROGRESS) {
                if (msg.obj != null && msg.obj instanceof ProgressInfo) {
                    ProgressInfo progressInfo = (ProgressInfo) msg.obj;
                    if (mPageId == progressInfo.pageId) {
                        Logger.i(TAG, "-->进入上传进度回调");
                        long completeSize = progressInfo.completeSize;
                        long totalSize = progressInfo.totalSize;
                        // The percentage is truncated to an int: 512 of 2048 bytes gives 25 and
                        // 2047 of 2048 gives 99, so 100 appears only when completeSize reaches
                        // totalSize.
                        int progress = (int) ((completeSize / (double) totalSize) * 100);
                        Logger.i(TAG, "--> completeSize：" + completeSize + "，totalSize：" + totalSize + "，progress：" + progress);
                        if (mUploadProgress != null) {
                            // A 0 is stored as 1, and the set keeps only distinct values, so its
                            // size is the number of different percentages seen so far.
                            mUploadProgress.add(progress == 0 ? 1 : progress);
                            this.sendEmptyMessage(DataConstants.APIMessageCode.H5_UPLOAD_FILE_PROGRESS_LIST);
                        }

                    }
                }
            }
            // 上传服务器结束
            else if (msg.what == DataConstants.APIMessageCode.H5_UPLOAD_FILE_END) {
                if (msg.obj instanceof UploadFilesResultInfo) {
                    UploadFilesResultInfo resultInfo = (UploadFilesResultInfo) msg.obj;
                    if (mPageId == resultInfo.pageId) {
                        Logger.i(TAG, "-->进入上传结束回调");
                        // fileId, url and turl are wrapped with code 200. The JSON is stored on
                        // the cache entry before the callback runs and the entry is removed.
                        Map map = new ArrayMap();
                        map.put("fileId", resultInfo.id);
                        map.put("url", resultInfo.urls);
                        map.put("turl", resultInfo.turls);
                        String data = H5Utils.getResult(200, map);
                        Logger.i(TAG, "-->服务器上传文件结束-->" + data);
                        H5CacheInfo cacheInfo = H5Utils.getCacheInfo("uploadFile");
                        if (cacheInfo != null) {
                            cacheInfo.data = data;
                            mWebView.loadUrl(H5Utils.getJSSendData(cacheInfo.callbackName, data));
                            H5Utils.removeCacheInfo("uploadFile");
                        }
                    }
                }
            }
            // 上传服务器结束
            else if (msg.what == DataConstants.APIMessageCode.H5_UPLOAD_FILES_END) {
                // Handled exactly like H5_UPLOAD_FILE_END, under the multi-file end code.
                if (msg.obj instanceof UploadFilesResultInfo) {
                    UploadFilesResultInfo resultInfo = (UploadFilesResultInfo) msg.obj;
                    if (mPageId == resultInfo.pageId) {
                        Logger.i(TAG, "-->进入上传结束回调");
                        Map map = new ArrayMap();
                        map.put("fileId", resultInfo.id);
                        map.put("url", resultInfo.urls);
                        map.put("turl", resultInfo.turls);
                        String data = H5Utils.getResult(200, map);
                        Logger.i(TAG, "-->服务器上传文件结束-->" + data);
                        H5CacheInfo cacheInfo = H5Utils.getCacheInfo("uploadFile");
                        if (cacheInfo != null) {
                            cacheInfo.data = data;
                            mWebView.loadUrl(H5Utils.getJSSendData(cacheInfo.callbackName, data));
                            H5Utils.removeCacheInfo("uploadFile");
                        }
                    }
                }
            }
            // 显示上传进度条的消息
            else if (msg.what == DataConstants.APIMessageCode.H5_UPLOAD_FILE_PROGRESS_LIST) {
                Logger.e(TAG, "-->缓存进入Home回调了");
                // Only one polling Runnable exists per upload; later progress messages just grow
                // the set it reads.
                if (mRunnable == null) {
                    mRunnable = new Runnable() {

                        @Override
                        public void run() {
                            // Each 30 ms tick raises mUploadProgressCount by one while the count
                            // has not passed the number of seen percentages, or whenever 100 has
                            // been seen; otherwise the tick waits. With {1, 25, 100}, the dialog
                            // shows 2 and then 3, and the tick that reaches 4 finishes.
                            if (mUploadProgressCount <= mUploadProgress.size() || mUploadProgress.contains(100)) {
                                mUploadProgressCount++;
                                // Finishing needs both conditions, so the dialog counts through
                                // every seen value before closing. Then all upload state is reset,
                                // and an upload result still cached with data is delivered to the
                                // page.
                                if (mUploadProgressCount > mUploadProgress.size() && mUploadProgress.contains(100)) {
                                    getHandler().removeCallbacks(mRunnable);
                                    mRunnable = null;
                                    mUploadProgress.clear();
                                    mUploadProgress = null;
                                    mUploadProgressCount = 1;
                                    mUploadProgressDialog.dismiss();
                                    mUploadProgressDialog = null;

                                    H5CacheInfo cacheInfo = H5Utils.getCacheInfo("uploadFile");
                                    if (cacheInfo != null && cacheInfo.data != null) {
                                        mWebView.loadUrl(H5Utils.getJSSendData(cacheInfo.callbackName, cacheInfo.data));
                                        Logger.i(TAG, "-->缓存上传倒计时文件结束-->" + cacheInfo.data);
                                        H5Utils.removeCacheInfo("uploadFile");
                                    }
                                } else {
                                    mUploadProgressDialog.setProgress(mUploadProgressCount);
                                    // Ticks are posted on the base fragment's getHandler(), not on
                                    // mHandler, which is why onDestroy and the error branch remove
                                    // the Runnable from getHandler().
                                    getHandler().postDelayed(mRunnable, 30L);
                                }
                            } else {
                                getHandler().postDelayed(mRunnable, 30L);
                            }
                        }
                    };
                    getHandler().post(mRunnable);
                }
            }
            // H5页面开始加载
            else if (msg.what == DataConstants.APIMessageCode.LOGIC_WEBVIEW_SHOW_LOADING) {
                LoadingInfo loadingInfo = (LoadingInfo) msg.obj;
                if (loadingInfo.pageId == mPageId) {
                    // Type "1" shows a modal dialog with the H5's message, or the default text
                    // when that is empty; any other type shows the full loading overlay.
                    if ("1".equals(loadingInfo.type)) {
                        showDialog(StringUtils.isNotEmpty(loadingInfo.msg) ? loadingInfo.msg : null);
                    } else {
                        showWebViewType(DataConstants.WebViewType.VIEW_LOADING);
                    }
                }
            }
            // H5页面加载完成
            else if (msg.what == DataConstants.APIMessageCode.LOGIC_WEBVIEW_CLOSE_LOADING) {
                LoadingInfo loadingInfo = (LoadingInfo) msg.obj;
                if (loadingInfo.pageId == mPageId) {
                    // Type "1" hides the dialog, and type "2" only reveals the page; every type
                    // other than "2", "1" included, also hides the dialog and reveals the page.
                    if ("1".equals(loadingInfo.type)) {
                        hideDialog();
                    }
                    if ("2".equals(loadingInfo.type)) {
                        showWebView();
                    } else {
                        hideDialog();
                        showWebView();
                    }
                }
            }
            // H5切换状态栏颜色
            else if (msg.what == DataConstants.APIMessageCode.LOGIC_WEBVIEW_SEND_STATUS_COLOR) {
                if (msg.obj != null && msg.obj instanceof Map) {
                    Map dataMap = (Map) msg.obj;
                    // The page id arrives as a string and is compared case-insensitively with
                    // mPageId. The colour is hex without '#', so "FF0000" becomes "#FF0000".
                    String curPageId = (String) dataMap.get("pageId");
                    if (!String.valueOf(mPageId).equalsIgnoreCase(curPageId)) {
                        return;
                    }
                    String color = (String) dataMap.get("color");
                    if (StringUtils.isNotEmpty(color)) {
                        mStatusBarForH5.setBackgroundColor(Color.parseColor("#" + color));
                    }
                }
            }
            // H5请求刷新页面
            else if (msg.what == DataConstants.APIMessageCode.LOGIC_WEBVIEW_REFRESH_PREV_PAGE) {
                if (msg.obj != null && msg.obj instanceof RefreshInfo) {
                    RefreshInfo info = (RefreshInfo) msg.obj;
                    // The request comes from a page opened from this one, so the sender's
                    // prevPageId is matched against mPageId. refreshType refresh reloads the whole
                    // URL; anything else calls receiverMsg with tag "refresh".
                    if (info.prevPageId != mPageId) {
                        return;
                    }
                    Logger.i(TAG, "-->获得刷新消息->刷新页面");
                    if (info.refreshType == DataConstants.H5RefreshType.refresh) {
                        Logger.i(TAG, "-->重新刷新整个URL-->" + mUrl);
                        mWebView.reload();
                    } else {
                        Logger.i(TAG, "-->异步刷新，调用 receiverMsg函数");
                        Map map = new HashMap<>();
                        map.put("data", "");
                        map.put("tag", "refresh");
                        String data = H5Utils.getResult(200, map);
                        mWebView.loadUrl(H5Utils.getJSSendData("receiverMsg", data));
                    }
                }
            }else if(msg.what == DataConstants.APIMessageCode.LOGIC_WEBVIEW_NOTIFY_ALL_PAGE){
                // There is no page-id check here, so every registered fragment forwards the string
                // to its page's receiverMsg; sendNotify can feed this path with the mNotifyH5
                // payload.
                if (msg.obj instanceof String) {
                    mWebView.loadUrl(H5Utils.getJSSendData("receiverMsg", msg.obj.toString()));
                }
            }
            // 显示服务端异常
            else if (msg.what == DataConstants.APIMessageCode.LOGIC_WEBVIEW_SHOW_ERROR_VIEW) {
                if (msg.obj != null && msg.obj instanceof Integer) {
                    // The service-error view is shown only for an Integer payload equal to
                    // mPageId; other payload types are ignored.
                    int pageId = (int) msg.obj;
                    if (mPageId != pageId) {
                        return;
                    }
                    showWebViewType(DataConstants.WebViewType.VIEW_SERVICE_ERROR);
                }
            }
            // 将IM消息转发给H5
            else if (msg.what == 900026) {
                // For message code 900026, a String payload is passed to the page's customImMsg
                // function, and only while the WebView exists.
                if (mWebView != null && msg.obj instanceof String) {
                    mWebView.loadUrl(H5Utils.getJSSendData("customImMsg", (String) msg.obj));
                }
            }
            // 刷新TOken
            else if (msg.what == Const.APIMessageCode.REFRESH_TOKEN_SUCCESS) {
                // The refreshed SystemConfig.token is put into the map from H5Utils.getMap and
                // sent to the page's refreshToken function.
                Map<String, String> map = H5Utils.getMap();
                map.put("token", SystemConfig.token);
                notifyH5RefreshToken(map);
            }
            // 监听H5界面滑动,是判断某一个页面进行滚动
            else if (msg.what == DataConstants.APIMessageCode.WEBVIEW_SCROLLER_STATUS) {
                if (msg.obj instanceof Integer){
                    int currentScrollY = (int)msg.obj;
                    if(mWebView != null){
                        int webViewScrollY = mWebView.getScrollY();
                        Logger.e(TAG,"获取到webview的滚动距离为："+webViewScrollY+"\t收到的滚动距离为："+currentScrollY);
                        // Equal positions after the 500 ms delay mean nothing moved since that
                        // scroll event, so scrolling is treated as stopped.
                        if (webViewScrollY != currentScrollY){
                            isScrolling = true;
                        }else{
                            isScrolling = false;
                        }
                    }
                }

            }
            // Runs after any branch that did not return early, so subclasses can handle extra
            // message codes or react to the same ones.
            handToChildFragment(msg, mPageId, mPrevPageId);
        }
    };
    /**
     * Ticks counted by the polling Runnable and shown on the dialog; reset to 1 after every
     * upload, whether it succeeded or failed.
     */
    private int     mUploadProgressCount = 1;    //上传进度个数
    /**
     * Distinct percentages reported for the current upload; null outside an upload.
     */
    private Set<Integer>           mUploadProgress;     // 上传进度
    private UploadProgressDialog   mUploadProgressDialog;   // 上传进度窗口
    private Runnable               mRunnable;            //上传进度，用线程计数

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return ResUtil.getLayoutId("web_fragment_home_webview");
    }

    @Override
    protected void initView() {
        mWebLoadingView = rootView.findViewById(ResUtil.getId("web_loading"));
        mWebView = rootView.findViewById(ResUtil.getId("web_view"));
        mWebLoadingView.findViewById(ResUtil.getId("btn_service_reloading")).setOnClickListener(this);
        mStatusBarForH5 = rootView.findViewById(ResUtil.getId("status_bar_for_h5"));
        // 设置状态栏高度,沉浸式状态栏
        int statusHeight = ActivityUtil.getStatusHeight(getCtx());
        // On KITKAT and lower the status-bar spacer is hidden. Above it, the spacer is sized to
        // the status-bar height, so H5 content starts below it and LOGIC_WEBVIEW_SEND_STATUS_COLOR
        // can recolour it.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            mStatusBarForH5.setVisibility(View.GONE);
        } else {
            mStatusBarForH5.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = mStatusBarForH5.getLayoutParams();
            layoutParams.height = statusHeight;
            mStatusBarForH5.setLayoutParams(layoutParams);
        }
        // The clients must be set before initWebViewData loads the URL, or the first page's
        // callbacks would go to default clients.
        initWebViewProperty();
        initWebViewData();
        MessageCenter.getInstance().addHandler(mHandler);
        // mTab is known only after initWebViewData has read the arguments, so this check must stay
        // after that call.
        if (mTab != -1) {
            mWebView.setScrollChangeCallback(onScrollChangeCallback);
        }
    }

    /**
     * 页面滑动状态回调
     */
    public interface IpageScrollerCallback{
        /**
         * 发送界面滑动或者界面静止消息
         * @param isScroller true是滚动，false是静止
         */
        void pageScroller(int index, boolean isScroller);
    }

    private IpageScrollerCallback ipageScrollerCallback;

    public void setPageScrollerListener(IpageScrollerCallback listener){
        this.ipageScrollerCallback = listener;
    }

    /**
     * 从参数中读取URL并加载，没有URL时使用首页tab记录中的地址
     */
    public void initWebViewData() {
        // Returns before initView has found the WebView.
        if (mWebView == null) {
            return;
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            mUrl = bundle.getString("url");
            // Arguments supply url, tab and prevPageId; a missing "url" leaves mUrl null, and the
            // other two fall back to -1.
            mTab = bundle.getInt("tab", -1);
            mPrevPageId = bundle.getInt("prevPageId", -1);
        }
        if (StringUtils.isEmpty(mUrl)) {
            // Without a URL, the stored home-tab records supply it, indexed by mTab; an empty
            // table broadcasts message code 1000006 and nothing is loaded.
            List<HomeTabRecord> tabs = LitePal.findAll(HomeTabRecord.class);
            if(tabs.size() == 0){
                MessageCenter.getInstance().sendEmptyMessage(1000006);
                return;
            }
            if (mTab != -1) {
                // With mTab at -1, mUrl stays empty and initData shows the not-found view.
                mUrl = tabs.get(mTab).url;
            }
        }
        // 统计页面访问
        Map<String, Object> mapUb = new ArrayMap<>();
        mapUb.put("url", mUrl);
        mapUb.put("title", "");
        // The unformatted URL is reported as a "webPage" analytics event with an empty title.
        MobclickAgent.onEventObject(getContext(), "webPage", mapUb);
        // 格式化URL
        mUrl = UrlFormatUtils.urlFormat(mUrl);
        initData(mUrl);
    }


    /**
     * 回到顶部
     */
    public void scrollToTop(){
        // Acts only once scrolling has been judged stopped. isScrolling starts true and changes
        // only through WEBVIEW_SCROLLER_STATUS, which needs the scroll callback that tab pages
        // register.
        if (mWebView != null && isScrolling== false){
            mWebView.scrollTo(0,0);
        }
    }

    /**
     * Home界面重新初始化数据入口
     * @param url
     */
    public void initWebViewData(String url) {
        // Unlike the no-argument version, this skips reading arguments, tab records and analytics;
        // a null WebView or an empty URL changes nothing.
        if (mWebView == null) {
            return;
        }
        if (StringUtils.isEmpty(url)) {
            return;
        }
        mUrl = url;
        mUrl = UrlFormatUtils.urlFormat(url);
        initData(mUrl);
    }


    /**
     * 初始化webView配置
     */
    void initWebViewProperty() {
        // Shared WebView settings come first, then the download listener and this fragment's two
        // clients.
        WebSettingUtils.setWebViewProperty(mWebView);
        mWebView.setDownloadListener(new WebDownloadListener());
        mWebView.setWebViewClient(mClient);
        mWebView.setWebChromeClient(mChromeClient);
        mWebView.requestFocus();
    }


    /**
     * 下载文件监听
     */
    private class WebDownloadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                    long contentLength) {
            // Downloads are not saved by the WebView; the URL goes to an ACTION_VIEW intent for
            // another app to open, and any exception from parsing or starting it is caught.
            try {
                // 用默认的浏览器打开地址
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } catch (Exception e) {
            }
        }
    }


    private void initData(String url) {
        // An empty URL shows the not-found view without loading anything.
        if (StringUtils.isNotEmpty(url)) {
            Logger.i(TAG, "-->访问地址：" + url);
            mWebView.loadUrl(url);
        } else {
            showWebViewType(DataConstants.WebViewType.VIEW_NOT_FOUND);
        }
        mNotifyH5.put("data", "");
    }

    /**
     * 显示WebView视图
     *
     * @param type 1：加载中，2：网络错误；3：服务异常，404；4：服务异常，未知错误
     */
    void showWebViewType(int type) {
        // Every state first makes the overlay visible and closes any dialog; an unknown type
        // leaves the overlay visible without changing what it shows.
        mWebLoadingView.setVisibility(View.VISIBLE);
        hideDialog();
        switch (type) {
            case DataConstants.WebViewType.VIEW_LOADING:
                mWebLoadingView.showWebLoading();
                break;
            case DataConstants.WebViewType.VIEW_NET_ERROR:
                mWebLoadingView.showNetError();
                break;
            case DataConstants.WebViewType.VIEW_NOT_FOUND:
                // The not-found and service-error states each hide a different button variant
                // before showing their error.
                mWebLoadingView.hideHomeBtn();
                mWebLoadingView.showNotFoundError();
                break;
            case DataConstants.WebViewType.VIEW_SERVICE_ERROR:
                mWebLoadingView.hideHomeBtnToService();
                mWebLoadingView.showServiceError();
                break;
            default:
                break;
        }
    }

    /**
     * 显示WebView，并隐藏其它视图
     */
    void showWebView() {
        // Clearing mIsError lets later finished pages be revealed, and clearing mIsFirstLoading
        // turns later COMMON_ERROR messages into toasts. INVISIBLE keeps the overlay's layout
        // space.
        mIsError = false;
        mIsFirstLoading = false;
        mWebLoadingView.setVisibility(View.INVISIBLE);
        mWebLoadingView.stopWebLoading();
    }

    /**
     * web重新加载
     */
    void webViewReload() {
        // Clearing the error first keeps the previous failure from being shown again when the
        // reload finishes.
        mIsError = false;
        showWebViewType(DataConstants.WebViewType.VIEW_LOADING);
        mWebView.reload();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Mirrors the fragment's resume and pause onto the WebView.
        mWebView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mWebView.onPause();
        // The page gets a "hide" event with its tab index through receiverMsg; onResume sends no
        // matching event.
        notifyH5Lifecycle("hide");
    }

    @Override
    public void onDestroy() {
        // Unregistering first stops broadcasts from reaching a destroyed WebView; the polling
        // Runnable is removed from getHandler(), where it was posted.
        MessageCenter.getInstance().removeHandler(mHandler);
        if (mRunnable != null) {
            getHandler().removeCallbacks(mRunnable);
        }
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }

    /**
     * 重新加载
     *
     * @param params
     */
    public void notifyH5Reload(Map<String, String> params) {
        // Sends params wrapped with code 200 to the page's putData function.
        String data = H5Utils.getResult(200, params);
        mWebView.loadUrl(H5Utils.getJSSendData("putData", data));
    }

    /**
     * 刷新token
     *
     * @param params
     */
    public void notifyH5RefreshToken(Map<String, String> params) {
        String data = H5Utils.getResult(200, params);
        // Used by the REFRESH_TOKEN_SUCCESS branch; params wrapped with code 200 go to the page's
        // refreshToken function.
        mWebView.loadUrl(H5Utils.getJSSendData("refreshToken", data));
    }

    /**
     * 子类处理H5调用App的请求
     */
    protected void h5CallAPP(WebView view, String url) {
    }

    /**
     * H5生命周期
     */
    void notifyH5Lifecycle(String type) {
        //通过 receiverMsg 通知H5，并带上tab区分不同的tab
        Logger.i(TAG, "-->notifyH5Lifecycle，调用 receiverMsg函数");
        // The payload carries type and tab as strings, so mTab 2 sends "2" and a page without a
        // tab sends "-1".
        Map map = new HashMap<>();
        map.put("data", "");
        map.put("type", type);
        map.put("tab", String.valueOf(mTab));
        String data = H5Utils.getResult(200, map);
        mWebView.loadUrl(H5Utils.getJSSendData("receiverMsg", data));
    }


    @Override
    public void onClick(View v) {
        // Only the overlay's reload button is wired to this listener in initView.
        if (v.getId() == ResUtil.getId("btn_service_reloading")) {
            webViewReload();
        }
    }

    void sendNotify(int what) {
        // The result JSON is posted to mHandler, so it passes through handleMessage like a
        // broadcast and then reaches handToChildFragment.
        String data = H5Utils.getResult(200, mNotifyH5);
        Message msg = mHandler.obtainMessage();
        msg.what = what;
        msg.obj = data;
        mHandler.sendMessage(msg);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // mPageId is passed so the activity result is routed to this page.
        H5ActivityHelper.onActivityResult(getCtx(), requestCode, resultCode, data, mPageId);
    }

    @Override
    protected void handleStateMessage(Message msg) {

    }

    /**
     * 可以把广播与handler消息交给各自的H5做处理逻辑
     *
     * @param msg
     * @param pageId
     * @param prevPageId
     */
    protected void handToChildFragment(Message msg, int pageId, int prevPageId) {
    }

}
