/*
 * Binds each RecentContact to one list row: the display name from UserInfoHelper, a one-line
 * digest, and an unread badge. Plain messages show their stored content. Custom and tip messages
 * ask the RecentContactsCallback passed in, so the owner of the list decides their wording.
 */
package com.dorreno.lib_call.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorreno.lib_call.R;
import com.dorreno.lib_call.api.RecentContactsCallback;
import com.dorreno.lib_call.reminder.ReminderSettings;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

/**
 * 最近会话：对方、最后一条消息摘要、未读数；附件与提示消息的摘要由 RecentContactsCallback 给出
 */
public class RecentContactAdapter extends BaseQuickAdapter<RecentContact, BaseViewHolder> {
    /**
     * Held for the adapter's whole life; it is called for every custom or tip row.
     */
    private final RecentContactsCallback callback;

    public RecentContactAdapter(RecentContactsCallback callback) {
        super(R.layout.item_recent_contact);
        this.callback = callback;
    }

    @Override
    protected void convert(BaseViewHolder holder, RecentContact item) {
        holder.setText(R.id.recent_name_tv, UserInfoHelper.getUserTitleName(item.getContactId(), item.getSessionType()));
        String digest;
        if (item.getMsgType() == MsgTypeEnum.custom) {
            digest = callback.getDigestOfAttachment(item, item.getAttachment());
        } else if (item.getMsgType() == MsgTypeEnum.tip) {
            digest = callback.getDigestOfTipMsg(item);
        } else {
            digest = item.getContent();
        }
        holder.setText(R.id.recent_content_tv, digest);
        // Badge text comes from the ReminderSettings display rule for the count. The badge is
        // visible only when the count is above 0, and both calls run on every bind because rows
        // are reused.
        holder.setText(R.id.recent_unread_tv, String.valueOf(ReminderSettings.unreadMessageShowRule(item.getUnreadCount())));
        holder.setVisible(R.id.recent_unread_tv, item.getUnreadCount() > 0);
    }
}
