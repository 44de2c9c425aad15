/*
 * Presents an incoming video call with reject and answer actions. Rejecting declines the invite
 * through NIMManager and closes the screen. Answering first checks camera and microphone
 * permissions and requests them when they are missing. Once they are granted, TalkManager answers
 * the call identified by id; a denial shows a toast, declines the invite and closes the screen.
 */
package com.dorreno.lib_call.activity;

import android.Manifest;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dorreno.lib_base.base.BaseRxActivity;
import com.dorreno.lib_base.helper.PermissionCallback;
import com.dorreno.lib_base.helper.PermissionXHelper;
import com.dorreno.lib_call.R;
import com.dorreno.lib_call.manager.NIMManager;
import com.dorreno.lib_call.manager.TalkManager;
import com.netease.nim.uikit.common.util.string.StringUtil;

public class VideoCallActivity extends BaseRxActivity {

    /**
     * Set by the ARouter injection in initView from the "id" extra; it stays null if the extra is
     * absent.
     */
    public String id;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_call;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ARouter.getInstance().inject(this);
    }

    public void onVideoCallEndClicked(View view) {
        NIMManager.rejectInvite("");
        finish();
    }

    public void onVideoCallStartClicked(View view) {
        checkPermissions();
    }

    private void checkPermissions() {
        boolean check = PermissionXHelper.checkPermissions(this, Manifest
                .permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        if (check) {
            acceptInviteRequest();
        } else {
            requestPermissions();
        }

    }

    private void requestPermissions() {
        PermissionXHelper.requestPermissions(this, new PermissionCallback() {
            @Override
            public void accept(Boolean granted) {
                if (granted) {
                    acceptInviteRequest();
                } else {
                    showToast("接听失败,请开启权限");
                    //拒绝接听
                    NIMManager.rejectInvite("");
                    finish();
                }
            }
        }, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    private void acceptInviteRequest() {
        // Without an id, answering is skipped silently and the screen stays open.
        if (StringUtil.isEmpty(id)) {
            return;
        }
        TalkManager.answerCallRequest(this, id);
    }

    @Override
    protected void handleStateMessage(Message msg) {

    }
}
