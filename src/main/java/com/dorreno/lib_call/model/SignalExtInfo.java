/*
 * Data holder for the JSON carried in a signalling channel's ext: the call record id and the call
 * type.
 */
package com.dorreno.lib_call.model;

/**
 * 信令频道扩展信息（频道 ext 中的 JSON）
 */
public class SignalExtInfo {

    /** 通话记录 id，来电界面据此查询通话 */
    private String id;
    /** 通话类型："1" 语音，"2" 视频 */
    private String channelType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getChannelType() {
        return channelType;
    }

    /**
     * The type stays a String, so compare it with "1" or "2", not with ints.
     */
    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }
}
