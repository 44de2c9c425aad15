package com.dorreno.lib_common.service;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.dorreno.lib_base.config.SystemConfig;
import com.dorreno.lib_common.db.UserInfoRecord;
import com.dorreno.stubs.host.AppHost;
import com.dorreno.stubs.host.BackendRule;
import com.dorreno.talk.activity.main.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import static com.dorreno.lib_web.activity.WebActivityTest.enc;
import static com.dorreno.lib_web.activity.WebActivityTest.open;
import static com.dorreno.lib_web.activity.WebActivityTest.reply;
import static com.dorreno.lib_web.activity.WebActivityTest.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Token refresh (V1): the expiry clock of TokenExpiresService and AutoRefreshTokenInterceptor get a
 * new token from the backend stand-in, which then no longer accepts the old one.
 */
@RunWith(RobolectricTestRunner.class)
public class TokenRefreshTest {
    @Rule
    public final BackendRule backend = new BackendRule();

    /**
     * These properties make every launch sign in automatically through one-key login with this SIM
     * number.
     */
    @Before
    public void setUp() throws Exception {
        System.setProperty(OneKeyLoginManager.PROP_SIM, "13800000001");
        System.setProperty(OneKeyLoginManager.PROP_AUTO_CONFIRM, "true");
    }

    /**
     * Reads the token saved in LitePal for the current SystemConfig.userId, which is what a later
     * launch signs in with.
     */
    private static String savedToken() {
        return LitePal.where("userId = ?", SystemConfig.userId).findFirst(UserInfoRecord.class).token;
    }

    @Test
    public void whenTheClockRunsOutTheTokenIsRefreshedAndTheNextLaunchKeepsIt() throws Exception {
        Activity main = AppHost.launch(2500, 30000);
        String old = SystemConfig.token;
        // With tokenExpires set to 30 and 30 seconds of main-looper time idled, the expiry clock
        // runs out and starts the refresh.
        SystemConfig.tokenExpires = 30;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // The follow lets the refresh request finish and write the new token into SystemConfig and
        // LitePal.
        AppHost.follow(main, 1000, 5000);
        String fresh = SystemConfig.token;
        assertNotEquals(old, fresh);
        // The server no longer maps the old token to any user.
        assertNull(backend.server.store().userForToken(old));
        assertEquals(fresh, savedToken());

        assertEquals(MainActivity.class, AppHost.launch(2500, 30000).getClass());
        assertEquals(fresh, SystemConfig.token);
    }

    @Test
    public void aRequestNearExpiryGoesOutWithTheNewTokenAndThePageGetsIt() throws Exception {
        Activity web = open(ARouter.getInstance().build("/web/web_activity").withString("mUrl", backend.server.baseUrl() + "/static/help.html"));
        WebView view = webView(web);
        String old = SystemConfig.token;
        // 300 counts as near expiry here, so the interceptor gets a new token before the request
        // goes out.
        SystemConfig.tokenExpires = 300;
        // The bridge URL asks the page layer to post an empty JSON body to queryHomePage and to
        // answer through the onData callback.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "huiyuan://request?callbackName=onData&params="
                + enc("{}") + "&url=" + enc(backend.server.baseUrl() + "/api/v1/app/menu/queryHomePage"));
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Runs main-looper tasks one at a time, sleeping 10 ms when the looper is idle so network
        // threads can post work. It stops once the page has been handed refreshToken, after at
        // most 500 rounds and 5 seconds of sleep.
        for (int i = 0; i < 500 && !shadowOf(view).getLastLoadedUrl().startsWith("javascript:refreshToken("); i++) {
            if (looper.isIdle()) Thread.sleep(10); else looper.runOneTask();
        }
        // reply parses the JSON the page received in that callback; the new token is under
        // data.token.
        String fresh = reply(view, "refreshToken").getAsJsonObject("data").get("token").getAsString();
        assertNotEquals(old, fresh);

        AppHost.follow(web, 1000, 5000);
        // The original request, sent with the new token, is answered with code 200 through onData.
        assertEquals(200, reply(view, "onData").get("code").getAsInt());
        assertEquals(fresh, savedToken());
    }
}
