/*
 * Glide view target whose load-failure and resource-clearing callbacks do nothing, so subclasses
 * implement only onResourceReady for view V and resource type R.
 */
package com.dorreno.lib_base.utils;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomViewTarget;

/**
 * 绑定 View 的 Glide 目标，只需实现 onResourceReady
 */
public abstract class BitmapTarget<V extends View, R> extends CustomViewTarget<V, R> {

    public BitmapTarget(@NonNull V view) {
        super(view);
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
    }

    @Override
    protected void onResourceCleared(@Nullable Drawable placeholder) {
    }
}
