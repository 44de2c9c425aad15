/*
 * Lets the rest of the chain run, then returns a copy of the response whose body is a
 * ProgressResponseBody, so reading it reports download progress to the callback and removes this
 * interceptor from HttpManager at end of stream.
 */
package com.dorreno.lib_base.http.intercepor;

import com.dorreno.lib_base.http.ReqProgressCallBack;
import com.dorreno.lib_base.http.body.ProgressResponseBody;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * http响应拦截器
 */
public class HttpResponseInterceptor<T> implements Interceptor {

    private ReqProgressCallBack<T> callBack;

    public HttpResponseInterceptor(ReqProgressCallBack<T> callBack) {
        this.callBack = callBack;
    }


    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // The body is wrapped only after proceed returns, so status and headers are untouched and
        // progress covers body reads alone.
        Response response = chain.proceed(request);
        //这里把body体替换成自定义的
        ProgressResponseBody<T> body = new ProgressResponseBody<>(response.body(), callBack, this);
        Response.Builder builder = response.newBuilder();
        //替换body
        builder.body(body);
        return builder.build();
    }
}
