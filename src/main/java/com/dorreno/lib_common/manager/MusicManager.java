/*
 * Singleton front end to MusicService: screens bind through it, and it keeps the binder it
 * receives so that playback calls reach the service. Every playback method does nothing until
 * onServiceConnected has stored the binder, and again after the last unbind clears it. Pair each
 * bind with an unbind per screen, since bindCount decides when the binder is dropped.
 */
package com.dorreno.lib_common.manager;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.dorreno.lib_base.utils.Logger;
import com.dorreno.lib_common.service.MediaCallback;
import com.dorreno.lib_common.service.MusicService;

public class MusicManager {

    private static final MusicManager ourInstance = new MusicManager();
    private final String TAG = "MusicManager";
    private MusicService.MusicBinder mMusicBinder;
    private boolean isBind = false;
    /** Screens bound and not yet unbound: they share the one connection. */
    private int bindCount = 0;

    public static MusicManager getInstance() {
        return ourInstance;
    }

    private MusicManager() {
    }

    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Logger.e(TAG, "onServiceConnected...");
            mMusicBinder = (MusicService.MusicBinder) service;
            isBind = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    /**
     * The count rises at once, while isBind and the binder only arrive later in
     * onServiceConnected. For example, two screens bind and the count is 2; the first unbind keeps
     * the binder, and the second drops it.
     */
    public void bindServiceConnection(Context context) {
        Intent intent = new Intent(context, MusicService.class);
        context.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
        bindCount++;
    }

    public void unbindServiceConnection(Context context) {
        // Unbinds only while a connection is established. The last unbind drops the binder, so
        // later calls are ignored until the next connection.
        if (isBind) {
            context.unbindService(mServiceConnection);
            if (--bindCount == 0) {
                isBind = false;
                mMusicBinder = null;
            }
        }
    }

    /**
     * 获取播放总时长
     */
    public int getTotalDuration() {
        // 0 until the service has connected, as for a player with no track.
        return mMusicBinder != null ? mMusicBinder.getTotalDuration() : 0;
    }

    /**
     * The listener is handed to the service only if it is already connected; an earlier call is
     * not kept for later.
     */
    public void setAudioListener(MediaCallback mediaCallback) {
        if (mMusicBinder != null) {
            mMusicBinder.setListener(mediaCallback);
        }
    }

    public void playMusic(String url) {
        if (mMusicBinder != null) {
            mMusicBinder.play(url);
        }
    }

    public void resume() {
        if (mMusicBinder != null) {
            mMusicBinder.resume();
        }
    }

    public void pause() {
        if (mMusicBinder != null) {
            mMusicBinder.pause();
        }
    }

    public void stop() {
        if (mMusicBinder != null) {
            mMusicBinder.stop();
        }
    }
}
