// Stand-in for the NIM SDK (com.netease.nimlib.sdk), written for this project:
// attachment of a robot message: the robot asked and what it was asked, as JSON.
package com.netease.nimlib.sdk.robot.model;

import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

public class RobotAttachment implements MsgAttachment {
    private final String robotAccount;
    private final String type;
    private final String content;

    public RobotAttachment(String robotAccount, String type, String content) {
        this.robotAccount = robotAccount;
        this.type = type;
        this.content = content;
    }

    public String getFromRobotAccount() {
        return robotAccount;
    }

    @Override
    public String toJson(boolean send) {
        JsonObject o = new JsonObject();
        o.addProperty("robotAccid", robotAccount);
        o.addProperty("type", type);
        o.addProperty("content", content);
        return o.toString();
    }
}
