/*
 * Runs the launch screen: it fetches the app's init data, caches that data and the branding images
 * in LitePal records, then routes to the main page, a one-time guide web page or a one-key phone
 * login. When online, initView starts phone-number prefetching, finds the views and calls init,
 * which registers with EventBus, draws cached images and requests init data; offline,
 * NetWorkStateReceiver runs init once the network connects. The getData success callback feeds
 * parseInitData, then opens either the guide page, whose result returns through onActivityResult,
 * or gotoNext. gotoNext leads to the main route or to goLoginActivity, whose SDK callbacks lead to
 * shanYanLogin and its status-code routing.
 */
package com.dorreno.talk.activity.launch;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.google.gson.Gson;
import com.dorreno.lib_base.base.BaseRxActivity;
import com.dorreno.lib_base.base.resp.DataResp;
import com.dorreno.lib_base.config.PlatformConfig;
import com.dorreno.lib_base.config.SystemConfig;
import com.dorreno.lib_base.core.Const;
import com.dorreno.lib_base.helper.PermissionCallback;
import com.dorreno.lib_base.helper.PermissionXHelper;
import com.dorreno.lib_base.http.APIContext;
import com.dorreno.lib_base.http.HttpUtil;
import com.dorreno.lib_base.rx.RestSubscriberListener;
import com.dorreno.lib_base.utils.ActivityUtil;
import com.dorreno.lib_base.utils.ImageUtil;
import com.dorreno.lib_base.utils.Logger;
import com.dorreno.lib_base.utils.ResUtil;
import com.dorreno.lib_base.utils.ScreenUtil;
import com.dorreno.lib_base.utils.StatusBarUtil;
import com.dorreno.lib_base.utils.StringUtils;
import com.dorreno.lib_base.utils.UITools;
import com.dorreno.lib_call.manager.NIMManager;
import com.dorreno.lib_common.common.UserContext;
import com.dorreno.lib_common.common.eventbus.BaseEventBusMessage;
import com.dorreno.lib_common.db.AgreeRecord;
import com.dorreno.lib_common.db.AppInfoRecord;
import com.dorreno.lib_common.db.CacheJsonRecord;
import com.dorreno.lib_common.model.initInfo.InitInfo;
import com.dorreno.lib_common.model.userInfo.LoginInfo;
import com.dorreno.talk.R;
import com.dorreno.talk.api.ShanYanApi;
import com.dorreno.talk.http.RetrofitServiceUtils;
import com.dorreno.talk.utils.AutoLoginConfig;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;
import org.litepal.LitePal;

/**
 * 启动页
 */

public class LaunchActivity extends BaseRxActivity {
    private boolean mIsInitFinished = false; // 是否检查版本完成
    /**
     * Only refreshUserInfo writes this, setting it to true when no user is logged in.
     */
    private boolean mIsUserInfoFinished = false; // 是否加载用户信息完成

    private ImageView mLaunchBackgroundIv;
    private ImageView mLoginBackgroundIv;
    private ImageView mNameIv;
    private ImageView mLaunchLogoIv;
    /**
     * Created lazily by registerNetWorkReceiver and set back to null once it has fired, so a null
     * value tells the receiver that init already ran.
     */
    private NetWorkStateReceiver netWorkStateReceiver;


    @Override
    protected int getLayoutId() {
        // The status-bar styling is applied here, when the base class asks for the layout id, and
        // not in initView.
        StatusBarUtil.setTransparentForImageView(this, null);
        UITools.setAndroidNativeLightStatusBar(this, true);
        return R.layout.activity_app_launch;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // A set FLAG_ACTIVITY_BROUGHT_TO_FRONT bit means an existing task was brought forward
        // rather than a fresh start, so this extra launch screen closes at once instead of running
        // init again.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        // When offline, data loading is deferred; the receiver registered below runs init() once
        // Wi-Fi or mobile data reports connected.
        if (!ActivityUtil.isNetworkAvailable()) {
            showToast(ResUtil.getString(R.string.common_net_error));

            // The views are found even when offline because init, run later from the receiver,
            // calls loadUI, which draws into these ImageViews.
            findView();
            registerNetWorkReceiver();
        } else {

            // Prefetching runs before anything else so the operator lookup is already under way
            // when goLoginActivity opens the authorization page.
            shanYanPrefetching();// 获取用户卡运营商信息
            findView();
            init();
            checkPermissions();


            // If NIMManager still holds login info from an earlier session, its account and token
            // are used to log in again without waiting for the init data.
            if (NIMManager.loginInfo() != null) {
                NIMManager.doLogin(NIMManager.loginInfo().getAccount(), NIMManager.loginInfo().getToken());

            }
        }


    }


    private void findView() {
        mLaunchBackgroundIv = findViewById(R.id.launch_background_iv);
        mLaunchLogoIv = findViewById(R.id.logo_iv);
        mNameIv = findViewById(R.id.name_iv);
        mLoginBackgroundIv = findViewById(R.id.login_background_iv);


    }


    private void init() {
        // The order matters: registration comes first, loadUI then needs the views from findView,
        // and getData's callback later calls loadUI again with fresh records.
        registerEvent();

        loadUI();

        getData();
    }


    private void registerEvent() {
        EventBus.getDefault().register(this);

    }

    private void loadUI() {
        // This reads the record saved on an earlier launch; on a first install the table is empty,
        // so the layout's default images stay until parseInitData saves a record and calls loadUI
        // again.
        AppInfoRecord record = LitePal.findFirst(AppInfoRecord.class);
        if (record != null) {
            ImageUtil.display(mLaunchBackgroundIv, record.getAppProductImage());
            ImageUtil.display(mLaunchLogoIv, record.getAppProductLogo());
            ImageUtil.display(mNameIv, record.getAppProductLogoFont());
            ImageUtil.display(mLoginBackgroundIv, record.getAppProductLoginBackgroundImage());

        }
    }

    private void getData() {
        // 获取初始化数据
        request(RetrofitServiceUtils.getHttpAppService().initAppData(APIContext.getInstance().getInitUrl(), HttpUtil.getInitMap()), new RestSubscriberListener<DataResp<InitInfo>>() {
            @Override
            public void onSuccess(DataResp<InitInfo> resp) {

                // The whole response, not just its data, is serialized so parseInitData can cache
                // it under the "INIT" key.
                String jsonString = new Gson().toJson(resp);
                parseInitData(resp.getData(), jsonString);


                InitInfo initInfo = resp.getData();
                if (initInfo != null) {

                    // An update status of 1 only shows a toast; no navigation follows on this
                    // path.
                    if (initInfo.getUpdateStatus() == 1) {
                        showToast("有更新");
                    } else {
                        if (initInfo.getInitConfig() != null) {
                            // The "has_read_user_guide" platform flag decides whether the guide
                            // web page opens before routing.
                            if (!PlatformConfig.getBoolean("has_read_user_guide")) {

                                // 未读过引导页时先打开引导链接
                                String guideLink = initInfo.getInitConfig().getGuideLink();
                                if (!guideLink.equals("")) {
                                    // The web page opens for a result under WEB_USER_GUIDE, so
                                    // routing resumes only when onActivityResult sees RESULT_OK
                                    // with that request code.
                                    ARouter.getInstance()
                                            .build("/web/trans_web_activity")
                                            .withString("mUrl", guideLink)
                                            .navigation(LaunchActivity.this, Const.PageTagValue.WEB_USER_GUIDE);

                                } else {
                                    gotoNext();
                                }

                            } else {
                                gotoNext();
                            }
                        }

                    }
                }

            }

            @Override
            public void onFail(int code) {
                super.onFail(code);
                // On failure the code is only logged, so the screen stays as it is and nothing
                // navigates.
                Logger.d(TAG, "" + code);
            }
        });
    }

    /**
     * 解析返回数据
     *
     * @param initInfo
     */
    private void parseInitData(InitInfo initInfo, String initInfoJson) {
        // These static SystemConfig fields are the shared copies that other screens read for the
        // protocol links, the system notification id and the report link.
        if (initInfo != null && initInfo.getInitConfig() != null) {
            SystemConfig.appUmsProtocol = initInfo.getInitConfig().getAppUmsProtocol();
            SystemConfig.appUmsPrivateProtocol = initInfo.getInitConfig().getAppUmsPrivateProtocol();
            SystemConfig.system_notify_imid = initInfo.getSystemNotifyId();
            SystemConfig.reportLink = initInfo.getInitConfig().getReport();
        }
        // The JSON is cached even when the data has no init config, because this check is separate
        // from the early return below.
        if (StringUtils.isNotEmpty(initInfoJson)) {
            CacheJsonRecord.setJsonString("INIT", initInfoJson);
        }

        // Without init config the stored agreement and app-info records are left untouched.
        if (initInfo == null || initInfo.getInitConfig() == null) return;
        Logger.d(TAG, "initInfo = " + initInfo.toString());
        // Both tables are cleared so each keeps a single row that reflects the latest server data.
        LitePal.deleteAll(AgreeRecord.class);
        LitePal.deleteAll(AppInfoRecord.class);
        AgreeRecord record = new AgreeRecord();
        record.setAppUmsProtocol(initInfo.getInitConfig().getAppUmsProtocol());
        record.setAppUmsPrivateProtocol(initInfo.getInitConfig().getAppUmsPrivateProtocol());
        record.save();
        AppInfoRecord infoRecord = LitePal.findFirst(AppInfoRecord.class);
        if (infoRecord == null) {
            infoRecord = new AppInfoRecord();
        }

        infoRecord.setAppProductLogo(initInfo.getInitConfig().getAppProductLogo());
        infoRecord.setPhoneLoginPageFont(initInfo.getInitConfig().getPhoneLoginPageFont());
        infoRecord.setPhoneLoginPageFontImage(initInfo.getInitConfig().getPhoneLoginPageFontImage());
        infoRecord.setAppProductImage(initInfo.getInitConfig().getAppProductImage());
        infoRecord.setAppProductLogoFont(initInfo.getInitConfig().getAppProductLogoFont());
        infoRecord.setAppProductLoginBackgroundImage(initInfo.getInitConfig().getAppProductLoginBackgroundImage());

        infoRecord.save();
        // The images are redrawn from the record just saved, so new branding shows up during this
        // same launch.
        loadUI();

    }


    private void checkPermissions() {
        // This only checks the coarse and fine location permissions and stores the result; it
        // never asks the user for them.
        SystemConfig.hasLocationPermission = PermissionXHelper.checkPermissions(this, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }


    /**
     * 注册广播
     */
    private void registerNetWorkReceiver() {

        // The receiver is reused if it already exists, so repeated calls do not create extra
        // receiver objects.
        if (netWorkStateReceiver == null) {
            netWorkStateReceiver = new NetWorkStateReceiver();
        }
        IntentFilter filter = new IntentFilter();
        // CONNECTIVITY_ACTION broadcasts on each connectivity change, and onReceive checks whether
        // a network is actually connected.
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(netWorkStateReceiver, filter);

    }

    /**
     * 取消注册广播
     */
    private void unRegisterNetWorkReceiver() {

        // Guarded by the field so onDestroy does nothing when no receiver was created or it was
        // already cleared after firing.
        if (netWorkStateReceiver != null)

            unregisterReceiver(netWorkStateReceiver);

    }

    /**
     * 跳转到下个页面
     */
    private void gotoNext() {
        // 判断是否已经登录,如果已经登录跳转到首页

        UserContext.loginUserInfo();
        // The check comes after the no-argument UserContext.loginUserInfo() call; a logged-in user
        // goes to the main route, and any other user goes to one-key login.
        if (UserContext.isLogined()) {
            ARouter.getInstance().build("/app/main_activity").navigation();
        } else {
            // 跳转登录
            goLoginActivity();
        }

    }


    private void visablePermissionRequestDialog() {
        // With READ_PHONE_STATE already granted, prefetching starts at once; otherwise the
        // permission is requested, a grant starts prefetching and a denial goes straight to
        // gotoNext.
        if (PermissionXHelper.checkPermissions(LaunchActivity.this, Manifest.permission.READ_PHONE_STATE)) {
            shanYanPrefetching();
        } else {
            PermissionXHelper.requestPermissions(LaunchActivity.this, new PermissionCallback() {
                @Override
                public void accept(Boolean result) {
                    if (result) {
                        shanYanPrefetching();
                    } else {
                        gotoNext();
                    }
                }
            }, Manifest.permission.READ_PHONE_STATE);
        }
    }


    @Override
    protected void handleStateMessage(Message msg) {

    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, and together with the empty onBackPressed this
        // keeps the user on this screen until routing happens.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 刷新用户信息
     */
    private void refreshUserInfo() {
        // Logged-in users are not handled here, so for them the flag keeps its current value.
        if (!UserContext.isLogined()) {
            mIsUserInfoFinished = true;
        }
    }


    /**
     * 第三方回调
     *
     * @param baseEventBusMessage 第三方消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void thirdEventMessage(BaseEventBusMessage baseEventBusMessage) {
        // The method gives EventBus a subscriber to find when registerEvent registers this
        // activity; the splash event currently does nothing.
        switch (baseEventBusMessage.eventType) {
            case splash:

                break;
            default:
                break;
        }

    }

    private void unRegisterEvent() {
        EventBus.getDefault().unregister(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Both unregistrations run on every destroy, whichever branch initView took.
        unRegisterEvent();
        unRegisterNetWorkReceiver();

    }

    /**
     * 闪验sdk预取号
     * 在拉起一键登录授权页面之前调用
     */

    private void shanYanPrefetching() {
        // The result is only logged; the login flow does not wait for this callback or check its
        // code.
        OneKeyLoginManager.getInstance().getPhoneInfo(new GetPhoneInfoListener() {
            @Override
            public void getPhoneInfoStatus(int code, String result) {

                Log.e("VVV", "预取号： code==" + code + "   result==" + result);
            }
        });
    }

    /**
     * 闪验sdk 拉起登录页面
     * code==1000 时授权页拉起成功；其他情况走其他方式登录
     */
    private void goLoginActivity() {
        //闪验sdk授权页逻辑处理开始
        OneKeyLoginManager.getInstance().setAuthThemeConfig(AutoLoginConfig.getConfig(getApplicationContext(), new ShanYanApi() {
            @Override
            public void otherLogin() {
                // 其他方式登录 点击事件

                ARouter.getInstance().build("/common/login_activity").navigation();
            }
        }), null);

        OneKeyLoginManager.getInstance().openLoginAuth(false, new OpenLoginAuthListener() {
            @Override
            public void getOpenLoginAuthStatus(int code, String result) {

                try {
                    // Any code other than 1000 means the authorization page did not open, so the
                    // regular login page opens instead.
                    if (code != 1000) {

                        ARouter.getInstance().build("/common/login_activity").navigation();
                    } else {

                        // When the page opens, the launch images are hidden and the login
                        // background behind the SDK page becomes visible and starts scrolling.
                        mLaunchLogoIv.setVisibility(View.GONE);
                        mLaunchBackgroundIv.setVisibility(View.GONE);

                        mNameIv.setVisibility(View.GONE);
                        mLoginBackgroundIv.setVisibility(View.VISIBLE);

                        animationTranslate();//背景动画


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new OneKeyLoginListener() {
            @Override
            public void getOneKeyLoginStatus(int code, String result) {

                try {

                    // On 1000 the SDK result is JSON whose "token" is exchanged with the server; a
                    // missing token throws JSONException, which is caught below and leaves the
                    // screen in place.
                    if (code == 1000) {

                        JSONObject loginResult = new JSONObject(result);
                        String token = loginResult.getString("token");
                        shanYanLogin(token);

                    } else {

                        // For a user who is still not logged in, gotoNext calls goLoginActivity
                        // again and reopens the authorization page.
                        gotoNext();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    //背景上滑动画
    private void animationTranslate() {
        // The height is the width times 7/2 in integer math; a 1080-pixel-wide screen gives 1080 *
        // 7 / 2 = 3780 pixels.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ScreenUtil.screenWidth, ScreenUtil.screenWidth * 7 / 2);
        mLoginBackgroundIv.setLayoutParams(layoutParams);


        // The image moves up by 0.4 of its own height, 1512 pixels in the 3780-pixel example, over
        // 30000 ms and then reverses, repeating without end.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -0.4f);
        translateAnimation.setInterpolator(new LinearInterpolator());
        translateAnimation.setDuration(30000);
        translateAnimation.setRepeatCount(Animation.INFINITE);
        translateAnimation.setFillAfter(true);
        translateAnimation.setStartOffset(0);
        translateAnimation.setRepeatMode(Animation.REVERSE);
        mLoginBackgroundIv.setAnimation(translateAnimation);
    }


    private void shanYanLogin(String token) {
        request(RetrofitServiceUtils.getHttpAppService().shanyanLogin(APIContext.getInstance().getShanyanLoginUrl(), HttpUtil.getShanYanLoginMap(token)), new RestSubscriberListener<DataResp<LoginInfo>>() {
            @Override
            public void onSuccess(DataResp<LoginInfo> resp) {

                // Code 4000 is checked before the success code, shows the phone-not-found toast
                // and ends the handling.
                if (resp.getCode() == 4000) {
                    showToast(R.string.phone_none_text);
                    return;
                }

                if (resp.getCode() == Const.GlobalData.SUCCESS_CODE) {
                    // 判断返回状态码，处理业务逻辑
                    LoginInfo loginInfo = resp.getData();
                    if (loginInfo == null) {
                        return;
                    }
                    // The user type is saved as a string under "sex" before routing, so the later
                    // screens can read it.
                    PlatformConfig.setValue("sex", loginInfo.getUserType() + "");

                    UserContext.loginUserInfo(loginInfo);
                    // The IM login runs before the status-code switch, so it happens even when the
                    // default branch only shows a toast.
                    NIMManager.doLogin(loginInfo.getImId(), loginInfo.getImToken());
                    switch (loginInfo.getStatusCode()) {
                        case 6002://登录成功
                            aRouterJump("/app/main_activity");
                            break;
                        case 6003://缺少性别
                            aRouterJump("/common/complete_sex_activity");
                            break;
                        case 6004://性别已定

                            // Only user type 1 maps to sex 1; any other value, such as 2, maps to
                            // 0, while the raw type is also passed on and kept in
                            // SystemConfig.userType.
                            int sex = loginInfo.getUserType() == 1 ? 1 : 0;
                            UserContext.setUserSex(sex, loginInfo.getUserType());

                            SystemConfig.userType = loginInfo.getUserType();

                            aRouterJump("/common/complete_user_info_activity");
                            break;
                        default:
                            showToast(R.string.common_third_login_tip);
                            break;
                    }
                } else {
                    // Codes that are neither 4000 nor the success code are only logged, so the
                    // user stays on this screen.
                    Logger.d(TAG, "login error: " + resp.getCode());
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A canceled guide page or any other request code leaves the user on the launch screen.
        if (resultCode == RESULT_OK && requestCode == Const.PageTagValue.WEB_USER_GUIDE) {
            gotoNext();
        }
    }


    /**
     * 网络监听广播
     */
    public class NetWorkStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The Wi-Fi and mobile states are queried separately, and the network counts as
            // available when either one is connected.
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobileNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            // 无移动网络的设备上对应的 NetworkInfo 为 null
            boolean connected = (wifiNetworkInfo != null && wifiNetworkInfo.isConnected())
                    || (mobileNetworkInfo != null && mobileNetworkInfo.isConnected());
            // Once is enough: init() registers with EventBus, which rejects a second register, and
            // a broadcast already on its way may still arrive after the unregister.
            if (connected && netWorkStateReceiver != null) {
                unRegisterNetWorkReceiver();
                netWorkStateReceiver = null;
                init();
            }
        }
    }
}
