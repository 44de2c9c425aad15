/*
 * Static bookkeeping that ties H5 requests to their replies. A request is cached under a suffix
 * key with its host id, callback name and page id. sendData then wraps a result map in a
 * code/msg/data JSON envelope and posts the cached entry to MessageCenter under its host id.
 * getJSSendData turns a callback name and data into a javascript: URL string. Host and page ids
 * come from process-wide counters, and a separate map keeps a string map per page id.
 */
package com.dorreno.lib_web.utils;

import android.net.Uri;

import androidx.collection.ArrayMap;

import com.dorreno.lib_base.base.manager.MessageCenter;
import com.dorreno.lib_base.utils.GsonUtil;
import com.dorreno.lib_base.utils.Logger;
import com.dorreno.lib_base.utils.StringUtils;
import com.dorreno.lib_web.model.H5CacheInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class H5Utils {

    private final static String TAG = "H5Utils";

    /**
     * %1$s 数据的占位符 %2$s 回调的函数名
     */
    public static final String JS_SEND_DATA = "javascript:%2$s(%1$s)";

    /**
     * Both counters start at 1, and AtomicInteger keeps each id unique even when ids are requested
     * from several threads.
     */
    private static AtomicInteger HOST_IDS = new AtomicInteger(1);

    private static AtomicInteger PAGE_IDS = new AtomicInteger(1);

    /**
     * Keyed by suffix, so a second addCacheMap with the same suffix replaces the earlier entry.
     */
    private static Map<String, H5CacheInfo> H5_CacheMap = new HashMap<>();

    private static Map<Integer, Map<String, String>> H5_PageStatis = new HashMap<>();

    public static String getCallbackName(Uri uri) {
        String callbackName = uri.getQueryParameter("callbackName");
        if (StringUtils.isEmpty(callbackName)) {
            // Falls back to "complete" when the query parameter is missing or empty.
            callbackName = "complete";
        }
        return callbackName;
    }

    public static void addCacheMap(String suffix, int hostId, String callbackName, int pageId) {
        H5_CacheMap.put(suffix, new H5CacheInfo(suffix, hostId, callbackName, pageId));
    }

    public static H5CacheInfo getCacheInfo(String suffix) {
        return H5_CacheMap.get(suffix);
    }

    public static void sendData(H5CacheInfo h5CacheInfo, Map<String, String> map) {
        // Mutates the cached object in place, so the same instance delivered through MessageCenter
        // carries the new data.
        h5CacheInfo.data = getResult(map);
        MessageCenter.getInstance().sendMessage(h5CacheInfo.hostId, h5CacheInfo);
    }

    public static void removeCacheInfo(String suffix) {
        H5_CacheMap.remove(suffix);
    }

    public static void removeAll() {
        H5_CacheMap.clear();
    }

    /**
     * 成功时 返回js的方法调用
     *
     * @param callBackName 回调函数名称
     * @param data         返回数据
     */
    public static String getJSSendData(String callBackName, String data) {
        if (data == null) {
            Logger.i(TAG, "");
        } else {
            Logger.i(TAG, data);
        }
        // A null data is formatted as the text null, giving for example javascript:cb(null).
        final String result = String.format(JS_SEND_DATA, data, callBackName);
        Logger.i(TAG, result);
        return result;
    }

    /**
     * 从80001开始
     */
    public static int getHostId() {
        // getAndIncrement returns 1 first, so host ids run 80001, 80002 and so on, never
        // overlapping the page ids from the other counter until that counter passes 80000.
        return HOST_IDS.getAndIncrement() + 80000;
    }

    public static int getPageId() {
        return PAGE_IDS.getAndIncrement();
    }

    /**
     * 获取结果集
     *
     * @param data 需要返回的数据
     */
    public static String getResult(Object data) {
        // Defaults to code 200 and an empty msg, so getResult(map) serializes a map holding code
        // 200, msg "" and the given data via GsonUtil.
        return getResult(200, data);
    }

    public static String getResult(int code, Object data) {
        return getResult(code, "", data);
    }

    public static String getResult(int code, String msg, Object data) {
        Map<String, Object> maps = new HashMap<>();
        maps.put("code", code);
        maps.put("msg", msg);
        maps.put("data", data);
        return GsonUtil.GsonToString(maps);
    }

    /**
     * 获取的是空map
     */
    public static Map<String, String> getMap() {
        return new ArrayMap<>();
    }


    public static Map<String, String> getPageStatis(int pageId) {
        return H5_PageStatis.get(pageId);
    }

    public static void setPageStatis(int pageId, Map<String, String> map) {
        H5_PageStatis.put(pageId, map);
    }

    public static void removePageStatis(int pageId) {
        H5_PageStatis.remove(pageId);
    }
}
