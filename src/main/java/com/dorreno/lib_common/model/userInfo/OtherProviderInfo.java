/*
 * Serializable data holder for a provider's profile page: identity, online status and distance,
 * counts, talk and audio details, a photo list, and optional personal details. Values are read
 * through getters. Only follow status, heart and block status have setters, so they are the values
 * updated on a profile already in use.
 */
package com.dorreno.lib_common.model.userInfo;

import com.dorreno.lib_common.model.userInfo.vo.UserFaceVo;
import java.io.Serializable;
import java.util.List;

/**
 * 服务者的主页资料
 */
public class OtherProviderInfo implements Serializable {
    private String userId;
    private String imId;
    private String nickName;
    private int sex;
    private int age;
    private int online;
    private String userCode;
    private double distance;
    private String sign;
    private int focus;
    private int fans;
    private int status;
    private int talkStatus;
    private String audioSign;
    private int audioDuration;
    private int talkCard;
    private int followStatus;
    private int heart;
    /**
     * The photo list is returned as stored, without copying.
     */
    private List<UserFaceVo> providerIndexFaceList;
    private int blackStatus;
    private String birthday;
    private String addr;
    private String vocation;
    /**
     * Boxed Integer, so a missing height or weight stays null instead of becoming 0; unboxing a
     * null into int throws.
     */
    private Integer height;
    private Integer weight;
    private String charmPart;
    private String annualIncome;
    private String education;
    private String emotionalState;

    public String getUserId() {
        return userId;
    }

    public String getImId() {
        return imId;
    }

    public String getNickName() {
        return nickName;
    }

    public int getSex() {
        return sex;
    }

    public int getAge() {
        return age;
    }

    public int getOnline() {
        return online;
    }

    public String getUserCode() {
        return userCode;
    }

    public double getDistance() {
        return distance;
    }

    public String getSign() {
        return sign;
    }

    public int getFocus() {
        return focus;
    }

    public int getFans() {
        return fans;
    }

    public int getStatus() {
        return status;
    }

    public int getTalkStatus() {
        return talkStatus;
    }

    public String getAudioSign() {
        return audioSign;
    }

    public int getAudioDuration() {
        return audioDuration;
    }

    public int getTalkCard() {
        return talkCard;
    }

    public int getFollowStatus() {
        return followStatus;
    }

    /**
     * Lets the follow state on this object be updated.
     */
    public void setFollowStatus(int followStatus) {
        this.followStatus = followStatus;
    }

    public int getHeart() {
        return heart;
    }

    public void setHeart(int heart) {
        this.heart = heart;
    }

    public List<UserFaceVo> getProviderIndexFaceList() {
        return providerIndexFaceList;
    }

    public int getBlackStatus() {
        return blackStatus;
    }

    public void setBlackStatus(int blackStatus) {
        this.blackStatus = blackStatus;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getAddr() {
        return addr;
    }

    public String getVocation() {
        return vocation;
    }

    public Integer getHeight() {
        return height;
    }

    public Integer getWeight() {
        return weight;
    }

    public String getCharmPart() {
        return charmPart;
    }

    public String getAnnualIncome() {
        return annualIncome;
    }

    public String getEducation() {
        return education;
    }

    public String getEmotionalState() {
        return emotionalState;
    }
}
