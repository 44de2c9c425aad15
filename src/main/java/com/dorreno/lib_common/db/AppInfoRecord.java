/*
 * LitePal-backed row storing six branding strings for the login page and for promoting the app,
 * each behind a plain getter and setter. Nothing here reads or writes the table. Callers use
 * LitePalSupport's save and LitePal queries, and every field stays null until set.
 */
package com.dorreno.lib_common.db;

import org.litepal.crud.LitePalSupport;

public class AppInfoRecord  extends LitePalSupport {
    /**
     * LitePal needs a public no-argument constructor to build objects from rows it reads.
     */
    public AppInfoRecord() {

    }


    //登陆页面底部字体
    private String phoneLoginPageFontImage;
    private String phoneLoginPageFont;
    //应用宣传文案字体
    private String appProductLogoFont;
    //    登陆背景图片
    private String appProductLoginBackgroundImage;
    //app 宣传图片
    private String appProductImage;
    //app logo 图片
    private String appProductLogo;

    public String getPhoneLoginPageFontImage() {
        return phoneLoginPageFontImage;
    }

    public void setPhoneLoginPageFontImage(String phoneLoginPageFontImage) {
        this.phoneLoginPageFontImage = phoneLoginPageFontImage;
    }

    public String getPhoneLoginPageFont() {
        return phoneLoginPageFont;
    }

    public void setPhoneLoginPageFont(String phoneLoginPageFont) {
        this.phoneLoginPageFont = phoneLoginPageFont;
    }

    public String getAppProductLogoFont() {
        return appProductLogoFont;
    }

    public void setAppProductLogoFont(String appProductLogoFont) {
        this.appProductLogoFont = appProductLogoFont;
    }

    public String getAppProductLoginBackgroundImage() {
        return appProductLoginBackgroundImage;
    }

    public void setAppProductLoginBackgroundImage(String appProductLoginBackgroundImage) {
        this.appProductLoginBackgroundImage = appProductLoginBackgroundImage;
    }

    public String getAppProductImage() {
        return appProductImage;
    }

    public void setAppProductImage(String appProductImage) {
        this.appProductImage = appProductImage;
    }

    public String getAppProductLogo() {
        return appProductLogo;
    }

    public void setAppProductLogo(String appProductLogo) {
        this.appProductLogo = appProductLogo;
    }
}
