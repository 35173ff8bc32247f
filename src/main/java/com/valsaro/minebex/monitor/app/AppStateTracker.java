/*
 * Singleton that turns the presence of a live activity in activityRef into a foreground or
 * background state and announces it over EventBus through a WeakHandler message.
 * scheduleStateMessage acts on whatever state updateState last computed, so updateState must run
 * first.
 */
package com.valsaro.minebex.monitor.app;

import android.app.Activity;
import android.os.Message;

import com.valsaro.minebex.event.AppBackgroundEvent;
import com.valsaro.minebex.event.AppForegroundEvent;
import com.valsaro.minebex.utils.WeakHandler;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

/**
 * Tracks app running state, either in foreground or background.
 */

public class AppStateTracker implements WeakHandler.MessageListener {

    public static final String TAG = "b";

    public WeakReference<Activity> activityRef;

    private AppState state = AppState.FALL_ASLEEP;

    private WeakHandler handler = new WeakHandler(this);

    public static AppStateTracker getInstance() {
        return Holder.INSTANCE;
    }

    private AppStateTracker() {

    }

    @Override
    public void handleMessage(Message msg) {
        // The event is chosen from the state at delivery time, not at scheduling time.
        if (msg.what == 1) {
            if (state == AppState.WEAK_UP) {
                EventBus.getDefault().post(new AppForegroundEvent());
            } else if (state == AppState.FALL_ASLEEP) {
                EventBus.getDefault().post(new AppBackgroundEvent());
            }
        }
    }

    public final boolean updateState() {
        AppState oldState = state;
        // A cleared or never-set reference counts as asleep; returns true only when the state
        // flips.
        state = (activityRef != null && activityRef.get() != null) ? AppState.WEAK_UP : AppState.FALL_ASLEEP;
        return oldState != state;
    }

    public final void scheduleStateMessage() {
        // A pending message means the last change isn't announced yet, so the new change cancels
        // it: going to background queues a message 80000 ms out, and returning 30 s later removes
        // it, so neither event is posted.
        if (handler.hasMessages(1)) {
            handler.removeMessages(1);
            return;
        }
        if (state == AppState.WEAK_UP) {
            handler.sendEmptyMessage(1);
        } else if (state == AppState.FALL_ASLEEP) {
            handler.sendEmptyMessageDelayed(1, 80000L);
        }
    }

    public final boolean isFallenAsleep() {
        return state == AppState.FALL_ASLEEP;
    }

    private static final class Holder {
        private static final AppStateTracker INSTANCE = new AppStateTracker();
    }
}
