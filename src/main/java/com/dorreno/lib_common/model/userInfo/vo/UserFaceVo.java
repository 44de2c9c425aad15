/*
 * Read-only type and url of one profile header item; with no setters, both keep whatever was
 * filled into the private fields.
 */
package com.dorreno.lib_common.model.userInfo.vo;

import java.io.Serializable;

/**
 * 个人主页头部的照片或视频，type 1 为视频
 */
public class UserFaceVo implements Serializable {
    private int type;
    private String url;

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
