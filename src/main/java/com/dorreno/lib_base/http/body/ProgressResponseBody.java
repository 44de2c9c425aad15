/*
 * Wraps a ResponseBody so that reading it reports download progress. source() builds one buffered
 * source over a counting ForwardingSource and hands out that same source on every call. Each read
 * adds the bytes received and computes a percentage from contentLength. It then calls the callback
 * with bytes read, the length and an "N%" string. At end of stream (-1) the body removes its
 * interceptor through HttpManager.
 */
package com.dorreno.lib_base.http.body;

import com.dorreno.lib_base.http.HttpManager;
import com.dorreno.lib_base.http.ReqProgressCallBack;
import com.dorreno.lib_base.http.intercepor.HttpResponseInterceptor;
import com.dorreno.lib_base.utils.Logger;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * 自定义的响应体
 */
public class ProgressResponseBody<T> extends ResponseBody {
    private ResponseBody mResponseBody;
    private ReqProgressCallBack<T> callBack;

    //实际返回的数据接口
    private BufferedSource mBufferedSource;
    /**
     * The interceptor that created this body; removed from HttpManager when the stream reports its
     * end.
     */
    private HttpResponseInterceptor mHttpResponseInterceptor;

    public ProgressResponseBody(ResponseBody responseBody, ReqProgressCallBack<T> callBack, HttpResponseInterceptor<T> httpResponseInterceptor) {
        this.mResponseBody = responseBody;
        this.callBack = callBack;
        this.mHttpResponseInterceptor = httpResponseInterceptor;
    }

    @Override
    public MediaType contentType() {
        return mResponseBody.contentType();
    }

    @Override
    public long contentLength() {
        return mResponseBody.contentLength();
    }

    /**
     * 重写调用实际的响应体的bufferSource
     * 增加一个 source
     *
     * @return BufferedSource
     */
    @Override
    public BufferedSource source() {
        // Built once and cached, so repeated source() calls share one buffer and one running byte
        // total.
        if (mBufferedSource == null) {
            mBufferedSource = Okio.buffer(source(mResponseBody.source()));
        }
        return mBufferedSource;
    }

    private Source source(Source source) {
        return new ForwardingSource(source) {
            //当前读取的字节数
            long totalBytesRead = 0L;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                //实际读取的字节数，传-1代表末尾了
                long readSize = super.read(sink, byteCount);
                // The -1 end marker adds nothing, so the total stays equal to the bytes actually
                // received.
                totalBytesRead += readSize != -1 ? readSize : 0;
                //计算已读取的百分比，需要乘100；长度为0或未知(-1)时，读到末尾才算100
                long contentLength = mResponseBody.contentLength();
                // E.g. length 4000 after 1000 bytes gives 1000*100/4000 = 25; with length 0 or -1
                // the value stays 0 until the end read, which reports 100.
                int progress = contentLength > 0 ? (int) (totalBytesRead * 100 / contentLength) : (readSize == -1 ? 100 : 0);
                //读到末尾(-1)时视为完成
                boolean done = readSize == -1;
                //回调
                if (callBack != null) {
                    // Argument order is bytes read, then total length (-1 when unknown), and the
                    // value ends in "%", e.g. "25%".
                    callBack.onProgress(totalBytesRead, contentLength, progress + "%");
                }

                // Only an end-of-stream read triggers removal, so a body that is never read to its
                // end keeps its interceptor registered.
                if (done) {
                    //移除这个Interceptor
                    HttpManager.getInstance().removeHttpResponseInterceptor(mHttpResponseInterceptor);
                }

                Logger.d("LoggingInterceptor", "正在下载中。。。。" + progress);
                // The delegate's count is returned unchanged, so the buffered source sees the same
                // data and the same end marker.
                return readSize;
            }
        };
    }
}
