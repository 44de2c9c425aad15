/*
 * Base for custom message attachments. It holds the numeric type and leaves the body to
 * subclasses. fromJson calls parseData only for a non-null object. toJson ignores the send flag
 * and wraps packData's result with the type through CustomAttachParser.packData.
 */
package com.dorreno.lib_call.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

public abstract class CustomAttachment implements MsgAttachment {
    protected int type;

    CustomAttachment(int type) {
        this.type = type;
    }

    public void fromJson(JSONObject data) {
        if (data != null) {
            parseData(data);
        }
    }

    protected abstract void parseData(JSONObject data);

    protected abstract JSONObject packData();

    @Override
    public String toJson(boolean send) {
        return CustomAttachParser.packData(type, packData());
    }

    public int getType() {
        return type;
    }
}
