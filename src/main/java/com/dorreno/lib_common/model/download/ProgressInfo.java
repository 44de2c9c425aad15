/*
 * Serializable download progress for one file path: completed size against total size, with pageId
 * and a status code.
 */
package com.dorreno.lib_common.model.download;

import java.io.Serializable;

public class ProgressInfo implements Serializable {

    public int pageId;
    public String filePath;
    /**
     * 总大小
     */
    public long totalSize;
    /**
     * 完成大小
     */
    public long completeSize;
    public int status;
}
