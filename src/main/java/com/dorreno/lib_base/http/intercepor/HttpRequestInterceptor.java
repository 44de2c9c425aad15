/*
 * Replaces each request's body with a ProgressRequestBody that reports upload progress to the
 * given callback and carries this interceptor, so the body can remove it from HttpManager once the
 * upload completes; method, URL and headers stay the same.
 */
package com.dorreno.lib_base.http.intercepor;

import com.dorreno.lib_base.http.ReqProgressCallBack;
import com.dorreno.lib_base.http.body.ProgressRequestBody;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 拦截请求增加进度监听
 */
public class HttpRequestInterceptor<T> implements Interceptor {


    private ReqProgressCallBack<T> callBack;

    public HttpRequestInterceptor(ReqProgressCallBack<T> callBack) {
        this.callBack = callBack;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        ProgressRequestBody<T> body = new ProgressRequestBody<>(request.body(), callBack, this);
        builder.method(request.method(), body);
        return chain.proceed(builder.build());
    }

}
