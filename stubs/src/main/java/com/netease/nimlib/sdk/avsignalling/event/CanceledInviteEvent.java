// Stand-in for the NIM SDK (com.netease.nimlib.sdk), written for this project:
// the inviter withdrew an invite (not sent by the in-process service yet: it has no cancelInvite).
package com.netease.nimlib.sdk.avsignalling.event;

import com.netease.nimlib.sdk.avsignalling.constant.SignallingEventType;
import com.netease.nimlib.sdk.avsignalling.model.ChannelBaseInfo;

public class CanceledInviteEvent extends ChannelCommonEvent {
    private final String requestId;

    public CanceledInviteEvent(ChannelBaseInfo channelBaseInfo, String fromAccountId, String requestId, String customInfo) {
        super(channelBaseInfo, fromAccountId, SignallingEventType.CANCEL_INVITE, customInfo);
        this.requestId = requestId;
    }

    public String getRequestId() {
        return requestId;
    }
}
