/*
 * Wraps the NIM SDK's signalling service in static calls for starting, joining and answering audio
 * or video calls. init() must run first: it stores the context, starts the SDK with any saved
 * login, and in the main process registers the online-notification observer. That observer keeps
 * each incoming InvitedEvent in shared static state and opens an incoming-call screen, and
 * acceptInvite or rejectInvite later answer that stored invite. joinRoom stores the joined
 * ChannelFullInfo, which inviteOther needs before it can invite anyone. In each of these paths the
 * channel extension JSON, parsed into SignalExtInfo, picks the video or voice route.
 */
package com.dorreno.lib_call.manager;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dorreno.lib_base.base.BaseRxActivity;
import com.dorreno.lib_base.base.BaseRxFragment;
import com.dorreno.lib_base.config.PlatformConfig;
import com.dorreno.lib_base.core.BaseApp;
import com.dorreno.lib_base.utils.GsonUtil;
import com.dorreno.lib_base.utils.Logger;
import com.dorreno.lib_base.utils.StringUtils;
import com.dorreno.lib_base.utils.ToastUtils;
import com.dorreno.lib_call.helper.SessionHelper;
import com.dorreno.lib_call.model.SignalExtInfo;
import com.dorreno.lib_call.model.TalkChannelInfo;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.avsignalling.SignallingService;
import com.netease.nimlib.sdk.avsignalling.SignallingServiceObserver;
import com.netease.nimlib.sdk.avsignalling.builder.InviteParamBuilder;
import com.netease.nimlib.sdk.avsignalling.constant.ChannelType;
import com.netease.nimlib.sdk.avsignalling.constant.InviteAckStatus;
import com.netease.nimlib.sdk.avsignalling.constant.SignallingEventType;
import com.netease.nimlib.sdk.avsignalling.event.CanceledInviteEvent;
import com.netease.nimlib.sdk.avsignalling.event.ChannelCloseEvent;
import com.netease.nimlib.sdk.avsignalling.event.ChannelCommonEvent;
import com.netease.nimlib.sdk.avsignalling.event.ControlEvent;
import com.netease.nimlib.sdk.avsignalling.event.InviteAckEvent;
import com.netease.nimlib.sdk.avsignalling.event.InvitedEvent;
import com.netease.nimlib.sdk.avsignalling.event.UserJoinEvent;
import com.netease.nimlib.sdk.avsignalling.event.UserLeaveEvent;
import com.netease.nimlib.sdk.avsignalling.model.ChannelBaseInfo;
import com.netease.nimlib.sdk.avsignalling.model.ChannelFullInfo;
import com.netease.nimlib.sdk.util.NIMUtil;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 网易IM相关操作管理类:
 * 1、初始化
 * 2、登录
 * 3、创建房间
 * 4、加入视频/语音房间
 * 5、邀请其他用户
 * 6、接受/拒绝邀请
 * 7、离开房间
 *
 */
public class NIMManager {

    private static final String TAG = "NIMManager";

    /**
     * Set by init(); getAppCacheDir reads the package name from it, so init must have run before
     * that method is called.
     */
    private static Context mContext;

    /**
     * Channel last joined through joinRoom, shared by both joinRoom overloads and read by
     * inviteOther, which refuses to run while it is null; this class never resets it, so it keeps
     * the most recent joined channel.
     */
    private static ChannelFullInfo channelFullInfo;

    /**
     * 初始化
     *
     * @param context
     */
    public static void init(Context context) {

        // Stored first so later static calls that rely on mContext, such as getAppCacheDir, have
        // it.
        mContext = context;

        // Passes the credentials saved by a previous successful doLogin, or null when none are
        // stored, to the SDK at start-up.
        NIMClient.init(context, loginInfo(), options());

        // 仅在主进程中初始化
        if (NIMUtil.isMainProcess(mContext)) {

            // The UI kit, sessions and the signalling observer are only set up in this branch, so
            // outside the main process no INVITE notification is handled and no incoming-call
            // screen opens.
            NimUIKit.init(mContext);

            // 初始化会话
            SessionHelper.init();

            // Runs after NIMClient.init because it fetches the signalling observer service from
            // the SDK.
            onlineNotification();

        }

    }

    private static SDKOptions options() {
        return null;
    }

    /**
     * 登录
     *
     * @param imId    云信ID
     * @param imToken 云信Token
     */
    public static void doLogin(final String imId, final String imToken) {

        // Both values must be non-empty; otherwise the attempt is only logged and no login request
        // is sent.
        if (StringUtil.isEmpty(imId) || StringUtil.isEmpty(imToken)) {
            Logger.d(TAG, "imId 或 imToken 为空");
            return;
        }

        final LoginInfo info = new LoginInfo(imId, imToken);

        // The SDK reports the outcome asynchronously through one of these three methods, and only
        // onSuccess changes any stored state.
        RequestCallback<LoginInfo> callback =
                new RequestCallback<LoginInfo>() {
                    @Override
                    public void onSuccess(LoginInfo loginResult) {
                        Logger.d(TAG, "NIM登录成功 imid = " + imId);
                        // Saved under the same keys loginInfo() reads, so the next init() hands
                        // these credentials to the SDK.
                        PlatformConfig.setValue("nim_account", loginResult.getAccount());
                        PlatformConfig.setValue("nim_token", loginResult.getToken());
                    }

                    @Override
                    public void onFailed(int code) {
                        Logger.d(TAG, "NIM登录失败:" + code);

                    }

                    @Override
                    public void onException(Throwable exception) {
                        Logger.d(TAG, "NIM登录错误:" + exception.getMessage());
                    }
                };

        // login returns at once; the callback above runs when the result arrives.
        NIMClient.getService(AuthService.class).login(info).setCallback(callback);
    }

    /**
     * 创建房间
     */
    public static void createRoom() {

        // The current time in milliseconds turned into text, e.g. 1234567 becomes "1234567", so
        // calls made in different milliseconds get different names.
        String channelName = System.currentTimeMillis() + "";

        if (TextUtils.isEmpty(channelName)) {
            Logger.d(TAG, "请输入房间号码");
            return;
        }

        // Creates an audio channel with an empty extension; only a non-200 result is logged, and
        // the created channel is not stored, so inviteOther still depends on a later joinRoom.
        NIMClient.getService(SignallingService.class).create(
                ChannelType.AUDIO,
                channelName,
                ""
        ).setCallback(new RequestCallbackWrapper<ChannelBaseInfo>() {
            @Override
            public void onResult(int code, ChannelBaseInfo result, Throwable exception) {
                if (code != 200) {
                    Logger.d(TAG, "创建失败， code = " + code + (exception == null ? "" : ", throwable = " + exception.getMessage()));
                }
            }
        });
    }


    /**
     * 加入视频房间
     *
     * @param activity
     */
    public static void joinRoom(BaseRxActivity activity, TalkChannelInfo talkChannelInfo) {

        // Joins with the channel id and uid from talkChannelInfo, an empty custom info string and
        // false for the last argument.
        NIMClient.getService(SignallingService.class).join(
                talkChannelInfo.getSignalChannelId(),
                talkChannelInfo.getSignalUid(),
                "",
                false
        ).setCallback(new RequestCallbackWrapper<ChannelFullInfo>() {
            @Override
            public void onResult(int code, ChannelFullInfo data, Throwable throwable) {

                if (code == 200) {

                    Logger.d(TAG, "加入房间成功");
                    // Saved so that inviteOther can invite the other user into this same channel.
                    channelFullInfo = data;
                    Logger.d(TAG, "signalExtInfo" + GsonUtil.GsonToString(data));

                    // The channel extension JSON carries the call type; when parsing yields null
                    // no screen opens and only the delayed close below hides the dialog.
                    SignalExtInfo signalExtInfo = GsonUtil.GsonToBean(data.getChannelExt(), SignalExtInfo.class);
                    if (signalExtInfo != null) {
                        // "2" routes to the video chat screen and "1" to the voice chat screen,
                        // each receiving the same TalkChannelInfo as a serializable extra; any
                        // other value opens nothing.
                        if (signalExtInfo.getChannelType().equals("2")) {
                            //视频
                            ARouter.getInstance().build("/call/video_chat_activity").withSerializable("talkChannelInfo", talkChannelInfo).navigation();
                        } else if (signalExtInfo.getChannelType().equals("1")) {
                            //语音
                            ARouter.getInstance().build("/call/voice_chat_activity").withSerializable("talkChannelInfo", talkChannelInfo).navigation();
                        }

                        // Closes the dialog right after navigation; the delayed runnable below
                        // calls hideDialog again 500 ms later.
                        activity.hideDialog();
                    }


                    // Posted on a Handler bound to the current thread's Looper and scheduled on
                    // every 200 result, parsed or not, so a successful join always ends with the
                    // dialog closed.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            // 延迟关闭加载框
                            activity.hideDialog();

                        }
                    }, 500);


                    Logger.d(TAG, "channelInfoDataResp" + GsonUtil.GsonToString(data.getChannelExt()));

                } else if (code == 10407) {
                    // Code 10407 and every other non-200 code close the dialog without saving the
                    // channel or opening a screen.
                    Logger.d(TAG, "已经在房间中");
                    activity.hideDialog();
                } else {
                    Logger.d(TAG, "加入房间失败 code=" + code);
                    activity.hideDialog();
                }
            }
        });
    }

    /**
     * 加入视频房间
     *
     * @param fragment
     */
    public static void joinRoom(BaseRxFragment fragment, TalkChannelInfo talkChannelInfo) {

        // Same flow as the activity overload, but with a parsed ext the dialog is closed only after
        // 500 ms.
        NIMClient.getService(SignallingService.class).join(
                talkChannelInfo.getSignalChannelId(),
                talkChannelInfo.getSignalUid(),
                "",
                false
        ).setCallback(new RequestCallbackWrapper<ChannelFullInfo>() {
            @Override
            public void onResult(int code, ChannelFullInfo data, Throwable throwable) {

                if (code == 200) {

                    Logger.d(TAG, "加入房间成功");
                    // Stored exactly as in the activity overload, so inviteOther works after
                    // either overload.
                    channelFullInfo = data;
                    Logger.d(TAG, "signalExtInfo" + GsonUtil.GsonToString(data));

                    SignalExtInfo signalExtInfo = GsonUtil.GsonToBean(data.getChannelExt(), SignalExtInfo.class);
                    if (signalExtInfo != null) {
                        if (signalExtInfo.getChannelType().equals("2")) {
                            //视频
                            ARouter.getInstance().build("/call/video_chat_activity").withSerializable("talkChannelInfo", talkChannelInfo).navigation();
                        } else if (signalExtInfo.getChannelType().equals("1")) {
                            //语音
                            ARouter.getInstance().build("/call/voice_chat_activity").withSerializable("talkChannelInfo", talkChannelInfo).navigation();
                        }

                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                // 延迟关闭加载框
                                fragment.hideDialog();

                            }
                        }, 500);
                    } else {
                        // With no parsed extension there is no navigation to wait for, so the
                        // dialog closes immediately.
                        fragment.hideDialog();
                    }


                    Logger.d(TAG, "channelInfoDataResp" + GsonUtil.GsonToString(data.getChannelExt()));

                } else if (code == 10407) {
                    Logger.d(TAG, "已经在房间中");
                    fragment.hideDialog();
                } else {
                    Logger.d(TAG, "加入房间失败 code=" + code);
                    fragment.hideDialog();
                }
            }
        });
    }

    /**
     * 邀请其他用户
     */
    public static void inviteOther (TalkChannelInfo talkChannelInfo) {

        // Requires a prior successful joinRoom; createRoom alone never sets this field.
        if (channelFullInfo == null) {
            Logger.d(TAG, "请先创建频道或加入频道");
            return;
        }

        if (talkChannelInfo == null) {
            Logger.d(TAG, "帐号为空");
            return;
        }

        // 生成一个唯一的请求id
        final String invitedRequestId = System.currentTimeMillis() + "_id";
        // The request id is the millisecond time plus "_id", e.g. 1234567 gives "1234567_id"; the
        // invite targets the channel stored by joinRoom and the callee's IM id from
        // talkChannelInfo.
        InviteParamBuilder builder = new InviteParamBuilder(
                channelFullInfo.getChannelId(),
                talkChannelInfo.getToUserImId(),
                invitedRequestId
        );
        // Asks the SDK to keep the invite for a callee who is not online at the moment it is sent.
        builder.offlineEnabled(true);
        NIMClient.getService(SignallingService.class).invite(
                builder
        ).setCallback(new RequestCallbackWrapper<Void>() {
            // Every override in this callback only logs, so the invite's outcome changes no state
            // in this class.
            @Override
            public void onResult(int code, Void result, Throwable exception) {
                Logger.d(TAG, "邀请结果 code =" +  code);
            }

            @Override
            public void onSuccess(Void data) {
                // Reads channelFullInfo when the callback runs, so a join completed in between
                // would show that newer channel's id.
                Logger.d(TAG, "邀请成功 ：channelId = " +  channelFullInfo.getChannelId() + ", requestId = " + invitedRequestId);
            }

            @Override
            public void onFailed(int code) {
                Logger.d(TAG, "邀请失败 ：code = " +  code);
            }

            @Override
            public void onException(Throwable exception) {
                Logger.d(TAG, "邀请异常 ：exception = " +  exception);
            }
        });
    }

    /**
     * The most recent invite, written by the INVITE case of the online observer and of the offline
     * observer; acceptInvite and rejectInvite both read it, so they must only be called after an
     * invite has arrived.
     */
    private static InvitedEvent invitedEvent;

    /**
     * 接受邀请
     *
     * @param activity
     *
     * @param talkChannelInfo
     */
    public static void acceptInvite (BaseRxActivity activity, TalkChannelInfo talkChannelInfo) {

        // Answers the stored invite with its channel id, inviter account and request id, so these
        // must belong to the invite the user is responding to.
        InviteParamBuilder builder = new InviteParamBuilder(
                invitedEvent.getChannelBaseInfo().getChannelId(),
                invitedEvent.getFromAccountId(),
                invitedEvent.getRequestId()
        );

        // Accepts and joins in one request, using the uid that the server returned in
        // talkChannelInfo.
        NIMClient.getService(SignallingService.class).acceptInviteAndJoin(
                builder, talkChannelInfo.getSignalUid()
        ).setCallback(new RequestCallbackWrapper<ChannelFullInfo>() {
            @Override
            public void onResult(int code, ChannelFullInfo data, Throwable exception) {
                if (code == 200) {
                    Logger.d(TAG, "接收邀请成功");

                    data.setChannelBaseInfo(data.getChannelBaseInfo());

                    // If the extension cannot be parsed the method returns without opening a
                    // screen and without finishing the activity.
                    SignalExtInfo signalExtInfo = GsonUtil.GsonToBean(data.getChannelExt(), SignalExtInfo.class);
                    if (signalExtInfo == null) {
                        return ;
                    }
                    // Same "2"/"1" routing as joinRoom; unlike joinRoom, the joined channel is not
                    // saved to channelFullInfo.
                    if (signalExtInfo.getChannelType().equals("2")) {
                        //视频
                        ARouter.getInstance().build("/call/video_chat_activity").withSerializable("talkChannelInfo", talkChannelInfo).navigation();
                    } else if (signalExtInfo.getChannelType().equals("1")) {
                        //语音
                        ARouter.getInstance().build("/call/voice_chat_activity").withSerializable("talkChannelInfo", talkChannelInfo).navigation();
                    }

                    // The incoming-call activity is finished whether a chat screen opened or the
                    // type matched neither value.
                    activity.finish();

                } else {
                    Logger.d(TAG, "接收邀请返回的结果 ， code = " +  code + (exception == null ? "" : ", throwable = " + exception.getMessage()));
                    // On a non-200 result the activity is also finished, so the user leaves the
                    // incoming-call screen either way.
                    activity.finish();
                }
            }
        });
    }

    /**
     * 拒绝邀请
     *
     * @param customInfo
     */
    public static void rejectInvite (String customInfo) {

        // Built from the same stored invite fields as acceptInvite; customInfo is attached only
        // when it is non-empty.
        InviteParamBuilder builder = new InviteParamBuilder(
                invitedEvent.getChannelBaseInfo().getChannelId(),
                invitedEvent.getFromAccountId(),
                invitedEvent.getRequestId()
        );
        if (!TextUtils.isEmpty(customInfo)) {
            builder.customInfo(customInfo);
        }

        // No callback is set, so the rejection's outcome is not observed here.
        NIMClient.getService(SignallingService.class).rejectInvite(builder);
    }

    /**
     * 离开房间
     * @param channelId
     */
    public void leave(String channelId) {

        // Leaves the given channel, passing false and null for the remaining arguments; the
        // outcome is only logged.
        NIMClient.getService(SignallingService.class).leave(
                channelId,
                false,
                null
        ).setCallback(new RequestCallbackWrapper<Void>() {
            @Override
            public void onResult(int code, Void result, Throwable exception) {
                if (code == 200) {
                    Logger.d(TAG, "离开房间成功");

                } else {
                    Logger.d(TAG, "离开房间失败 code=" + code);
                }
            }
        });
    }

    /**
     * 注册在线通知
     */
    private static void onlineNotification() {

        // One observer handles every online signalling event; only INVITE, REJECT/ACCEPT and CLOSE
        // take action, while the other cases just cast the event.
        Observer<ChannelCommonEvent> onlineObserver = new Observer<ChannelCommonEvent>() {
            @Override
            public void onEvent(ChannelCommonEvent event) {

                Logger.d(TAG, "onEvent");

                SignallingEventType signallingEventType = event.getEventType();
                switch (signallingEventType) {
                    case JOIN:
                        // 其他用户加入房间的通知
                        UserJoinEvent userJoinEvent = (UserJoinEvent) event;
                        break;
                    case INVITE:

                        // Stored before the checks below, so even an invite with no channel info
                        // or an unparsable extension becomes the one that acceptInvite and
                        // rejectInvite answer.
                        invitedEvent = (InvitedEvent) event;

                        //收到邀请通知
                        if (event.getChannelBaseInfo() == null) {
                            // return leaves onEvent entirely, so this invite opens no screen.
                            return;
                        }
                        SignalExtInfo signalExtInfo = GsonUtil.GsonToBean(event.getChannelBaseInfo().getChannelExt(), SignalExtInfo.class);
                        Logger.d(TAG, "signalExtInfo = " + GsonUtil.GsonToString(signalExtInfo));
                        // A parsed extension with a non-empty id is required, since that id is the
                        // only value handed to the incoming-call screen.
                        if (signalExtInfo == null || StringUtil.isEmpty(signalExtInfo.getId())) {
                            return;
                        }
                        // Video invites open the video incoming-call screen, voice invites the
                        // voice one; only the id is passed.
                        if (signalExtInfo.getChannelType().equals("2")) {
                            //视频
                            ARouter.getInstance().build("/call/video_call_activity").withString("id", signalExtInfo.getId()).navigation();
                        } else if (signalExtInfo.getChannelType().equals("1")) {
                            //语音
                            ARouter.getInstance().build("/call/voice_call_activity").withString("id", signalExtInfo.getId()).navigation();
                        }
                        break;
                    case CANCEL_INVITE:
                        // 邀请方取消邀请
                        CanceledInviteEvent canceledInviteEvent = (CanceledInviteEvent) event;
                        break;
                    case REJECT:
                    case ACCEPT:
                        // 收到被邀请方处理邀请的响应
                        InviteAckEvent inviteAckEvent = (InviteAckEvent) event;
                        // 被邀请方拒绝邀请时直接关闭界面
                        if (inviteAckEvent.getAckStatus() == InviteAckStatus.REJECT) {
                            // Only a REJECT ack finishes the call screen; an ACCEPT passes through
                            // with nothing done.
                            AgoraManager.getInstance().activityFinish();
                        }
                        break;
                    case CLOSE:
                        // 房间关闭通知
                        ChannelCloseEvent channelCloseEvent = (ChannelCloseEvent) event;
                        // A close without channel info is ignored; otherwise the call is ended
                        // before the screen is finished.
                        if (event.getChannelBaseInfo() == null) {
                            return;
                        }
                        //关闭通话
                        AgoraManager.getInstance().endCall();
                        AgoraManager.getInstance().activityFinish();
                        // The toast shows the channel extension serialized back to JSON text.
                        ToastUtils.showToast(BaseApp.getInstance(), GsonUtil.GsonToString(event.getChannelBaseInfo().getChannelExt()));
                        break;
                    case LEAVE:
                        // 用户主动离开房间的通知
                        UserLeaveEvent userLeaveEvent = (UserLeaveEvent) event;
                        break;
                    case CONTROL:
                        ControlEvent controlEvent = (ControlEvent) event;
                        break;
                }

            }
        };


        // Passing true registers the observer; nothing in this class passes false, so it stays
        // registered for the life of the process.
        NIMClient.getService(SignallingServiceObserver.class)
                .observeOnlineNotification(onlineObserver, true);
    }

    /**
     * 监听离线通知
     */
    private static void offlineNotification() {

        // Batch form of the online observer that walks the list of events in order; only INVITE
        // stores anything, the invite itself, and no screen is opened.
        Observer<ArrayList<ChannelCommonEvent>> offlineObserver = new Observer<ArrayList<ChannelCommonEvent>>() {
            @Override
            public void onEvent(ArrayList<ChannelCommonEvent> event) {

                Logger.d(TAG, "onEvent");

                for (ChannelCommonEvent baseEvent : event) {
                    SignallingEventType signallingEventType = baseEvent.getEventType();
                    switch (signallingEventType) {
                        case JOIN:
                            // 其他用户加入房间的通知
                            UserJoinEvent userJoinEvent = (UserJoinEvent) baseEvent;
                            break;
                        case INVITE:
                            //收到邀请通知
                            invitedEvent = (InvitedEvent) baseEvent;
                            break;
                        case CANCEL_INVITE:
                            // 邀请方取消邀请
                            CanceledInviteEvent canceledInviteEvent = (CanceledInviteEvent) baseEvent;
                            break;
                        case REJECT:
                        case ACCEPT:
                            // 收到被邀请方处理邀请的响应
                            InviteAckEvent inviteAckEvent = (InviteAckEvent) baseEvent;
                            break;
                        case CLOSE:
                            // 房间关闭通知
                            ChannelCloseEvent channelCloseEvent = (ChannelCloseEvent) baseEvent;
                            break;
                        case LEAVE:
                            // 用户主动离开房间的通知
                            UserLeaveEvent userLeaveEvent = (UserLeaveEvent) baseEvent;
                            break;
                    }
                }

            }
        };

        // Registered with true in the same way as the online observer.
        NIMClient.getService(SignallingServiceObserver.class)
                .observeOfflineNotification(offlineObserver, true);
    }


    /**
     * 根据本地保存的云信账号构造登录信息
     */
    public static LoginInfo loginInfo() {
        // Reads the two keys that doLogin writes after a successful login.
        String account = PlatformConfig.getString("nim_account");
        String token = PlatformConfig.getString("nim_token");

        // Both must be non-empty; otherwise null is returned so init starts the SDK without a
        // stored login.
        if (!StringUtils.isEmpty(account) && !StringUtils.isEmpty(token)) {
            return new LoginInfo(account, token);
        } else {
            return null;
        }

    }

    /**
     * Returns the canonical path of the external cache directory, or the external storage root
     * plus "/" plus the package name when that directory is missing or its path cannot be
     * resolved.
     */
    static String getAppCacheDir(Context context) {

        String storageRootPath = null;

        try {

            // SD卡应用扩展缓存目录
            if (context.getExternalCacheDir() != null) {

                storageRootPath = context.getExternalCacheDir().getCanonicalPath();

            }

        } catch (IOException e) {

            e.printStackTrace();

        }

        // Also covers the IOException case, where storageRootPath is still null; the fallback uses
        // mContext rather than the argument, so init must have run first.
        if (TextUtils.isEmpty(storageRootPath)) {

            // SD卡公共存储区下以包名命名的目录
            storageRootPath = Environment.getExternalStorageDirectory() + "/" + mContext.getPackageName();

        }

        return storageRootPath;

    }

}
