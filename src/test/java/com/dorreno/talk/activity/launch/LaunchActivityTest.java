/*
 * Runs the app's start-up under Robolectric: AppHost.launch starts the app and returns the
 * activity on top once it settles. Each test checks where start-up ended and what it stored or
 * showed. Tests steer start-up by replacing the appInit route on the rule's server (to add a guide
 * link, fail, or count calls), by one-key sign-in system properties, and by the shadow
 * ConnectivityManager's network state.
 */
package com.dorreno.talk.activity.launch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.dorreno.lib_base.config.PlatformConfig;
import com.dorreno.lib_base.config.SystemConfig;
import com.dorreno.lib_common.R;
import com.dorreno.lib_common.activity.login.LoginActivity;
import com.dorreno.lib_common.db.AgreeRecord;
import com.dorreno.lib_common.db.AppInfoRecord;
import com.dorreno.lib_common.db.CacheJsonRecord;
import com.dorreno.stubs.backend.BackendServer;
import com.dorreno.lib_web.activity.TransWebActivity;
import com.dorreno.lib_web.manager.H5MainManager;
import com.dorreno.stubs.host.AppHost;
import com.dorreno.stubs.host.BackendRule;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: TalkApplication → LaunchActivity → appInit → sign-in, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {
    @Rule
    public final BackendRule backend = new BackendRule();
    /**
     * Number of appInit requests the server has answered; counted only after countInitCalls
     * installs its route.
     */
    private int initCalls;

    /**
     * Replaces the appInit route with one that increments initCalls and still returns the store's
     * normal init data, so start-up behaves as usual.
     */
    private void countInitCalls() {
        backend.server.route("/app/frame/appInit", false, (body, user) -> {
            initCalls++;
            return backend.server.store().initInfo();
        });
    }

    @Test
    public void startCachesTheInitConfigAndGoesOnToSignIn() throws Exception {
        Activity top = AppHost.launch(3000, 20000);

        assertEquals(LoginActivity.class, top.getClass());
        // Start-up must store the init response as a CacheJsonRecord with code INIT, write an
        // AgreeRecord, and point SystemConfig.appUmsProtocol at the server's base URL.
        CacheJsonRecord cached = LitePal.where("code = ?", "INIT").findFirst(CacheJsonRecord.class);
        assertNotNull(cached);
        assertTrue(cached.jsonString.contains("appUmsProtocol"));
        assertNotNull(LitePal.findFirst(AgreeRecord.class));
        assertTrue(SystemConfig.appUmsProtocol.startsWith(backend.server.baseUrl()));
    }

    @Test
    public void anUnreadGuideShowsFirstAndAgreeingGoesOnToSignIn() throws Exception {
        String guide = backend.server.baseUrl() + "/static/guide.html";
        backend.server.route("/app/frame/appInit", false, (body, user) -> {
            // deepCopy keeps the store's shared init JSON unchanged, so only this response carries
            // the guideLink.
            JsonObject init = backend.server.store().initInfo().deepCopy();
            init.getAsJsonObject("initConfig").addProperty("guideLink", guide);
            return init;
        });

        Activity guidePage = AppHost.launch(3000, 20000);
        // STARTED[0] is the first activity started, the launch screen to which the guide returns
        // its result.
        Activity launch = AppHost.STARTED.get(0);
        assertEquals(TransWebActivity.class, guidePage.getClass());
        assertEquals(guide, guidePage.getIntent().getStringExtra("mUrl"));

        // Plays the agree call straight through H5MainManager. It must finish the guide and record
        // has_read_user_guide.
        H5MainManager.h5CallApp(guidePage, "huiyuan://userGuideDialogAgree", 0, 0);
        assertTrue(guidePage.isFinishing());
        assertTrue(PlatformConfig.getBoolean("has_read_user_guide"));
        // Robolectric does not deliver activity results by itself, so the guide's result code is
        // handed to the launch screen by hand. Only after that does start-up go on to sign-in.
        shadowOf(launch).receiveResult(guidePage.getIntent(), shadowOf(guidePage).getResultCode(), null);

        assertEquals(LoginActivity.class, AppHost.follow(launch, 3000, 20000).getClass());
    }

    @Test
    public void withASimNumberTheOneKeyPageOpens() throws Exception {
        System.setProperty(OneKeyLoginManager.PROP_SIM, "13800000001");

        // With a SIM number set, the one-key auth page opens while LaunchActivity stays the top
        // activity.
        Activity top = AppHost.launch(3000, 20000);

        assertEquals(LaunchActivity.class, top.getClass());
        assertTrue(OneKeyLoginManager.getInstance().isAuthPageOpen());
    }

    @Test
    public void aFailingAppInitLeavesTheSplashUp() throws Exception {
        backend.server.route("/app/frame/appInit", false, (body, user) -> {
            // A failing appInit must show the server's error message as a toast and leave the
            // splash up.
            throw new BackendServer.ApiException(500, "维护中");
        });

        Activity top = AppHost.launch(3000, 20000);

        assertEquals(LaunchActivity.class, top.getClass());
        assertEquals("维护中", AppHost.toast());
    }

    @Test
    public void offlineShowsTheToastAndGoesOnWhenTheNetworkReturns() throws Exception {
        countInitCalls();
        AppInfoRecord lastRun = new AppInfoRecord();
        lastRun.setAppProductImage(backend.server.baseUrl() + "/static/launch.png");
        lastRun.save();
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network reads as disconnected Wi-Fi before launch, so start-up toasts the net
        // error and never reaches appInit.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));

        Activity top = AppHost.launch(1000, 10000);

        assertEquals(LaunchActivity.class, top.getClass());
        assertEquals(app.getString(R.string.common_net_error), AppHost.toast());
        assertEquals(0, initCalls);

        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // Wi-Fi is restored and the connectivity broadcast is sent twice. The initCalls check of 1
        // then shows the repeated broadcast still caused only one appInit request.
        shadowOf(cm).setActiveNetworkInfo(wifi);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        top = AppHost.follow(top, 3000, 20000);

        assertEquals(LoginActivity.class, top.getClass());
        assertEquals(1, initCalls);
    }
}
