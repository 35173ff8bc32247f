/*
 * Countdown view that shows hours, minutes and seconds with tenths until endTime. start posts a
 * Runnable that recomputes the remaining time from SystemClock.elapsedRealtime, writes the three
 * TextViews and reposts itself every tickInterval ms. When time runs out it shows zeros, stops and
 * calls onFinish. Set endTime, on the elapsedRealtime clock, before start.
 */
package com.valsaro.minebex.pintuan.view;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.pintuan.R;

/**
 * 精度是100毫秒
 */
public class FightCountingTimeView extends LinearLayout {
    private TextView hourView, minuteView, secondView;
    private String hourText, minuteText, secondText, fractionText;// 下一个更新时间的时、分、秒
    private boolean showFraction = true; // 是否显示毫秒
    /**
     * Deadline on the elapsedRealtime clock, not wall-clock time; 0 means the first tick finishes
     * at once.
     */
    public long endTime = 0L;// 毫秒
    private long tickInterval = 100;// 毫秒
    public OnCountingTimerListener listener;

    public FightCountingTimeView(Context context) {
        this(context, null);
    }

    public FightCountingTimeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FightCountingTimeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        View view = View.inflate(context, R.layout.fight_countdown_time_view_layout, null);
        hourView = (TextView) view.findViewById(R.id.tv_hour);
        minuteView = (TextView) view.findViewById(R.id.tv_minute);
        secondView = (TextView) view.findViewById(R.id.tv_second);
        addView(view);
    }

    public void setOnCountingTimerListener(OnCountingTimerListener listener) {
        this.listener = listener;
    }

    public interface OnCountingTimerListener {
        void onFinish();
    }

    public final void start() {
        this.post(ticker);
    }

    public final void stop() {
        // removeCallbacks drops every pending post of ticker, which ends the repost chain.
        this.removeCallbacks(ticker);
    }

    Runnable ticker = new Runnable() {
        @Override
        public void run() {

            long now = SystemClock.elapsedRealtime();
            long millis = endTime - now;
            if (millis < 0) {
                millis = 0;
            }
            // Example: 3,725,450 ms left gives 3725 s and fraction 4, from 450 ms. That splits
            // into 62 minutes and 5 s, then 1 hour and 2 minutes, shown as 01, 02, 05.4.
            long secondTotal = millis / 1000; // 总共有的秒
            // 百毫秒
            long dhms = millis - secondTotal * 1000;
            long fraction = dhms / 100;

            long minuteTotal = secondTotal / 60; // 总共有的分钟
            long seconds = secondTotal - minuteTotal * 60; // 秒

            long hourTotal = minuteTotal / 60; // 总共有的小时
            long minutes = minuteTotal - hourTotal * 60; // 分钟

            // Hours are capped at 99 so they fit in two digits.
            long hours = hourTotal <= 99 ? hourTotal : 99;
            boolean updateSecond = true;
            if (!showFraction) {
                // Without tenths, a partial second is rounded up and carries into minutes and
                // hours: 59.3 s left shows as 00:01:00.
                if (fraction != 0) {//如果数据结束结尾不为0秒，说明当前秒未过，需要增加
                    seconds++;
                    if (seconds == 60) {
                        minutes++;
                        seconds = 0;
                        if (minutes == 60) {
                            hours++;
                            minutes = 0;
                        }
                    }
                }

                if (fraction < 10 || fraction > 90) updateSecond = true;
            }

            // Values below 10 get a leading zero to keep two digits.
            if (hours >= 0 && hours < 10) hourText = "0" + String.valueOf(hours);
            else hourText = "" + String.valueOf(hours);

            if (minutes >= 0 && minutes < 10) minuteText = "0" + String.valueOf(minutes);
            else minuteText = "" + String.valueOf(minutes);

            if (seconds >= 0 && seconds < 10) secondText = "0" + String.valueOf(seconds);
            else secondText = "" + String.valueOf(seconds);

            if (showFraction) fractionText = "" + String.valueOf(fraction);
            else fractionText = null;

            secondText += "." + fractionText;

            if (updateSecond) {
                hourView.setText(hourText);
                minuteView.setText(minuteText);
                secondView.setText(secondText);
            }

            // At zero the fields are forced to zeros and the chain stops. onFinish runs once,
            // because no further tick is posted.
            if (millis <= 0) {
                //强制停止时间为最晚两位数
                hourView.setText("00");
                minuteView.setText("00");
                secondView.setText("00.0");
                stop();
                if (listener != null) {
                    listener.onFinish();
                }
            } else {
                // Otherwise the next tick is scheduled, so at 100 ms the tenths digit can change
                // on every tick.
                postDelayed(ticker, tickInterval);
            }
        }
    };

}
