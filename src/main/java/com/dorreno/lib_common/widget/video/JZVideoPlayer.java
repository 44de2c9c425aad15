/*
 * JzvdStd subclass whose two-argument setUp picks JZMediaExo as the media engine; the constructors
 * only pass their arguments through.
 */
package com.dorreno.lib_common.widget.video;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JZDataSource;
import cn.jzvd.JzvdStd;

/**
 * 应用内的视频播放器
 */
public class JZVideoPlayer extends JzvdStd {

    public JZVideoPlayer(Context context) {
        super(context);
    }

    public JZVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 未指定内核时用 JZMediaExo */
    @Override
    public void setUp(JZDataSource jzDataSource, int screen) {
        // Delegates to the overload that takes an engine class, so callers that name an engine
        // themselves bypass this default.
        setUp(jzDataSource, screen, JZMediaExo.class);
    }
}
