/*
 * Holds one process-wide Agora RTC engine for a call screen and places the local and remote video
 * into two view containers. The expected order is: set the channel info, call initializeEngine
 * with the activity, call setUpVideoConfig or setUpVoiceConfig, then join. Later methods read the
 * engine, activity, containers and canvases that these steps store in shared fields. Engine events
 * are passed to the activity's UI thread. There, a joining remote user is given a video view, and
 * a leaving one finishes the activity for channel types 1 and 2. When callStatus is 1, the local
 * view starts in the big container and moves to the small one once the remote user appears.
 */
package com.dorreno.lib_call.manager;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import com.dorreno.lib_call.model.TalkChannelInfo;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.util.Locale;

/**
 * 声网单例类
 */
public class AgoraManager {
    private static final String TAG = "MCAgoraManager";

    /**
     * Activity from the last initializeEngine; it is used to create renderer views, to post events
     * to its UI thread and to finish the screen.
     */
    private Activity activity;

    /**
     * When callStatus is 1 this side is the caller, which decides view placement and whether
     * joining sends an invite; rtcChannelType "2" turns on remote video handling.
     */
    private TalkChannelInfo talkChannelInfo;

    private String agoraAppId = "YOUR_AGORA_APP_ID";

    /**
     * Created lazily by initializeEngine and cleared in destroy. Apart from leaveChannel, the
     * methods call it without a null check, so they need an initialized engine.
     */
    private RtcEngine mRtcEngine;
    private CardView mSmallVideoCv;//小视图容器
    private FrameLayout mSmallContainer;//小视图容器
    private RelativeLayout mBigContainer;//大视图容器

    /**
     * Built with uid 0 in setupLocalVideo and cleared by endCall.
     */
    private VideoCanvas mLocalVideo;
    /**
     * Once set, setupRemoteVideo adds no second remote surface; onRemoteUserLeft, endCall and
     * destroy clear it.
     */
    private VideoCanvas mRemoteVideo;

    public boolean mLocalVideoMuteStream;// 本地视频是否暂停发送
    public boolean mMuted;// 麦克风是否静音
    /**
     * Not assigned in this class; destroy reads it to skip leaveChannel.
     */
    public boolean mCallEnd;//呼叫结束

    /*****************************************内部声网事件回调*******************************************/
    private final IRtcEngineEventHandler mRtcEventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onJoinChannelSuccess(String channel, final int uid, int elapsed) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The SDK reports uid as a signed int; masking it to a long logs it unsigned,
                    // so -1 prints as 4294967295.
                    Log.d(TAG, "Join channel success, uid: " + (uid & 0xFFFFFFFFL));
                    //callStatus为1时 加入房间成功后发送信令邀请对方
                    if (talkChannelInfo!=null && talkChannelInfo.getCallStatus() == 1){
                        NIMManager.inviteOther(talkChannelInfo);
                    }
                }
            });
        }

        @Override
        public void onUserJoined(final int uid, int elapsed) {
            Log.d(TAG, "First remote video decoded, uid: " + (uid & 0xFFFFFFFFL));
            // Only video calls (type "2") render the remote user, and that view work is posted to
            // the UI thread.
            if (talkChannelInfo.getRtcChannelType().equals("2")) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setupRemoteVideo(uid);
                    }
                });
            }
        }

        @Override
        public void onUserMuteAudio(final int uid, final boolean muted) {
            super.onUserMuteAudio(uid, muted);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onRemoteUserVoiceMuted(uid, muted);
                }
            });
        }

        @Override
        public void onUserOffline(final int uid, int reason) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "User offline, uid: " + (uid & 0xFFFFFFFFL));
                    onRemoteUserLeft(uid);
                }
            });
        }

        @Override
        public void onConnectionStateChanged(int state, int reason) {
            super.onConnectionStateChanged(state, reason);
            Log.d(TAG, "state: " + state + "reason:" + reason);
        }
    };

    /*****************************************内部设置单例*******************************************/
    public static AgoraManager getInstance(){
        // Double-checked creation: the lock is taken only while instance is null, and the second
        // check stops two threads that both saw null from making two managers.
        if (instance == null) {
            synchronized (AgoraManager.class) {
                if (instance == null) {
                    instance = new AgoraManager();
                }
            }
        }
        return instance;
    }

    public static AgoraManager instance;

    /**
     * 设置通话频道信息
     * @param talkChannelInfo
     * @return
     */
    public AgoraManager setTalkChannelInfo(TalkChannelInfo talkChannelInfo){
        // The setup, join and event methods read this; it returns this so it can be chained before
        // initializeEngine.
        this.talkChannelInfo =talkChannelInfo;
        return this;

    }

    public AgoraManager initializeEngine(Activity activity) {
        this.activity = activity;
        // An existing engine is reused and only the activity is replaced; the handler reads
        // this.activity, so events go to the new screen.
        if (mRtcEngine == null) {
            try {
                mRtcEngine = RtcEngine.create(activity, agoraAppId, mRtcEventHandler);
            } catch (Exception e) {
                Log.e(TAG, Log.getStackTraceString(e));
                // A failed creation becomes an unchecked exception rather than leaving mRtcEngine
                // null.
                throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e));
            }
        }
        return this;
    }


    public void setUpVideoConfig(FrameLayout smallContainer, RelativeLayout bigVideoContainer, CardView smallVideoCv) {
        // The containers are stored only when none of the three is null; otherwise nothing is set
        // and video stays off.
        if (smallContainer == null || bigVideoContainer == null || smallVideoCv == null) {
            Log.d(TAG, "视图容器不能空");
            return;
        }
        this.mSmallContainer = smallContainer;
        this.mBigContainer = bigVideoContainer;
        this.mSmallVideoCv = smallVideoCv;
        // The containers are kept even without channel info, but video setup waits for it because
        // view placement depends on callStatus.
        if(talkChannelInfo==null){
            return;
        }
        // The caller hides the small card until the remote user joins; setupRemoteVideo shows it
        // then.
        mSmallVideoCv.setVisibility(talkChannelInfo.getCallStatus()==1 ? View.GONE : View.VISIBLE);
        // 开启视频功能
        mRtcEngine.enableVideo();
        //   配置优先的视频编码尺寸和帧率，同时设定视频方向模式和码率
        mRtcEngine.setVideoEncoderConfiguration(new VideoEncoderConfiguration(
                VideoEncoderConfiguration.VD_640x360,
                VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,
                0,
                VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT));
        // The local preview is added after enableVideo and the encoder config have been applied.
        setupLocalVideo();
    }

    public void setUpVoiceConfig() {
        mRtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_COMMUNICATION);
    }


    public void setupLocalVideo() {
        // 初始化本地的SurfaceView
        SurfaceView surface = RtcEngine.CreateRendererView(activity);
        // Marked as an overlay so it draws above the remote surface; switchView flips this flag
        // when the view changes container.
        surface.setZOrderMediaOverlay(true);
        //如果是呼叫他人 就显示在大容器里面 不是呼叫他人(即接听) 就显示在小容器中
        if (talkChannelInfo.getCallStatus() == 1) {
            mBigContainer.addView(surface);
        }
        //如果是呼叫他人 一开始不用出现大容器中 不是呼叫他人(即接听) 就显示在小容器中
        if (talkChannelInfo.getCallStatus() != 1) {
            mSmallContainer.addView(surface);
        }
        // 为用户的视图配置渲染模式及id
        mLocalVideo = new VideoCanvas(surface,VideoCanvas.RENDER_MODE_HIDDEN,0);
        // 为本地视频配置信息
        mRtcEngine.setupLocalVideo(mLocalVideo);
    }

    /**
     * 用于setupRemoteVideo参数的设置
     * @param uid
     */
    private void setupRemoteVideo(int uid) {
        if (talkChannelInfo == null) {
            return;
        }
        // parent is always the big container here, so the remote video fills it and its overlay
        // flag below is false.
        ViewGroup parent = mBigContainer;
        //如果你是呼叫他人 远端上线后 将本地画面移到小容器中
        if (talkChannelInfo.getCallStatus() == 1) {
            mSmallVideoCv.setVisibility(View.VISIBLE);
            // For the caller, the local view leaves the big container before the remote surface is
            // added there.
            mBigContainer.removeView(mLocalVideo.view);
            mSmallContainer.addView(mLocalVideo.view);
        }
        // Only the first remote user gets a surface; later joins keep the existing one.
        if (mRemoteVideo != null) {
            return;
        }
        // 初始化远端的SurfaceView
        SurfaceView surface = RtcEngine.CreateRendererView(activity);
        surface.setZOrderMediaOverlay(parent == mSmallContainer);
        parent.addView(surface);
        // 为远端视频配置视频视图，并设置 mUid。
        mRemoteVideo = new VideoCanvas(surface,VideoCanvas.RENDER_MODE_HIDDEN,uid);
        mRtcEngine.setupRemoteVideo(mRemoteVideo);
    }

    /**
     *   从父视图中移除
     * @param canvas
     * @return
     */
    private ViewGroup removeFromParent(VideoCanvas canvas) {
        // Returns the container the view was in, or null for a null canvas or a detached view, so
        // switchView knows which way to move it.
        if (canvas != null) {
            ViewParent parent = canvas.view.getParent();
            if (parent != null) {
                ViewGroup group = (ViewGroup) parent;
                group.removeView(canvas.view);
                return group;
            }
        }
        return null;
    }

    //用户离开
    private void onRemoteUserLeft(int uid) {
        if (talkChannelInfo == null) {
            return;
        }
        // A video call first drops the remote surface if it belongs to the leaving uid. Both call
        // types then finish the activity, so one departure ends the screen, and other types do
        // nothing.
        if (talkChannelInfo.getRtcChannelType().equals("2")) {
            if (mRemoteVideo != null && mRemoteVideo.uid == uid) {
                removeFromParent(mRemoteVideo);
                // 取消配置视频 通过清除视频视图。
                mRemoteVideo = null;
            }
            getInstance().activityFinish();
        } else if (talkChannelInfo.getRtcChannelType().equals("1")) {
            getInstance().activityFinish();
        }
    }

    //退出当前activity
    public void activityFinish() {
        activity.finish();
    }

    /**
     *  开始通话
     * @param channelName
     * @param token
     */
    public void startCall(String channelName, String token) {
        // The local video is set up before joining so that the preview exists when the channel is
        // entered.
        setupLocalVideo();
        joinChannel(channelName, token);
    }

    /**
     *  结束通话
     */
    public void endCall() {
        // Views are detached and both canvases are cleared before leaving, so the next call's
        // setupRemoteVideo creates a new remote surface.
        removeFromParent(mLocalVideo);
        mLocalVideo = null;
        removeFromParent(mRemoteVideo);
        mRemoteVideo = null;
        leaveChannel();
    }

    /**
     * 声网加入频道
     * @param channelName
     * @param rtcToken
     */
    public void joinChannel(String channelName, String rtcToken) {

        // Without channel info there is no uid to join with, so nothing happens.
        if (talkChannelInfo == null) {
            return;
        }

        // An empty or null token is passed as null rather than as an empty string.
        String token = TextUtils.isEmpty(rtcToken) ? null : rtcToken;
        //token  channelName  info  native_uid
        mRtcEngine.joinChannel(token, channelName, "Extra Optional Data", talkChannelInfo.getRtcUid());
    }

    /**
     *  声网离开频道
     */
    public void leaveChannel() {
        // A screen closed before its engine was made (no channel info, permission denied) has none.
        if (mRtcEngine != null) {
            mRtcEngine.leaveChannel();
        }
    }

    /**
     *  视频容器切换
     * @param canvas
     */
    private void switchView(VideoCanvas canvas) {
        // Moves the view to the other container. Going from small to big clears the overlay flag
        // and going from big to small sets it, which keeps the small view on top.
        ViewGroup parent = removeFromParent(canvas);
        //原来在小容器的 切换到大容器
        if (parent == mSmallContainer) {
            if (canvas.view instanceof SurfaceView) {
                ((SurfaceView) canvas.view).setZOrderMediaOverlay(false);
            }
            mBigContainer.addView(canvas.view);
        } else if (parent == mBigContainer) {
            if (canvas.view instanceof SurfaceView) {
                ((SurfaceView) canvas.view).setZOrderMediaOverlay(true);
            }
            mSmallContainer.addView(canvas.view);
        }
    }


    public void onLocalContainerClick() {
        // Swapping both canvases exchanges their containers; before a remote canvas exists, only
        // the local view moves.
        switchView(mLocalVideo);
        switchView(mRemoteVideo);
    }

    public void onLocalAudioMuteClicked() {
        // The field records the state sent by this toggle; muteLocalAudioStream below sets the
        // engine without updating it.
        mMuted = !mMuted;
        mRtcEngine.muteLocalAudioStream(mMuted);
    }

    public void onLocalVideoStreamMuteClicked() {
        mLocalVideoMuteStream = !mLocalVideoMuteStream;
        mRtcEngine.muteLocalVideoStream(mLocalVideoMuteStream);
    }

    public void onSwitchCameraClicked() {
        mRtcEngine.switchCamera();
    }



    private void onRemoteUserVoiceMuted(int uid, boolean muted) {
        Log.d(TAG, String.format(Locale.US, "user %d muted or unmuted %b", (uid & 0xFFFFFFFFL), muted));
    }


    public void muteLocalAudioStream(boolean flag){
          // This leaves mMuted unchanged, so a later onLocalAudioMuteClicked toggles from the
          // stored field, not from this value.
          mRtcEngine.muteLocalAudioStream(flag);
    }

    /**
     * 是否开启扬声器
     * @param flag
     */
    public void setEnableSpeakerphone(boolean flag){
        mRtcEngine.setEnableSpeakerphone(flag);
    }

    public void destroy() {
        // The channel is left unless mCallEnd is true, and the engine is then destroyed either
        // way.
        if (!mCallEnd) {
            leaveChannel();
        }
        RtcEngine.destroy();
        // Cleared so the next initializeEngine creates a fresh engine, the next call sets up its own
        // remote canvas and starts unmuted.
        mRtcEngine = null;
        mRemoteVideo = null;
        mMuted = false;
        mLocalVideoMuteStream = false;
    }
}
