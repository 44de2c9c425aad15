// Stand-in for Aliyun face verification's result, written for this project (see ZIMFacade).
package com.aliyun.aliyunface.api;

public class ZIMResponse {
    /** 1000 would be a pass; the stand-in only ever answers ZIMFacade.CODE_NOT_SUPPORTED (1001). */
    public int code;
    public String reason;

    public ZIMResponse() {
    }

    public ZIMResponse(int code, String reason) {
        this.code = code;
        this.reason = reason;
    }

    @Override
    public String toString() {
        return "ZIMResponse{code=" + code + ", reason='" + reason + "'}";
    }
}
