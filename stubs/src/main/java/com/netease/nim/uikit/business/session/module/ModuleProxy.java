// Stand-in for the NIM UIKit (com.netease.nim.uikit), written for this project:
// what a conversation screen offers the message list.
package com.netease.nim.uikit.business.session.module;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public interface ModuleProxy {
    boolean sendMessage(IMMessage msg);

    void onInputPanelExpand();

    void shouldCollapseInputPanel();

    boolean isLongClickEnabled();

    void onItemFooterClick(IMMessage message);

    void onReplyMessage(IMMessage replyMsg);
}
