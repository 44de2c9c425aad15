// Stand-in for the NIM UIKit (com.netease.nim.uikit), written for this project:
// a conversation's messages in the RecyclerView messageListView of the screen: loaded from the
// logged-in account's store, then grown by the messages sent and received; read receipts both ways.
package com.netease.nim.uikit.business.session.module.list;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

public class MessageListPanelEx {
    /**
     * Only the latest 100 messages are loaded and no older ones come on scrolling, unlike the
     * UIKit's panel, which fetches more history as the list is pulled down.
     */
    private static final int LOAD_LIMIT = 100;

    private Container container;
    private final RecyclerView listView;
    private final List<IMMessage> items = new ArrayList<>();
    private final BaseMultiItemFetchLoadAdapter adapter = new BaseMultiItemFetchLoadAdapter(items);
    private final boolean recordOnly;
    private final boolean remote;

    /** anchor, recordOnly and remote are for history browsing; a conversation passes null, false, false. */
    public MessageListPanelEx(Container container, View rootView, IMMessage anchor, boolean recordOnly, boolean remote) {
        this.container = container;
        this.recordOnly = recordOnly;
        this.remote = remote;
        listView = rootView.findViewById(R.id.messageListView);
        listView.setLayoutManager(new LinearLayoutManager(container.activity));
        listView.setAdapter(adapter);
        load();
    }

    public void reload(Container container, IMMessage anchor) {
        this.container = container;
        load();
    }

    private void load() {
        final String account = container.account;
        NIMClient.getService(MsgService.class).queryMessageList(account, container.sessionType, 0, LOAD_LIMIT)
                .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                    @Override
                    public void onResult(int code, List<IMMessage> result, Throwable exception) {
                        if (result != null && account.equals(container.account)) {
                            items.clear();
                            items.addAll(result);
                            refreshMessageList();
                            scrollToBottom();
                        }
                    }
                });
    }

    /** Keeps the messages of this conversation. */
    public void onIncomingMessage(List<IMMessage> messages) {
        boolean added = false;
        for (IMMessage message : messages) {
            if (container.account.equals(message.getSessionId()) && message.getSessionType() == container.sessionType) {
                items.add(message);
                added = true;
            }
        }
        if (added) {
            refreshMessageList();
            scrollToBottom();
        }
    }

    public void onMsgSend(IMMessage message) {
        onIncomingMessage(java.util.Collections.singletonList(message));
    }

    public void refreshMessageList() {
        adapter.notifyDataSetChanged();
    }

    public void scrollToBottom() {
        if (!items.isEmpty()) {
            listView.scrollToPosition(items.size() - 1);
        }
    }

    /** Tells the other account that its latest message here was read. */
    public void sendReceipt() {
        if (!NimUIKitImpl.getOptions().shouldHandleReceipt) {
            return;
        }
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i).getDirect() == MsgDirectionEnum.In) {
                NIMClient.getService(MsgService.class).sendMessageReceipt(container.account, items.get(i));
                return;
            }
        }
    }

    /** The other account read messages: their read state is in the items, shown again. */
    public void receiveReceipt() {
        refreshMessageList();
    }

    public void setChattingBackground(String uri, int color) {
        // uri is ignored and only a non-zero color is set, unlike the UIKit's panel, which shows
        // the image at uri as the background when one is given.
        if (color != 0) {
            listView.setBackgroundColor(color);
        }
    }

    /** Nothing of the list is open over the screen, so back is left to it. */
    public boolean onBackPressed() {
        return false;
    }

    public boolean isSessionMode() {
        return !recordOnly && !remote;
    }

    public void onResume() {
        refreshMessageList();
    }

    public void onPause() {
    }

    public void onDestroy() {
        listView.setAdapter(null);
    }
}
