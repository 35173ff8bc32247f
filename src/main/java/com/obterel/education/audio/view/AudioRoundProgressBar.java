/*
 * Draws a filled, anti-aliased circle under a RoundProgressBar by painting the circle first in
 * onDraw and then letting the superclass draw on top of it. Each constructor builds the Paint
 * once, and every frame reuses it.
 */
package com.obterel.education.audio.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.valsaro.android.audio.widget.RoundProgressBar;
import com.valsaro.minebex.utils.DisplayUtils;

/**
 * Paints a filled circle behind whatever RoundProgressBar draws.
 */
public class AudioRoundProgressBar extends RoundProgressBar
{

    private Paint paint;

    public AudioRoundProgressBar(Context context)
    {
        super(context);

        initPaint();
    }

    public AudioRoundProgressBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initPaint();
    }

    public AudioRoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(Color.parseColor("#E6FFFFFF"));
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int centerX = getWidth() / 2;
        // The centre's y is taken from the width, so the disc sits centred only when the view is
        // square.
        int centerY = centerX;
        int paddingPx = DisplayUtils.dip2px(2);
        // For a 100 px wide view where dip2px(2) gives 4, the radius is 50 - 4 = 46 px.
        int radiusPx = centerX - paddingPx;
        canvas.drawCircle(centerX,centerY, radiusPx, paint);
        super.onDraw(canvas);

    }
}
