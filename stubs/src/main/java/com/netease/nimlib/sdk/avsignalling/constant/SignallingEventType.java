// Stand-in for the NIM SDK (com.netease.nimlib.sdk), written for this project:
// kind of a ChannelCommonEvent; each names the event subclass it comes with.
package com.netease.nimlib.sdk.avsignalling.constant;

public enum SignallingEventType {
    /** ChannelCloseEvent */
    CLOSE,
    /** UserJoinEvent */
    JOIN,
    /** InvitedEvent */
    INVITE,
    /** CanceledInviteEvent */
    CANCEL_INVITE,
    /** InviteAckEvent */
    REJECT,
    /** InviteAckEvent */
    ACCEPT,
    /** UserLeaveEvent */
    LEAVE,
    /** ControlEvent */
    CONTROL
}
