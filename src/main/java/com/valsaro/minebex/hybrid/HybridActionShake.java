/*
 * Detects a single shake of the device for a web page and reports it through the hybrid callback.
 * doAction subscribes this object to the host's pause and resume events, builds an accelerometer
 * listener and registers it. The listener unregisters itself at the first detected shake and then
 * calls actionDidFinish. onPause and onResume remove and re-add that same listener through the
 * shared mSensorManager, mSensor and mSensorListener fields, which each doAction call overwrites.
 */
package com.valsaro.minebex.hybrid;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.android.hbhybrid.HybridHost;
import com.valsaro.android.hbhybrid.HybridCallback2.PauseCallback;
import com.valsaro.android.hbhybrid.HybridCallback2.ResumeCallback;
import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.WebViewActivity;
import com.valsaro.minebex.utils.ToastUtils;

import org.json.JSONObject;

public class HybridActionShake implements HybridAction, PauseCallback, ResumeCallback {
    protected Sensor mSensor;
    protected SensorManager mSensorManager;
    protected SensorEventListener mSensorListener;
    protected boolean isPaused;

    @Override
    public void doAction(JSONObject args, WebView webView, final Context context, final HybridCallback callback) {
        if (context instanceof HybridHost) {
            // Earlier HybridActionShake listeners are removed before this one is added, so a
            // WebViewActivity forwards pause and resume to only this instance.
            if (context instanceof WebViewActivity) {
                ((WebViewActivity) context).removeAllSpecifyListener(HybridActionShake.class);
            }
            ((HybridHost) context).addListener(this);
        }
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (mSensorManager != null) {
            mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (mSensor != null) {
                mSensorListener = new SensorEventListener() {
                    // These fields start at 0, so the first event always passes the 100 ms gate.
                    private long lastUpdateTime;
                    private float lastX;
                    private float lastY;
                    private float lastZ;

                    private long lastShakeTime;

                    @Override
                    public final void onSensorChanged(SensorEvent event) {
                        float x, y, z;

                        final float[] values = event.values;
                        final int type = event.sensor.getType();
                        final long currentUpdateTime = System.currentTimeMillis();
                        if (type == Sensor.TYPE_ACCELEROMETER) {
                            // Samples arriving within 100 ms of the last accepted one are dropped.
                            // Because of this gate, timeInterval below is always over 100 and
                            // never zero.
                            if (currentUpdateTime - lastUpdateTime > 100) {//过滤一段时间内所发生的抖动
                                final long timeInterval = currentUpdateTime - lastUpdateTime;
                                lastUpdateTime = currentUpdateTime;
                                x = event.values[0];
                                y = event.values[1];
                                // Only z is made absolute; x and y keep their sign in the sum.
                                z = Math.abs(values[2]);

                                // Force is the change in the summed axes per millisecond, times
                                // 10000. With lastX still 0, the sample only sets a baseline.
                                // Example: a sum jump of 10 over 101 ms gives about 990, a shake;
                                // over 200 ms it gives 500, which is not.
                                final float force = (lastX != 0) ? Math.abs(x + y + z - lastX - lastY - lastZ) / timeInterval * 10000 : 0.0f;
                                if (force > 950) {
                                    // A shake within 1000 ms of the previous accepted shake is
                                    // ignored.
                                    if (currentUpdateTime - lastShakeTime > 1000) {
                                        lastShakeTime = currentUpdateTime;
                                        if (!isPaused) {
                                            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                                            vibrator.vibrate(200);
                                        }
                                        // An exception from the preferences or MediaPlayer is
                                        // swallowed, so unregistering and the callback still run.
                                        try {
                                            boolean closeAudio = PreferenceManager.getDefaultSharedPreferences(context)
                                                    .getBoolean("setting_shake_music", false);
                                            // The preference defaults to false, so the sound plays
                                            // unless the setting is stored as true.
                                            if (!closeAudio) {
                                                MediaPlayer musicPlayer;
                                                musicPlayer = MediaPlayer.create(context, R.raw.hangout_ringtone);
                                                if (musicPlayer != null) {
                                                    musicPlayer.start();
                                                }
                                            }
                                        } catch (Exception e) {
                                        }
                                        // Unregistering here means one registration reports at
                                        // most one shake.
                                        mSensorManager.unregisterListener(this);
                                        callback.actionDidFinish(null, null);
                                    }
                                }
                                // Baselines are updated for every accepted sample, whether or not
                                // it was a shake.
                                lastX = x;
                                lastY = y;
                                lastZ = z;
                            }
                        }
                    }

                    @Override
                    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
                    }
                };
                // A false result means no registration took effect. The return skips the fallback
                // toast below.
                if (!mSensorManager.registerListener(mSensorListener, mSensor, SensorManager.SENSOR_DELAY_NORMAL)) {
                    ToastUtils.showShortToastRes(R.string.not_found_sensor_listener);
                }
                return;
            }
        }
        // Reached when there is no SensorManager or no accelerometer.
        ToastUtils.showShortToastRes(R.string.not_found_sensor_listener);
    }

    @Override
    public void onPause(Activity activity) {
        // The null check covers pause arriving before doAction has fetched the SensorManager.
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(mSensorListener);
        }
    }

    @Override
    public void onResume(Activity activity) {
        // A non-null mSensor implies doAction has already built mSensorListener, so that listener
        // is registered again here.
        if (mSensorManager != null && mSensor != null) {
            if (!mSensorManager.registerListener(mSensorListener, mSensor, SensorManager.SENSOR_DELAY_NORMAL)) {
                ToastUtils.showShortToastRes(R.string.not_found_sensor_listener);
            }
        }
    }
}
