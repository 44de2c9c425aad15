// Stand-in for SVGAPlayer (com.opensource.svgaplayer), written for this project: an ImageView that shows
// nothing animated but runs the loop count, reporting onRepeat/onFinished on the main thread.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {
    /** Simulated length of one loop, in milliseconds. */
    public static final long LOOP_DURATION_MS = 500;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean clearsAfterStop = true;
    private int loops; // 0 = forever
    private SVGACallback callback;
    private boolean animating;
    private int loopsDone;

    /**
     * Runs once per simulated loop; this stub never calls onStep, which SVGAPlayer calls on every
     * frame it plays.
     */
    private final Runnable loopEnd = new Runnable() {
        @Override
        public void run() {
            if (!animating) return;
            loopsDone++;
            if (loops > 0 && loopsDone >= loops) {
                finish(true);
                return;
            }
            if (callback != null) callback.onRepeat();
            handler.postDelayed(this, LOOP_DURATION_MS);
        }
    };

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setClearsAfterStop(boolean clearsAfterStop) {
        this.clearsAfterStop = clearsAfterStop;
    }

    public void setLoops(int loops) {
        this.loops = loops;
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public boolean isAnimating() {
        return animating;
    }

    /** Does nothing unless an SVGADrawable is set, as there is nothing to play. */
    public void startAnimation() {
        if (!(getDrawable() instanceof SVGADrawable)) return;
        handler.removeCallbacks(loopEnd);
        animating = true;
        loopsDone = 0;
        handler.postDelayed(loopEnd, LOOP_DURATION_MS);
    }

    /** Stops playback and reports onFinished if it was running. */
    public void stopAnimation() {
        if (animating) finish(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animating) finish(false);
    }

    private void finish(boolean notify) {
        animating = false;
        handler.removeCallbacks(loopEnd);
        if (clearsAfterStop) setImageDrawable(null);
        if (notify && callback != null) callback.onFinished();
    }
}
