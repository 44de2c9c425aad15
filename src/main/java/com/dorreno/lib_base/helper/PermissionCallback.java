package com.dorreno.lib_base.helper;

/**
 * 权限申请结果
 */
public interface PermissionCallback {
    /** 全部权限被授予时为 true */
    void accept(Boolean granted);
}
