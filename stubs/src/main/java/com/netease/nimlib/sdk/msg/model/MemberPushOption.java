// Stand-in for the NIM SDK (com.netease.nimlib.sdk), written for this project:
// team push options kept on a message (the stand-in sends no pushes).
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;
import java.util.List;

public class MemberPushOption implements Serializable {
    private boolean forcePush;
    private String forcePushContent;
    private List<String> forcePushList;

    public void setForcePush(boolean forcePush) {
        this.forcePush = forcePush;
    }

    public void setForcePushContent(String forcePushContent) {
        this.forcePushContent = forcePushContent;
    }

    public void setForcePushList(List<String> forcePushList) {
        this.forcePushList = forcePushList;
    }
}
