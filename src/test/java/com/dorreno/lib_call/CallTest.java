/*
 * Robolectric scenarios for one-to-one voice and video calls: calls placed from home-list cards
 * and profiles, and calls received from a provider. BackendRule supplies a stub server whose store
 * holds the calls. An OtherDevice on that store plays the provider, answering, rejecting, hanging
 * up or calling, and records what it sees. Each test drives the screens by clicks or handler
 * calls, then calls settle so AppHost.follow can bring the resulting activity forward. Assertions
 * then check RtcEngine, the views and the provider's records.
 */
package com.dorreno.lib_call;

import android.Manifest;
import android.app.Activity;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dorreno.lib_call.activity.VideoCallActivity;
import com.dorreno.lib_call.activity.VideoChatActivity;
import com.dorreno.lib_call.activity.VideoFastMatingActivity;
import com.dorreno.lib_call.activity.VoiceCallActivity;
import com.dorreno.lib_call.activity.VoiceChatActivity;
import com.dorreno.lib_base.widget.dialog.LoadingDialog;
import com.dorreno.stubs.host.AppHost;
import com.dorreno.stubs.host.BackendRule;
import com.dorreno.stubs.host.OtherDevice;
import com.netease.nimlib.sdk.avsignalling.constant.InviteAckStatus;
import com.netease.nimlib.sdk.avsignalling.event.InviteAckEvent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import io.agora.rtc.RtcEngine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** K1–K4: calls placed and answered by the signed-in user 10001, the provider on the other side played by the host. */
@RunWith(RobolectricTestRunner.class)
public class CallTest {
    /**
     * Gives each test a fresh stub backend, reached through backend.server.
     */
    @Rule
    public final BackendRule backend = new BackendRule();

    private static Activity settle(Activity top) throws Exception {
        return AppHost.follow(top, 1500, 20000);
    }

    /**
     * Grants runtime permissions on the shadow application before the call screens check them; the
     * denied-microphone test grants none.
     */
    private static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** Signs in as user 10001 and taps a call chip on a card of the home list (row 0 video provider 20001, row 1 voice 20003). */
    private Activity callFromCard(int row, int chip) throws Exception {
        Activity main = AppHost.signIn("13800000001");
        // Finds the given row's view in the recommend list and clicks its call chip, then returns
        // the screen that settle lands on.
        AppHost.row(main.findViewById(com.dorreno.lib_home.R.id.user_recommend_rlv), row).findViewById(chip).performClick();
        return settle(main);
    }

    @Test
    public void aVideoCallFromAProviderCardIsAnsweredThenMutedSwitchedAndHungUp() throws Exception {
        grant(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        OtherDevice provider = new OtherDevice(backend.server.store(), "20001");
        VideoChatActivity chat = (VideoChatActivity) callFromCard(0, com.dorreno.lib_home.R.id.provider_video_chat_tv);
        // The RTC channel joined is named rtc- followed by the signal channel id the backend
        // stored for the first call, c1.
        assertEquals("rtc-" + backend.server.store().call("c1").signalChannelId, RtcEngine.current().getChannelName());

        provider.answer();
        settle(chat);
        // seen gains +10001 on answer and -10001 after the call ends, so it records the user
        // joining and then leaving.
        assertEquals(Arrays.asList("+10001"), provider.seen);
        // Once answered, each of the two video containers holds exactly one view.
        assertEquals(1, ((ViewGroup) chat.findViewById(R.id.big_video_view_container)).getChildCount());
        assertEquals(1, ((ViewGroup) chat.findViewById(R.id.small_video_view_container)).getChildCount());

        chat.onLocalAudioMuteClicked(null);
        chat.onLocalVideoStreamClicked(null);
        chat.onSwitchCameraClicked(null);
        RtcEngine engine = RtcEngine.current();
        // Each of the three taps flips one engine state: audio muted, video muted, and the camera
        // switched away from the front.
        assertTrue(engine.isLocalAudioMuted() && engine.isLocalVideoMuted() && !engine.isFrontCamera());
        assertTrue(chat.findViewById(R.id.video_chat_mute_iv).isSelected());
        chat.onCallEndClicked(null);
        settle(chat);
        assertTrue(chat.isFinishing());
        assertEquals(Arrays.asList("+10001", "-10001"), provider.seen);

        // The next call starts unmuted, so its first mute tap mutes.
        AppHost.row(AppHost.STARTED.get(AppHost.STARTED.size() - 2).findViewById(com.dorreno.lib_home.R.id.user_recommend_rlv), 0)
                .findViewById(com.dorreno.lib_home.R.id.provider_video_chat_tv).performClick();
        VideoChatActivity next = (VideoChatActivity) settle(chat);
        next.onLocalAudioMuteClicked(null);
        assertTrue(RtcEngine.current().isLocalAudioMuted() && next.findViewById(R.id.video_chat_mute_iv).isSelected());
    }

    @Test
    public void aVideoCallLeftWithBackLetsTheNextCallShowTheRemoteVideo() throws Exception {
        grant(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        OtherDevice provider = new OtherDevice(backend.server.store(), "20001");
        VideoChatActivity chat = (VideoChatActivity) callFromCard(0, com.dorreno.lib_home.R.id.provider_video_chat_tv);
        provider.answer();
        settle(chat);
        // Leaves by back instead of the end button; this must still release the call so that a
        // later call shows video.
        chat.onBackPressed();
        settle(chat);
        assertTrue(chat.isFinishing());
        // The provider hangs up separately, after the caller has left.
        provider.hangUp();

        AppHost.row(AppHost.STARTED.get(AppHost.STARTED.size() - 2).findViewById(com.dorreno.lib_home.R.id.user_recommend_rlv), 0)
                .findViewById(com.dorreno.lib_home.R.id.provider_video_chat_tv).performClick();
        VideoChatActivity next = (VideoChatActivity) settle(chat);
        provider.answer();
        settle(next);
        assertEquals(1, ((ViewGroup) next.findViewById(R.id.big_video_view_container)).getChildCount());
        assertEquals(1, ((ViewGroup) next.findViewById(R.id.small_video_view_container)).getChildCount());
    }

    /** A start-call reply without channel data closes the loading dialog, from a card (a fragment) and from a profile (an activity). */
    @Test
    public void aStartCallReplyWithoutChannelDataClosesTheLoadingDialog() throws Exception {
        grant(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // The create-channel route returns null, giving a start-call reply without channel data.
        backend.server.route("/rtc/channel/createAndApplyToken", true, (body, user) -> null);
        Activity main = callFromCard(0, com.dorreno.lib_home.R.id.provider_video_chat_tv);
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingDialog);
        // The loading dialog was created for the call but is no longer showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        AppHost.row(main.findViewById(com.dorreno.lib_home.R.id.user_recommend_rlv), 0).performClick();
        Activity profile = settle(main);
        // Resets the dialog record so the next check sees the dialog opened by the profile's call
        // button, not the card's.
        ShadowDialog.reset();
        profile.findViewById(com.dorreno.lib_common.R.id.provider_info_video_chat_cv).performClick();
        settle(profile);
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aVoiceCallTheProviderRejectsClosesTheCallScreen() throws Exception {
        grant(Manifest.permission.RECORD_AUDIO);
        OtherDevice provider = new OtherDevice(backend.server.store(), "20003");
        Activity chat = callFromCard(1, com.dorreno.lib_home.R.id.provider_voice_chat_tv);
        assertEquals(VoiceChatActivity.class, chat.getClass());

        provider.reject();
        settle(chat);
        assertTrue(chat.isFinishing());
    }

    @Test
    public void anIncomingVideoCallIsAnsweredAndEndsWhenTheCallerLeaves() throws Exception {
        grant(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Activity main = AppHost.signIn("13800000001");
        OtherDevice provider = new OtherDevice(backend.server.store(), "20001");
        // Type "2" brings up the video call screen here; the voice test passes "1".
        provider.call("10001", "2");
        VideoCallActivity incoming = (VideoCallActivity) settle(main);

        // Accepting replaces the incoming screen with the chat screen and adds this user to the
        // provider's channel.
        incoming.onVideoCallStartClicked(null);
        Activity chat = settle(incoming);
        assertEquals(VideoChatActivity.class, chat.getClass());
        assertTrue(incoming.isFinishing());
        assertEquals(Arrays.asList("+10001"), provider.seen);

        provider.hangUp();
        settle(chat);
        assertTrue(chat.isFinishing());
    }

    @Test
    public void anIncomingVoiceCallAnsweredWithoutTheMicrophoneIsRejected() throws Exception {
        Activity main = AppHost.signIn("13800000001");
        OtherDevice provider = new OtherDevice(backend.server.store(), "20003");
        provider.call("10001", "1");
        VoiceCallActivity incoming = (VoiceCallActivity) settle(main);

        // The answer tap asks for the microphone; AppHost.deny refuses it, so the screen toasts,
        // finishes and rejects the invite.
        incoming.onVoiceCallStartClicked(null);
        AppHost.deny(incoming);
        settle(incoming);
        assertEquals("接听失败,请开启权限", AppHost.toast());
        assertTrue(incoming.isFinishing());
        // The provider's last event is the reject acknowledgement of its invite.
        InviteAckEvent ack = (InviteAckEvent) provider.events.get(provider.events.size() - 1);
        assertEquals(InviteAckStatus.REJECT, ack.getAckStatus());
    }

    @Test
    public void aCallScreenWithoutChannelInfoToastsAndCloses() throws Exception {
        Activity top = AppHost.launch(1500, 20000);
        // Opens the route with no extras, so the screen has no channel info; it toasts at once and
        // closes on back.
        ARouter.getInstance().build("/call/video_chat_activity").navigation();
        Activity screen = settle(top);
        assertEquals("发起聊天失败", AppHost.toast());
        screen.onBackPressed();
        settle(screen);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theSpeedMatchButtonOpensFastMatching() throws Exception {
        Activity main = AppHost.signIn("13800000001");
        // Robolectric runs a frame per posted frame and moves its clock on by itself, so the screen's
        // endless radar turn and head chain never let the looper go idle: here frames wait for the clock.
        ShadowChoreographer.setPaused(true);
        main.findViewById(com.dorreno.lib_home.R.id.speed_video_ll).performClick();
        assertEquals(VideoFastMatingActivity.class, settle(main).getClass());
    }
}
