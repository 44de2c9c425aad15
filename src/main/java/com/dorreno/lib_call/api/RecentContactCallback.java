/*
 * Returns an unread count and recent contacts, or an exception, in a single call.
 */
package com.dorreno.lib_call.api;

import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

public interface RecentContactCallback {

    public void onResult(int unreadNum, List<RecentContact> recents, Throwable exception);
}
