// Stand-in for the NIM SDK (com.netease.nimlib.sdk), written for this project:
// kind of call a channel is for.
package com.netease.nimlib.sdk.avsignalling.constant;

public enum ChannelType {
    AUDIO, VIDEO, CUSTOM
}
