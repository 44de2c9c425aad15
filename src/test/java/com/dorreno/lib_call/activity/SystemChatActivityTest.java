/*
 * Drives the message tab of a signed-in user in Robolectric. IM messages are injected through
 * LocalMsgService.sendAs, and the tab's recent list is read with AppHost helpers. Clicks on the
 * system entry, a conversation row and the who-watched-me entry are then followed to the activity
 * each one opens. The second test empties the shared SystemConfig.system_notify_imid before
 * building SystemChatActivity, and checks that its message list gets no adapter.
 */
package com.dorreno.lib_call.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorreno.lib_base.config.SystemConfig;
import com.dorreno.lib_call.R;
import com.dorreno.lib_web.activity.WebActivity;
import com.dorreno.stubs.host.AppHost;
import com.dorreno.stubs.host.BackendRule;
import com.netease.nimlib.local.LocalMsgService;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** I3: system messages and the message tab with names and who-watched-me; an empty system account id binds nothing. */
@RunWith(RobolectricTestRunner.class)
public class SystemChatActivityTest {
    /**
     * BackendRule gives each test a running server, and the visitors page URL is checked against
     * that server's baseUrl.
     */
    @Rule
    public final BackendRule backend = new BackendRule();

    /**
     * Returns the view at a position of the recent-conversations list in the main activity. The
     * tests read the conversations at rows 1 and 2, so the order of that list is what the
     * assertions depend on.
     */
    private static View row(Activity main, int position) {
        return AppHost.row(main.findViewById(R.id.message_recent_rlv), position);
    }

    @Test
    public void theMessageTabListsConversationsAndOpensTheSystemChatAndAChat() throws Exception {
        // Messages below are addressed to im10001, the IM account this sign-in logs in with, as
        // NIMManagerTest also checks.
        Activity main = AppHost.signIn("13800000001");
        LocalMsgService im = (LocalMsgService) NIMClient.getService(MsgService.class);
        im.sendAs(SystemConfig.system_notify_imid, MessageBuilder.createTextMessage("im10001", SessionTypeEnum.P2P, "欢迎加入"));
        // Waits a few milliseconds so the second message is sent strictly later than the first,
        // which keeps the recency order of the two conversations fixed.
        Thread.sleep(5);
        im.sendAs("im10004", MessageBuilder.createTextMessage("im10001", SessionTypeEnum.P2P, "你好呀"));

        ((ViewGroup) main.findViewById(com.dorreno.talk.R.id.main_tabs_ll)).getChildAt(2).performClick();
        AppHost.follow(main, 500, 5000);
        // Row 1 holds im10004's chat, because its message came last: the sender's nickname, the
        // last text and an unread count of one.
        assertEquals(Arrays.asList("大鹏", "你好呀", "1"), AppHost.visibleText(row(main, 1)));

        // The system entry is a separate view above the list, and clicking it must open
        // SystemChatActivity.
        main.findViewById(R.id.system_message_ll).performClick();
        Activity system = AppHost.follow(main, 1000, 10000);
        assertEquals(SystemChatActivity.class, system.getClass());
        // A message sent while the system screen is open must reach that screen after the follow,
        // without reopening it.
        im.sendAs(SystemConfig.system_notify_imid, MessageBuilder.createTextMessage("im10001", SessionTypeEnum.P2P, "资料审核通过"));
        AppHost.follow(system, 500, 5000);
        // ChatActivityTest.shownMessages returns the texts in display order, so both system
        // messages appear oldest first.
        assertEquals(Arrays.asList("欢迎加入", "资料审核通过"), ChatActivityTest.shownMessages(system));

        // The system conversation is the latest now, and read.
        assertEquals(Arrays.asList(SystemConfig.system_notify_imid, "资料审核通过"), AppHost.visibleText(row(main, 1)));
        // The system conversation moved to row 1, so im10004's chat is now at row 2, and its
        // ChatActivity shows that user's nickname in name_tv.
        row(main, 2).performClick();
        Activity chat = AppHost.follow(main, 1000, 10000);
        assertEquals(ChatActivity.class, chat.getClass());
        assertEquals("大鹏", ((TextView) chat.findViewById(R.id.name_tv)).getText().toString());

        // The who-watched-me entry opens WebActivity, and its mUrl extra must point at the
        // visitors page on this test's server.
        main.findViewById(R.id.who_watch_me_ll).performClick();
        Activity visitors = AppHost.follow(main, 1000, 10000);
        assertEquals(WebActivity.class, visitors.getClass());
        assertEquals(backend.server.baseUrl() + "/static/visitors.html", visitors.getIntent().getStringExtra("mUrl"));
    }

    @Test
    public void anEmptySystemAccountIdBindsNoMessageList() {
        // system_notify_imid is a static field read by SystemChatActivity during setup, so it must
        // be set before buildActivity.
        SystemConfig.system_notify_imid = "";
        // setup() drives the activity through create, start and resume, so anything bound on
        // resume has already happened.
        ActivityController<SystemChatActivity> controller = Robolectric.buildActivity(SystemChatActivity.class).setup();
        RecyclerView list = controller.get().findViewById(com.netease.nim.uikit.R.id.messageListView);
        // With an empty account id, the activity leaves the uikit message list without any
        // adapter.
        assertNull(list.getAdapter());
        // Runs the rest of the lifecycle so the activity is torn down before the next test.
        controller.pause().stop().destroy();
    }
}
