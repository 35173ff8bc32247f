/*
 * Draws a one-line VIP expiry countdown, centred in the view, in 12dp grey text. The caller sets a
 * template with setEndTime and then starts the countdown with setCountdownEnd, which converts the
 * end into an elapsedRealtime deadline and posts tickRunnable. Each tick reads the clock, rewrites
 * the text through updateText, and either reposts itself one second later or stops and notifies
 * the listener. pause, resume and release add or remove the pending tick on the view's message
 * queue.
 */
package com.valsaro.minebex.vip.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.valsaro.minebex.utils.TimeUtils;

/**
 * Vip倒计时
 */
public class VipCountingTimerView extends View {
    /**
     * Callback fired when the time is up.
     */
    public interface OnCountdownFinishListener {
        /**
         * Called once per countdown, on the UI thread, when the remaining time reaches zero or
         * less.
         */
        void onCountdownFinished();
    }

    private String text = "";

    private Paint textPaint;
    private float textSize;
    private int textColor;
    private String endTimeFormat;
    private String hoursText;
    private String minutesText;
    private String secondsText;
    private String suffixText = "后到期";
    /**
     * Deadline on the SystemClock.elapsedRealtime scale, in milliseconds, once setCountdownEnd has
     * converted it.
     */
    private long endElapsedTime;
    private OnCountdownFinishListener listener;

    public VipCountingTimerView(Context context) {
        super(context);
        initPaint();
    }

    public VipCountingTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public VipCountingTimerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    private void initPaint() {
        // 12dp converted to pixels; onMeasure and onDraw use this value as both the line height
        // and the font size.
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        textColor = Color.parseColor("#FF999999");
        textPaint = new Paint();
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
    }

    public void setCountdownEnd(long endElapsedTime) {
        this.endElapsedTime = endElapsedTime;
        // Shown by default, then hidden again below when there is nothing left to count.
        setVisibility(VISIBLE);

        //换算成以elapsedRealtime为基准的结束时间
        if (endElapsedTime == 0 || TimeUtils.elapsedSince(endElapsedTime) > 0) {
            setVisibility(GONE);
        } else {
            // TimeUtils.elapsedSince is scaled by 1000 here, so its result is treated as seconds
            // and is negative while the end lies ahead; for -90 the deadline becomes now + 90000
            // ms. A monotonic clock keeps changes to the wall clock from shifting the countdown.
            this.endElapsedTime = SystemClock.elapsedRealtime() - TimeUtils.elapsedSince(endElapsedTime) * 1000;
            // updateText runs on the first tick, so setEndTime must be called before this point or
            // endTimeFormat is still null.
            startTicking();
        }
    }

    public void setEndTime(String endText) {
        this.endTimeFormat = endText;
    }

    /**
     * Removes the pending tick and drops the listener, so no callback fires after the host tears
     * the view down.
     */
    public void release() {
        stopTicking();
        listener = null;
    }

    private void startTicking() {
        post(tickRunnable);
    }

    public void pause() {
        stopTicking();
    }

    public void resume() {
        // Posts a fresh tick; the remaining time is recomputed from the clock, so time spent
        // paused is still counted down.
        startTicking();
    }

    private void stopTicking() {
        removeCallbacks(tickRunnable);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float rectTop = getPaddingTop();
        float rectBottom = getPaddingTop() + textSize;
        float rectLeft = getPaddingLeft();
        float rectRight = getMeasuredWidth();
        RectF rectText = new RectF(rectLeft, rectTop, rectRight, rectBottom);
        textPaint.setColor(Color.TRANSPARENT);

        canvas.drawRect(rectText, textPaint);
        textPaint.setColor(textColor);
        // Vertically centres the text: half the text size below the midline, raised by 14% of the
        // size to move the baseline up toward the glyph centre.
        float baseLineY = getHeight() / 2 + textSize / 2 - textSize * 0.14f;
        textPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(text, rectText.centerX(), baseLineY, textPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidth, measuredHeight;
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        // Outside EXACTLY mode the width wraps the current text, which is why updateText asks for
        // a new layout when the view still has zero width.
        if (widthSpecMode != MeasureSpec.EXACTLY) {
            //这里不写EXACTLY
            measuredWidth = (int) textPaint.measureText(text);
        } else {
            measuredWidth = widthSpecSize;
        }

        if (heightSpecMode != MeasureSpec.EXACTLY) {
            //这里不写EXACTLY
            measuredHeight = (int) (textSize + getPaddingTop() + getPaddingBottom());
        } else {
            measuredHeight = heightSpecSize;
        }

        setMeasuredDimension(measuredWidth, measuredHeight);
    }


    public void updateText(long intervalMs) {
        // Negative input is clamped to zero, so the last tick shows all zeros.
        if (intervalMs < 0) {
            intervalMs = 0;
        }
        long second = intervalMs / 1000;
        long hours = 0;
        long minutes = second / 60;
        second = second - 60 * minutes;
        hours = minutes / 60;
        minutes = minutes - 60 * hours;
        long day = hours / 24;
        hours = hours - 24 * day;

        if (hours >= 0 && hours < 10) {
            hoursText = "0" + hours;
        } else {
            hoursText = "" + hours;
        }
        if (minutes >= 0 && minutes < 10) {
            minutesText = "0" + minutes;
        } else {
            minutesText = "" + minutes;
        }
        if (second >= 0 && second < 10) {
            secondsText = "0" + second;
        } else {
            secondsText = "" + second;
        }
        text = endTimeFormat.replace("@@gmt_end@@", day + "天" + hoursText + "时" + minutesText + "分" + secondsText + "秒");
        if (getMeasuredWidth() == 0) {
            requestLayout();
        }
        invalidate();
    }

    /**
     * Recomputing from elapsedRealtime on every tick, instead of subtracting 1000 each time, keeps
     * message delays from adding up into drift.
     */
    Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            long nowTime = SystemClock.elapsedRealtime();
            long intervalMs = endElapsedTime - nowTime;

            updateText(intervalMs);
            // When the deadline is reached, the tick stops rescheduling and fires the listener, if
            // one is set, once.
            if (intervalMs <= 0) {
                stopTicking();

                if (listener != null) {
                    listener.onCountdownFinished();
                }
            } else {
                postDelayed(this, 1000);
            }
        }
    };

    public void setOnCountingTimerListener(OnCountdownFinishListener listener) {
        this.listener = listener;
    }
}
