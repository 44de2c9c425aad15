// Stand-in for ShanYan's prefetch listener, written for this project (see OneKeyLoginManager).
package com.chuanglan.shanyan_sdk.listener;

public interface GetPhoneInfoListener {
    /** code 1000 = the SIM's number can be used for one-key login; result is a JSON message. */
    void getPhoneInfoStatus(int code, String result);
}
