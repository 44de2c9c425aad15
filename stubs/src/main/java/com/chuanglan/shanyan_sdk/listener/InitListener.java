// Stand-in for ShanYan's init listener, written for this project (see OneKeyLoginManager).
package com.chuanglan.shanyan_sdk.listener;

public interface InitListener {
    /** code 1000 = initialised. */
    void getInitStatus(int code, String result);
}
