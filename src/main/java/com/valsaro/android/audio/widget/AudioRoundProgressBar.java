/*
 * Round progress bar that first paints a filled, near-opaque white disc and then lets
 * RoundProgressBar draw its own content on top.
 */
package com.valsaro.android.audio.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.valsaro.android.audio.widget.RoundProgressBar;
import com.valsaro.minebex.utils.AppUtils3;

/**
 * 圆形进度条
 */
public class AudioRoundProgressBar extends RoundProgressBar {

    private Paint paint;

    public AudioRoundProgressBar(Context context) {
        super(context);
        initPaint();
    }

    public AudioRoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public AudioRoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint(){
        paint = new Paint();
        paint.setColor(Color.parseColor("#f2FFFFFF"));
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        int centre = getWidth() / 2; //获取圆心的x坐标
        // Centre is half the width and is used for both x and y, so the disc is centred on a
        // square view; width 100 gives centre 50, and if dpToPx(2.0F) returns 4 the radius is 46.
        int radius = centre - AppUtils3.dpToPx(2.0F); //圆环的半径
        canvas.drawCircle(centre , centre , radius , paint);
        super.onDraw(canvas);
    }

}
