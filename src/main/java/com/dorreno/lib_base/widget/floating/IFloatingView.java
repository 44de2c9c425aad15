/*
 * Chainable contract for placing a single floating view: each method returns the FloatingView so
 * calls can be strung together. Views are built by add(), placed or moved by attach(), taken out
 * of a container by detach(), and cleared by remove().
 */
package com.dorreno.lib_base.widget.floating;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;

public interface IFloatingView {
    FloatingView add();

    FloatingView attach(Activity activity);

    FloatingView attach(FrameLayout container);

    FloatingView detach(Activity activity);

    FloatingView detach(FrameLayout container);

    FloatingView remove();


    FloatingView icon(@DrawableRes int resId);

    /**
     * Supplies an already built view in place of one inflated from a layout.
     */
    FloatingView customView(EnFloatingView view);

    FloatingView customView(@LayoutRes int resId);

    FloatingView layoutParams(ViewGroup.LayoutParams params);

    FloatingView setClickListener(OnFloatingViewListener listener);

    FloatingView setOnDeleteListener(FloatingView.OnDeleteListener onDeleteListener);

    FloatingRootView getView();

}
