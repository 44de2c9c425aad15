package com.dorreno.lib_call.session.extension;

/**
 * Type codes written to and read from the "type" key of attachment JSON.
 */
public interface CustomAttachmentType {
    /**
     * 开发者扩展，请从1开始
     */
    int Gift = 1;//礼物
    int AVChat = 2;//语音、视频型

}
