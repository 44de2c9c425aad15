// Stand-in for the NIM SDK (com.netease.nimlib.sdk), written for this project:
// turns the JSON of a custom message back into its attachment.
package com.netease.nimlib.sdk.msg.attachment;

public interface MsgAttachmentParser {
    MsgAttachment parse(String attach);
}
