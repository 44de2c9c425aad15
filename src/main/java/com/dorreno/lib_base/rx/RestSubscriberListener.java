/*
 * Listener base that turns BaseResp results into success or failure callbacks and toasts failure
 * messages. A failing response shows its msg, or the errorResId string when msg is empty, then
 * calls the three onFail overloads in order and HttpFailHelper with the code. A transport error
 * toasts the default string and calls the one- and two-argument onFail with code -1. Values that
 * are not BaseResp always count as success.
 */
package com.dorreno.lib_base.rx;

import android.text.TextUtils;

import com.dorreno.lib_base.R;
import com.dorreno.lib_base.base.resp.BaseResp;
import com.dorreno.lib_base.core.BaseApp;
import com.dorreno.lib_base.helper.HttpFailHelper;
import com.dorreno.lib_base.utils.ResUtil;
import com.dorreno.lib_base.utils.StringUtils;
import com.dorreno.lib_base.utils.ToastUtils;

public abstract class RestSubscriberListener<T> implements OnSubscriberListener<T> {

    /**
     * String resource toasted for transport errors and for failed responses with no msg; it
     * defaults to the server-error string.
     */
    private int errorResId;

    public RestSubscriberListener(){
        this(R.string.http_error_server);
    }

    public RestSubscriberListener(int errorResId){
        this.errorResId = errorResId;
    }

    @Override
    public void onNext(T t) {
        if (t instanceof BaseResp) {
            BaseResp resp = (BaseResp) t;
            if (resp.isSuccess()) {
                onSuccess(t);
            } else {
                if (TextUtils.isEmpty(resp.msg)){
                    onErrorMsg("");
                }else{
                    onErrorMsg(resp.msg);
                }
                onFail(resp.code);
                onFail(resp.code, resp.msg);
                onFail(resp.code, resp.msg, t);
                HttpFailHelper.onFail(resp.code);
            }
        }else{
            onSuccess(t);
        }
    }

    /**
     * 接口请求成功
     *
     * @param response
     */
    public abstract void onSuccess(T response);

    @Override
    public void onError() {
        ToastUtils.showToast(BaseApp.getInstance(), ResUtil.getString(errorResId));
        onFail(-1);
        onFail(-1, "");
    }

    public void onErrorMsg(String errorMsg) {
        if (StringUtils.isNotEmpty(errorMsg)) {
            ToastUtils.showToast(BaseApp.getInstance(), errorMsg);
        }else{
            ToastUtils.showToast(BaseApp.getInstance(), ResUtil.getString(errorResId));
        }
    }

    public void onFail(int code){

    }

    public void onFail(int code, String msg){

    }

    /**
     * Reached only for failed BaseResp responses; onError does not call this overload.
     */
    public void onFail(int code, String msg, T response){

    }

}
