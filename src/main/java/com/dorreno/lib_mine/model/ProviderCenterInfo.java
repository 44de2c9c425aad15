/*
 * Carries the provider profile and wallet data that the provider headers display.
 * MineProviderCenterHeader reads the balance, reward status and links. UserInfoHeader reads the
 * avatar, name, VIP status, signature and counts. ProviderChatSettingHeader and ProviderDNDHeader
 * receive it but do not read any of its fields.
 */
package com.dorreno.lib_mine.model;

public class ProviderCenterInfo {

    private String userId;
    private String nickname;
    private String face;
    private String signature;
    private int fans;
    /**
     * Shown as the follow count by UserInfoHeader.setProviderCenterInfo.
     */
    private int focus;
    private int dynamics;
    private double userBalance;
    /**
     * MineProviderCenterHeader turns this into text by string concatenation, so a whole amount
     * such as 5 prints as "5.0" and 3.5 prints as "3.5".
     */
    private double peachBalance;
    /**
     * Only the value 1 makes MineProviderCenterHeader show its receive label; any other value,
     * including 0, hides it.
     */
    private int rewardStatus;
    private int goddessStatus;
    private String failedReason;
    private int realNameStatus;
    /**
     * UserInfoHeader treats 1 as active membership and picks the highlighted badge background;
     * every other value gets the plain background.
     */
    private int vipStatus;
    private String vipEndTime;
    private int chatCard;

    /**
     * The headers test each of these three links with StringUtil.isEmpty. When a link is empty,
     * they set no new click handler that opens it in the web activity.
     */
    private String rewardLink;
    private String peachLink;
    private String umsInfoLink;

    public String getPeachLink() {
        return peachLink;
    }

    public void setPeachLink(String peachLink) {
        this.peachLink = peachLink;
    }

    public String getRewardLink() {
        return rewardLink;
    }

    public void setRewardLink(String rewardLink) {
        this.rewardLink = rewardLink;
    }

    public String getUmsInfoLink() {
        return umsInfoLink;
    }

    public void setUmsInfoLink(String umsInfoLink) {
        this.umsInfoLink = umsInfoLink;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public int getFans() {
        return fans;
    }

    public void setFans(int fans) {
        this.fans = fans;
    }

    public int getFocus() {
        return focus;
    }

    public void setFocus(int focus) {
        this.focus = focus;
    }

    public int getDynamics() {
        return dynamics;
    }

    public void setDynamics(int dynamics) {
        this.dynamics = dynamics;
    }

    public double getUserBalance() {
        return userBalance;
    }

    public void setUserBalance(double userBalance) {
        this.userBalance = userBalance;
    }

    public double getPeachBalance() {
        return peachBalance;
    }

    public void setPeachBalance(double peachBalance) {
        this.peachBalance = peachBalance;
    }

    public int getRewardStatus() {
        return rewardStatus;
    }

    public void setRewardStatus(int rewardStatus) {
        this.rewardStatus = rewardStatus;
    }

    public int getGoddessStatus() {
        return goddessStatus;
    }

    public void setGoddessStatus(int goddessStatus) {
        this.goddessStatus = goddessStatus;
    }

    public String getFailedReason() {
        return failedReason;
    }

    public void setFailedReason(String failedReason) {
        this.failedReason = failedReason;
    }

    public int getRealNameStatus() {
        return realNameStatus;
    }

    public void setRealNameStatus(int realNameStatus) {
        this.realNameStatus = realNameStatus;
    }

    public int getVipStatus() {
        return vipStatus;
    }

    public void setVipStatus(int vipStatus) {
        this.vipStatus = vipStatus;
    }

    public String getVipEndTime() {
        return vipEndTime;
    }

    public void setVipEndTime(String vipEndTime) {
        this.vipEndTime = vipEndTime;
    }

    public int getChatCard() {
        return chatCard;
    }

    public void setChatCard(int chatCard) {
        this.chatCard = chatCard;
    }
}
