/*
 * A custom view that draws a horizontal progress line through its vertical center. It draws a
 * full-width track, then a filled segment sized to the progress, with a small gradient dot at the
 * segment's end while progress is strictly between 0 and 100. setProgress clamps the value to
 * 0..100 and requests a redraw through postInvalidate, which may be called from any thread.
 */
package com.valsaro.minebex.vip.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.valsaro.minebex.utils.DisplayUtils;

public class VipLevelProgressBar extends View{
    private Paint paint;
    private float progress;
    private float progressWidth;
    /**
     * Line thickness in pixels for both the track and the filled segment; initPaint sets it to the
     * same value again.
     */
    private float strokeWidth = 5;

    public VipLevelProgressBar(Context context) {
        super(context);
        initPaint();
    }

    public VipLevelProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public VipLevelProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        strokeWidth = 5;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width =  getMeasuredWidth();
        float y =  getMeasuredHeight() / 2;

        // Maps the 0..100 progress onto the measured width, so progress 40 on a 200 px wide view
        // gives 80 px.
        progressWidth = progress/100*width;

        paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#FFF6EB"));
        canvas.drawLine(0,y,width,y,paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#805739"));
        // Draw a gradient dot at the head of the filled part while progress is in between
        if (progress != 0 && progress < 100) {
            // The gradient spans 4 dp to the right of the head and mirrors beyond that, so the 2
            // dp radius dot shades from the fill color into the second color.
            float a = DisplayUtils.dp2px(4.0F);
            LinearGradient linearGradient=new LinearGradient(progressWidth, y, progressWidth+a,y, Color.parseColor("#805739"), Color.parseColor("#C59A62"), Shader.TileMode.MIRROR);
            paint.setShader(linearGradient);
            canvas.drawCircle(progressWidth, y, DisplayUtils.dp2px(2.0F),paint);
        }
        // Clears the shader so the filled line below is drawn in the solid fill color rather than
        // the gradient.
        paint.setShader(null);

        paint.setStyle(Paint.Style.STROKE);
        canvas.drawLine(0, y, progressWidth, y, paint);
        invalidate();
    }

    public float setProgress(float progress) {
        if(progress > 100) {
            this.progress = 100;
        }else if(progress < 0) {
            this.progress = 0;
        }else {
            this.progress = progress;
        }
        postInvalidate();
        return this.progress;
    }
}
