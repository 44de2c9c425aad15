/*
 * Shows an animated matching screen: a radar image spins without end while small round user heads
 * pop up at preset spots in a FrameLayout, hold briefly and shrink away. initView binds the views,
 * fills the position table, starts the radar, and then starts two head loops, the second delayed
 * by one second. Each head is a new 40dp ImageView whose grow animation hands over to a shrink
 * animation when it ends. When the shrink ends, the view is removed and addUserHead spawns the
 * next head, so heads keep cycling while the screen is drawn.
 */
package com.dorreno.lib_call.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dorreno.lib_base.base.BaseRxActivity;
import com.dorreno.lib_base.utils.ImageUtil;
import com.dorreno.lib_base.utils.ResUtil;
import com.dorreno.lib_base.utils.StatusBarUtil;
import com.dorreno.lib_base.utils.UITools;
import com.dorreno.lib_call.R;

import java.util.Random;

public class VideoFastMatingActivity extends BaseRxActivity {
    private ImageView mRadarIv;
    /**
     * Rows of {leftMarginDp, topMarginDp} for heads inside mUserHandContainer; null until
     * setUserHeadLocation runs.
     */
    private int[][] userHeadLocations;
    private FrameLayout mUserHandContainer;

    @Override
    protected int getLayoutId() {
        // Besides returning the layout, this applies the transparent and light status bar styling
        // each time it is called.
        StatusBarUtil.setTransparentForImageView(this, null);
        UITools.setAndroidNativeLightStatusBar(this, true);
        return R.layout.activity_video_fast_mating;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        bindView();
        // Must come before both head calls, since they index userHeadLocations.
        setUserHeadLocation();
        animationRadarRotate();
        addUserHead();
        addUserHead2();
    }

    private void bindView() {
        mRadarIv = findViewById(R.id.rotating_radar);
        mUserHandContainer = findViewById(R.id.user_hand_container);
    }

    private void animationRadarRotate() {
        // The pivot is at half of the view's own width and height, so the radar spins about its
        // centre. At 4000 ms per turn with a linear interpolator, it turns at a steady 90 degrees
        // per second.
        RotateAnimation radarAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        radarAnimation.setInterpolator(new LinearInterpolator());
        radarAnimation.setDuration(4000);
        radarAnimation.setRepeatCount(Animation.INFINITE);
        radarAnimation.setFillAfter(true);
        radarAnimation.setStartOffset(0);
        mRadarIv.setAnimation(radarAnimation);
    }


    private void addUserHead() {
        // Grows from scale 0 to 1 about the centre over 1000 ms. The shrink below has a 1000 ms
        // start offset, during which Animation's default fill-before holds the head at full size.
        // It then shrinks over the next 1000 ms, so each head lasts about 3 seconds.
        ScaleAnimation scaleAnimationZeroToBig = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        scaleAnimationZeroToBig.setDuration(1000);
        ScaleAnimation scaleAnimationBigToZero = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        scaleAnimationBigToZero.setStartOffset(1000);
        scaleAnimationBigToZero.setDuration(1000);


        ImageView userHeadIv = new ImageView(this);
        ImageUtil.displayWithRound(userHeadIv, "https://gimg2.baidu.com/image_search/src=http%3A%2F%2Fup.enterdesk.com%2Fedpic%2Fc8%2Fdd%2Fb9%2Fc8ddb934a69d90216f1b406cf3975475.jpg&refer=http%3A%2F%2Fup.enterdesk.com&app=2002&size=f9999,10000&q=a80&n=0&g=0n&fmt=jpeg?sec=1631515783&t=68524cbbf54868a5fbf3d7c756e94f6a");
        // The head is 40dp square, converted to pixels; its position comes only from the left and
        // top margins, while right and bottom stay 0.
        FrameLayout.LayoutParams userHeadIvLayoutParams = new FrameLayout.LayoutParams(ResUtil.dp2Px(this, 40), ResUtil.dp2Px(this, 40));
        // Example: i = 2 picks {119, 264}, so the head sits 119dp from the left and 264dp from the
        // top of the container.
        int i = new Random().nextInt(5);
        userHeadIvLayoutParams.setMargins(ResUtil.dp2Px(this, userHeadLocations[i][0]), ResUtil.dp2Px(this, userHeadLocations[i][1]), ResUtil.dp2Px(this, 0), ResUtil.dp2Px(this, 0));
        userHeadIv.setLayoutParams(userHeadIvLayoutParams);
        userHeadIv.setAnimation(scaleAnimationZeroToBig);
        scaleAnimationZeroToBig.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Swaps in the shrink animation once growing ends; the view stays in the container
                // the whole time.
                userHeadIv.setAnimation(scaleAnimationBigToZero);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        scaleAnimationBigToZero.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removing the head before spawning the next keeps finished heads from piling up.
                // Each new head gets a fresh random spot and fresh animations.
                mUserHandContainer.removeView(userHeadIv);
                addUserHead();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Added last, after the animation and listeners are attached, so growing begins when the
        // view is first drawn.
        mUserHandContainer.addView(userHeadIv);
    }

    /**
     * Same as addUserHead, except the grow animation has a 1000 ms start offset. During that
     * delay, fill-before holds it at scale 0, so this head appears one second after the first.
     */
    private void addUserHead2() {
        ScaleAnimation scaleAnimationZeroToBig = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        scaleAnimationZeroToBig.setStartOffset(1000);
        scaleAnimationZeroToBig.setDuration(1000);
        ScaleAnimation scaleAnimationBigToZero = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        scaleAnimationBigToZero.setStartOffset(1000);
        scaleAnimationBigToZero.setDuration(1000);

        ImageView userHeadIv = new ImageView(this);
        ImageUtil.displayWithRound(userHeadIv, "https://gimg2.baidu.com/image_search/src=http%3A%2F%2Fup.enterdesk.com%2Fedpic%2Fc8%2Fdd%2Fb9%2Fc8ddb934a69d90216f1b406cf3975475.jpg&refer=http%3A%2F%2Fup.enterdesk.com&app=2002&size=f9999,10000&q=a80&n=0&g=0n&fmt=jpeg?sec=1631515783&t=68524cbbf54868a5fbf3d7c756e94f6a");
        FrameLayout.LayoutParams userHeadIvLayoutParams = new FrameLayout.LayoutParams(ResUtil.dp2Px(this, 40), ResUtil.dp2Px(this, 40));
        int i = new Random().nextInt(5);
        userHeadIvLayoutParams.setMargins(ResUtil.dp2Px(this, userHeadLocations[i][0]), ResUtil.dp2Px(this, userHeadLocations[i][1]), ResUtil.dp2Px(this, 0), ResUtil.dp2Px(this, 0));
        userHeadIv.setLayoutParams(userHeadIvLayoutParams);
        userHeadIv.setAnimation(scaleAnimationZeroToBig);
        scaleAnimationZeroToBig.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                userHeadIv.setAnimation(scaleAnimationBigToZero);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        scaleAnimationBigToZero.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mUserHandContainer.removeView(userHeadIv);
                // Respawns through addUserHead, so later heads from this loop use the first loop's
                // timing with no start offset.
                addUserHead();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        mUserHandContainer.addView(userHeadIv);
    }


    /**
     * Values are in dp and are converted to pixels with ResUtil.dp2Px where they are used.
     */
    private void setUserHeadLocation() {
        userHeadLocations = new int[][]{
                {30, 86},
                {47, 195},
                {119, 264},
                {155, 33},
                {225, 231},
                {245, 98}
        };
    }

    @Override
    protected void handleStateMessage(Message msg) {

    }
}
