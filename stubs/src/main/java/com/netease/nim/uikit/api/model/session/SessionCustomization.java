// Stand-in for the NIM UIKit (com.netease.nim.uikit), written for this project:
// how a conversation looks and what it may send: by default any message, on the list's own background.
package com.netease.nim.uikit.api.model.session;

import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.Serializable;

public class SessionCustomization implements Serializable {
    public String backgroundUri;
    public int backgroundColor;

    public boolean isAllowSendMessage(IMMessage message) {
        return true;
    }
}
