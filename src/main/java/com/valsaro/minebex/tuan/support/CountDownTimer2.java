package com.valsaro.minebex.tuan.support;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.valsaro.android.nuwa.Hack;

/**
 * CountDownTimer2 supports responsive count down timing task.<br>
 * It will invoke onTick(millis) to inform the time left with a fixed interval. If the time left
 * is shorter than the interval, onTick(millis) is invoked once more before onFinish().<br>
 * <p/>
 * To specify the countdown interval, use
 * {@link #CountDownTimer2(long, long)}, and you must
 * implement {@link #onTick(long)} and
 * {@link #onFinish()}. To start the timer, call
 * {@link #start()}.
 * <p>
 * Normally you will want to fire ticks every second or the
 * units specified by the tick interval passed into the constructor.
 */
public abstract class CountDownTimer2 {

    /**
     * Total duration of the countdown in millis.
     */
    private final long millisInFuture;

    /**
     * The interval in millis that the user receives callbacks
     */
    private final long countDownInterval;

    /**
     * Absolute deadline on the elapsedRealtime clock. Wall-clock changes do not move it, and it
     * keeps counting during deep sleep.
     */
    private long stopTime;
    /**
     * cancel() removes queued messages. This flag also stops re-arming when cancel() is called
     * from inside onTick.
     */
    private boolean cancelled = false;

    /**
     * @param millisInFuture    The number of millis in the future from the call
     *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
     *                          is called.
     * @param countDownInterval The interval along the way to receive
     *                          {@link #onTick(long)} callbacks.
     */
    public CountDownTimer2(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Cancel the countdown.
     */
    public final void cancel() {
        handler.removeMessages(1);
        cancelled = true;
    }

    /**
     * Start the countdown.
     */
    public synchronized final CountDownTimer2 start() {
        // A zero or negative duration calls onFinish synchronously on the caller's thread, with no
        // tick.
        if (millisInFuture <= 0) {
            onFinish();
        } else {
            stopTime = SystemClock.elapsedRealtime() + millisInFuture;
            // The first tick is posted immediately, so onTick first reports roughly the full
            // duration.
            handler.sendMessage(handler.obtainMessage(1));
            cancelled = false;
        }

        return this;
    }


    /**
     * Callback fired on regular interval.
     *
     * @param millisUntilFinished The amount of time until finished.
     */
    public abstract void onTick(long millisUntilFinished);

    /**
     * Callback fired when the time is up.
     */
    public abstract void onFinish();


    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the timer. That
     * thread must have a Looper, and every callback runs on it.
     */
    private Handler handler = new Handler() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            // Shares the lock with start2, so a restart cannot change stopTime while a tick is
            // being handled.
            synchronized (CountDownTimer2.this) {

                final long millisLeft = stopTime - SystemClock.elapsedRealtime();

                if (millisLeft <= 0) {
                    onFinish();
                } else if (millisLeft < countDownInterval) {
                    onTick(millisLeft);

                    // last tick, then delay until done
                    Message m = Message.obtain();
                    m.what = 1;

                    // Waiting exactly the remainder makes the next message see millisLeft <= 0 and
                    // call onFinish.
                    sendMessageDelayed(m, millisLeft);
                } else {
                    // With an interval of 1000: if onTick takes 300 ms the delay is 700; if it
                    // takes 2500 ms the delay starts at -1500 and ends at 500.
                    long lastTickStart = SystemClock.elapsedRealtime();
                    onTick(millisLeft);

                    // take into account user's onTick taking time to execute
                    long delay = lastTickStart + countDownInterval - SystemClock.elapsedRealtime();
                    // skip intervals that were already missed
                    while (delay < 0) delay += countDownInterval;
                    if (!cancelled) {
                        Message m = Message.obtain();
                        m.what = 1;
                        sendMessageDelayed(m, delay);
                    }
                }
            }
        }
    };
}
