/*
 * Hosts one WebView page whose URL and title come in as injected extras, while boolean extras pick
 * the title-bar layout (normal, search box, full screen, or full screen with an overlaid title
 * bar), the refresh behaviour and back-key interception. onCreate reads the extras and builds the
 * views. The WebViewClient and WebChromeClient callbacks then record errors and choose between the
 * loading, error and content views. The page talks back through handleStateMessage, which matches
 * a message's page id against mPageId. Results go to the page's JavaScript by loading a script
 * from H5Utils.getJSSendData, using a callback name kept in the H5Utils cache. Lifecycle events,
 * title-menu taps, search clearing and upload progress reach the page the same way.
 */
package com.dorreno.lib_web.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.collection.ArrayMap;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dorreno.lib_base.base.BaseRxActivity;
import com.dorreno.lib_base.base.manager.MessageCenter;
import com.dorreno.lib_base.base.manager.TempDataManager;
import com.dorreno.lib_base.config.SystemConfig;
import com.dorreno.lib_base.core.Const;
import com.dorreno.lib_base.helper.PermissionCallback;
import com.dorreno.lib_base.helper.PermissionXHelper;
import com.dorreno.lib_base.http.APIContext;
import com.dorreno.lib_base.utils.ActivityUtil;
import com.dorreno.lib_base.utils.BeanUtils;
import com.dorreno.lib_base.utils.DensityUtils;
import com.dorreno.lib_base.utils.GsonUtil;
import com.dorreno.lib_base.utils.ImageUtil;
import com.dorreno.lib_base.utils.Logger;
import com.dorreno.lib_base.utils.ResUtil;
import com.dorreno.lib_base.utils.StatusBarUtil;
import com.dorreno.lib_base.utils.StringUtils;
import com.dorreno.lib_base.utils.UITools;
import com.dorreno.lib_base.widget.ClearEditText;
import com.dorreno.lib_common.manager.MediaRecordManager;
import com.dorreno.lib_common.manager.MusicManager;
import com.dorreno.lib_common.model.UploadFilesResultInfo;
import com.dorreno.lib_common.model.download.ProgressInfo;
import com.dorreno.lib_common.widget.dialog.UploadProgressDialog;
import com.dorreno.lib_web.R;
import com.dorreno.lib_web.common.DataConstants;
import com.dorreno.lib_web.helper.H5ActivityHelper;
import com.dorreno.lib_web.http.resp.ResponseResult;
import com.dorreno.lib_web.manager.H5MainManager;
import com.dorreno.lib_web.model.H5CacheInfo;
import com.dorreno.lib_web.model.LoadingInfo;
import com.dorreno.lib_web.model.RefreshInfo;
import com.dorreno.lib_web.model.RightTitleInfo;
import com.dorreno.lib_web.utils.H5Utils;
import com.dorreno.lib_web.utils.WebSettingUtils;
import com.dorreno.lib_web.view.WebLoadingView;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WebActivity extends BaseRxActivity implements View.OnClickListener {

    private WebView mWebView;
    private WebLoadingView mWebLoadingView;
    private LinearLayout mLlMenuContainer;
    private ClearEditText mSearchEditText;
    /**
     * Filled from the mUrl extra by ARouter.inject in onCreate; when it is empty, initData shows
     * the not-found view instead of loading anything.
     */
    @Autowired
    public String mUrl;
    @Autowired
    public String title;
    /**
     * Starts false and changes only through the isTrans key handled by setWebAttribute; initTrans
     * reads it. It is separate from the isTrans intent extra read in setTheme.
     */
    public boolean isTran = false;
    /**
     * Identifier of this page instance; most branches of handleStateMessage compare a message's
     * page id with it, so replies reach only the page that asked.
     */
    private int mPageId = H5Utils.getPageId();
    /**
     * Id of the page that opened this one, from the prevPageId extra, -1 when absent; it is passed
     * along with mPageId to H5MainManager.h5CallApp.
     */
    private int mPrevPageId = -1;
    /**
     * When true, the first load moves from onCreate to onResume, and every later return to the
     * page reloads it.
     */
    private boolean mNeedRefresh = false;
    private boolean mAsynRefresh = false;
    /**
     * While true, the back key goes to the page's JavaScript back function instead of WebView
     * history.
     */
    private boolean mIsIntercept = false;
    private boolean mClearCache = false;
    private boolean mIsFull = false;
    private boolean mIsFullWithTitle = false;
    /**
     * Set by onPageStarted when offline or by onReceivedError, after which onPageFinished shows
     * the network-error view; only showWebView and webViewReload clear it.
     */
    private boolean mIsError = false;
    /**
     * True until showWebView first runs. It decides whether a server error replaces the page with
     * the error view or only shows a toast, and whether closeBackRefresh loads or reloads.
     */
    private boolean mIsFirstLoading = true;

    private ImageView mBackImageView;
    private View mTitleRootView;
    private TextView mTvTitle;
    private Button mBtn404BackHome;
    private Button mBtn500BackHome;
    private Button mBtn500Reloading;
    /**
     * From the isOperation extra; such pages use a dialog instead of the loading view, draw no
     * load progress and use the fullscreen animations on finish.
     */
    private boolean isOperation;
    private boolean isOperationLoading;

    private View mStatusBar;
    private View mFullTitleView;
    /**
     * When set, finish opens the main activity before closing; finish clears it so this happens
     * only once.
     */
    private boolean mIsFromWelcome;
    /**
     * True, the default, means dark status-bar text and a black back arrow; false means light text
     * and a white arrow.
     */
    private boolean mIsBlack;
    private boolean mIsBold;

    /**
     * URL of the latest onPageStarted; onPageFinished reveals the page only when this is set and
     * is not an app URL.
     */
    private String mLastUrl;

    private static final int PERMISSION_REQUEST_CODE = 100;
    private static final int CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE = 1000;
    private Uri fileUri;
    private boolean mIsShowLoadingView = false;
    /**
     * File-chooser callbacks from the page. The single-Uri form comes from openFileChooser and the
     * array form from onShowFileChooser. Each is answered once, with a Uri or null, and then
     * cleared.
     */
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    private boolean mIsChoosing = false;//选择器打开中，等待其结果
    private Map<String, String> mPageParams = new HashMap<>();
    private int mShowViewType;//2显示错误页面，3显示404，4显示服务器500

    private UploadProgressDialog mUploadProgressDialog;  // 上传进度弹窗
    private Set<Integer> mUploadProgressSet;  // 存放文件上传进度
    /**
     * Step counter shown by the upload dialog. It starts at 1, rises by one per 30 ms tick of
     * mRunnable and returns to 1 when an upload ends or fails.
     */
    private int mUploadProgressCount = 1;
    private int mLoginType = -1;
    private String resourcesType;

    //Head tab
    private final int PICKER_REQUEST_CODE = 633;
    /**
     * Scratch map reused to build the payload for title-menu taps and search clearing; it is
     * emptied after each send.
     */
    private Map<String, String> mTempClickMap;
    /**
     * Menu views built by setTitleStep, indexed like mTitleList so onClick can find the tapped
     * entry by position; slots for null entries stay null.
     */
    private View[] mViews;
    private ArrayList<RightTitleInfo> mTitleList;
    private String mTag;
    /**
     * JavaScript function that receives title-menu taps and search clearing; set by setTitleStep.
     */
    private String mTitleCallbackName;
    /**
     * The single upload-progress poller; it is non-null while scheduled, so
     * H5_UPLOAD_FILE_PROGRESS_LIST never starts a second one.
     */
    private Runnable mRunnable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置白色状态栏以及状态栏文字颜色为黑色
        UITools.setAndroidNativeLightStatusBar(this, true);
        StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.color_white));
        // Injection must come before the log line and initStatis below, which read mUrl; it fills
        // mUrl and title from the intent extras.
        ARouter.getInstance().inject(this);
        // Paired with unbindServiceConnection in onDestroy.
        MusicManager.getInstance().bindServiceConnection(this);
        Logger.i(TAG, "-->访问地址：" + mUrl);
        //接收参数
        Intent intent = getIntent();
        // Every mode flag is read before initScreenSize and initView, which branch on them.
        mIsBold = intent.getBooleanExtra("isBold", false);
        mIsFull = intent.getBooleanExtra("isFull", false);
        mIsFullWithTitle = intent.getBooleanExtra("isFullWithTitle", false);
        mNeedRefresh = intent.getBooleanExtra("refresh", false);
        mAsynRefresh = intent.getBooleanExtra("asynRefresh", false);
        mIsIntercept = intent.getBooleanExtra("intercept", false);
        mClearCache = intent.getBooleanExtra("clearCache", false);
        isOperation = intent.getBooleanExtra("isOperation", false);
        isOperationLoading = intent.getBooleanExtra("showLoading", false);
        mIsFromWelcome = getIntent().getBooleanExtra("isFromWelcome", false);
        mIsBlack = getIntent().getBooleanExtra("isBlack", true);
        String tag = intent.getStringExtra("tag");
        // Normalised to an empty string so the later equalsIgnoreCase("search") checks never run
        // on null.
        mTag = StringUtils.isEmpty(tag) ? "" : tag;

        mPrevPageId = intent.getIntExtra("prevPageId", -1);
        mLoginType = intent.getIntExtra("loginType", -1);
        initStatis();

        //初始化状态栏
        mStatusBar = findViewById(ResUtil.getId("status_bar"));
        // The layout's own status-bar view stays hidden; in full-screen-with-title mode reBindView
        // replaces mStatusBar with the one inside the overlaid title bar.
        mStatusBar.setVisibility(View.GONE);
        // Must run before initView. In full-screen-with-title mode it binds mTvTitle,
        // mBackImageView, mTitleRootView and mLlMenuContainer from the overlay, and initView then
        // skips binding them.
        initScreenSize();

        //初始化界面
        initView(title);
        //主动刷新
        if (!mNeedRefresh) {
            // When refresh was requested, loading is left to onResume, where closeBackRefresh
            // calls initData because mIsFirstLoading is still true; loading here as well would
            // load the page twice.
            initData();
        }
    }

    /**
     * Unless the isTrans extra is true, the requested theme is replaced by the
     * WebActNotTranslucent style looked up by name; only with isTrans true does the caller's resid
     * apply.
     */
    @Override
    public void setTheme(int resid) {
        boolean isTrans = getIntent().getBooleanExtra("isTrans", false);

        if (!isTrans) {
            super.setTheme(ResUtil.getStyleId("WebActNotTranslucent"));
        } else {
            super.setTheme(resid);
        }
    }

    // 初始化VIEW
    private void initView(String title) {
        // In full-screen-with-title mode reBindView has already bound these to the overlay, so
        // they are not looked up here.
        if (!mIsFullWithTitle) {
            mBackImageView = findViewById(R.id.iv_back);
            mTitleRootView = findViewById(ResUtil.getId("layout_title_root"));
            mLlMenuContainer = findViewById(ResUtil.getId("ll_menu_container"));
        }

        // Needs mTvTitle bound, either just above or by reBindView.
        setTitleView(title);

        mWebLoadingView = findViewById(ResUtil.getId("web_loading"));
        mWebView = findViewById(ResUtil.getId("web_view"));

        // Runs before the WebView is configured and before initData loads any URL.
        if (mClearCache) {
            WebSettingUtils.clearWebCache(this, mWebView);
        }

        //初始化WebView属性以及UI加载
        initWebViewProperty();
        //设置是否透明
        initTrans();
        //设置按钮
        mBtn404BackHome = mWebLoadingView.findViewById(ResUtil.getId("btn_back_home"));
        // The error pages inside the loading view carry their own buttons; all three are routed
        // through onClick.
        mBtn404BackHome.setOnClickListener(this);
        mBtn500BackHome = mWebLoadingView.findViewById(ResUtil.getId("btn_service_back_home"));
        mBtn500BackHome.setOnClickListener(this);
        mBtn500Reloading = mWebLoadingView.findViewById(ResUtil.getId("btn_service_reloading"));
        mBtn500Reloading.setOnClickListener(this);

        // Search mode replaces the normal title bar with the search bar held in a ViewStub; making
        // a ViewStub visible inflates it.
        if (mTag.equalsIgnoreCase("search")) {
            //使用ViewStub
            //加载输入框布局
            findViewById(getResources().getIdentifier("layout_title_root", "id", getPackageName())).setVisibility(View.GONE);

            View viewStub = findViewById(R.id.vs_layout);
            //加载输入框布局
            viewStub.setVisibility(View.VISIBLE);

            //初始化控件
            mBackImageView = findViewById(R.id.iv_input_back);
            // These assignments replace the title-bar views bound earlier. changeDarkMode below,
            // onClick and setTitleStep then act on the search bar's back icon and menu container.
            mSearchEditText = findViewById(R.id.et_input_search);
            findViewById(R.id.input_header_back).setOnClickListener(this);
            mLlMenuContainer = findViewById(R.id.input_ll_menu_container);
            // Only an emptied box is reported to the page; see textChangeListener.
            mSearchEditText.setTextChangeListener(textChangeListener);

            this.mTitleRootView = findViewById(ResUtil.getId("layout_input_title_root"));
        }
        //设置深色模式
        changeDarkMode();
    }

    //设置深色模式
    private void changeDarkMode() {
        // Needs mBackImageView bound; the true branch gives dark status-bar text with a black
        // arrow, and the false branch gives light text with a white arrow.
        if (mIsBlack) {
            UITools.setAndroidNativeLightStatusBar(this, true);
            mBackImageView.setImageResource(R.mipmap.actionbar_back_black);
        } else {
            UITools.setAndroidNativeLightStatusBar(this, false);
            mBackImageView.setImageResource(R.mipmap.actionbar_back_white);
        }
    }

    // 初始化WebView
    public void initData() {
        // Called from onCreate, or from closeBackRefresh when refresh was requested. The loading
        // view stays up until a finished page or an error view replaces it.
        if (StringUtils.isNotEmpty(mUrl)) {
            showWebViewType(DataConstants.WebViewType.VIEW_LOADING);
            Logger.i(TAG, "-->访问地址：" + mUrl);
            //加载网页
            mWebView.loadUrl(mUrl);
        } else { //显示404，UI页面
            showWebViewType(DataConstants.WebViewType.VIEW_NOT_FOUND);
        }
    }

    // 标题栏初始化
    void setTitleView(String title) {
        // Called at start-up and again from setWebAttribute. An empty title keeps the current
        // text, and this method only ever applies bold; it never removes it.
        findViewById(ResUtil.getId("header_back")).setOnClickListener(this);
        //返回按钮，全屏有标题。没有显示标题
        if (!mIsFullWithTitle) {
            mTvTitle = findViewById(ResUtil.getId("header_title"));
        }
        if (StringUtils.isNotEmpty(title)) {
            mTvTitle.setText(title);
        }
        if (mIsBold) {
            mTvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }

    void initWebViewProperty() {
        //属性设置，加载H5，设置监听
        WebSettingUtils.setWebViewProperty(mWebView);
        // mClient and mChromeClient drive the loading and error views, new windows and file
        // choosing.
        mWebView.setDownloadListener(new WebDownloadListener());
        mWebView.setWebViewClient(mClient);
        mWebView.setWebChromeClient(mChromeClient);
        //获取焦点
        mWebView.requestFocus();
    }

    //初始化统计信息
    void initStatis() {
        // mUrl holds its value here only because onCreate calls ARouter.inject first.
        mPageParams.put("url", mUrl);
    }


    //展示UI 1显示加载页，2只显示错误页面，3显示404，4显示服务器500
    void showWebViewType(int showViewType) {

        // Each state first hides the loading view and any dialog, so switching states never leaves
        // the previous one on screen.
        this.mWebLoadingView.setVisibility(View.GONE);
        hideDialog();
        switch (showViewType) {
            case DataConstants.WebViewType.VIEW_LOADING:
                // Operation pages never use the loading view; they show a dialog only when the
                // showLoading extra was set.
                if (isOperation) {
                    if (isOperationLoading) {
                        showDialog("加载中");
                    }
                    this.mWebLoadingView.setVisibility(View.GONE);
                } else {
                    this.mWebLoadingView.showWebLoading();

                }
                break;

            case DataConstants.WebViewType.VIEW_NET_ERROR:
                // After a failed load the back key is no longer sent to the page, so onBackPressed
                // falls back to history or finish.
                if (mIsIntercept) {
                    mIsIntercept = false;
                }
                this.mWebLoadingView.showNetError();

                break;
            case DataConstants.WebViewType.VIEW_NOT_FOUND:
                this.mWebLoadingView.showNotFoundError();

                break;
            case DataConstants.WebViewType.VIEW_SERVICE_ERROR:
                this.mWebLoadingView.showServiceError();
                break;
            default:
                break;
        }
    }

    //显示webView
    void showWebView() {
        // Marks the page as shown. From now on server errors show only a toast, closeBackRefresh
        // reloads instead of calling initData, and closeBackAsynRefresh may fire.
        mIsError = false;
        mIsFirstLoading = false;
        mWebLoadingView.setVisibility(View.INVISIBLE);
        mWebLoadingView.stopWebLoading();
        if (isOperation) {
            hideDialog();
        }
    }

    //初始化界面
    private void initScreenSize() {

        // Full screen with title takes precedence over plain full screen; both hide the normal
        // title bar and make the status bar transparent. Runs from onCreate and again from
        // setWebAttribute when isFull or isFullWithTitle changes.
        if (mIsFullWithTitle) {
            findViewById(getResources().getIdentifier("layout_title_root", "id", getPackageName())).setVisibility(View.GONE);
            //重新加载一个标题栏界面
            StatusBarUtil.setTransparentForImageView(this, null);
            reBindView();
        } else if (mIsFull) {
            //1、找布局
            findViewById(getResources().getIdentifier("layout_title_root", "id", getPackageName())).setVisibility(View.GONE);
            //2、改变状态栏颜色，透明
            StatusBarUtil.setTransparentForImageView(this, null);
        } else {
            //显示原来的标题栏界面
            if (!mTag.equalsIgnoreCase("search")) {
                // In search mode the normal title bar stays hidden, because initView replaced it
                // with the search bar.
                findViewById(getResources().getIdentifier("layout_title_root", "id", getPackageName())).setVisibility(View.VISIBLE);
            }
        }
    }

    private void reBindView() {
        // ViewStub.inflate removes the stub from the hierarchy and works only once, so the
        // inflated view is kept in mFullTitleView and reused on later calls.
        ViewStub viewStub = findViewById(ResUtil.getId("vs_flull_title_root"));
        if (mFullTitleView == null) {
            mFullTitleView = viewStub.inflate();
        }
        mFullTitleView.setVisibility(View.VISIBLE);
        //仿布局
        mStatusBar = mFullTitleView.findViewById(ResUtil.getId("full_status_bar"));
        mStatusBar.setBackgroundColor(ResUtil.getColor(R.color.color_transparent));

        //状态栏适配刘海屏，设置状态栏高度
        ViewGroup.LayoutParams layoutParams = mStatusBar.getLayoutParams();
        if (layoutParams != null) {
            // Matches the real status-bar height so the overlaid title sits below it on notched
            // screens.
            layoutParams.height = ActivityUtil.getStatusHeight(this);
            mStatusBar.setLayoutParams(layoutParams);
        }
        mStatusBar.setVisibility(View.VISIBLE);

        mTitleRootView = mFullTitleView.findViewById(R.id.full_layout_title_root);
        mTitleRootView.setBackgroundColor(ResUtil.getColor(R.color.color_transparent));
        // Setting a listener makes the title bar clickable, so taps on it are consumed instead of
        // reaching the page underneath.
        mTitleRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // These replace the normal title-bar views, so later title, colour and menu changes act on
        // the overlay.
        mBackImageView = mFullTitleView.findViewById(R.id.iv_flull_head_back);
        mFullTitleView.findViewById(R.id.full_header_back).setOnClickListener(this);
        mTvTitle = mFullTitleView.findViewById(R.id.ll_header_title);
        mLlMenuContainer = mFullTitleView.findViewById(R.id.full_ll_menu_container);
        //改变状态栏文字颜色以及深色模式
        changeDarkMode();
    }

    void initTrans() {
        // isTran is true only after the page sent isTrans through setWebAttribute; the title bar
        // is then hidden, and both the root and the WebView become transparent.
        if (isTran) {
            mTitleRootView.setVisibility(View.GONE);
            findViewById(ResUtil.getId("web_root")).setBackgroundColor(getResources().getColor(ResUtil.getColorId("color_transparent")));
            mWebView.setBackgroundColor(this.getResources().getColor(ResUtil.getColorId("color_transparent")));
        } else {
            findViewById(ResUtil.getId("web_root")).setBackgroundColor(getResources().getColor(ResUtil.getColorId("color_white")));
            mWebView.setBackgroundColor(this.getResources().getColor(ResUtil.getColorId("color_white")));
        }
    }

    //处理消息
    @SuppressWarnings("unchecked")
    @Override
    protected void handleStateMessage(Message msg) {

        // Any message whose obj is an H5CacheInfo lands here whatever its what code; the other
        // branches are chosen by msg.what. The cache entry carries the page id, the host name, the
        // JavaScript callback name and the data to deliver.
        if (msg.obj != null && msg.obj instanceof H5CacheInfo) {
            Logger.i(TAG, "-->" + TAG + "-->pageId=" + mPageId);

            H5CacheInfo h5CacheInfo = (H5CacheInfo) msg.obj;
            if (mPageId == h5CacheInfo.pageId) {
                //判断是否是历史搜索
                if (StringUtils.isNotEmpty(h5CacheInfo.hostName) && h5CacheInfo.hostName.equalsIgnoreCase("historySearch")) {
                    // A historySearch entry fills the search box instead of calling JavaScript.
                    // This happens only in search mode, where mSearchEditText exists; otherwise
                    // the entry stays in the cache and the method returns.
                    if (mSearchEditText != null) {
                        mSearchEditText.setText(h5CacheInfo.data);
                        mSearchEditText.requestFocus();
                        UITools.setEditTextCursorEnd(mSearchEditText);
                        ActivityUtil.showKeyboard(mSearchEditText);
                        H5Utils.removeCacheInfo(h5CacheInfo.hostName);
                    }
                    return;
                }
                // Delivers the data to the page's callback and drops the cache entry, so the same
                // reply is not delivered twice.
                mWebView.loadUrl(H5Utils.getJSSendData(h5CacheInfo.callbackName, h5CacheInfo.data));
                H5Utils.removeCacheInfo(h5CacheInfo.hostName);
            }
        } else if (msg.what == DataConstants.APIMessageCode.H5_REQUEST_END) {//HTTP请求
            // Replies to HTTP requests made for the page. The callback name was cached under
            // "request" plus the host id; for example, hostId 7 looks up "request7".
            ResponseResult result = (ResponseResult) msg.obj;
            if (result != null) {
                Logger.i("H5_REQUEST_END", "mPageId = " + mPageId + "，result.pageId = " + result.pageId);
                if (mPageId == result.pageId) {
                    // A dialog opened for this request is closed once, and the flag is then
                    // cleared.
                    if (mIsShowLoadingView) {
                        hideDialog();
                        mIsShowLoadingView = false;
                    }
                    String jsonString = result.jsonString;
                    H5CacheInfo info = H5Utils.getCacheInfo("request" + result.hostId);
                    if (info != null) {
                        mWebView.loadUrl(H5Utils.getJSSendData(info.callbackName, jsonString));
                        Logger.i("H5_REQUEST", "-->H5Utils = " + H5Utils.getJSSendData(info.callbackName, jsonString));
                        Logger.i("H5_REQUEST", "-->delete H5 request hostName = " + info.hostName);
                        H5Utils.removeCacheInfo(info.hostName);
                    } else {
                        Logger.e("H5_REQUEST_END", "H5请求没有回调函数");
                    }
                }
            }
        } else if (msg.what == Const.APIMessageCode.COMMON_ERROR) {  //HTTP失败
            // An Integer payload names the page that failed, and other pages ignore it; without a
            // page id every page reacts.
            if (msg.obj != null && msg.obj instanceof Integer) {
                int pageId = (Integer) msg.obj;
                if (mPageId != pageId) {
                    return;
                }
            }
            hideDialog();
            // Before the first successful display the whole page becomes the server-error view;
            // afterwards the content stays and only a toast appears.
            if (this.mIsFirstLoading) {
                showWebViewType(DataConstants.WebViewType.VIEW_SERVICE_ERROR);
            } else {
                showToast(getString(ResUtil.getStringId("http_error_server")));
            }
        } else if (msg.what == Const.APIMessageCode.H5_DOWNLOAD_FILE_END) {  //下载完成
            hideDialog();
            if (msg.obj != null && msg.obj instanceof ProgressInfo) {
                ProgressInfo info = (ProgressInfo) msg.obj;
                if (mPageId == info.pageId) {
                    String resultStr = H5Utils.getResult(200, info);
                    // The download result is not sent to JavaScript here. It is stored in the
                    // downloadFile entry and re-posted with the entry's hostId as what, so the
                    // H5CacheInfo branch at the top delivers it and removes the entry.
                    H5CacheInfo cacheInfo = H5Utils.getCacheInfo("downloadFile");
                    if (cacheInfo != null) {
                        cacheInfo.data = resultStr;
                        cacheInfo.pageId = mPageId;
                        Message message = getHandler().obtainMessage();
                        message.what = cacheInfo.hostId;
                        message.obj = cacheInfo;
                        getHandler().sendMessage(message);
                    }
                }
            }
        }
        //上传文件
        else if (msg.what == DataConstants.APIMessageCode.H5_UPLOAD_FILE_END) {
            hideDialog();
            if (msg.obj != null && msg.obj instanceof UploadFilesResultInfo) {
                UploadFilesResultInfo info = (UploadFilesResultInfo) msg.obj;
                if (mPageId == info.pageId) {
                    Logger.i(TAG, "-->进入上传结束回调");

                    // A single-file upload reports fileId, url and turl; the uploadFile callback
                    // receives them wrapped by H5Utils.getResult with code 200.
                    Map<String, Object> tempMap = new ArrayMap();
                    tempMap.put("fileId", info.id);
                    tempMap.put("url", info.urls);
                    tempMap.put("turl", info.turls);
                    String result = H5Utils.getResult(200, tempMap);
                    Logger.i(TAG, "-->服务器上传文件结束-->" + GsonUtil.GsonToString(info.urls));

                    H5CacheInfo cacheInfo = H5Utils.getCacheInfo("uploadFile");
                    if (cacheInfo != null) {
                        cacheInfo.data = result;
                        mWebView.loadUrl(H5Utils.getJSSendData(cacheInfo.callbackName, result));
                        H5Utils.removeCacheInfo("uploadFile");
                    }
                }
            }
        } else if (msg.what == DataConstants.APIMessageCode.H5_UPLOAD_FILES_END) {
            hideDialog();
            if (msg.obj instanceof UploadFilesResultInfo) {
                UploadFilesResultInfo info = (UploadFilesResultInfo) msg.obj;
                if (mPageId == info.pageId) {
                    Logger.i(TAG, "-->进入上传结束回调");

                    Map<String, Object> tempMap = new ArrayMap();
                    tempMap.put("fileId", info.id);
                    tempMap.put("url", info.urls);
                    tempMap.put("turl", info.turls);
                    // A multi-file upload sends only the URL list to the same uploadFile callback.
                    String result = H5Utils.getResult(200, info.urls);
                    Logger.i(TAG, "-->服务器上传文件结束-->" + result);

                    H5CacheInfo cacheInfo = H5Utils.getCacheInfo("uploadFile");
                    if (cacheInfo != null) {
                        cacheInfo.data = result;
                        mWebView.loadUrl(H5Utils.getJSSendData(cacheInfo.callbackName, result));
                        H5Utils.removeCacheInfo("uploadFile");

                    }
                }
            }
        } else if (msg.what == DataConstants.APIMessageCode.H5_UPLOAD_FACES_END) {
            hideDialog();
            if (msg.obj instanceof UploadFilesResultInfo) {
                UploadFilesResultInfo info = (UploadFilesResultInfo) msg.obj;
                if (mPageId == info.pageId) {
                    Logger.i(TAG, "-->进入上传结束回调");

                    // Face uploads answer the chooseFaces callback with the URL list.
                    String result = H5Utils.getResult(200, info.urls);
                    Logger.i(TAG, "-->服务器上传文件结束-->" + result);

                    H5CacheInfo cacheInfo = H5Utils.getCacheInfo("chooseFaces");
                    if (cacheInfo != null) {
                        cacheInfo.data = result;
                        mWebView.loadUrl(H5Utils.getJSSendData(cacheInfo.callbackName, result));
                        H5Utils.removeCacheInfo("chooseFaces");
                    }
                }
            }
        } else if (msg.what == DataConstants.APIMessageCode.H5_UPLOAD_VIDEO_END) {
            hideDialog();
            if (msg.obj instanceof UploadFilesResultInfo) {
                UploadFilesResultInfo info = (UploadFilesResultInfo) msg.obj;
                if (mPageId == info.pageId) {
                    Logger.i(TAG, "-->进入上传结束回调");

                    // Video uploads answer the chooseFaceVideo callback with the URL list.
                    String result = H5Utils.getResult(200, info.urls);
                    Logger.i(TAG, "-->服务器上传文件结束-->" + result);

                    H5CacheInfo cacheInfo = H5Utils.getCacheInfo("chooseFaceVideo");
                    if (cacheInfo != null) {
                        cacheInfo.data = result;
                        mWebView.loadUrl(H5Utils.getJSSendData(cacheInfo.callbackName, result));
                        H5Utils.removeCacheInfo("chooseFaceVideo");
                    }
                }
            }
        } else if (msg.what == DataConstants.APIMessageCode.H5_UPLOAD_RECORD_END) {
            hideDialog();
            if (msg.obj instanceof UploadFilesResultInfo) {
                UploadFilesResultInfo info = (UploadFilesResultInfo) msg.obj;
                if (mPageId == info.pageId) {
                    Logger.i(TAG, "-->进入上传结束回调");

                    // A finished recording is reported as status stop, with the first uploaded URL
                    // as filePath; info.urls must hold at least one entry.
                    Map<String, Object> tempMap = new ArrayMap();
                    tempMap.put("status", "stop");
                    tempMap.put("filePath", info.urls.get(0));

                    String result = H5Utils.getResult(200, tempMap);
                    Logger.i(TAG, "-->服务器上传文件结束-->" + result);

                    H5CacheInfo cacheInfo = H5Utils.getCacheInfo("recordAudio");
                    if (cacheInfo != null) {
                        cacheInfo.data = result;
                        mWebView.loadUrl(H5Utils.getJSSendData(cacheInfo.callbackName, result));
                        H5Utils.removeCacheInfo("recordAudio");

                    }
                }
            }
        }
        //上传文件进度
        else if (msg.what == DataConstants.APIMessageCode.H5_UPLOAD_FILE_PROGRESS) {
            // Progress arrives per file. mUploadProgressSet keeps the distinct percentages and
            // stays null until H5_UPLOAD_FILE_PROGRESS_DIALOG opens the dialog; updates that
            // arrive before that are dropped.
            showDialog("");
            if (msg.obj != null && msg.obj instanceof ProgressInfo) {
                ProgressInfo progressInfo = (ProgressInfo) msg.obj;
                if (mPageId == progressInfo.pageId) {
                    long completeSize = progressInfo.completeSize;
                    long totalSize = progressInfo.totalSize;
                    //完成度
                    int currentProgress = (int) ((double) completeSize / totalSize * 100);
                    Logger.i(TAG, "--> completeSize：" + completeSize + "，totalSize：" + totalSize + "，progress：" + currentProgress);
                    if (mUploadProgressSet != null) {
                        mUploadProgressSet.add(currentProgress == 0 ? 1 : currentProgress);
                        // Starts the poller if it is not already running.
                        sendEmptyMessage(DataConstants.APIMessageCode.H5_UPLOAD_FILE_PROGRESS_LIST);
                    }
                }
            }
        } else if (msg.what == DataConstants.APIMessageCode.H5_UPLOAD_FILE_ERROR) {
            hideDialog();
            if (msg.obj != null && msg.obj instanceof Integer) {
                int pageId = (Integer) msg.obj;
                if (mPageId == pageId) {
                    // The failure goes to the uploadFile callback with code 40002. The dialog, the
                    // poller and the progress state are then torn down, so the next upload starts
                    // again from a count of 1.
                    String resultStr = H5Utils.getResult(40002, "文件上传失败/错误", "");
                    H5CacheInfo cacheInfo = H5Utils.getCacheInfo("uploadFile");
                    if (cacheInfo != null) {
                        mWebView.loadUrl(H5Utils.getJSSendData(cacheInfo.callbackName, resultStr));
                        H5Utils.removeCacheInfo("uploadFile");
                        if (mUploadProgressDialog != null) {
                            mUploadProgressDialog.dismiss();
                        }
                        // 失败的上传报不到100%，进度轮询在此结束
                        if (mRunnable != null) {
                            getHandler().removeCallbacks(mRunnable);
                            mRunnable = null;
                        }
                        mUploadProgressSet = null;
                        mUploadProgressCount = 1;
                    }
                }
            }
        } else if (msg.what == DataConstants.APIMessageCode.H5_UPLOAD_FILE_PROGRESS_DIALOG) {
            // Creates a fresh progress set and dialog for this page's upload.
            if (!(msg.obj != null && msg.obj instanceof Integer && mPageId == (int) msg.obj)) {
                return;
            }
            mUploadProgressSet = new HashSet<>();
            mUploadProgressDialog = new UploadProgressDialog(this);
            mUploadProgressDialog.show();
        } else if (msg.what == DataConstants.APIMessageCode.H5_UPLOAD_FILE_PROGRESS_LIST) {
            // 实现多文件上传进度条的处理
            if (mRunnable == null) {
                // The poller raises mUploadProgressCount by one every 30 ms, but never beyond the
                // number of distinct percentages received until 100 has arrived; then it counts
                // past the set size and finishes. Example with set {1, 25, 50, 100}: the dialog
                // shows 2, 3 and 4, then the count reaches 5 > 4, the dialog closes, and the
                // cached uploadFile data, if still present, is sent to the page.
                mRunnable = new Runnable() {
                    @Override
                    public void run() {

                        if (mUploadProgressCount <= mUploadProgressSet.size() || mUploadProgressSet.contains(100)) {
                            mUploadProgressCount++;
                            if (mUploadProgressCount > mUploadProgressSet.size() && mUploadProgressSet.contains(100)) {
                                // Finishing clears all progress state and mRunnable, so a later
                                // upload builds a new poller.
                                getHandler().removeCallbacks(mRunnable);
                                mUploadProgressSet.clear();
                                mUploadProgressSet = null;
                                mUploadProgressCount = 1;
                                mUploadProgressDialog.dismiss();
                                mUploadProgressDialog = null;
                                H5CacheInfo cacheInfo = H5Utils.getCacheInfo("uploadFile");
                                if (cacheInfo != null && cacheInfo.data != null) {
                                    mWebView.loadUrl(H5Utils.getJSSendData(cacheInfo.callbackName, cacheInfo.data));
                                }
                                mRunnable = null;
                            } else {
                                mUploadProgressDialog.setProgress(mUploadProgressCount);
                                getHandler().postDelayed(mRunnable, 30);
                            }
                        } else {
                            // No new percentage and no 100 yet, so it checks again in 30 ms.
                            getHandler().postDelayed(mRunnable, 30);
                        }
                    }
                };
                getHandler().post(mRunnable);
            }
        }


        //显示loading
        else if (msg.what == DataConstants.APIMessageCode.LOGIC_WEBVIEW_SHOW_LOADING) {
            // Type "1" shows a dialog with the page's message, or with no text when msg is empty;
            // any other type shows the full loading view.
            LoadingInfo loadingInfo = (LoadingInfo) msg.obj;
            if (loadingInfo.pageId == mPageId) {
                if ("1".equals(loadingInfo.type)) {
                    String msgContent = null;
                    if (StringUtils.isNotEmpty(loadingInfo.msg)) {
                        msgContent = loadingInfo.msg;
                    }
                    showDialog(msgContent);
                } else {
                    showWebViewType(DataConstants.WebViewType.VIEW_LOADING);
                }

            }
        }
        //关闭loading
        else if (msg.what == DataConstants.APIMessageCode.LOGIC_WEBVIEW_CLOSE_LOADING) {
            LoadingInfo loadingInfo = (LoadingInfo) msg.obj;
            if (loadingInfo.pageId == mPageId) {


                // Type "1" closes only the dialog, "2" only reveals the page, and anything else
                // does both. This is also how app pages leave the loading view, since
                // onPageFinished does not reveal them.
                if ("1".equals(loadingInfo.type)) {
                    hideDialog();
                } else if ("2".equals(loadingInfo.type)) {
                    showWebView();
                } else {
                    hideDialog();
                    showWebView();
                }
            }
        }
        //设置状态栏颜色
        else if (msg.what == DataConstants.APIMessageCode.LOGIC_WEBVIEW_SEND_STATUS_COLOR) {
            if (msg.obj != null && msg.obj instanceof Map) {
                Map<String, String> info = (Map<String, String>) msg.obj;
                String curPageId = info.get("pageId");
                if (!String.valueOf(mPageId).equalsIgnoreCase(curPageId)) {
                    return;
                }
                // The colour arrives without a leading #; for example, "ff3366" becomes "#ff3366"
                // for Color.parseColor.
                String color = info.get("color");
                if (StringUtils.isNotEmpty(color)) {
                    StatusBarUtil.setColor(this, Color.parseColor("#" + color));
                }
            }
        }
        //刷新当前webView界面
        else if (msg.what == DataConstants.APIMessageCode.LOGIC_WEBVIEW_REFRESH_PREV_PAGE) {
            if (msg.obj != null && msg.obj instanceof RefreshInfo) {
                RefreshInfo refreshInfo = (RefreshInfo) msg.obj;
                // Matches on prevPageId: a page opened from this one asks its opener to refresh,
                // either by a full reload or by the receiverMsg refresh notice.
                if (refreshInfo.prevPageId != mPageId) {
                    return;
                }
                if (refreshInfo.refreshType == DataConstants.H5RefreshType.refresh) {
                    webViewReload();
                } else {
                    asynRefresh();
                }
            }
        }
        //给H5发送消息
        else if (msg.what == DataConstants.APIMessageCode.LOGIC_WEBVIEW_NOTIFY_ALL_PAGE) {
            if (msg.obj != null && msg.obj instanceof String) {
                // No page-id check: every page that receives this forwards the string to its
                // receiverMsg function.
                mWebView.loadUrl(H5Utils.getJSSendData("receiverMsg", msg.obj.toString()));
            }
        }
        //修改webView的属性
        else if (msg.what == DataConstants.APIMessageCode.LOGIC_WEBVIEW_SEND_WEB_ATTRIBUTE) {
            if (msg.obj != null && msg.obj instanceof Map) {
                Map<String, String> map = (Map<String, String>) msg.obj;
                String pageId = map.get("pageId");
                // The page id arrives as a string and is compared numerically.
                if (mPageId != Integer.parseInt(pageId)) {
                    return;
                }
                setWebAttribute(map);
            }

        }
        //修改标题栏UI
        else if (msg.what == DataConstants.APIMessageCode.LOGIC_WEBVIEW_SEND_WEB_TITLE_ATTRIBUTE) {
            if (msg.obj != null && msg.obj instanceof Map) {
                Map<String, Object> map = (Map<String, Object>) msg.obj;
                String pageId = (String) map.get("pageId");
                if (mPageId != Integer.parseInt(pageId)) {
                    return;
                }
                String callbackName = (String) map.get("callbackName");
                ArrayList<RightTitleInfo> titleList = (ArrayList<RightTitleInfo>) map.get("list");
                // An empty or missing list leaves the current menu as it is.
                if (titleList != null && titleList.size() > 0) {
                    setTitleStep(titleList, callbackName);
                }
            }
        }
        //加载页面错误，即服务器错误
        else if (msg.what == DataConstants.APIMessageCode.LOGIC_WEBVIEW_SHOW_ERROR_VIEW) {
            if (msg.obj != null && msg.obj instanceof Integer) {
                int pageId = (Integer) msg.obj;
                if (mPageId != pageId) {
                    return;
                }
                showWebViewType(DataConstants.WebViewType.VIEW_SERVICE_ERROR);
            }
        }
        //开启WebView调试
        else if (msg.what == DataConstants.APIMessageCode.LOGIC_H5_DEBUG_MODE) {
            // setWebContentsDebuggingEnabled is static, so debugging is turned on for every
            // WebView in the process.
            if (mWebView != null) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }
        //IM推送的消息
        else if (msg.what == 900026) {
            // String payloads go to the page's customImMsg function, with no page-id filtering.
            if (mWebView != null) {
                if (msg.obj instanceof String) {
                    String data = (String) msg.obj;
                    mWebView.loadUrl(H5Utils.getJSSendData("customImMsg", data));
                }
            }
        }
        //token过期,刷新token
        else if (msg.what == Const.APIMessageCode.REFRESH_TOKEN_SUCCESS) {
            // Pushes the current SystemConfig.token to the page's refreshToken function.
            Map<String, String> tempMap = H5Utils.getMap();
            tempMap.put("token", SystemConfig.token);
            notifyH5RefreshToken(tempMap);
        }
        //改变标题栏图标
        else if (msg.what == DataConstants.APIMessageCode.LOGIC_WEBVIEW_CHANGE_WEB_TITLE_ATTRIBUTE) {
            if (msg.obj != null && msg.obj instanceof RightTitleInfo) {
                RightTitleInfo rightTitleInfo = (RightTitleInfo) msg.obj;
                // Edits one existing menu item instead of rebuilding the menu.
                changeRightMenu(rightTitleInfo);
            }
        }
    }

    //动态改变标题栏菜单
    private void changeRightMenu(RightTitleInfo rightTitleInfo) {
        // rightTitleInfo.index picks a child of the menu container. An index with no child gives
        // null and the update is ignored, as is a type that does not match the child's view class.
        if (mLlMenuContainer != null) {
            View view = mLlMenuContainer.getChildAt(rightTitleInfo.index);
            if (view == null) {
                return;
            }
            if (rightTitleInfo.btnType.equalsIgnoreCase("text")) {
                if (view instanceof TextView) {
                    // Colour, text and size change only when supplied; setTextSize with a single
                    // argument treats fontSize as sp.
                    if (StringUtils.isNotEmpty(rightTitleInfo.btnColor)) {
                        ((TextView) view).setTextColor(Color.parseColor("#" + rightTitleInfo.btnColor));
                    }
                    if (StringUtils.isNotEmpty(rightTitleInfo.btnVal)) {
                        ((TextView) view).setText(rightTitleInfo.btnVal);
                    }
                    if (rightTitleInfo.fontSize > 0) {
                        ((TextView) view).setTextSize(rightTitleInfo.fontSize);
                    }

                }
            } else {//图片
                if (view instanceof ImageView) {
                    if (StringUtils.isNotEmpty(rightTitleInfo.btnVal)) {
                        ImageUtil.display((ImageView) view, rightTitleInfo.btnVal);
                    }
                    // Width and height must both be positive for the size to change, and they are
                    // applied as raw pixels.
                    if (rightTitleInfo.with > 0 && rightTitleInfo.height > 0) {
                        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                        if (layoutParams != null) {
                            layoutParams.width = rightTitleInfo.with;
                            layoutParams.height = rightTitleInfo.height;
                            view.setLayoutParams(layoutParams);
                        }
                    }

                }
            }
        }
    }

    /**
     * 初始化html页面标题栏UI
     *
     * @param titleList
     */
    void setTitleStep(ArrayList<RightTitleInfo> titleList, String callbackName) {
        // Rebuilds the menu from scratch: the container is emptied, and mViews, mTitleList and
        // mTitleCallbackName are replaced, so taps are matched against the new list.
        mTempClickMap = new ArrayMap<>();
        mViews = new View[titleList.size()];
        mTitleList = titleList;
        mTitleCallbackName = callbackName;
        mLlMenuContainer.removeAllViews();
        // These defaults are reassigned by entries that set a colour or size, so a later entry
        // without one inherits the previous entry's value; for example, entries [colour ff0000, no
        // colour] both show #ff0000.
        int defaultColor = ResUtil.getColor(R.color.color_ff333333);
        // The text_size_s dimension converted from pixels to sp, so it can be passed with
        // COMPLEX_UNIT_SP below.
        float defaultSize = DensityUtils.px2sp(this, getResources().getDimension(ResUtil.getDimenId("text_size_s")));
        // Images sit in a fixed 22 dp square; setAdjustViewBounds lets the image keep its aspect
        // ratio inside it.
        int defaultWith = DensityUtils.dip2px(this, 22);
        int defaultHeight = DensityUtils.dip2px(this, 22);
        for (int i = 0; i < titleList.size(); i++) {
            RightTitleInfo info = titleList.get(i);
            // A null entry adds no view and leaves a null slot in mViews, keeping indexes aligned
            // with titleList.
            if (info != null) {
                //文本
                if (info.btnType.equalsIgnoreCase("text")) {
                    mLlMenuContainer.setVisibility(View.VISIBLE);
                    TextView textView = new TextView(this);
                    textView.setText(info.btnVal);
                    //设置颜色
                    if (StringUtils.isNotEmpty(info.btnColor)) {
                        defaultColor = Color.parseColor("#" + info.btnColor);
                    }
                    textView.setTextColor(defaultColor);
                    //设置字体大小
                    if (info.fontSize != 0) {
                        defaultSize = info.fontSize;
                    }
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, defaultSize);

                    // The activity handles these taps in onClick, by position in mViews.
                    textView.setOnClickListener(this);
                    //设置字体不够显示...;
                    textView.setMaxLines(1);
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                    textView.setPadding(6, 0, 0, 6);
                    mLlMenuContainer.addView(textView);

                    mViews[i] = textView;
                } else {//图片
                    mLlMenuContainer.setVisibility(View.VISIBLE);
                    ImageView imageView = new ImageView(this);
                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(defaultWith, defaultHeight);
                    imageView.setLayoutParams(layoutParams);
                    imageView.setAdjustViewBounds(true);
                    imageView.setPadding(6, 0, 0, 6);
                    ImageUtil.display(imageView, info.btnVal);
                    imageView.setOnClickListener(this);
                    mLlMenuContainer.addView(imageView);

                    mViews[i] = imageView;
                }
            }
        }


    }

    /**
     * 设置界面属性
     *
     * @param map
     */
    void setWebAttribute(Map<String, String> map) {
        //1修改标题
        String title = map.get("title");
        // Each key is applied only when present, except isBold and isBlack, whose absence resets
        // to normal weight and dark icons. The other boolean keys ignore any value other than true
        // or false.
        if (StringUtils.isNotEmpty(title)) {
            setTitleView(title);
        }
        //2改变标题是否加粗
        String isBold = map.get("isBold");
        if (StringUtils.isNotEmpty(isBold)) {
            if ("true".equalsIgnoreCase(isBold)) {
                mIsBold = true;
                mTvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else if ("false".equalsIgnoreCase(isBold)) {
                mIsBold = false;
                mTvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        } else {
            //如果没有传，默认为不加粗
            mIsBold = false;
            mTvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        String isBlack = map.get("isBlack");
        if (StringUtils.isNotEmpty(isBlack)) {
            if ("true".equalsIgnoreCase(isBlack)) {
                mIsBlack = true;
            } else if ("false".equalsIgnoreCase(isBlack)) {
                mIsBlack = false;
            }
            changeDarkMode();
        } else {
            //如果没有传，默认模式为深色模式
            mIsBlack = true;
            changeDarkMode();
        }
        String isFull = map.get("isFull");
        // isFull and isFullWithTitle each rerun initScreenSize, so a map carrying both runs it
        // twice; when isFullWithTitle is true, that mode wins.
        if (StringUtils.isNotEmpty(isFull)) {
            if ("true".equalsIgnoreCase(isFull)) {
                mIsFull = true;
                initScreenSize();
            } else if ("false".equalsIgnoreCase(isFull)) {
                mIsFull = false;
                initScreenSize();
            }
        }
        String isFullWithTitle = map.get("isFullWithTitle");
        if (StringUtils.isNotEmpty(isFullWithTitle)) {
            if ("true".equalsIgnoreCase(isFullWithTitle)) {
                mIsFullWithTitle = true;
                initScreenSize();
            } else if ("false".equalsIgnoreCase(isFullWithTitle)) {
                mIsFullWithTitle = false;
                initScreenSize();
            }
        }
        String isTrans = map.get("isTrans");
        if (StringUtils.isNotEmpty(isTrans)) {
            if ("true".equalsIgnoreCase(isTrans)) {
                isTran = true;
                initTrans();
            } else if ("false".equalsIgnoreCase(isTrans)) {
                isTran = false;
                initTrans();
            }
        }
        String refresh = map.get("refresh");
        // refresh, asynRefresh and intercept only change flags, which take effect on the next
        // resume or back press.
        if (StringUtils.isNotEmpty(refresh)) {
            if ("true".equalsIgnoreCase(refresh)) {
                mNeedRefresh = true;
            } else if ("false".equalsIgnoreCase(refresh)) {
                mNeedRefresh = false;
            }
        }
        String asynRefresh = map.get("asynRefresh");
        if (StringUtils.isNotEmpty(asynRefresh)) {
            if ("true".equalsIgnoreCase(asynRefresh)) {
                mAsynRefresh = true;
            } else if ("false".equalsIgnoreCase(asynRefresh)) {
                mAsynRefresh = false;
            }
        }
        String intercept = map.get("intercept");
        if (StringUtils.isNotEmpty(intercept)) {
            if ("true".equalsIgnoreCase(intercept)) {
                mIsIntercept = true;
            } else if ("false".equalsIgnoreCase(intercept)) {
                mIsIntercept = false;
            }
        }
        String titleBgColor = map.get("titleBgColor");
        if (StringUtils.isNotEmpty(titleBgColor)) {
            // Colours arrive without the leading #.
            titleBgColor = "#" + titleBgColor;
            mTitleRootView.setBackgroundColor(Color.parseColor(titleBgColor));
        }
        String titleColor = map.get("titleColor");
        if (StringUtils.isNotEmpty(titleColor)) {
            titleColor = "#" + titleColor;
            mTvTitle.setTextColor(Color.parseColor(titleColor));
        }
    }

    // 关闭当前页面返回刷新
    void closeBackRefresh() {
        // Runs on every onResume, including the first, which is how a page opened with refresh set
        // gets its first load.
        if (mNeedRefresh) {
            if (mIsFirstLoading) {
                initData();
            } else {
                webViewReload();
            }
        }
    }

    //关闭当前页面的异步通知刷新页面
    void closeBackAsynRefresh() {
        // Never fires together with closeBackRefresh, and only after the page has been shown.
        if (!mNeedRefresh) {
            if (!mIsFirstLoading && mAsynRefresh) {
                asynRefresh();
            }
        }
    }

    //异步刷新，调用H5的receiverMsg
    void asynRefresh() {
        Logger.i(TAG, "-->异步刷新，调用 receiverMsg函数");
        // Sends {data: "", tag: "refresh"}, wrapped with code 200, to receiverMsg, so the page can
        // update itself without a reload.
        Map<String, String> tempMap = new HashMap<>();
        tempMap.put("data", "");
        tempMap.put("tag", "refresh");
        String result = H5Utils.getResult(200, tempMap);
        mWebView.loadUrl(H5Utils.getJSSendData("receiverMsg", result));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refresh checks come first; then the page gets a show notice through receiverMsg.
        closeBackRefresh();
        closeBackAsynRefresh();
        if (mWebView != null) {
            mWebView.onResume();
            notifyH5Lifecycle("show");
        }
        // 取消之前的选择（选择器打开中时等待其结果）
        if (mUploadCallbackAboveL != null && !mIsChoosing) {
            // onActivityResult runs before onResume, so a delivered pick has already cleared these
            // callbacks. Any callback left while no picker is open is answered with null, which
            // ends the page's pending file request.
            mUploadCallbackAboveL.onReceiveValue(null);
            mUploadCallbackAboveL = null;
        }

        if (mUploadMessage != null && !mIsChoosing) {
            mUploadMessage.onReceiveValue(null);
            mUploadMessage = null;
        }

        //判断是否需要回调（H5跳转到设置界面）
        if (DataConstants.Config.isH5GoSet) {
            // isH5GoSet marks a return from the settings screen. The permission refused earlier is
            // checked again and reported as granted or denied, both with code 200.
            String refusedPermission = (String) TempDataManager.getInstance().get("refuse_permission");
            if (StringUtils.isNotEmpty(refusedPermission)) {
                H5CacheInfo cacheInfo = H5Utils.getCacheInfo("permission");
                if (cacheInfo != null) {
                    //判断refusedPermission的权限用户是否同意
                    boolean hasPermissions = PermissionXHelper.checkPermissions(this, refusedPermission);
                    Map<String, String> tempMap = H5Utils.getMap();
                    //同意
                    if (hasPermissions) {
                        tempMap.put("grant", "granted");
                        cacheInfo.data = H5Utils.getResult(200, tempMap);
                    } else {
                        //拒绝
                        tempMap.put("grant", "denied");
                        cacheInfo.data = H5Utils.getResult(200, tempMap);
                    }
                    // Removing the stored permission and clearing the flag makes the answer go out
                    // only once; the cache entry is handed to MessageCenter under its hostId.
                    TempDataManager.getInstance().remove("refuse_permission");
                    DataConstants.Config.isH5GoSet = false;
                    MessageCenter.getInstance().sendMessage(cacheInfo.hostId, cacheInfo);
                }
            }
        }

        //检查是否有新安装包
        ActivityUtil.checkAndInstall();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Mirrors onResume: the WebView is paused and the page gets a hide notice.
        if (mWebView != null) {
            mWebView.onPause();
            notifyH5Lifecycle("hide");
        }
    }

    /**
     * 重新加载H5 接口
     *
     * @param tempMap
     */
    public void notifyH5Reload(Map<String, String> tempMap) {
        // Sends the map, wrapped with code 200, to the page's putData function.
        String result = H5Utils.getResult(200, tempMap);
        mWebView.loadUrl(H5Utils.getJSSendData("putData", result));
    }

    /**
     * 刷新TOKEN
     *
     * @param tempMap
     */
    public void notifyH5RefreshToken(Map<String, String> tempMap) {
        String result = H5Utils.getResult(200, tempMap);
        mWebView.loadUrl(H5Utils.getJSSendData("refreshToken", result));
    }

    /**
     * 通知H5页面生命周期
     */
    void notifyH5Lifecycle(String tag) {
        Logger.i(TAG, "-->notifyH5Lifecycle，调用 receiverMsg函数");
        // Example: tag show gives {data: "", type: "show"}, wrapped with code 200 and passed to
        // receiverMsg.
        Map<String, String> tempMap = new HashMap<>();
        tempMap.put("data", "");
        tempMap.put("type", tag);
        String result = H5Utils.getResult(200, tempMap);
        mWebView.loadUrl(H5Utils.getJSSendData("receiverMsg", result));
    }

    // 返回键的监听
    @Override
    public void onBackPressed() {
        // 收起键盘
        ActivityUtil.hideKeyboard(this);
        // With interception on, the page alone decides what back does; otherwise WebView history
        // is used before the activity closes.
        if (mIsIntercept) {
            // 给H5页面发送消息，进行返回拦截
            mWebView.loadUrl(H5Utils.getJSSendData("back", ""));
        } else if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }


    @Override
    public void finish() {
        // Reached from back, the error-page buttons and other callers alike; when the page was
        // launched from the welcome screen, the main activity is opened first.
        if (mIsFromWelcome) {
            mIsFromWelcome = false;
            UITools.forwardMainActivity(this, null, true);
        }

        // The web cache is cleared every time the page closes.
        WebSettingUtils.clearWebCache(this, mWebView);
        if (isOperation) {
            this.overridePendingTransition(ResUtil.getAnimId("web_fullscreen_enter"), ResUtil.getAnimId("web_fullscreen_exit"));
        }
        ActivityUtil.hideKeyboard(this);
        super.finish();
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // The three back buttons belong to the normal, search and full-screen title bars
        // respectively.
        if (viewId == ResUtil.getId("header_back") || viewId == R.id.input_header_back || viewId == R.id.full_header_back) {
            onBackPressed();
        } else if (viewId == ResUtil.getId("btn_back_home") || viewId == ResUtil.getId("btn_service_back_home")) {
            // Both error-page home buttons close the page.
            finish();
        } else if (viewId == ResUtil.getId("btn_service_reloading")) {
            // Retry from the server-error page.
            webViewReload();
        } else if (mViews != null && mViews.length > 0) {
            // Any other click is checked against the title-menu views.
            if (mTempClickMap != null) {
                mTempClickMap.clear();
            } else {
                mTempClickMap = new ArrayMap<>();
            }

            for (int i = 0; i < mViews.length; i++) {
                if (view == mViews[i]) {

                    if (mTitleList != null && mTitleList.size() > 0) {
                        // The tapped view's index picks the entry. Its params, or "" when empty,
                        // go to mTitleCallbackName, and in search mode the trimmed search text is
                        // added under the key search; for example, params "a" with text " shoes "
                        // sends {params: "a", search: "shoes"}.
                        RightTitleInfo info = mTitleList.get(i);
                        String params = info.params;
                        mTempClickMap.put("params", (StringUtils.isEmpty(params) ? "" : params));
                        //判断搜索

                        if (mTag.equalsIgnoreCase("search")) {
                            String key = mSearchEditText.getText().toString().trim();
                            mTempClickMap.put(mTag, (StringUtils.isEmpty(key) ? "" : key));

                        }
                        String result = H5Utils.getResult(200, mTempClickMap);
                        mWebView.loadUrl(H5Utils.getJSSendData(mTitleCallbackName, result));
                        mTempClickMap.clear();
                    }
                }
            }


        }
    }

    /**
     * 页面重新加载
     */
    void webViewReload() {
        // onPageStarted only ever sets mIsError, so it is cleared here; otherwise onPageFinished
        // would show the network-error view again after a successful retry.
        mIsError = false;
        showWebViewType(DataConstants.WebViewType.VIEW_LOADING);
        mWebView.reload();
        Logger.d(TAG, "页面重新加载...");
    }

    /**
     * 下载交给系统浏览器处理
     */
    private class WebDownloadListener implements DownloadListener {
        public WebDownloadListener() {
        }

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            try {
                // Downloads are handed to whatever app opens the URL through ACTION_VIEW; if none
                // can, the exception is swallowed and nothing happens.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 监听输入的内容，发送给HTML（搜索功能）
     */
    private ClearEditText.TextChangeListener textChangeListener = new ClearEditText.TextChangeListener() {

        @Override
        public void afterTextChanged(String text) {
            // Only an emptied box in search mode is reported: the title callback receives search
            // "" and params "clear". Typing itself is not forwarded.
            if (StringUtils.isEmpty(text) && mTag.equalsIgnoreCase("search")) {
                if (mTempClickMap != null) {
                    mTempClickMap.clear();
                } else {
                    mTempClickMap = new ArrayMap<>();
                }
                mTempClickMap.put(mTag, "");
                mTempClickMap.put("params", "clear");
                String result = H5Utils.getResult(200, mTempClickMap);
                mWebView.loadUrl(H5Utils.getJSSendData(mTitleCallbackName, result));
                mTempClickMap.clear();
            }
        }
    };

    @Override
    protected int getLayoutId() {
        // Layout resource for this screen.
        return R.layout.web_activity_web_view;
    }

    /**
     * Chrome callbacks: geolocation prompts, error detection from the page title, new windows,
     * load progress and file choosing.
     */
    private WebChromeClient mChromeClient = new WebChromeClient() {
        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin,
                                                       final GeolocationPermissions.Callback callback) {
            // 应用自身页面直接授予定位权限，其它页面询问用户
            if (StringUtils.isNotEmpty(origin) && APIContext.getInstance().isAppUrl(origin)) {
                // The third argument, false, means the decision is not remembered, so a non-app
                // origin is asked again next time.
                callback.invoke(origin, true, false);
            } else {
                // The dialog cannot be dismissed without a choice, so the callback is answered
                // either way.
                new AlertDialog.Builder(WebActivity.this)
                        .setMessage(origin + " 请求获取您的位置信息，是否允许？")
                        .setCancelable(false)
                        .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.invoke(origin, true, false);
                            }
                        })
                        .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.invoke(origin, false, false);
                            }
                        })
                        .show();
            }
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            Logger.i(TAG, "-->onReceivedTitle title = " + title);

            // The result is stored for onPageFinished, which turns it into an error view, and
            // onPageStarted resets it to 0. Example: "500 Internal Server Error" or "Error loading
            // page" selects the server-error view, and "404 Not Found" the not-found view.
            if (title.startsWith("404") || title.startsWith("about:blank")) {
                mShowViewType = DataConstants.WebViewType.VIEW_NOT_FOUND;
            } else if (title.startsWith("500")) {
                mShowViewType = DataConstants.WebViewType.VIEW_SERVICE_ERROR;
            } else if (title.toLowerCase().startsWith("error")) {
                mShowViewType = DataConstants.WebViewType.VIEW_SERVICE_ERROR;
            }
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog,
                                      boolean isUserGesture, Message resultMsg) {
            // A new-window request gets a throwaway WebView whose navigation is redirected into
            // mWebView, so popups open in this page instead of a separate window.
            WebView newWebView = new WebView(view.getContext());
            newWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    mWebView.loadUrl(url);
                    return true;
                }
            });

            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(newWebView);
            resultMsg.sendToTarget();
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Operation pages show a dialog instead of the loading view, so progress is not drawn
            // for them.
            if (!isOperation) {
                mWebLoadingView.setLoadProgress(newProgress);
            }
        }

        // Not an override: older WebView versions look these methods up by name.
        public void openFileChooser(ValueCallback<Uri> valueCallback) {
            mUploadMessage = valueCallback;
            showOptions();
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            mUploadMessage = valueCallback;
            resourcesType = acceptType;
            showOptions();
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            mUploadCallbackAboveL = filePathCallback;
            // Only the first accept type is kept in resourcesType.
            resourcesType = fileChooserParams.getAcceptTypes()[0];
            showOptions();
            // Returning true commits to answering filePathCallback later, either through
            // receiveValue or with null in onResume.
            return true;
        }
    };

    public void showOptions() {
        //Android6.0以上需授权
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // On Android 6.0 and later, storage and camera are requested at runtime. Only a full
            // grant opens the picker; otherwise a dialog about the camera permission is shown.
            PermissionXHelper.requestPermissions(this,
                    new PermissionCallback() {
                        @Override
                        public void accept(Boolean grant) {
                            if (grant) {
                                chooseResourceOperate();
                            } else {
                                com.dorreno.lib_common.utils.ActivityUtil.showPermissionDialog(WebActivity.this, getString(ResUtil.getStringId("permission_camera_dialog"), ActivityUtil.getAppName(WebActivity.this)), false, null);
                            }
                        }

                    },
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA);
        } else {
            try {
                // Below Android 6.0 permissions are granted at install time, so the picker opens
                // directly, and any failure becomes a toast.
                chooseResourceOperate();
            } catch (Exception e) {
                Toast.makeText(this, "请打开相机拍照及读写内存卡的权限", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void chooseResourceOperate() {
        //选图片
        chooseImage();
    }

    /**
     * Page-load callbacks: onPageStarted resets per-load state, the error callbacks set flags, and
     * onPageFinished turns the flags into one visible state.
     */
    private WebViewClient mClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            Logger.i(TAG, "-->onPageFinished");

            // A network failure wins over a title-based classification, and about:blank always
            // counts as not found.
            if (mIsError) {
                showWebViewType(DataConstants.WebViewType.VIEW_NET_ERROR);
            } else {
                Logger.e(TAG, "mShowViewType-->" + mShowViewType);

                if (mShowViewType == DataConstants.WebViewType.VIEW_NOT_FOUND || "about:blank".equalsIgnoreCase(url)) {//404
                    showWebViewType(DataConstants.WebViewType.VIEW_NOT_FOUND);
                } else if (mShowViewType == DataConstants.WebViewType.VIEW_SERVICE_ERROR) {//500
                    showWebViewType(DataConstants.WebViewType.VIEW_SERVICE_ERROR);
                } else if (mShowViewType == DataConstants.WebViewType.VIEW_NET_ERROR) { //页面错误
                    showWebViewType(DataConstants.WebViewType.VIEW_NET_ERROR);
                } else if (StringUtils.isNotEmpty(mLastUrl) && !APIContext.getInstance().isAppUrl(mLastUrl)) {//其它
                    showWebView();
                }
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Logger.i(TAG, "-->onPageStarted");
            // mShowViewType is reset so a title from the previous page cannot mark this load as an
            // error; being offline at the start marks the load failed in advance.
            mLastUrl = url;
            mShowViewType = 0;
            if (!ActivityUtil.isNetworkAvailable()) {
                mIsError = true;
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {


            // URLs with this prefix are passed to H5MainManager.h5CallApp, with this page's id and
            // its opener's id, instead of being loaded; a failing call is logged and the URL is
            // still consumed.
            if (url.startsWith("huiyuan")) {
                try {
                    H5MainManager.h5CallApp(WebActivity.this, url, mPageId, mPrevPageId);
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.e(TAG, "-->xxb-->" + e.getMessage());
                }
                return true;
            }

            // ActivityUtil.loadUrl returning true means the URL was handled outside this WebView;
            // otherwise the WebView loads it itself.
            if (ActivityUtil.loadUrl(WebActivity.this, url)) {
                Logger.i(TAG, "-->shouldOverrideUrlLoading 是外部链接");
                return true;
            } else {
                Logger.i(TAG, "-->shouldOverrideUrlLoading H5内部重新加载地址");

                return super.shouldOverrideUrlLoading(view, url);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Same routing as the String overload above, for WebView versions that pass a
            // WebResourceRequest; the two must stay in step.
            String url = request.getUrl().toString();

            if (url.startsWith("huiyuan")) {
                try {
                    H5MainManager.h5CallApp(WebActivity.this, url, mPageId, mPrevPageId);
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.e(TAG, "-->xxb-->" + e.getMessage());
                }
                return true;
            }

            if (ActivityUtil.loadUrl(WebActivity.this, url)) {
                Logger.i(TAG, "-->shouldOverrideUrlLoading 是外部链接");
                return true;
            } else {
                Logger.i(TAG, "-->shouldOverrideUrlLoading H5内部重新加载地址");

                return super.shouldOverrideUrlLoading(view, request);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            Logger.e(TAG, "-->onReceivedSslError" + error.getPrimaryError());
            // A page with a certificate error is not loaded, and no prompt is shown.
            handler.cancel();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Logger.e(TAG, "-->onReceivedError " + errorCode);
            // Only the flag is set here; onPageFinished then shows the network-error view.
            mIsError = true;
        }
    };

    //选择图片
    public void chooseImage() {
        // The flag stops onResume from answering the pending file callback with null while the
        // picker is open, and onActivityResult clears it; at most one image can be chosen.
        mIsChoosing = true;
        UITools.selectMatisseImages(this, MimeType.ofImage(), 1, PICKER_REQUEST_CODE);
    }

    private void clearValue() {
        if (mUploadCallbackAboveL != null) {
            mUploadCallbackAboveL.onReceiveValue(null);
            mUploadCallbackAboveL = null;
        }
        if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(null);
            mUploadMessage = null;
        }
    }

    private void receiveValue(Uri uri) {
        // Prefers the array callback from onShowFileChooser; otherwise mUploadMessage is used,
        // which onActivityResult guarantees is set because it returns early when both callbacks
        // are null.
        if (mUploadCallbackAboveL != null) {
            Uri[] results = new Uri[]{uri};
            mUploadCallbackAboveL.onReceiveValue(results);
            mUploadCallbackAboveL = null;
        } else {
            mUploadMessage.onReceiveValue(uri);
            mUploadMessage = null;
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result also goes to H5ActivityHelper with this page's id, before the file-chooser
        // handling below.
        H5ActivityHelper.onActivityResult(this, requestCode, resultCode, data, mPageId);
        if (requestCode == PICKER_REQUEST_CODE) {
            // Cleared for any picker result, a cancel included, so onResume can release the
            // callback.
            mIsChoosing = false;
        }
        //选择图片
        if (mUploadMessage == null && mUploadCallbackAboveL == null) {
            return;
        }
        // A cancelled pick leaves the callback pending, and onResume, which follows, answers it
        // with null.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == PICKER_REQUEST_CODE) {
            // Only the first selected Uri is passed on.
            List<Uri> uris = Matisse.obtainResult(data);
            if (BeanUtils.isNotEmpty(uris)) {
                Uri uri = uris.get(0);
                if (uri != null) {
                    Logger.d("photos", uri.toString());
                    receiveValue(uri);
                }
            }

        } else if (requestCode == CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE) {
            if (fileUri != null) {
                receiveValue(fileUri);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The progress poller is removed first, so it cannot run against a dismissed dialog or a
        // destroyed WebView.
        if (mRunnable != null) {
            getHandler().removeCallbacks(mRunnable);
            mRunnable = null;
        }
        // The WebView is detached from its parent before destroy, and mWebView is set to null so
        // later null checks skip it.
        if (mWebView != null) {
            ((ViewGroup) mWebView.getParent()).removeAllViews();
            mWebView.removeAllViews();
            mWebView.clearHistory();
            mWebView.destroy();
            mWebView = null;
        }
        MediaRecordManager.getInstance().stopRecorder();
        // Pairs with bindServiceConnection in onCreate.
        MusicManager.getInstance().unbindServiceConnection(this);
        super.onDestroy();
    }
}
