/*
 * Callback the one-tap login page fires when the user chooses to log in with another number.
 */
package com.dorreno.talk.api;

/**
 * 一键登录页面选择其他号码登录时的回调
 */
public interface ShanYanApi {

    void otherLogin();
}
