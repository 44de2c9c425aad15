// Stand-in for the NIM SDK (com.netease.nimlib.sdk), written for this project:
// state of a message: sending until stored, then success, or fail when it could not be sent.
package com.netease.nimlib.sdk.msg.constant;

public enum MsgStatusEnum {
    sending, success, fail
}
