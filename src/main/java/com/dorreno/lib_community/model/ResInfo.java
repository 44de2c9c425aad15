/*
 * Mutable holder for a chosen local file's path and type. A new instance has a null path and type
 * 0 until the setters fill them.
 */
package com.dorreno.lib_community.model;

/**
 * 发布动态时选中的本地资源（type 1 图片，2 视频）
 */
public class ResInfo {
    private String path;
    private int type;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
