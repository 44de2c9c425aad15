/*
 * Read-only holder of a nickname and a face string; no setter or constructor assigns them.
 */
package com.dorreno.talk.model;

/**
 * 我的用户信息
 */
public class MyUserInfo {
    private String nickName;
    private String face;

    public String getNickName() {
        return nickName;
    }

    public String getFace() {
        return face;
    }
}
