/*
 * Keeps one shared list of Handlers and broadcasts to each of them. sendMessage builds a fresh
 * Message for every handler, so each receives its own instance, and sendEmptyMessage is the same
 * broadcast with a null obj.
 */
package com.dorreno.lib_base.base.manager;

import android.os.Handler;
import android.os.Message;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 应用内消息中心：把消息分发给每个已注册的 Handler
 */
public class MessageCenter {
    private static final MessageCenter INSTANCE = new MessageCenter();
    /**
     * A copy-on-write list lets handlers be added or removed while a broadcast is iterating,
     * without concurrent modification errors; addHandler ignores null and duplicates.
     */
    private final List<Handler> mHandlers = new CopyOnWriteArrayList<>();

    public static MessageCenter getInstance() {
        return INSTANCE;
    }

    public void addHandler(Handler handler) {
        if (handler != null && !mHandlers.contains(handler)) {
            mHandlers.add(handler);
        }
    }

    public void removeHandler(Handler handler) {
        mHandlers.remove(handler);
    }

    public void sendMessage(int what, Object obj) {
        for (Handler handler : mHandlers) {
            handler.sendMessage(Message.obtain(handler, what, obj));
        }
    }

    public void sendEmptyMessage(int what) {
        sendMessage(what, null);
    }
}
