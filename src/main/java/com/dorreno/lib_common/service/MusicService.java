/*
 * Bound service that plays one audio URL at a time through a single, lazily created MediaPlayer.
 * Clients bind, take the MusicBinder and register a MediaCallback with setListener. They then call
 * play, pause, resume, stop or getTotalDuration, each acting on the shared mMediaPlayer and
 * mMediaCallback fields. play passes the URL to initMediaPlayer, which creates or resets the
 * player, sets the source and prepares asynchronously. When a callback is registered, the prepared
 * listener reports onPrepared and starts playback. stop and onDestroy release the player and null
 * the field, so the next play builds a fresh player with new listeners.
 */
package com.dorreno.lib_common.service;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;

import com.dorreno.lib_base.utils.Logger;
import com.dorreno.lib_base.utils.StringUtils;

import java.io.IOException;

/**
 * 播放音频的Service
 */
public class MusicService extends Service {
    private final String TAG = getClass().getSimpleName();
    private MusicBinder mBinder = new MusicBinder();
    private MediaPlayer mMediaPlayer;
    private MediaCallback mMediaCallback;

    @Override
    public IBinder onBind(Intent intent) {
        // mBinder is assigned when the service is constructed, so every bind receives the same
        // binder and drives the same player.
        return null == mBinder ? new MusicBinder() : mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * 初始化MediaPlayer
     */
    private void initMediaPlayer(String url) {
        // 创建播放器对象
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            // STREAM_MUSIC routes output through the media volume. Looping stays off, so the
            // completion listener fires at the end of the track.
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setLooping(false);
            Logger.e(TAG,"为空初始化mMediaPlayer");

            if (null != mMediaPlayer) {
                mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (mMediaCallback != null) {
                            mMediaCallback.onComplet();
                            Logger.e(TAG,"播放完毕");
                        }
                    }
                });

                mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        if (mMediaCallback != null) {
                            mMediaCallback.onPrepared();
                            mMediaPlayer.start();
                            Logger.e(TAG,"资源准备完毕");
                        }
                    }
                });

                mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        if (mMediaCallback != null) {
                            mMediaCallback.onError();
                            Logger.e(TAG,"播放发生错误："+extra);
                        }
                        // Returning false tells MediaPlayer the error was not handled, so it also
                        // calls the completion listener, and the callback gets onComplet after
                        // onError.
                        return false;
                    }
                });
            }
        } else {
            // A reused player must be reset first, because setDataSource is only legal in the idle
            // state. A second play on a prepared or playing player would otherwise throw.
            mMediaPlayer.reset();
        }
        try {
            mMediaPlayer.setDataSource(url);
        } catch (IOException e) {
            e.printStackTrace();
            // The player cannot prepare without a source: it is released, so play() reports no
            // playing, and the error goes to the callback.
            mMediaPlayer.release();
            mMediaPlayer = null;
            if (mMediaCallback != null) {
                mMediaCallback.onError();
            }
            return;
        }
        //异步准备
        mMediaPlayer.prepareAsync();
        // prepareAsync above returns at once, and onPrepared arrives later through the listener.
        // initMediaPlayer, and so play, therefore returns before the source is ready.
        Logger.e(TAG,"开始准备资源");
    }

    /**
     * stop, pause and resume do nothing when there is no player, that is, before the first play or
     * after stop.
     */
    public class MusicBinder extends Binder {

        public int getTotalDuration() {
            // 0 while there is no player: before the first play and after stop.
            return mMediaPlayer != null ? mMediaPlayer.getDuration() : 0;
        }

        /**
         * 停止播放
         */
        public void stop() {
            if (mMediaPlayer != null) {
                // 停止播放音乐，把播放进度重置到开头
                mMediaPlayer.seekTo(0);
                // Releasing frees the native player. Nulling the field turns later pause and
                // resume into no-ops and makes the next play create a new player.
                mMediaPlayer.stop();
                mMediaPlayer.release();
                mMediaPlayer = null;
                if (mMediaCallback != null) {
                    mMediaCallback.onStop();
                }
            }
        }

        /**
         * 暂停播放
         */
        public void pause() {
            // The isPlaying guard keeps onPause from firing again when pause is called on a player
            // that is already paused.
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
                if (mMediaCallback != null) {
                    mMediaCallback.onPause();
                }
            }
        }

        /**
         * 播放/继续播放
         */
        public void resume() {
            // The !isPlaying guard keeps a second resume from sending onPlaying again while audio
            // is running.
            if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
                mMediaPlayer.start();
                if (mMediaCallback != null) {
                    mMediaCallback.onPlaying();
                }
            }
        }

        /**
         * 播放音频
         *
         * @param url
         */
        public void play(String url) {
            Logger.e(TAG,"paly："  + url);
            // An empty URL returns before initMediaPlayer and fires no callback, leaving any
            // current playback untouched.
            if (StringUtils.isEmpty(url)) {
                return;
            }
            initMediaPlayer(url);
            // Right after initMediaPlayer the player is still preparing, so isPlaying is false and
            // onPlaying fires here, before onPrepared.
            if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
                if (mMediaCallback != null) {
                    mMediaCallback.onPlaying();
                }
                Logger.e(TAG,"mMediaPlayer不为空并且没有播放，开始播放");
            }
        }

        /**
         * Replaces any earlier listener and applies to events raised after the call. Passing null
         * silences all callbacks.
         */
        public void setListener(MediaCallback mediaCallback) {
            mMediaCallback = mediaCallback;
        }

    }

    @Override
    public void onDestroy() {
        // Unlike stop(), this path sends no onStop callback. The player is released whether or not
        // it was playing.
        if (mMediaPlayer != null) {
            // 停止播放
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            // 释放MediaPlayer
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        super.onDestroy();
    }
}
