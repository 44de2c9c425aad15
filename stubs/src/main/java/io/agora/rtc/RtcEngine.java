// Stand-in for Agora RTC SDK 3.x (io.agora.rtc), written for this project: no media or network; the
// engines of this process that join one channel name see each other through an in-process channel
// registry, and handler callbacks are posted on the main thread.
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.SurfaceView;

import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RtcEngine {
    public static final int ERR_INVALID_ARGUMENT = -2;
    public static final int ERR_NOT_INITIALIZED = -7;
    public static final int ERR_JOIN_CHANNEL_REJECTED = -17;
    public static final int CONNECTION_STATE_DISCONNECTED = 1;
    public static final int CONNECTION_STATE_CONNECTING = 2;
    public static final int CONNECTION_STATE_CONNECTED = 3;
    public static final int CONNECTION_CHANGED_JOINING = 0;
    public static final int CONNECTION_CHANGED_JOIN_SUCCESS = 1;
    public static final int CONNECTION_CHANGED_LEAVE_CHANNEL = 5;
    public static final int USER_OFFLINE_QUIT = 0;

    /** Channel name -> the engines in it, in joining order. */
    private static final Map<String, List<RtcEngine>> CHANNELS = new HashMap<>();
    private static RtcEngine sInstance;
    private static int nextUid = 10001;

    private final IRtcEngineEventHandler handler;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean destroyed;
    private String channelName;
    private int localUid;
    private long joinTime;
    private boolean videoEnabled;
    private boolean localAudioMuted;
    private boolean localVideoMuted;
    private boolean frontCamera = true;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    /** One engine for the app at a time: a second create before destroy() returns the existing one. */
    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler)
            throws Exception {
        if (context == null || TextUtils.isEmpty(appId)) {
            throw new IllegalArgumentException("context and appId are required");
        }
        if (sInstance == null) {
            sInstance = new RtcEngine(handler);
        }
        return sInstance;
    }

    /** Not in the SDK: the engine of another device in this process (the other party of a call). */
    public static RtcEngine createPeer(IRtcEngineEventHandler handler) {
        return new RtcEngine(handler);
    }

    /** Leaves the channel and drops the app's engine; callbacks still queued for it are discarded. */
    public static synchronized void destroy() {
        if (sInstance != null) {
            sInstance.leaveChannel();
            sInstance.destroyed = true;
            sInstance.mainHandler.removeCallbacksAndMessages(null);
            sInstance = null;
        }
    }

    /** Not in the SDK: the app's live engine, or null. */
    public static synchronized RtcEngine current() {
        return sInstance;
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    /**
     * The token and optionalInfo are ignored and no server is reached; the SDK sends the token to
     * Agora's servers, which can reject the join.
     */
    public int joinChannel(String token, final String channelName, String optionalInfo, int optionalUid) {
        if (destroyed) return ERR_NOT_INITIALIZED;
        if (TextUtils.isEmpty(channelName)) return ERR_INVALID_ARGUMENT;
        if (this.channelName != null) return ERR_JOIN_CHANNEL_REJECTED;
        this.channelName = channelName;
        // A zero uid takes the next number from a local counter starting at 10001, whereas in the
        // SDK Agora's servers assign one.
        localUid = optionalUid != 0 ? optionalUid : nextUid++;
        joinTime = SystemClock.elapsedRealtime();
        final List<RtcEngine> others;
        synchronized (CHANNELS) {
            List<RtcEngine> members = CHANNELS.get(channelName);
            if (members == null) CHANNELS.put(channelName, members = new ArrayList<>());
            others = new ArrayList<>(members);
            members.add(this);
        }
        connectionStateChanged(CONNECTION_STATE_CONNECTING, CONNECTION_CHANGED_JOINING);
        post(new Runnable() {
            @Override
            public void run() {
                if (!channelName.equals(RtcEngine.this.channelName)) return;   // left before the join landed
                connectionStateChanged(CONNECTION_STATE_CONNECTED, CONNECTION_CHANGED_JOIN_SUCCESS);
                handler.onJoinChannelSuccess(channelName, localUid, elapsed());
                for (RtcEngine other : others) seen(other);
            }
        });
        for (final RtcEngine other : others) {
            other.post(new Runnable() {
                @Override
                public void run() {
                    other.seen(RtcEngine.this);
                }
            });
        }
        return 0;
    }

    /** Tells this engine's handler that the other engine is in its channel, with its video if it sends any. */
    private void seen(RtcEngine other) {
        handler.onUserJoined(other.localUid, elapsed());
        if (other.videoEnabled && !other.localVideoMuted) {
            // The size is fixed at 640x360, while the SDK reports the actual size of the decoded
            // remote frame.
            handler.onFirstRemoteVideoDecoded(other.localUid, 640, 360, elapsed());
        }
    }

    public int leaveChannel() {
        if (destroyed) return ERR_NOT_INITIALIZED;
        if (channelName == null) return 0;   // the SDK also answers 0 when not in a channel
        List<RtcEngine> others;
        synchronized (CHANNELS) {
            List<RtcEngine> members = CHANNELS.get(channelName);
            members.remove(this);
            if (members.isEmpty()) CHANNELS.remove(channelName);
            others = new ArrayList<>(members);
        }
        channelName = null;
        final int uid = localUid;
        for (final RtcEngine other : others) {
            other.post(new Runnable() {
                @Override
                public void run() {
                    other.handler.onUserOffline(uid, USER_OFFLINE_QUIT);
                }
            });
        }
        connectionStateChanged(CONNECTION_STATE_DISCONNECTED, CONNECTION_CHANGED_LEAVE_CHANNEL);
        return 0;
    }

    public int enableVideo() {
        videoEnabled = true;
        return 0;
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        return config == null ? ERR_INVALID_ARGUMENT : 0;
    }

    public int setChannelProfile(int profile) {
        // The profile is accepted and ignored here, unlike the SDK, where it sets how the channel
        // behaves.
        return 0;
    }

    public int setupLocalVideo(VideoCanvas canvas) {
        // No video reaches the canvas view here; the SDK renders the local camera preview into it.
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas canvas) {
        return canvas == null ? ERR_INVALID_ARGUMENT : 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        // Only recorded locally: other engines in the channel get no onUserMuteAudio, which the
        // SDK fires for remote users.
        localAudioMuted = muted;
        return 0;
    }

    public int muteLocalVideoStream(boolean muted) {
        localVideoMuted = muted;
        return 0;
    }

    public int switchCamera() {
        // Only flips a flag; the SDK switches the real camera.
        frontCamera = !frontCamera;
        return 0;
    }

    public int setEnableSpeakerphone(boolean enabled) {
        return 0;
    }

    // State getters (not in the SDK) for the host's part and tests.
    public String getChannelName() { return channelName; }
    public boolean isLocalAudioMuted() { return localAudioMuted; }
    public boolean isLocalVideoMuted() { return localVideoMuted; }
    public boolean isFrontCamera() { return frontCamera; }

    private void connectionStateChanged(final int state, final int reason) {
        post(new Runnable() {
            @Override
            public void run() {
                handler.onConnectionStateChanged(state, reason);
            }
        });
    }

    private int elapsed() {
        return (int) (SystemClock.elapsedRealtime() - joinTime);
    }

    private void post(final Runnable r) {
        if (handler == null) return;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed) r.run();
            }
        });
    }
}
