package com.dorreno.talk.model;

/**
 * 我的用户信息
 */
public class MyUserInfo {
}
