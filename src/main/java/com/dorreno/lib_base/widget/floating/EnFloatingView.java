/*
 * A concrete floating bubble that inflates its layout into itself and shows a spinning portrait
 * beside a voice indicator. It forwards the drag-to-delete callbacks of FloatingRootView to one
 * optional listener. Start and resume drive the spin and load the animated voice GIF, while stop
 * and pause halt the spin and swap in a static stop icon.
 */
package com.dorreno.lib_base.widget.floating;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.dorreno.lib_base.R;

public class EnFloatingView extends FloatingRootView {

    private Context context;

    /**
     * Protected, so only this package or subclasses can implement it, although setDeleteListener
     * itself is public.
     */
    protected interface OnFloatingListener {
        void showDelete();
        void hideDelete();
        void delete();
        void touchDelete();
        void cancelDelete();
    }

    /**
     * Each callback below does nothing until setDeleteListener has been called.
     */
    @Override
    public void showDelete() {
        if (listener != null) {
            listener.showDelete();
        }
    }

    @Override
    public void hideDelete() {
        if (listener != null) {
            listener.hideDelete();
        }
    }

    @Override
    public void delete() {
        if (listener != null) {
            listener.delete();
        }
    }

    @Override
    public void touchDelete() {
        if (listener != null) {
            listener.touchDelete();
        }
    }

    @Override
    public void cancelDelete() {
        if (listener != null) {
            listener.cancelDelete();
        }
    }

    private OnFloatingListener listener;
    private RelativeLayout mRlDelete;
    private AnimatorImageView mImageHeadPortrait;
    private ImageView mImageVoice;

    public EnFloatingView(Context context) {
        this(context, R.layout.layout_session_floating);
        this.context = context;
    }

    /**
     * The layout must hold an AnimatorImageView with id iv_floating_head_portrait and an ImageView
     * with id iv_floating_voice, or later calls on them fail.
     */
    public EnFloatingView(Context context, int layoutId) {
        super(context, null);
        this.context = context;

        inflate(context, layoutId, this);
        mImageHeadPortrait = findViewById(R.id.iv_floating_head_portrait);
        mImageVoice = findViewById(R.id.iv_floating_voice);
        // Uses the application context so the GIF load is not bound to an activity's lifecycle.
        Glide.with(context.getApplicationContext())
                .asGif()
                .load(R.drawable.session_floating_voice_gif)
                .into(mImageVoice);
    }

    public void setImageResource(int resId) {
        mImageHeadPortrait.setImageResource(resId);
    }

    public void setImageBitmap(Bitmap bitmap) {
        mImageHeadPortrait.setImageBitmap(bitmap);
    }

    /**
     * Unlike the other loads this uses the constructor's context, so Glide ties the request to
     * that context's lifecycle.
     */
    public void setImageResource(String url) {
        Glide.with(context).load(url).into(mImageHeadPortrait);

    }

    public void startAnimation() {
        mImageHeadPortrait.startAnimation();
        Glide.with(context.getApplicationContext())
                .asGif()
                .load(R.drawable.session_floating_voice_gif)
                .into(mImageVoice);
    }

    /**
     * Ending the animator resets the portrait's spin, so resumeAnimation will not restart it; call
     * startAnimation instead.
     */
    public void stopAnimation() {
        mImageHeadPortrait.stopAnimation();
        Glide.with(context.getApplicationContext())
                .load(R.drawable.home_icon_stop)
                .into(mImageVoice);
    }

    /**
     * Keeps the portrait's current angle so resumeAnimation can continue it.
     */
    public void pauseAnimation() {
        mImageHeadPortrait.pauseAnimation();
        Glide.with(context.getApplicationContext())
                .load(R.drawable.home_icon_stop)
                .into(mImageVoice);
    }

    public void resumeAnimation() {
        mImageHeadPortrait.resumeAnimation();
        Glide.with(context.getApplicationContext())
                .asGif()
                .load(R.drawable.session_floating_voice_gif)
                .into(mImageVoice);
    }

    public void setDeleteListener(OnFloatingListener listener) {
        this.listener = listener;
    }

}
