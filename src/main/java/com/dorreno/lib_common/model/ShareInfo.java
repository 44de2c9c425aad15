/*
 * Holds share content (message, title, url and image) plus eight boolean flags: the show* flags
 * and the IsCare and isBlack states. The full constructor copies each argument into the field of
 * the same name. The no-argument constructor leaves the strings null and the flags false.
 */
package com.dorreno.lib_common.model;

public class ShareInfo {
    public String message;
    public String title;
    public String url;
    public String image;

    public boolean showCustom;
    public boolean showDelete;
    public boolean showCare;
    /**
     * Capitalized, unlike isBlack; the constructor's lowercase isCare argument is stored here.
     */
    public boolean IsCare;
    public boolean showRemark;
    public boolean showReport;
    public boolean showBlack;
    public boolean isBlack;

    public ShareInfo(String message, String title, String url, String image, boolean showCustom, boolean showDelete, boolean showCare, boolean isCare, boolean showRemark, boolean showReport, boolean showBlack, boolean isBlack) {
        this.message = message;
        this.title = title;
        this.url = url;
        this.image = image;
        this.showCustom = showCustom;
        this.showDelete = showDelete;
        this.showCare = showCare;
        this.IsCare = isCare;
        this.showRemark = showRemark;
        this.showReport = showReport;
        this.showBlack = showBlack;
        this.isBlack = isBlack;
    }

    public ShareInfo() {
    }
}
