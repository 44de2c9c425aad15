/*
 * Handles commands that a web page sends as URIs: each static method reads its arguments from the
 * URI query and answers the page through a named callback. Answers that are ready at once go one
 * of two ways. Single answers are wrapped in an H5CacheInfo holding a 200 result from
 * H5Utils.getResult and posted with MessageCenter under the info's hostId. Repeated status events
 * are sent with H5Utils.sendData. Work that finishes later, such as pickers, uploads, downloads
 * and refused permissions, first stores the callback name and pageId with H5Utils.addCacheMap
 * under a fixed key such as "uploadFile".
 */
package com.dorreno.lib_web.helper;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import androidx.collection.ArrayMap;

import cn.hutool.http.HttpUtil;

import com.aliyun.aliyunface.api.ZIMCallback;
import com.aliyun.aliyunface.api.ZIMFacadeBuilder;
import com.aliyun.aliyunface.api.ZIMResponse;
import com.dorreno.lib_base.base.BaseRxActivity;
import com.dorreno.lib_base.base.manager.MessageCenter;
import com.dorreno.lib_base.base.manager.TempDataManager;
import com.dorreno.lib_base.core.Const;
import com.dorreno.lib_base.helper.PermissionCallback;
import com.dorreno.lib_base.helper.PermissionXHelper;
import com.dorreno.lib_base.http.APIContext;
import com.dorreno.lib_base.utils.ActivityUtil;
import com.dorreno.lib_base.utils.BeanUtils;
import com.dorreno.lib_base.utils.DateUtils;
import com.dorreno.lib_base.utils.FileUtils;
import com.dorreno.lib_base.utils.GsonUtil;
import com.dorreno.lib_base.utils.Logger;
import com.dorreno.lib_base.utils.StringUtils;
import com.dorreno.lib_base.utils.UITools;
import com.dorreno.lib_base.widget.dialog.LoadingDialog;
import com.dorreno.lib_common.db.DownloadRecord;
import com.dorreno.lib_common.manager.MediaRecordManager;
import com.dorreno.lib_common.manager.MusicManager;
import com.dorreno.lib_common.service.MediaCallback;
import com.dorreno.lib_common.utils.DownloadUploadUtils;
import com.dorreno.lib_common.widget.dialog.DownloadDialog;
import com.dorreno.lib_web.common.DataConstants;
import com.dorreno.lib_web.manager.HttpRequestManager;
import com.dorreno.lib_web.model.H5CacheInfo;
import com.dorreno.lib_web.model.MobileSystemInfo;
import com.dorreno.lib_web.utils.H5Utils;
import com.dorreno.lib_web.utils.URLEncodeing;
import com.zhihu.matisse.MimeType;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.litepal.LitePal;

/**
 * Static entry points only; the pageId passed into every method travels with each answer so it
 * reaches the page that asked.
 */
public class H5APIHelper {

    private static final String TAG = "H5APIHelper";

    /**
     * Private so the class is never instantiated.
     */
    private H5APIHelper() {
    }

    //数据请求接口
    public static void request(Context context, String url, final int pageId) {
        // Forwards a generic HTTP request for the page. When a callback name is present, a host id
        // is taken and the pending entry is stored under "request" plus that id. The URL's query
        // is decoded into a map, and HttpRequestManager.request receives it with the same hostId
        // and pageId.
        Uri uri = Uri.parse(url);
        String decodeUrl = URLEncodeing.toURLDecoder(url);
        if (uri == null) return;
        // Without a callback name nothing is registered and no request is sent.
        final String callbackName = H5Utils.getCallbackName(uri);
        if (StringUtils.isNotEmpty(callbackName)) {
            int hostId = H5Utils.getHostId();
            // The key includes the host id, unlike the fixed keys used by the other commands, so a
            // getHostId result of 7 gives the key "request7".
            String hostName = "request".concat(String.valueOf(hostId));
            Logger.i("H5_REQUEST", "-->H5 request hostName = " + hostName);
            H5Utils.addCacheMap(hostName, hostId, callbackName, pageId);
            // Hutool decodes every query parameter of the full URL as UTF-8, and callbackName is
            // among them.
            Map<String, String> params = HttpUtil.decodeParamMap(url, StandardCharsets.UTF_8);
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Entries are written back under the same key with the same value, and
                // callbackName is only skipped, not removed, so it is still in the map that is
                // passed on.
                if (entry.getKey().equals("callbackName")) continue;
                if (StringUtils.isNotEmpty(entry.getKey())) {
                    params.put(entry.getKey(), entry.getValue());
                }
            }
            // Only a non-empty parameter map is forwarded.
            if (BeanUtils.isNotEmpty(params)) {
                HttpRequestManager.request(context, uri, pageId, hostId, params);
            }
        }
    }

    //设置Storage
    public static void setStorage(Context context, final Uri uri) {
        // Only the key is required; a missing value is passed to H5StorageHelper as null.
        String key = uri.getQueryParameter("key");
        String value = uri.getQueryParameter("value");
        if (StringUtils.isNotEmpty(key)) {
            H5StorageHelper.setValue(key, value);
        }
    }

    //获得Storage
    public static void getStorage(Context context, final Uri uri, final int pageId) {
        // Replies in the same call with a one-entry map from key to stored value, so no cache
        // entry is needed; for example, key "token" gives {"token": stored string}.
        final String callbackName = H5Utils.getCallbackName(uri);
        // The key is not checked here, so a missing key goes into the HashMap as a null key.
        String key = uri.getQueryParameter("key");
        if (StringUtils.isNotEmpty(callbackName)) {
            String value = H5StorageHelper.getString(key);
            H5CacheInfo info = new H5CacheInfo(H5Utils.getHostId(), callbackName, pageId);
            Map<String, String> data = new HashMap<>();
            data.put(key, value);
            info.data = H5Utils.getResult(200, data);
            MessageCenter.getInstance().sendMessage(info.hostId, info);
        }
    }

    //删除Storage
    public static void removeStorage(Context context, final Uri uri) {
        // A missing or empty key removes nothing.
        String key = uri.getQueryParameter("key");
        if (StringUtils.isNotEmpty(key)) {//清除指定key缓存
            H5StorageHelper.remove(key);
        }
    }

    //选择图片
    public static void chooseImage(final Activity activity, final Uri uri, final int pageId) {
        // count uses 1 as the fallback passed to getInt; "count=3" passes 3 to the picker.
        final String callbackName = H5Utils.getCallbackName(uri);
        final int count = StringUtils.getInt(uri.getQueryParameter("count"), 1);
        if (StringUtils.isNotEmpty(callbackName)) {
            // The entry is stored before the permission dialog, so it already exists when the
            // picker's result, identified by SELECT_TAKE_PHOTO, is handled.
            H5Utils.addCacheMap("chooseImage", H5Utils.getHostId(), callbackName, pageId);
            // The activity must be a BaseRxActivity, or the cast fails. If camera or storage
            // permission is refused, the picker is not opened and the page gets no reply here.
            PermissionXHelper.requestPermissions((BaseRxActivity) activity,
                    new PermissionCallback() {
                        @Override
                        public void accept(Boolean granted) {
                            if (granted) {
                                UITools.selectMatisseImages(activity, MimeType.ofImage(), count, Const.ActivityReqCode.SELECT_TAKE_PHOTO);
                            }
                        }
                    }, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }

    //选择人脸，用于人脸识别
    public static void chooseFaces(final Activity activity, final Uri uri, final int pageId) {
        // Same flow as chooseImage, but stored under "chooseFaces" and opened with SELECT_FACES,
        // so the returned images can be told apart from ordinary picks.
        final String callbackName = H5Utils.getCallbackName(uri);
        final int count = StringUtils.getInt(uri.getQueryParameter("count"), 1);
        if (StringUtils.isNotEmpty(callbackName)) {
            H5Utils.addCacheMap("chooseFaces", H5Utils.getHostId(), callbackName, pageId);
            PermissionXHelper.requestPermissions((BaseRxActivity) activity,
                    new PermissionCallback() {
                        @Override
                        public void accept(Boolean granted) {
                            if (granted) {
                                UITools.selectMatisseImages(activity, MimeType.ofImage(), count, Const.ActivityReqCode.SELECT_FACES);
                            }
                        }
                    }, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }

    //选择人脸，用于人脸识别，只支持选择一个视频
    public static void chooseFaceVideo(final Activity activity, final Uri uri, final int pageId) {
        // The selection limit is fixed at 1 and no count parameter is read. Results come back
        // under SELECT_FACES_VIDEO and the "chooseFaceVideo" key.
        final String callbackName = H5Utils.getCallbackName(uri);
        if (StringUtils.isNotEmpty(callbackName)) {
            H5Utils.addCacheMap("chooseFaceVideo", H5Utils.getHostId(), callbackName, pageId);
            PermissionXHelper.requestPermissions((BaseRxActivity) activity,
                    new PermissionCallback() {
                        @Override
                        public void accept(Boolean granted) {
                            if (granted) {
                                UITools.selectMatisseImages(activity, MimeType.ofVideo(), 1, Const.ActivityReqCode.SELECT_FACES_VIDEO);
                            }
                        }
                    }, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }

    //获得系统信息
    public static void getSystemInfo(Context context, final Uri uri, final int pageId) {
        // context must be an Activity because MobileSystemInfo is built from it; the reply is sent
        // at once.
        final String callbackName = H5Utils.getCallbackName(uri);
        if (StringUtils.isNotEmpty(callbackName)) {
            H5CacheInfo info = new H5CacheInfo(H5Utils.getHostId(), callbackName, pageId);
            info.data = H5Utils.getResult(200, new MobileSystemInfo((Activity) context));
            MessageCenter.getInstance().sendMessage(info.hostId, info);
        }
    }

    //播放音频
    public static void playAudio(Context context, final Uri uri, final int pageId) {
        // The url parameter is required for every action, even pause, resume and stop, which do
        // not use it; without it neither the listener nor the player is touched.
        String audioUrl = uri.getQueryParameter("url");
        final String callbackName = H5Utils.getCallbackName(uri);
        if (StringUtils.isNotEmpty(audioUrl)) {
            // MusicManager is a singleton, so each call replaces the previous listener. Later
            // status events then go to the most recent caller's callbackName and pageId.
            MusicManager.getInstance().setAudioListener(new MediaCallback() {
                @Override
                public void onError() {
                    // Each player event sends one map with a single "status" key: error, complete,
                    // prepare, playing, pause or stop.
                    H5CacheInfo info = new H5CacheInfo("playAudio", H5Utils.getHostId(), callbackName, pageId);
                    Map<String, String> map = new ArrayMap<>();
                    map.put("status", "error");
                    H5Utils.sendData(info, map);
                }

                @Override
                public void onComplet() {
                    H5CacheInfo info = new H5CacheInfo("playAudio", H5Utils.getHostId(), callbackName, pageId);
                    Map<String, String> map = new ArrayMap<>();
                    map.put("status", "complete");
                    H5Utils.sendData(info, map);
                }

                @Override
                public void onPrepared() {
                    H5CacheInfo info = new H5CacheInfo("playAudio", H5Utils.getHostId(), callbackName, pageId);
                    Map<String, String> map = new ArrayMap<>();
                    map.put("status", "prepare");
                    H5Utils.sendData(info, map);
                }

                @Override
                public void onPlaying() {
                    H5CacheInfo info = new H5CacheInfo("playAudio", H5Utils.getHostId(), callbackName, pageId);
                    Map<String, String> map = new ArrayMap<>();
                    map.put("status", "playing");
                    H5Utils.sendData(info, map);
                }

                @Override
                public void onPause() {
                    H5CacheInfo info = new H5CacheInfo("playAudio", H5Utils.getHostId(), callbackName, pageId);
                    Map<String, String> map = new ArrayMap<>();
                    map.put("status", "pause");
                    H5Utils.sendData(info, map);
                }

                @Override
                public void onStop() {
                    H5CacheInfo info = new H5CacheInfo("playAudio", H5Utils.getHostId(), callbackName, pageId);
                    Map<String, String> map = new ArrayMap<>();
                    map.put("status", "stop");
                    H5Utils.sendData(info, map);
                }
            });
            // The action is matched ignoring case; an unknown or missing action only installs the
            // listener.
            String status = uri.getQueryParameter("action");//播放状态
            if (StringUtils.isNotEmpty(status)) {
                if (status.equalsIgnoreCase("play")) {
                    MusicManager.getInstance().playMusic(audioUrl);
                } else if (status.equalsIgnoreCase("pause")) {
                    MusicManager.getInstance().pause();
                } else if (status.equalsIgnoreCase("resume")) {
                    MusicManager.getInstance().resume();
                } else if (status.equalsIgnoreCase("stop")) {
                    MusicManager.getInstance().stop();
                }
            }
        }
    }

    //录音
    public static void recordAudio(Context context, final Uri uri, final int pageId) {
        // Unlike most commands, the callback name is not checked, and the permission request
        // always runs.
        final String callbackName = H5Utils.getCallbackName(uri);
        // Needs record-audio and storage permissions; when they are refused, nothing further
        // happens.
        PermissionXHelper.requestPermissions(context, new PermissionCallback() {
            @Override
            public void accept(Boolean granted) {
                if (granted) {
                    String status = uri.getQueryParameter("action");
                    // 0 is the fallback passed to getInt, and the result is handed to
                    // startRecorder as the limit.
                    int recordTime = StringUtils.getInt(uri.getQueryParameter("time"), 0); //录制时间限制
                    final String needMp3 = uri.getQueryParameter("needConvert");
                    // Any non-empty value other than "false", in any case, counts as a request for
                    // conversion, e.g. "1" or "TRUE"; a missing value counts as none. The callback
                    // and recorder commands below run only when no conversion is asked for.
                    boolean convertFormat = !StringUtils.isEmpty(needMp3) && !needMp3.equalsIgnoreCase("false");
                    if (!convertFormat) {
                        // Replaces the singleton recorder's callback on every call.
                        MediaRecordManager.getInstance().setRecordCallback(new MediaRecordManager.RecoderCallback() {
                            @Override
                            public void start() {
                                H5CacheInfo info = new H5CacheInfo("recordAudio", H5Utils.getHostId(), callbackName, pageId);
                                Map<String, String> data = new ArrayMap<>();
                                data.put("status", "start");
                                H5Utils.sendData(info, data);
                            }

                            @Override
                            public void recordIng(int time) {
                                H5CacheInfo info = new H5CacheInfo("recordAudio", H5Utils.getHostId(), callbackName, pageId);
                                Map<String, String> data = new ArrayMap<>();
                                data.put("status", "recording");
                                data.put("time", String.valueOf(time));
                                H5Utils.sendData(info, data);
                            }

                            @Override
                            public void complete(String pathStr) {
                                // Start and progress events are sent directly, but the finished
                                // file goes through the cache map: the key is stored right before
                                // the upload so the upload's later answer finds this callback.
                                H5Utils.addCacheMap("recordAudio", H5Utils.getHostId(), callbackName, pageId);
                                // Uploads to the upload URL from APIContext with no dialog.
                                HttpRequestManager.uploadRecord(context, APIContext.getInstance().getUploadFileUrl(), pathStr, pageId, null);
                            }
                        });
                        if (StringUtils.isNotEmpty(status)) {
                            // start and reset both begin a new recording into the file returned by
                            // FileUtils.getOutRecordFile.
                            if (status.equalsIgnoreCase("start")) {
                                MediaRecordManager.getInstance().startRecorder(FileUtils.getOutRecordFile(), recordTime);
                            } else if (status.equalsIgnoreCase("reset")) {
                                MediaRecordManager.getInstance().startRecorder(FileUtils.getOutRecordFile(), recordTime);
                            } else if (status.equalsIgnoreCase("stop")) {
                                MediaRecordManager.getInstance().stopRecorder();
                            }
                        }
                    }
                }
            }
        }, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    //下载文件
    public static void downloadFile(Context context, final Uri uri, final int pageId) {
        // Returns the stored local path when the same URL was already downloaded; otherwise it
        // starts a new download into a file named by time.
        final String callbackName = H5Utils.getCallbackName(uri);
        if (StringUtils.isNotEmpty(callbackName)) {
            final String filePath = uri.getQueryParameter("filePath");
            Logger.i(TAG, "-->下载文件地址：" + filePath);
            String fileExtends = FileUtils.getFileExtends(filePath);
            // type chooses the UI: 1 shows a loading dialog, 2 shows a progress dialog titled with
            // title, and 3 shows none.
            String type = uri.getQueryParameter("type");//下载方式：1、加载框下载，2、进度下载，3、无弹窗下载
            String title = uri.getQueryParameter("title");//标题
            final DownloadRecord download = DownloadRecord.getDownload(filePath);//判断是否已经下载，如果已经下载了，直接返回本地路径即可
            // A record counts as finished only with status 2 and an existing file. An APK found
            // this way is also installed through ActivityUtil.installApk when getUninatllApkInfo
            // returns true for it, and the page still gets the path at once.
            if (download != null && download.status == 2 && FileUtils.exists(download.fileDirPath)) {//文件已存在，直接返回本地路径
                if ("apk".equalsIgnoreCase(fileExtends) && ActivityUtil.getUninatllApkInfo(context, download.fileDirPath)) {
                    ActivityUtil.installApk(context, download.fileDirPath);
                }
                H5CacheInfo info = new H5CacheInfo(H5Utils.getHostId(), callbackName, pageId);
                Map<String, String> data = new HashMap<>();
                data.put("filePath", download.fileDirPath);
                info.data = H5Utils.getResult(200, data);
                MessageCenter.getInstance().sendMessage(info.hostId, info);
                return;
            }
            // The output folder is chosen from the extension. The name is the current time in
            // yyyyMMddHHmmss form plus the extension, e.g. the time followed by ".pdf" for a URL
            // ending in .pdf.
            String outRootPath = FileUtils.createDir(context, fileExtends);//下载文件输出目录
            String nowDate = DateUtils.getNowDate("yyyyMMddHHmmss");
            final String localFileName = nowDate.concat(".").concat(fileExtends);//本地的文件名称
            String assemblePath = outRootPath + File.separator + localFileName;
            Logger.i(TAG, "-->下载文件本地保存地址：" + assemblePath);
            // An older record for this URL, either unfinished or with its file gone, is deleted so
            // that only the new one remains.
            if (download != null) {//删除当前文件下载记录
                LitePal.deleteAll(DownloadRecord.class, "downloadUrl = ?", filePath);
            }
            DownloadRecord downloadRecord = new DownloadRecord();
            // The new record is saved with status 1 before the transfer starts; only status 2
            // passes the check above.
            downloadRecord.status = 1;
            downloadRecord.fileName = localFileName;
            downloadRecord.downloadUrl = filePath;
            downloadRecord.fileDirPath = assemblePath;
            downloadRecord.save();
            // Registered before the download starts, so its result can be matched to callbackName.
            H5Utils.addCacheMap("downloadFile", H5Utils.getHostId(), callbackName, pageId);
            if ("1".equals(type)) {
                LoadingDialog loadingDialog = new LoadingDialog(context);
                loadingDialog.show();
                DownloadUploadUtils.downloadFile(context, filePath, assemblePath, loadingDialog, pageId);
            } else if ("2".equals(type)) {
                DownloadDialog downloadDialog = new DownloadDialog(context);
                downloadDialog.setProgressTitle(title);
                downloadDialog.show();
                DownloadUploadUtils.downloadFile(context, filePath, assemblePath, downloadDialog, pageId);
            } else if ("3".equals(type)) {
                DownloadUploadUtils.downloadFile(context, filePath, assemblePath, null, pageId);
            } else if ("4".equals(type)) {

            }
        }
    }

    /**
     * Uploads one path, or, when saveType is non-zero, a JSON array of paths, to the url
     * parameter, after storing the "uploadFile" entry.
     */
    public static void uploadFile(Context context, final Uri uri, final int pageId) {
        final String callbackName = H5Utils.getCallbackName(uri);
        if (StringUtils.isNotEmpty(callbackName)) {
            String path = uri.getQueryParameter("filePath");
            String type = uri.getQueryParameter("type");//上传方式：1、加载框上传，2、通知页面后上传，3、后台上传
            String url = uri.getQueryParameter("url");
            // saveType 0, which is also the fallback, means filePath is a single path.
            int saveType = StringUtils.getInt(uri.getQueryParameter("saveType"), 0);//0、单文件，非0多文件上传
            List<String> filePaths = null;
            // When saveType is non-zero, filePath must be a JSON array; ["a.jpg","","b.jpg"]
            // becomes [a.jpg, b.jpg]. On a parse error the message is logged and the list keeps
            // whatever was added before it.
            if (saveType != 0) {
                try {
                    filePaths = new ArrayList<>();
                    JSONArray jsonArray = new JSONArray(path);
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String imagePath = jsonArray.getString(i);
                            if (StringUtils.isNotEmpty(imagePath)) {
                                filePaths.add(imagePath);
                            }
                        }
                    }
                } catch (Exception e) {
                    Logger.e(TAG, "上传多文件解析出错:" + e);
                }
            }
            H5Utils.addCacheMap("uploadFile", H5Utils.getHostId(), callbackName, pageId);

            // Type 1 shows a loading dialog that touches outside it cannot close, and passes the
            // dialog to the upload.
            if ("1".equals(type)) {//加载框上传
                LoadingDialog dialog = new LoadingDialog(context);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                if (saveType == 0) {
                    HttpRequestManager.upload(context, url, path, pageId, dialog);
                } else {
                    if (BeanUtils.isNotEmpty(filePaths)) {
                        HttpRequestManager.upload(context, url, filePaths, pageId, dialog);
                    }
                }
            } else if ("2".equals(type)) {//通知页面后上传
                // Type 2 first posts H5_UPLOAD_FILE_PROGRESS_DIALOG with the pageId and then
                // uploads without a dialog; in multi-file mode both happen only for a non-empty
                // list.
                if (saveType == 0) {
                    MessageCenter.getInstance().sendMessage(DataConstants.APIMessageCode.H5_UPLOAD_FILE_PROGRESS_DIALOG, Integer.valueOf(pageId));
                    HttpRequestManager.upload(context, url, path, pageId, null);
                } else {
                    if (BeanUtils.isNotEmpty(filePaths)) {
                        MessageCenter.getInstance().sendMessage(DataConstants.APIMessageCode.H5_UPLOAD_FILE_PROGRESS_DIALOG, Integer.valueOf(pageId));
                        HttpRequestManager.upload(context, url, filePaths, pageId, null);
                    }
                }
            } else if ("3".equals(type)) {//后台上传
                // Type 3 uploads with no dialog and no notice to the page.
                if (saveType == 0) {
                    HttpRequestManager.upload(context, url, path, pageId, null);
                } else {
                    HttpRequestManager.upload(context, url, filePaths, pageId, null);
                }
            } else if ("4".equals(type)) {
            }
        }
    }

    //复制文本内容
    public static void setClipboardText(Context context, final Uri uri) {
        // Copies the data parameter as given; no reply is sent.
        String data = uri.getQueryParameter("data");
        ActivityUtil.setClipboardText(context, data);
    }

    //获取剪贴板内容
    public static void getClipboardText(Context context, final Uri uri, final int pageId) {
        final String callbackName = H5Utils.getCallbackName(uri);
        if (StringUtils.isNotEmpty(callbackName)) {
            // The clipboard is read at once and returned under "data".
            final String clipboardText = ActivityUtil.getClipboardText(context);
            H5CacheInfo info = new H5CacheInfo(H5Utils.getHostId(), callbackName, pageId);
            Map<String, String> data = new HashMap<>();
            data.put("data", clipboardText);
            info.data = H5Utils.getResult(200, data);
            MessageCenter.getInstance().sendMessage(info.hostId, info);
        }
    }

    //预览图片
    public static void previewImage(Context context, final Uri uri, final int pageId) {
        // index is the first image to show, 0 when absent; data must be a JSON array of image
        // addresses.
        int index = StringUtils.getInt(uri.getQueryParameter("index"), 0);//首次显示的位置
        String imgPathUrls = uri.getQueryParameter("data");//图片地址list
        List<String> dataList = null;
        if (StringUtils.isNotEmpty(imgPathUrls)) {
            try {
                dataList = new ArrayList<>();
                // Unlike uploadFile, empty entries are kept; a JSON error is printed and leaves
                // whatever was added before it.
                JSONArray jsonArray = new JSONArray(imgPathUrls);
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String imagePath = jsonArray.getString(i);
                        dataList.add(imagePath);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (BeanUtils.isNotEmpty(dataList)) {
            String[] images = dataList.toArray(new String[dataList.size()]);
        }
    }

    /**
     * 申请权限，目前仅支持录音权限
     *
     * @param context
     * @param uri
     * @param pageId
     */
    public static void permission(Context context, final Uri uri, final int pageId) {
        // Only scope "record", in any case, is handled; any other scope does nothing.
        final String callbackName = H5Utils.getCallbackName(uri);
        final String grantName = uri.getQueryParameter("scope");
        if (StringUtils.isNotEmpty(grantName) && grantName.equalsIgnoreCase("record")) {//授权录音
            PermissionXHelper.requestPermissions(context, new PermissionCallback() {
                @Override
                public void accept(Boolean granted) {
                    // On grant the page is answered at once with {"grant":"granted"}. On refusal
                    // no reply is sent: the refused permission is stored under
                    // "refuse_permission", and the callback is kept under "permission".
                    if (granted) {
                        Map<String, String> data = new HashMap<>();
                        data.put("grant", "granted");
                        H5CacheInfo info = new H5CacheInfo("permission", H5Utils.getHostId(), callbackName, pageId);
                        info.data = H5Utils.getResult(200, data);
                        MessageCenter.getInstance().sendMessage(info.hostId, info);
                    } else {
                        TempDataManager.getInstance().put("refuse_permission", Manifest.permission.RECORD_AUDIO);
                        H5Utils.addCacheMap("permission", H5Utils.getHostId(), callbackName, pageId);
                    }
                }
            }, Manifest.permission.RECORD_AUDIO);
        }
    }

    /**
     * 人脸核身活体检测api
     *
     * @param context
     * @param uri
     * @param pageId
     */
    public static void getLivingThingData(final Context context, final Uri uri, final int pageId) {
        // Runs face verification for the given certifyId; a missing or empty id returns with no
        // reply.
        final String callbackName = H5Utils.getCallbackName(uri);
        final String certifyId = uri.getQueryParameter("certifyId");
        if (certifyId == null || certifyId.equals("")) return;
        ZIMFacadeBuilder.create(context).verify(certifyId, true, new ZIMCallback() {
            @Override
            public boolean response(ZIMResponse zimResponse) {
                // Whatever the outcome, the whole SDK response is converted to JSON with Gson and
                // sent as a 200 result under "response", together with the certifyId.
                H5CacheInfo info = new H5CacheInfo("livingThingData", H5Utils.getHostId(), callbackName, pageId);
                Map<String, String> data = new HashMap<>();
                data.put("certifyId", certifyId);
                data.put("response", GsonUtil.GsonToString(zimResponse));
                info.data = H5Utils.getResult(200, data);
                MessageCenter.getInstance().sendMessage(info.hostId, info);
                return true;
            }
        });
    }
}
