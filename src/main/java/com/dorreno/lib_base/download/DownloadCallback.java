/*
 * Receives DownloadTask events: the start, progress per chunk, success with the written file, or
 * failure.
 */
package com.dorreno.lib_base.download;

import java.io.File;

/**
 * 下载进度与结果，均在主线程回调
 */
public interface DownloadCallback {

    void checkUpdateStart();

    void downloadProgress(long completeSize, long totalSize);

    void downloadSuccess(long completeSize, long totalSize, File file);

    void checkUpdateFailure(Throwable e);
}
