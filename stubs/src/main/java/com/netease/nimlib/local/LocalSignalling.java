// Stand-in for the NIM SDK (com.netease.nimlib.sdk), written for this project:
// signalling channels in memory. Events go to the logged-in account's online observers (or to those
// of an account the host plays as another device), or wait for that account's next login when sent
// offline-enabled, or are dropped.
package com.netease.nimlib.local;

import android.text.TextUtils;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.avsignalling.SignallingService;
import com.netease.nimlib.sdk.avsignalling.SignallingServiceObserver;
import com.netease.nimlib.sdk.avsignalling.builder.InviteParamBuilder;
import com.netease.nimlib.sdk.avsignalling.constant.ChannelType;
import com.netease.nimlib.sdk.avsignalling.constant.InviteAckStatus;
import com.netease.nimlib.sdk.avsignalling.event.ChannelCommonEvent;
import com.netease.nimlib.sdk.avsignalling.event.InviteAckEvent;
import com.netease.nimlib.sdk.avsignalling.event.InvitedEvent;
import com.netease.nimlib.sdk.avsignalling.event.UserJoinEvent;
import com.netease.nimlib.sdk.avsignalling.event.UserLeaveEvent;
import com.netease.nimlib.sdk.avsignalling.model.ChannelBaseInfo;
import com.netease.nimlib.sdk.avsignalling.model.ChannelFullInfo;
import com.netease.nimlib.sdk.avsignalling.model.MemberInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LocalSignalling implements SignallingService, SignallingServiceObserver {

    private static final class Channel {
        final ChannelBaseInfo info;
        final Map<String, MemberInfo> members = new LinkedHashMap<>();

        Channel(ChannelBaseInfo info) {
            this.info = info;
        }

        ChannelFullInfo snapshot() {
            return new ChannelFullInfo(info, new ArrayList<>(members.values()));
        }
    }

    private final Map<String, Channel> channels = new HashMap<>();
    private final Map<String, ArrayList<ChannelCommonEvent>> offlineEvents = new HashMap<>();
    private final List<Observer<ChannelCommonEvent>> onlineObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<ArrayList<ChannelCommonEvent>>> offlineObservers = new CopyOnWriteArrayList<>();
    /** Online observers of the accounts the host plays on other devices in this process. */
    private final Map<String, List<Observer<ChannelCommonEvent>>> devices = new HashMap<>();
    /** The account the host is acting as (see as), or null for the logged-in one. */
    private String actor;

    @Override
    public synchronized InvocationFuture<ChannelBaseInfo> create(ChannelType type, String channelName, String channelExt) {
        String me = me();
        if (me == null) {
            return LocalFuture.failed(LocalSdk.CODE_NOT_LOGGED_IN);
        }
        if (type == null) {
            return LocalFuture.failed(LocalSdk.CODE_BAD_PARAM);
        }
        return LocalFuture.succeeded(open(me, type, channelName, channelExt));
    }

    /** NIM's server side of create: a new channel made by creator (the app backend makes one per call this way). */
    public synchronized ChannelBaseInfo open(String creator, ChannelType type, String channelName, String channelExt) {
        // The real SDK gets channel ids from NetEase's server; here each id is a random UUID with
        // its dashes removed, and channels exist only in this process.
        ChannelBaseInfo info = new ChannelBaseInfo(UUID.randomUUID().toString().replace("-", ""),
                channelName, type, channelExt, creator, System.currentTimeMillis());
        channels.put(info.getChannelId(), new Channel(info));
        return info;
    }

    /** The host playing another device: runs the service's own calls as that account. */
    public synchronized <T> T as(String account, java.util.function.Supplier<T> calls) {
        String was = actor;
        actor = account;
        try {
            return calls.get();
        } finally {
            actor = was;
        }
    }

    /** The host playing another device: that account's online observer. */
    public synchronized void observeAs(String account, Observer<ChannelCommonEvent> observer) {
        devices.computeIfAbsent(account, a -> new CopyOnWriteArrayList<>()).add(observer);
    }

    @Override
    public synchronized InvocationFuture<ChannelFullInfo> join(String channelId, long selfUid, String customInfo,
                                                               boolean offlineEnabled) {
        String me = me();
        Channel channel = channels.get(channelId);
        int code = check(me, channel);
        return code != LocalSdk.CODE_OK ? LocalFuture.failed(code) : enter(channel, me, selfUid, customInfo, offlineEnabled);
    }

    @Override
    public synchronized InvocationFuture<Void> invite(InviteParamBuilder param) {
        String me = me();
        Channel channel = channels.get(param.getChannelId());
        int code = check(me, channel);
        if (code != LocalSdk.CODE_OK) {
            return LocalFuture.failed(code);
        }
        if (!channel.members.containsKey(me)) {
            return LocalFuture.failed(LocalSdk.CODE_NOT_IN_CHANNEL);
        }
        if (TextUtils.isEmpty(param.getAccount())) {
            return LocalFuture.failed(LocalSdk.CODE_BAD_PARAM);
        }
        send(param.getAccount(), new InvitedEvent(channel.info, me, param.getRequestId(), param.getCustomInfo()),
                param.isOfflineEnabled());
        return LocalFuture.succeeded(null);
    }

    @Override
    public synchronized InvocationFuture<ChannelFullInfo> acceptInviteAndJoin(InviteParamBuilder param, long selfUid) {
        String me = me();
        Channel channel = channels.get(param.getChannelId());
        int code = check(me, channel);
        if (code != LocalSdk.CODE_OK) {
            return LocalFuture.failed(code);
        }
        if (channel.members.containsKey(me)) {
            return LocalFuture.failed(LocalSdk.CODE_ALREADY_IN_CHANNEL);
        }
        send(param.getAccount(), new InviteAckEvent(channel.info, me, param.getRequestId(), InviteAckStatus.ACCEPT,
                param.getCustomInfo()), param.isOfflineEnabled());
        return enter(channel, me, selfUid, param.getCustomInfo(), param.isOfflineEnabled());
    }

    @Override
    public synchronized InvocationFuture<Void> rejectInvite(InviteParamBuilder param) {
        String me = me();
        Channel channel = channels.get(param.getChannelId());
        int code = check(me, channel);
        if (code != LocalSdk.CODE_OK) {
            return LocalFuture.failed(code);
        }
        send(param.getAccount(), new InviteAckEvent(channel.info, me, param.getRequestId(), InviteAckStatus.REJECT,
                param.getCustomInfo()), param.isOfflineEnabled());
        return LocalFuture.succeeded(null);
    }

    @Override
    public synchronized InvocationFuture<Void> leave(String channelId, boolean offlineEnabled, String customInfo) {
        String me = me();
        Channel channel = channels.get(channelId);
        int code = check(me, channel);
        if (code != LocalSdk.CODE_OK) {
            return LocalFuture.failed(code);
        }
        if (channel.members.remove(me) == null) {
            return LocalFuture.failed(LocalSdk.CODE_NOT_IN_CHANNEL);
        }
        for (String member : channel.members.keySet()) {
            send(member, new UserLeaveEvent(channel.info, me, customInfo), offlineEnabled);
        }
        return LocalFuture.succeeded(null);
    }

    @Override
    public void observeOnlineNotification(Observer<ChannelCommonEvent> observer, boolean register) {
        LocalSdk.observe(onlineObservers, observer, register);
    }

    @Override
    public void observeOfflineNotification(Observer<ArrayList<ChannelCommonEvent>> observer, boolean register) {
        LocalSdk.observe(offlineObservers, observer, register);
    }

    /** Sends an event from outside, e.g. a test standing in for another device; same rules as the service's own events. */
    public synchronized void deliver(String toAccount, ChannelCommonEvent event, boolean offlineEnabled) {
        send(toAccount, event, offlineEnabled);
    }

    /** Called on login: hands the events kept for this account to the offline observers as one list. */
    synchronized void deliverOffline(String account) {
        final ArrayList<ChannelCommonEvent> events = offlineEvents.remove(account);
        if (events != null) {
            LocalSdk.post(() -> {
                for (Observer<ArrayList<ChannelCommonEvent>> observer : offlineObservers) {
                    observer.onEvent(events);
                }
            });
        }
    }

    private String me() {
        return actor != null ? actor : LocalSdk.account();
    }

    private static int check(String me, Channel channel) {
        if (me == null) {
            return LocalSdk.CODE_NOT_LOGGED_IN;
        }
        return channel == null ? LocalSdk.CODE_CHANNEL_NOT_FOUND : LocalSdk.CODE_OK;
    }

    private InvocationFuture<ChannelFullInfo> enter(Channel channel, String me, long uid, String customInfo,
                                                    boolean offlineEnabled) {
        if (channel.members.containsKey(me)) {
            return LocalFuture.failed(LocalSdk.CODE_ALREADY_IN_CHANNEL);
        }
        MemberInfo member = new MemberInfo(me, uid, System.currentTimeMillis());
        for (String other : channel.members.keySet()) {
            send(other, new UserJoinEvent(channel.info, member, customInfo), offlineEnabled);
        }
        channel.members.put(me, member);
        return LocalFuture.succeeded(channel.snapshot());
    }

    private void send(String toAccount, final ChannelCommonEvent event, boolean offlineEnabled) {
        final List<Observer<ChannelCommonEvent>> online = toAccount != null && toAccount.equals(LocalSdk.account())
                ? onlineObservers : devices.get(toAccount);
        if (online != null) {
            LocalSdk.post(() -> {
                for (Observer<ChannelCommonEvent> observer : online) {
                    observer.onEvent(event);
                }
            });
        } else if (offlineEnabled && toAccount != null) {
            ArrayList<ChannelCommonEvent> queued = offlineEvents.get(toAccount);
            if (queued == null) {
                queued = new ArrayList<>();
                offlineEvents.put(toAccount, queued);
            }
            queued.add(event);
        }
    }
}
