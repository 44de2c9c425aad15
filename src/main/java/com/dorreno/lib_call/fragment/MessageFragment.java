/*
 * Message tab: a list of recent sessions headed by an IMTopFuncView of shortcuts. initView wires
 * the list, starts observing recent-contact changes and loads the list once. It also requests the
 * menu for the "code" argument to find the "who looked at me" tab. Every change notice triggers a
 * full re-query. The fragment is both the adapter's RecentContactsCallback and the header's
 * IMTopFuncListener, so digest wording and shortcut clicks are decided here.
 */
package com.dorreno.lib_call.fragment;

import android.os.Bundle;
import android.os.Message;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dorreno.lib_base.base.BaseRxFragment;
import com.dorreno.lib_base.base.resp.DataResp;
import com.dorreno.lib_base.config.SystemConfig;
import com.dorreno.lib_base.core.Const;
import com.dorreno.lib_base.http.APIContext;
import com.dorreno.lib_base.http.HttpUtil;
import com.dorreno.lib_base.rx.RestSubscriberListener;
import com.dorreno.lib_call.R;
import com.dorreno.lib_call.adapter.RecentContactAdapter;
import com.dorreno.lib_call.api.IMTopFuncListener;
import com.dorreno.lib_call.api.RecentContactsCallback;
import com.dorreno.lib_call.http.RetrofitServiceUtils;
import com.dorreno.lib_call.model.IMInfo;
import com.dorreno.lib_call.session.extension.AVChatAttachment;
import com.dorreno.lib_call.session.extension.GiftAttachment;
import com.dorreno.lib_call.widget.IMTopFuncView;
import com.dorreno.lib_common.model.mian.vo.TabVo;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

/**
 * 消息页：顶部快捷入口（IMTopFuncView）与最近会话列表，点击会话进入聊天
 */
public class MessageFragment extends BaseRxFragment implements IMTopFuncListener, RecentContactsCallback {

    private RecentContactAdapter recentAdapter;
    /**
     * Null until the menu request returns a matching tab; until then onClickWhoWatchMe does
     * nothing.
     */
    private TabVo whoWatchMe;

    /**
     * Create the fragment through this factory, because initView reads the "code" argument from
     * the bundle it sets.
     */
    public static MessageFragment newInstance(String code) {
        MessageFragment fragment = new MessageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("code", code);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message;
    }

    @Override
    protected void initView() {
        super.initView();
        RecyclerView recentRlv = rootView.findViewById(R.id.message_recent_rlv);
        recentRlv.setLayoutManager(new LinearLayoutManager(getCtx()));
        recentAdapter = new RecentContactAdapter(this);
        // The header is separate from the data rows, so it stays when setNewInstance replaces the
        // list.
        recentAdapter.addHeaderView(new IMTopFuncView(getCtx(), this));
        recentAdapter.setOnItemClickListener((adapter, view, position) -> onItemClick(recentAdapter.getItem(position)));
        recentRlv.setAdapter(recentAdapter);
        // Registered before the first load and removed in onDestroy, so changes during the first
        // query still cause a reload.
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentContactObserver, true);
        loadRecentContacts();
        // The menu request is keyed by the "code" argument; its result only fills whoWatchMe.
        request(RetrofitServiceUtils.getHttpCallService().getIMMenuInfo(APIContext.getInstance().getMenuUrl(), HttpUtil.getMenuMap(getArguments().getString("code"))),
                new RestSubscriberListener<DataResp<IMInfo>>() {
                    @Override
                    public void onSuccess(DataResp<IMInfo> response) {
                        // Missing data or a missing tab list leaves whoWatchMe unchanged.
                        if (response.getData() == null || response.getData().getTabs() == null) {
                            return;
                        }
                        for (TabVo tab : response.getData().getTabs()) {
                            // Either function code is accepted; if several tabs match, the last
                            // one wins.
                            if (Const.FunctionCode.FUNCTION_WHO_LOOK_AT_ME.equals(tab.getCode()) || Const.FunctionCode.PROVIDER_FUNCTION_WHO_LOOK_AT_ME.equals(tab.getCode())) {
                                whoWatchMe = tab;
                            }
                        }
                    }
                });
    }

    private final Observer<List<RecentContact>> recentContactObserver = new Observer<List<RecentContact>>() {
        @Override
        public void onEvent(List<RecentContact> recents) {
            // The pushed list is ignored and the whole list is queried again, so the adapter
            // always holds the SDK's full list.
            loadRecentContacts();
        }
    };

    private void loadRecentContacts() {
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
            @Override
            public void onResult(int code, List<RecentContact> recents, Throwable exception) {
                // The result code is not checked; only a null list skips the update.
                if (recents == null) {
                    return;
                }
                // Replaces every row, then passes the list and the total unread count to the two
                // hooks below, which are empty here.
                recentAdapter.setNewInstance(recents);
                onRecentContactsLoaded();
                onUnreadCountChange(NIMClient.getService(MsgService.class).getTotalUnreadCount());
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentContactObserver, false);
    }

    @Override
    public void onRecentContactsLoaded() {
    }

    @Override
    public void onUnreadCountChange(int unreadCount) {
    }

    /** 系统通知账号进入系统消息页，其他进入单聊 */
    @Override
    public void onItemClick(RecentContact recent) {
        // The system notification account from SystemConfig opens its own screen instead of a
        // chat.
        if (recent.getContactId().equals(SystemConfig.system_notify_imid)) {
            onClickSystemMessage();
        } else {
            // Passes "contactId", the same extra key ChatActivity reads.
            ARouter.getInstance().build("/im/chat_activity").withString("contactId", recent.getContactId()).navigation();
        }
    }

    @Override
    public String getDigestOfAttachment(RecentContact recentContact, MsgAttachment attachment) {
        if (attachment instanceof AVChatAttachment) {
            // Call records use the digest that their own model builds.
            return ((AVChatAttachment) attachment).getAvModel().getDigest();
        }
        // Gifts get the gift label; any other custom attachment, including null, gets the generic
        // one.
        return getString(attachment instanceof GiftAttachment ? R.string.call_digest_gift : R.string.call_digest_custom);
    }

    @Override
    public String getDigestOfTipMsg(RecentContact recent) {
        // Tip messages show their stored content unchanged.
        return recent.getContent();
    }

    /** 谁看过我：打开消息页菜单给出的网页 */
    @Override
    public void onClickWhoWatchMe() {
        if (whoWatchMe != null) {
            // Opens the tab's link, with the tab title as the page title.
            ARouter.getInstance().build("/web/web_activity").withString("mUrl", whoWatchMe.getLink()).withString("title", whoWatchMe.getTitle()).navigation();
        }
    }

    @Override
    public void onClickSystemMessage() {
        ARouter.getInstance().build("/im/system_chat_activity").navigation();
    }

    @Override
    public void onClickMyFollow() {
        ARouter.getInstance().build("/im/follow_activity").navigation();
    }

    @Override
    protected void handleStateMessage(Message msg) {
    }
}
