/*
 * Collects the app's shared constants in one place: timeouts, stored-setting and temporary-data
 * keys, dictionary type names, message and request codes, route paths, page tags and on-disk
 * locations. They are grouped into nested interfaces, whose fields are implicitly public static
 * final. Two static methods decide where the update package lives. When CheckUtil.isAndroid10 is
 * true they ask ImageUtil.getFile10 for a downloads directory tied to the given context; otherwise
 * they fall back to a fixed Download folder on external storage. Several fields are computed when
 * the class first loads, so BaseApp.getInstance() must already return a non-null instance before
 * Const is first touched.
 */
package com.dorreno.lib_base.core;

import android.content.Context;
import android.os.Environment;

import com.dorreno.lib_base.config.SystemConfig;
import com.dorreno.lib_base.utils.CheckUtil;
import com.dorreno.lib_base.utils.ImageUtil;

import java.io.File;

public class Const {
    //网络请求超时时间
    public static final int REQUEST_TIMEOUT = 500;

    public static final String PROVIDER_FILE = ".fileprovider";

    /**
     * Computed once at class load. It has no trailing separator, so it is combined with file names
     * through the File(parent, child) constructor rather than by string concatenation.
     */
    private static final String UPDATE_PATH = Environment.getExternalStorageDirectory().getPath() + "/Download";
    /**
     * The package name plus ".apk"; for example, a package "a.b" gives "a.b.apk". The same name is
     * used in both storage branches.
     */
    public static final String UPDATE_NAME = BaseApp.getInstance().getPackageName() + ".apk";
    /**
     * Built once from UPDATE_PATH and UPDATE_NAME. getUpdateFile returns this same object on
     * devices where the Android 10 check is false, so every caller there shares it.
     */
    private static final File UPDATE_FILE = new File(UPDATE_PATH, UPDATE_NAME);

    /**
     * Returns the directory as a string, using the same branch test and the same getFile10 call as
     * getUpdateFile. For any context, getUpdateFile(context).getParent() therefore equals
     * getFileDirPath(context).
     */
    public static String getFileDirPath(Context context) {
        if (CheckUtil.isAndroid10() ) {
            File file = ImageUtil.getFile10(context, Environment.DIRECTORY_DOWNLOADS);
            return file.getPath();
        }
        return UPDATE_PATH;
    }
    /**
     * Returns the full path of the update package. On Android 10 and later a new File is built on
     * each call, because the directory depends on the context passed in. Older devices get the
     * shared UPDATE_FILE.
     */
    public static File getUpdateFile(Context context) {
        if (CheckUtil.isAndroid10()) {
            File file = ImageUtil.getFile10(context, Environment.DIRECTORY_DOWNLOADS);
            return new File(file, UPDATE_NAME);
        }
        return UPDATE_FILE;
    }

    /**
     * Seven distinct playback-state codes, numbered 0 to 6 without gaps.
     */
    public interface MusicType {
        int ONINIT = 0;
        int ONPLAYING = 1;
        int ONPAUSE = 2;
        int ONCOMPLET = 3;
        int ONPREPARED = 4;
        int ONSTOP = 5;
        int ONERROR = 6;
    }

    public interface IMMessage {
        int REFRESH_DATA = 10001;
    }

    public interface DynamicOperationType {
        String LIKE = "1";
    }

    public interface CallStateType {
        int TYPE_ANSWER = 0;
        int TYPE_CALL = 1;
    }

    /**
     * These string codes overlap with CallType: both use "1" and "2" (and "3"). A bare value such
     * as "1" does not show which group it came from, so the field it is stored in must decide.
     */
    public interface BusinessType {
        String VOICE_SPEED = "1";
        String VIDEO_SPEED = "2";
        String VOICE_CHAT = "3";
        String VIDEO_CHAT = "4";
    }

    public interface CallType {
        String VOICE_CHANNEL = "1";
        String VIDEO_CHANNEL = "2";
        String CUSTOM_CHANNEL = "3";
    }

    /**
     * 动态文件类型(0 其他,1 图片,2视频,3声音)
     */
    public interface DynamicFileType {
        int OTHER = 0;
        int IMAGE = 1;
        int VIDEO = 2;
        int VOICE = 3;
    }

    /**
     * Community tabs are numbered from 0, while HomeTabCode starts at 1. An index from one group
     * cannot be reused for the other without shifting it.
     */
    public interface CommunityTabCode {
        int TAB_ALL = 0;
        int TAB_CITY = 1;
        int TAB_FOLLOW = 2;
    }

    public interface HomeTabCode {
        int TAB_RECOMMEND = 1;
        int TAB_NEW_USER = 2;
        int TAB_NEARBY = 3;
    }

    /**
     * Each PROVIDER_ entry has a counterpart with the same name minus the prefix. The two differ
     * only in the second digit: 11313 and 12313, 11131 and 12131.
     */
    public interface FunctionCode {
        String FUNCTION_CHAT_CARD = "11422";
        String FUNCTION_WHO_LOOK_AT_ME = "11313";
        String PROVIDER_FUNCTION_WHO_LOOK_AT_ME = "12313";
        String FUNCTION_SEARCH = "11131";
        String PROVIDER_FUNCTION_SEARCH = "12131";
        String FUNCTION_SPEED_VIDEO = "11132";
        String FUNCTION_WALLET = "11421";
    }

    /**
     * Top-level tabs use four-digit codes ending in 0 (for example "1110"), and their sub-tabs use
     * five-digit codes that begin with the parent's first three digits ("11121" under "1110").
     * Every value in the group is distinct.
     */
    public interface TabCode {

        String USER_HOME = "1110";
        String HOME_USER_RECOMMEND = "11121";
        String HOME_USER_NEW_USER = "11122";
        String HOME_USER_NEARBY = "11123";


        String USER_COMMUNITY = "1120";
        String COMMUNITY_USER_ALL = "11211";
        String COMMUNITY_USER_CITY = "11212";
        String COMMUNITY_USER_FOLLOW = "11213";


        String USER_MESSAGE = "1130";

        String USER_MINE = "1140";


        String PROVIDER_HOME = "1210";
        String HOME_PROVIDER_RECOMMEND = "12121";
        String HOME_PROVIDER_NEW_USER = "12122";
        String HOME_PROVIDER_NEARBY = "12123";


        String PROVIDER_COMMUNITY = "1220";
        String COMMUNITY_PROVIDER_ALL = "12211";
        String COMMUNITY_PROVIDER_CITY = "12212";
        String COMMUNITY_PROVIDER_FOLLOW = "12213";


        String PROVIDER_MESSAGE = "1230";
        String PROVIDER_MINE = "1240";
    }

    /**
     * Every value here equals its field name in lower case, for example SYS_YES_NO is
     * "sys_yes_no". The meanings of the returned codes are noted on each field.
     */
    public interface DictionaryType {

        String sys_oper_type = "sys_oper_type";
        /**
         * 登录随机验证码
         */
        String LOGIN_RAND_SGIN = "login_rand_sgin";
        /**
         * 登录后昵称配置
         */
        String NICK_NAME = "nick_name";
        /**
         * 登录后随机头像(比例)
         */
        String AVATAR = "avatar";
        /**
         * 默认打招呼用语
         */
        String SAY_HELLO = "say_hello";

        /**
         * 1 成功 0 失败 sys_common_status
         */
        String SYS_COMMON_STATUS = "sys_common_status";


        /**
         * 7速配视频 1 畅聊(语音) 2 视频(视频) 10.0 私聊("10" 预留) 11自定义直播 ~~~
         */
        String PROVIDER_PRICE = "provider_price";
        String MEN_EDUCATION = "men_education";
        String MEN_ANNUAL_INCOME = "men_annual_income";
        /**
         * sys_user_sex
         * 0 女 1 男 2 未知~~~
         */
        String SYS_USER_SEX = "sys_user_sex";
        String UMS_MARRIAGE_STATUS = "ums_marriage_status";

        /**
         * 0 : 正常 1 : 停权
         */
        String SYS_NORMAL_DISABLE = "sys_normal_disable";

        /**
         * 0 是 1 否
         */
        String SYS_YES_NO = "sys_yes_no";

        /**
         * 安卓支付方式
         */
        String WALLET_ANDROID_PAY_MODE = "wallet_android_pay_mode";

        /**
         * 0: 展示动态1: 不展示动态
         */
        String SYS_SHOW_HIDE = "sys_show_hide";

        /**
         * 1: 语音速配2: 视频速配3: 即时聊天4: 视频聊天7: 动态
         */
        String SYS_JOB_GROUP = "sys_job_group";

        /**
         * 0: 正常 1: 暂停
         */
        String SYS_JOB_STATUS = "sys_job_status";

        /**
         * 1: 通知 2: 公告 sys_notice_type
         */
        String SYS_NOTICE_TYPE = "sys_notice_type";

        /**
         * 0: 正常 1: 关闭 sys_notice_status
         */
        String SYS_NOTICE_STATUS = "sys_notice_status";

    }


    /**
     * Two distinct codes, so a handler can branch on which kind of list request is in progress.
     */
    public interface RefreshType {
        int REFRESH = 1;
        int LOAD_MORE = 2;
    }

    public interface MaskType {
        int NAME = 1;
        int MOBILE = 2;
    }

    /**
     * Interface fields are evaluated when the interface is first used. All entries except
     * PIC_SAVE_PATH derive from ROOT, an absolute path on primary external storage. Entries ending
     * in "/" act as directory prefixes ready for a file name appended directly; VIDEO_CACHE,
     * VIDEO_TRANS_CACHE, RECORD_CACHE and IM_CACHE end without one.
     */
    public interface AppDirConstants {
        String ROOT = Environment.getExternalStorageDirectory().getAbsolutePath() + "/shengqu";

        /**
         * LOG names a single file, not a directory, unlike its sibling entries.
         */
        String LOG = ROOT + "/log/shengqu.log";

        String TEMP = ROOT + "/temp/";
        String CACHE = ROOT + "/cache/";
        String IMAGE_CACHE = ROOT + "/cache/image/";
        String VIDEO_CACHE = CACHE + "/video";
        String VIDEO_TRANS_CACHE = CACHE + "/video/trans";
        String RECORD_CACHE = CACHE + "/record";
        String IM_CACHE = CACHE + "/im";


        String IMAGE_CACHE_ID_CARD = IMAGE_CACHE + "/idcard/";
        String IMAGE_CACHE_LIVING = IMAGE_CACHE + "/living/";
        /**
         * Appends without a leading slash onto IMAGE_CACHE, which already ends in "/", giving ROOT
         * + "/cache/image/gif/".
         */
        String IMAGE_CACHE_GIF = IMAGE_CACHE + "gif/";
        String DOWNLOAD = ROOT + "/download/";
        String UPGRADE = ROOT + "/upgrade/";
        String CRASH = ROOT + "/crash/";
        /**
         * Independent of ROOT: it resolves to the shared public DCIM folder, so saved pictures
         * land outside the app's own tree.
         */
        String PIC_SAVE_PATH =
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                        .getAbsolutePath();
    }

    /**
     * Numbered directly after GlobalData.NO_LOGIN (6001). All four codes are distinct, so a single
     * switch over response codes can handle them together.
     */
    public interface SystemCode {
        int MOBILE_NOT_BIND = 6002;
        int COMPLETE_INFO = 6003;
        int COMPLETE_CHOOSE_VIRTUAL = 6004;
    }

    /**
     * Every code here has six digits and is distinct. None collides with IMMessage.REFRESH_DATA
     * (10001) or the SystemCode values, so one message handler can receive all of them.
     */
    public interface APIMessageCode {
        int H5_BACK_VALUE_MESSAGE = 100001;
        int H5_SHOW_HIDE_DYNAMIC_ENTRANCE = 200000;
        //收到 app 登录页面退出(退到未登录状态所在的登录页)
        int LOGIN_OUT_BACK_PRESS = 300000;

        int REFRESH_NIM_NEWS = 200001;

        int COMMON_ERROR = 400002;
        /**
         * 客服回复链接打开 H5 页面文档后的 回调
         */
        int H5_DOWNLOAD_FILE_END = 400004;


        int USER_LOGIN_SUCCESS = 500001;
        int REFRESH_TOKEN_SUCCESS = 500002;
        int CLOSE_MOBILE_LOGIN_PAGE = 500003;

        int REQUEST_LOCATION = 600001;
        int LOCATION_SUCCESS_REQUEST = 600002;

        int LOGIC_POPUP_WINDOW_SHOW_LEVEL = 900013;
        int LOGIC_POPUP_WINDOW_RESET = 900014;
    }

    /**
     * Every value in this group is distinct, so no two settings share an entry. Values do not
     * always match their field names (MINE_MESSAGE_FRIEND_STATE maps to "mine_friend_state"), so
     * lookups must go through the constant. LOGIN_MOBILE is the only key in upper case, and keys
     * compare case-sensitively.
     */
    public interface PlatformKey {

        String USER_FACE = "user_face";
        String USER_SEX = "sex";
        String LOGIN_MOBILE = "LOGIN_MOBILE";
        String FIRST_INTO = "first_into";

        String SPLASH_ISAGREE = "splash_isagree";


        String USER_AGREEMENT_URL = "user_agreement_url";
        String PRIVACY_POLICY_URL = "privacy_policy_url";

        String SMS_LOGIN_TIME = "sms_login_time";
        String CHANGE_BIND_TIME = "change_bind_time";

        String LAST_LOGIN_MODE = "last_login_mode";

        String LAST_LOGIN_MOBILE = "last_login_mobile";


        String TOKEN_EXPIRE_TIME = "token_expire_time";
        String HAS_READ_USER_GUIDE = "has_read_user_guide";


        //青少年模式 开关状态(true:开启，false:关闭) youth_module_open_flag
        String YOUTH_MODEL_OPEN_FLAG = "youth_module_open_flag";
        //青少年模式 密码 youth_model_password
        String YOUTH_MODEL_PASSWORD = "youth_model_password";
        //青少年模式 当天是否已显示 youth_model_day_is_show
        String YOUTH_MODEL_DAY_IS_SHOW = "youth_model_day_is_show";


        /**
         * 好友状态订阅
         */
        String MINE_MESSAGE_FRIEND_STATE = "mine_friend_state";


        String MINE_MESSAGE_NOTIFY_SWITCH_VOICE = "mine_switch_voice";
        String MINE_MESSAGE_NOTIFY_SWITCH_STREAMER = "mine_switch_streamer";
        String MINE_MESSAGE_NOTIFY_SWITCH_SNAKE = "mine_switch_snake";
        String MINE_MESSAGE_DISTURBING = "mine_message_disturbing";
        String MINE_MESSAGE_NIGHT_DISTURBING = "mine_message_night_disturbing";
        String MINE_MESSAGE_NIGHT_DISTURBING_START = "mine_message_night_disturbing_start_time";
        String MINE_MESSAGE_NIGHT_DISTURBING_END = "mine_message_night_disturbing_end_time";


        //        mine_hide_spoor
        String MINE_HIDE_SPOOR = "mine_hide_spoor";

        //        mine_hide_online_state
        String MINE_HIDE_ONLINE_STATE = "mine_hide_online_state";

        //        mine_hide_read_state
        String MINE_HIDE_READ_STATE = "mine_hide_read_state";


        //        mine_hide_city
        String MINE_HIDE_CITY = "mine_hide_city";

        //        mine_hide_location_switch
        String MINE_HIDE_LOCATION = "mine_hide_location_switch";

        //        mine_message_recommend
        String MINE_MESSAGE_RECOMMEND = "mine_message_recommend";

        //        mine_message_personal_letter
        String MINE_MESSAGE_PERSONAL_LETTER = "mine_message_personal_letter";


    }

    /**
     * All request codes are small and distinct, though not in numeric order. A result callback can
     * tell each pending request apart by its code alone.
     */
    public interface ActivityReqCode {
        int GET_PHOTO = 2; // 相册
        int TAKE_PHOTO = 3; //照相机

        int GET_VIDEO = 4; // 视频选取

        int DIALOG_TAKE_PHOTO = 9;  //弹窗选择拍摄方式

        int REQUEST_INSTALL_CODE = 40;  //安装更新
        int SELECT_FACES = 17;  //选择图片 ( API ResultList )

        //实名认证
        int SELECT_FACES_VIDEO = 18;  //选择活体视频 ( RemediationFragment )

        //实名认证
        int SELECT_TAKE_PHOTO = 16;  //选择拍照

    }


    /**
     * 分享平台类型
     * WECHAT: 1
     * WECHAT_MOMENTS: 2
     * SINA_WEI_BO: 3
     * QQ: 4
     * QZONE: 5
     */
    public interface ShareType {
        /**
         * Codes 1 to 5 are the share platforms listed above. Codes 6 to 10 continue the sequence
         * for menu actions, each with a matching string in ShareMenuClick.
         */
        int WECHAT = 1;
        int WECHAT_MOMENTS = 2;
        int SINA_WEI_BO = 3;
        int QQ = 4;
        int QZONE = 5;
        int DELETE = 6;
        int REMARK = 7;
        int CARE = 8;
        int REPORT = 9;
        int BLACK = 10;
    }

    /**
     * Each string matches by name one of ShareType's codes 6 to 10, for example CLICK_DELETE with
     * DELETE.
     */
    public interface ShareMenuClick {
        String CLICK_DELETE = "delete";
        String CLICK_REMARK = "remark";
        String CLICK_CARE = "care";
        String CLICK_REPORT = "report";
        String CLICK_BLACK = "black";

    }

    /**
     * 附件类型
     */
    public interface UploadType {

        /**
         * 图文
         */
        String IMG_AND_TEXT = "1";
        /**
         * 纯视频
         */
        String ONLY_VIDEO = "2";
        /**
         * 声音+文本
         */
        String SOUND_AND_TEXT = "3";
        /**
         * 只有照片
         */
        String ONLY_IMAGE = "4";
        /**
         * 视频+文本
         */
        String VIDEO_AND_TEXT = "5";
        /**
         * 只有文本
         */
        String ONLY_TEXT = "6";
        /**
         * 只有声音
         */
        String ONLY_SOUND = "7";

        /**
         * 其他
         */
        String OTHER = "8";

    }

    /**
     * 公用数据
     */
    public interface GlobalData {
        /**
         * A successful response is 200, while NO_LOGIN and the SystemCode values are in the 6000
         * range, so status checks can compare against the exact numbers.
         */
        int SUCCESS_CODE = 200;

        int NO_LOGIN = 6001;

        String PRODUCT_ID = "1001";

        int TEST_CODE = 1;

        int TOKEN_EXPIRES_TIME = 600;

        int CONNECT_TIME_OUT = 15;

        int READ_TIME_OUT = 60;

        int WRITE_TIME_OUT = 60;

        int NO_DOUBLE_CLICK_TIME = 1000;
        /**
         * Built once when GlobalData is first initialized, by wrapping SystemConfig.versionName.
         * For example, "2.1" gives "(sound/2.1)". A later change to versionName is not picked up.
         */
        String UserAgent = "(sound/".concat(SystemConfig.versionName).concat(")");

        /**
         * Total and tick use the same unit, so 60 * 1000 divided by COUNTDOWN_TIME of 1000 gives
         * 60 ticks per countdown.
         */
        int COUNTDOWN_TOTAL_TIME = 60 * 1000;
        int COUNTDOWN_TIME = 1000;

    }

    /**
     * 临时存储的数据
     */
    public interface TempData {

        /**
         * Keys for data held between screens. Each value is distinct, and some keys are upper case
         * while others (living_jump_url, living_result_key) are lower case.
         */
        String SERVERS_UPGRADE_INFO = "SERVERS_UPGRADE_INFO";
        String UPDATE_VERSION_INFO = "UPDATE_VERSION_INFO";
        String LOCAL_APK_PATH = "local_apk_path";


        String LOGIN_ACCOUNT_ID = "LOGIN_ACCOUNT_ID";
        String LOGIN_TO_HOME_LOADING = "LOGIN_TO_HOME_LOADING";

        String NOTIFY_INFO = "NOTIFY_INFO";

        String MSG_RED_DOT_INFO = "MSG_RED_DOT_INFO";


        //活体检测后跳转的 URI
        String living_jump_url = "living_jump_url";
        String LIVENESS_INFO = "LIVENESS_INFO";
        //活体检测结果页返回的值（成功或失败）
        String living_result_key = "living_result_key";

        String NOTIFY_H5_TO_LOGIN_OUT = "NOTIFY_H5_TO_LOGIN_OUT";


    }


    public interface CacheJsonCode {

        String INIT_CODE = "INIT";


    }


    public interface UserType {

        int USER = 1;
        int PROVIDER = 2;

    }

    /**
     * SEX_MALE and SEX_FEMALE use the same 1 and 0 numbering documented for the SYS_USER_SEX
     * dictionary, so values from either source compare directly.
     */
    public interface UserInfo {

        int NICK_LENGTH = 8;

        /**
         * 性别男
         */
        int SEX_MALE = 1;
        /**
         * 性别女
         */
        int SEX_FEMALE = 0;

    }

    public interface ProtocolCode {

        String USER_AGREE = "user_agree";
        String PRIVACY_AGREE = "privacy_agree";
    }


    /**
     * These codes are not interchangeable with LoginMode. QQ is 101 here but QQ_MODE is 2 there,
     * and WeChat is 100 here but WECHAT_MODE is 3, so converting between them needs an explicit
     * mapping.
     */
    public interface ThirdLoginType {

        int QQ_TYPE = 101;
        int WECHAT_TYPE = 100;
    }


    public interface CountTimeType {
        int SMS_TYPE = 0;
        int CHANGE_BIND_TYPE = 1;

    }


    /**
     * NONE is 0, the default value of an int, so an unset mode reads as NONE.
     */
    public interface LoginMode {
        int NONE = 0;
        int MOBILE_MODE = 1;
        int QQ_MODE = 2;
        int WECHAT_MODE = 3;
    }

    public interface ImageSize {
        int IMAGE_MAX_WIDTH_HEIGHT = 8000;
    }

    /**
     * Every route has exactly two segments, "/group/name". The first segment groups related
     * screens, for example "/web/" for the three web pages.
     */
    public interface ARouterAddress {

        String MAIN_ACTIVITY = "/app/main_activity";

        String BASE_DIALOG_ACTIVITY = "/base/base_dialog_activity";

        String WEB_ACTIVITY = "/web/web_activity";
        String TRANS_WEB_ACTIVITY = "/web/trans_web_activity";
        String PLOT_WEB_ACTIVITY = "/web/plot_web_activity";
        String LOGIN_ACTIVITY = "/common/login_activity";


        String COMPLETE_USER_INFO_ACTIVITY = "/common/complete_user_info_activity";
        String COMPLETE_SEX_ACTIVITY = "/common/complete_sex_activity";

        String USER_INFO_ACTIVITY = "/common/user_info_activity";
        String PROVIDER_INFO_ACTIVITY = "/common/provider_info_activity";

        String DYNAMIC_DETAIL_ACTIVITY = "/community/dynamic_detail_activity";
        String AMAP_LOCATION_ACTIVITY = "/community/amap_location_activity";

        String CHAT_ACTIVITY = "/im/chat_activity";

        String SYSTEM_CHAT_ACTIVITY = "/im/system_chat_activity";

        String VOICE_FAST_MATING_ACTIVITY = "/call/voice_fast_mating_activity";

        String VIDEO_CALL_ACTIVITY = "/call/video_call_activity";
        String VOICE_CALL_ACTIVITY = "/call/voice_call_activity";

        String VOICE_CHAT_ACTIVITY = "/call/voice_chat_activity";

        String VIDEO_CHAT_ACTIVITY = "/call/video_chat_activity";

        String FOLLOW_ACTIVITY = "/im/follow_activity";


        String HEAD_FUNCTION_ACTIVITY = "/mine/head_function_activity";

        String RELEASE_COMMUNITY_ACTIVITY = "/community/release_community_activity";

        String MY_DYNAMIC_ACTIVITY = "/mine/my_dynamic_activity";


    }


    /**
     * All tags are distinct. Values run from 1 to 9 and then jump to 50 to 53, so a new tag must
     * avoid both ranges' existing numbers.
     */
    public interface PageTagValue {
        //A面
        int MAIN_ACTIVITY = 1;

        //通用H5无刷新
        int WEB_ACTIVITY = 2;

        //通用H5

        int WEB_FRAGMENT = 3;

        //账号登录界面

        int LOGIN_ACTIVITY = 4;

        //通用H5_DIALOG

        int WEB_FRAGMENT_DIALOG = 5;


        int PUB_VIDEO_DETAILS_ACTIVITY = 6;


        //用户性别选择界面

        int USER_INFO_EDIT_ACTIVITY = 7;

        int SPLASH_ACTIVITY = 8;

        //用户引导页面[注册登录界面内的H5页面]
        int WEB_USER_GUIDE = 9;

        //手机号登录

        int MOBILE_LOGIN_FRAGMENT = 50;

        //验证码界面

        int SMS_CODE_FRAGMENT = 51;

        //发布动态

        int PUB_DYNAMIC_FRAGMENT = 52;


        //完善账号信息

        int COMPLETE_INFO_FRAGMENT = 53;


    }

    /**
     * Keys for the account and token stored under this group; the two values are distinct.
     */
    public interface NimInfo {
        String NIM_ACCOUNT = "nim_account";
        String NIM_TOKEN = "nim_token";
    }

    public interface ThirdKeyConfig {
        String UMENG_APPKEY = "YOUR_UMENG_APPKEY";
        String PRIVATE_KEY = "YOUR_PRIVATE_KEY";

    }

    //选择 GPS 的操作方式
    public static class InitConfig {

        /**
         * This is mutable shared state, unlike the other members, and every caller in the process
         * sees the same value. It starts at 0, which is neither GpsOperationType value, so a
         * comparison with cancel or go_set fails until something assigns it.
         */
        public static int gps_operation;

    }

    /**
     * The values written to InitConfig.gps_operation; both are non-zero, so they stay
     * distinguishable from its initial 0.
     */
    public interface GpsOperationType {
        int cancel = 1;     //取消
        int go_set = 2;     //前往设置
    }
}
