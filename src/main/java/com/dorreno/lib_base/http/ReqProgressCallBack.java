package com.dorreno.lib_base.http;

import com.dorreno.lib_base.rx.RestSubscriberListener;

/**
 * Adds progress reporting to RestSubscriberListener for HttpManager's progress interceptors.
 */
public abstract class ReqProgressCallBack<T> extends RestSubscriberListener<T> {
    /**
     * 处理进度
     *
     * @param progress
     * @param total
     * @param downOrUpload
     */
    public abstract void onProgress(long progress, long total, String downOrUpload);
}
