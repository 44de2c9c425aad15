/*
 * Serializable holder that links a pending H5 callback to its host id, optional host name,
 * JavaScript callback name and page id. H5Utils caches it by suffix, and sendData writes the JSON
 * reply into data before posting it.
 */
package com.dorreno.lib_web.model;

import java.io.Serializable;

public class H5CacheInfo implements Serializable {
    public String hostName;
    public int hostId;
    public String callbackName;
    /**
     * 标记是从哪个页面的动作
     */
    public int pageId;
    /**
     * 需要返回的数据
     */
    public String data;

    public H5CacheInfo() {

    }

    /**
     * Leaves hostName null and pageId 0.
     */
    public H5CacheInfo(int hostId, String callbackName) {
        this.hostId = hostId;
        this.callbackName = callbackName;
    }

    public H5CacheInfo(int hostId, String callbackName, int pageId) {
        this.hostId = hostId;
        this.callbackName = callbackName;
        this.pageId = pageId;
    }

    public H5CacheInfo(String hostName, int hostId, String callbackName, int pageId) {
        this.hostName = hostName;
        this.hostId = hostId;
        this.callbackName = callbackName;
        this.pageId = pageId;
    }
}
