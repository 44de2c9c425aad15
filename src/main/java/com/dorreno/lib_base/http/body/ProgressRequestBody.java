/*
 * Wraps an OkHttp RequestBody so that writing it reports upload progress. Content type and length
 * come unchanged from the wrapped body. writeTo puts a counting ForwardingSink around the sink it
 * is given, buffers it, and lets the wrapped body write its bytes through it. Each write adds to a
 * running byte count, turns it into a percentage of contentLength, and passes it to the callback.
 * Once the count equals the total, the body asks HttpManager to remove the interceptor that built
 * it.
 */
package com.dorreno.lib_base.http.body;

import com.dorreno.lib_base.http.HttpManager;
import com.dorreno.lib_base.http.ReqProgressCallBack;
import com.dorreno.lib_base.http.intercepor.HttpRequestInterceptor;
import com.dorreno.lib_base.utils.Logger;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * 重写调用人的RequestBody，通过BufferedSink 将requestBody写走
 */
public class ProgressRequestBody<T> extends RequestBody {
    /**
     * The wrapped body; every byte and every piece of metadata comes from it.
     */
    private RequestBody mRequestBody;
    private ReqProgressCallBack<T> mCallBack;

    //实际用的写数据的接口
    private BufferedSink mSink;
    /**
     * The interceptor that created this body, kept only so it can be handed to HttpManager for
     * removal once the upload completes.
     */
    private HttpRequestInterceptor mHttpRequestInterceptor;

    public ProgressRequestBody(RequestBody requestBody, ReqProgressCallBack<T> callBack, HttpRequestInterceptor<T>  httpRequestInterceptor) {
        this.mRequestBody = requestBody;
        this.mCallBack = callBack;
        this.mHttpRequestInterceptor = httpRequestInterceptor;

    }

    @Override
    public MediaType contentType() {
        return mRequestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return mRequestBody.contentLength();
    }

    /**
     * 重写调用实际的响应体的 writeTo
     * 增加了一个 sink
     *
     * @param sink
     */
    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // A new counting wrapper for each writeTo call, so a second call (a retry, or after an
        // interceptor has written the body) writes into its own sink and counts from 0 again.
        mSink = Okio.buffer(sink(sink));
        //写入
        mRequestBody.writeTo(mSink);
        // Flushing pushes bytes still held in the buffer through the counting sink, so the last
        // progress call, and the removal, happen before writeTo returns.
        mSink.flush();
    }

    /**
     * 写入，回调进度接口
     *
     * @param sink sink
     * @return Sink
     */
    private Sink sink(Sink sink) {
        return new ForwardingSink(sink) {
            //当前写入字节数
            long currentSize = 0L;
            //总字节长度，避免多次调用contentLength()方法
            long totalSize = 0L;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                // The total is read on the first write and then reused for every later write on
                // this sink.
                if (totalSize == 0) {
                    totalSize = contentLength();
                }
                //增加当前写入的字节数
                currentSize += byteCount;
                // The product is taken in long before dividing, so it keeps precision without
                // overflowing; e.g. total 2000 after two 512-byte writes gives 100*1024/2000 = 51.
                int percent = (int) (100 * currentSize / totalSize);

                boolean done = totalSize == currentSize;
                //回调
                if (mCallBack != null) {
                    // The percentage is passed as a bare number string, with no "%" sign.
                    mCallBack.onProgress(currentSize, totalSize, percent + "");
                }

                // True only when the written count exactly matches the reported total.
                if (done) {
                    //上传完毕，移除这个Interceptor
                    HttpManager.getInstance().removeHttpReqeustInterceptor(mHttpRequestInterceptor);
                }

                Logger.d("LoggingInterceptor", "正在上传中。。。。" + percent);
            }

        };
    }
}
