// Stand-in for the NIM SDK (com.netease.nimlib.sdk), written for this project:
// the invitee's answer carried by an InviteAckEvent.
package com.netease.nimlib.sdk.avsignalling.constant;

public enum InviteAckStatus {
    ACCEPT, REJECT
}
