/*
 * Read-only data holder for the login result. Its fields match those UserInfoRecord stores, except
 * nickName and sex, which it does not carry.
 */
package com.dorreno.lib_common.model.userInfo;

/**
 * 登录返回的用户信息
 */
public class LoginInfo {
    private String userId;
    private String mobile;
    private String token;
    /**
     * IM id and token, kept apart from the app token.
     */
    private String imId;
    private String imToken;
    private int expireTime;
    private int userType;
    private int statusCode;

    public String getUserId() {
        return userId;
    }

    public String getMobile() {
        return mobile;
    }

    public String getToken() {
        return token;
    }

    public String getImId() {
        return imId;
    }

    public String getImToken() {
        return imToken;
    }

    public int getExpireTime() {
        return expireTime;
    }

    public int getUserType() {
        return userType;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
