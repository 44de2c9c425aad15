/*
 * Serializable bean for one call's channel data: the target user's id and IM id, a channel type
 * and call status, signal channel id, uid and create and expire times, and an RTC channel name,
 * uid and token. It holds no logic; each field is set and read through plain accessors.
 */
package com.dorreno.lib_call.model;

import java.io.Serializable;

public class TalkChannelInfo implements Serializable {


    private String toUserId;
    private String toUserImId;
    private String rtcChannelType;
    /**
     * An int left at 0 until set, so 0 cannot be told apart from a status that was never filled
     * in.
     */
    private int callStatus;
    private String signalChannelId;
    private String rtcChannelName;
    /**
     * Held as a long, while rtcUid is an int, so moving a value from this field into rtcUid can
     * narrow it.
     */
    private long signalUid;
    private int rtcUid;
    private String rtcToken;
    /**
     * Kept as strings. Nothing here parses or compares them, so their format is whatever the
     * caller that fills them uses.
     */
    private String signalCreateTime;
    private String signalExpireTime;

    public String getToUserId() {
        return toUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public String getToUserImId() {
        return toUserImId;
    }

    public void setToUserImId(String toUserImId) {
        this.toUserImId = toUserImId;
    }

    public String getRtcChannelType() {
        return rtcChannelType;
    }

    public void setRtcChannelType(String rtcChannelType) {
        this.rtcChannelType = rtcChannelType;
    }

    public int getCallStatus() {
        return callStatus;
    }

    public void setCallStatus(int callStatus) {
        this.callStatus = callStatus;
    }

    public String getSignalChannelId() {
        return signalChannelId;
    }

    public void setSignalChannelId(String signalChannelId) {
        this.signalChannelId = signalChannelId;
    }

    public String getRtcChannelName() {
        return rtcChannelName;
    }

    public void setRtcChannelName(String rtcChannelName) {
        this.rtcChannelName = rtcChannelName;
    }

    public long getSignalUid() {
        return signalUid;
    }

    public void setSignalUid(long signalUid) {
        this.signalUid = signalUid;
    }

    public int getRtcUid() {
        return rtcUid;
    }

    public void setRtcUid(int rtcUid) {
        this.rtcUid = rtcUid;
    }

    public String getRtcToken() {
        return rtcToken;
    }

    public void setRtcToken(String rtcToken) {
        this.rtcToken = rtcToken;
    }

    public String getSignalCreateTime() {
        return signalCreateTime;
    }

    public void setSignalCreateTime(String signalCreateTime) {
        this.signalCreateTime = signalCreateTime;
    }

    public String getSignalExpireTime() {
        return signalExpireTime;
    }

    public void setSignalExpireTime(String signalExpireTime) {
        this.signalExpireTime = signalExpireTime;
    }
}
