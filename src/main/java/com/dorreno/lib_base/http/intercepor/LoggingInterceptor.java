/*
 * Logs each request and its response with the time taken. A request body that is not multipart is
 * written into an in-memory buffer and logged as text in its declared charset, or UTF-8 if none is
 * declared. The request is then sent and the response logged with its URL, elapsed milliseconds,
 * headers and up to 1 MiB of body. The body is read through peekBody, which leaves the response
 * body readable for later code.
 */
package com.dorreno.lib_base.http.intercepor;

import com.dorreno.lib_base.utils.Logger;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

/**
 * 打印请求的网络请求日志拦截器
 */
public final class LoggingInterceptor implements Interceptor {

    private static final Charset UTF8 = Charset.forName("utf-8");
    private static final String TAG = "LoggingInterceptor";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        RequestBody requestBody = request.body();
        long startNs = System.nanoTime();
        //打印请求表头地址和请求头
        Logger.w(TAG, String.format("发送请求 url=%s, method=%s, headers=%s", request.url(), request.method(), request.headers().toString()));
        //打印请求内容
        if (requestBody != null && !(requestBody instanceof MultipartBody)) {
            Buffer buffer = new Buffer();
            // Writes the whole body into memory for logging; multipart bodies are skipped above,
            // so their parts are never copied here.
            requestBody.writeTo(buffer);
            //设置请求内容
            Charset charset = UTF8;
            MediaType contentType = requestBody.contentType();
            if (contentType != null) {
                //以该传入的字符集来编码请求内容
                charset = contentType.charset(charset);
            }
            if (charset != null) {
                Logger.w(TAG, "发送请求: length=" + requestBody.contentLength() + ", 请求内容:" + buffer.readString(charset));
            }
        }
        Response response = chain.proceed(request);
        long endNs = System.nanoTime();
        //打印响应内容
        ResponseBody responseBody = response.peekBody(1024 * 1024);
        // endNs - startNs is in nanoseconds; dividing by 1e6 gives milliseconds, e.g. 25,000,000
        // ns shows as 25.0ms.
        Logger.w(TAG, String.format(Locale.getDefault(), "接收响应: [%s] %n: %.1fms%n%s \nbody:%s",
                response.request().url(),
                (endNs - startNs) / 1e6d,
                response.headers(), responseBody.string()));
        return response;
    }
}
