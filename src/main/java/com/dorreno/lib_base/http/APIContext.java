/*
 * Holds the API host and builds endpoint URLs from it. It keeps a host string and a derived prefix
 * (the host plus "/api/v1"), and each endpoint getter appends one fixed path to that prefix when
 * called. One lazily created instance is shared through getInstance. Separately, a set of URL
 * prefixes filled by setAppApiUrl backs isAppUrl, which tells whether a URL starts with any of
 * them. HttpManager takes the host from getBaseUrl when it is built, while request code asks for
 * the full endpoint strings.
 */
package com.dorreno.lib_base.http;

import java.util.HashSet;
import java.util.Set;

public class APIContext {
    private static APIContext mInstance;

    /**
     * Filled only by setAppApiUrl; as a set, registering the same string twice keeps one entry,
     * and while it is empty isAppUrl returns false for every URL.
     */
    private Set<String> ALL_API_URLS = new HashSet<>();
    /**
     * Public and mutable with a default of "test"; nothing in this class reads it.
     */
    public String KING_ENVIRONMENT = "test";

    /**
     * 域名
     */
    private String BASE_URL = "https://api.app.example";

    /**
     * api1
     */
    private String USE_BASE_URL = BASE_URL + "/api/v1";

    /**
     * Private, so the only instance is the one handed out by getInstance.
     */
    private APIContext() {
    }

    public static APIContext getInstance() {
        // The first call creates the instance and every later call returns that same object.
        if (mInstance == null) {
            mInstance = new APIContext();
        }
        return mInstance;
    }

    //上传图片
    public String getUploadFileUrl() {
        // Every endpoint getter follows this pattern: concat runs on each call, so a URL string
        // fetched before setBaseUrl keeps the old host while later calls get the new one.
        return USE_BASE_URL.concat("/third/qiniu/uploadFiles");
    }

    //chushihua
    public void setBaseUrl(String baseUrl) {
        // HttpManager reads getBaseUrl once when it is constructed, so this must run before the
        // first HttpManager.getInstance().
        BASE_URL = baseUrl;
        // The prefix is a plain string computed once, not a view of BASE_URL, so it must be
        // rebuilt here; e.g. setBaseUrl("h") makes it "h/api/v1" and getInitUrl then returns
        // "h/api/v1/app/frame/appInit".
        USE_BASE_URL = BASE_URL + "/api/v1";
    }

    public String getBaseUrl() {
        return BASE_URL;
    }

    //初始接口
    public String getInitUrl() {
        return USE_BASE_URL.concat("/app/frame/appInit");
    }

    //获取我的资料
    public String getMyUserInfo() {
        return USE_BASE_URL.concat("/ums/info/getUserInfo");
    }

    //发送短信
    public String getSendSmsCodeUrl() {
        return USE_BASE_URL.concat("/notify/sms/sendCode");
    }

    //手机号登录
    public String getLoginByPhoneUrl() {
        return USE_BASE_URL.concat("/ums/account/loginByCode");
    }

    //完善信息
    public String getCompleteInfoUrl() {
        return USE_BASE_URL.concat("/ums/info/perfectUmsInfo");
    }

    //字典查询
    public String getQueryDictionaryUrl() {
        return USE_BASE_URL.concat("/sys/dictData/selectDictDataByDictType");
    }

    //闪验登录
    public String getShanyanLoginUrl() {
        return USE_BASE_URL.concat("/ums/account/loginByMobile");
    }

    //首页
    public String getMainMenuUrl() {
        return USE_BASE_URL.concat("/app/menu/queryHomePage");
    }

    //我的模块
    public String getMenuUrl() {
        return USE_BASE_URL.concat("/app/menu/queryMenu");
    }

    //用户列表
    public String getProviderInfoListUrl() {
        return USE_BASE_URL.concat("/provider/info/selectUmsIndexProviderInfo");
    }

    //聊友列表
    public String getUserInfoListUrl() {
        return USE_BASE_URL.concat("/ums/info/selectUserPageByTab");
    }

    //上传地图
    public String uploadLocation() {
        return USE_BASE_URL.concat("/ums/info/saveUmsLocation");
    }

    //用户信息
    public String getUserInfo() {
        return USE_BASE_URL.concat("/ums/info/selectUmsIndex");
    }

    //陪伴信息
    public String getProviderInfo() {
        return USE_BASE_URL.concat("/provider/info/selectProviderIndex");
    }

    //个人动态
    public String getUserInfoDynamic() {
        return USE_BASE_URL.concat("/dynamic/community/selectUmsDynamicByPage");
    }

    // 拉黑
    public String getBlackUserUrl() {
        return USE_BASE_URL.concat("/ums/relation/userBlacklistUser");
    }

    // 取消拉黑
    public String getCancelBlackUserUrl() {
        return USE_BASE_URL.concat("/ums/relation/userUnBlacklistUser");
    }

    // 关注
    public String getFollowUserUrl() {
        return USE_BASE_URL.concat("/ums/relation/userFollowUser");
    }

    // 取消关注
    public String getCancelFollowUserUrl() {
        return USE_BASE_URL.concat("/ums/relation/userUnFollowUser");
    }

    // 心动
    public String getUserHeartBeatUrl() {
        return USE_BASE_URL.concat("/ums/beckoning/beckoning");
    }

    // 打招呼
    public String getProviderSayHelloUrl() {
        return USE_BASE_URL.concat("/ums/beckoning/sayHello");
    }

    //动态
    public String getDynamicListUrl() {
        return USE_BASE_URL.concat("/dynamic/community/selectDynamicListByPage");
    }

    //我的动态
    public String getMyDynamicUrl() {
        return USE_BASE_URL.concat("/dynamic/community/selectSelfDynamicByPage");
    }

    // 动态详情
    public String getDynamicInfoUrl() {
        return USE_BASE_URL.concat("/dynamic/community/selectDynamicDetail");
    }

    // 动态详情评论
    public String getDynamicInfoCommonListUrl() {
        return USE_BASE_URL.concat("/dynamic/comment/selectDynamicComment");
    }

    // 动态评论
    public String getDynamicCommonUrl() {
        return USE_BASE_URL.concat("/dynamic/comment/sendAndReplyComment");
    }

    // 发布动态
    public String getReleaseDynamicUrl() {
        return USE_BASE_URL.concat("/dynamic/community/pushDynamicCommunity");
    }

    // 动态操作
    public String getDynamicOperationUrl() {
        return USE_BASE_URL.concat("/dynamic/operation/saveOperation");
    }

    // 关注列表
    public String getFollowListUrl() {
        return USE_BASE_URL.concat("/ums/relation/selectFollowList");
    }

    // 粉丝列表
    public String getFansListUrl() {
        return USE_BASE_URL.concat("/ums/relation/selectFansList");
    }

    // 发起通话
    public String getStartCallUrl() {
        return USE_BASE_URL.concat("/rtc/channel/createAndApplyToken");
    }

    // 通话应答
    public String getAnswerCallUrl() {
        return USE_BASE_URL.concat("/rtc/channel/applyToken");
    }

    // 用户中心
    public String getUserCenterUrl() {
        return USE_BASE_URL.concat("/ums/info/queryUmsCenterData");
    }

    // 陪伴者中心
    public String getProviderCenterUrl() {
        return USE_BASE_URL.concat("/provider/info/queryProviderCenterData");
    }

    //刷新token接口
    public String getRefreshTokenUrl() {
        // Resolves to the prefix followed by "/app/ums/account/refreshToken";
        // HttpUtil.refreshToken passes this full string to the service call.
        return USE_BASE_URL.concat("/app/ums/account/refreshToken");
    }


    /**
     * Linear scan with startsWith that returns on the first hit, so the set's iteration order does
     * not change the result; e.g. with "P/api" registered, "P/api/v1/x" gives true and "P/other"
     * gives false. A null url throws NullPointerException once the set holds an entry.
     */
    public boolean isAppUrl(String url) {
        for (String apiUrl : ALL_API_URLS) {
            if (url.startsWith(apiUrl)) {
                return true;
            }
        }
        return false;
    }

    /**
     * This class adds entries but never removes them.
     */
    public void setAppApiUrl(String apiUrl) {
        ALL_API_URLS.add(apiUrl);
    }
}
