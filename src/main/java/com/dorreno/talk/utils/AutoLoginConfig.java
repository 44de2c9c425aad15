/*
 * Builds the customised configuration for the one-tap login authorisation page. getConfig creates
 * plain Android views and reads the first stored AppInfoRecord from LitePal for the logo image,
 * slogan text and background image. It takes the two agreement URLs from SystemConfig. These feed
 * a ShanYanUIConfig.Builder that hides the SDK navigation bar and logo, adds the custom views, and
 * sets the number, login button and privacy clause layout. The only callback reaches the caller
 * through the ShanYanApi passed in, when the other-number text is tapped.
 */
package com.dorreno.talk.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;
import com.dorreno.lib_base.config.SystemConfig;
import com.dorreno.lib_base.utils.ImageUtil;
import com.dorreno.lib_base.utils.ResUtil;
import com.dorreno.lib_common.db.AppInfoRecord;
import com.dorreno.talk.R;
import com.dorreno.talk.api.ShanYanApi;

import org.litepal.LitePal;

public class AutoLoginConfig {


    /**
     * Each call makes new views and a new config, so the result reflects the AppInfoRecord and
     * SystemConfig values current at that moment. The context supplies resources and dp
     * conversion, and the api is dereferenced only when the other-number text is clicked.
     */
    public static ShanYanUIConfig getConfig(final Context context, final ShanYanApi api) {
        //一键登录授权页面背景图片
        Drawable bgDrawable = context.getResources().getDrawable(R.drawable.login_auth_no_bg);
        // Used as the login button's background, while bgDrawable fills the whole authorisation
        // page.
        Drawable bg = context.getResources().getDrawable(R.drawable.bg_shanyan_login);

        final TextView otherNumberText = new TextView(context);
        otherNumberText.setText("使用其他号码");
        otherNumberText.setTextColor(Color.parseColor("#999999"));
        otherNumberText.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        RelativeLayout.LayoutParams otherNumberParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A top margin of 458 dp, with CENTER_HORIZONTAL, keeps the link centred below the other
        // elements whatever its text width.
        otherNumberParam.setMargins(0, AbScreenUtils.dp2px(context,458), 0, 0);
        otherNumberParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        otherNumberText.setLayoutParams(otherNumberParam);

        final TextView phoneText = new TextView(context);
        phoneText.setText("本机号码");
        phoneText.setTextColor(Color.parseColor("#999999"));
        phoneText.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        RelativeLayout.LayoutParams phoneParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The label sits 300 dp from the top, just above the number field, which the builder
        // places at Y offset 320.
        phoneParam.setMargins(0, AbScreenUtils.dp2px(context,300), 0, 0);
        phoneParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        phoneText.setLayoutParams(phoneParam);


        //登录背景图控件
        ImageView loginBackground = new ImageView(context);
        loginBackground.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        loginBackground.setLayoutParams(layoutParams);
        // findFirst yields null when no record has been saved, so each use below falls back to an
        // empty string instead of dereferencing null.
        AppInfoRecord appInfo = LitePal.findFirst(AppInfoRecord.class);
        ImageUtil.display(loginBackground, appInfo != null ? appInfo.getAppProductLoginBackgroundImage() : "");


        // The logo image, 154 by 36 dp, standing in for the SDK logo that is hidden below.
        ImageView logo = new ImageView(context);
        // The size comes from ResUtil.dp2Px, while the top margin uses AbScreenUtils.dp2px. Both
        // convert dp values with the same context.
        RelativeLayout.LayoutParams logoParam = new RelativeLayout.LayoutParams
                (ResUtil.dp2Px(context, 154),ResUtil.dp2Px(context, 36));
        logoParam.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        logoParam.setMargins(0, AbScreenUtils.dp2px(context,100), 0, 0);
        logo.setLayoutParams(logoParam);
        ImageUtil.display(logo, appInfo!=null ? appInfo.getPhoneLoginPageFontImage() : "");

        // With no record, the slogan TextView is still created and added to the page, but its text
        // is empty.
        String sloganStr = appInfo!=null ? appInfo.getPhoneLoginPageFont() : "";

        TextView slogan = new TextView(context);
        slogan.setText(sloganStr);
        slogan.setTextColor(Color.parseColor("#FFFFFF"));
        slogan.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        RelativeLayout.LayoutParams sloganParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // At 145 dp the slogan sits just under the logo, which starts at 100 dp and is 36 dp tall,
        // so it ends at 136 dp.
        sloganParam.setMargins(0, AbScreenUtils.dp2px(context,145), 0, 0);
        sloganParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        slogan.setLayoutParams(sloganParam);

        // Both agreement URLs are read at build time and passed to setAppPrivacyOne and
        // setAppPrivacyTwo. The privacy checkbox is set to start unchecked.
        String appUmsProtocol = SystemConfig.appUmsProtocol;
        String appUmsPrivateProtocol = SystemConfig.appUmsPrivateProtocol;

        //配置授权页
        return new ShanYanUIConfig.Builder()
                .setAuthBGImgPath(bgDrawable)
                .setNavText("")
                .setNavReturnImgHidden(true)
                .setAuthNavHidden(true)
                .setAuthNavTransparent(true)
                .setLogoHidden(true)
                .addCustomView(logo, false, false, null)     //自定义logo控件
                .addCustomView(slogan, false, false, null)     //自定义标语控件
                .setNumFieldOffsetY(320)
                .setNumberSize(23)
                .setNumberColor(Color.parseColor("#FFFFFF"))
                .setNumberBold(true)
                .setSloganOffsetY(350)
                .setLogBtnOffsetY(379)
                .setLogBtnImgPath(bg)
                .setLogBtnText("使用本机号码登录")
                .setLogBtnTextSize(17)
                .setLogBtnHeight(55)
                .addCustomView(otherNumberText, false, false, new ShanYanCustomInterface() {
                    // The SDK passes its own context and view here. Both are ignored, and the tap
                    // is only forwarded to the caller's ShanYanApi.
                    @Override
                    public void onClick(Context context, View view) {
                        //跳转页面监听
                        api.otherLogin();
                    }
                })
                .addCustomView(phoneText, false, false, null)
                //隐私条款相关
                .setPrivacyState(false)      //设置隐私条款的check初始状态
                .setCheckBoxHidden(false)
                .setCheckBoxWH(13, 13)
                .setcheckBoxOffsetXY(0, 7)
                .setCheckBoxMargin(10, 10, 10, 10)
                .setPrivacyOffsetGravityLeft(true)  //隐私条款描述部分文本左侧对齐
                .setPrivacyOffsetBottomY(30)      //距离底部偏移量
                .setAppPrivacyColor(Color.parseColor("#CACACA"), Color.parseColor("#FD66A3"))
                .setAppPrivacyOne("用户协议", appUmsProtocol)      //协议名称和url
                .setAppPrivacyTwo("隐私政策", appUmsPrivateProtocol)
                .setPrivacyText("在你使用“汇缘交友”,请你认真阅读并了", "和", "和", "和", ",点击同意即表示你已阅读并同意全部条款")
                .build();
    }



}
