/*
 * Spins the rounded image endlessly about its center, one full turn every three seconds, starting
 * as soon as the view is constructed. The public methods pass straight to one shared animator. The
 * window callbacks pause it while detached and resume it on reattach only if it was running
 * beforehand.
 */
package com.dorreno.lib_base.widget.floating;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import com.makeramen.roundedimageview.RoundedImageView;

public class AnimatorImageView extends RoundedImageView {

    private ObjectAnimator objectAnimator;
    /**
     * True only when onDetachedFromWindow paused a running animator, so a pause the caller made
     * before detaching is kept after reattaching.
     */
    private boolean pausedOnDetach;

    public AnimatorImageView(Context context) {
        super(context);
        initAnimator();
    }

    public AnimatorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnimator();
    }

    public AnimatorImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAnimator();
    }

    private void initAnimator() {
        objectAnimator = ObjectAnimator.ofFloat(this, "rotation", new float[]{0, 360}); // 参数0f，360f表示从0旋转到360度
        objectAnimator.setDuration(3000);  // 时间3秒
        objectAnimator.setInterpolator(new LinearInterpolator());  // 匀速
        objectAnimator.setRepeatCount(ValueAnimator.INFINITE);   // 无限循环
        objectAnimator.setRepeatMode(ValueAnimator.RESTART);
        objectAnimator.start();
    }

    /**
     * Restarts the turn from 0 degrees, also after stopAnimation.
     */
    public void startAnimation() {
        objectAnimator.start();
    }

    /**
     * end() jumps the rotation to 360 degrees, which looks the same as 0; resumeAnimation has no
     * effect afterward because only a paused animator resumes.
     */
    public void stopAnimation() {
        objectAnimator.end();
    }

    /**
     * Keeps the current angle, so resumeAnimation continues from it.
     */
    public void pauseAnimation() {
        objectAnimator.pause();
    }

    public void resumeAnimation() {
        objectAnimator.resume();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Off the window the spin is paused, so the endless animator does not keep running and
        // holding this view; it resumes when the view is attached again.
        pausedOnDetach = objectAnimator.isStarted() && !objectAnimator.isPaused();
        if (pausedOnDetach) {
            objectAnimator.pause();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (pausedOnDetach) {
            pausedOnDetach = false;
            objectAnimator.resume();
        }
    }

}
