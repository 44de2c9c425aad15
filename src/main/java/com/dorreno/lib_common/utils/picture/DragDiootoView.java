/*
 * One full-screen page of the viewer: a FrameLayout whose cover image fills the page, with a
 * loading overlay on top holding a centered ProgressBar, plus an optional content view inserted
 * underneath both. Diooto reaches these children through the package-private accessors and decides
 * what to show.
 */
package com.dorreno.lib_common.utils.picture;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import me.panpf.sketch.SketchImageView;

/**
 * 大图查看器的一页：封面图、视频内容与加载中的遮罩
 */
public class DragDiootoView extends FrameLayout {
    private final SketchImageView mCoverView;
    private final FrameLayout mLoadingView;
    /**
     * Null until setContentView is called, which Diooto does only for video pages that have a
     * provider.
     */
    private View mContentView;

    public DragDiootoView(Context context) {
        super(context);
        mCoverView = new SketchImageView(context);
        addView(mCoverView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mLoadingView = new FrameLayout(context);
        mLoadingView.addView(new ProgressBar(context), new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(mLoadingView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    void setContentView(View contentView) {
        mContentView = contentView;
        // Index 0 puts the view first in drawing order, so the cover and loading overlay stay
        // above it.
        addView(contentView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public View getContentView() {
        return mContentView;
    }

    SketchImageView getCoverView() {
        return mCoverView;
    }

    View getLoadingView() {
        return mLoadingView;
    }
}
