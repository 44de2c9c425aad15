/*
 * Robolectric tests of the one-to-one chat screen over a stub IM SDK. A message written by one
 * signed-in account is read back after switching accounts. Messages injected as the other user
 * show up as text and call-record bubbles. openChat navigates by route and takes the screen
 * AppHost.follow settles on. shownMessages lays out the list and gathers each item's visible text
 * for comparison.
 */
package com.dorreno.lib_call.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.dorreno.lib_call.R;
import com.dorreno.lib_call.session.extension.AVChatAttachment;
import com.dorreno.lib_common.common.UserContext;
import com.dorreno.stubs.host.AppHost;
import com.dorreno.stubs.host.BackendRule;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.local.LocalMsgService;
import com.netease.nimlib.local.LocalSdk;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** I2: 1:1 chat between two accounts, with a call-record bubble; an empty message is not sent. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {
    @Rule
    public final BackendRule backend = new BackendRule();

    private void signInAs(String mobile) throws Exception {
        // Resets the one-key login manager before each sign-in, so one test can sign in a second
        // account after logout.
        OneKeyLoginManager.getInstance().reset();
        AppHost.signIn(mobile);
    }

    private static ChatActivity openChat(String contactId) throws Exception {
        ARouter.getInstance().build("/im/chat_activity").withString("contactId", contactId).navigation();
        return (ChatActivity) AppHost.follow(null, 1000, 10000);
    }

    static List<String> shownMessages(Activity chat) {
        RecyclerView list = chat.findViewById(com.netease.nim.uikit.R.id.messageListView);
        // Laying out first gives every position a view holder; a RecyclerView that is not laid out
        // returns null from findViewHolderForAdapterPosition.
        AppHost.layout(list);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            shown.addAll(AppHost.visibleText(list.findViewHolderForAdapterPosition(i).itemView));
        }
        return shown;
    }

    @Test
    public void aMessageReachesTheOtherAccountWhoseReplyAndCallRecordShowInTheOpenChat() throws Exception {
        signInAs("13800000001");
        ChatActivity chat = openChat("im10004");
        // The title resolves im10004 to its display name before any message is sent.
        assertEquals("大鹏", ((TextView) chat.findViewById(R.id.name_tv)).getText().toString());
        ((EditText) chat.findViewById(R.id.chat_input_et)).setText("你好");
        chat.findViewById(R.id.chat_send_tv).performClick();
        AppHost.follow(chat, 500, 5000);
        assertEquals(Arrays.asList("你好"), shownMessages(chat));

        // Logging out and signing in as the second account switches the IM account to im10004,
        // which is checked next.
        UserContext.logout();
        signInAs("13800000004");
        assertEquals("im10004", LocalSdk.account());
        chat = openChat("im10001");
        assertEquals(Arrays.asList("你好"), shownMessages(chat));

        LocalMsgService im = (LocalMsgService) NIMClient.getService(MsgService.class);
        // sendAs writes as im10001 into this chat and stands in for the other side's reply.
        im.sendAs("im10001", MessageBuilder.createTextMessage("im10004", SessionTypeEnum.P2P, "在的"));
        im.sendAs("im10001", MessageBuilder.createCustomMessage("im10004", SessionTypeEnum.P2P,
                new AVChatAttachment("{\"chatType\":1,\"chatContentDesc\":\"通话时长 00:12\"}")));
        AppHost.follow(chat, 500, 5000);
        assertEquals(Arrays.asList("你好", "在的", "通话时长 00:12"), shownMessages(chat));
    }

    @Test
    public void anEmptyMessageIsNotSent() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("contactId", "im10004");
        // Built directly from an intent carrying the contactId, without sign-in or routing.
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        ((EditText) chat.findViewById(R.id.chat_input_et)).setText("  ");
        // Whitespace-only input counts as empty: the send tap toasts and leaves the adapter data
        // empty.
        chat.findViewById(R.id.chat_send_tv).performClick();
        assertEquals("请输入消息内容", AppHost.toast());
        RecyclerView list = chat.findViewById(com.netease.nim.uikit.R.id.messageListView);
        assertTrue(((BaseMultiItemFetchLoadAdapter) list.getAdapter()).getData().isEmpty());
    }
}
