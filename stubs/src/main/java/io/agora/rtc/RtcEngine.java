// Stand-in for Agora RTC SDK 3.x (io.agora.rtc), written for this project: no media or network; the engine
// keeps the state the app sets, answers 0 like the SDK, and posts handler callbacks on the main thread.
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.SurfaceView;

import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class RtcEngine {
    // SDK error codes and connection states/reasons used below.
    public static final int ERR_INVALID_ARGUMENT = -2;
    public static final int ERR_NOT_INITIALIZED = -7;
    public static final int ERR_JOIN_CHANNEL_REJECTED = -17;
    public static final int ERR_LEAVE_CHANNEL_REJECTED = -18;
    public static final int CONNECTION_STATE_DISCONNECTED = 1;
    public static final int CONNECTION_STATE_CONNECTING = 2;
    public static final int CONNECTION_STATE_CONNECTED = 3;
    public static final int CONNECTION_CHANGED_JOINING = 0;
    public static final int CONNECTION_CHANGED_JOIN_SUCCESS = 1;
    public static final int CONNECTION_CHANGED_LEAVE_CHANNEL = 5;
    public static final int USER_OFFLINE_QUIT = 0;

    private static RtcEngine sInstance;

    private final String appId;
    private final IRtcEngineEventHandler handler;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean destroyed;

    private String channelName;
    private String token;
    private String optionalInfo;
    private int localUid;
    private long joinTime;
    private int joinGeneration; // bumped on every join/leave so a stale join callback is dropped
    private int nextAssignedUid = 10001;
    private int connectionState = CONNECTION_STATE_DISCONNECTED;
    private int channelProfile = Constants.CHANNEL_PROFILE_COMMUNICATION;
    private boolean videoEnabled;
    private boolean localAudioMuted;
    private boolean localVideoMuted;
    private boolean speakerphoneEnabled;
    private boolean frontCamera = true;
    private VideoEncoderConfiguration videoEncoderConfiguration;
    private VideoCanvas localCanvas;
    private final Map<Integer, VideoCanvas> remoteCanvases = new LinkedHashMap<>();
    private final Set<Integer> remoteUsers = new LinkedHashSet<>();

    private RtcEngine(String appId, IRtcEngineEventHandler handler) {
        this.appId = appId;
        this.handler = handler;
    }

    /** One engine at a time: a second create before destroy() returns the existing one. */
    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler)
            throws Exception {
        if (context == null || TextUtils.isEmpty(appId)) {
            throw new IllegalArgumentException("context and appId are required");
        }
        if (sInstance == null) {
            sInstance = new RtcEngine(appId, handler);
        }
        return sInstance;
    }

    /** Drops the engine; callbacks still queued for it are discarded. */
    public static synchronized void destroy() {
        if (sInstance != null) {
            sInstance.destroyed = true;
            sInstance.mainHandler.removeCallbacksAndMessages(null);
            sInstance = null;
        }
    }

    /** Not in the SDK: the live engine (or null), so a host step can reach it. */
    public static synchronized RtcEngine current() {
        return sInstance;
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        if (destroyed) return ERR_NOT_INITIALIZED;
        if (TextUtils.isEmpty(channelName)) return ERR_INVALID_ARGUMENT;
        if (this.channelName != null) return ERR_JOIN_CHANNEL_REJECTED;
        this.channelName = channelName;
        this.token = token;
        this.optionalInfo = optionalInfo;
        this.localUid = optionalUid != 0 ? optionalUid : nextAssignedUid++;
        this.joinTime = SystemClock.elapsedRealtime();
        final String channel = channelName;
        final int uid = localUid;
        final int generation = ++joinGeneration;
        setConnectionState(CONNECTION_STATE_CONNECTING, CONNECTION_CHANGED_JOINING);
        post(new Runnable() {
            @Override
            public void run() {
                if (generation != joinGeneration) return; // left before the join landed
                setConnectionState(CONNECTION_STATE_CONNECTED, CONNECTION_CHANGED_JOIN_SUCCESS);
                handler.onJoinChannelSuccess(channel, uid, elapsed());
            }
        });
        return 0;
    }

    public int leaveChannel() {
        if (destroyed) return ERR_NOT_INITIALIZED;
        if (channelName == null) return 0; // the SDK also answers 0 when not in a channel
        joinGeneration++;
        channelName = null;
        token = null;
        optionalInfo = null;
        remoteUsers.clear();
        remoteCanvases.clear();
        setConnectionState(CONNECTION_STATE_DISCONNECTED, CONNECTION_CHANGED_LEAVE_CHANNEL);
        return 0;
    }

    /**
     * Not in the SDK: simulates the other side joining or leaving the current channel by posting
     * onUserJoined / onUserOffline(uid, USER_OFFLINE_QUIT). Returns false if not in a channel or nothing changed.
     */
    public boolean simulateRemoteUser(final int uid, final boolean joined) {
        if (destroyed || channelName == null) return false;
        if (joined ? !remoteUsers.add(uid) : !remoteUsers.remove(uid)) return false;
        if (!joined) remoteCanvases.remove(uid);
        post(new Runnable() {
            @Override
            public void run() {
                if (joined) {
                    handler.onUserJoined(uid, elapsed());
                } else {
                    handler.onUserOffline(uid, USER_OFFLINE_QUIT);
                }
            }
        });
        return true;
    }

    /** Not in the SDK: simulates a remote user muting or unmuting its microphone (onUserMuteAudio). */
    public boolean simulateRemoteAudioMute(final int uid, final boolean muted) {
        if (destroyed || !remoteUsers.contains(uid)) return false;
        post(new Runnable() {
            @Override
            public void run() {
                handler.onUserMuteAudio(uid, muted);
            }
        });
        return true;
    }

    public int enableVideo() {
        videoEnabled = true;
        return 0;
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        if (config == null) return ERR_INVALID_ARGUMENT;
        videoEncoderConfiguration = config;
        return 0;
    }

    public int setChannelProfile(int profile) {
        channelProfile = profile;
        return 0;
    }

    public int setupLocalVideo(VideoCanvas canvas) {
        localCanvas = canvas;
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas canvas) {
        if (canvas == null) return ERR_INVALID_ARGUMENT;
        if (canvas.view == null) {
            remoteCanvases.remove(canvas.uid);
        } else {
            remoteCanvases.put(canvas.uid, canvas);
        }
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        localAudioMuted = muted;
        return 0;
    }

    public int muteLocalVideoStream(boolean muted) {
        localVideoMuted = muted;
        return 0;
    }

    public int switchCamera() {
        frontCamera = !frontCamera;
        return 0;
    }

    public int setEnableSpeakerphone(boolean enabled) {
        speakerphoneEnabled = enabled;
        return 0;
    }

    // State getters (not in the SDK) for host steps and tests.
    public String getAppId() { return appId; }
    public String getChannelName() { return channelName; }
    public String getToken() { return token; }
    public String getOptionalInfo() { return optionalInfo; }
    public int getLocalUid() { return localUid; }
    public int getConnectionState() { return connectionState; }
    public int getChannelProfile() { return channelProfile; }
    public boolean isVideoEnabled() { return videoEnabled; }
    public boolean isLocalAudioMuted() { return localAudioMuted; }
    public boolean isLocalVideoMuted() { return localVideoMuted; }
    public boolean isSpeakerphoneEnabled() { return speakerphoneEnabled; }
    public boolean isFrontCamera() { return frontCamera; }
    public VideoEncoderConfiguration getVideoEncoderConfiguration() { return videoEncoderConfiguration; }
    public VideoCanvas getLocalCanvas() { return localCanvas; }
    public VideoCanvas getRemoteCanvas(int uid) { return remoteCanvases.get(uid); }
    public Set<Integer> getRemoteUsers() { return new LinkedHashSet<>(remoteUsers); }

    private void setConnectionState(final int state, final int reason) {
        connectionState = state;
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
