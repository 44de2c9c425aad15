// Stand-in for the NIM SDK (com.netease.nimlib.sdk), written for this project:
// attachment of a custom message, written to and read from JSON text.
package com.netease.nimlib.sdk.msg.attachment;

public interface MsgAttachment {
    /** send is true when the text goes to the server, false when it is stored locally. */
    String toJson(boolean send);
}
