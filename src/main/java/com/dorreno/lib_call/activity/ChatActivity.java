/*
 * One-to-one chat screen for the account passed as the "contactId" extra. initView reads the id,
 * sets the title and builds a MessageListPanelEx, and SDK observers feed incoming messages and
 * read receipts to that panel. sendMessage hands a message to the SDK, adds it to the panel at
 * once, and refreshes the panel when the SDK answers. The observers registered in initView are
 * removed in onDestroy.
 */
package com.dorreno.lib_call.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorreno.lib_base.base.BaseRxActivity;
import com.dorreno.lib_base.utils.Logger;
import com.dorreno.lib_call.R;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.business.session.module.ModuleProxy;
import com.netease.nim.uikit.business.session.module.list.MessageListPanelEx;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.common.CommonUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MessageReceipt;

import java.util.List;

/**
 * 单聊：与 contactId（对方云信ID）的会话，消息列表、输入框与发送
 */
public class ChatActivity extends BaseRxActivity implements ModuleProxy {
    private static final String TAG = "ChatActivity";

    /**
     * Set once in initView and used as the P2P session id by every SDK call in this screen; a
     * missing extra leaves it null.
     */
    private String contactId;
    private MessageListPanelEx messageListPanel;
    private EditText inputEt;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The key matches the one MessageFragment passes through the router.
        contactId = getIntent().getStringExtra("contactId");
        ((TextView) findViewById(R.id.name_tv)).setText(UserInfoHelper.getUserTitleName(contactId, SessionTypeEnum.P2P));
        inputEt = findViewById(R.id.chat_input_et);
        findViewById(R.id.chat_send_tv).setOnClickListener(v -> onSendClick());
        // The Container gets this activity as its ModuleProxy, so the panel can call back into
        // sendMessage, onInputPanelExpand and the other overrides below.
        messageListPanel = new MessageListPanelEx(new Container(this, contactId, SessionTypeEnum.P2P, this, true),
                findViewById(R.id.messageActivityLayout), null, false, false);
        // The observer fields are already set here, because field initializers run at
        // construction, before onCreate reaches initView.
        registerObservers(true);
    }

    private void registerObservers(boolean register) {
        // One flag registers or removes both observers together, keeping them paired.
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserver, register);
        NIMClient.getService(MsgServiceObserve.class).observeMessageReceipt(messageReceiptObserver, register);
    }

    private final Observer<List<IMMessage>> incomingMessageObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            // Null or empty batches are ignored.
            if (CommonUtil.isEmpty(messages)) {
                return;
            }
            messageListPanel.onIncomingMessage(messages);
            // The receipt is sent only after the batch is in the list.
            messageListPanel.sendReceipt();
        }
    };

    private final Observer<List<MessageReceipt>> messageReceiptObserver = new Observer<List<MessageReceipt>>() {
        @Override
        public void onEvent(List<MessageReceipt> receipts) {
            // The receipt list itself is not read; the panel is only told that receipts arrived.
            messageListPanel.receiveReceipt();
        }
    };

    /** 空消息不发送 */
    private void onSendClick() {
        String text = inputEt.getText().toString();
        // Whitespace-only input is rejected, but non-blank text is sent untrimmed.
        if (text.trim().isEmpty()) {
            showToast(getString(R.string.call_chat_empty));
            return;
        }
        // sendMessage always returns true, so the field is cleared as soon as the message is
        // handed over, even if sending later fails.
        if (sendMessage(MessageBuilder.createTextMessage(contactId, SessionTypeEnum.P2P, text))) {
            inputEt.setText("");
        }
    }

    @Override
    public boolean sendMessage(IMMessage message) {
        NIMClient.getService(MsgService.class).sendMessage(message, false).setCallback(new RequestCallbackWrapper<Void>() {
            @Override
            public void onResult(int code, Void result, Throwable exception) {
                // Only code 200 counts as success; failures are only logged.
                if (code != 200) {
                    Logger.d(TAG, "发送失败 code=" + code);
                }
                // The list is refreshed on both success and failure, so the row reflects the
                // result.
                messageListPanel.refreshMessageList();
            }
        });
        // The message is added to the list immediately, before the SDK result arrives.
        messageListPanel.onMsgSend(message);
        return true;
    }

    public void onBackClick(View view) {
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        messageListPanel.onResume();
        // While this screen is resumed, the contact is set as the current chat account; onPause
        // resets it to none.
        NIMClient.getService(MsgService.class).setChattingAccount(contactId, SessionTypeEnum.P2P);
    }

    @Override
    public void onPause() {
        super.onPause();
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
        messageListPanel.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        messageListPanel.onDestroy();
        // Removes the observers added in initView.
        registerObservers(false);
    }

    @Override
    public void onInputPanelExpand() {
        // Keeps the newest message in view when the input area opens.
        messageListPanel.scrollToBottom();
    }

    @Override
    public void shouldCollapseInputPanel() {
    }

    @Override
    public boolean isLongClickEnabled() {
        // Long-press on messages is turned off in this screen.
        return false;
    }

    @Override
    public void onItemFooterClick(IMMessage message) {
    }

    @Override
    public void onReplyMessage(IMMessage replyMsg) {
    }

    @Override
    protected void handleStateMessage(Message msg) {
    }
}
