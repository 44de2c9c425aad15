// Stand-in for the NIM SDK (com.netease.nimlib.sdk), written for this project:
// messages. Only parser registration so far; sending and querying come later.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

public interface MsgService {
    /** The parser replaces any earlier one and is used for every custom message read back. */
    void registerCustomAttachmentParser(MsgAttachmentParser parser);
}
