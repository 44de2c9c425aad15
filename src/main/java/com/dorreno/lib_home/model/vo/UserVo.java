/*
 * Read-only user list item, except for greetStatus, whose setter lets the list change that status
 * in place without reloading.
 */
package com.dorreno.lib_home.model.vo;

/**
 * 首页用户列表中的一项；greetStatus 0 为未打招呼
 */
public class UserVo {
    private String userId;
    private String imId;
    private String face;
    private String nickName;
    private int sex;
    private int age;
    /**
     * Defaults to 0, so an item with no value reads as not yet greeted.
     */
    private int greetStatus;
    private String signature;

    public String getUserId() {
        return userId;
    }

    public String getImId() {
        return imId;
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

    public int getGreetStatus() {
        return greetStatus;
    }

    public void setGreetStatus(int greetStatus) {
        this.greetStatus = greetStatus;
    }

    public String getSignature() {
        return signature;
    }
}
