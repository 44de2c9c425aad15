// Stand-in for the NIM SDK (com.netease.nimlib.sdk), written for this project:
// kind of conversation; the stand-in keeps P2P sessions.
package com.netease.nimlib.sdk.msg.constant;

public enum SessionTypeEnum {
    None, P2P, Team
}
