// Stand-in for the NIM UIKit (com.netease.nim.uikit), written for this project:
// the kit's options and providers as the app leaves them (online state off, no robots, no custom
// push content), and the view holder registered for each attachment class.
package com.netease.nim.uikit.impl;

import com.netease.nim.uikit.api.UIKitOptions;
import com.netease.nim.uikit.api.model.main.CustomPushContentProvider;
import com.netease.nim.uikit.api.model.main.OnlineStateContentProvider;
import com.netease.nim.uikit.api.model.robot.RobotInfoProvider;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderText;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class NimUIKitImpl {
    private static final UIKitOptions options = new UIKitOptions();
    private static final Map<Class<?>, Class<? extends MsgViewHolderBase>> viewHolders = new ConcurrentHashMap<>();

    private NimUIKitImpl() {
    }

    public static UIKitOptions getOptions() {
        return options;
    }

    public static boolean enableOnlineState() {
        return false;
    }

    /** None is set while online state is off. */
    public static OnlineStateContentProvider getOnlineStateContentProvider() {
        return null;
    }

    /** The stand-in has no robot accounts. */
    public static RobotInfoProvider getRobotInfoProvider() {
        return account -> null;
    }

    /** The app sets none, so messages carry the SDK's own push text. */
    public static CustomPushContentProvider getCustomPushContentProvider() {
        return null;
    }

    public static void registerMsgItemViewHolder(Class<? extends MsgAttachment> attach,
                                                 Class<? extends MsgViewHolderBase> viewHolder) {
        viewHolders.put(attach, viewHolder);
    }

    /** The holder registered for the message's attachment, else the text holder. */
    public static Class<? extends MsgViewHolderBase> viewHolderOf(IMMessage message) {
        Class<? extends MsgViewHolderBase> holder = message.getAttachment() == null ? null
                : viewHolders.get(message.getAttachment().getClass());
        // Images, audio and any other message without a registered attachment holder fall back to
        // text, unlike the UIKit, which picks a holder per message type.
        return holder != null ? holder : MsgViewHolderText.class;
    }
}
