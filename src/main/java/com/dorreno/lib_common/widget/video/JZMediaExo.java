/*
 * Adapts ExoPlayer to the Jzvd player's media interface. Jzvd calls prepare, start, pause, seek
 * and similar methods, each forwarded to a single ExoPlayer, and ExoPlayer's Player.Listener
 * events go back to jzvd as prepared, completion, error and size changes. The player is built on
 * the main looper, so its callbacks arrive on the main thread. Video is drawn to the inherited
 * SAVED_SURFACE texture: the first texture that becomes available is stored and starts prepare,
 * and later TextureViews reuse it. Every control method checks exoPlayer for null, so calls before
 * prepare or after release are ignored.
 */
package com.dorreno.lib_common.widget.video;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import androidx.annotation.NonNull;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.video.VideoSize;

import cn.jzvd.JZMediaInterface;
import cn.jzvd.Jzvd;

/**
 * 播放器的解码内核，经 ExoPlayer 播放；播放器在主线程上创建与调用
 */
public class JZMediaExo extends JZMediaInterface implements Player.Listener {

    /**
     * Null before the first prepare and after release.
     */
    public ExoPlayer exoPlayer;
    /**
     * Limits onPrepared to one call per prepare, since STATE_READY is reached again after seeks
     * and rebuffering.
     */
    private boolean prepared;

    public JZMediaExo(Jzvd jzvd) {
        super(jzvd);
        // Sets the handler inherited from JZMediaInterface to the main looper.
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void prepare() {
        // Releasing first lets prepare be called again without keeping the previous player or its
        // listener alive.
        release();
        prepared = false;
        exoPlayer = new ExoPlayer.Builder(jzvd.getContext()).setLooper(Looper.getMainLooper()).build();
        exoPlayer.addListener(this);
        // With REPEAT_MODE_ONE the item restarts when it ends, so STATE_ENDED, and with it
        // jzvd.onCompletion, is not reached while looping.
        exoPlayer.setRepeatMode(jzvd.jzDataSource.looping ? Player.REPEAT_MODE_ONE : Player.REPEAT_MODE_OFF);
        exoPlayer.setMediaItem(MediaItem.fromUri(jzvd.jzDataSource.getCurrentUrl().toString()));
        if (SAVED_SURFACE != null) {
            // Attaches the stored texture when one already exists; otherwise it arrives through
            // onSurfaceTextureAvailable or setSurface.
            exoPlayer.setVideoSurface(new Surface(SAVED_SURFACE));
        }
        exoPlayer.prepare();
    }

    @Override
    public void start() {
        if (exoPlayer != null) exoPlayer.play();
    }

    @Override
    public void pause() {
        if (exoPlayer != null) exoPlayer.pause();
    }

    @Override
    public boolean isPlaying() {
        return exoPlayer != null && exoPlayer.isPlaying();
    }

    @Override
    public void seekTo(long time) {
        if (exoPlayer != null) exoPlayer.seekTo(time);
    }

    @Override
    public void release() {
        if (exoPlayer != null) {
            exoPlayer.removeListener(this);
            exoPlayer.release();
            exoPlayer = null;
        }
    }

    @Override
    public long getCurrentPosition() {
        return exoPlayer == null ? 0 : exoPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        // Before the media's duration is known, ExoPlayer reports C.TIME_UNSET rather than 0; this
        // method returns 0 only when no player exists.
        return exoPlayer == null ? 0 : exoPlayer.getDuration();
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        // ExoPlayer has a single volume, so the two channels are averaged: 1.0 and 0.0 become 0.5.
        if (exoPlayer != null) exoPlayer.setVolume((leftVolume + rightVolume) / 2);
    }

    @Override
    public void setSpeed(float speed) {
        // The one-argument PlaybackParameters changes speed and leaves pitch at 1.
        if (exoPlayer != null) exoPlayer.setPlaybackParameters(new PlaybackParameters(speed));
    }

    @Override
    public void setSurface(Surface surface) {
        if (exoPlayer != null) exoPlayer.setVideoSurface(surface);
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        if (state == Player.STATE_READY && !prepared) {
            prepared = true;
            jzvd.onPrepared();
        } else if (state == Player.STATE_ENDED) {
            jzvd.onCompletion();
        }
    }

    @Override
    public void onPlayerError(@NonNull PlaybackException error) {
        // ExoPlayer's error code goes in the first argument, and the extra is always 0.
        jzvd.onError(error.errorCode, 0);
    }

    @Override
    public void onVideoSizeChanged(@NonNull VideoSize videoSize) {
        jzvd.onVideoSizeChanged(videoSize.width, videoSize.height);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // The first texture is kept and starts preparation. A TextureView that becomes available
        // later is given the saved texture, so playback continues on the same surface.
        if (SAVED_SURFACE == null) {
            SAVED_SURFACE = surface;
            prepare();
        } else {
            jzvd.textureView.setSurfaceTexture(SAVED_SURFACE);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning false tells TextureView not to release the texture, so SAVED_SURFACE stays
        // usable for the next view.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
