// Stand-in for the NIM SDK (com.netease.nimlib.sdk), written for this project:
// the logged-in account was invited into a channel.
package com.netease.nimlib.sdk.avsignalling.event;

import com.netease.nimlib.sdk.avsignalling.constant.SignallingEventType;
import com.netease.nimlib.sdk.avsignalling.model.ChannelBaseInfo;

public class InvitedEvent extends ChannelCommonEvent {
    private final String requestId;

    public InvitedEvent(ChannelBaseInfo channelBaseInfo, String fromAccountId, String requestId, String customInfo) {
        super(channelBaseInfo, fromAccountId, SignallingEventType.INVITE, customInfo);
        this.requestId = requestId;
    }

    /** The inviter's request id, to be passed back when accepting or rejecting. */
    public String getRequestId() {
        return requestId;
    }
}
