/*
 * Shared string and numeric constants for the web layer, grouped in nested holders. H5Host strings
 * are matched against the host of action URIs sent by pages, as WebDialogFragment does with
 * dialogWebView. APIMessageCode values are integer message codes: the 400000 range is for request
 * and upload results, and the 900000 range is for WebView handler commands. Lifecycle strings are
 * the show and hide values passed as page visibility types.
 */
package com.dorreno.lib_web.common;

/**
 * @类描述 常量
 */
public class DataConstants {

    public static class Config {
        /**
         * This is a mutable static flag, not a constant; it is shared process-wide, so any write
         * changes it for every reader.
         */
        public static boolean isH5GoSet = false;//跳转设置页面
    }

    /**
     * Names and values exchanged with the page script, such as function names called on it and the
     * blank page address.
     */
    public interface GlobalData {
        public static final String PUT_DATA = "putData";//andriod to h5
        public static final String REFRESH_TOKEN = "refreshToken";//刷新tocken，andriod to h5
        /**
         * The literal text of JavaScript's undefined value.
         */
        public static final String H5_UNDEFINED = "undefined";
        public static final String H5_TITLE_BACK_FUNCTION = "back";//H5之道顶部返回是否有back函数
        public static final String H5_RECEIVER_MSG_FUNCTION = "receiverMsg";//处理事件函数
        public static final String H5_CUSTOM_MSG_FUNCTION = "customImMsg";//自定义的消息函数
        //回调name参数，进度回调
        public static final String CALLBACK_NAME = "complete";//回调到h5

        //h5的key
        public static final String H5_AH = "huiyuan";
        //H5空白页面地址
        public static final String H5_WEB_BLANK = "about:blank";
    }


    /**
     * Keys for temporary values, such as a refused-permission marker and the photo capture uri.
     */
    public interface TempData {
        public static final String REFUSE_PERMISSION = "refuse_permission";//拒绝的主动权
        public static final String LOCAL_TAKE_PHOTO_URI = "local_take_photo_uri";//拍照uri
    }

    /**
     * Scope names for native permissions that pages request.
     */
    public interface Scope {
        String record = "record";//原生录音权限
    }

    /**
     * Codes are unique within this interface but are not listed in numeric order, so check every
     * entry before adding a code; parts of 400001 to 400014 and 900003 to 900033 are already
     * taken.
     */
    public interface APIMessageCode {

        //请求开始和结束
        public static final int H5_REQUEST_END = 400001;//请求结束，刷新界面
        //上传进度条
        public static final int H5_UPLOAD_FILES_END = 400005;//所有图片上传完毕
        /**
         * The progress codes choose the display: 400006 shows text in a dark dialog, 400009 a
         * centred bar and 400013 a bar in a list.
         */
        public static final int H5_UPLOAD_FILE_PROGRESS = 400006;//上传进度文本显示,黑色dialog
        public static final int H5_UPLOAD_FILE_END = 400007;//上传完毕，null data，使用H5_UPLOAD_FACES_END返回图片地址
        public static final int H5_UPLOAD_FILE_ERROR = 400008;//上传失败，errMsg
        public static final int H5_UPLOAD_FILE_PROGRESS_DIALOG = 400009;//上传进度条显示,dialog中央
        public static final int H5_UPLOAD_FILE_PROGRESS_LIST = 400013;//上传进度条显示,list列表
        public static final int H5_UPLOAD_FACES_END = 400010;//人脸数据返回
        public static final int WEBVIEW_SCROLLER_STATUS = 400014;//WebView监听滚动，返回是否滑动到顶上
        public static final int H5_UPLOAD_VIDEO_END = 400011;//视频上传完毕
        public static final int H5_UPLOAD_RECORD_END = 400012;//上传录音结束，返回文件地址


        //WebView的Handler
        public static final int LOGIC_NOTIFY_MAIN_QUERY_HOME = 900003;//刷新首页
        /**
         * Show loading and close loading are a pair, 900004 and 900005.
         */
        public static final int LOGIC_WEBVIEW_SHOW_LOADING = 900004;//显示h5Loading
        public static final int LOGIC_WEBVIEW_CLOSE_LOADING = 900005;//取消Loading
        public static final int LOGIC_WEBVIEW_SEND_STATUS_COLOR = 900010;//更改状态栏颜色

        public static final int LOGIC_H5_DEBUG_MODE = 900033;//H5调试模式
        public static final int LOGIC_WEBVIEW_REFRESH_PREV_PAGE = 900018;//刷新上一级结构
        public static final int LOGIC_WEBVIEW_NOTIFY_ALL_PAGE = 900019;//关闭所有h5页面，刷新MainActivity
        public static final int LOGIC_WEBVIEW_SEND_WEB_ATTRIBUTE = 900022;//设置WebView属性，scroller，loading
        public static final int LOGIC_WEBVIEW_SEND_WEB_TITLE_ATTRIBUTE = 900023;//h5设置切换线上和内网域名
        public static final int LOGIC_WEBVIEW_CHANGE_WEB_TITLE_ATTRIBUTE = 900024;//H5改变title属性
        public static final int LOGIC_WEBVIEW_SHOW_ERROR_VIEW = 900025;//显示错误界面
        public static final int LOGIC_WEBVIEW_ALL_CUSTOM_VIEW = 900026;//构建自定义头部操作栏目
    }


    /**
     * 生命周期时间
     * 页面显隐注意：切换vpa从一个Fragment到另一个fragment，切换，重播都会触发
     * show和hide,并且二次切换不会反复触发，【不同于pagerview无法触发hide，但是重复播放的时候会触发】
     * 但是veiwpager切换生命周期异常，切换只渲染预加载的第一页和第二也，对应触发pageview的resume，【被欺骗了】，数据上并不可用
     * tabLayout没有异常情况，可以用此方式，pageview，重复播放才能触发resume，注意resume的坑
     */
    public interface Lifecycle {
        /**
         * Page-side names for resume and pause: resume maps to show and pause maps to hide,
         * matching the type query value that WebDialogFragment checks.
         */
        public static final String ONRESUME = "show";
        public static final String ONPAUSE = "hide";
    }

    /**
     * h5配置
     */
    public interface H5RefreshType {
        /**
         * Two refresh modes, told apart by the values 0 and 1.
         */
        int refresh = 0;
        int asynRefresh = 1;
    }

    /**
     * h5配置
     */
    public interface H5Host {
        /**
         * Each value is matched as the URI host of a page action, compared ignoring case where
         * WebDialogFragment checks it, so the values must stay unique.
         */
        String ACTIVITY_VIEW = "activityView";//活动页
        String DIALOG_VIEW = "dialogView";//滚动栏目
        /**
         * Handled by WebDialogFragment, which dismisses the bottom sheet when the type is hide.
         */
        String DIALOG_WEB_VIEW = "dialogWebView";//弹窗web
        String OPERATION_VIEW = "operationView";//运营栏目
        String DIALOG_INPUT = "dialogInput";//输入框，聊天用
        String PICKER_VIEW = "pickerView";//选择器
        String TIME_PICKER = "timePicker";//选择器
        String REQUEST = "request";//请求
        String GO_NATIVE = "goNative";//地址跳转
        String GET_USER_INFO = "getUserInfo";//获取用户信息
        String STORE_USER_INFO = "storeUserInfo";//存储用户信息，
        String GET_HOME_DATA = "getHomeData";//获取首页tabData
        String SHOW_HOME_VIEW = "showHomeView";//展示tabItem对应的fragment
        String LOADING_VIEW = "loadingView";//Application
        String TOAST = "toast";
        String SHOW_MENU = "showMenu";//展示菜单选项
        String NOTIFY = "notify";
        String CHANGE_WEBTITLE_ATTRIBUTE = "changeWebTitleAttribute";
        String DYNAMIC_ENTRANCE = "dynamicEntrance";//点击动态入口栏目事件
        String HISTORY_SEARCH = "historySearch";//历史搜索
        String PREVIEW_IMAGE = "previewImage";//图片预览

        String VOICE_CHAT = "voiceChat";//跳转声音聊天界面
        String SET_WEB_TITLE_ATTRIBUTE = "setWebTitleAttribute";//H5设置web属性
        String BACK_VALUE = "backValue";//处理带参的返回事件
        String SHARE = "share";//原生分享
        String RECORD_AUDIO = "recordAudio";//录音

        String GET_SYSTEM_INFO = "getSystemInfo";//获取手机信息
        String SHOW_GIFT = "showGift";//查看礼物详情
        /**
         * The constant names say TEXT, but the values are getClipboardData and setClipboardData;
         * pages send the value.
         */
        String GET_CLIPBOARD_TEXT = "getClipboardData";//获取剪贴版数据
        String SET_CLIPBOARD_TEXT = "setClipboardData";//存储剪贴版
        String GET_LOCATION = "getLocation";//获取定位
        String USER_GUIDE_DIALOG_AGREE = "userGuideDialogAgree";
        String GET_LOGIN_MOBILE = "getLoginMobile";//获取一键登陆的电话号码
        String QUIT = "quit";//app退出程序
        String LIVING_THING_DATA = "livingThingData";//调用数据查询模块，渲染生物查询图纸
        String PLOT_MENU_ACTION = "plotMenuAction";
        String GET_STATUS_HEIGHT = "getStatusHeight";//获取状态栏高度
        String GET_TITLE_HEIGHT = "getTitleHeight";//获取设置的头部高度
        String GET_STORAGE = "getStorage";//获取H5存储
        String SET_STORAGE = "setStorage";//设置H5存储
        String DEBUG_PAGE_MODE = "debugPageMode";//js模拟数据模块，对应正式相反
        String REMOVE_USER_INFO = "removeUserInfo";//清除用户信息
        String LOGOUT = "logout";//移除登陆状态信息，LoginModel.logout();包含移除用户信息
        String DOWNLOAD_FILE = "downloadFile";//下载文件
        String GET_VISIT_URL = "getVisitUrl";//获取webview访问的地址
        String SET_WEB_ATTRIBUTE = "setWebAttribute";//配置web属性
        String REMOVE_STORAGE = "removeStorage";//移除H5存储
        String CHOOSE_IMAGE = "chooseImage";//单选图片
        String CHOOSE_FACES = "chooseFaces";//人脸采集，微软SDK
        String CHOOSE_FACE_VIDEO = "chooseFaceVideo";//录制视频不超过20S，微软SDK
        String SET_STATUS_COLOR = "setStatusColor";//设置状态栏文字黑色还是白色 参数black和white
        String GET_INIT_DATA = "getInitData";
        String PERMISSION = "permission";//判断权限是否打开
        String UPLOAD_FILE = "uploadFile";//上传文件
        String TAKE_PHOTO = "takePhoto";//拍照
        String PLAY_AUDIO = "playAudio";//播放网络音频文件
        String GET_META_INFO = "getMetaInfo";//获取META信息
    }

    /**
     * @类描述 页面内部子类型
     */
    public interface WebViewType {

        /**
         * States of the page view run from 1 to 5, with loading first and normal display last.
         */
        int VIEW_LOADING = 1;//loading
        int VIEW_NET_ERROR = 2;//无网络
        int VIEW_NOT_FOUND = 3;//无服务
        int VIEW_SERVICE_ERROR = 4;//服务错误
        int VIEW_NORMAL = 5;//正常显示
    }

    /**
     * Tag values; search is the only one.
     */
    public interface H5WebTag {
        public static final String TAG_SEARCH = "search";
    }
}
