package com.valsaro.minebex.utils;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

/**
 * 让onTick准时发生
 */
public abstract class IntervalCountDownTimer {

    /**
     * The interval in millis that the user receives callbacks
     */
    private final long countdownInterval;

    private long deadlineMillis;

    /**
     * 用来控制，在Handler里面有消息等待派发的时候，可以停止
     */
    private boolean cancelled = false;

    /**
     * Ticks run on the looper of the thread that created the timer. Each message re-reads the
     * clock, so a late delivery does not push later ticks back.
     */
    private Handler tickHandler = new Handler() {
        public void handleMessage(Message msg) {

            synchronized (IntervalCountDownTimer.this) {
                final long remainMillis = deadlineMillis - SystemClock.elapsedRealtime();

                if (remainMillis <= 0) {
                    onFinish2();
                } else if (remainMillis < countdownInterval) {
                    onTick2(remainMillis);
                    Message newMsg = Message.obtain();
                    newMsg.what = 1;
                    sendMessageDelayed(newMsg, remainMillis);

                } else {
                    // Time is taken before onTick2 so the delay can subtract the callback's own
                    // run time. Example: interval 1000 and onTick2 taking 2300 ms gives delay
                    // -1300, raised to 700 by the loop.
                    final long lastTickStart = SystemClock.elapsedRealtime();
                    onTick2(remainMillis);

                    // take into account user's onTick taking time to execute
                    long delay = lastTickStart + countdownInterval - SystemClock.elapsedRealtime();

                    // special case: user's onTick took more than interval to
                    // complete, skip to next interval
                    while (delay < 0) delay += countdownInterval;

                    // cancel() may be called from inside onTick2; this check stops such a cancel
                    // from being undone by a new message.
                    if (!cancelled) {
                        Message newMsg = Message.obtain();
                        newMsg.what = 1;
                        sendMessageDelayed(newMsg, delay);
                    }
                }
            }
        }
    };

    private final long millisInFuture;

    /**
     * @param millisInFuture    The number of millis in the future from the call to {@link #start()}
     *                          until the countdown is done and {@link #onFinish2()} is called.
     * @param countDownInterval The interval along the way to receive {@link #onTick2(long)} callbacks.
     */
    public IntervalCountDownTimer(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countdownInterval = countDownInterval;
    }

    /**
     * Cancel the countdown.
     */
    public final void cancel() {
        // Drops any queued tick; the flag covers a tick that is already running.
        tickHandler.removeMessages(1);
        cancelled = true;
    }

    /**
     * Start the countdown.
     */
    public synchronized final IntervalCountDownTimer start() {
        // A duration of zero or less calls onFinish2 at once, on the caller's thread, with no
        // tick.
        if (millisInFuture <= 0) {
            onFinish2();
        } else {

            // elapsedRealtime keeps counting in deep sleep and ignores wall-clock changes.
            deadlineMillis = SystemClock.elapsedRealtime() + millisInFuture;
            tickHandler.sendMessage(tickHandler.obtainMessage(1));
            // Cleared so a timer that was cancelled can be started again.
            cancelled = false;
        }
        return this;
    }


    /**
     * Callback fired on regular interval.
     *
     * @param millisUntilFinished The amount of time until finished.
     */
    public abstract void onTick2(long millisUntilFinished);

    /**
     * Callback fired when the time is up.
     */
    public abstract void onFinish2();
}
