/*
 * Common response fields (a numeric code, a message and a mobile number), with checks of the code
 * against the shared success constant and against -999.
 */
package com.dorreno.lib_base.base.resp;

import com.dorreno.lib_base.core.Const;

/**
 * 响应callback的基类
 */
public class BaseResp {
    public int code;

    public String mobile;//手机号

    public String msg;

    public int getCode() {
        return code;
    }

    public boolean isSuccess() {
        return code == Const.GlobalData.SUCCESS_CODE;
    }

    public boolean isUpgrade() {
        return code == -999;
    }

    public String getMobile() {
        return mobile;
    }
}
