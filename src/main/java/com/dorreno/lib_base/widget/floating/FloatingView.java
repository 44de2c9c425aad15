/*
 * Shows one draggable floating view, plus a delete zone shown while it is dragged, inside the
 * content FrameLayout of the current activity, shared app-wide through a lazily created singleton.
 * The container is held only through a WeakReference, and attach() moves both views from the old
 * container to the new one. add() builds the views once and adds them only if a container is
 * already known; otherwise a later attach() adds them. The view reports drag events to the inner
 * listener, which shows the delete zone, passes its screen bounds back to the view, switches the
 * hint text and icon state, and finally runs remove() plus the caller's delete callback.
 */
package com.dorreno.lib_base.widget.floating;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.dorreno.lib_base.R;

import java.lang.ref.WeakReference;

public class FloatingView implements IFloatingView {
    @SuppressLint("StaticFieldLeak")
    private static volatile FloatingView mInstance;
    private EnFloatingView floatingRootView;
    /**
     * Weak so a finished activity's content view is not kept alive by the singleton.
     */
    private WeakReference<FrameLayout> mContainer;
    private int mLayoutId = R.layout.layout_session_floating;
    private int mIconRes = R.drawable.msg_default_voice;
    private ViewGroup.LayoutParams mLayoutParams = getParams();
    private OnDeleteListener onDeleteListener;
    /**
     * Pixels added on every side of the delete icon's bounds to give a looser drop target.
     */
    private float ERROR_RANGE = 30f;
    private RelativeLayout mRlDelete;
    private ImageView mImageDelete;
    private TextView mTvRemind;
    private EnFloatingView.OnFloatingListener onFloatingListener = new EnFloatingView.OnFloatingListener() {
        @Override
        public void showDelete() {
            // Resets the hint text and icon state left over from an earlier drag before the zone
            // is shown.
            mTvRemind.setText("拖动至此关闭");
            mRlDelete.setVisibility(View.VISIBLE);
            // 获取控件的位置
            int[] location = new int[2];
            mImageDelete.getLocationOnScreen(location);
            int width = mImageDelete.getWidth();
            int height = mImageDelete.getHeight();
            // 设置控件删除的位置，到屏幕 左  上  右下方最大宽高
            floatingRootView.setDeleteRange(location[0] - ERROR_RANGE, location[0] + width + ERROR_RANGE, location[1] - ERROR_RANGE, location[1] + height + ERROR_RANGE);
        }

        @Override
        public void hideDelete() {
            mRlDelete.setVisibility(View.GONE);
        }

        @Override
        public void delete() {
            // Views are taken off first, then the caller is told, so the callback sees
            // floatingRootView already cleared.
            remove();
            if (onDeleteListener != null)
                onDeleteListener.onDelete();
        }

        @Override
        public void touchDelete() {
            mTvRemind.setText("松手关闭");
            mImageDelete.setActivated(true);
        }

        @Override
        public void cancelDelete() {
            mTvRemind.setText("拖动至此关闭");
            mImageDelete.setActivated(false);
        }
    };

    public static FloatingView getInstance() {
        if (mInstance== null) {
            synchronized (FloatingView.class) {
                if (mInstance== null)
                    mInstance= new FloatingView();
            }
        }
        return mInstance;
    }


    @Override
    public FloatingView remove() {
        // Posted to the main looper so remove() can be called from any thread. The reference is
        // cleared at once and the task takes off the views captured here, so an add() made before
        // the task runs builds a new view, which the task leaves in place.
        final EnFloatingView view = floatingRootView;
        final RelativeLayout deleteView = mRlDelete;
        floatingRootView = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (view == null) return;
                // If the views are no longer attached, for example after detach(), there is
                // nothing to take off.
                if (ViewCompat.isAttachedToWindow(view) && getContainer() != null) {
                    getContainer().removeView(deleteView);
                    getContainer().removeView(view);
                }
            }
        });

        return this;
    }

    private void ensureFloatingView() {
        // Locked so two concurrent add() calls cannot both build a view; once one exists, later
        // add() calls change nothing.
        synchronized (this) {
            if (floatingRootView != null)
                return;
            // Layout, icon and layout params are read only here, so icon() and customView(int)
            // affect only a view built after they are set.
            floatingRootView = new EnFloatingView(EnContext.get(), mLayoutId);
            floatingRootView.setLayoutParams(mLayoutParams);
            floatingRootView.setImageResource(mIconRes);

            //新增显示容器的使用
            mRlDelete = (RelativeLayout) LayoutInflater.from(floatingRootView.getContext())
                    .inflate(R.layout.layout_floating_delete, null);
            mImageDelete = mRlDelete.findViewById(R.id.iv_floating_delete_icon);
            mTvRemind = mRlDelete.findViewById(R.id.tv_floating_delete_remind);
            // The zone is inflated with no parent, so it has no layout params until they are set
            // here.
            mRlDelete.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT
            ));
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mRlDelete.getLayoutParams();
            layoutParams.gravity = Gravity.BOTTOM;
            mRlDelete.setLayoutParams(layoutParams);
            // Added before the floating view so the floating view sits above the zone in the
            // FrameLayout's drawing order.
            addViewToWindow(mRlDelete);
            floatingRootView.setDeleteListener(onFloatingListener);
            addViewToWindow(floatingRootView);
        }
    }

    public void setImageResource(int resId) {
        floatingRootView.setImageResource(resId);
    }

    public void setImageResource(Bitmap bitmap) {
        floatingRootView.setImageBitmap(bitmap);
    }

    public void setImageResource(String url) {
        floatingRootView.setImageResource(url);
    }

    @Override
    public FloatingView add() {
        ensureFloatingView();
        return this;
    }

    @Override
    public FloatingView attach(Activity activity) {
        attach(getActivityRoot(activity));
        return this;
    }

    @Override
    public FloatingView attach(FrameLayout container) {
        // With no container or no view yet, only the container is recorded, and a later add()
        // places the views in it.
        if (container != null && floatingRootView != null) {
            if (floatingRootView.getParent() == container) {
                return this;
            }
            // Views are taken from the old container only if the floating view is still its child,
            // so addView below does not meet a view that already has a parent.
            if (getContainer() != null) {
                if (floatingRootView.getParent() == getContainer()) {
                    getContainer().removeView(mRlDelete);
                    getContainer().removeView(floatingRootView);
                }
            }

            mContainer = new WeakReference<>(container);
            // A view set by customView(EnFloatingView) before any add() has no delete zone.
            if (mRlDelete != null) {
                container.addView(mRlDelete);
            }
            container.addView(floatingRootView);
        } else {
            mContainer = new WeakReference<>(container);
        }
        return this;
    }

    @Override
    public FloatingView detach(Activity activity) {
        detach(getActivityRoot(activity));
        return this;
    }

    @Override
    public FloatingView detach(FrameLayout container) {
        if (floatingRootView != null && container != null && ViewCompat.isAttachedToWindow(floatingRootView)) {
            container.removeView(mRlDelete);
            container.removeView(floatingRootView);
        }
        // Cleared only when detaching the recorded container; e.g. after attach(A), attach(B),
        // detach(A), the reference to B stays.
        if (getContainer() == container) {
            mContainer = null;
        }
        return this;
    }


    public void isNeedMoveDelete(boolean isNeed) {
        if (floatingRootView != null)
            floatingRootView.isNeedMoveDelete(isNeed);
    }

// ---------------------------------------------动画执行相关--------------------------------------------

    public void startAnimation() {
        if (floatingRootView != null)
            floatingRootView.startAnimation();
    }

    public void stopAnimation() {
        if (floatingRootView != null)
            floatingRootView.stopAnimation();
    }

    public void pauseAnimation() {
        if (floatingRootView != null)
            floatingRootView.pauseAnimation();
    }

    public void resumeAnimation() {
        if (floatingRootView != null)
            floatingRootView.resumeAnimation();
    }

    @Override
    public FloatingRootView getView() {
        return floatingRootView;
    }

    @Override
    public FloatingView icon(int iconRes) {
        mIconRes = iconRes;
        return this;
    }

    @Override
    public FloatingView customView(EnFloatingView view) {
        // A view given here is used as is: ensureFloatingView sees it as present and builds no
        // delete zone and sets no delete listener.
        this.floatingRootView = view;
        return this;
    }

    @Override
    public FloatingView customView(int layoutId) {
        this.mLayoutId = layoutId;
        return this;
    }

    @Override
    public FloatingView layoutParams(ViewGroup.LayoutParams params) {
        this.mLayoutParams = params;
        // Kept for views built later and applied at once to the current one.
        if (floatingRootView != null) {
            floatingRootView.setLayoutParams(params);
        }
        return this;
    }

    @Override
    public FloatingView setClickListener(OnFloatingViewListener listener) {
        // Goes only to the current view and is not stored, so with no view yet the listener is
        // dropped.
        if (floatingRootView != null) {
            floatingRootView.setFloatingViewListener(listener);
        }
        return this;
    }

    @Override
    public FloatingView setOnDeleteListener(OnDeleteListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
        return this;
    }

    private void addViewToWindow(View view) {
        // With no known container the view is built but left off-screen until attach().
        if (getContainer() == null) {
            return;
        }
        getContainer().addView(view);
    }

    private FrameLayout getContainer() {
        if (mContainer == null) {
            return null;
        }
        return mContainer.get();
    }

    private FrameLayout.LayoutParams getParams() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        // setMargins takes pixels; only the left and bottom margins change, keeping top and right
        // from the new params.
        params.setMargins(13, params.topMargin, params.rightMargin, 500);
        return params;
    }

    private FrameLayout getActivityRoot(Activity activity) {
        if (activity == null) {
            return null;
        }
        try {
            // Returns the activity's content frame; a null activity or any thrown exception gives
            // null, which attach() and detach() treat as no container.
            return activity.getWindow().getDecorView().findViewById(android.R.id.content);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 设置 点击删除按钮事件
     */
    public interface OnDeleteListener {
        void onDelete();
    }
}
