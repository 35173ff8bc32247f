/*
 * A view that draws a progress arc in a fixed orange stroke, starting at 12 o'clock and sweeping
 * clockwise in proportion to progress. progress is a package-visible field in percent. Each draw
 * schedules another, so a new value appears on the next frame.
 */
package com.valsaro.minebex.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class CircleProgressView extends View {
    private Paint paint;
    private final float strokeWidth = 5;
    /**
     * Percent of a full circle. For example, 50 draws a half ring, and values above 100 sweep more
     * than 360 degrees.
     */
    float progress;
    private float sweepAngle;

    public CircleProgressView(Context context) {
        super(context);
        initPaint();
    }

    public CircleProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public CircleProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#eb613c"));
        float w = getMeasuredWidth() / 2;
        float h = getMeasuredHeight() / 2;
        // The oval is inset by the stroke width on every side so the 5px stroke is not clipped at
        // the view edges.
        RectF oval = new RectF(strokeWidth, strokeWidth, w * 2 - strokeWidth, h * 2 - strokeWidth);
        // progress 25 gives 25 / 100 * 360 = 90 degrees. Starting at -90 degrees, that arc ends at
        // 3 o'clock.
        sweepAngle = (progress / 100f) * 360;
        canvas.drawArc(oval, -90, sweepAngle, false, paint);
        // Requests another frame from inside onDraw, so the view keeps redrawing as long as it is
        // attached and visible.
        invalidate();
    }
}
