/*
 * Custom attachment that carries an AVModel for a call message. The constructor parses the JSON
 * string into the model and keeps the string. packData writes that same string back under "data",
 * so toJson sends out the JSON it received. parseData, reached through fromJson from
 * CustomAttachParser, rebuilds the model from that nested "data" string.
 */
package com.dorreno.lib_call.session.extension;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.dorreno.lib_call.model.AVModel;

public class AVChatAttachment extends CustomAttachment {

    private AVModel avModel;
    private String jsonStr;//总JSON

    public AVChatAttachment(String json) {
        super(CustomAttachmentType.AVChat);
        // Null or empty input gives a blank model and leaves jsonStr null, so packData then
        // returns an empty object.
        if (TextUtils.isEmpty(json)) {
            avModel = new AVModel();
        } else {
            jsonStr = json;
            load(json);
        }
    }


    @Override
    protected void parseData(JSONObject data) {
        avModel = new Gson().fromJson(data.getString("data"), AVModel.class);
    }

    @Override
    protected JSONObject packData() {
        JSONObject attach = new JSONObject();
        try {
            if (!TextUtils.isEmpty(jsonStr)) {
                attach.put("data", jsonStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return attach;
    }


    private void load(String str) {
        avModel = new Gson().fromJson(str, AVModel.class);
    }


    public AVModel getAvModel() {
        return avModel;
    }
}
