/*
 * Draws an hours:minutes:seconds countdown as three rounded boxes separated by colons, with the
 * seconds optionally showing tenths. startCountDown stores an absolute end time and starts a
 * repeating ValueAnimator. Its update callback recomputes the remaining time from the clock on
 * every frame, rewrites the three text fields and invalidates, so onDraw repaints them. When time
 * runs out, the animator is cancelled, the texts go back to zeros and the listener's onFinish
 * runs. All sizes are computed once in initView and reused by onMeasure and onDraw.
 */
package com.valsaro.minebex.cart.view;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.utils.TimeUtils;

import java.text.DecimalFormat;

/**
 * 自定义的CountDown样式
 *
 */
public class CartCountDownView extends View {

    private RectF hourRect = new RectF();
    private RectF minuteRect = new RectF();
    private RectF secondRect = new RectF();

    private Paint bgPaint;
    private TextPaint hourPaint;
    private TextPaint symbolPaint;

    private int innerPadding;  // 背景到文字的padding
    private int cornerRadius;  // 背景的圆角半径
    private int symbolMargin;  // 符号到背景的margin

    private int textHeight;  // 文字的高度
    private int hourWidth;  // 小时背景的宽度
    private int symbolWidth;  // 符号背景的宽度
    private int secondWidth;  // 秒背景的宽度

    private boolean showMillis;  // 显示百毫秒，默认不显示

    private String hourText = "00";
    private String minuteText = "00";
    private String secondText = "00.0";

    /**
     * The pattern .0 has no minimum integer digits, so 0.4 formats as .4, which the update
     * callback then pads.
     */
    private DecimalFormat decimalFormat = new DecimalFormat(".0");  // 保留一位小数

    /**
     * Set only by startCountDown when the end lies in the future; each tick compares it with
     * getCurrentTime.
     */
    private long endTimeMillis;  // 结束时间，单位 毫秒

    //用来更新 countdown的定时器
    private ValueAnimator timer;

    private CountDownListener listener;

    public CartCountDownView(Context context) {
        this(context, null);
    }

    public CartCountDownView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CartCountDownView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CartCountDownView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        //背景到文字的padding
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Converts 1dp to pixels and rounds to nearest by adding 0.5 before truncating; at density
        // 1.5 this gives 1.5 + 0.5 = 2.
        innerPadding = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm) + 0.5);
        //背景的圆角半径
        cornerRadius = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, dm) + 0.5);
        //符号到背景的margin
        symbolMargin = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, dm) + 0.5);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CartCountDownView);
        int textColor = typedArray.getColor(R.styleable.CartCountDownView_ctd_text_color, Color.WHITE);
        int bgColor = typedArray.getColor(R.styleable.CartCountDownView_ctd_bg_color, Color.WHITE);
        // The default of 12 is taken as pixels, because getDimensionPixelSize returns the default
        // unchanged when the attribute is missing.
        int textSize = typedArray.getDimensionPixelSize(R.styleable.CartCountDownView_ctd_text_size, 12);

        showMillis = typedArray.getBoolean(R.styleable.CartCountDownView_ctd_hundred_millisecond, false);
        typedArray.recycle();

        hourPaint = new TextPaint();
        hourPaint.setColor(textColor);
        hourPaint.setAntiAlias(true);
        hourPaint.setTextSize(textSize);

        symbolPaint = new TextPaint();
        // The colon is painted in the background color rather than the text color, so it matches
        // the boxes.
        symbolPaint.setColor(bgColor);
        symbolPaint.setAntiAlias(true);
        symbolPaint.setTextSize(textSize);

        bgPaint = new Paint();
        bgPaint.setColor(bgColor);
        bgPaint.setAntiAlias(true);

        // Each box is the text width plus innerPadding on both sides, since the shift by one
        // doubles the padding; 14px text with 2px padding gives 18.
        hourWidth = (int) (hourPaint.measureText("00") + (innerPadding << 1));

        // When tenths are shown, the seconds box is sized for 00.0, so it is wider than the hour
        // and minute boxes.
        if (showMillis) {
            secondWidth = (int) (hourPaint.measureText("00.0") + (innerPadding << 1));
        } else {
            secondWidth = (int) (hourPaint.measureText("00") + (innerPadding << 1));
        }
        symbolWidth = (int) (symbolPaint.measureText(getSymbol()) + (symbolMargin << 1));
        // ascent is negative, so negating it and adding descent gives the full line height of the
        // digits.
        textHeight = (int) (-hourPaint.ascent() + hourPaint.descent());

        // The animated values 0 to 10 are never read. The animator serves only as a per-frame
        // tick, restarting every second without end until cancelled.
        timer = ValueAnimator.ofInt(0, 10);
        timer.setDuration(1000);
        timer.setRepeatCount(ValueAnimator.INFINITE);
        timer.setRepeatMode(ValueAnimator.RESTART);
        timer.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // 计算出小时分钟秒

                // 换算出剩余的时间，以毫秒单位
                long remainTimeMillis = endTimeMillis - getCurrentTime();
                // Recomputing from the end time on each tick ties the display to the clock, so a
                // skipped frame causes no drift.
                if (remainTimeMillis > 0) {
                    //剩余时间大于0
                    long hour = remainTimeMillis / (60 * 60 * 1000);  // 每小时 60 * 60 * 1000毫秒
                    // Worked example: 3,725,400 ms left gives hour 1, shown as 01. Hours of 10 or
                    // more print as they are, so 100 hours shows three digits.
                    if (hour > 0 && hour < 10) {  //补0
                        hourText = '0' + String.valueOf(hour);
                    } else if (hour >= 10) {
                        hourText = String.valueOf(hour);
                    } else {
                        hourText = "00";
                    }

                    // Taking the remainder by one hour first keeps minutes in 0 to 59; for
                    // 3,725,400 ms the remainder is 125,400, giving minute 2 and text 02.
                    long minute = remainTimeMillis % (60 * 60 * 1000) / (60 * 1000);
                    if (minute > 0 && minute < 10) {
                        minuteText = '0' + String.valueOf(minute);
                    } else if (minute >= 10) {
                        minuteText = String.valueOf(minute);
                    } else {
                        minuteText = "00";
                    }

                    // Seconds keep their fraction: 125,400 % 60,000 = 5,400 ms, which is 5.4
                    // seconds.
                    float second = (remainTimeMillis % (60 * 1000)) / 1000F;
                    // With tenths shown, 5.4 formats as 5.4 and gets one zero to become 05.4. 0.4
                    // formats as .4 and gets two zeros to become 00.4, while 15.4 needs none.
                    if (showMillis){
                        secondText = decimalFormat.format(second);
                        if (secondText.length() < 3) {
                            secondText = '0' + secondText;
                        }
                        if (secondText.length() < 4) {
                            secondText = '0' + secondText;
                        }
                    } else {
                        // Without tenths the fraction is truncated, so 5.4 shows 05 and anything
                        // under one second shows 00.
                        if (second > 0 && second < 10) {  // 秒得补0
                            secondText = '0' + String.valueOf((int)second);
                        } else if (second >= 10) {
                            secondText = String.valueOf((int) second);
                        } else {
                            secondText = "00";
                        }
                    }
                } else {
                    // 结束了
                    timer.cancel();  // 停止计时
                    reset();  //重置
                    // The listener runs only after the texts are back at zero, and the cancel
                    // above stops further ticks, so onFinish is not repeated by later frames.
                    if (listener != null) {
                        listener.onFinish();
                    }
                }
                invalidate();
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int wSize = MeasureSpec.getSize(widthMeasureSpec);
        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        int hSize = MeasureSpec.getSize(heightMeasureSpec);

        int finalWidth = 0;
        int finalHeight = 0;

        // Unless the width is exact, the wanted width is two two-digit boxes, one seconds box, two
        // colon slots and horizontal padding. It is clamped to the limit for AT_MOST and left
        // unclamped for UNSPECIFIED.
        if (wMode != MeasureSpec.EXACTLY) {
            finalWidth = hourWidth + hourWidth + secondWidth +
                    symbolWidth + symbolWidth
                    + getPaddingLeft() + getPaddingRight();
            if (wMode == MeasureSpec.AT_MOST) {
                finalWidth = Math.min(finalWidth, wSize);
            }
        } else {
            finalWidth = wSize;
        }

        // Height is the text line plus innerPadding above and below, plus vertical padding,
        // clamped the same way as the width.
        if (hMode != MeasureSpec.EXACTLY){
            finalHeight = textHeight + (innerPadding << 1)
                    + getPaddingTop() + getPaddingBottom();
            if (hMode == MeasureSpec.AT_MOST) {
                finalHeight = Math.min(finalHeight, hSize);
            }
        } else {
            finalHeight = hSize;
        }
        setMeasuredDimension(finalWidth, finalHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //绘制小时
        hourRect.left = getPaddingLeft();
        hourRect.top = getPaddingTop();
        hourRect.right = getPaddingLeft() + hourWidth;
        hourRect.bottom = getPaddingTop() + textHeight + (innerPadding << 1);
        // Every box spans from the top padding down by textHeight plus twice innerPadding, the
        // same height onMeasure asks for.
        canvas.drawRoundRect(hourRect, cornerRadius, cornerRadius, bgPaint);
        // The baseline sits innerPadding plus the ascent height below the top, so the glyph tops
        // start innerPadding inside the box.
        canvas.drawText(getHour(), getPaddingLeft() + innerPadding,
                getPaddingTop() + innerPadding - hourPaint.ascent(), hourPaint);

        //绘制符号 :  第一个
        canvas.drawText(getSymbol(), getPaddingLeft() + hourWidth + symbolMargin,
                getPaddingTop() + innerPadding - hourPaint.ascent(),
                symbolPaint);

        //绘制分
        minuteRect.left = getPaddingLeft() + hourWidth + symbolWidth;
        minuteRect.top = getPaddingTop();
        // The minutes box starts after the hour box and the first colon slot, and reuses hourWidth
        // because both show two digits.
        minuteRect.right = getPaddingLeft() + hourWidth + symbolWidth + hourWidth;
        minuteRect.bottom = getPaddingTop() + textHeight + (innerPadding << 1);
        canvas.drawRoundRect(minuteRect, cornerRadius, cornerRadius, bgPaint);
        canvas.drawText(getMiniute(), getPaddingLeft() + hourWidth + symbolWidth + innerPadding,
                getPaddingTop() + innerPadding - hourPaint.ascent(), hourPaint);

        //符号第二个
        canvas.drawText(getSymbol(), getPaddingLeft() + hourWidth + symbolWidth + hourWidth + symbolMargin,
                getPaddingTop() + innerPadding - hourPaint.ascent(),
                symbolPaint);

        //绘制秒
        secondRect.left = getPaddingLeft() + hourWidth + symbolWidth + hourWidth + symbolWidth;
        secondRect.top = getPaddingTop();
        // The seconds box follows both colon slots and uses secondWidth, the only box width that
        // depends on showMillis.
        secondRect.right = getPaddingLeft() + hourWidth + symbolWidth +
                hourWidth + symbolWidth + secondWidth;
        secondRect.bottom = getPaddingTop() + textHeight + (innerPadding << 1);
        canvas.drawRoundRect(secondRect, cornerRadius, cornerRadius, bgPaint);
        canvas.drawText(getSecond(), getPaddingLeft() + hourWidth + symbolWidth + hourWidth + symbolWidth + innerPadding,
                getPaddingTop() + innerPadding - hourPaint.ascent(), hourPaint);
    }

    /**
     * 开始倒计时
     * @param leftTimeMillis 结束的时间点，单位毫秒
     */
    public final void startCountDown(long leftTimeMillis) {
        // The argument is an absolute end time on the same clock as getCurrentTime, not a
        // duration; an end 5,000 ms ahead starts the ticks.
        long remainTimeMillis = leftTimeMillis - getCurrentTime();
        //如果时间大于0则开始
        if (remainTimeMillis > 0) {
            endTimeMillis = leftTimeMillis;
            // endTimeMillis is stored before the animator starts, so the first tick already sees
            // the new end.
            timer.start();
        } else {
            //小于0，停止定时器，回复原样
            timer.cancel();
            // An end time that is not in the future stops any running countdown and shows zeros
            // without calling the listener.
            reset();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching stops the ticks. Nothing here restarts them on re-attach, so the display moves
        // again only through another startCountDown call.
        timer.cancel();  // 取消计时
    }

    private String getSymbol() {
        return ":";
    }

    private String getHour() {
        return hourText;
    }

    private String getMiniute() {
        return minuteText;
    }

    private String getSecond() {
        return secondText;
    }

    private long getCurrentTime() {
        // All time math here uses TimeUtils.getServerTimeMillis, so end times passed in have to be
        // on that same clock.
        return TimeUtils.getServerTimeMillis();
    }

    private void reset() {
        hourText = "00";
        minuteText = "00";
        secondText = "00.0";
        invalidate();
    }

    public void setCountDownListener(CountDownListener l) {
        // Replaces any earlier listener; null turns finish notifications off.
        listener = l;
    }

    public interface CountDownListener {
        void onFinish();
    }
}
