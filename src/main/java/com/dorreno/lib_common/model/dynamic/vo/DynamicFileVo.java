/*
 * Mutable data holder for one media item of a post. fileType selects image or video as the class
 * comment states, and url and path are kept side by side.
 */
package com.dorreno.lib_common.model.dynamic.vo;

/**
 * 动态的图片或视频文件，fileType 1 图片 2 视频
 */
public class DynamicFileVo {
    private int fileType;
    private String url;
    private String path;

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
