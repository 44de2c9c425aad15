// Stand-in for the NIM SDK (com.netease.nimlib.sdk), written for this project:
// in-process replacement for NetEase's servers: context, logged-in account, services, result codes.
// Accounts are kept with the token of their first login (NetEase checks the token the app server issued).
package com.netease.nimlib.local;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.avsignalling.SignallingService;
import com.netease.nimlib.sdk.avsignalling.SignallingServiceObserver;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class LocalSdk {
    /** Result codes reported through RequestCallback.onFailed (200 only reaches onSuccess). */
    public static final int CODE_OK = 200;
    public static final int CODE_LOGIN_REJECTED = 302;
    public static final int CODE_NOT_LOGGED_IN = 403;
    public static final int CODE_BAD_PARAM = 414;
    public static final int CODE_EXCEPTION = 1000;
    public static final int CODE_CHANNEL_NOT_FOUND = 10404;
    public static final int CODE_NOT_IN_CHANNEL = 10406;
    public static final int CODE_ALREADY_IN_CHANNEL = 10407;

    private static Context context;
    private static String account;
    private static LocalAuthService auth;
    private static LocalMsgService msg;
    private static LocalSignalling signalling;
    private static final Map<String, String> names = new HashMap<>();

    static {
        reset();
    }

    private LocalSdk() {
    }

    /** Forgets context, account, channels, queued events, observers and the attachment parser (for tests). */
    public static synchronized void reset() {
        context = null;
        account = null;
        auth = new LocalAuthService();
        msg = new LocalMsgService();
        signalling = new LocalSignalling();
        names.clear();
    }

    public static synchronized void init(Context appContext) {
        Context app = appContext.getApplicationContext();
        context = app != null ? app : appContext;
    }

    /** The context given to NIMClient.init, or null before it. */
    public static synchronized Context context() {
        return context;
    }

    /** The account of the last successful login, or null when none. */
    public static synchronized String account() {
        return account;
    }

    static void loggedIn(String newAccount) {
        LocalSignalling current;
        synchronized (LocalSdk.class) {
            account = newAccount;
            current = signalling;
        }
        current.deliverOffline(newAccount);
    }

    /** The account's nickname, as the app's server sets it at NetEase when it makes or changes the account. */
    public static synchronized void setName(String account, String name) {
        names.put(account, name);
    }

    /** The account's nickname, or the account itself when it has none. */
    public static synchronized String name(String account) {
        String name = names.get(account);
        return name == null || name.isEmpty() ? account : name;
    }

    public static synchronized <T> T service(Class<T> clazz) {
        Object impl = null;
        if (clazz == AuthService.class) {
            impl = auth;
        } else if (clazz == MsgService.class || clazz == MsgServiceObserve.class) {
            impl = msg;
        } else if (clazz == SignallingService.class || clazz == SignallingServiceObserver.class) {
            impl = signalling;
        }
        if (impl == null) {
            // The real NIMClient.getService hands out every SDK service interface, while here any
            // interface other than these five throws.
            throw new IllegalArgumentException(clazz.getName() + " is not part of the NIM stand-in yet");
        }
        return clazz.cast(impl);
    }

    /** Adds an observer once (register) or removes it, as the SDK's observe… methods do. */
    static <T> void observe(List<T> observers, T observer, boolean register) {
        if (!register) {
            observers.remove(observer);
        } else if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    /** Runs on the main thread later, as the real SDK's callbacks and notifications do. */
    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
