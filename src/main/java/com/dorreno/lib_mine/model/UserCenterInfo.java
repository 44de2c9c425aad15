/*
 * Read-only values for the personal center screen; strings default to null and numbers to 0 until
 * filled.
 */
package com.dorreno.lib_mine.model;

/**
 * 用户个人中心数据（queryUmsCenterData）；vipStatus 1 为会员，链接为空时对应入口不可点
 */
public class UserCenterInfo {

    private String face;
    private String nickName;
    /**
     * The default 0 reads as not a member; only 1 marks membership.
     */
    private int vipStatus;
    private String signature;
    private int care;
    private int fans;
    private int dynamics;
    /**
     * umsInfoLink and vipLink may be null or empty, which under the note above leaves their
     * entries inactive.
     */
    private String umsInfoLink;
    private String paperwork;
    private String vipTip;
    private String vipLink;
    /**
     * The balance is kept as a double, with no rounding or currency handling here.
     */
    private double userBalance;
    private int chatCard;

    public String getFace() {
        return face;
    }

    public String getNickName() {
        return nickName;
    }

    public int getVipStatus() {
        return vipStatus;
    }

    public String getSignature() {
        return signature;
    }

    public int getCare() {
        return care;
    }

    public int getFans() {
        return fans;
    }

    public int getDynamics() {
        return dynamics;
    }

    public String getUmsInfoLink() {
        return umsInfoLink;
    }

    public String getPaperwork() {
        return paperwork;
    }

    public String getVipTip() {
        return vipTip;
    }

    public String getVipLink() {
        return vipLink;
    }

    public double getUserBalance() {
        return userBalance;
    }

    public int getChatCard() {
        return chatCard;
    }
}
