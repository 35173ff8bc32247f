/*
 * Draws a gray dashed horizontal line through the vertical centre of the view, across its full
 * width. The paint, dash pattern and path are set up once during construction. Each draw resets
 * the path and rebuilds the line from the current size, so it follows any resize.
 */
package com.valsaro.minebex.c2c.moment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.valsaro.minebex.utils.DisplayUtils;

/**
 * 用来组成虚线
 */
public class MomentDashView extends View{

    private final String sourceUrl = "http://www.android-study.com/";
    private Path path;
    private Paint paint;

    public MomentDashView(Context context) {
        super(context);
        initPaint();
    }

    public MomentDashView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public MomentDashView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }


    private void initPaint(){
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        int lineWidth = DisplayUtils.dpToPx(1);
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(Color.parseColor("#a9a9a9"));
        paint.setStrokeWidth(lineWidth);
        // The pattern is a dash of one line width, then a gap of four widths, repeated, with a
        // phase of 2 pixels. For example, a 3px line width gives 3px dashes with 12px gaps.
        DashPathEffect dashPathEffect = new DashPathEffect(new float[]{
                lineWidth,lineWidth*4,lineWidth,lineWidth*4}, 2);
        paint.setPathEffect(dashPathEffect);
        path = new Path();
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        path.reset();
        // Integer division: a height of 5 puts the line at y=2.
        path.moveTo(0f, getHeight() / 2);
        path.lineTo(getWidth(), getHeight() / 2);
        canvas.drawPath(path, paint);
    }
}
