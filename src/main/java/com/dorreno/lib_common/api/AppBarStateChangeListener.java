/*
 * Turns AppBarLayout offset callbacks into three states. Every raw offset goes to verticalOffset,
 * and onStateChanged fires once per state change.
 */
package com.dorreno.lib_common.api;

import com.google.android.material.appbar.AppBarLayout;

/**
 * AppBarLayout 展开、收起状态的监听，状态变化时回调一次，每次滑动回调偏移量
 */
public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    public enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }

    /**
     * Starts at IDLE, so the first EXPANDED or COLLAPSED offset is reported.
     */
    private State mCurrentState = State.IDLE;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        verticalOffset(verticalOffset);
        State state;
        if (verticalOffset == 0) {
            state = State.EXPANDED;
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            state = State.COLLAPSED;
        } else {
            state = State.IDLE;
        }
        if (state != mCurrentState) {
            // Stored before the callback, so the same state is not reported twice.
            mCurrentState = state;
            onStateChanged(appBarLayout, state);
        }
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, State state);

    public abstract void verticalOffset(int verticalOffset);
}
