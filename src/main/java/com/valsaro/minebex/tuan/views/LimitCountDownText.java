/*
 * Shows a short countdown to a deadline and hides itself when it runs out. startCountDown stores
 * the end time, shows the view and starts a ticker that rewrites the text every 99 ms. When the
 * ticker finishes, the view stops and hides, and then the FinishListener is told. Attaching to a
 * window restarts the ticker from the stored end time and detaching cancels it, so a view that
 * leaves and re-enters the screen counts from the current time. stopAndHide ends the countdown
 * early without calling the listener.
 */
package com.valsaro.minebex.tuan.views;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

import com.valsaro.minebex.tuan.support.TuanUtils;
import com.valsaro.minebex.utils.TimeUtils;

public class LimitCountDownText extends TextView {
    private long endTime;
    private LimitCountDownTicker ticker;
    private FinishListener finishListener;

    public LimitCountDownText(Context context) {
        super(context);
    }

    public LimitCountDownText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startCountDown(long endTime) {
        this.endTime = endTime;
        setVisibility(VISIBLE);
        startTicker();
    }

    public void stopAndHide() {
        stopTicker();
        setVisibility(GONE);
    }

    private void startTicker() {
        // An end time of 0 or less starts no ticker, so a view that never got a deadline stays
        // idle on attach; startCountDown with 0 still makes the view visible.
        if (endTime > 0) {
            stopTicker();
            ticker = createTicker();
            ticker.start();
        }
    }

    private void stopTicker() {
        if (ticker != null) {
            ticker.cancel();
            ticker = null;
        }
    }

    private LimitCountDownTicker createTicker() {
        // The length is TimeUtils.secondsUntil for the end time, converted to milliseconds, with a
        // tick every 99 ms.
        return new LimitCountDownTicker(TimeUtils.secondsUntil(endTime) * 1000, 99);
    }

    private void showRemainingText() {
        setText(TuanUtils.formatShortCountdown("剩", TimeUtils.secondsUntil(endTime)));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
            startTicker();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            stopTicker();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOnFinishListener(FinishListener listener) {
        this.finishListener = listener;
    }



    public interface FinishListener {
        public void onFinish();
    }

    private class LimitCountDownTicker extends CountDownTimer {

        LimitCountDownTicker(long millisCountdown, long millisInterval) {
            super(millisCountdown, millisInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            showRemainingText();
        }

        @Override
        public void onFinish() {
            // The view is stopped and hidden before the callback, so a listener that swaps in
            // other content finds this view already gone.
            stopAndHide();
            if (finishListener != null) {
                finishListener.onFinish();
            }
        }
    }
}
