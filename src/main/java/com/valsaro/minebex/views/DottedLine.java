/*
 * Draws a dashed line in the given colour: horizontal near the top when the orientation attribute
 * is 0, otherwise vertical along the left edge. The line colour defaults to grey (102, 102, 102).
 * The line_size attribute, default 1dp in pixels, is used as the dash phase rather than as the
 * stroke width, so the paint keeps its default stroke width.
 */
package com.valsaro.minebex.views;

import com.valsaro.minebex.utils.DisplayUtils;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.View;

import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.utils.CommonUtils;

/**
 * 虚线view
 */
public class DottedLine extends View {

    private float lineSize;
    private int lineColor;
    private int orientation;

    public DottedLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DottedLine);
        lineColor = a.getColor(R.styleable.DottedLine_line_color, Color.rgb(102, 102, 102));
        orientation = a.getInt(R.styleable.DottedLine_orientation, 0);
        lineSize = a.getDimension(R.styleable.DottedLine_line_size, DisplayUtils.dip2px(getContext(), 1.0F));
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A new Paint and Path are built on every draw.
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(lineColor);
        Path path = new Path();
        if (orientation == 0) {
            // The line runs at y = 1dp and spans the width from CommonUtils.getScreenWidth, not this
            // view's own width. The vertical branch uses that same width as its length.
            path.moveTo(0, DisplayUtils.dip2px(getContext(), 1.0F));
            path.lineTo(CommonUtils.getScreenWidth(getContext()), DisplayUtils.dip2px(getContext(), 1.0F));
        } else {
            path.moveTo(0, 0);
            path.lineTo(0, CommonUtils.getScreenWidth(getContext()));
        }
        // The pattern is 10px of dash then 10px of gap, repeated; the phase shifts where it
        // starts, e.g. a phase of 3 begins the line with a 7px dash.
        PathEffect effects = new DashPathEffect(new float[]{10, 10, 10, 10}, lineSize);
        paint.setPathEffect(effects);
        canvas.drawPath(path, paint);
    }
}
