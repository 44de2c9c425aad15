/*
 * CustomTarget base with an empty load-cleared callback, so subclasses supply only the ready
 * callback and must not keep the resource after clearing.
 */
package com.dorreno.lib_base.utils;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;

/**
 * 不绑定 View 的 Glide 目标，只需实现 onResourceReady
 */
public abstract class GlideTarget<R> extends CustomTarget<R> {

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
    }
}
