/*
 * Runs a phone-number plus SMS-code login screen: initView wires the views, restores the saved
 * agreement flag and mobile, builds the clickable agreement text and fetches a dictionary label to
 * display. Text watchers toggle the selected state of the send and login buttons as input becomes
 * valid, and every click is gated first on network availability and then, for send and login, on
 * the agreement flag. Sending a code is throttled through CaptchaUtils under the key
 * "sms_login_time", with lastMobile recording which number the running countdown belongs to. A
 * successful login hands the returned IM credentials to NIMManager, stores the user in UserContext
 * and routes to a page chosen by the returned status code.
 */
package com.dorreno.lib_common.activity.login;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dorreno.lib_base.base.BaseRxActivity;
import com.dorreno.lib_base.base.resp.BaseResp;
import com.dorreno.lib_base.base.resp.DataResp;
import com.dorreno.lib_base.config.PlatformConfig;
import com.dorreno.lib_base.config.SystemConfig;
import com.dorreno.lib_base.core.BaseApp;
import com.dorreno.lib_base.core.Const;
import com.dorreno.lib_base.http.APIContext;
import com.dorreno.lib_base.http.HttpUtil;
import com.dorreno.lib_base.rx.RestSubscriberListener;
import com.dorreno.lib_base.utils.ActivityUtil;
import com.dorreno.lib_base.utils.Logger;
import com.dorreno.lib_base.utils.MmkvUtils;
import com.dorreno.lib_base.utils.ResUtil;
import com.dorreno.lib_base.utils.StringUtils;
import com.dorreno.lib_call.manager.NIMManager;
import com.dorreno.lib_common.R;
import com.dorreno.lib_common.common.UserContext;
import com.dorreno.lib_common.http.RetrofitServiceUtils;
import com.dorreno.lib_common.model.dictionary.DictionaryInfo;
import com.dorreno.lib_common.model.userInfo.LoginInfo;
import com.dorreno.lib_common.utils.CaptchaUtils;
import com.dorreno.lib_common.utils.TimeCount;

/**
 * The activity is its own click listener, so one onClick dispatches by view id for the four views
 * registered in findView.
 */
public class LoginActivity extends BaseRxActivity implements View.OnClickListener {

    /**
     * Mirrors the "splash_isagree" MMKV flag: it is loaded in loadUI and flipped only in
     * changeCheckedAgree, which writes it back, so the choice survives restarts.
     */
    public boolean isAgree = false;
    private TextView mRandomUserNumTx;
    private TextView mAgreementTv;
    private TextView mAgreementSwitch;
    private FrameLayout mAgreementSwitchFl;
    private TextView mLoginTv;
    private TextView mBackTv;
    private TextView mSendMsgCodeTv;
    private EditText mLoginInputPhoneNumberEt;
    private EditText mLoginInputMsgCodeEt;
    private String mMobile = "";
    /**
     * Number that the last successful SMS request went to. It lives only in memory, so a new
     * instance starts with it empty and, while an earlier countdown still runs, every number gets
     * the send-often toast.
     */
    private String lastMobile = "";
    private String mCode = "";
    /**
     * Countdown attached to the send button; it is cancelled before being replaced in resetTimer
     * and again in onDestroy.
     */
    private TimeCount mTimeCount;

    // 由 ARouter 注入（参数 "canBack"）
    public boolean canBack;
    /**
     * Time in ms of the last back press that showed the exit hint; starting at 0 means the first
     * press always shows the hint.
     */
    private long exitTime = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.lib_common_activity_login;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Injection has to happen before loadUI, which reads canBack to decide whether the back
        // button is shown.
        ARouter.getInstance().inject(this);
        // findView must run first because loadUI and editTextInputListener dereference the fields
        // it assigns.
        findView();
        loadUI();
        editTextInputListener();
    }

    private void loadUI() {
        isAgree = MmkvUtils.getBoolean("splash_isagree", false);
        mAgreementSwitch.setSelected(isAgree);
        mMobile = MmkvUtils.getString("LOGIN_MOBILE", "");
        // Only a value passing isPhoneNumber is restored. The watchers are attached after loadUI,
        // so this setText does not trigger them and the button and field state are set by hand
        // instead.
        if (StringUtils.isPhoneNumber(mMobile)) {
            mLoginInputPhoneNumberEt.setText(mMobile);
            mSendMsgCodeTv.setSelected(true);
            mLoginInputMsgCodeEt.setEnabled(true);
        }
        mBackTv.setVisibility(canBack ? View.VISIBLE : View.GONE);
        initAgreeText();
        // The request is asynchronous; the label arrives later in randomUserNumRequest's callback.
        randomUserNumRequest();
    }

    /**
     * Joins five pieces of text; the two bracketed titles each get a colour span and a
     * ClickableSpan that opens /web/web_activity with a protocol URL from SystemConfig and a
     * title.
     */
    private void initAgreeText() {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        SpannableString introText = new SpannableString("在你使用“汇缘”,请你认真阅读并了解");

        //用户协议
        SpannableStringBuilder userAgreementText = new SpannableStringBuilder("《用户协议》");
        // Both spans cover the whole title from 0 to its length; once appended to the outer
        // builder they keep these bounds, shifted by the length of the text before them.
        userAgreementText.setSpan(new ForegroundColorSpan(this.getResources()
                .getColor(R.color.color_ff3570)), 0, userAgreementText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        userAgreementText.setSpan(new ClickableSpan() {
            public void onClick(View view) {
                ARouter.getInstance()
                        .build("/web/web_activity")
                        .withString("mUrl", SystemConfig.appUmsProtocol)
                        .withString("title", "用户协议")
                        .navigation();
            }
        }, 0, userAgreementText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString andText = new SpannableString("和");
        //隐私协议
        SpannableStringBuilder privacyAgreementText = new SpannableStringBuilder("《隐私协议》");
        privacyAgreementText.setSpan(new ForegroundColorSpan(this.getResources()
                .getColor(R.color.color_ff3570)), 0, privacyAgreementText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        privacyAgreementText.setSpan(new ClickableSpan() {
            public void onClick(View view) {
                ARouter.getInstance()
                        .build("/web/web_activity")
                        .withString("mUrl", SystemConfig.appUmsPrivateProtocol)
                        .withString("title", "隐私协议")
                        .navigation();
            }
        }, 0, privacyAgreementText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString closingText = new SpannableString(",点击同意即表示你已阅读并同意全部条款");

        spannableStringBuilder.append(introText);
        spannableStringBuilder.append(userAgreementText);
        spannableStringBuilder.append(andText);
        spannableStringBuilder.append(privacyAgreementText);
        spannableStringBuilder.append(closingText);

        mAgreementTv.setMovementMethod(LinkMovementMethod.getInstance());//加这句就可点击
        mAgreementTv.setText(spannableStringBuilder);


    }

    private void findView() {
        mBackTv = findViewById(R.id.back_tv);
        mRandomUserNumTx = findViewById(R.id.random_user_num_tx);

        mSendMsgCodeTv = findViewById(R.id.send_msg_code_tv);
        mLoginTv = findViewById(R.id.login_tv);
        mAgreementSwitch = findViewById(R.id.agreement_switch);
        mAgreementSwitchFl = findViewById(R.id.agreement_switch_fl);
        mAgreementTv = findViewById(R.id.agreement_tv);

        mLoginInputMsgCodeEt = findViewById(R.id.login_input_msg_code_et);
        mLoginInputPhoneNumberEt = findViewById(R.id.login_input_phone_number_et);

        mBackTv.setOnClickListener(this);
        mSendMsgCodeTv.setOnClickListener(this);
        mLoginTv.setOnClickListener(this);
        mAgreementSwitchFl.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        // This check comes before the id dispatch, so while offline even the back button and the
        // agreement toggle only show the error toast.
        if (!ActivityUtil.isNetworkAvailable()) {
            showToast(ResUtil.getString(R.string.common_net_error));
            return;
        }
        int id = v.getId();
        if (id == R.id.back_tv) {
            finish();
        } else if (id == R.id.send_msg_code_tv) {
            //发送验证码
            if (!checkIsAgree()) {
                return;
            }
            mMobile = mLoginInputPhoneNumberEt.getText().toString().trim();
            if (StringUtils.isEmpty(mMobile)) {
                showToast(R.string.common_phone_empty_tip);
            } else {
                if (StringUtils.isPhoneNumber(mMobile)) {
                    // The valid number is saved under "last_login_mobile" here, a different key
                    // from "LOGIN_MOBILE", which loadUI reads and only a successful send writes.
                    MmkvUtils.putString("last_login_mobile", mMobile);
                    // A remaining time above 0 means a previous countdown is still running, so no
                    // new request is made in either branch.
                    if (CaptchaUtils.getSurplusTime("sms_login_time") > 0) {
                        if (mMobile.equals(lastMobile)) {
                            //短信间隔内，且是同个手机号码
                            canInputMsgCode();
                        } else {
                            //倒计时内但是不是同个手机号
                            showToast(R.string.common_sms_send_often);
                        }
                    } else {
                        // This is the only path in onClick that asks the server to send a code.
                        requestSmsCode(mMobile);
                    }
                } else {
                    showToast(R.string.common_phone_error_tip);
                }
            }
        } else if (id == R.id.login_tv) {
            //登录
            mMobile = mLoginInputPhoneNumberEt.getText().toString().trim();
            mCode = mLoginInputMsgCodeEt.getText().toString().trim();
            // The fields are read before the agreement check, so mMobile and mCode are updated
            // even when the check fails.
            if (!checkIsAgree()) {
                return;
            }
            if (StringUtils.isEmpty(mMobile)) {
                showToast(R.string.common_phone_empty_tip);
                return;
            }
            if (!StringUtils.isPhoneNumber(mMobile)) {
                showToast(R.string.common_phone_error_tip);
                return;
            }
            if (StringUtils.isEmpty(mCode)) {
                showToast(R.string.common_code_empty_tip);
                return;
            }
            // The dialog is hidden again in both onSuccess and onFail of loginByPhone.
            showDialog("");
            //登录接口
            loginByPhone(mMobile, mCode);
        } else if (id == R.id.agreement_switch_fl) {
            //切换协议按钮
            changeCheckedAgree();
        }
    }

    private void canInputMsgCode() {
        mLoginInputMsgCodeEt.setEnabled(true);
        ActivityUtil.showKeyboard(mLoginInputMsgCodeEt);
    }

    /**
     * Uses requestWithProgress rather than request; there is no onFail override, so failures get
     * only RestSubscriberListener's own handling.
     */
    private void requestSmsCode(String mobile) {
        requestWithProgress(
                RetrofitServiceUtils
                        .getCommonService()
                        .sendSmsCode(
                                APIContext.getInstance().getSendSmsCodeUrl(),
                                HttpUtil.getSmsMap(mobile)
                        ),
                new RestSubscriberListener<BaseResp>() {
                    @Override
                    public void onSuccess(BaseResp baseResp) {
                        showToast(R.string.common_sms_send_success);
                        MmkvUtils.putString("LOGIN_MOBILE", LoginActivity.this.mMobile);
                        lastMobile = mobile;
                        // The timer is reset before the code field is enabled, so the countdown
                        // starts on the send button as soon as the code is accepted.
                        resetTimer();
                        canInputMsgCode();
                    }
                }
        );
    }


    /**
     * 验证码登陆
     */
    private void loginByPhone(String mobile, String code) {
        request(
                RetrofitServiceUtils
                        .getCommonService()
                        .loginByPhone(
                                APIContext.getInstance().getLoginByPhoneUrl(),
                                HttpUtil.getLoginByPhoneMap(mobile, code)
                        ),
                new RestSubscriberListener<DataResp<LoginInfo>>() {
                    @Override
                    public void onSuccess(DataResp<LoginInfo> dataResp) {
                        hideDialog();
                        if (dataResp.getCode() == 4000) {// 后台返回此状态码，是验证码错误
                            mLoginInputMsgCodeEt.setText("");
                            showToast(R.string.common_phone_code_error_text);
                            return;
                        } else if (dataResp.getCode() != Const.GlobalData.SUCCESS_CODE) {
                            Logger.d(TAG, "login error: " + dataResp.getCode());
                            return;
                        }

                        LoginInfo loginInfo = dataResp.getData();
                        // Null data ends the flow silently, leaving the user on this screen.
                        if (loginInfo == null) { return; }
                        // The IM login is started before the user is stored in UserContext or any
                        // navigation happens.
                        NIMManager.doLogin(loginInfo.getImId(), loginInfo.getImToken());


                        UserContext.loginUserInfo(loginInfo);

                        // endingSex is 1 only when userType is 1; any other type, e.g. 2, maps to
                        // 0. It is used only in the 6004 branch.
                        int endingSex = loginInfo.getUserType() == 1 ? 1 : 0;


                        // The raw userType, not endingSex, is stored under "sex", so a type of 2
                        // stores "2".
                        PlatformConfig.setValue("sex", "" + loginInfo.getUserType());
                        SystemConfig.userType = loginInfo.getUserType();
                        // 根据接口反馈的6002、6003、6004状态码进行对应页面的跳转
                        switch (loginInfo.getStatusCode()) {
                            case 6002:// 资料已完成
                                aRouterJump("/app/main_activity");
                                break;
                            case 6003:// 完成性别筛选
                                aRouterJump("/common/complete_sex_activity");
                                break;
                            case 6004:// 完善个人资料
                                UserContext.setUserSex(endingSex, loginInfo.getUserType());
                                aRouterJump("/common/complete_user_info_activity");
                                break;
                            // Any status other than the three handled shows the tip and no
                            // navigation happens.
                            default:
                                showToast(R.string.common_third_login_tip);
                                break;
                        }
                    }

                    @Override
                    public void onFail(int statusCode) {
                        super.onFail(statusCode);
                        hideDialog();
                        Logger.d(TAG, "verifyCode error: " + statusCode);
                    }
                }
        );
    }


    /**
     * 随机用户序号
     */
    private void randomUserNumRequest() {
        // Looks up the dictionary entry "login_rand_sgin" and shows its dictLabel; a non-success
        // code or null data leaves the text view as laid out, and there is no onFail override.
        request(
                RetrofitServiceUtils
                        .getCommonService()
                        .queryDictionary(
                                APIContext.getInstance().getQueryDictionaryUrl(),
                                HttpUtil.getQueryDictionaryMap("login_rand_sgin")
                        ),
                new RestSubscriberListener<DataResp<DictionaryInfo>>() {
                    @Override
                    public void onSuccess(DataResp<DictionaryInfo> dataResp) {
                        if (dataResp.getCode() != Const.GlobalData.SUCCESS_CODE) {
                            return;
                        }
                        DictionaryInfo dictionaryInfo = dataResp.getData();
                        if (dictionaryInfo == null) { return; }
                        mRandomUserNumTx.setText(dictionaryInfo.getDictLabel());
                    }
                });
    }

    /**
     * 检查是否已同意协议，未同意时提示
     */
    public boolean checkIsAgree() {
        // Returns true without side effects when agreed; otherwise the tip toast is the only
        // feedback callers rely on before returning.
        if (isAgree) {
            return true;
        }
        showToast(R.string.common_login_agree_tip);
        return false;
    }

    private void editTextInputListener() {
        mLoginInputPhoneNumberEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //do nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the phone field's validity decides the send button. The login button is
                // selected only if the code field already holds at least 4 trimmed characters, and
                // both buttons are deselected whenever the number becomes invalid.
                if (StringUtils.isPhoneNumber(s.toString())) {
                    mSendMsgCodeTv.setSelected(true);
                    if (mLoginInputMsgCodeEt.getText().toString().trim().length() >= 4) {
                        //已经输入手机号和验证码
                        mLoginTv.setSelected(true);
                    }
                } else {
                    mSendMsgCodeTv.setSelected(false);
                    mLoginTv.setSelected(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                //do nothing
            }
        });
        mLoginInputMsgCodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The code length here is taken untrimmed. With a valid number and 4 or more
                // characters the keyboard is hidden and mCode updated, e.g. typing the fourth
                // digit of 1234 closes the keyboard.
                if (StringUtils.isPhoneNumber(mLoginInputPhoneNumberEt.getText().toString()) && s.toString().length() >= 4) {
                    ActivityUtil.hideKeyboard(LoginActivity.this);
                    mLoginTv.setSelected(true);
                    mCode = s.toString();
                } else {
                    mLoginTv.setSelected(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Clears the stored state for "sms_login_time" and sets its end time before a new countdown is
     * built from that key.
     */
    private void resetTimer() {
        CaptchaUtils.resetCaptchaCode("sms_login_time");
        CaptchaUtils.setCaptchaCodeEndTime("sms_login_time", 0);
        if (mTimeCount != null) {
            // Cancelling first keeps a single TimeCount driving the send button when a code is
            // requested again.
            mTimeCount.cancel();
        }
        // A new TimeCount is built for the send button and started at once, replacing the field's
        // previous reference.
        mTimeCount = CaptchaUtils.initTimeCount(mSendMsgCodeTv, "sms_login_time", ResUtil.getString(R.string.common_sms_send_again), 0, 0);
        mTimeCount.start();
    }

    /**
     * 切换选中的协议状态
     */
    private void changeCheckedAgree() {
        // Changing the flag, the checkbox view and the stored value together keeps all three in
        // step.
        isAgree = !isAgree;
        mAgreementSwitch.setSelected(isAgree);
        MmkvUtils.putBoolean("splash_isagree", isAgree);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the first press. A press at 5000 ms shows the hint; one at 6500
        // ms differs by 1500, so BaseApp.exitApp runs and the event still goes on to
        // super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//按返回键
            // 如果超过2秒则弹出提示，否则直接退出程序
            if (System.currentTimeMillis() - exitTime > 2000) {
                showToast("再按一次退出程序");
                exitTime = System.currentTimeMillis();
                return true;
            }
            BaseApp.exitApp();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Overridden only to satisfy the base class; this screen handles no state messages.
     */
    @Override
    protected void handleStateMessage(Message msg) {
        //do nothing
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops the countdown from updating the send button after the activity is
        // destroyed.
        if (mTimeCount != null) {
            mTimeCount.cancel();
        }
    }
}
