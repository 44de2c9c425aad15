// Stand-in for the NIM SDK (com.netease.nimlib.sdk), written for this project:
// messages: keeps the registered custom attachment parser for later message work.
package com.netease.nimlib.local;

import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

public final class LocalMsgService implements MsgService {
    private volatile MsgAttachmentParser customAttachmentParser;

    @Override
    public void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        customAttachmentParser = parser;
    }

    /** The last registered parser, or null. */
    public MsgAttachmentParser getCustomAttachmentParser() {
        return customAttachmentParser;
    }
}
