// Stand-in for the NIM SDK (com.netease.nimlib.sdk), written for this project:
// a channel with its members, as they were when the call returned.
package com.netease.nimlib.sdk.avsignalling.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChannelFullInfo implements Serializable {
    private ChannelBaseInfo channelBaseInfo;
    private final ArrayList<MemberInfo> members;

    public ChannelFullInfo(ChannelBaseInfo channelBaseInfo, List<MemberInfo> members) {
        this.channelBaseInfo = channelBaseInfo;
        this.members = new ArrayList<>(members);
    }

    public ChannelBaseInfo getChannelBaseInfo() {
        return channelBaseInfo;
    }

    public void setChannelBaseInfo(ChannelBaseInfo channelBaseInfo) {
        this.channelBaseInfo = channelBaseInfo;
    }

    public String getChannelId() {
        return channelBaseInfo.getChannelId();
    }

    public String getChannelExt() {
        return channelBaseInfo.getChannelExt();
    }

    /** A copy taken when the call returned; later joins and leaves do not change it. */
    public ArrayList<MemberInfo> getMembers() {
        return members;
    }
}
