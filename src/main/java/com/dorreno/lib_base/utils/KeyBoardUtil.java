/*
 * Infers soft keyboard show and hide from changes in the window's visible frame height.
 * setListener builds an instance that registers a global layout listener on the decor view. Each
 * layout pass compares the visible height with a stored baseline and reports the difference once
 * it passes a density-scaled threshold. The view tree observer holds the instance, so callers need
 * not keep it.
 */
package com.dorreno.lib_base.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 软键盘弹出/收起监听：根据窗口可见区域高度的变化判断，回调键盘高度
 */
public class KeyBoardUtil {

    /** 可见高度变化超过此值（dp）才算键盘弹出或收起 */
    private static final int MIN_KEYBOARD_DP = 100;

    private final View rootView;
    private final int minKeyboardHeight;
    /**
     * Baseline visible height in px. A value of 0 means no layout has been seen yet.
     */
    private int rootViewVisibleHeight;
    private OnSoftKeyBoardChangeListener listener;

    private KeyBoardUtil(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        // Example: at density 2.75 the threshold is 275 px.
        minKeyboardHeight = (int) (MIN_KEYBOARD_DP * activity.getResources().getDisplayMetrics().density);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                onLayoutChanged();
            }
        });
    }

    /** 给 activity 加上软键盘监听 */
    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        KeyBoardUtil keyBoardUtil = new KeyBoardUtil(activity);
        // The listener is set after the layout listener is registered, so the null checks below
        // cover any layout pass that runs first.
        keyBoardUtil.listener = listener;
    }

    private void onLayoutChanged() {
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        int visibleHeight = r.height();
        if (visibleHeight <= 0) {
            return;
        }
        if (rootViewVisibleHeight == 0) {
            rootViewVisibleHeight = visibleHeight;
            return;
        }
        if (rootViewVisibleHeight == visibleHeight) {
            return;
        }
        // Example: with a baseline of 2000 and a visible height of 1200, the difference of 800
        // passes the threshold, so keyBoardShow(800) fires and 1200 becomes the new baseline. A
        // change at or under the threshold leaves the baseline as it was.
        if (rootViewVisibleHeight - visibleHeight > minKeyboardHeight) {
            // 可见区域变小：键盘弹出
            if (listener != null) {
                listener.keyBoardShow(rootViewVisibleHeight - visibleHeight);
            }
            rootViewVisibleHeight = visibleHeight;
        } else if (visibleHeight - rootViewVisibleHeight > minKeyboardHeight) {
            // 可见区域变大：键盘收起
            if (listener != null) {
                listener.keyBoardHide(visibleHeight - rootViewVisibleHeight);
            }
            rootViewVisibleHeight = visibleHeight;
        }
    }

    /** 软键盘状态回调，height 为键盘高度（px） */
    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }
}
