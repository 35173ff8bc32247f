/*
 * Spinner that draws an arc whose length pulses with the rotation angle while the whole arc
 * rotates, then draws the inherited drawable unrotated in the centre. rotateStep advances the
 * inherited degree by 7 and redraws, and the arc's start offset builds up across frames.
 * setVisibility resets that offset when the view is hidden.
 */
package com.valsaro.minebex.live.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.valsaro.android.hbvideoplayer.media.RotationView;
import com.valsaro.minebex.utils.AppUtils3;

/**
 * 旋转的进度条
 *
 */
public class LiveRotationView extends RotationView {

    private Context context;
    private Paint paint;
    private RectF arcRect;
    /**
     * Arc length in degrees from the previous frame, compared with the new one to move the start.
     */
    private Long sweepAngle = 0L;
    /**
     * Accumulated start offset; it grows only while the arc is shrinking.
     */
    private Long startAngle = 0L;

    public LiveRotationView(Context context) {
        super(context);
    }

    public LiveRotationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveRotationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final void initView() {
        context = getContext();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#FF4965"));
        paint.setStrokeWidth(AppUtils3.dpToPx(context, 2.0f));
        super.initView();
    }

    @Override
    public void onDraw(@NonNull Canvas canvas) {
        canvas.save();
        canvas.rotate(degree % 360, getWidth() / 2, getHeight() / 2);
        arcRect = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());
        // Insets by the stroke width so the stroke stays inside the view bounds.
        arcRect.inset(paint.getStrokeWidth(), paint.getStrokeWidth());
        // The sweep ranges from 20 to 340 degrees; at degree 90 it is 340, and at 97 it is 337
        // after truncation.
        Long newSweepAngle = (long) (320 * Math.abs(Math.abs(Math.sin(Math.toRadians(degree)))) + 20);
        // When the arc shrinks, the start moves forward by the same amount, so the leading end
        // stays put and the tail catches up; going from 340 to 337 advances the start by 3.
        if (newSweepAngle - sweepAngle < 0) {
            startAngle += sweepAngle - newSweepAngle;
        }
        sweepAngle = newSweepAngle;
        canvas.drawArc(arcRect, startAngle % 360, sweepAngle, false, paint);
        canvas.restore();

        // Drawn after restore, so the centred drawable does not rotate with the arc.
        Drawable drawable = getDrawable();
        if (drawable != null) {
            int left = (getMeasuredWidth() - drawable.getIntrinsicWidth()) / 2;
            int top = (getMeasuredHeight() - drawable.getIntrinsicHeight()) / 2;
            drawable.setBounds(left, top, left + drawable.getIntrinsicWidth(), top + drawable
                    .getIntrinsicHeight());
            drawable.draw(canvas);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // A hidden spinner restarts its arc from angle 0 when shown again.
        if (visibility == GONE || visibility == INVISIBLE) {
            this.startAngle = 0L;
        }
        super.setVisibility(visibility);
    }


    @Override
    public final void rotateStep() {
        // At 7 degrees per call, a full turn of the canvas takes about 52 calls.
        this.degree += 7L;
        invalidate();
    }

}
