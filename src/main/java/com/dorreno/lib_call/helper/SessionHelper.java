/*
 * One-time setup that registers this app's custom message types with the IM SDK and the UI kit.
 */
package com.dorreno.lib_call.helper;

import com.dorreno.lib_call.session.extension.AVChatAttachment;
import com.dorreno.lib_call.session.extension.CustomAttachParser;
import com.dorreno.lib_call.session.viewholder.MsgViewHolderAVChat;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;

/**
 * 会话相关初始化
 */
public class SessionHelper {

    /** 注册自定义消息附件解析器与通话记录的消息样式（需在 NIMClient.init 之后、主进程中调用） */
    public static void init() {
        // Lets the SDK turn custom payloads into attachment objects, which the instanceof checks
        // in MessageFragment's digest rely on.
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());
        // Call-record attachments are drawn with MsgViewHolderAVChat in message lists such as the
        // chat screen's panel.
        NimUIKit.registerMsgItemViewHolder(AVChatAttachment.class, MsgViewHolderAVChat.class);
    }
}
