/*
 * Runs a one-to-one video call screen on AgoraManager's shared instance. initView injects
 * talkChannelInfo from the intent and binds the views. When the info is present, it checks camera
 * and microphone permissions. Once they are held, the engine is set up with this activity, the
 * channel info and the video containers, and then joins the channel with the info's name and
 * token. The button handlers forward to the same instance and copy its mute flags into the icons'
 * selected state, and onDestroy destroys the engine.
 */
package com.dorreno.lib_call.activity;

import android.Manifest;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dorreno.lib_base.base.BaseRxActivity;
import com.dorreno.lib_base.helper.PermissionCallback;
import com.dorreno.lib_base.helper.PermissionXHelper;
import com.dorreno.lib_base.utils.ToastUtils;
import com.dorreno.lib_call.R;
import com.dorreno.lib_call.manager.AgoraManager;
import com.dorreno.lib_call.model.TalkChannelInfo;

public class VideoChatActivity extends BaseRxActivity {
    private TextView mVideoChatTimerTv;
    private FrameLayout mSmallContainer;
    private RelativeLayout mBigContainer;
    private CardView mSmallVideoCv;
    private ImageView mMuteIv;
    private ImageView mLocalVideoStreamIv;


    /**
     * Assigned directly by VideoChatActivity$$ARouter$$Autowired, so it cannot be private; it
     * stays null until inject runs.
     */
    public TalkChannelInfo talkChannelInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_chat;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Must run before the null check below, because this call is what fills talkChannelInfo.
        ARouter.getInstance().inject(this);

        mSmallContainer = findViewById(R.id.small_video_view_container);
        mBigContainer =  findViewById(R.id.big_video_view_container);
        mSmallVideoCv = findViewById(R.id.small_video_cv);
        mMuteIv = findViewById(R.id.video_chat_mute_iv);
        mLocalVideoStreamIv = findViewById(R.id.video_chat_local_video_stream_iv);

        // Without channel info there is no channel name or token to join, so the permission check
        // and engine setup are skipped.
        if (talkChannelInfo == null) {
            ToastUtils.showToast(this, "发起聊天失败");
            return;
        }
        checkPermissions();
    }


    /**
     * Joins at once only when both CAMERA and RECORD_AUDIO are already held; otherwise joining
     * happens later from the request callback.
     */
    private void checkPermissions() {
        boolean check = PermissionXHelper.checkPermissions(this,
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO);
        if (check) {
            initEngineAndJoinChannel();
        } else {
            requestPermissions();
        }
    }

    /**
     * 请求权限
     */
    private void requestPermissions() {
        PermissionXHelper.requestPermissions(this,
                new PermissionCallback() {
                    @Override
                    public void accept(Boolean granted) {
                        if (granted) {
                            initEngineAndJoinChannel();
                        } else {
                            // A refusal closes the screen without touching the engine.
                            finish();
                        }
                    }
                },
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO
        );
    }



    /**
     * Order matters: the engine is initialized and given the channel info and the small and big
     * containers before joinChannel, which reads the name and token from the same info.
     */
    private void initEngineAndJoinChannel() {
        AgoraManager.getInstance()
                .initializeEngine(this)
                .setTalkChannelInfo(talkChannelInfo)
                .setUpVideoConfig(mSmallContainer,mBigContainer,mSmallVideoCv);

        AgoraManager.getInstance().joinChannel(talkChannelInfo.getRtcChannelName(),
                talkChannelInfo.getRtcToken());
    }


    @SuppressWarnings("unused")
    public void onSwitchCameraClicked(View view) {
        AgoraManager.getInstance().onSwitchCameraClicked();
    }


    public void onLocalAudioMuteClicked(View view) {
        AgoraManager.getInstance().onLocalAudioMuteClicked();
        // Reads mMuted after the toggle, so the icon follows the manager's state rather than a
        // local copy.
        mMuteIv.setSelected(AgoraManager.getInstance().mMuted);
    }


    public void onLocalVideoStreamClicked(View view) {
        AgoraManager.getInstance().onLocalVideoStreamMuteClicked();
        mLocalVideoStreamIv.setSelected(AgoraManager.getInstance().mLocalVideoMuteStream);
    }

    public void onCallEndClicked(View view) {
        AgoraManager.getInstance().endCall();
        finish();
    }

    @Override
    protected void handleStateMessage(Message message) {
    }

    public void onLocalVideoBeautyClicked(View view) {

    }

    public void onGiftClicked(View view) {

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every destruction, including when permissions were refused and
        // initEngineAndJoinChannel never ran.
        AgoraManager.getInstance().destroy();
    }
}
