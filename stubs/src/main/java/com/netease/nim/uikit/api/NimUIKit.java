// Stand-in for the NIM UIKit (com.netease.nim.uikit), written for this project:
// keeps the application context, the kit's observers and the message view holders registered per attachment.
package com.netease.nim.uikit.api;

import android.content.Context;

import com.netease.nim.uikit.api.model.ObserverList;
import com.netease.nim.uikit.api.model.contact.ContactChangedObserver;
import com.netease.nim.uikit.api.model.main.OnlineStateChangeObservable;
import com.netease.nim.uikit.api.model.user.UserInfoObserver;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

public final class NimUIKit {
    private static volatile Context context;
    private static final ObserverList<UserInfoObserver> userInfoObservable = new ObserverList<>();
    private static final ObserverList<ContactChangedObserver> contactChangedObservable = new ObserverList<>();
    private static final OnlineStateChangeObservable onlineStateChangeObservable = new OnlineStateChangeObservable();

    private NimUIKit() {
    }

    public static void init(Context appContext) {
        Context app = appContext.getApplicationContext();
        context = app != null ? app : appContext;
    }

    /** The context given to init, or null before it. */
    public static Context getContext() {
        return context;
    }

    /** Messages whose attachment is of this class show with this view holder in the message list. */
    public static void registerMsgItemViewHolder(Class<? extends MsgAttachment> attach,
                                                 Class<? extends MsgViewHolderBase> viewHolder) {
        NimUIKitImpl.registerMsgItemViewHolder(attach, viewHolder);
    }

    public static ObserverList<UserInfoObserver> getUserInfoObservable() {
        return userInfoObservable;
    }

    public static ObserverList<ContactChangedObserver> getContactChangedObservable() {
        return contactChangedObservable;
    }

    public static boolean enableOnlineState() {
        return NimUIKitImpl.enableOnlineState();
    }

    public static OnlineStateChangeObservable getOnlineStateChangeObservable() {
        return onlineStateChangeObservable;
    }
}
