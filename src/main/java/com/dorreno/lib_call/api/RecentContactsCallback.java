/*
 * Hooks a recent-contacts list calls when loading finishes, when the unread total changes and when
 * an item is clicked. It also lets the host supply digest text for attachment and tip messages.
 */
package com.dorreno.lib_call.api;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.RecentContact;

public interface RecentContactsCallback {

    void onRecentContactsLoaded();

    void onUnreadCountChange(int unreadCount);

    void onItemClick(RecentContact recent);

    String getDigestOfAttachment(RecentContact recentContact, MsgAttachment attachment);

    String getDigestOfTipMsg(RecentContact recent);
}
