/*
 * Routes results of activities that were launched for H5 bridge calls back to the web page that
 * asked for them. onActivityResult switches on the request code. On success it takes the image Uri
 * from the result intent, from the Uri kept in TempDataManager under "local_take_photo_uri", or
 * from Matisse's path list. Any non-OK result answers the pending callback with code 201 and empty
 * data. Pending callbacks are found with H5Utils.getCacheInfo by method name, and replies are
 * posted to MessageCenter under the entry's hostId. Selected face images and videos are not
 * returned to the page here; they are passed to HttpRequestManager for upload.
 */
package com.dorreno.lib_web.helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.dorreno.lib_base.base.manager.MessageCenter;
import com.dorreno.lib_base.base.manager.TempDataManager;
import com.dorreno.lib_base.core.Const;
import com.dorreno.lib_base.http.APIContext;
import com.dorreno.lib_base.utils.BeanUtils;
import com.dorreno.lib_base.utils.PhotoRealUri;
import com.dorreno.lib_web.manager.HttpRequestManager;
import com.dorreno.lib_web.model.H5CacheInfo;
import com.dorreno.lib_web.utils.H5Utils;
import com.zhihu.matisse.Matisse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class H5ActivityHelper {
    private static final String TAG = "H5ActivityHelper";

    /**
     * Unknown request codes fall through with no reply, and REQUEST_INSTALL_CODE is deliberately
     * ignored. The pageId is passed to the handlers unchanged.
     */
    public static void onActivityResult(final Activity activity, int requestCode, int resultCode, Intent data, int pageId) {
        switch (requestCode) {
            case Const.ActivityReqCode.GET_PHOTO:
                if (resultCode == Activity.RESULT_OK) {
                    // A picker result carries the chosen image's Uri in the intent itself, and the
                    // reply goes to the "chooseImage" entry.
                    handleTakePhotoResult(activity, data.getData(), data, pageId, "chooseImage");
                } else {
                    H5CacheInfo h5CacheInfo = H5Utils.getCacheInfo("chooseImage");
                    h5CacheInfo.data = H5Utils.getResult(201, "");
                    MessageCenter.getInstance().sendMessage(h5CacheInfo.hostId, h5CacheInfo);
                }
                break;
            case Const.ActivityReqCode.DIALOG_TAKE_PHOTO:
                if (resultCode == Activity.RESULT_OK) {
                    // The camera writes to a file whose Uri was stored before launch, so the
                    // location comes from TempDataManager rather than the result intent. If the
                    // stored value is missing or is not a Uri, nothing is sent to the page.
                    Object tempData = TempDataManager.getInstance().get("local_take_photo_uri");
                    if (tempData != null) {
                        if (tempData instanceof Uri) {
                            handleTakePhotoResult(activity, (Uri) tempData, data, pageId, "chooseImage");
                        }
                    }
                } else {
                    H5CacheInfo h5CacheInfo = H5Utils.getCacheInfo("chooseImage");
                    h5CacheInfo.data = H5Utils.getResult(201, "");
                    MessageCenter.getInstance().sendMessage(h5CacheInfo.hostId, h5CacheInfo);
                }
                break;
            case Const.ActivityReqCode.TAKE_PHOTO:
                if (resultCode == Activity.RESULT_OK) {
                    Object tempData = TempDataManager.getInstance().get("local_take_photo_uri");
                    if (tempData != null) {
                        if (tempData instanceof Uri) {
                            // Same stored Uri as the dialog case, but the reply targets the
                            // "takePhoto" entry that H5BusinessHelper.takePhoto registers before
                            // starting the camera.
                            handleTakePhotoResult(activity, (Uri) tempData, data, pageId, "takePhoto");
                        }
                    }
                } else {
                    H5CacheInfo h5CacheInfo = H5Utils.getCacheInfo("takePhoto");
                    h5CacheInfo.data = H5Utils.getResult(201, "");
                    MessageCenter.getInstance().sendMessage(h5CacheInfo.hostId, h5CacheInfo);
                }
                break;
            case Const.ActivityReqCode.SELECT_TAKE_PHOTO:
                if (resultCode == Activity.RESULT_OK) {
                    // Matisse returns file paths. An empty or missing list sends no reply at all,
                    // not even the 201 code.
                    List<String> path = Matisse.obtainPathResult(data);
                    if (BeanUtils.isNotEmpty(path)) {
                        handleTakePhotosResult(activity, path, data, pageId, "chooseImage");
                    }
                } else {
                    H5CacheInfo h5CacheInfo = H5Utils.getCacheInfo("chooseImage");
                    h5CacheInfo.data = H5Utils.getResult(201, "");
                    MessageCenter.getInstance().sendMessage(h5CacheInfo.hostId, h5CacheInfo);
                }
                break;
            case Const.ActivityReqCode.SELECT_FACES:
                if (resultCode == Activity.RESULT_OK) {
                    List<String> path = Matisse.obtainPathResult(data);
                    if (BeanUtils.isNotEmpty(path)) {
                        // Face selections are handed to the uploader, so no cache reply is sent
                        // from this class on success.
                        handleUploadFacesResult(activity, path, data, pageId, "chooseFaces");
                    }
                } else {
                    H5CacheInfo h5CacheInfo = H5Utils.getCacheInfo("chooseFaces");
                    h5CacheInfo.data = H5Utils.getResult(201, "");
                    MessageCenter.getInstance().sendMessage(h5CacheInfo.hostId, h5CacheInfo);
                }
                break;
            case Const.ActivityReqCode.SELECT_FACES_VIDEO:
                if (resultCode == Activity.RESULT_OK) {
                    List<String> path = Matisse.obtainPathResult(data);
                    if (BeanUtils.isNotEmpty(path)) {
                        handleUploadVideoResult(activity, path, data, pageId, "chooseFaceVideo");
                    }
                } else {
                    H5CacheInfo h5CacheInfo = H5Utils.getCacheInfo("chooseFaceVideo");
                    h5CacheInfo.data = H5Utils.getResult(201, "");
                    MessageCenter.getInstance().sendMessage(h5CacheInfo.hostId, h5CacheInfo);
                }
                break;
            case Const.ActivityReqCode.REQUEST_INSTALL_CODE:
                break;
        }
    }

    /**
     * The paths are copied into a new list and placed under "imgPath" as a list. For example, two
     * picked images give imgPath as a two-element array. If no pending entry exists for the
     * method, nothing is sent.
     */
    private static void handleTakePhotosResult(final Activity activity, List<String> path, Intent data, int pageId, String method) {

        H5CacheInfo h5CacheInfo = H5Utils.getCacheInfo(method);
        if (h5CacheInfo != null) {
            Map<String, Object> params = new HashMap<>();
            List<String> paths = new ArrayList<>(path);
            params.put("imgPath", paths);

            h5CacheInfo.data = H5Utils.getResult(params);
            MessageCenter.getInstance().sendMessage(h5CacheInfo.hostId, h5CacheInfo);

        }
    }


    private static void handleUploadFacesResult(final Activity activity, List<String> path, Intent data, int pageId, String method) {
        ArrayList<String> uploadFiles = new ArrayList<>(path);
        // Uploads every selected file to the upload URL from APIContext, tagged with pageId. The
        // last argument is passed as null.
        HttpRequestManager.uploadFaces(activity, APIContext.getInstance().getUploadFileUrl(), uploadFiles, pageId, null);
    }

    private static void handleUploadVideoResult(final Activity activity, List<String> path, Intent data, int pageId, String method) {
        ArrayList<String> uploadFiles = new ArrayList<>(path);
        // Same upload flow as faces, but through uploadVideo.
        HttpRequestManager.uploadVideo(activity, APIContext.getInstance().getUploadFileUrl(), uploadFiles, pageId, null);
    }

    /**
     * Unlike the multi-select variant, "imgPath" here is a single string. PhotoRealUri resolves it
     * from the media or file Uri through the activity's ContentResolver.
     */
    private static void handleTakePhotoResult(Activity activity, Uri uri, Intent data, int pageId, String method) {
        H5CacheInfo h5CacheInfo = H5Utils.getCacheInfo(method);
        if (h5CacheInfo != null) {
            Map<String, Object> params = new HashMap<>();

            String path = PhotoRealUri.getFromMediaUri(activity, activity.getContentResolver(), uri);
            params.put("imgPath", path);
            h5CacheInfo.data = H5Utils.getResult(params);
            MessageCenter.getInstance().sendMessage(h5CacheInfo.hostId, h5CacheInfo);
        }
    }
}
