/*
 * Data holder for the user type and status code returned after the profile is completed, the same
 * pair UserInfoRecord stores.
 */
package com.dorreno.lib_common.model.userInfo;

/**
 * 完善资料返回的状态
 */
public class CompleteInfo {
    private int userType;
    private int statusCode;

    public int getUserType() {
        return userType;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
