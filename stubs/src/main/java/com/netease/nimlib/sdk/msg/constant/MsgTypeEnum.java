// Stand-in for the NIM SDK (com.netease.nimlib.sdk), written for this project:
// kind of message.
package com.netease.nimlib.sdk.msg.constant;

public enum MsgTypeEnum {
    text, tip, custom, robot
}
