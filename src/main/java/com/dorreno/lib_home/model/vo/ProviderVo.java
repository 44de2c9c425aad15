/*
 * Read-only list item; with no constructor or setters, any field that is never filled stays null
 * or 0.
 */
package com.dorreno.lib_home.model.vo;

/**
 * 首页主播列表中的一项；online 0 不显示状态、1 在线、其他为忙碌，talkStatus 1 语音、2 视频
 */
public class ProviderVo {
    private String userId;
    private String imId;
    private String face;
    /**
     * A missing online value reads as 0, which under the note above means no status is shown.
     */
    private int online;
    private int sex;
    /** 年龄按文字直接显示 */
    private String age;
    private int talkStatus;
    /** 附近列表中的距离，单位米 */
    private String distance;

    public String getUserId() {
        return userId;
    }

    public String getImId() {
        return imId;
    }

    public String getFace() {
        return face;
    }

    public int getOnline() {
        return online;
    }

    public int getSex() {
        return sex;
    }

    public String getAge() {
        return age;
    }

    public int getTalkStatus() {
        return talkStatus;
    }

    public String getDistance() {
        return distance;
    }
}
