/*
 * Glide transformation that draws the source bitmap through a rounded-rectangle path, rounding
 * only the corners switched on by setNeedCorner. The constructor converts the radius from dp to px
 * once, and transform builds a per-corner radii array from it. The disk cache key, equals and
 * hashCode all use the radius and the four flags, so different settings are cached separately.
 */
package com.dorreno.lib_base.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * Glide 圆角裁剪，可分别指定四个角是否为圆角；半径单位为 dp
 */
public class RoundedCornersTransform extends BitmapTransformation {
    private static final String ID = "com.dorreno.lib_base.utils.RoundedCornersTransform";
    private final float mRadius;
    /**
     * All four flags start false, so without setNeedCorner the result keeps square corners.
     */
    private boolean mLeftTop, mRightTop, mLeftBottom, mRightBottom;

    public RoundedCornersTransform(Context context, int radius) {
        // Example: a radius of 8 at density 3 gives 24 px.
        mRadius = radius * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Call this before handing the transform to Glide, because the flags feed its cache keys.
     */
    public void setNeedCorner(boolean leftTop, boolean rightTop, boolean leftBottom, boolean rightBottom) {
        mLeftTop = leftTop;
        mRightTop = rightTop;
        mLeftBottom = leftBottom;
        mRightBottom = rightBottom;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap source, int outWidth, int outHeight) {
        int width = source.getWidth();
        int height = source.getHeight();
        // The output has the source's size. Pixels outside the path are never drawn, so the cut
        // corners stay transparent in the ARGB_8888 bitmap.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // Path.addRoundRect takes an x and a y radius per corner, in the order top-left,
        // top-right, bottom-right, bottom-left, which is why each value appears twice.
        float[] radii = {
                mLeftTop ? mRadius : 0, mLeftTop ? mRadius : 0,
                mRightTop ? mRadius : 0, mRightTop ? mRadius : 0,
                mRightBottom ? mRadius : 0, mRightBottom ? mRadius : 0,
                mLeftBottom ? mRadius : 0, mLeftBottom ? mRadius : 0};
        Path path = new Path();
        path.addRoundRect(new RectF(0, 0, width, height), radii, Path.Direction.CW);
        new Canvas(result).drawPath(path, paint);
        return result;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + mRadius + mLeftTop + mRightTop + mLeftBottom + mRightBottom).getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RoundedCornersTransform)) {
            return false;
        }
        RoundedCornersTransform other = (RoundedCornersTransform) o;
        return other.mRadius == mRadius && other.mLeftTop == mLeftTop && other.mRightTop == mRightTop
                && other.mLeftBottom == mLeftBottom && other.mRightBottom == mRightBottom;
    }

    @Override
    public int hashCode() {
        return (ID + mRadius + mLeftTop + mRightTop + mLeftBottom + mRightBottom).hashCode();
    }
}
