/*
 * Holds startup configuration strings: agreement and privacy protocol links, product image, logo
 * and logo caption, login page text, image and background, guide link and report. Each field is
 * private, with a plain getter and setter and no validation, so an unset field reads as null.
 * toString prints only appUmsProtocol, appProductImage, appUmsPrivateProtocol and appProductLogo.
 * Logged instances therefore omit the login page, background, guide and report values.
 */
package com.dorreno.lib_common.model.initInfo;

public class InitConfig {
    /**
     * 用户协议链接
     */
    private String appUmsProtocol;
    private String appProductImage;
    /**
     * Private-protocol link kept beside appUmsProtocol; like it, a plain string with no format
     * check.
     */
    private String appUmsPrivateProtocol;
    /**
     * 节目logo
     */
    private String appProductLogo;
    /**
     * 节目logo的下方的文字
     */
    private String appProductLogoFont;
    /**
     * 手机号登录页面的填的文字
     */
    private String phoneLoginPageFont;
    /**
     * 手机号登录页面的图片
     */
    private String phoneLoginPageFontImage;
    /**
     * 移动端APP背景图片
     */
    private String appProductLoginBackgroundImage;
    private String guideLink;
    private String report;

    /**
     * The getter and setter pairs below follow no field order; each one only reads or replaces its
     * own field.
     */
    public String getPhoneLoginPageFont() {
        return phoneLoginPageFont;
    }

    public void setPhoneLoginPageFont(String phoneLoginPageFont) {
        this.phoneLoginPageFont = phoneLoginPageFont;
    }

    public String getPhoneLoginPageFontImage() {
        return phoneLoginPageFontImage;
    }

    public void setPhoneLoginPageFontImage(String phoneLoginPageFontImage) {
        this.phoneLoginPageFontImage = phoneLoginPageFontImage;
    }

    public String getReport() {
        return report;
    }

    public void setReport(String report) {
        this.report = report;
    }

    public String getGuideLink() {
        return guideLink;
    }

    public void setGuideLink(String guideLink) {
        this.guideLink = guideLink;
    }

    public String getAppProductLoginBackgroundImage() {
        return appProductLoginBackgroundImage;
    }

    public void setAppProductLoginBackgroundImage(String appProductLoginBackgroundImage) {
        this.appProductLoginBackgroundImage = appProductLoginBackgroundImage;
    }

    public String getAppProductLogoFont() {
        return appProductLogoFont;
    }

    public void setAppProductLogoFont(String appProductLogoFont) {
        this.appProductLogoFont = appProductLogoFont;
    }

    public String getAppUmsProtocol() {
        return appUmsProtocol;
    }

    public void setAppUmsProtocol(String appUmsProtocol) {
        this.appUmsProtocol = appUmsProtocol;
    }

    public String getAppProductImage() {
        return appProductImage;
    }

    public void setAppProductImage(String appProductImage) {
        this.appProductImage = appProductImage;
    }

    public String getAppUmsPrivateProtocol() {
        return appUmsPrivateProtocol;
    }

    public void setAppUmsPrivateProtocol(String appUmsPrivateProtocol) {
        this.appUmsPrivateProtocol = appUmsPrivateProtocol;
    }

    public String getAppProductLogo() {
        return appProductLogo;
    }

    public void setAppProductLogo(String appProductLogo) {
        this.appProductLogo = appProductLogo;
    }

    /**
     * Built by string concatenation, so a null field prints as the text null inside the quotes,
     * for example appProductLogo='null'.
     */
    @Override
    public String toString() {
        return "InitConfig{" +
                "appUmsProtocol='" + appUmsProtocol + '\'' +
                ", appProductImage='" + appProductImage + '\'' +
                ", appUmsPrivateProtocol='" + appUmsPrivateProtocol + '\'' +
                ", appProductLogo='" + appProductLogo + '\'' +
                '}';
    }
}
