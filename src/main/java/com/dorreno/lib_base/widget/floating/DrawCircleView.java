/*
 * Draws an outlined ring centered in the view and fills it with one to five smaller colored
 * circles, laid out by how many colors the list holds. The circle positions are computed in draw
 * from the current width and height, so the picture stays centered at whatever size layout gives.
 */
package com.dorreno.lib_base.widget.floating;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class DrawCircleView extends View {

    private List<Integer> colors = new ArrayList<>();
    private Paint paint;
    /**
     * Radii, stroke width and the offsets below are raw pixels, not scaled by density.
     */
    private int bigRadius = 200, bigStroke = 6, centerX = 0, centerY = 0;
    private float currentAngle = 360;

    public DrawCircleView(Context context) {
        super(context);
        init();
    }

    public DrawCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DrawCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint();
        centerX = getWidth() / 2;
        centerY = getHeight() / 2;
    }

    /**
     * Painting after super.draw puts the circles on top of the background.
     */
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(bigStroke);
        // The stroke is centered on radius 200, so with width 6 the ring spans radii 197 to 203.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, bigRadius, paint);

        paint.setStyle(Paint.Style.FILL);
        switch (colors.size()) {
            case 1:
                paint.setColor(colors.get(0));
                // Radius 200 - 3 = 197 fills exactly up to the ring's inner edge.
                canvas.drawCircle(getWidth() / 2, getHeight() / 2, bigRadius - bigStroke / 2, paint);
                break;
            case 2:
                paint.setColor(colors.get(0));
                // Two circles of radius 100 centered 80 pixels left and right of center; being 160
                // apart with radii summing to 200, they overlap by 40, and each reaches 180 from
                // center, inside the ring.
                canvas.drawCircle((getWidth() / 2) - (bigRadius / 2) + 20, getHeight() / 2, bigRadius / 2, paint);
                paint.setColor(colors.get(1));
                canvas.drawCircle((getWidth() / 2) + (bigRadius / 2) - 20, getHeight() / 2, bigRadius / 2, paint);
                break;
            case 3:
                paint.setColor(colors.get(0));
                // Three circles of radius 70: the lower pair 60 pixels either side of center and
                // 20 below it, the third 70 above center.
                canvas.drawCircle((getWidth() / 2) - (bigRadius / 2) + 40, getHeight() / 2 + 20, (bigRadius / 2) - 30, paint);
                paint.setColor(colors.get(1));
                canvas.drawCircle((getWidth() / 2) + (bigRadius / 2) - 40, getHeight() / 2 + 20, (bigRadius / 2) - 30, paint);
                paint.setColor(colors.get(2));
                canvas.drawCircle(getWidth() / 2, (getHeight() / 2) - (bigRadius / 2) + 30, (bigRadius / 2) - 30, paint);
                break;
            case 4:
                paint.setColor(colors.get(0));
                // Four circles of radius 70: left and right 70 either side of center and 20 below
                // it, then one 70 above and one 70 below center.
                canvas.drawCircle((getWidth() / 2) - (bigRadius / 2) + 30, (getHeight() / 2) + 20, (bigRadius / 2) - 30, paint);
                paint.setColor(colors.get(1));
                canvas.drawCircle((getWidth() / 2) + (bigRadius / 2) - 30, (getHeight() / 2) + 20, (bigRadius / 2) - 30, paint);
                paint.setColor(colors.get(2));
                canvas.drawCircle(getWidth() / 2, (getHeight() / 2) - (bigRadius / 2) + 30, (bigRadius / 2) - 30, paint);
                paint.setColor(colors.get(3));
                canvas.drawCircle((getWidth() / 2), (getHeight() / 2) + (bigRadius / 2) - 30, (bigRadius / 2) - 30, paint);
                break;
            case 5:
                paint.setColor(colors.get(0));
                // Five circles of radius 70: a pair 70 either side of center, one 60 above, and a
                // bottom pair 50 either side of center and 70 below it.
                canvas.drawCircle((getWidth() / 2) - (bigRadius / 2) + 30, (getHeight() / 2), (bigRadius / 2) - 30, paint);
                paint.setColor(colors.get(1));
                canvas.drawCircle((getWidth() / 2) + (bigRadius / 2) - 30, (getHeight() / 2), (bigRadius / 2) - 30, paint);
                paint.setColor(colors.get(2));
                canvas.drawCircle((getWidth() / 2), (getHeight() / 2)-(bigRadius / 2)+40, (bigRadius / 2) - 30, paint);
                paint.setColor(colors.get(3));
                canvas.drawCircle((getWidth() / 2)-50, (getHeight() / 2) + (bigRadius / 2) - 30, (bigRadius / 2) - 30, paint);
                paint.setColor(colors.get(4));
                canvas.drawCircle((getWidth() / 2)+50, (getHeight() / 2) + (bigRadius / 2)-30, (bigRadius / 2)-30, paint);
                break;

            // With no colors or more than five, only the ring is drawn.
            default:
                break;
        }
    }
}
