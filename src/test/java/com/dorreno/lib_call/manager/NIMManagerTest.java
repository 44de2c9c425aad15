package com.dorreno.lib_call.manager;

import android.app.Activity;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.dorreno.lib_common.common.UserContext;
import com.dorreno.stubs.backend.BackendServer;
import com.dorreno.stubs.host.AppHost;
import com.dorreno.talk.activity.main.MainActivity;
import com.netease.nimlib.local.LocalSdk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** I1: IM login after sign-in, and at the next launch with the saved account. */
@RunWith(RobolectricTestRunner.class)
public class NIMManagerTest {
    private BackendServer backend;

    @After
    public void tearDown() {
        UserContext.logout();
        LocalSdk.reset();
        backend.stop();
        System.clearProperty(OneKeyLoginManager.PROP_SIM);
        System.clearProperty(OneKeyLoginManager.PROP_AUTO_CONFIRM);
    }

    @Test
    public void signInLogsInToImAndTheNextLaunchLogsInWithTheSavedAccount() throws Exception {
        backend = BackendServer.start(0);
        System.setProperty("talk.baseUrl", backend.baseUrl());
        System.setProperty(OneKeyLoginManager.PROP_AUTO_CONFIRM, "true");
        System.setProperty(OneKeyLoginManager.PROP_SIM, "13800000001");
        OneKeyLoginManager.getInstance().reset();
        assertEquals(MainActivity.class, AppHost.launch(2500, 30000).getClass());
        assertEquals("im10001", LocalSdk.account());
        assertEquals("imtoken-10001", NIMManager.loginInfo().getToken());

        LocalSdk.reset();
        Activity top = AppHost.launch(2500, 30000);
        assertEquals(MainActivity.class, top.getClass());
        assertEquals("im10001", LocalSdk.account());
    }
}
