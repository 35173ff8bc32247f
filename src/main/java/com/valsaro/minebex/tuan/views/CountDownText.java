/*
 * Shows a countdown label for a deadline given in seconds. startCountDown stores the deadline,
 * makes the view visible and replaces any running ticker. Every 99 ms tick rewrites the text from
 * the time left to the deadline, and when the ticker ends the view hides itself. Detaching stops
 * the ticker and nothing restarts it on reattach, so startCountDown has to be called again.
 */
package com.valsaro.minebex.tuan.views;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

import com.valsaro.minebex.tuan.support.TuanUtils;
import com.valsaro.minebex.utils.TimeUtils;

public class CountDownText extends TextView {
    private long endTime;

    private CountDownTicker ticker;

    public CountDownText(Context context) {
        super(context);

    }

    public CountDownText(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    /**
     * @param endTime 单位：秒
     */
    public void startCountDown(long endTime) {
        this.endTime = endTime;
        setVisibility(VISIBLE);
        restartTimer();
    }

    private void restartTimer() {
        // Cancelling first means only one ticker updates the text when startCountDown is called
        // more than once.
        stopTimer();
        ticker = createTicker();
        ticker.start();
    }

    private void stopTimer() {
        if (ticker != null) {
            ticker.cancel();
            ticker = null;
        }
    }

    private CountDownTicker createTicker() {
        // The ticker's length is TimeUtils.secondsUntil applied to endTime minus 86,399 seconds
        // (one day less one second), times 1000 for milliseconds.
        long totalMillisec = (TimeUtils.secondsUntil(endTime - 24 * 60 * 60 + 1)) * 1000;
        return new CountDownTicker(totalMillisec, 99);
    }

    private void showRemainingText() {
        setText(TuanUtils.formatCountdownWithDays("剩余", TimeUtils.secondsUntil(endTime)));
    }

    private void onCountDownFinished() {
        setVisibility(GONE);
        stopTimer();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            stopTimer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    private class CountDownTicker extends CountDownTimer {

        public CountDownTicker(long millisCountdown, long millisInterval) {
            super(millisCountdown, millisInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The text is recomputed from endTime rather than from millisUntilFinished, because
            // the ticker's length is not the time to the deadline.
            showRemainingText();
        }

        @Override
        public void onFinish() {
            onCountDownFinished();
        }
    }
}
