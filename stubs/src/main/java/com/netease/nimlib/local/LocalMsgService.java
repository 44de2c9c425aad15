// Stand-in for the NIM SDK (com.netease.nimlib.sdk), written for this project:
// messages in memory, kept per account: each send stores the sender's copy and the receiver's copy
// (custom attachments read back through the registered parser), keeps both accounts' recent
// contacts and unread counts, and hands the receiver's copy to the observers when the receiver is
// the logged-in account. Another account sends through the same path with sendAs.
package com.netease.nimlib.local;

import android.text.TextUtils;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MessageReceipt;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Messages, recent contacts and unread counts live only in memory and are lost with the process,
 * unlike the NIM SDK, which keeps history in a local database and delivers through its server.
 */
public final class LocalMsgService implements MsgService, MsgServiceObserve {
    private volatile MsgAttachmentParser customAttachmentParser;
    /** account → session → messages, oldest first. */
    private final Map<String, Map<String, List<IMMessage>>> messages = new HashMap<>();
    /** account → session → conversation. */
    private final Map<String, Map<String, RecentContact>> recents = new HashMap<>();
    private String chatting = MSG_CHATTING_ACCOUNT_NONE;
    private final List<Observer<List<IMMessage>>> receiveObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<List<MessageReceipt>>> receiptObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<CustomNotification>> notificationObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<List<RecentContact>>> recentObservers = new CopyOnWriteArrayList<>();

    @Override
    public void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        customAttachmentParser = parser;
    }

    /** The last registered parser, or null. */
    public MsgAttachmentParser getCustomAttachmentParser() {
        return customAttachmentParser;
    }

    @Override
    public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        // resend is ignored, so a resent message is stored again as a second copy beside the
        // first, where the SDK sends the same message again.
        int code = sendAs(LocalSdk.account(), message);
        return code == LocalSdk.CODE_OK ? LocalFuture.succeeded(null) : LocalFuture.failed(code);
    }

    /** The send path of every account: sendMessage passes the logged-in one, a host playing another device its own. */
    public synchronized int sendAs(String from, IMMessage message) {
        if (from == null || TextUtils.isEmpty(message.getSessionId())) {
            message.setStatus(MsgStatusEnum.fail);
            return from == null ? LocalSdk.CODE_NOT_LOGGED_IN : LocalSdk.CODE_BAD_PARAM;
        }
        message.setFromAccount(from);
        message.setStatus(MsgStatusEnum.success);
        keep(from, message.getSessionId(), message);
        MsgAttachment attachment = message.getAttachment();
        if (message.getMsgType() == MsgTypeEnum.custom && attachment != null) {
            MsgAttachmentParser parser = customAttachmentParser;
            attachment = parser == null ? null : parser.parse(attachment.toJson(true));
        }
        String to = message.getSessionId();
        IMMessage in = message.received(attachment);
        keep(to, from, in);
        if (to.equals(LocalSdk.account())) {
            post(receiveObservers, Collections.singletonList(in));
        }
        return LocalSdk.CODE_OK;
    }

    @Override
    public synchronized InvocationFuture<Void> saveMessageToLocal(IMMessage message, boolean notify) {
        String me = LocalSdk.account();
        if (me == null) {
            return LocalFuture.failed(LocalSdk.CODE_NOT_LOGGED_IN);
        }
        keep(me, message.getSessionId(), message);
        if (notify) {
            post(receiveObservers, Collections.singletonList(message));
        }
        return LocalFuture.succeeded(null);
    }

    @Override
    public synchronized void updateIMMessageStatus(IMMessage message) {
        for (IMMessage kept : session(LocalSdk.account(), message.getSessionId())) {
            if (kept.getUuid().equals(message.getUuid())) {
                kept.setStatus(message.getStatus());
            }
        }
    }

    /** Skips the offset latest messages and returns up to limit before them. */
    @Override
    public synchronized InvocationFuture<List<IMMessage>> queryMessageList(String account, SessionTypeEnum sessionType,
                                                                           long offset, int limit) {
        // sessionType is ignored: histories are keyed by account and session id alone, so a team
        // and a person with the same id share one list, unlike the SDK.
        List<IMMessage> all = session(LocalSdk.account(), account);
        int end = (int) Math.max(0, all.size() - offset);
        return LocalFuture.succeeded(new ArrayList<>(all.subList(Math.max(0, end - limit), end)));
    }

    @Override
    public synchronized InvocationFuture<List<RecentContact>> queryRecentContacts() {
        List<RecentContact> list = new ArrayList<>(recentsOf(LocalSdk.account()).values());
        Collections.sort(list, (a, b) -> Long.compare(b.getTime(), a.getTime()));
        return LocalFuture.succeeded(list);
    }

    @Override
    public synchronized int getTotalUnreadCount() {
        int total = 0;
        for (RecentContact recent : recentsOf(LocalSdk.account()).values()) {
            total += recent.getUnreadCount();
        }
        return total;
    }

    @Override
    public synchronized void setChattingAccount(String account, SessionTypeEnum sessionType) {
        chatting = account;
        RecentContact recent = recentsOf(LocalSdk.account()).get(account);
        if (recent != null && recent.getUnreadCount() > 0) {
            recent.clearUnread();
            post(recentObservers, Collections.singletonList(recent));
        }
    }

    @Override
    public synchronized InvocationFuture<Void> sendMessageReceipt(String sessionId, IMMessage message) {
        String me = LocalSdk.account();
        if (me == null || message == null) {
            return LocalFuture.failed(me == null ? LocalSdk.CODE_NOT_LOGGED_IN : LocalSdk.CODE_BAD_PARAM);
        }
        for (IMMessage sent : session(sessionId, me)) {
            if (sent.getDirect() == MsgDirectionEnum.Out && sent.getTime() <= message.getTime()) {
                sent.setRemoteRead(true);
            }
        }
        if (sessionId.equals(LocalSdk.account())) {
            post(receiptObservers, Collections.singletonList(new MessageReceipt(me, message.getTime())));
        }
        return LocalFuture.succeeded(null);
    }

    @Override
    public InvocationFuture<Void> sendCustomNotification(CustomNotification notification) {
        String me = LocalSdk.account();
        if (me == null) {
            return LocalFuture.failed(LocalSdk.CODE_NOT_LOGGED_IN);
        }
        notifyAs(me, notification);
        return LocalFuture.succeeded(null);
    }

    /** A notification from the given account; the receiver sees the sender as its session. */
    public void notifyAs(String from, CustomNotification notification) {
        if (notification.getSessionId() != null && notification.getSessionId().equals(LocalSdk.account())) {
            CustomNotification in = new CustomNotification();
            in.setSessionId(from);
            in.setSessionType(notification.getSessionType());
            in.setContent(notification.getContent());
            post(notificationObservers, in);
        }
    }

    @Override
    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        LocalSdk.observe(receiveObservers, observer, register);
    }

    @Override
    public void observeMessageReceipt(Observer<List<MessageReceipt>> observer, boolean register) {
        LocalSdk.observe(receiptObservers, observer, register);
    }

    @Override
    public void observeCustomNotification(Observer<CustomNotification> observer, boolean register) {
        LocalSdk.observe(notificationObservers, observer, register);
    }

    @Override
    public void observeRecentContact(Observer<List<RecentContact>> observer, boolean register) {
        LocalSdk.observe(recentObservers, observer, register);
    }

    /** Stores a message in the account's session and its recent contact; a received one counts as unread unless on screen. */
    private void keep(String account, String sessionId, IMMessage message) {
        session(account, sessionId).add(message);
        Map<String, RecentContact> mine = recentsOf(account);
        RecentContact recent = mine.get(sessionId);
        if (recent == null) {
            recent = new RecentContact(sessionId, message.getSessionType());
            mine.put(sessionId, recent);
        }
        boolean onScreen = account.equals(LocalSdk.account()) && sessionId.equals(chatting);
        recent.update(message, message.getDirect() == MsgDirectionEnum.In && !onScreen
                && (message.getConfig() == null || message.getConfig().enableUnreadCount));
        if (account.equals(LocalSdk.account())) {
            post(recentObservers, Collections.singletonList(recent));
        }
    }

    private List<IMMessage> session(String account, String sessionId) {
        Map<String, List<IMMessage>> sessions = messages.get(account);
        if (sessions == null) {
            sessions = new HashMap<>();
            messages.put(account, sessions);
        }
        List<IMMessage> list = sessions.get(sessionId);
        if (list == null) {
            list = new ArrayList<>();
            sessions.put(sessionId, list);
        }
        return list;
    }

    private Map<String, RecentContact> recentsOf(String account) {
        Map<String, RecentContact> mine = recents.get(account);
        if (mine == null) {
            mine = new HashMap<>();
            recents.put(account, mine);
        }
        return mine;
    }

    private static <T> void post(List<Observer<T>> observers, T event) {
        LocalSdk.post(() -> {
            for (Observer<T> observer : observers) {
                observer.onEvent(event);
            }
        });
    }
}
