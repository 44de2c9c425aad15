// Host part for tests, written for this project: the other party of a call, on another device in
// this process: its NIM account through the signalling stand-in's own calls, its own Agora engine.
package com.dorreno.stubs.host;

import com.dorreno.stubs.backend.Endpoints;
import com.dorreno.stubs.backend.Store;
import com.google.gson.JsonObject;
import com.netease.nimlib.local.LocalSignalling;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.avsignalling.SignallingService;
import com.netease.nimlib.sdk.avsignalling.builder.InviteParamBuilder;
import com.netease.nimlib.sdk.avsignalling.event.ChannelCommonEvent;
import com.netease.nimlib.sdk.avsignalling.event.InvitedEvent;

import java.util.ArrayList;
import java.util.List;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

public class OtherDevice {
    private final Store store;
    private final Store.User me;
    private final LocalSignalling signalling = (LocalSignalling) NIMClient.getService(SignallingService.class);
    /** The signalling events this device's account got, oldest first. */
    public final List<ChannelCommonEvent> events = new ArrayList<>();
    /** The RTC uids this device saw join ("+uid") and leave ("-uid"). */
    public final List<String> seen = new ArrayList<>();
    public final RtcEngine rtc = RtcEngine.createPeer(new IRtcEngineEventHandler() {
        @Override
        public void onUserJoined(int uid, int elapsed) {
            seen.add("+" + uid);
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            seen.add("-" + uid);
        }
    });
    private String channelId;

    public OtherDevice(Store store, String userId) {
        this.store = store;
        me = store.user(userId);
        signalling.observeAs(me.imId, events::add);
    }

    /** Calls that user as the app does: a new call at the backend, signalling join, RTC join, invite. */
    public void call(String userId, String type) {
        Store.Call call = Endpoints.startCall(store, me, store.user(userId), type);
        join(Endpoints.callInfo(store, call, true));
        signalling.as(me.imId, () -> signalling.invite(new InviteParamBuilder(channelId, store.user(userId).imId, "req-" + call.id)));
    }

    /** Answers the latest invite: the callee's side of that call, accept and join, RTC join. */
    public void answer() {
        InvitedEvent invite = invite();
        JsonObject info = Endpoints.callInfo(store, store.call(invite.getChannelBaseInfo().getChannelName()), false);
        signalling.as(me.imId, () -> signalling.acceptInviteAndJoin(params(invite), info.get("signalUid").getAsLong()));
        channelId = invite.getChannelBaseInfo().getChannelId();
        rtc.joinChannel(info.get("rtcToken").getAsString(), info.get("rtcChannelName").getAsString(), "", info.get("rtcUid").getAsInt());
    }

    public void reject() {
        signalling.as(me.imId, () -> signalling.rejectInvite(params(invite())));
    }

    /** Leaves the call: the RTC channel and the signalling channel. */
    public void hangUp() {
        rtc.leaveChannel();
        signalling.as(me.imId, () -> signalling.leave(channelId, false, null));
    }

    private void join(JsonObject info) {
        channelId = info.get("signalChannelId").getAsString();
        signalling.as(me.imId, () -> signalling.join(channelId, info.get("signalUid").getAsLong(), "", false));
        rtc.joinChannel(info.get("rtcToken").getAsString(), info.get("rtcChannelName").getAsString(), "", info.get("rtcUid").getAsInt());
    }

    private InvitedEvent invite() {
        for (int i = events.size() - 1; i >= 0; i--) {
            if (events.get(i) instanceof InvitedEvent) return (InvitedEvent) events.get(i);
        }
        throw new AssertionError("no invite reached " + me.imId + ": " + events);
    }

    private static InviteParamBuilder params(InvitedEvent invite) {
        return new InviteParamBuilder(invite.getChannelBaseInfo().getChannelId(), invite.getFromAccountId(), invite.getRequestId());
    }
}
