/*
 * Listener that the music service notifies of player events. Each method takes no arguments, so
 * implementers receive no error code or position.
 */
package com.dorreno.lib_common.service;

public interface MediaCallback {

    /**
     * music开始播放的回调
     */
    void onPlaying();

    /**
     * music播放暂停的回调
     */
    void onPause();

    /**
     * music停止播放的回调
     */
    void onStop();

    /**
     * music播放完成的回调
     */
    void onComplet();

    /**
     * music准备完毕的回调
     */
    void onPrepared();

    /**
     * music播放错误的回调
     */
    void onError();
}
