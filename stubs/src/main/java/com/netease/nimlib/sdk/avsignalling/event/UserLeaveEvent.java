// Stand-in for the NIM SDK (com.netease.nimlib.sdk), written for this project:
// another account left a channel the logged-in account is in.
package com.netease.nimlib.sdk.avsignalling.event;

import com.netease.nimlib.sdk.avsignalling.constant.SignallingEventType;
import com.netease.nimlib.sdk.avsignalling.model.ChannelBaseInfo;

public class UserLeaveEvent extends ChannelCommonEvent {
    public UserLeaveEvent(ChannelBaseInfo channelBaseInfo, String fromAccountId, String customInfo) {
        super(channelBaseInfo, fromAccountId, SignallingEventType.LEAVE, customInfo);
    }
}
