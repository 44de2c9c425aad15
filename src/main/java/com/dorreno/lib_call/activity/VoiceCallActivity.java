/*
 * Answers or rejects an incoming voice call. initView injects id from the intent. The end button
 * rejects the invite through NIMManager and closes the screen. The start button checks
 * RECORD_AUDIO, asking for it if missing, and once it is held passes id to
 * TalkManager.answerCallRequest.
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

public class VoiceCallActivity extends BaseRxActivity {

    /**
     * Filled by ARouter.inject in initView; stays null when the intent carries no id.
     */
    public String id;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_voice_call;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ARouter.getInstance().inject(this);
    }


    @Override
    protected void handleStateMessage(Message msg) {

    }

    public void onVoiceCallEndClicked(View view) {
        NIMManager.rejectInvite("");
        finish();
    }

    public void onVoiceCallStartClicked(View view) {
        checkPermissions();
    }

    private void acceptInviteRequest() {
        // When StringUtil.isEmpty reports the id empty, nothing happens: the call is neither
        // answered nor rejected, and the screen stays open.
        if (StringUtil.isEmpty(id)) {
            return;
        }
        TalkManager.answerCallRequest(this, id);
    }

    private void checkPermissions() {
        boolean check = PermissionXHelper.checkPermissions(this, Manifest.permission.RECORD_AUDIO);
        if (check) {
            acceptInviteRequest();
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
                            acceptInviteRequest();
                        } else {
                            // Closing without the microphone also rejects the invite, as the end
                            // button does, so the invite is not left pending.
                            showToast("接听失败,请开启权限");
                            NIMManager.rejectInvite("");
                            finish();
                        }
                    }
                }, Manifest.permission.RECORD_AUDIO
        );
    }


}
