/*
 * Drives the countdown shown in a brand page's top bar. setModel copies the begin and end times,
 * shows the tips and timer views, and starts a one-second ticker. Each tick calls refresh, which
 * picks a label from the current time and renders formatCountdown output, or swaps to the title
 * view after the end. startCountdown always stops any earlier ticker first, so at most one runs,
 * and stopCountdown cancels and drops it.
 */
package com.valsaro.minebex.martshow.newbrand.sort;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.TextView;

import com.minebex.android.hbview.topbar.HBTopbar;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.martshow.newbrand.NewBrandActivity;
import com.valsaro.minebex.martshow.newbrand.model.MartShowBrandModel;
import com.valsaro.minebex.utils.IntervalCountDownTimer;
import com.valsaro.minebex.utils.TimeUtils;

public class BrandCountdownView {
    protected long startTime;
    protected long endTime;
    // 上次的秒数及秒数相同的次数
    private long lastSeconds = -1;
    /**
     * formatCountdown resets this to 9 whenever the seconds value changes, and counts it down to a
     * floor of 0 while the same second repeats.
     */
    private long sameSecondCount = 9;
    private IntervalCountDownTimer timer;
    private boolean hasStarted = false;
    // 时间单位字号缩放
    private RelativeSizeSpan daySpan = new RelativeSizeSpan(0.71f);
    private RelativeSizeSpan hourSpan = new RelativeSizeSpan(0.71f);
    private RelativeSizeSpan minuteSpan = new RelativeSizeSpan(0.71f);
    private RelativeSizeSpan secondSpan = new RelativeSizeSpan(0.71f);
    private HBTopbar topbar;
    public TextView tipsView, titleView, timerView;
    private NewBrandActivity activity;

    public BrandCountdownView(HBTopbar topbar, NewBrandActivity activity) {
        this.topbar = topbar;
        tipsView = (TextView) topbar.findViewById(R.id.new_brand_title_tips);
        titleView = (TextView) topbar.findViewById(R.id.new_brand_title_title);
        timerView = (TextView) topbar.findViewById(R.id.new_brand_title_timer);
        this.activity = activity;
        // The share icon opens the activity's share dialog, passing null as the second argument.
        topbar.findViewById(R.id.iv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BrandCountdownView.this.activity.showShareDialog(BrandCountdownView.this.activity, null);
            }
        });
    }

    public void setModel(MartShowBrandModel model) {
        // A null model skips the timers entirely and leaves only the title visible.
        if (model == null) {
            showEndedState();
            return;
        }
        startTime = model.mGmtBegin;
        endTime = model.mGmtEnd;

        tipsView.setVisibility(View.VISIBLE);
        timerView.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.GONE);

        startCountdown();
    }

    /**
     * Takes seconds and splits them into day, hour, minute and second. For 90061, that gives
     * 1,1,1,1, so "01天01时01分01秒" has spans at indexes 2, 5, 8 and 11, and the leading zero is then
     * cut to give "1天01时01分01秒". With zero days the text is 9 chars long, so the spans at 2, 5 and
     * 8 fall on 时, 分 and 秒.
     */
    public CharSequence formatCountdown(long etime) {
        if(etime < 0) {
            // A negative value is mirrored, so an overshoot still prints as a positive duration.
            etime = -etime;
        }
        long day = etime / (3600 * 24);
        long h = (etime - day * 3600 * 24) / 3600;
        long m = (etime - day * 3600 * 24 - h * 3600) / 60;
        long s = etime - day * 3600 * 24 - h * 3600 - m * 60;
        if (lastSeconds == s) {
            sameSecondCount--;
            if (sameSecondCount < 0) {
                sameSecondCount = 0;
            }
        } else {
            lastSeconds = s;
            sameSecondCount = 9;
        }

        StringBuilder builder = new StringBuilder();
        if (day != 0) {
            builder.append(String.format("%02d", day)).append("天");
        }
        builder.append(String.format("%02d", h)).append("时").append(String.format("%02d", m)).append("分").append(String.format("%02d", s)).append("秒");
        SpannableString spannableString = new SpannableString(builder);
        try {
            // These length guards keep setSpan in range when the day part is absent and the string
            // is shorter.
            if (builder.length() >= 3) {
                spannableString.setSpan(daySpan, 2, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            if (builder.length() >= 6) {
                spannableString.setSpan(hourSpan, 5, 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            if (builder.length() >= 9) {
                spannableString.setSpan(minuteSpan, 8, 9, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            if (builder.length() >= 12) {
                spannableString.setSpan(secondSpan, 11, 12, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // 天数为个位数时去掉前导 0
            if (day > 0 && day < 10) {
                if (spannableString.length() > 1) {
                    return spannableString.subSequence(1, spannableString.length());
                }
            }
            return spannableString;
        }
    }

    private void showEndedState() {
        tipsView.setVisibility(View.GONE);
        timerView.setVisibility(View.GONE);
        titleView.setVisibility(View.VISIBLE);
    }

    /**
     * Chooses the label by the sign of elapsedSince(startTime). When it is positive, the view
     * counts secondsUntil(endTime) while elapsedSince(endTime) is negative, then switches to the
     * ended state. Otherwise it counts secondsUntil(startTime).
     */
    public void refresh() {
        if (TimeUtils.elapsedSince(startTime) > 0) {
            tipsView.setText("距离结束仅剩");
            if (TimeUtils.elapsedSince(endTime) < 0) {
                long etime = TimeUtils.secondsUntil(endTime);
                timerView.setText(formatCountdown(etime));
            } else {
                showEndedState();
            }
        } else {
            tipsView.setText("距离开始仅剩");
            long l = TimeUtils.secondsUntil(startTime);
            timerView.setText(formatCountdown(l));
        }
    }

    private void startCountdown() {
        stopCountdown();
        if (timer == null) {
            // The total length runs to endTime, not startTime, so a single ticker spans both the
            // pre-start and the running phases. Because stopCountdown has just cleared timer, this
            // branch always runs.
            timer = new CountdownTicker(TimeUtils.secondsUntil(endTime) * 1000, 1000);
            timer.start();
        }
    }

    public void stopCountdown() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Both callbacks call refresh, so the final callback re-checks the times and can switch to the
     * ended state.
     */
    private class CountdownTicker extends IntervalCountDownTimer {
        public CountdownTicker(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick2(long millisUntilFinished) {
            refresh();
        }

        @Override
        public void onFinish2() {
            refresh();
        }
    }
}
