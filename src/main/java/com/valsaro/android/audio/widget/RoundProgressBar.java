/*
 * Draws a circular progress indicator: a full ring in one colour, topped by an arc or a filled
 * sector in a second colour whose sweep is progress/max of 360 degrees. Colours, ring width, max
 * and style are read from layout attributes once, at construction, and setProgress and setMax
 * change state later. setProgress requests a redraw through postInvalidate, so it can be called
 * off the UI thread. The getters and setters synchronize on the view.
 */
package com.valsaro.android.audio.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.valsaro.android.audio.AudioResources;

public class RoundProgressBar extends View {
    /**
     * One Paint serves every shape; onDraw resets its colour, style and stroke width before each
     * one, so no setting carries over between the ring and the progress.
     */
    private Paint paint = new Paint();
    private int roundColor;
    private int roundProgressColor;
    private int max;
    private int progress;
    private int roundStyle;
    private float roundWidth;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attributes are read only here, and the TypedArray is recycled once the five values have
        // been copied into fields.
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, AudioResources.styleable.MDRoundProgressBar);

        // Defaults when an attribute is unset: red ring, green progress, width 5 px, max 100,
        // style 0.
        roundColor = mTypedArray.getColor(AudioResources.styleable.MDRoundProgressBar_rp_roundColor, Color.RED);
        roundProgressColor = mTypedArray.getColor(AudioResources.styleable.MDRoundProgressBar_rp_roundProgressColor, Color.GREEN);
        roundWidth = mTypedArray.getDimension(AudioResources.styleable.MDRoundProgressBar_rp_roundWidth, 5);
        max = mTypedArray.getInteger(AudioResources.styleable.MDRoundProgressBar_rp_max, 100);
        roundStyle = mTypedArray.getInt(AudioResources.styleable.MDRoundProgressBar_rp_roundStyle, 0);
        mTypedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Both the x and y of the centre are half the width, so in a view wider than it is tall
        // the ring runs past the bottom edge.
        int centreWidth = getWidth() / 2;
        int radius = (int) (centreWidth - roundWidth / 2); // 半径减去半个线宽，使圆环完整显示在视图内

        paint.setColor(roundColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(roundWidth);
        paint.setAntiAlias(true);
        canvas.drawCircle(centreWidth, centreWidth, radius, paint);
        paint.setStrokeWidth(roundWidth);
        paint.setColor(roundProgressColor);
        // With width 200 and roundWidth 10, the centre is 100 and the radius is 95, so the oval
        // runs from (5,5) to (195,195) and the stroke's outer edge reaches 200.
        RectF oval = new RectF(centreWidth - radius, centreWidth - radius, centreWidth + radius, centreWidth + radius);
        switch (roundStyle) {
        case 0:
            paint.setStyle(Paint.Style.STROKE);
            // The sweep is computed in integer maths, from start angle 0 (3 o'clock) clockwise;
            // progress 25 of max 100 gives 25*360/100 = 90 degrees, a quarter ring.
            canvas.drawArc(oval, 0, progress * 360 / max, false, paint);
            break;
        case 1:
            // Style 1 fills a pie slice through the centre (useCenter true), and draws nothing
            // when progress is 0; any style other than 0 or 1 shows only the background ring.
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            if (progress != 0) {
                canvas.drawArc(oval, 0, progress * 360 / max, true, paint);
            }
            break;
        }
    }

    public synchronized int getMax() {
        return max;
    }

    /**
     * Only a negative max throws; the stored progress is left as is and no redraw is requested
     * here, so the new ratio appears on the next draw.
     */
    public synchronized void setMax(int max) {
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }

    public synchronized int getProgress() {
        return progress;
    }

    public synchronized void setProgress(int progress) {
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        // Values above max are clamped, so setProgress(150) with max 100 stores 100 and redraws.
        if (progress > max) {
            progress = max;
        }
        if (progress <= max) {
            this.progress = progress;
            postInvalidate();
        }
    }
}
