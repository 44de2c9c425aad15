/*
 * Gift message attachment whose "data" object is converted to and from a GiftModel with fastjson.
 */
package com.dorreno.lib_call.session.extension;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorreno.lib_call.model.GiftModel;

/**
 * 礼物消息附件
 */
public class GiftAttachment extends CustomAttachment {

    private GiftModel giftModel;

    /**
     * The no-arg form only sets the Gift type; parseData fills the model afterwards.
     */
    public GiftAttachment() {
        super(CustomAttachmentType.Gift);
    }

    public GiftAttachment(GiftModel giftModel) {
        // Chains to the no-arg constructor so the Gift type is always set.
        this();
        this.giftModel = giftModel;
    }

    /** "data" 对象的字段即 GiftModel 的字段 */
    @Override
    protected void parseData(JSONObject data) {
        giftModel = data.toJavaObject(GiftModel.class);
    }

    @Override
    protected JSONObject packData() {
        // With no model, packData returns null instead of an object.
        return giftModel == null ? null : (JSONObject) JSON.toJSON(giftModel);
    }

    public GiftModel getGiftModel() {
        return giftModel;
    }
}
