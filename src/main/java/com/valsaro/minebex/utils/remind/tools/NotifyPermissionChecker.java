package com.valsaro.minebex.utils.remind.tools;

import androidx.fragment.app.FragmentActivity;

import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.tuan.tuan.view.NotifyUnableDialog;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.remind.RemindCallback;
import com.valsaro.minebex.utils.remind.RemindManager;
import com.valsaro.minebex.utils.remind.model.RemindEvent;

import java.lang.ref.WeakReference;

/**
 * Adds ({@link #remindReceiver}) and removes ({@link #remindSender}) reminders for list rows of
 * one screen. Adding needs a session (else the login page opens) and notifications on (else the
 * notify dialog shows); the screen is told when a request starts, succeeds and ends.
 */
public class NotifyPermissionChecker {

    /** Screen callbacks; {@link Listener} is the same under its other names. */
    public interface Callback {
        void onStart();

        /** @param cancelled true when a reminder was removed, false when one was added */
        void onRemindChanged(boolean cancelled);

        void onFinish();
    }

    public interface Listener {
        void onRequestStart();

        /** @param isReceived the state before the toggle: true when a reminder was removed */
        void onRemindToggled(boolean isReceived);

        void onRequestEnd();
    }

    private final WeakReference<FragmentActivity> activityRef;
    /** Set to null to stop telling the screen, e.g. once it is destroyed. */
    public Callback listener;

    public NotifyPermissionChecker(FragmentActivity activity, Callback callback) {
        this.activityRef = new WeakReference<>(activity);
        this.listener = callback;
    }

    public NotifyPermissionChecker(FragmentActivity activity, final Listener listener) {
        this(activity, new Callback() {
            @Override
            public void onStart() {
                listener.onRequestStart();
            }

            @Override
            public void onRemindChanged(boolean cancelled) {
                listener.onRemindToggled(cancelled);
            }

            @Override
            public void onFinish() {
                listener.onRequestEnd();
            }
        });
    }

    public static boolean isNotificationEnabled() {
        return NotifyUnableDialog.isNotificationEnabled();
    }

    public static boolean isNotifyEnabled() {
        return isNotificationEnabled();
    }

    public RemindResultCallback<RemindEvent> remindReceiver = new RemindResultCallback<RemindEvent>() {
        @Override
        public void onSuccess(RemindEvent event) {
            FragmentActivity activity = activityRef.get();
            if (activity == null || listener == null) {
                return;
            }
            if (!UserSessionManager.hasSession()) {
                PageNavigator.redirectIfNotLoggedIn(activity);
                return;
            }
            if (!isNotificationEnabled()) {
                NotifyUnableDialog.newInstance().show(activity.getSupportFragmentManager(),
                        NotifyUnableDialog.class.getSimpleName());
                return;
            }
            listener.onStart();
            RemindManager.addCouponTakeRemind(event, "", 0, new ChangeListener(false));
        }
    };

    public RemindRequestCallback<RemindEvent> remindSender = new RemindRequestCallback<RemindEvent>() {
        @Override
        public void onSuccess(RemindEvent event) {
            FragmentActivity activity = activityRef.get();
            if (activity == null || listener == null) {
                return;
            }
            if (!UserSessionManager.hasSession()) {
                PageNavigator.redirectIfNotLoggedIn(activity);
                return;
            }
            listener.onStart();
            RemindManager.deleteRemind(event, new ChangeListener(true));
        }
    };

    private final class ChangeListener implements RemindCallback<Object> {
        private final boolean cancel;

        ChangeListener(boolean cancel) {
            this.cancel = cancel;
        }

        @Override
        public void onSuccess(Object data) {
            if (listener != null) {
                listener.onRemindChanged(cancel);
            }
        }

        @Override
        public void onError(Throwable error) {
            error.printStackTrace();
        }

        @Override
        public void onComplete() {
            if (listener != null) {
                listener.onFinish();
            }
        }
    }
}
