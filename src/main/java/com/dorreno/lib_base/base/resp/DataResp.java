/*
 * Response wrapper that adds a typed data payload to the fields BaseResp carries.
 */
package com.dorreno.lib_base.base.resp;

/**
 * 带数据的响应：{code, msg, data}
 */
public class DataResp<T> extends BaseResp {
    public T data;

    public T getData() {
        return data;
    }
}
