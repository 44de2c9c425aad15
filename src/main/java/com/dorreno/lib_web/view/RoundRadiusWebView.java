/*
 * WebView that clips its own drawing to a rounded rectangle with a separate radius for each
 * corner. onMeasure records the measured size. onDraw builds a path of that size at the current
 * scroll offset and clips the canvas to it before the WebView draws. setRadius fills the
 * eight-value array that Path.addRoundRect expects.
 */
package com.dorreno.lib_web.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class RoundRadiusWebView extends ScrollerListenWebView {

    private float top_left = 0;
    private float top_right = 0;
    private float bottom_left = 0;
    private float bottom_right = 0;

    private int vWidth;
    private int vHeight;
    private int x;
    private int y;
    private Paint paint1, paint2;
    /**
     * Holds x/y radius pairs in the order top-left, top-right, bottom-right, bottom-left.
     */
    private float[] radiusArray = new float[]{0, 0, 0, 0, 0, 0, 0, 0};

    public RoundRadiusWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RoundRadiusWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        //关闭硬件加速后才能达到预期效果
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        paint1 = new Paint();
        paint1.setColor(Color.WHITE);
        paint1.setAntiAlias(true);
        paint1.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        paint2 = new Paint();
        paint2.setXfermode(null);

        setRadius(top_left,top_right,bottom_right,bottom_left);
    }

    /**
     * Parameter order is top-left, top-right, bottom-right, bottom-left. Each value sets both the
     * x and y radius of its corner, so corners are circular arcs. No invalidate is called, so new
     * radii only appear on the next redraw.
     */
    public void setRadius(float top_left,float top_right,float bottom_right,float bottom_left){
        radiusArray[0] = top_left;
        radiusArray[1] = top_left;
        radiusArray[2] = top_right;
        radiusArray[3] = top_right;
        radiusArray[4] = bottom_right;
        radiusArray[5] = bottom_right;
        radiusArray[6] = bottom_left;
        radiusArray[7] = bottom_left;

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //重新计算视图大小
        vWidth = getMeasuredWidth();
        vHeight = getMeasuredHeight();
    }

    @Override
    public void onDraw(Canvas canvas) {

        // The canvas is in content coordinates, so the clip rectangle is shifted by the scroll
        // offset. For example, scrolled to y=500 with a height of 800, it spans 500 to 1300 and
        // stays over the visible area.
        x = getScrollX();
        y = getScrollY();

        Path path = new Path();
        path.addRoundRect(
                new RectF(
                     x,y
                        , x+vWidth
                        , y+vHeight)
                , radiusArray
                , Path.Direction.CW);

        canvas.clipPath(path);
        super.onDraw(canvas);
    }

}
