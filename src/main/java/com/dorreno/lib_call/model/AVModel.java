/*
 * Serializable bean for one voice or video call message. AVChatAttachment fills it from JSON with
 * Gson. MsgViewHolderAVChat reads chatType to choose the call icon and shows chatContentDesc as
 * the message text.
 */
package com.dorreno.lib_call.model;

import java.io.Serializable;

/**
 * 语音、视频聊天ModelBean
 */
public class AVModel implements Serializable {

    /**
     * MsgViewHolderAVChat checks only for 0, so any other value, not just 1, is shown with the
     * video icon.
     */
    private int chatType;//呼叫方式（语音chatType==0；视频chatType==1）
    private int chatContentType;//消息的展示类型：包括：呼叫成功、对方已拒绝、超时未接听，取消呼叫,正在拨号中，无法接通
    private String chatContentDesc;//与以上对应的展示文案
    private String digest;//消息列表的提醒语

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public int getChatContentType() {
        return chatContentType;
    }

    public void setChatContentType(int chatContentType) {
        this.chatContentType = chatContentType;
    }

    public String getChatContentDesc() {
        return chatContentDesc;
    }

    public void setChatContentDesc(String chatContentDesc) {
        this.chatContentDesc = chatContentDesc;
    }

    public String getDigest() {
        return digest;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }
}
