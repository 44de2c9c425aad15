/*
 * Checks that signing in logs the IM SDK in with the account and token the backend issued. It then
 * checks that, after LocalSdk.reset, a fresh launch logs in again from the saved account without a
 * new sign-in.
 */
package com.dorreno.lib_call.manager;

import android.app.Activity;

import com.dorreno.stubs.host.AppHost;
import com.dorreno.stubs.host.BackendRule;
import com.dorreno.talk.activity.main.MainActivity;
import com.netease.nimlib.local.LocalSdk;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** I1: IM login after sign-in, and at the next launch with the saved account. */
@RunWith(RobolectricTestRunner.class)
public class NIMManagerTest {
    @Rule
    public final BackendRule backend = new BackendRule();

    @Test
    public void signInLogsInToImAndTheNextLaunchLogsInWithTheSavedAccount() throws Exception {
        assertEquals(MainActivity.class, AppHost.signIn("13800000001").getClass());
        assertEquals("im10001", LocalSdk.account());
        assertEquals("imtoken-10001", NIMManager.loginInfo().getToken());

        // After the reset, the account seen below can only have come from the login the launch
        // performs.
        LocalSdk.reset();
        Activity top = AppHost.launch(2500, 30000);
        assertEquals(MainActivity.class, top.getClass());
        assertEquals("im10001", LocalSdk.account());
    }
}
