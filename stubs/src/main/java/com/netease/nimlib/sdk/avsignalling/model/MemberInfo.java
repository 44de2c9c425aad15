// Stand-in for the NIM SDK (com.netease.nimlib.sdk), written for this project:
// one member of a channel.
package com.netease.nimlib.sdk.avsignalling.model;

import java.io.Serializable;

public class MemberInfo implements Serializable {
    private final String accountId;
    private final long uid;
    private final long joinTimestamp;

    public MemberInfo(String accountId, long uid, long joinTimestamp) {
        this.accountId = accountId;
        this.uid = uid;
        this.joinTimestamp = joinTimestamp;
    }

    public String getAccountId() {
        return accountId;
    }

    /** The uid given to join(), e.g. the RTC uid the app uses for the same user. */
    public long getUid() {
        return uid;
    }

    public long getJoinTimestamp() {
        return joinTimestamp;
    }
}
