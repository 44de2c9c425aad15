/*
 * Runs a voice-only call on AgoraManager's shared instance. initView injects talkChannelInfo,
 * binds the mute button and, when the info is present, checks RECORD_AUDIO. Once the permission is
 * held, the engine is initialized with this activity and the channel info, set up for voice, and
 * joined with the info's channel name and token. The mute button copies the manager's mMuted flag
 * into its icon, the end button leaves the channel and finishes, and onDestroy destroys the
 * engine.
 */
package com.dorreno.lib_call.activity;

import android.Manifest;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dorreno.lib_base.base.BaseRxActivity;
import com.dorreno.lib_base.helper.PermissionCallback;
import com.dorreno.lib_base.helper.PermissionXHelper;
import com.dorreno.lib_base.utils.ToastUtils;
import com.dorreno.lib_call.R;
import com.dorreno.lib_call.manager.AgoraManager;
import com.dorreno.lib_call.model.TalkChannelInfo;

public class VoiceChatActivity extends BaseRxActivity {
    private ImageView mMuteIv;


    /**
     * 上层传入的私密约聊信息
     */
    public TalkChannelInfo talkChannelInfo;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_voice_chat;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ARouter.getInstance().inject(this);
        mMuteIv = findViewById(R.id.voice_chat_mute_iv);

        // Without channel info, only the toast is shown and the engine is never started, since
        // joining needs the channel name and token.
        if (talkChannelInfo == null) {
            ToastUtils.showToast(this, "发起通话失败");
            return;
        }
        checkPermissions();
    }

    private void checkPermissions() {
        boolean check = PermissionXHelper.checkPermissions(this, Manifest.permission.RECORD_AUDIO);
        if (check) {
            initAgoraEngineAndJoinChannel();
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
                            initAgoraEngineAndJoinChannel();
                        } else {
                            finish();
                        }
                    }
                }, Manifest.permission.RECORD_AUDIO
        );
    }

    /**
     * setUpVoiceConfig takes no views, unlike the video setup; the whole chain must finish before
     * joinChannel is called.
     */
    private void initAgoraEngineAndJoinChannel() {
        AgoraManager.getInstance()
                .initializeEngine(this)
                .setTalkChannelInfo(talkChannelInfo)
                .setUpVoiceConfig();

        AgoraManager.getInstance().joinChannel(talkChannelInfo.getRtcChannelName(), talkChannelInfo.getRtcToken());
    }


    public void onLocalAudioMuteClicked(View view) {
        AgoraManager.getInstance().onLocalAudioMuteClicked();
        mMuteIv.setSelected(AgoraManager.getInstance().mMuted);
    }

    public void onCallEndClicked(View view) {
        // Only leaves the channel here; the engine itself is destroyed later in onDestroy.
        AgoraManager.getInstance().leaveChannel();
        finish();
    }

    @Override
    protected void handleStateMessage(Message msg) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AgoraManager.getInstance().destroy();
    }
}
