// Stand-in for the NIM SDK (com.netease.nimlib.sdk), written for this project:
// Out for a message the account sent, In for one it received.
package com.netease.nimlib.sdk.msg.constant;

public enum MsgDirectionEnum {
    Out, In
}
