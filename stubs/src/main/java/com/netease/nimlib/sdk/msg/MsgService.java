// Stand-in for the NIM SDK (com.netease.nimlib.sdk), written for this project:
// messages of the logged-in account: send, store locally, query, recent contacts, unread counts, receipts.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

public interface MsgService {
    /** Passed to setChattingAccount when no conversation is on screen. */
    String MSG_CHATTING_ACCOUNT_NONE = "all";

    /** The parser replaces any earlier one and is used for every custom message read back. */
    void registerCustomAttachmentParser(MsgAttachmentParser parser);

    /** Stores the message for the sender and the receiver and delivers it when the receiver is logged in. */
    InvocationFuture<Void> sendMessage(IMMessage message, boolean resend);

    /** Stores a message for the logged-in account only; notify hands it to the receive observers too. */
    InvocationFuture<Void> saveMessageToLocal(IMMessage message, boolean notify);

    void updateIMMessageStatus(IMMessage message);

    /** The session's messages, oldest first. */
    InvocationFuture<List<IMMessage>> queryMessageList(String account, SessionTypeEnum sessionType, long offset, int limit);

    /** The conversations, latest first. */
    InvocationFuture<List<RecentContact>> queryRecentContacts();

    int getTotalUnreadCount();

    /** The conversation on screen: its unread count is cleared and stays 0 while it is. */
    void setChattingAccount(String account, SessionTypeEnum sessionType);

    /** Tells the session's other account that its messages up to this one were read. */
    InvocationFuture<Void> sendMessageReceipt(String sessionId, IMMessage message);

    /** Reaches the receiver only while it is logged in; nothing is stored. */
    InvocationFuture<Void> sendCustomNotification(CustomNotification notification);
}
