/*
 * Holds the one video player in use and its URL, starting playback on registration and forwarding
 * resume and pause to the Jzvd library.
 */
package com.dorreno.lib_common.manager;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.dorreno.lib_common.widget.video.JZMediaExo;
import com.dorreno.lib_common.widget.video.JZVideoPlayer;

public class VideoManager {

    private String videoUrl;

    private JZVideoPlayer jzVideoPlayer;

    public static final VideoManager instance = new VideoManager();

    public static VideoManager getInstance() {
        return instance;
    }

    public void setJzVideoPlayer(JZVideoPlayer videoPlayer, String url) {
        jzVideoPlayer = videoPlayer;
        videoUrl = url;
        videoPlayer.setUp(videoUrl, "", 0, JZMediaExo.class);
        videoPlayer.startVideo();
    }

    public void startVideo() {
        if (jzVideoPlayer == null) {
            return;
        }
        // A static library call, not a call on the stored player; the stored reference only
        // decides whether any player has been registered.
        JzvdStd.goOnPlayOnResume();
    }


    public void pauseVideo() {
        if (jzVideoPlayer == null) {
            return;
        }
        Jzvd.goOnPlayOnPause();
    }
}
