// Stand-in for ShanYan's one-key login manager, written for this project: the SIM number comes
// from the system property shanyan.sim; no carrier, no network, no real auth page.
package com.chuanglan.shanyan_sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.View;

import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Codes: 1000 success; 1023 no SIM number (shanyan.sim unset); 1011 the user cancelled the auth page.
 * The one-key token is URL-safe Base64 (no padding) of the UTF-8 JSON {"mobile":"<sim number>"}.
 * "The user confirms" = {@link #confirmLogin()}, or automatically when -Dshanyan.autoConfirm=true.
 */
public class OneKeyLoginManager {
    public static final String PROP_SIM = "shanyan.sim";
    public static final String PROP_AUTO_CONFIRM = "shanyan.autoConfirm";
    public static final int CODE_SUCCESS = 1000;
    public static final int CODE_CANCELLED = 1011;
    public static final int CODE_NO_SIM = 1023;

    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();

    private Context context;
    private String appId;
    private ShanYanUIConfig portraitConfig;
    private ShanYanUIConfig landscapeConfig;
    private boolean authPageOpen;
    private OneKeyLoginListener loginListener;

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    /**
     * Init always reports 1000, whatever appId is given, because appId is stored but never checked
     * and no server is contacted. The real SDK validates the appId with its service during init.
     */
    public synchronized void init(Context context, String appId, final InitListener listener) {
        this.context = context == null ? null : context.getApplicationContext();
        this.appId = appId;
        if (listener != null) {
            final String msg = message(CODE_SUCCESS, "init ok (stand-in)");
            post(() -> listener.getInitStatus(CODE_SUCCESS, msg));
        }
    }

    /** Prefetch: 1000 when shanyan.sim is set, else 1023. */
    public void getPhoneInfo(final GetPhoneInfoListener listener) {
        final String sim = simNumber();
        final int code = sim == null ? CODE_NO_SIM : CODE_SUCCESS;
        final String msg = sim == null ? message(CODE_NO_SIM, "no SIM number: system property shanyan.sim is not set")
                : message(CODE_SUCCESS, "prefetch ok, number " + mask(sim));
        if (listener != null) post(() -> listener.getPhoneInfoStatus(code, msg));
    }

    public synchronized void setAuthThemeConfig(ShanYanUIConfig portrait, ShanYanUIConfig landscape) {
        this.portraitConfig = portrait;
        this.landscapeConfig = landscape;
    }

    /** The config the auth page would use (portrait, else landscape); null before setAuthThemeConfig. */
    public synchronized ShanYanUIConfig getAuthThemeConfig() {
        return portraitConfig != null ? portraitConfig : landscapeConfig;
    }

    /**
     * "Opens" the auth page: 1000 to openListener when shanyan.sim is set (then waits for
     * confirmLogin / cancelLogin / auto-confirm), else 1023 and the page stays closed.
     */
    public void openLoginAuth(boolean finishOnLogin, final OpenLoginAuthListener openListener, OneKeyLoginListener loginListener) {
        // finishOnLogin is never read: confirmLogin always closes the page and drops the listener.
        // In the real SDK this flag decides whether the auth page closes itself after login.
        String sim = simNumber();
        if (sim == null) {
            final String msg = message(CODE_NO_SIM, "cannot open the one-key auth page: system property shanyan.sim is not set");
            if (openListener != null) post(() -> openListener.getOpenLoginAuthStatus(CODE_NO_SIM, msg));
            return;
        }
        synchronized (this) {
            this.authPageOpen = true;
            this.loginListener = loginListener;
        }
        final String msg = message(CODE_SUCCESS, "auth page opened (stand-in, number " + mask(sim) + ")");
        if (openListener != null) post(() -> openListener.getOpenLoginAuthStatus(CODE_SUCCESS, msg));
        if (Boolean.getBoolean(PROP_AUTO_CONFIRM)) post(this::confirmLogin);
    }

    public synchronized boolean isAuthPageOpen() {
        return authPageOpen;
    }

    /**
     * The user taps the login button: reports 1000 with {"token":"<one-key token>"} to the
     * OneKeyLoginListener and closes the page. Returns false (and reports nothing) if no page is
     * open or shanyan.sim is no longer set.
     */
    public boolean confirmLogin() {
        final OneKeyLoginListener listener;
        final String sim = simNumber();
        synchronized (this) {
            if (!authPageOpen || sim == null) return false;
            authPageOpen = false;
            listener = loginListener;
            loginListener = null;
        }
        JsonObject result = new JsonObject();
        result.addProperty("token", tokenFor(sim));
        final String json = result.toString();
        if (listener != null) post(() -> listener.getOneKeyLoginStatus(CODE_SUCCESS, json));
        return true;
    }

    /** The user leaves the auth page: reports 1011 to the OneKeyLoginListener. False if no page is open. */
    public boolean cancelLogin() {
        final OneKeyLoginListener listener;
        synchronized (this) {
            if (!authPageOpen) return false;
            authPageOpen = false;
            listener = loginListener;
            loginListener = null;
        }
        final String msg = message(CODE_CANCELLED, "user cancelled the auth page");
        if (listener != null) post(() -> listener.getOneKeyLoginStatus(CODE_CANCELLED, msg));
        return true;
    }

    /**
     * Taps the index-th custom view (in addCustomView order) of the open auth page: calls its
     * ShanYanCustomInterface on the main thread; closes the page first if it was added with
     * finishOnClick. Returns false if no page is open, the index is out of range or it has no callback.
     */
    public boolean clickCustomView(int index) {
        final ShanYanUIConfig.CustomView cv;
        synchronized (this) {
            ShanYanUIConfig config = getAuthThemeConfig();
            if (!authPageOpen || config == null) return false;
            List<ShanYanUIConfig.CustomView> views = config.getCustomViews();
            if (index < 0 || index >= views.size() || views.get(index).listener == null) return false;
            cv = views.get(index);
            if (cv.finishOnClick) {
                authPageOpen = false;
                loginListener = null;
            }
        }
        final View view = cv.view;
        final Context ctx = view != null ? view.getContext() : context;
        post(() -> cv.listener.onClick(ctx, view));
        return true;
    }

    /** Closes the auth page without reporting anything. */
    public synchronized void finishAuthActivity() {
        authPageOpen = false;
        loginListener = null;
    }

    /** Forgets the page, its listener and the theme configs (for test isolation). */
    public synchronized void reset() {
        finishAuthActivity();
        portraitConfig = null;
        landscapeConfig = null;
    }

    /** The one-key token for a SIM number (the format the backend stand-in decodes). */
    public static String tokenFor(String mobile) {
        JsonObject o = new JsonObject();
        o.addProperty("mobile", mobile);
        return Base64.encodeToString(o.toString().getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    private static String simNumber() {
        String sim = System.getProperty(PROP_SIM);
        return sim == null || sim.trim().isEmpty() ? null : sim.trim();
    }

    private static String mask(String mobile) {
        return mobile.length() < 8 ? mobile : mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4);
    }

    private static String message(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o.toString();
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
