/*
 * Runs file transfers and reports their outcome. downloadFile drives a DownloadTask, mirrors
 * progress into an optional DownloadDialog and a notification, and posts completion or failure
 * through MessageCenter keyed by the page id. On success it also marks the DownloadRecord finished
 * and, based on the file extension, triggers a media scan for images or installs an APK. The two
 * upload overloads send every path as a multipart "file" part through HttpCommonService and
 * RxHelper. download is a bare wrapper that forwards DownloadTask callbacks to an
 * OnDownloadListener.
 */
package com.dorreno.lib_common.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dorreno.lib_base.base.manager.MessageCenter;
import com.dorreno.lib_base.core.Const;
import com.dorreno.lib_base.download.DownloadCallback;
import com.dorreno.lib_base.download.DownloadTask;
import com.dorreno.lib_base.http.HttpManager;
import com.dorreno.lib_base.http.HttpUtil;
import com.dorreno.lib_base.http.ReqProgressCallBack;
import com.dorreno.lib_base.rx.RxHelper;
import com.dorreno.lib_base.utils.BeanUtils;
import com.dorreno.lib_base.utils.FileUtils;
import com.dorreno.lib_base.utils.Logger;
import com.dorreno.lib_common.db.DownloadRecord;
import com.dorreno.lib_common.helper.DownloadNotifyHelper;
import com.dorreno.lib_common.http.service.HttpCommonService;
import com.dorreno.lib_common.model.download.ProgressInfo;
import com.dorreno.lib_common.widget.dialog.DownloadDialog;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

public class DownloadUploadUtils {

    private static final String TAG = "DownloadUtils";

    /**
     * 文件下载
     * @param pageId  当前页面id
     */
    public static void downloadFile(final Context context, final String downloadUrl, final String dirPath,
                                    final Dialog dialog, final int pageId) {
        // The notification is shown only when the dialog is a DownloadDialog, but both dismissal
        // paths cancel it whenever any dialog is passed.
        final DownloadNotifyHelper downloadNotification = new DownloadNotifyHelper(context);
        if (dialog != null && dialog instanceof DownloadDialog){
            downloadNotification.showDownloadNotification();
        }
        DownloadTask downloadTask = new DownloadTask(downloadUrl, dirPath);
        downloadTask.callback(new DownloadCallback() {
            // Lives in the anonymous callback, so it tracks progress for this one download only.
            int lastProgress = 0;

            @Override
            public void downloadProgress(long completeSize, long totalSize) {
                // Percent is truncated; for example, 512 of 2048 bytes gives 25. The UI updates
                // only when the percent rises, so repeated callbacks at 25 do not redraw.
                int progress = (int) (completeSize / (double) totalSize*100);
                if (progress > lastProgress) {
                    lastProgress = progress;

                    if (dialog != null && dialog instanceof DownloadDialog){
                        ((DownloadDialog) dialog).setProgress(progress);
                        downloadNotification.setProgress(progress);
                    }
                }

                ProgressInfo progressInfo = new ProgressInfo();
                progressInfo.pageId = pageId;
                progressInfo.filePath = dirPath;
                progressInfo.status = 200;
                progressInfo.completeSize = completeSize;
                progressInfo.totalSize = totalSize;
            }

            @Override
            public void downloadSuccess(long completeSize, long totalSize, File file) {
                // The dialog is dismissed before the completion message is sent, and the
                // notification is cleared along with it.
                if (dialog != null){
                    dialog.dismiss();
                    downloadNotification.cancelNotify();
                }
                ProgressInfo progressInfo = new ProgressInfo();
                progressInfo.pageId = pageId;
                progressInfo.filePath = dirPath;
                progressInfo.status = 200;
                progressInfo.completeSize = completeSize;
                progressInfo.totalSize = totalSize;

                // The completion payload carries the page id, the target path and status 200, so
                // the listener can match it to the page that asked.
                MessageCenter.getInstance().sendMessage(Const.APIMessageCode.H5_DOWNLOAD_FILE_END, progressInfo); //下载完成

                //下载完成，更新下载记录状态
                DownloadRecord downloadRecord = DownloadRecord.getDownload(downloadUrl);
                if (downloadRecord != null){
                    // Status 2 marks the record as finished. Downloads with no record for this URL
                    // are skipped.
                    downloadRecord.status = 2;
                    downloadRecord.save();
                }
                //下载成功后判断文件类型：图片通知媒体库扫描，apk则安装
                try {
                    // dirPath is treated as the full file path, so its extension decides the
                    // follow-up. Images are broadcast to the media scanner; an "apk" file (any
                    // case) is installed only if the lib_base ActivityUtil can parse it. Errors
                    // here are logged and do not undo the success message.
                    String ext = FileUtils.getFileExtends(dirPath);
                    if (FileUtils.extendIsImage(ext)){
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        Uri uri = Uri.fromFile(new File(dirPath));
                        intent.setData(uri);
                        context.sendBroadcast(intent);
                    }else if ("apk".equalsIgnoreCase(ext)){
                        boolean uninatllApkInfo = com.dorreno.lib_base.utils.ActivityUtil.getUninatllApkInfo(context, dirPath);
                        if (uninatllApkInfo){
                            com.dorreno.lib_base.utils.ActivityUtil.installApk(context, dirPath);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    Logger.e(TAG, e.getMessage());
                }
            }

            @Override
            public void checkUpdateFailure(Throwable e) {
                if (dialog != null){
                    dialog.dismiss();
                    downloadNotification.cancelNotify();
                }
                // On failure only the page id is sent, with no error detail.
                MessageCenter.getInstance().sendMessage(Const.APIMessageCode.COMMON_ERROR, pageId); //下载失败
            }

            @Override
            public void checkUpdateStart() {

            }
        }).execute();
    }


    /**
     * @param fileList 图片集合
     */
    public static void upload(Context context, String url, Map<String, Object> params, List<String> fileList, ReqProgressCallBack callBack){
        // The callback is passed to the service factory as well as to the request, so it can
        // receive upload progress.
        HttpCommonService service = HttpManager.getInstance().createReqeustService(HttpCommonService.class, callBack);

        // A null or empty list sends nothing, and the callback is never invoked.
        if (BeanUtils.isNotEmpty(fileList)){
            List<MultipartBody.Part> parts = new ArrayList<>();
            for (int i = 0; i < fileList.size(); i++) {
                parts.add(HttpUtil.getFilePart("file", fileList.get(i)));
            }
            Observable request = service.upload(url, HttpUtil.convert(params), parts);
            // The context must implement LifecycleProvider, because the request is bound to its
            // lifecycle; any other context throws ClassCastException.
            RxHelper helper = new RxHelper((LifecycleProvider) context, context);
            helper.request(request, callBack);
        }
    }


    /**
     * @param fileList 图片集合
     */
    public static void upload(Context context, String url, List<String> fileList, ReqProgressCallBack callBack){
        // The same flow as the overload above, but without extra form fields.
        HttpCommonService service = HttpManager.getInstance().createReqeustService(HttpCommonService.class, callBack);
        if (BeanUtils.isNotEmpty(fileList)){
            List<MultipartBody.Part> parts = new ArrayList<>();
            for (int i = 0; i < fileList.size(); i++) {
                parts.add(HttpUtil.getFilePart("file", fileList.get(i)));
            }
            Observable request = service.upload(url, parts);
            RxHelper helper = new RxHelper((LifecycleProvider) context, context);
            helper.request(request, callBack);
        }
    }


    //文件下载
    public static void download(String url, String dirPath, final OnDownloadListener onDownloadListener){

        // Unlike downloadFile, this shows no UI and posts no messages. A null listener turns every
        // callback into a no-op.
        DownloadTask downloadTask = new DownloadTask(url, dirPath);
        downloadTask.callback(new DownloadCallback() {

            @Override
            public void downloadProgress(long completeSize, long totalSize) {
                if (onDownloadListener != null) {
                    onDownloadListener.onProgress(completeSize, totalSize);
                }
            }

            @Override
            public void downloadSuccess(long completeSize, long totalSize, File file) {
                if (onDownloadListener != null){
                    onDownloadListener.onSuccess(completeSize, totalSize, file);
                }
            }

            @Override
            public void checkUpdateFailure(Throwable e) {
                if (onDownloadListener != null){
                    onDownloadListener.onFailure(e);
                }
            }

            @Override
            public void checkUpdateStart() {

            }
        }).execute();
    }


    /**
     * Receives raw byte counts from download; it computes no percentage.
     */
    public interface OnDownloadListener {
        void onSuccess(long completeSize, long totalSize, File file);

        void onFailure(Throwable e);

        void onProgress(long completeSize, long totalSize);
    }

}
