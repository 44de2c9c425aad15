/*
 * Shows a one-to-one NIM message list, built on the UIKit's MessageListPanelEx, for the account
 * held in SystemConfig.system_notify_imid. initView binds views, shows the name and online state,
 * registers observers and creates the panel; onDestroy removes the same observers by calling
 * registerObservers with false. Incoming messages flow from incomingMessageObserver into the
 * panel, which then sends read receipts. Outgoing messages reach sendMessage through ModuleProxy,
 * where the session customization filters them and they may be rewritten as robot messages before
 * going to the panel. onResume and onPause mark and unmark this account as the one being chatted
 * with.
 */
package com.dorreno.lib_call.activity;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorreno.lib_base.base.BaseRxActivity;
import com.dorreno.lib_base.config.SystemConfig;
import com.dorreno.lib_base.utils.StatusBarUtil;
import com.dorreno.lib_base.utils.UITools;
import com.dorreno.lib_call.R;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.UIKitOptions;
import com.netease.nim.uikit.api.model.contact.ContactChangedObserver;
import com.netease.nim.uikit.api.model.main.CustomPushContentProvider;
import com.netease.nim.uikit.api.model.main.OnlineStateChangeObserver;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.api.model.user.UserInfoObserver;
import com.netease.nim.uikit.business.ait.AitManager;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.business.session.module.ModuleProxy;
import com.netease.nim.uikit.business.session.module.list.MessageListPanelEx;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.common.CommonUtil;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nim.uikit.impl.customization.DefaultP2PSessionCustomization;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MemberPushOption;
import com.netease.nimlib.sdk.msg.model.MessageReceipt;
import com.netease.nimlib.sdk.robot.model.RobotAttachment;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class SystemChatActivity extends BaseRxActivity implements ModuleProxy, View.OnClickListener {

    /**
     * Fixed to P2P here; the Team-only branches in initAitManager and appendTeamMemberPush only
     * take effect if this is changed to Team.
     */
    protected SessionTypeEnum sessionType = SessionTypeEnum.P2P;
    /**
     * Null until initMessagePanel runs, and it stays null if initView returns early, which is why
     * the lifecycle and key handlers check it first.
     */
    protected MessageListPanelEx messageListPanel;
    /**
     * Created only when the UIKit options enable @-mentions; while it is null,
     * appendTeamMemberPush, changeToRobotMsg and onItemFooterClick return early.
     */
    protected AitManager aitManager;

    private String contactId;
    private SessionCustomization customization;

    private TextView nameTv;
    private LinearLayout onlineState;
    private View rootView;

    @Override
    protected int getLayoutId() {
        StatusBarUtil.setTransparentForImageView(this, null);
        UITools.setAndroidNativeLightStatusBar(this, true);
        return R.layout.activity_system_chat;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        contactId = SystemConfig.system_notify_imid;
        // An empty configured id stops setup before any view is bound, any observer is registered
        // or the panel is built, leaving the screen unpopulated.
        if (contactId.equals("")) {
            return;
        }

        // bindView must come first: requestBuddyInfo and displayOnlineState use the bound views,
        // and initMessagePanel needs rootView to build the message panel.
        bindView();
        requestBuddyInfo();
        displayOnlineState();
        registerObservers(true);
        initMessagePanel();
    }

    private void requestBuddyInfo() {
        nameTv.setText(UserInfoHelper.getUserTitleName(contactId, SessionTypeEnum.P2P));
    }

    private void bindView() {
        nameTv = findViewById(R.id.name_tv);
        onlineState = findViewById(R.id.online_state);
        rootView = findViewById(R.id.messageActivityLayout);
    }

    /**
     * Any contact or blacklist change, whichever accounts it lists, recomputes the contact's
     * display name and sets it as the Activity title.
     */
    private ContactChangedObserver friendDataChangedObserver = new ContactChangedObserver() {
        @Override
        public void onAddedOrUpdatedFriends(List<String> accounts) {
            setTitle(UserInfoHelper.getUserTitleName(contactId, SessionTypeEnum.P2P));
        }

        @Override
        public void onDeletedFriends(List<String> accounts) {
            setTitle(UserInfoHelper.getUserTitleName(contactId, SessionTypeEnum.P2P));
        }

        @Override
        public void onAddUserToBlackList(List<String> account) {
            setTitle(UserInfoHelper.getUserTitleName(contactId, SessionTypeEnum.P2P));
        }

        @Override
        public void onRemoveUserFromBlackList(List<String> account) {
            setTitle(UserInfoHelper.getUserTitleName(contactId, SessionTypeEnum.P2P));
        }
    };

    private UserInfoObserver userInfoObserver = new UserInfoObserver() {
        @Override
        public void onUserInfoChanged(List<String> accounts) {
            // Changes to other users are ignored; only an update that includes contactId refreshes
            // the name label.
            if (accounts.contains(contactId)) {
                requestBuddyInfo();
            }
        }
    };

    private Observer<CustomNotification> commandObserver = new Observer<CustomNotification>() {
        @Override
        public void onEvent(CustomNotification message) {
            if (contactId.equals(message.getSessionId()) && message.getSessionType() != SessionTypeEnum.P2P) {

            }
        }
    };

    private OnlineStateChangeObserver onlineStateChangeObserver = new OnlineStateChangeObserver() {
        @Override
        public void onlineStateChange(Set<String> accounts) {
            if (accounts.contains(contactId)) {
                displayOnlineState();
            }
        }
    };

    /**
     * One method both adds and removes observers, so the set registered in initView matches the
     * set removed in onDestroy. The receipt and online-state observers are included only when
     * their UIKit options are on.
     */
    private void registerObservers(boolean register) {
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(commandObserver, register);
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserver, register);
        if (NimUIKitImpl.getOptions().shouldHandleReceipt) { // 仅在开启已读回执时监听回执
            NIMClient.getService(MsgServiceObserve.class).observeMessageReceipt(messageReceiptObserver, register);
        }
        NimUIKit.getUserInfoObservable().registerObserver(userInfoObserver, register);
        NimUIKit.getContactChangedObservable().registerObserver(friendDataChangedObserver, register);
        if (NimUIKit.enableOnlineState()) {
            NimUIKit.getOnlineStateChangeObservable().registerOnlineStateChangeListeners(onlineStateChangeObserver, register);
        }
    }

    private void displayOnlineState() {
        // With online state disabled, the onlineState view keeps whatever visibility the layout
        // gives it.
        if (!NimUIKitImpl.enableOnlineState()) {
            return;
        }
        onlineState.setVisibility(View.VISIBLE);
        NimUIKitImpl.getOnlineStateContentProvider().getDetailDisplay(contactId);
    }

    public void onBackClick(View view) {
        finish();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This runs even after an early return from initView; the panel is then null and the check
        // skips it.
        if (messageListPanel != null) {
            messageListPanel.onDestroy();
        }
        registerObservers(false);
        if (aitManager != null) {
            aitManager.reset();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears the chatting account while the screen is not in front; onResume sets it back to
        // contactId, so the account is marked only while this screen is resumed.
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
        if (messageListPanel != null) {
            messageListPanel.onPause();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (messageListPanel != null) {
            messageListPanel.onResume();
        }
        NIMClient.getService(MsgService.class).setChattingAccount(contactId, sessionType);
        // Volume keys adjust the voice call stream while this screen is shown.
        setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
    }

    public void refreshMessageList() {
        // There is no null check here, so callers must wait until initMessagePanel has created the
        // panel.
        messageListPanel.refreshMessageList();
    }

    private void initMessagePanel() {
        customization = new DefaultP2PSessionCustomization();
        // The Container passes this activity as the ModuleProxy argument, alongside the fixed
        // contactId and sessionType.
        Container container = new Container(this, contactId, sessionType, this, true);
        // The first call builds a new panel around rootView; a later call reuses the existing
        // panel and reloads it with the new container.
        if (messageListPanel == null) {
            messageListPanel = new MessageListPanelEx(container, rootView, null, false, false);
        } else {
            messageListPanel.reload(container, null);
        }
        initAitManager();

        if (customization != null) {
            messageListPanel.setChattingBackground(customization.backgroundUri, customization.backgroundColor);
        }
    }

    /**
     * aitTeamMember 仅在群聊时有效
     */
    private void initAitManager() {
        UIKitOptions options = NimUIKitImpl.getOptions();
        // With @-mentions disabled, aitManager stays null. The team id argument is passed only for
        // a Team session with aitTeamMember on; in this P2P screen it is null.
        if (options.aitEnable) {
            aitManager = new AitManager(this,
                    options.aitTeamMember && sessionType == SessionTypeEnum.Team ? contactId : null,
                    options.aitIMRobot);
        }
    }

    protected boolean isAllowSendMessage(final IMMessage message) {
        // Delegates to the customization created in initMessagePanel, so this can only be called
        // after that method has run.
        return customization.isAllowSendMessage(message);
    }

    Observer<List<IMMessage>> incomingMessageObserver =
            new Observer<List<IMMessage>>() {
                @Override
                public void onEvent(List<IMMessage> messages) {
                    onMessageIncoming(messages);
                }
            };

    private void onMessageIncoming(List<IMMessage> messages) {
        // A null or empty batch is dropped; otherwise the messages go to the panel, and read
        // receipts are sent afterwards.
        if (CommonUtil.isEmpty(messages)) {
            return;
        }
        messageListPanel.onIncomingMessage(messages);
        messageListPanel.sendReceipt();
    }

    /**
     * ***************************发送消息********************************
     */
    @Override
    public boolean sendMessage(IMMessage message) {
        // Both paths end at messageListPanel.onMsgSend and return true. An allowed message may
        // gain a team push option and be swapped for a robot message. A refused message is
        // replaced by a locally saved tip with status success, and that tip is what the panel
        // receives.
        if (isAllowSendMessage(message)) {
            appendTeamMemberPush(message);
            message = changeToRobotMsg(message);
        } else {
            IMMessage tip = MessageBuilder.createTipMessage(message.getSessionId(), message.getSessionType());
            tip.setContent("该消息无法发送");
            tip.setStatus(MsgStatusEnum.success);
            NIMClient.getService(MsgService.class).saveMessageToLocal(tip, false);
            message = tip;
        }
        messageListPanel.onMsgSend(message);
        // Clears the @-mention state after each send, whether or not the message was allowed.
        if (aitManager != null) {
            aitManager.reset();
        }
        return true;
    }

    private void sendFailWithBlackList(int code, IMMessage message) {
        // Acts only on result code 7101 and ignores any other code. In that case the message is
        // marked success and stored, the list is redrawn, and a local tip with unread counting
        // turned off is saved.
        if (code == 7101) {
            message.setStatus(MsgStatusEnum.success);
            NIMClient.getService(MsgService.class).updateIMMessageStatus(message);
            messageListPanel.refreshMessageList();
            // 被拉黑时在本地插入一条提示消息，不计入未读数
            IMMessage tip = MessageBuilder.createTipMessage(message.getSessionId(), message.getSessionType());
            tip.setContent(getString(com.netease.nim.uikit.R.string.black_list_send_tip));
            tip.setStatus(MsgStatusEnum.success);
            CustomMessageConfig config = new CustomMessageConfig();
            config.enableUnreadCount = false;
            tip.setConfig(config);
            NIMClient.getService(MsgService.class).saveMessageToLocal(tip, true);
        }
    }

    // 添加群消息推送选项
    private void appendTeamMemberPush(IMMessage message) {
        if (aitManager == null) {
            return;
        }

        // Only a Team session with at least one @-selected member gets a push option; it
        // force-pushes the message text to exactly those selected accounts.
        if (sessionType == SessionTypeEnum.Team) {
            List<String> selected = aitManager.getAitTeamMember();

            if (selected == null || selected.isEmpty()) {
                return;
            }

            MemberPushOption pushOption = new MemberPushOption();
            pushOption.setForcePush(true);
            pushOption.setForcePushContent(message.getContent());
            pushOption.setForcePushList(selected);
            message.setMemberPushOption(pushOption);
        }
    }

    // 添加机器人消息反馈选项
    private IMMessage changeToRobotMsg(IMMessage message) {
        if (aitManager == null) {
            return message;
        }

        if (message.getMsgType() == MsgTypeEnum.robot) {
            return message;
        }
        IMMessage result = message;
        // Two cases decide the rewrite. If contactId is itself a robot account, a text message
        // becomes a robot message addressed to contactId, with empty text replaced by a single
        // space, so "" becomes " "; other message types stay as they are. Otherwise, a robot
        // message is built only when an @-robot was chosen: the @ text is stripped from the
        // content, an empty remainder becomes " ", and the original content is kept as the message
        // text.
        boolean isChatWithRobot = isChatWithRobot();

        if (isChatWithRobot) {
            if (result.getMsgType() == MsgTypeEnum.text && result.getContent() != null) {
                String content = result.getContent().equals("") ? " " : result.getContent();
                result = MessageBuilder.createRobotMessage(message.getSessionId(), message.getSessionType(),
                        message.getSessionId(), content, "01", content, null, null);
            }
        } else {
            String robotAccount = aitManager.getAitRobot();
            if (TextUtils.isEmpty(robotAccount)) {
                return result;
            }
            String content = result.getContent();
            // remove @机器人
            content = aitManager.removeRobotAitString(content, robotAccount);
            if (content.equals("")) {
                content = " ";
            }
            result = MessageBuilder.createRobotMessage(message.getSessionId(), message.getSessionType(),
                    robotAccount, message.getContent(), "01", content, null, null);
        }

        return result;
    }

    private boolean isChatWithRobot() {
        return NimUIKitImpl.getRobotInfoProvider().getRobotByAccount(contactId) != null;
    }

    private void appendPushConfig(IMMessage message) {
        // Without a push content provider the message is left untouched. With one, push content is
        // set only when it is non-empty and the payload only when it is non-null, so neither call
        // clears a value already on the message.
        CustomPushContentProvider customConfig = NimUIKitImpl.getCustomPushContentProvider();
        if (customConfig == null) {
            return;
        }
        String content = customConfig.getPushContent(message);
        Map<String, Object> payload = customConfig.getPushPayload(message);
        if (!TextUtils.isEmpty(content)) {
            message.setPushContent(content);
        }
        if (payload != null) {
            message.setPushPayload(payload);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key press is offered to the panel first through onBackPressed; when that returns
        // true, the event is consumed and the activity's own handling is skipped.
        if (messageListPanel != null && messageListPanel.onBackPressed()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    /**
     * ************************* ModuleProxy 回调
     ********************************/
    @Override
    public void onInputPanelExpand() {
        // Keeps the newest messages visible when the input panel opens.
        messageListPanel.scrollToBottom();
    }

    @Override
    public void shouldCollapseInputPanel() {
    }

    @Override
    public boolean isLongClickEnabled() {
        return false;
    }

    @Override
    public void onItemFooterClick(IMMessage message) {
        if (aitManager == null) {
            return;
        }

        // Acts only in session mode. The cast requires the clicked message to carry a
        // RobotAttachment; any other attachment type throws ClassCastException.
        if (messageListPanel.isSessionMode()) {
            RobotAttachment attachment = (RobotAttachment) message.getAttachment();
            NimUIKitImpl.getRobotInfoProvider().getRobotByAccount(attachment.getFromRobotAccount());

        }
    }

    @Override
    public void onReplyMessage(IMMessage anchor) {
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 消息已读回执观察者
     */
    private Observer<List<MessageReceipt>> messageReceiptObserver =
            new Observer<List<MessageReceipt>>() {
                @Override
                public void onEvent(List<MessageReceipt> messageReceipts) {
                    // Any receipt batch, whatever messages it covers, is forwarded as a single
                    // receiveReceipt call. This observer is registered only when receipts are
                    // enabled in the UIKit options.
                    messageListPanel.receiveReceipt();
                }
            };

    @Override
    protected void handleStateMessage(Message msg) {
    }
}
