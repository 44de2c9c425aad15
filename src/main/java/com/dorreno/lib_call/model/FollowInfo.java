/*
 * Data holder for one row of a follow or fan list, read through getters.
 */
package com.dorreno.lib_call.model;

/**
 * 关注、粉丝列表中的一项；followMutual 1 为互相关注
 */
public class FollowInfo {
    /**
     * Both ends of the relation, as user ids.
     */
    private String fromUserId;
    private String toUserId;
    private String face;
    private String nickName;
    private int sex;
    private int age;
    private int online;
    private int followMutual;
    private String signature;

    public String getFromUserId() {
        return fromUserId;
    }

    public String getToUserId() {
        return toUserId;
    }

    public String getFace() {
        return face;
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

    public int getFollowMutual() {
        return followMutual;
    }

    /**
     * followMutual is the only field with a setter, so it is the one value that can change after
     * the object is built.
     */
    public void setFollowMutual(int followMutual) {
        this.followMutual = followMutual;
    }

    public String getSignature() {
        return signature;
    }
}
