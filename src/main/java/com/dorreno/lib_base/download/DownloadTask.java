/*
 * Downloads one URL into one file. execute posts the start event and launches a thread that
 * streams the response body to disk in 8 KiB chunks, and every event is posted to the main looper.
 * A callback must be set before execute, because each event calls it directly.
 */
package com.dorreno.lib_base.download;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 把一个地址下载到指定文件，在后台线程执行
 */
public class DownloadTask {
    /**
     * One client shared by all tasks, so its connection pool and threads are reused.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final String mUrl;
    private final String mFilePath;
    private DownloadCallback mCallback;

    public DownloadTask(String url, String filePath) {
        mUrl = url;
        mFilePath = filePath;
    }

    public DownloadTask callback(DownloadCallback callback) {
        mCallback = callback;
        return this;
    }

    public void execute() {
        mMainHandler.post(() -> mCallback.checkUpdateStart());
        new Thread(this::download, "download").start();
    }

    private void download() {
        File file = new File(mFilePath);
        try (Response response = CLIENT.newCall(new Request.Builder().url(mUrl).build()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code());
            }
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            // contentLength is -1 when the length is unknown; total is then reported as the bytes
            // written so far, e.g. after 16384 bytes progress reads 16384 of 16384.
            long total = body.contentLength();
            long complete = 0;
            byte[] buffer = new byte[8192];
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    complete += n;
                    // Copied into an effectively final local because the lambda runs later on the
                    // main thread while complete keeps changing.
                    long done = complete;
                    mMainHandler.post(() -> mCallback.downloadProgress(done, total > 0 ? total : done));
                }
            }
            long size = complete;
            mMainHandler.post(() -> mCallback.downloadSuccess(size, total > 0 ? total : size, file));
        } catch (IOException e) {
            mMainHandler.post(() -> mCallback.checkUpdateFailure(e));
        }
    }
}
