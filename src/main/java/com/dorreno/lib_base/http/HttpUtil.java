/*
 * Builds the pieces that requests to the API services need. These are multipart file parts for
 * uploads and maps of request parameters that callers pass to Retrofit service methods. File parts
 * come either from a filesystem path or from a content Uri. On the Uri route, UriUtil resolves a
 * path used for the file name and MIME type, and the bytes are read through the app's
 * ContentResolver. Each map builder returns a new ArrayMap with fixed keys; some keep numbers as
 * Integer while others turn them into strings, and several nest a filter under a "parmas" entry
 * beside the paging values. convert turns an object map into text/plain bodies, and refreshToken
 * runs the token refresh call on a separate client.
 */
package com.dorreno.lib_base.http;

import android.net.Uri;

import androidx.collection.ArrayMap;

import com.dorreno.lib_base.config.SystemConfig;
import com.dorreno.lib_base.core.BaseApp;
import com.dorreno.lib_base.http.service.RefreshTokenService;
import com.dorreno.lib_base.utils.BeanUtils;
import com.dorreno.lib_base.utils.DateUtils;
import com.dorreno.lib_base.utils.ImageUtil;
import com.dorreno.lib_base.utils.UriUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DefaultObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class HttpUtil {

    /**
     * 文件上传Part
     *
     * @param key  key
     * @param path 上传文件地址
     *
     * @return MultipartBody.Part:返回文件上传所需的Part
     */
    public static MultipartBody.Part getFilePart(String key,
                                                 String path, Uri filePathUri) {
        MultipartBody.Part part;
        // A null Uri selects the path route; otherwise path is ignored and the Uri alone supplies
        // the file name and the content.
        if (filePathUri == null) {
            part = getFilePart(key, new File(path));
        } else {
            part = getFilePart(key, filePathUri);
        }
        return part;
    }

    public static MultipartBody.Part getFilePart(String key,
                                                 String path) {
        // No existence check here; a missing file surfaces only when OkHttp opens it while writing
        // the request body.
        return getFilePart(key, new File(path));
    }

    public static MultipartBody.Part getFilePart(String key, File file) {
        // The MIME type comes from the file name alone; if MediaType.parse cannot parse the string
        // it returns null and the body carries no content type.
        String mimeType = ImageUtil.getMimeType(file.getName());
        RequestBody body = RequestBody.create(MediaType.parse(mimeType), file);
        // The part's file name is file.getName(), e.g. a path ending in "/c.jpg" gives "c.jpg".
        return MultipartBody.Part.createFormData(key, file.getName(), body);
    }

    private static MultipartBody.Part getFilePart(String imageKey, Uri filePathUri) {
        // The resolved path supplies only the name and MIME type, since the bytes are read from
        // the Uri in the overload below; a null path makes new File throw NullPointerException.
        String pathForUri = UriUtil.getPathForUri(BaseApp.getInstance(), filePathUri);
        return getFilePart(imageKey, new File(pathForUri), filePathUri);
    }

    /**
     * 文件上传Part
     *
     * @param key  key
     * @param file 上传文件实例
     *
     * @return MultipartBody.Part:返回文件上传所需的Part
     */
    private static MultipartBody.Part getFilePart(String key,
                                                  File file, Uri filePathUri) {
        String mimeType = ImageUtil.getMimeType(file.getName());
        RequestBody body = null;

        // On the Uri route the whole stream is copied into memory first, so the body has a known
        // length and the stream can be closed before the request is sent.
        if (filePathUri != null) {
            InputStream inputStream = null;
            ByteArrayOutputStream outputStream = null;
            try {
                inputStream = BaseApp.getInstance().getContentResolver().openInputStream(filePathUri);
                outputStream = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len = 0;
                // Reads up to 1024 bytes per pass until read returns -1; e.g. a 2500-byte stream
                // takes passes of 1024, 1024 and 452 bytes.
                while ((len = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, len);
                }
                outputStream.flush();
                body = RequestBody.create(MediaType.parse(mimeType), outputStream.toByteArray());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closing in finally releases the input stream even when reading fails; if closing
                // the input throws, the output close is skipped, and a ByteArrayOutputStream holds
                // no system resource.
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    if (outputStream != null) {
                        outputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {

            body = RequestBody.create(MediaType.parse(mimeType), file);
        }
        return MultipartBody.Part.createFormData(key, file.getName(), body);
    }

    //添加请求文字内容
    private static void addRequestText(Map<String, RequestBody> map, String key, String value) {
        // Every value becomes a text/plain body holding its string form.
        RequestBody body = RequestBody.create(MediaType.parse("text/plain"), value);
        map.put(key, body);
    }

    /**
     * 获取BaseMap
     *
     * @return
     */
    public static Map<String, String> getBaseRequestMap() {
        // Fresh map per call, so callers may add keys to it; the timestamp is taken at call time
        // as 14 digits: four for the year, then two each for month, day, hour, minute and second.
        Map<String, String> maps = new ArrayMap<>();
        maps.put("ver", SystemConfig.versionName);              //版本名
        maps.put("vcode", SystemConfig.versionCode);            //版本
        maps.put("did", SystemConfig.deviceId);                   //客户端设备号
        maps.put("dtype", SystemConfig.deviceType);   //设备类型
        maps.put("timestamp", DateUtils.getNowDate("yyyyMMddHHmmss"));   //接口调用时间戳
        maps.put("productId", SystemConfig.productID);
        maps.put("appId", "100101");  //产品编号
        maps.put("channel", SystemConfig.channelId);
        maps.put("apiVersion", SystemConfig.apiVersion);

        return maps;
    }

    /**
     * 获取初始化Map
     *
     * @return
     */
    public static Map<String, String> getInitMap() {

        // Device fields come from SystemConfig; imei reuses deviceId, the same value
        // getBaseRequestMap sends as did, and idfa and idfv are sent as empty strings.
        Map<String, String> initMaps = new ArrayMap<>();
        initMaps.put("deviceName", SystemConfig.systemDevice);  //设备品牌
        initMaps.put("brand", SystemConfig.deviceBrand);        //设备厂商
        initMaps.put("model", SystemConfig.systemModel);        //设备型号
        initMaps.put("imei", SystemConfig.deviceId);
        initMaps.put("udid", SystemConfig.udid);
        initMaps.put("mac", SystemConfig.macAddress);  //手机网卡Mac
        initMaps.put("idfa", "");
        initMaps.put("idfv", "");


        return initMaps;
    }

    /**
     * 获取短信验证码
     *
     * @param phone
     *
     * @return
     */
    public static Map<String, String> getSmsMap(String phone) {
        Map<String, String> smsMaps = new ArrayMap<>();
        smsMaps.put("mobile", phone);

        return smsMaps;
    }

    /**
     * 获取账号登陆Map
     *
     * @param phone
     * @param smsCode
     *
     * @return
     */
    public static Map<String, String> getLoginByPhoneMap(String phone, String smsCode) {
        Map<String, String> loginMaps = new ArrayMap<>();
        loginMaps.put("username", phone);
        loginMaps.put("code", smsCode);
        return loginMaps;
    }


    /**
     * 获取补充个人信息Map(第一次进入)
     *
     * @param sex
     *
     * @return
     */
    public static Map<String, Object> getCompleteSexMap(int sex) {

        // sex stays an Integer, so convert would send it as its decimal text.
        Map<String, Object> maps = new ArrayMap<>();
        maps.put("sex", sex);

        return maps;
    }

    /**
     * 获取补充个人信息Map(第二次进入)
     *
     * @param nickName
     * @param photoUrl
     * @param birthday
     *
     * @return
     */
    public static Map<String, Object> getCompleteInfoMap(String nickName, String photoUrl, String birthday, String inviteCode) {

        Map<String, Object> maps = new ArrayMap<>();
        maps.put("nickName", nickName);
        maps.put("face", photoUrl);
        maps.put("birthday", birthday);
        maps.put("inviteCode", inviteCode);

        return maps;
    }

    /**
     * 字典查询
     *
     * @param dictType
     *
     * @return
     */
    public static Map<String, String> getQueryDictionaryMap(String dictType) {
        Map<String, String> map = new ArrayMap<>();
        map.put("dictType", dictType);

        return map;
    }

    /**
     * 闪验登录
     *
     * @param token
     *
     * @return
     */
    public static Map<String, String> getShanYanLoginMap(String token) {
        Map<String, String> map = new ArrayMap<>();
        map.put("token", token);

        return map;
    }

    /**
     * 获取主页菜单接口
     *
     * @param code
     *
     * @return
     */
    public static Map<String, String> getMenuMap(String code) {
        Map<String, String> map = new ArrayMap<>();
        map.put("code", code);

        return map;
    }

    /**
     * 获取用户信息列表
     *
     * @param tab
     *
     * @return
     */
    public static Map<String, Object> getProviderInfoListMap(int tab, int pageNum, int pageSize) {
        Map<String, Object> map = new ArrayMap<>();
        map.put("tab", tab);
        // tab stays an Integer while the paging values become strings, e.g. pageNum 2 is stored as
        // "2"; getUserInfoListMap builds the same shape.
        map.put("pageNum", "" + pageNum);
        map.put("pageSize", "" + pageSize);

        return map;
    }

    /**
     * 获取聊友列表
     *
     * @param tab
     * @param pageNum
     * @param pageSize
     *
     * @return
     */
    public static Map<String, Object> getUserInfoListMap(int tab, int pageNum, int pageSize) {
        Map<String, Object> map = new ArrayMap<>();
        map.put("tab", tab);
        map.put("pageNum", "" + pageNum);
        map.put("pageSize", "" + pageSize);

        return map;
    }


    /**
     * 上传地图定位
     *
     * @return
     */
    public static Map<String, String> getLocationMap(double longitude, double latitude) {
        Map<String, String> map = new ArrayMap<>();
        // Coordinates use Java's default double text, e.g. 116.4 becomes "116.4" while 1.0E-5
        // keeps its exponent form.
        map.put("longitude", "" + longitude);
        map.put("latitude", "" + latitude);

        return map;
    }

    /**
     * getUserInfoMap
     *
     * @param toUserId
     *
     * @return
     */
    public static Map<String, String> getUserInfoMap(String toUserId) {
        Map<String, String> map = new ArrayMap<>();
        // The "" + prefix turns a null toUserId into the string "null" rather than a null entry.
        map.put("toUserId", "" + toUserId);

        return map;
    }

    /**
     * 获取分页参数
     *
     * @param pageNum
     * @param pageSize
     *
     * @return
     */
    public static Map<String, String> getListMap(int pageNum, int pageSize) {
        Map<String, String> map = new ArrayMap<>();
        map.put("pageNum", "" + pageNum);
        map.put("pageSize", "" + pageSize);

        return map;
    }

    /**
     * getUserDynamicMap
     *
     * @param pageNum
     * @param pageSize
     *
     * @return
     */
    public static Map<String, Object> getUserDynamicMap(String userId, int pageNum, int pageSize) {
        // Nested layout: the user filter sits in its own map under "parmas" while pageNum and
        // pageSize stay Integers at the top level; getDynamicListMap and getDynamicInfoCommonMap
        // use the same layout.
        Map<String, Object> map = new ArrayMap<>();

        Map<String, String> paramsMap = new ArrayMap<>();
        paramsMap.put("userId", userId);
        map.put("parmas", paramsMap);

        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);

        return map;
    }

    /**
     * getDynamicInfoMap
     *
     * @param id
     *
     * @return
     */
    public static Map<String, String> getDynamicInfoMap(String id) {
        Map<String, String> map = new ArrayMap<>();
        map.put("id", id);

        return map;
    }

    /**
     * 获取动态列表
     *
     * @param pageNum
     * @param pageSize
     *
     * @return
     */
    public static Map<String, Object> getDynamicListMap(int tab, int pageNum, int pageSize) {
        Map<String, Object> map = new ArrayMap<>();

        Map<String, String> paramsMap = new ArrayMap<>();
        // Here tab is stored as a string inside the nested map, unlike the Integer tab of the list
        // maps above.
        paramsMap.put("tab", ""+tab);
        map.put("parmas", paramsMap);

        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);

        return map;
    }

    public static Map<String, Object> getReleaseDynamicMap(String content,
                                                           String dynamicFiles, String pushAddress, String cityCode) {
        Map<String, Object> map = new ArrayMap<>();

        map.put("content", content);
        map.put("dynamicFiles", dynamicFiles);
        map.put("pushAddress", pushAddress);
        map.put("cityCode", cityCode);

        return map;
    }

    /**
     * getOperationDynamicMap
     *
     * @param bizId
     * @param type
     *
     * @return
     */
    public static Map<String, String> getOperationDynamicMap(String bizId, String type) {
        Map<String, String> map = new ArrayMap<>();

        map.put("bizId", bizId);
        map.put("type", type);

        return map;
    }

    /**
     * getDynamicInfoCommonMap
     *
     * @param dynamicId
     * @param pageNum
     * @param pageSize
     *
     * @return
     */
    public static Map<String, Object> getDynamicInfoCommonMap(String dynamicId, int pageNum, int pageSize) {
        Map<String, Object> map = new ArrayMap<>();

        Map<String, String> paramsMap = new ArrayMap<>();
        paramsMap.put("dynamicId", dynamicId);
        map.put("parmas", paramsMap);

        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);

        return map;
    }

    /**
     * getDynamicCommonMap
     *
     * @param dynamicId
     * @param content
     * @param parentCommentUserId
     * @param parentCommentId
     * @param commentType
     *
     * @return
     */
    public static Map<String, String> getDynamicCommonMap(String dynamicId, String content,
                                                          String parentCommentUserId, String parentCommentId, int commentType) {
        Map<String, String> map = new ArrayMap<>();
        map.put("dynamicId", dynamicId);
        map.put("content", content);
        map.put("parentCommentUserId", parentCommentUserId);
        map.put("parentCommentId", parentCommentId);
        // commentType is sent as its decimal string, e.g. 1 becomes "1"; the parent fields are
        // stored as given, null included.
        map.put("commentType", "" + commentType);

        return map;
    }

    /**
     * 发起通话
     *
     * @return
     */
    public static Map<String, String> getStartCallMap(String type, String bizSource, String toUserId, String toUserImId) {
        Map<String, String> map = new ArrayMap<>();
        map.put("type", type);
        map.put("bizSource", bizSource);
        map.put("toUserId", toUserId);
        map.put("toUserImId", toUserImId);

        return map;
    }

    public static Map<String, String> getAnswerCallMap(String id) {
        Map<String, String> map = new ArrayMap<>();
        map.put("id", id);

        return map;
    }

    /**
     * 转换成Map<String, RequestBody></>
     *
     * @return
     */
    public static Map<String, RequestBody> convert(Map<String, Object> modelMap) {

        Map<String, RequestBody> partMap = null;

        // Input rejected by BeanUtils.isNotEmpty, such as null or an empty map, returns null
        // rather than an empty map.
        if (BeanUtils.isNotEmpty(modelMap)) {
            partMap = new ArrayMap<>();

            for (Map.Entry<String, Object> entry : modelMap.entrySet()) {
                String key = entry.getKey();

                Object value = entry.getValue();
                // Each value is sent as its toString form: Integer 3 becomes "3" and a nested map,
                // such as a "parmas" entry, becomes the map's text; a null value throws
                // NullPointerException here.
                String strValue = value.toString();
                addRequestText(partMap, key, strValue);

            }
        }

        return partMap;
    }

    /**
     * 刷新token
     *
     * @return
     */
    public static void refreshToken(DefaultObserver observer) {
        // isNewClient true gives a client with only HeaderInterceptor and LoggingInterceptor, so
        // this call skips AutoRefreshTokenInterceptor and any progress interceptors on the shared
        // builder. The request runs on the io scheduler and the observer receives results on the
        // Android main thread.
        HttpManager.getInstance().createService(RefreshTokenService.class, true)
                .refreshToken(APIContext.getInstance().getRefreshTokenUrl())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
