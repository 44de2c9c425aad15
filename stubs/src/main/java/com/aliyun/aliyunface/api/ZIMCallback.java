// Stand-in for Aliyun face verification's result callback, written for this project (see ZIMFacade).
package com.aliyun.aliyunface.api;

public interface ZIMCallback {
    /** Called once on the main thread with the verification result; the return value is ignored here. */
    boolean response(ZIMResponse response);
}
