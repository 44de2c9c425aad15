// Stand-in for the NIM SDK (com.netease.nimlib.sdk), written for this project:
// the invitee answered an invite; the event type is ACCEPT or REJECT to match.
package com.netease.nimlib.sdk.avsignalling.event;

import com.netease.nimlib.sdk.avsignalling.constant.InviteAckStatus;
import com.netease.nimlib.sdk.avsignalling.constant.SignallingEventType;
import com.netease.nimlib.sdk.avsignalling.model.ChannelBaseInfo;

public class InviteAckEvent extends ChannelCommonEvent {
    private final String requestId;
    private final InviteAckStatus ackStatus;

    public InviteAckEvent(ChannelBaseInfo channelBaseInfo, String fromAccountId, String requestId,
                          InviteAckStatus ackStatus, String customInfo) {
        super(channelBaseInfo, fromAccountId,
                ackStatus == InviteAckStatus.ACCEPT ? SignallingEventType.ACCEPT : SignallingEventType.REJECT, customInfo);
        this.requestId = requestId;
        this.ackStatus = ackStatus;
    }

    public String getRequestId() {
        return requestId;
    }

    public InviteAckStatus getAckStatus() {
        return ackStatus;
    }
}
