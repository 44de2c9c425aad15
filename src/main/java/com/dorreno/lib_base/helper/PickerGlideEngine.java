/*
 * Image engine for the picker that loads each thumbnail with Glide, scaled to a resize-by-resize
 * square and center-cropped into the ImageView.
 */
package com.dorreno.lib_base.helper;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zhihu.matisse.engine.ImageEngine;

/**
 * 图片选择器用 Glide 加载缩略图
 */
public class PickerGlideEngine implements ImageEngine {

    @Override
    public void loadImage(Context context, int resize, ImageView imageView, Uri uri) {
        Glide.with(context)
                .load(uri)
                .apply(new RequestOptions().override(resize, resize).centerCrop())
                .into(imageView);
    }
}
