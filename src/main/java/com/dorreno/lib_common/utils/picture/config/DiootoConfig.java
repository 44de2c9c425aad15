/*
 * Type codes passed to Diooto.type; only VIDEO changes how pages are built.
 */
package com.dorreno.lib_common.utils.picture.config;

/**
 * 大图查看器的内容类型
 */
public class DiootoConfig {
    public static final int PHOTO = 1;
    public static final int VIDEO = 2;
}
