/*
 * Serializable data holder for one post: author details, text, location, distance, counts and
 * statuses, plus its media files and the users who liked it. Every field has a getter. Only the
 * like count, comment count and like status have setters, so they are the values changed on a post
 * already shown; the rest stay as received.
 */
package com.dorreno.lib_common.model.dynamic;

import com.dorreno.lib_common.model.dynamic.vo.DynamicFileVo;
import com.dorreno.lib_common.model.dynamic.vo.DynamicLikeUserVo;
import java.io.Serializable;
import java.util.List;

/**
 * 动态
 */
public class DynamicInfo implements Serializable {
    private String id;
    private String userId;
    private String imId;
    private String face;
    private String nickname;
    private int sex;
    private int age;
    private int onlineStatus;
    private String pushTime;
    private String content;
    private String pushAddress;
    private double distance;
    /**
     * Counts are plain ints, changed in place through the setters below.
     */
    private int likeNum;
    private int commentNum;
    private int likeStatus;
    private int voiceVideoType;
    private int heartStatus;
    /**
     * Price is held as text, unlike the numeric fields.
     */
    private String price;
    /**
     * Both lists are returned as stored, not copied, so changes made through the getters reach
     * this post.
     */
    private List<DynamicFileVo> dynamicFiles;
    private List<DynamicLikeUserVo> dynamicLikeUms;

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getImId() {
        return imId;
    }

    public String getFace() {
        return face;
    }

    public String getNickname() {
        return nickname;
    }

    public int getSex() {
        return sex;
    }

    public int getAge() {
        return age;
    }

    public int getOnlineStatus() {
        return onlineStatus;
    }

    public String getPushTime() {
        return pushTime;
    }

    public String getContent() {
        return content;
    }

    public String getPushAddress() {
        return pushAddress;
    }

    public double getDistance() {
        return distance;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public int getLikeStatus() {
        return likeStatus;
    }

    public void setLikeStatus(int likeStatus) {
        this.likeStatus = likeStatus;
    }

    public int getVoiceVideoType() {
        return voiceVideoType;
    }

    public int getHeartStatus() {
        return heartStatus;
    }

    public String getPrice() {
        return price;
    }

    public List<DynamicFileVo> getDynamicFiles() {
        return dynamicFiles;
    }

    public List<DynamicLikeUserVo> getDynamicLikeUms() {
        return dynamicLikeUms;
    }
}
