// Stand-in for the NIM SDK (com.netease.nimlib.sdk), written for this project:
// per-message switches; enableUnreadCount false keeps a message out of the unread count.
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

public class CustomMessageConfig implements Serializable {
    public boolean enableUnreadCount = true;
}
