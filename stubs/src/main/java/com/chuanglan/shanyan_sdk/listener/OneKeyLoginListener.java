// Stand-in for ShanYan's login-result listener, written for this project (see OneKeyLoginManager).
package com.chuanglan.shanyan_sdk.listener;

public interface OneKeyLoginListener {
    /** code 1000 with {"token":"..."} when the user confirmed; another code when cancelled or failed. */
    void getOneKeyLoginStatus(int code, String result);
}
