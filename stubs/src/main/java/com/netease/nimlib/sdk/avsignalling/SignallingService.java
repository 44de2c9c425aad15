// Stand-in for the NIM SDK (com.netease.nimlib.sdk), written for this project:
// signalling channels (rooms) kept in memory by com.netease.nimlib.local.LocalSignalling.
package com.netease.nimlib.sdk.avsignalling;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.avsignalling.builder.InviteParamBuilder;
import com.netease.nimlib.sdk.avsignalling.constant.ChannelType;
import com.netease.nimlib.sdk.avsignalling.model.ChannelBaseInfo;
import com.netease.nimlib.sdk.avsignalling.model.ChannelFullInfo;

/** Every call needs a logged-in account, which is the acting one; failures report the codes in LocalSdk. */
public interface SignallingService {

    /** Creates a channel with a generated id; the creator is not a member until it joins. */
    InvocationFuture<ChannelBaseInfo> create(ChannelType type, String channelName, String channelExt);

    /** Adds the account as a member with uid; 10407 when it already is one. */
    InvocationFuture<ChannelFullInfo> join(String channelId, long selfUid, String customInfo, boolean offlineEnabled);

    /** The inviter must be a member; the invitee gets an InvitedEvent. */
    InvocationFuture<Void> invite(InviteParamBuilder param);

    /** Tells the inviter (param account) ACCEPT, then joins as join() does. */
    InvocationFuture<ChannelFullInfo> acceptInviteAndJoin(InviteParamBuilder param, long selfUid);

    /** Tells the inviter (param account) REJECT with the param's custom info. */
    InvocationFuture<Void> rejectInvite(InviteParamBuilder param);

    /** Removes the account from the channel; the other members get a UserLeaveEvent. */
    InvocationFuture<Void> leave(String channelId, boolean offlineEnabled, String customInfo);
}
