// Stand-in for the NIM SDK (com.netease.nimlib.sdk), written for this project:
// one conversation in an account's recent list: the other account, its latest message and unread count.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.io.Serializable;

public class RecentContact implements Serializable {
    private final String contactId;
    private final SessionTypeEnum sessionType;
    private IMMessage last;
    private int unreadCount;

    public RecentContact(String contactId, SessionTypeEnum sessionType) {
        this.contactId = contactId;
        this.sessionType = sessionType;
    }

    /** Takes the message as the latest one, counting it as unread when asked to. */
    public void update(IMMessage message, boolean unread) {
        last = message;
        if (unread) {
            unreadCount++;
        }
    }

    public void clearUnread() {
        unreadCount = 0;
    }

    public String getContactId() {
        return contactId;
    }

    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public String getFromAccount() {
        return last.getFromAccount();
    }

    public String getContent() {
        return last.getContent();
    }

    public MsgTypeEnum getMsgType() {
        return last.getMsgType();
    }

    public MsgAttachment getAttachment() {
        return last.getAttachment();
    }

    public long getTime() {
        return last.getTime();
    }
}
