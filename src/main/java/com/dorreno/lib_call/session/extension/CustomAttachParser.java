/*
 * Converts attachment JSON of the form {type, data} into a CustomAttachment, and builds that form
 * again for sending. parse reads the integer type, creates GiftAttachment, AVChatAttachment or
 * DefaultCustomAttachment from it, then passes the data object to fromJson. packData does the
 * reverse and is called by CustomAttachment.toJson.
 */
package com.dorreno.lib_call.session.extension;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

/**
 * 自定义消息附件解析器
 */
public class CustomAttachParser implements MsgAttachmentParser {

    private static final String TAG = "CustomAttachParser";
    private static final String KEY_TYPE = "type";
    private static final String KEY_DATA = "data";

    @Override
    public MsgAttachment parse(String json) {
        CustomAttachment attachment = null;
        // Any failure is swallowed, such as bad JSON or a missing type, where unboxing null
        // throws. parse then returns null, or the attachment already built if fromJson was the
        // step that threw.
        try {
            JSONObject object = JSON.parseObject(json);
            int type = object.getInteger(KEY_TYPE);
            JSONObject data = object.getJSONObject(KEY_DATA);
            switch (type) {
                case CustomAttachmentType.Gift:
                    attachment = new GiftAttachment();
                    break;
                case CustomAttachmentType.AVChat:
                    // An AVChat message needs a "data" object. Without one, getString throws and
                    // parse returns null. Its "data" string is the AVModel JSON that toJson wrote.
                    attachment = new AVChatAttachment(data.getString(KEY_DATA));
                    break;

                // Unknown codes fall back to keeping the raw data. This includes 0, which
                // DefaultCustomAttachment writes.
                default:
                    attachment = new DefaultCustomAttachment();
                    break;
            }
            attachment.fromJson(data);
        } catch (Exception e) {
        }
        return attachment;
    }

    public static String packData(int type, JSONObject data) {
        JSONObject object = new JSONObject();
        object.put(KEY_TYPE, type);
        // A null data leaves the key out; for example, type 2 with no data gives {"type":2}.
        if (data != null) {
            object.put(KEY_DATA, data);
        }

        return object.toJSONString();
    }
}
