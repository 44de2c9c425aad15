/*
 * Base class for a bubble the user drags around the screen; on release it snaps back to the
 * nearest side edge. Touch flows through actionDown, actionMove and actionUp. Down records the
 * start positions and stops any snap, move makes the view follow the finger with y clamped, and up
 * snaps the view and then reports a click if the press was short. After isNeedMoveDelete(true),
 * the same handlers also drive the abstract delete callbacks by testing the finger's raw screen
 * position against the rectangle from setDeleteRange.
 */
package com.dorreno.lib_base.widget.floating;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.dorreno.lib_base.R;

public abstract class FloatingRootView extends FrameLayout {

    /**
     * Read once when the class loads, so EnContext.get() must already return a usable context
     * before first use.
     */
    public static final int MARGIN_EDGE_X = (int) EnContext.get().getResources().getDimension(R.dimen.dp_13);
    public static final int MARGIN_EDGE_Y_TOP = (int) EnContext.get().getResources().getDimension(R.dimen.dp_80);
    public static final int MARGIN_EDGE_Y_BOTTOM = (int) EnContext.get().getResources().getDimension(R.dimen.dp_160);

    /**
     * Milliseconds; both the longest press counted as a click and the delay before showDelete.
     */
    private static final int TOUCH_TIME_THRESHOLD = 100;
    private OnFloatingViewListener mOnFloatingViewListener;
    private float mOriginalRawX;
    private float mOriginalRawY;
    private float mOriginalX;
    private float mOriginalY;
    private boolean isNearestLeft = true;
    private long mLastTouchDownTime;

    protected MoveAnimator mMoveAnimator;

    protected int mScreenWidth;
    private int mScreenHeight;
    private int mStatusBarHeight;

    private boolean needMoveDelete = false;
    private float moveX;
    private float moveY;
    private float rangeLeft;
    private float rangeRight;
    private float rangeTop;
    private float rangeBottom;

    public FloatingRootView(Context context) {
        super(context);
        init();
    }

    public FloatingRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FloatingRootView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setFloatingViewListener(OnFloatingViewListener listener) {
        this.mOnFloatingViewListener = listener;
    }

    private void init() {
        mMoveAnimator = new MoveAnimator();
        mStatusBarHeight = SystemUtils.getStatusBarHeight(getContext());
        setClickable(true);
        updateSize();
    }

    /**
     * mScreenWidth is the largest left x that keeps the view on screen; getWidth() is 0 before
     * layout, so this is refreshed on every ACTION_DOWN.
     */
    protected void updateSize() {
        mScreenWidth = SystemUtils.getScreenWidth(getContext()) - getWidth();
        mScreenHeight = SystemUtils.getScreenHeight(getContext());
    }

    private void changeOriginalTouchParams(MotionEvent event) {
        mOriginalX = getX();
        mOriginalY = getY();
        mOriginalRawX = event.getRawX();
        mOriginalRawY = event.getRawY();
        // The last finger position starts where it went down, so a tap with no move events is not
        // checked against a stale or empty delete range.
        moveX = mOriginalRawX;
        moveY = mOriginalRawY;
        mLastTouchDownTime = System.currentTimeMillis();
    }

    private void updateViewPosition(MotionEvent event) {
        setX(mOriginalX + event.getRawX() - mOriginalRawX);

        // Example: with a status bar of 60 pixels, a computed y of 30 becomes 60; horizontal
        // movement is not clamped.
        float y = mOriginalY + event.getRawY() - mOriginalRawY;
        if (y < mStatusBarHeight) {
            y = mStatusBarHeight;
        }

        setY(y > mScreenHeight - getHeight() ? mScreenHeight - getHeight() : y);
    }

    public void moveToEdge() {
        moveToEdge(isNearestLeft());
    }

    public void moveToEdge(boolean isLeft) {
        float moveDistance;
        if (isLeft) {
            moveDistance = MARGIN_EDGE_X;
        } else {
            moveDistance = mScreenWidth - MARGIN_EDGE_X;
        }
        // The y target is held between MARGIN_EDGE_Y_TOP and mScreenHeight - MARGIN_EDGE_Y_BOTTOM;
        // e.g. with mScreenHeight 2000 and a bottom margin of 400, y 1800 snaps to 1600 and y 900
        // stays.
        float endY = mScreenHeight - MARGIN_EDGE_Y_BOTTOM;
        if (getY() <= MARGIN_EDGE_Y_TOP) {
            endY = MARGIN_EDGE_Y_TOP;
        } else if (getY() > MARGIN_EDGE_Y_TOP && getY() <= mScreenHeight - MARGIN_EDGE_Y_BOTTOM) {
            endY = getY();
        }
        mMoveAnimator.start(moveDistance, endY);
    }

    protected void dealClickEvent() {
        if (mOnFloatingViewListener != null) {
            mOnFloatingViewListener.onClick();
        }
    }

    /**
     * Example: a screen 1080 wide and a view 200 wide give mScreenWidth 880 and middle 440, so x
     * 439 snaps left and x 440 right.
     */
    protected boolean isNearestLeft() {
        int middle = mScreenWidth / 2;
        isNearestLeft = getX() < middle;
        return isNearestLeft;
    }

    /**
     * Counts only elapsed time, not distance, so a fast flick under 100 ms also counts as a click.
     */
    protected boolean isOnClickEvent() {
        return System.currentTimeMillis() - mLastTouchDownTime < TOUCH_TIME_THRESHOLD;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event == null) {
            return false;
        }

        // getAction() is not masked, so pointer events and ACTION_CANCEL fall to default and
        // neither snap the view nor fire callbacks.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                actionDown(event);
                break;
            case MotionEvent.ACTION_UP:
                actionUp(event);
                break;
            case MotionEvent.ACTION_MOVE:
                actionMove(event);
                break;
            default:
                break;
        }
        // Consuming every non-null event keeps the whole gesture in this view.
        return true;
    }

    private Runnable showDeleteRun = new Runnable() {
        @Override
        public void run() {
            showDelete();
        }
    };

    private void actionDown(MotionEvent event) {
        if (needMoveDelete) {
            // A press released within 100 ms removes this before it runs, so taps never show the
            // delete target.
            getHandler().postDelayed(showDeleteRun, TOUCH_TIME_THRESHOLD);
        }
        changeOriginalTouchParams(event);
        updateSize();
        // Cancels a running snap so it does not fight the drag.
        mMoveAnimator.stop();
    }

    private void actionMove(MotionEvent event) {
        if (needMoveDelete) {
            moveX = event.getRawX();
            moveY = event.getRawY();
            // Fires on every move event, not only when crossing the range edge, so touchDelete and
            // cancelDelete must tolerate repeated calls.
            if (moveX >= rangeLeft && moveX <= rangeRight
                    && moveY >= rangeTop && moveY <= rangeBottom) {
                touchDelete();
            } else {
                cancelDelete();
            }
        }
        updateViewPosition(event);
    }

    private void actionUp(MotionEvent event) {
        getHandler().removeCallbacks(showDeleteRun);
        if (needMoveDelete) {
            // moveX and moveY are set on ACTION_DOWN and ACTION_MOVE, so this check uses the last
            // recorded finger position.
            if (moveX >= rangeLeft && moveX <= rangeRight
                    && moveY >= rangeTop && moveY <= rangeBottom) {
                delete();
            }
            hideDelete();
        }
        // Runs before the click check, so a click also snaps the bubble to its edge.
        moveToEdge();

        if (isOnClickEvent()) {
            dealClickEvent();
        }
    }

    private void move(float deltaX, float deltaY) {
        setX(getX() + deltaX);
        setY(getY() + deltaY);
    }

    /**
     * Eases the view toward a target by reposting itself to the main looper, each step covering a
     * growing share of the remaining gap.
     */
    protected class MoveAnimator implements Runnable {

        private Handler handler = new Handler(Looper.getMainLooper());
        private float destinationX;
        private float destinationY;
        private long startingTime;

        void start(float x, float y) {
            this.destinationX = x;
            this.destinationY = y;
            startingTime = System.currentTimeMillis();
            handler.post(this);
        }

        @Override
        public void run() {
            // Ends the loop once the topmost ancestor has no parent, as when the view is detached.
            if (getRootView() == null || getRootView().getParent() == null) {
                return;
            }
            // Example: 100 ms in, progress is 0.25 and the view covers a quarter of the remaining
            // gap; from 400 ms on, progress is 1, so the view lands on the target and the loop
            // ends.
            float progress = Math.min(1, (System.currentTimeMillis() - startingTime) / 400f);
            float deltaX = (destinationX - getX()) * progress;
            float deltaY = (destinationY - getY()) * progress;
            move(deltaX, deltaY);
            if (progress < 1) {
                handler.post(this);
            }
        }

        /**
         * Private, but the outer class can still call it, and it does so on ACTION_DOWN.
         */
        private void stop() {
            handler.removeCallbacks(this);
        }
    }

    /**
     * Bounds are inclusive and in raw screen pixels, matching getRawX and getRawY.
     */
    public void setDeleteRange(float left, float right, float top, float bottom) {
        this.rangeLeft = left;
        this.rangeRight = right;
        this.rangeTop = top;
        this.rangeBottom = bottom;
    }

    public abstract void showDelete();

    public abstract void hideDelete();

    public abstract void delete();

    public abstract void touchDelete();

    public abstract void cancelDelete();

    public void isNeedMoveDelete(boolean need) {
        this.needMoveDelete = need;
    }

}
