/*
 * Fallback attachment of type 0 that keeps an unrecognized data object as its JSON text. parseData
 * stores the text. packData parses it back and returns null if parsing fails, so toJson then
 * leaves out the data key.
 */
package com.dorreno.lib_call.session.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * IMMessage.MsgTypeEnum.custom类型的消息，其附件结构不固定，需要使用方自己解析了
 */
public class DefaultCustomAttachment extends CustomAttachment {

    private String content;

    public DefaultCustomAttachment() {
        super(0);
    }

    @Override
    protected void parseData(JSONObject data) {
        content = data.toJSONString();
    }

    @Override
    protected JSONObject packData() {
        JSONObject jsonObj = null;
        try {
            jsonObj = JSONObject.parseObject(content);
        } catch (Exception e) {
        }
        return jsonObj;
    }

    public String getContent() {
        return content;
    }
}
