// Stand-in for the NIM SDK (com.netease.nimlib.sdk), written for this project:
// builds messages from the logged-in account to a session; they are sent or stored afterwards.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.local.LocalSdk;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.robot.model.RobotAttachment;

public final class MessageBuilder {
    private MessageBuilder() {
    }

    public static IMMessage createTextMessage(String sessionId, SessionTypeEnum sessionType, String text) {
        IMMessage message = new IMMessage(null, sessionId, sessionType, MsgTypeEnum.text, LocalSdk.account());
        message.setContent(text);
        return message;
    }

    public static IMMessage createCustomMessage(String sessionId, SessionTypeEnum sessionType, MsgAttachment attachment) {
        IMMessage message = new IMMessage(null, sessionId, sessionType, MsgTypeEnum.custom, LocalSdk.account());
        message.setAttachment(attachment);
        return message;
    }

    public static IMMessage createTipMessage(String sessionId, SessionTypeEnum sessionType) {
        return new IMMessage(null, sessionId, sessionType, MsgTypeEnum.tip, LocalSdk.account());
    }

    /** text is what the list shows; type, content, target and params are what the robot is asked. */
    public static IMMessage createRobotMessage(String sessionId, SessionTypeEnum sessionType, String robotAccount,
                                               String text, String type, String content, String target, String params) {
        IMMessage message = new IMMessage(null, sessionId, sessionType, MsgTypeEnum.robot, LocalSdk.account());
        message.setContent(text);
        message.setAttachment(new RobotAttachment(robotAccount, type, content));
        return message;
    }
}
