/*
 * Vibrates briefly for picker feedback only when the app holds VIBRATE permission and the system
 * haptic setting is on, and rate-limits repeated calls. start fetches the vibrator, reads the
 * setting and registers an observer that keeps hapticEnabled current. stop drops the vibrator and
 * unregisters the observer, so calls must be paired, and vibrate does nothing before start or
 * after stop.
 */
package com.valsaro.android.datetimepicker;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.Settings;

import androidx.annotation.NonNull;

/**
 * Class to handle the haptic feedback for this library.
 */
public final class HapticFeedbackController {
    private static final int VIBRATION_DURATION = 50;
    /**
     * Integer math gives 50 * 5 / 2 = 125 ms as the minimum gap between vibrations.
     */
    private static final int MIN_VIBRATION_TIME = VIBRATION_DURATION * 5 / 2;
    final Context context;
    private long lastVibrateTime;
    boolean hapticEnabled;

    private Vibrator vibrator;
    private final ContentObserver settingsObserver;

    static boolean isHapticFeedbackEnabled(Context context) {
        ContentResolver contentResolver = context.getContentResolver();
        // A missing setting reads as 0, so haptics count as off unless the value is exactly 1.
        return Settings.System.getInt(contentResolver, Settings.System.HAPTIC_FEEDBACK_ENABLED, 0) == 1;
    }

    public HapticFeedbackController(@NonNull Context context) {
        this.context = context;
        settingsObserver = new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange) {
                hapticEnabled = isHapticFeedbackEnabled(HapticFeedbackController.this.context);
            }
        };
    }

    public void start() {
        if (context.getPackageManager().checkPermission("android.permission.VIBRATE", context.getPackageName())
                == PackageManager.PERMISSION_GRANTED) {
            vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        }
        hapticEnabled = isHapticFeedbackEnabled(context);
        Uri contentUri = Settings.System.getUriFor(Settings.System.HAPTIC_FEEDBACK_ENABLED);
        context.getContentResolver().registerContentObserver(contentUri, false, settingsObserver);
    }

    public void stop() {
        vibrator = null;
        context.getContentResolver().unregisterContentObserver(settingsObserver);
    }

    public void vibrate() {
        if (vibrator == null || !hapticEnabled) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        // lastVibrateTime only moves on a real vibration: after one at 1000 ms, a call at 1100 is
        // skipped and one at 1130 vibrates.
        if ((now - lastVibrateTime) < MIN_VIBRATION_TIME) {
            return;
        }
        vibrator.vibrate(VIBRATION_DURATION);
        lastVibrateTime = now;
    }
}
