/*
 * Custom view that draws one line of centred countdown text. startCountdown treats the value from
 * TimeUtils.elapsedSince as seconds, negative while the end lies ahead, and turns it into an end
 * point on the elapsedRealtime clock. tickRunnable then splits the remaining time into days,
 * hours, minutes and seconds and puts them into the template from setEndTime. It redraws and
 * reposts itself every second until zero, then notifies the listener. release stops the ticks and
 * drops the listener.
 */
package com.valsaro.minebex.vip.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.View;

import com.valsaro.minebex.utils.TimeUtils;

/**
 * 倒计时控件
 *
 */
public final class CountdownView extends View {
    private long endTimeMillis;
    private float textSize;
    private int textColor;
    private Paint paint;
    private CountingTimerListener listener;
    private String expiredSuffix = "后到期";

    String text = "";
    String endTimeFormat = "";
    String hoursText, minutesText, secondsText;

    public CountdownView(Context context) {
        super(context);

        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
        textColor = Color.parseColor("#FF999999");
        paint = new Paint();
        paint.setTextSize(textSize);
        paint.setAntiAlias(true);
    }

    public final void startCountdown(long endTime) {
        this.endTimeMillis = endTime;
        setVisibility(VISIBLE);
        // A zero end time, or one that elapsedSince reports as already passed (a positive value),
        // hides the view and starts no ticking.
        if (endTimeMillis == 0 || TimeUtils.elapsedSince(endTimeMillis) > 0) {
            setVisibility(GONE);
            return;
        }
        // Rebases the end time onto elapsedRealtime. elapsedSince is negative while the end is
        // ahead, so subtracting it times 1000 gives now plus the remaining ms, e.g. -90 gives now
        // + 90000.
        this.endTimeMillis = SystemClock.elapsedRealtime() -
                TimeUtils.elapsedSince(endTimeMillis) * 1000;
        startTicking();
    }

    public final void setEndTime(String endTime) {
        this.endTimeFormat = endTime;
    }

    public final void release() {
        stopTicking();
        listener = null;
    }

    /**
     * Each call posts one more self-reposting tick, so two calls without stopTicking between them
     * run two tick chains.
     */
    public final void startTicking() {
        post(tickRunnable);
    }

    public final void stopTicking() {
        removeCallbacks(tickRunnable);
    }


    Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            long nowMillis = SystemClock.elapsedRealtime();
            long millisUntilFinished = endTimeMillis - nowMillis;
            // The remaining time is clamped to 0 so a late tick shows zeros instead of negative
            // units.
            if (millisUntilFinished < 0) {
                millisUntilFinished = 0;
            }
            // Splits the milliseconds into units, e.g. 90061000 ms → 90061 s → 1 day, 1 h, 1 min,
            // 1 s.
            long seconds = millisUntilFinished / 1000;
            long minutes = seconds / 60;
            seconds -= minutes * 60;
            long hours = minutes / 60;
            minutes -= hours * 60;
            long day = hours / 24;
            hours -= day * 24;
            // Hours, minutes and seconds are zero-padded to two digits. Days are not padded and
            // have no upper limit.
            if (hours >= 0 && hours < 10) {
                hoursText = "0" + hours;
            } else {
                hoursText = String.valueOf(hours);
            }
            if (minutes >= 0 && minutes < 10) {
                minutesText = "0" + minutes;
            } else {
                minutesText = String.valueOf(minutes);
            }
            if (seconds >= 0 && seconds < 10) {
                secondsText = "0" + seconds;
            } else {
                secondsText = String.valueOf(seconds);
            }

            text = endTimeFormat.replace("@@gmt_end@@", day + "天" + hoursText + "时" + minutesText + "分" + secondsText + "秒");
            // If the view was measured while its text was still empty, its width can be 0, so a
            // new layout is requested once text exists.
            if (getMeasuredWidth() == 0) {
                requestLayout(); // 依赖于尺寸的情况下重新绘制
            }
            invalidate(); // 重新画界面
            //结束
            if (millisUntilFinished <= 0) {
                stopTicking();
                if (null != listener) {
                    listener.onCountdownFinished();
                }
            } else {
                postDelayed(tickRunnable, 1000);
            }
        }
    };

    public final void setTextStyle(float textSize, String color) {
        this.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, textSize,
                getResources().getDisplayMetrics());
        // Color.parseColor throws IllegalArgumentException for a colour string it cannot parse.
        this.textColor = Color.parseColor(color);
        paint.setTextSize(this.textSize);
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The rect runs from the left padding to the full measured width, so centerX is
        // (paddingLeft + width) / 2. The transparent fill paints nothing visible.
        RectF textRectF = new RectF(getPaddingLeft(), getPaddingTop(),
                getMeasuredWidth(), getPaddingTop() + textSize);
        paint.setColor(Color.TRANSPARENT);
        canvas.drawRect(textRectF, paint);

        paint.setColor(textColor);
        float measuredHeight = getHeight() / 2;
        // Baseline sits half the text size below the vertical centre, raised by 14% of the size,
        // e.g. height 40 and size 24 gives 20 + 12 - 3.36 = 28.64.
        float textHeight = measuredHeight + (textSize / 2) - (textSize * 0.14f);

        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(text, textRectF.centerX(), textHeight, paint);
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int layoutWidth, layoutHeight;
        // When the size is not exact, the width comes from the current text without padding, and
        // the height is the text size plus vertical padding.
        if (widthMode == MeasureSpec.EXACTLY) {
            layoutWidth = widthSize;
        } else {
            layoutWidth = (int) paint.measureText(text);
        }

        if (heightMode == MeasureSpec.EXACTLY) {
            layoutHeight = heightSize;
        } else {
            layoutHeight = (int) (textSize + (getPaddingTop() + getPaddingBottom()));
        }
        setMeasuredDimension(layoutWidth, layoutHeight);
    }

    public final void setOnCountingTimerListener(CountingTimerListener listener) {
        this.listener = listener;
    }

    public interface CountingTimerListener {
        void onCountdownFinished();
    }
}
