/*
 * An ImageView that, once setProgress has been called, shades the top part of the image with
 * translucent black and shows the percentage in white at the centre; the shade shrinks as the
 * progress rises.
 */
package com.valsaro.minebex.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ProgressImageView extends ImageView {
    private Paint paint;
    /**
     * A percentage; the drawing math assumes 0 to 100 and does no clamping.
     */
    private int progress;
    /**
     * False until the first setProgress call, so a plain image is drawn until then.
     */
    private boolean hasProgress;

    public ProgressImageView(Context context) {
        super(context);
    }

    public ProgressImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgressImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (hasProgress) {
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.parseColor("#70000000"));
            // The shade's height is the height minus height * progress / 100 in integer math. A
            // 200 px view at 30 gives 200 - 60 = 140, so rows 0 to 140 are shaded.
            canvas.drawRect(0, 0, getWidth(), getHeight() - getHeight()
                    * progress / 100, paint);//画矩形

            paint.setColor(Color.parseColor("#00000000"));
            // A fully transparent fill, so the lower part of the image shows unchanged.
            canvas.drawRect(0, getHeight() - getHeight() * progress / 100,
                    getWidth(), getHeight(), paint);//画矩形

            paint.setTextSize(30);
            paint.setColor(Color.parseColor("#FFFFFF"));
            paint.setStrokeWidth(2);
            Rect bounds = new Rect();
            // Measures the widest label, "100%", so the text's left edge stays put as the digit
            // count changes.
            paint.getTextBounds("100%", 0, "100%".length(), bounds);
            // The y value is the text baseline, placed at half the view's height.
            canvas.drawText(progress + "%", getWidth() / 2 - bounds.width() / 2,
                    getHeight() / 2, paint);//画字符
        }
    }

    public void setProgress(int progress) {
        hasProgress = true;
        this.progress = progress;
        // postInvalidate queues a redraw and can be called off the UI thread.
        postInvalidate();//刷界面
    }
}
