// Stand-in for ShanYan's auth-page listener, written for this project (see OneKeyLoginManager).
package com.chuanglan.shanyan_sdk.listener;

public interface OpenLoginAuthListener {
    /** code 1000 = the one-key auth page is open; any other code = it could not be opened. */
    void getOpenLoginAuthStatus(int code, String result);
}
