/*
 * Holds one user's profile-page data as plain fields read through getters. Only the card, greet
 * and black status have setters, so those three can change in place after a user action while the
 * rest keep the values they were filled with. The class implements Serializable, and so does
 * UserFaceVo, so a whole instance, face list included, can go through Java serialization, for
 * example as an Intent or Bundle extra.
 */
package com.dorreno.lib_common.model.userInfo;

import com.dorreno.lib_common.model.userInfo.vo.UserFaceVo;
import java.io.Serializable;
import java.util.List;

/**
 * 用户的主页资料
 */
public class OtherUserInfo implements Serializable {
    private String userId;
    private String imId;
    private String nickName;
    /**
     * The int fields default to 0 when never filled, so an unfilled sex, age or count reads as 0
     * rather than as missing.
     */
    private int sex;
    private int age;
    private int online;
    private String userCode;
    /**
     * Stored as a double; no unit conversion or rounding is applied here.
     */
    private double distance;
    private String signature;
    private int care;
    private int fans;
    private String voiceSignature;
    private int voiceSignatureSecond;
    private int cardStatus;
    private int greetStatus;
    /**
     * Media for the top of the profile. It is null when never filled, and each element's type
     * tells a video from a photo.
     */
    private List<UserFaceVo> umsIndexFaceList;
    private int blackStatus;
    private String birthday;
    private String addr;
    private String profession;
    /**
     * Height and weight are boxed Integer, unlike the int fields, so null can stand for a value
     * left empty; callers must check for null before unboxing.
     */
    private Integer height;
    private Integer weight;
    private String charmPosition;
    private String annualIncome;
    private String education;
    private String marriageStatus;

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

    public String getSignature() {
        return signature;
    }

    public int getCare() {
        return care;
    }

    public int getFans() {
        return fans;
    }

    public String getVoiceSignature() {
        return voiceSignature;
    }

    public int getVoiceSignatureSecond() {
        return voiceSignatureSecond;
    }

    public int getCardStatus() {
        return cardStatus;
    }

    /**
     * Lets the screen change the card status locally without reloading the profile.
     */
    public void setCardStatus(int cardStatus) {
        this.cardStatus = cardStatus;
    }

    public int getGreetStatus() {
        return greetStatus;
    }

    /**
     * Lets the greet status change in place after the user acts on it.
     */
    public void setGreetStatus(int greetStatus) {
        this.greetStatus = greetStatus;
    }

    public List<UserFaceVo> getUmsIndexFaceList() {
        return umsIndexFaceList;
    }

    public int getBlackStatus() {
        return blackStatus;
    }

    /**
     * Lets the black status change in place without a new request.
     */
    public void setBlackStatus(int blackStatus) {
        this.blackStatus = blackStatus;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getAddr() {
        return addr;
    }

    public String getProfession() {
        return profession;
    }

    public Integer getHeight() {
        return height;
    }

    public Integer getWeight() {
        return weight;
    }

    public String getCharmPosition() {
        return charmPosition;
    }

    public String getAnnualIncome() {
        return annualIncome;
    }

    public String getEducation() {
        return education;
    }

    public String getMarriageStatus() {
        return marriageStatus;
    }
}
