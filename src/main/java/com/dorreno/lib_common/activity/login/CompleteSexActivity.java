/*
 * Lets a signing-up user pick a sex once, then submits it and routes on the server's answer. Taps
 * on the two images store the choice in mSex and restyle both options, and the finish button will
 * not submit while mSex is still -1. A successful reply saves the returned user type and status
 * locally, and then the status code picks the next screen. The back key needs two presses within
 * two seconds to exit the app.
 */
package com.dorreno.lib_common.activity.login;

import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorreno.lib_base.base.BaseRxActivity;
import com.dorreno.lib_base.base.resp.DataResp;
import com.dorreno.lib_base.config.PlatformConfig;
import com.dorreno.lib_base.config.SystemConfig;
import com.dorreno.lib_base.core.BaseApp;
import com.dorreno.lib_base.core.Const;
import com.dorreno.lib_base.http.APIContext;
import com.dorreno.lib_base.http.HttpUtil;
import com.dorreno.lib_base.rx.RestSubscriberListener;
import com.dorreno.lib_base.utils.Logger;
import com.dorreno.lib_base.utils.ResUtil;
import com.dorreno.lib_common.R;
import com.dorreno.lib_common.common.UserContext;
import com.dorreno.lib_common.http.RetrofitServiceUtils;
import com.dorreno.lib_common.model.userInfo.CompleteInfo;

public class CompleteSexActivity extends BaseRxActivity implements View.OnClickListener {
    ImageView mMaleIv;
    ImageView mFemaleIv;

    TextView mMaleTv;
    TextView mFemaleTv;

    TextView mTipTv;
    TextView mFinishTv;

    /**
     * 性别：0-女，1-男
     */
    private int mSex = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.lib_common_activity_complete_sex;
    }

    @Override
    protected void handleStateMessage(Message msg) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // bindView must run before setUI, because initTip writes into mTipTv, which bindView looks
        // up.
        bindView();
        setUI();
    }

    private void setUI() {
        initTip();
    }

    private void initTip() {
        String msg = "* 注：选择后无法更改，请根据真实情况选择";
        SpannableString spanString = new SpannableString(msg);
        // Colours characters 4 through 10 (the end index 11 is exclusive), which is the
        // seven-character phrase after the "* 注：" prefix; if the text changes, these indices must
        // move with it.
        spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_ff3570)), 4, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTipTv.setText(spanString);
    }

    private void bindView() {
        mMaleIv = findViewById(R.id.male_iv);
        mFemaleIv = findViewById(R.id.female_iv);

        mMaleTv = findViewById(R.id.male_tv);
        mFemaleTv = findViewById(R.id.female_tv);
        mFinishTv = findViewById(R.id.finish_tv);
        mTipTv = findViewById(R.id.choose_sex_tips_tv);
        mMaleIv.setOnClickListener(this);
        mFemaleIv.setOnClickListener(this);
        mFinishTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.male_iv) {
            chooseSex(1);
        } else if (id == R.id.female_iv) {
            chooseSex(0);
        } else if (id == R.id.finish_tv) {
            // -1 means neither image has been tapped yet, so only a choice of 0 or 1 reaches the
            // request.
            if (mSex == -1) {
                showToast(R.string.please_choose_your_sex);
                return;
            }
            //提交信息
            chooseSexRequest();
        }
    }

    private void chooseSexRequest() {
        // Sends mSex through HttpUtil.getCompleteSexMap to the complete-info URL; request() from
        // the base activity runs the call and delivers the reply to this listener.
        request(RetrofitServiceUtils.getCommonService().completeSex(APIContext.getInstance().getCompleteInfoUrl(), HttpUtil.getCompleteSexMap(mSex)),
                new RestSubscriberListener<DataResp<CompleteInfo>>() {
                    @Override
                    public void onSuccess(DataResp<CompleteInfo> response) {
                        // Code 4000 is checked before the generic success code and only shows a
                        // toast; any other non-success code is just logged.
                        if (response.getCode() == 4000) {
                            showToast(R.string.common_phone_error_tip);
                        } else if (response.getCode() == Const.GlobalData.SUCCESS_CODE) {
                            CompleteInfo info = response.getData();
                            if (info == null) return;
                            // The user type is kept both in PlatformConfig under "sex" as a string
                            // and in SystemConfig.userType.
                            PlatformConfig.setValue("sex", info.getUserType() + "");
                            SystemConfig.userType = info.getUserType();
                            // The next launch reads the saved status to decide where to go.
                            UserContext.getUserInfo().statusCode = info.getStatusCode();
                            UserContext.getUserInfo().save();
                            // Here 6002 opens the main screen, and 6004 stores the sex and then
                            // opens the profile screen; 6003 and every other code only show the
                            // third-login tip.
                            switch (info.getStatusCode()) {
                                case 6002:
                                    //已注册&完成信息,则跳转到app主页
                                    aRouterJump("/app/main_activity");
                                    break;
                                case 6003:
                                    showToast(R.string.common_third_login_tip);
                                    break;
                                case 6004:
                                    //已注册&未完成信息，则跳转到认证信息界面
                                    UserContext.setUserSex(mSex, info.getUserType());
                                    aRouterJump("/common/complete_user_info_activity");
                                    break;
                                default:
                                    showToast(R.string.common_third_login_tip);
                                    break;
                            }
                        } else {
                            Logger.d(TAG, "complete error: " + response.getCode());
                        }

                    }

                    @Override
                    public void onFail(int code) {
                        super.onFail(code);
                        hideDialog();
                    }
                }
        );
    }

    private void chooseSex(int sex) {
        // Once any choice exists, the finish button is marked selected and stays that way, because
        // a later tap can only switch between 0 and 1.
        mSex = sex;
        mFinishTv.setSelected(true);
        //设置图片
        mMaleIv.setImageDrawable(getResources().getDrawable(sex == 1 ? R.drawable.male_select : R.drawable.male_unselect));
        // The female image tests sex == 1 for its unselected state, while the female text tests
        // sex == 0; both agree because only 0 and 1 are ever passed in.
        mFemaleIv.setImageDrawable(getResources().getDrawable(sex == 1 ? R.drawable.female_unselect : R.drawable.female_select));
        //设置文字颜色
        mMaleTv.setTextColor(ResUtil.getColor(sex == 1 ? R.color.color_5374ff : R.color.color_999db9));
        mFemaleTv.setTextColor(ResUtil.getColor(sex == 0 ? R.color.color_ff3570 : R.color.color_999db9));
    }


    //监听物理按键
    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // The first press, or a press more than 2000 ms after the last recorded one, only
            // warns and consumes the key. For example, presses at t=10000 and t=11500 differ by
            // 1500, so the second calls BaseApp.exitApp() and then still falls through to super.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                showToast("再按一次退出程序");
                exitTime = System.currentTimeMillis();
                return true;
            }
            BaseApp.exitApp();
        }
        return super.onKeyDown(keyCode, event);
    }
}
