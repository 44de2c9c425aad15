/*
 * Response wrapper that adds a list-typed data payload to the fields BaseResp carries.
 */
package com.dorreno.lib_base.base.resp;

import java.util.List;

/**
 * 数据为列表的响应：{code, msg, data: []}
 */
public class ListResp<T> extends BaseResp {
    public List<T> data;

    public List<T> getData() {
        return data;
    }
}
