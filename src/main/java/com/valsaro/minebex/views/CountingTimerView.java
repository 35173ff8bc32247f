/*
 * Draws a countdown as hours, minutes and seconds in rounded background boxes separated by colons,
 * with an optional single fractional digit after the seconds. A countdown is defined by
 * endTimeMillis on the elapsed-realtime clock. start or setCountdownTime set it and post
 * tickRunnable, which recomputes the remaining time through updateDisplay, redraws, and reposts
 * itself until the time reaches zero. At zero it optionally hides the view and notifies the
 * listener. onDraw and onMeasure share the digit and separator widths measured in the constructor,
 * so the box geometry in both must change together.
 */
package com.valsaro.minebex.views;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.valsaro.minebex.base.AnimationResources;
import com.valsaro.minebex.utils.FontManager;
import com.valsaro.minebex.utils.TimeUtils;

public class CountingTimerView extends View {

    // [00] : [00] : [00]
    private String hours;
    private String minutes;
    private String seconds;
    private String hundredths;
    private String separator = ":";

    private String decimalSeparator = ".";

    private OnTimerFinishedListener listener;

    /**
     * The constructor always replaces this value with the doneBehave attribute, whose default is
     * 0.
     */
    private int doneBehavior = 1;

    public interface OnTimerFinishedListener {
        public void onFinished();
    }

    private Paint textPaint;
    private Paint separatorPaint;
    private Paint backgroundPaint;

    private int textColor;
    private int backgroundColor;
    private int separatorColor;
    private float textSize;
    private int backgroundPadding;
    private int backgroundRadius;
    private int separatorPadding;
    private boolean showHundredth;

    /**
     * False makes onDraw draw nothing; blinkRunnable flips it through setBlinkVisible.
     */
    private boolean blinkVisible = true;

    /**
     * End of the countdown in SystemClock.elapsedRealtime milliseconds; 0 means no countdown has
     * been set, and onDraw then draws nothing.
     */
    private long endTimeMillis = 0;
    /**
     * Delay between ticks in ms; the constructor picks 90 when the fractional digit is shown and
     * 480 otherwise, so that digit changes on nearly every tick.
     */
    private long tickInterval = 90;

    // 计算和显示每一个元素所需要占的宽度
    float separatorWidth;
    /**
     * Measured in the constructor with textPaint; "00" is used because every field is zero-padded
     * to two digits.
     */
    float digitWidth;

    public CountingTimerView(Context context) {
        this(context, null);
    }

    public CountingTimerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountingTimerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        final Resources r = getResources();
        DisplayMetrics mDisplayMetrics = r.getDisplayMetrics();

        // 设置缺省值
        float defaultTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, mDisplayMetrics);
        float defaultBackgroundPadding =
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, mDisplayMetrics);
        float defaultBackgroundRadius =
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, mDisplayMetrics);
        float defaultSeparatorPadding =
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, mDisplayMetrics);

        // Attributes missing from XML fall back to the dp-derived defaults above, truncated to
        // whole pixels, e.g. 12dp at density 3 gives 36px.
        TypedArray a =
                context.obtainStyledAttributes(attrs, AnimationResources.styleable.CountingTimerView, defStyleAttr, 0);

        textColor = a.getColor(AnimationResources.styleable.CountingTimerView_viewTextColor, Color.BLACK);
        backgroundColor = a.getColor(AnimationResources.styleable.CountingTimerView_backgroundColor, 0);
        separatorColor = a.getColor(AnimationResources.styleable.CountingTimerView_separatorColor, 0);
        textSize =
                a.getDimensionPixelSize(AnimationResources.styleable.CountingTimerView_viewTextSize,
                        (int) defaultTextSize);
        backgroundPadding =
                a.getDimensionPixelSize(AnimationResources.styleable.CountingTimerView_backgroundPadding,
                        (int) defaultBackgroundPadding);
        backgroundRadius =
                a.getDimensionPixelSize(AnimationResources.styleable.CountingTimerView_backgroundRadius,
                        (int) defaultBackgroundRadius);
        separatorPadding =
                a.getDimensionPixelSize(AnimationResources.styleable.CountingTimerView_separatorPadding,
                        (int) defaultSeparatorPadding);
        showHundredth = a.getBoolean(AnimationResources.styleable.CountingTimerView_showHundredth, false);
        doneBehavior = a.getInt(AnimationResources.styleable.CountingTimerView_doneBehave, 0);
        a.recycle();

        // The STROKE style draws the digits as outlines, while separators keep the default fill
        // style.
        textPaint = new TextPaint();
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(FontManager.getTypeface(getResources()));
        textPaint.setStyle(Paint.Style.STROKE);

        separatorPaint = new Paint();
        separatorPaint.setTextSize(textSize);
        separatorPaint.setColor(separatorColor);
        separatorPaint.setTypeface(FontManager.getTypeface(getResources()));
        separatorPaint.setAntiAlias(true);

        backgroundPaint = new Paint();
        backgroundPaint.setTextSize(textSize);
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setAntiAlias(true);

        separatorWidth = textPaint.measureText(separator);
        digitWidth = textPaint.measureText("00");

        // A faster tick is needed only when the fractional digit must change every tenth of a
        // second.
        if (showHundredth) {
            tickInterval = 90;
        } else {
            tickInterval = 480;
        }
    }

    Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            // Remaining time is read from the monotonic clock on every tick, so late ticks do not
            // make the countdown drift.
            final long now = SystemClock.elapsedRealtime();
            long millisLeft = endTimeMillis - now;

            updateDisplay(millisLeft, true);

            // Ticking stops before the listener runs, so onFinished fires once per countdown
            // unless ticking is started again.
            if (millisLeft <= 0) {
                if (doneBehavior == 1) {
                    setVisibility(View.GONE);
                }
                stopTicking();
                if (listener != null) {
                    listener.onFinished();
                }
            } else {
                postDelayed(tickRunnable, tickInterval);
            }
        }
    };

    Runnable blinkRunnable = new Runnable() {
        // This runnable keeps its own copy of the blink state, flips it every 500 ms and pushes it
        // into blinkVisible.
        private boolean visible = true;

        @Override
        public void run() {
            visible = !visible;
            setBlinkVisible(visible);
            postDelayed(blinkRunnable, 500);
        }
    };

    public void reset() {
        stopTicking();
        // endTimeMillis is kept, so the last drawn time stays on screen after a reset.
        listener = null;
        this.listener = null;

    }

    public void start(long endTime) {
        if (endTime != 0) {
            // An end time that TimeUtils.elapsedSince reports as already passed (a positive
            // result) leaves the timer untouched; otherwise that result times 1000 is subtracted
            // from elapsedRealtime to map the end onto the local clock.
            if (TimeUtils.elapsedSince(endTime) > 0) {
                return;
            }
            endTimeMillis =
                    SystemClock.elapsedRealtime() - TimeUtils.elapsedSince(endTime) * 1000;
        } else {
            return;
        }
        startTicking();
    }

    public void setOnCountingTimerListener(OnTimerFinishedListener listener) {
        this.listener = listener;
    }

    /**
     * Counts down from now for the given number of seconds.
     */
    public void setCountdownTime(long seconds) {
        // Removing the pending tick first keeps a restart from running two tick chains at once.
        stopTicking();
        // E.g. 90 seconds at elapsedRealtime 1,000,000 gives an end of 1,090,000.
        endTimeMillis = SystemClock.elapsedRealtime() + seconds * 1000;
        startTicking();
    }

    /**
     * 1 hides the view when the countdown reaches zero; any other value keeps it shown.
     */
    public void setDoneAction(int doneAction) {
        this.doneBehavior = doneAction;
    }

    /**
     * Text size in pixels for the digits and separators. The digit slots keep the widths measured
     * in the constructor.
     */
    public void setTimerTextSize(int textSizePx) {
        this.textSize = textSizePx;
        textPaint.setTextSize(textSize);
        separatorPaint.setTextSize(textSize);
        backgroundPaint.setTextSize(textSize);
        requestLayout();
        invalidate();
    }

    public void setTimerTextColor(int color) {
        this.textColor = color;
        textPaint.setColor(color);
        invalidate();
    }

    public void setSeparatorColor(int color) {
        this.separatorColor = color;
        separatorPaint.setColor(color);
        invalidate();
    }

    public void setBackgroundRadius(int radiusPx) {
        this.backgroundRadius = radiusPx;
        invalidate();
    }

    public void setBackgroundPadding(int paddingPx) {
        this.backgroundPadding = paddingPx;
        requestLayout();
        invalidate();
    }

    public void stop() {
        stopTicking();
    }

    public void resume() {
        // Meant to follow pause or stop; the first tick runs at once and counts toward the
        // unchanged endTimeMillis.
        startTicking();
    }

    /**
     * Stops the ticks but keeps the end time, so resume continues the same countdown.
     */
    public void pause() {
        stopTicking();
    }

    private void startTicking() {
        // post queues the first tick on the UI thread right away instead of waiting one
        // tickInterval.
        post(tickRunnable);
    }

    private void stopTicking() {
        removeCallbacks(tickRunnable);
    }

    /**
     * Shows or hides the drawn timer, used for blinking.
     */
    private void setBlinkVisible(boolean visible) {
        this.blinkVisible = visible;
        invalidate();
    }

    /**
     * 更新显示字符串
     */
    private void updateDisplay(long millisLeft, boolean force) {
        // A tick that lands after the end yields negative time, which is shown as all zeros.
        if (millisLeft < 0) {
            millisLeft = 0;
        }
        long left = millisLeft / 1000;

        // Takes the first digit of the fraction: 65,432 ms gives left 65 and hundredth 4, then
        // seconds 5, minutes 1 and hours 0.
        long hundredth = (millisLeft - left * 1000) / 100;

        long seconds = left % 60;
        left = left / 60;

        long minutes = left % 60;
        left = left / 60;

        long hours = left;

        // Keeps the hours within the two-digit field.
        if (hours > 99) {
            hours = 99;
        }

        // Without the fractional digit the seconds round up, so 65,432 ms shows 00:01:06 and
        // 00:00:00 appears only once time is fully up. Carries ripple upward, e.g. 59,500 ms
        // becomes 00:01:00.
        if (!showHundredth) {
            if (hundredth != 0) {
                seconds++;
                if (seconds == 60) {
                    seconds = 0;
                    minutes++;
                    if (minutes == 60) {
                        minutes = 0;
                        hours++;
                    }
                }
            }
            if (hundredth < 10 || hundredth > 90) {
                force = true;
            }
        }

        this.hours = String.format("%02d", hours);
        this.minutes = String.format("%02d", minutes);
        this.seconds = String.format("%02d", seconds);

        if (showHundredth) {
            this.hundredths = String.format("%01d", hundredth);
        } else {
            // null tells onDraw to skip the decimal point and the fractional digit.
            this.hundredths = null;
        }

        if (force) {
            invalidate();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (blinkVisible && endTimeMillis != 0) {
            // 要同步更新绘画的逻辑
            float top = getPaddingTop();
            // Each box is textSize tall plus backgroundPadding above and below, starting at the
            // top padding, and one digit slot plus two paddings wide.
            float bottom = getPaddingTop() + textSize + backgroundPadding * 2;
            // 小时逻辑
            float left = getPaddingLeft();
            float right = getPaddingLeft() + backgroundPadding * 2 + digitWidth;

            // The baseline is centred on the view height, then raised by 14% of textSize to centre
            // the glyphs inside the box.
            float baseline = getHeight() / 2 + textSize / 2 - textSize * 0.14f;

            RectF rect = new RectF(left, top, right, bottom);
            canvas.drawRoundRect(rect, backgroundRadius, backgroundRadius, backgroundPaint);
            if (hours != null) {
                canvas.drawText(hours, left + backgroundPadding, baseline, textPaint);
            }

            // Each separator sits separatorPadding to the right of its box. The next box starts
            // after the separator width and a second separatorPadding.
            canvas.drawText(separator, rect.right + separatorPadding, baseline, separatorPaint);

            // 分钟逻辑
            rect.offsetTo(rect.right + separatorWidth + separatorPadding * 2, top);
            canvas.drawRoundRect(rect, backgroundRadius, backgroundRadius, backgroundPaint);
            if (minutes != null) {
                canvas.drawText(minutes, rect.left + backgroundPadding, baseline, textPaint);
            }

            canvas.drawText(separator, rect.right + separatorPadding, baseline, separatorPaint);

            // 秒和毫秒逻辑
            rect.offsetTo(rect.right + separatorWidth + separatorPadding * 2, top);

            // The seconds box widens by half a digit slot plus one separator width, making room
            // for the decimal point and the single fractional digit after the two seconds digits.
            if (showHundredth) {
                rect.right =
                        rect.left + backgroundPadding * 2 + digitWidth + digitWidth / 2 + separatorWidth;
            }
            canvas.drawRoundRect(rect, backgroundRadius, backgroundRadius, backgroundPaint);

            if (seconds != null) {
                canvas.drawText(seconds, rect.left + backgroundPadding, baseline, textPaint);
            }

            if (hundredths != null) {
                canvas.drawText(decimalSeparator, rect.left + backgroundPadding + digitWidth, baseline,
                        textPaint);

                canvas.drawText(hundredths, rect.left + backgroundPadding + digitWidth + separatorWidth,
                        baseline, textPaint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width;
        int height;
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else {
            // Without an exact width the view asks for three boxes and two separators, e.g.
            // digitWidth 20, backgroundPadding 1, separatorWidth 5 and separatorPadding 1 give
            // 3*22 + 2*7 = 80 px.
            int oneSepratorTotalWidth = (int) (separatorWidth + separatorPadding * 2);
            int oneDigitTotalWidth = (int) (digitWidth + backgroundPadding * 2);
            width = oneDigitTotalWidth * 3 + oneSepratorTotalWidth * 2;
            if (showHundredth) {
                // Adds room for the decimal point and half a digit; in the example above the width
                // grows by 7 + 10 to 97 px.
                width += oneSepratorTotalWidth + digitWidth / 2;
            }
        }
        // Measure Height
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            // The wrap height is the box height used in onDraw plus the vertical padding.
            height = (int) (textSize + getPaddingTop() + getPaddingBottom() + backgroundPadding * 2);
        }
        setMeasuredDimension(width, height);
    }

}
