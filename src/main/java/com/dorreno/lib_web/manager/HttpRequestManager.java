/*
 * Runs the network work that web pages ask for and reports every result back through MessageCenter
 * instead of returning it. request turns a key/value map into a GET or POST through WebService and
 * sends the body, or an error string, as a ResponseResult tagged with pageId and hostId. The
 * upload methods hand file paths to DownloadUploadUtils.upload, send progress updates, close the
 * optional dialog, and send a completion message whose code tells single, multiple, face, video
 * and record uploads apart. All upload failures share one error code that carries only the pageId.
 */
package com.dorreno.lib_web.manager;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;

import androidx.collection.ArrayMap;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.dorreno.lib_base.base.manager.MessageCenter;
import com.dorreno.lib_base.base.resp.ListResp;
import com.dorreno.lib_base.http.HttpManager;
import com.dorreno.lib_base.http.ReqProgressCallBack;
import com.dorreno.lib_base.rx.RestSubscriberListener;
import com.dorreno.lib_base.rx.RxHelper;
import com.dorreno.lib_base.utils.BeanUtils;
import com.dorreno.lib_base.utils.GsonUtil;
import com.dorreno.lib_base.utils.Logger;
import com.dorreno.lib_base.utils.ResUtil;
import com.dorreno.lib_base.utils.StringUtils;
import com.dorreno.lib_common.model.UploadFilesResultInfo;
import com.dorreno.lib_common.model.download.ProgressInfo;
import com.dorreno.lib_common.utils.DownloadUploadUtils;
import com.dorreno.lib_web.R;
import com.dorreno.lib_web.common.DataConstants;
import com.dorreno.lib_web.http.resp.ResponseResult;
import com.dorreno.lib_web.http.service.WebService;
import com.dorreno.lib_web.utils.H5Utils;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.Observable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

public class HttpRequestManager {
    /**
     * Reads the keys "url", "method" and "params" from map. The answer arrives later as an
     * H5_REQUEST_END message, and pageId and hostId ride along only so the receiver can route it.
     */
    public static void request(final Context context, Uri uri, final int pageId, final int hostId, Map<String, String> map) {
        // Collects the flattened params for a GET query string; a POST sends the JsonObject
        // instead.
        Map<String, String> data = new ArrayMap<>();

        try {
            // Stays POST unless a "method" entry says otherwise.
            String method = "POST";
            String url = map.get("url");
            String body;
            JsonObject jsonObject = new JsonObject();

            for (Map.Entry<String, String> entry : map.entrySet()) {
                // This check is case-sensitive, unlike the other key checks. A "URL" key is not
                // skipped, but it also matches neither branch below, so the loop ignores it.
                if (entry.getKey().equals("url")) { // 跳过url
                    continue;
                }
                String val = entry.getValue();
                // A missing or empty value becomes "", so an empty method falls through to POST,
                // since "" does not equal "get".
                if (StringUtils.isEmpty(val)) {
                    val = "";
                }
                if (entry.getKey().equalsIgnoreCase("method")) { // 请求方式
                    method = val;
                } else if (entry.getKey().equalsIgnoreCase("params")) { //参数值
                    Logger.i("H5_REQUEST", "-->JSON=" + val);
                    // Replaces the empty default object with the parsed params. If two "params"
                    // entries existed, the later one would win for the body, while data would keep
                    // the keys from both.
                    jsonObject = GsonUtil.GsonToBean(val, JsonObject.class);
                    if (jsonObject != null) { // 参数拆成GET的查询参数
                        for (Map.Entry<String, JsonElement> param : jsonObject.entrySet()) {
                            // Primitives are stored as their plain text and everything else as
                            // JSON text. For example, {"page":1,"tags":[1,2]} gives page="1" and
                            // tags="[1,2]".
                            data.put(param.getKey(), param.getValue().isJsonPrimitive() ? param.getValue().getAsString() : param.getValue().toString());
                        }
                    }
                }
            }

            // The serialized body is only logged; the POST below sends jsonObject itself.
            body = GsonUtil.GsonToString(jsonObject);
            Logger.i("H5_REQUEST", "-->JSON=" + body);
            Logger.i("H5_REQUEST", "-->URL=" + map.get("url"));

            Observable<ResponseBody> observable;
            // Only "get", in any letter case, selects GET; every other value, such as "PUT", is
            // sent as a POST.
            if (method.equalsIgnoreCase("get")) {
                observable = HttpManager.getInstance().createService(WebService.class).h5Get(url, data);
            } else {
                observable = HttpManager.getInstance().createService(WebService.class).h5Post(url, jsonObject);
            }

            // The context must also be a LifecycleProvider. If it is not, the cast throws into the
            // outer catch and no reply message is sent for this request.
            RxHelper rxHelper = new RxHelper((LifecycleProvider) context, context);
            rxHelper.request(observable, new RestSubscriberListener<ResponseBody>() {
                @Override
                public void onSuccess(ResponseBody responseBody) {
                    String result = null;

                    try {
                        // Reads the whole body as a string. On an IOException, result stays null
                        // and a ResponseResult with a null jsonString is still sent, so the page
                        // always hears back after a success callback.
                        result = responseBody.string();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    ResponseResult responseResult = new ResponseResult(result, pageId, hostId);
                    MessageCenter.getInstance().sendMessage(DataConstants.APIMessageCode.H5_REQUEST_END, responseResult);
                }

                @Override
                public void onFail(int code) {
                    super.onFail(code);

                    // Only code -1 produces a reply to the page, built by H5Utils.getResult with
                    // 40006 and the localized server-error text. Other failure codes are left to
                    // super.onFail and send no H5_REQUEST_END.
                    if (code == -1) { // 服务器返回错误时，返回错误信息
                        String errorStr = H5Utils.getResult(40006, ResUtil.getString(R.string.http_error_server));
                        ResponseResult responseResult = new ResponseResult(errorStr, pageId, hostId);
                        MessageCenter.getInstance().sendMessage(DataConstants.APIMessageCode.H5_REQUEST_END, responseResult);
                    }

                }
            });

        } catch (Exception e) {
            // Exceptions raised while building and starting the request are only logged, and the
            // page gets no H5_REQUEST_END for them.
            Logger.d("H5Exception", e.getMessage());
        }
    }

    /**
     * 上传单个文件
     *
     * @param context
     * @param url
     * @param filePath
     * @param pageId
     */
    public static void upload(final Context context, String url, final String filePath, final int pageId, final Dialog dialog) {
        // One ProgressInfo is created per upload and changed in place on every progress callback,
        // so each progress message carries the same object with its latest sizes.
        final ProgressInfo progressInfo = new ProgressInfo();
        progressInfo.filePath = filePath;
        progressInfo.pageId = pageId;

        List<String> files = new ArrayList<>();
        // The single path is wrapped in a one-element list because DownloadUploadUtils.upload
        // takes a list.
        files.add(filePath);
        DownloadUploadUtils.upload(context, url, files, new ReqProgressCallBack<ListResp<String>>() {
            @Override
            public void onProgress(long progress, long total, String path) {
                progressInfo.completeSize = progress;
                progressInfo.totalSize = total;
                MessageCenter.getInstance().sendMessage(DataConstants.APIMessageCode.H5_UPLOAD_FILE_PROGRESS, progressInfo);
            }

            @Override
            public void onSuccess(ListResp<String> t) {
                // The dialog is closed before the result is checked, so it closes even when the
                // success payload is empty.
                if (dialog!= null) {
                    dialog.dismiss();
                }

                List<String> data = t.getData();
                // When the server returns a null or empty list, no completion message is sent, and
                // the page hears nothing further about this upload.
                if (BeanUtils.isNotEmpty(data)) {
                    UploadFilesResultInfo uploadFilesResultInfo = new UploadFilesResultInfo();
                    // id is "0" for this single-file path and for uploadRecord, and "1" for the
                    // list variants. urls and turls both point to the same returned list.
                    uploadFilesResultInfo.id = "0";
                    uploadFilesResultInfo.urls = data;
                    uploadFilesResultInfo.turls = data;
                    uploadFilesResultInfo.pageId = pageId;
                    MessageCenter.getInstance().sendMessage(DataConstants.APIMessageCode.H5_UPLOAD_FILE_END, uploadFilesResultInfo);
                }
            }

            @Override
            public void onFail(int code) {
                if (dialog!= null) {
                    dialog.dismiss();
                }
                super.onFail(code);
                // Every upload variant fails with the same H5_UPLOAD_FILE_ERROR code, and the
                // payload is only the boxed pageId, so the receiver cannot tell which kind of
                // upload failed.
                MessageCenter.getInstance().sendMessage(DataConstants.APIMessageCode.H5_UPLOAD_FILE_ERROR, Integer.valueOf(pageId));
            }
        });
    }

    /**
     * 上传多个文件
     *
     * @param context
     * @param url
     * @param pathList
     * @param pageId
     */
    public static void upload(final Context context, String url, final List<String> pathList, final int pageId, final Dialog dialog) {
        // With several files there is no single path, so filePath is left empty, and the path
        // argument of onProgress is not stored.
        final ProgressInfo progressInfo = new ProgressInfo();
        progressInfo.filePath = "";
        progressInfo.pageId = pageId;

        DownloadUploadUtils.upload(context, url, pathList, new ReqProgressCallBack<ListResp<String>>() {
            @Override
            public void onProgress(long progress, long total, String path) {
                progressInfo.completeSize = progress;
                progressInfo.totalSize = total;
                MessageCenter.getInstance().sendMessage(DataConstants.APIMessageCode.H5_UPLOAD_FILE_PROGRESS, progressInfo);
            }

            @Override
            public void onSuccess(ListResp<String> t) {
                if (dialog!= null) {
                    dialog.dismiss();
                }

                // The remote list is forwarded as is, so the page receives whatever order and
                // count the server returned.
                List<String> remoteList = t.getData();
                if (BeanUtils.isNotEmpty(remoteList)) {
                    UploadFilesResultInfo uploadFilesResultInfo = new UploadFilesResultInfo();
                    uploadFilesResultInfo.id = "1";
                    uploadFilesResultInfo.urls = remoteList;
                    uploadFilesResultInfo.turls = remoteList;
                    uploadFilesResultInfo.pageId = pageId;
                    //发送给H5
                    MessageCenter.getInstance().sendMessage(DataConstants.APIMessageCode.H5_UPLOAD_FILES_END, uploadFilesResultInfo);
                }
            }

            @Override
            public void onFail(int code) {
                if (dialog!= null) {
                    dialog.dismiss();
                }
                super.onFail(code);
                MessageCenter.getInstance().sendMessage(DataConstants.APIMessageCode.H5_UPLOAD_FILE_ERROR, Integer.valueOf(pageId));
            }
        });
    }

    /**
     * Follows the same steps as the multi-file upload; only the completion code,
     * H5_UPLOAD_FACES_END, differs, so receivers can tell face uploads apart.
     */
    public static void uploadFaces(final Context context, String url, final List<String> pathList, final int pageId, final Dialog dialog) {
        final ProgressInfo progressInfo = new ProgressInfo();
        progressInfo.filePath = "";
        progressInfo.pageId = pageId;

        DownloadUploadUtils.upload(context, url, pathList, new ReqProgressCallBack<ListResp<String>>() {
            @Override
            public void onProgress(long progress, long total, String path) {
                progressInfo.completeSize = progress;
                progressInfo.totalSize = total;
                MessageCenter.getInstance().sendMessage(DataConstants.APIMessageCode.H5_UPLOAD_FILE_PROGRESS, progressInfo);
            }

            @Override
            public void onSuccess(ListResp<String> t) {
                if (dialog!= null) {
                    dialog.dismiss();
                }

                List<String> uploadInfoRespList = t.getData();
                if (BeanUtils.isNotEmpty(uploadInfoRespList)) {
                    UploadFilesResultInfo uploadFilesResultInfo = new UploadFilesResultInfo();
                    uploadFilesResultInfo.id = "1";
                    uploadFilesResultInfo.urls = uploadInfoRespList;
                    uploadFilesResultInfo.turls = uploadInfoRespList;
                    uploadFilesResultInfo.pageId = pageId;
                    //发送给H5
                    MessageCenter.getInstance().sendMessage(DataConstants.APIMessageCode.H5_UPLOAD_FACES_END, uploadFilesResultInfo);
                }
            }

            @Override
            public void onFail(int code) {
                if (dialog!= null) {
                    dialog.dismiss();
                }
                super.onFail(code);
                // Closes the dialog before super.onFail and then reports the failure, in the same
                // order as the other variants.
                MessageCenter.getInstance().sendMessage(DataConstants.APIMessageCode.H5_UPLOAD_FILE_ERROR, Integer.valueOf(pageId));
            }
        });
    }


    /**
     * Same steps as the multi-file upload, but completion is reported as H5_UPLOAD_VIDEO_END.
     * pathList is not final because it is only passed straight through and never read inside the
     * callback.
     */
    public static void uploadVideo(final Context context, String url, List<String> pathList, final int pageId, final Dialog dialog) {
        final ProgressInfo progressInfo = new ProgressInfo();
        progressInfo.filePath = "";
        progressInfo.pageId = pageId;

        DownloadUploadUtils.upload(context, url, pathList, new ReqProgressCallBack<ListResp<String>>() {
            @Override
            public void onProgress(long progress, long total, String path) {
                progressInfo.completeSize = progress;
                progressInfo.totalSize = total;
                MessageCenter.getInstance().sendMessage(DataConstants.APIMessageCode.H5_UPLOAD_FILE_PROGRESS, progressInfo);
            }

            @Override
            public void onSuccess(ListResp<String> t) {
                if (dialog!= null) {
                    dialog.dismiss();
                }

                List<String> uploadInfoRespList = t.getData();
                if (BeanUtils.isNotEmpty(uploadInfoRespList)) {
                    UploadFilesResultInfo uploadFilesResultInfo = new UploadFilesResultInfo();
                    uploadFilesResultInfo.id = "1";
                    uploadFilesResultInfo.urls = uploadInfoRespList;
                    uploadFilesResultInfo.turls = uploadInfoRespList;
                    uploadFilesResultInfo.pageId = pageId;
                    //发送给H5
                    MessageCenter.getInstance().sendMessage(DataConstants.APIMessageCode.H5_UPLOAD_VIDEO_END, uploadFilesResultInfo);
                }
            }

            @Override
            public void onFail(int code) {
                if (dialog!= null) {
                    dialog.dismiss();
                }
                super.onFail(code);
                MessageCenter.getInstance().sendMessage(DataConstants.APIMessageCode.H5_UPLOAD_FILE_ERROR, Integer.valueOf(pageId));
            }
        });
    }


    /**
     * 上传录音文件
     *
     * @param context
     * @param url
     * @param filePath
     * @param pageId
     */
    public static void uploadRecord(final Context context, String url, final String filePath, final int pageId, final Dialog dialog) {
        // Mirrors the single-file upload, keeping the recording path on the progress object.
        // Completion goes out as H5_UPLOAD_RECORD_END, again with id "0".
        final ProgressInfo progressInfo = new ProgressInfo();
        progressInfo.filePath = filePath;
        progressInfo.pageId = pageId;

        List<String> files = new ArrayList<>();
        files.add(filePath);
        DownloadUploadUtils.upload(context, url, files, new ReqProgressCallBack<ListResp<String>>() {
            @Override
            public void onProgress(long progress, long total, String path) {
                progressInfo.completeSize = progress;
                progressInfo.totalSize = total;
                MessageCenter.getInstance().sendMessage(DataConstants.APIMessageCode.H5_UPLOAD_FILE_PROGRESS, progressInfo);
            }

            @Override
            public void onSuccess(ListResp<String> t) {
                if (dialog!= null) {
                    dialog.dismiss();
                }

                List<String> uploadInfoRespList = t.getData();
                // As with the other variants, an empty result list sends no completion message
                // even though the dialog has already closed.
                if (BeanUtils.isNotEmpty(uploadInfoRespList)) {
                    UploadFilesResultInfo uploadFilesResultInfo = new UploadFilesResultInfo();
                    uploadFilesResultInfo.id = "0";
                    uploadFilesResultInfo.urls = uploadInfoRespList;
                    uploadFilesResultInfo.turls = uploadInfoRespList;
                    uploadFilesResultInfo.pageId = pageId;
                    MessageCenter.getInstance().sendMessage(DataConstants.APIMessageCode.H5_UPLOAD_RECORD_END, uploadFilesResultInfo);
                }
            }

            @Override
            public void onFail(int code) {
                if (dialog!= null) {
                    dialog.dismiss();
                }
                super.onFail(code);
                // The failure is reported with the shared upload error code, the same as for
                // non-recording uploads.
                MessageCenter.getInstance().sendMessage(DataConstants.APIMessageCode.H5_UPLOAD_FILE_ERROR, Integer.valueOf(pageId));
            }
        });
    }
}
