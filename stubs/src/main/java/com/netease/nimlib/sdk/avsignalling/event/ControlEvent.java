// Stand-in for the NIM SDK (com.netease.nimlib.sdk), written for this project:
// free-form control message inside a channel (not sent in-process yet: it has no sendControl()).
package com.netease.nimlib.sdk.avsignalling.event;

import com.netease.nimlib.sdk.avsignalling.constant.SignallingEventType;
import com.netease.nimlib.sdk.avsignalling.model.ChannelBaseInfo;

public class ControlEvent extends ChannelCommonEvent {
    public ControlEvent(ChannelBaseInfo channelBaseInfo, String fromAccountId, String customInfo) {
        super(channelBaseInfo, fromAccountId, SignallingEventType.CONTROL, customInfo);
    }
}
