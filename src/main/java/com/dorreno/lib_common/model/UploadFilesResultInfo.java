/*
 * Result of a multi-file upload: original and thumbnail URL lists, carried with pageId, id and
 * callbackName.
 */
package com.dorreno.lib_common.model;

import java.util.List;

public class UploadFilesResultInfo {
    public int pageId;
    public String id;
    public String callbackName;
    /**
     * 原图url列表
     */
    public List<String> urls;
    /**
     * 缩略图url列表
     */
    public List<String> turls;
}
