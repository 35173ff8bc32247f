/*
 * Plays one local audio file at a time through a single MediaPlayer held by a static instance, and
 * chooses whether sound goes to the loudspeaker, the earpiece or communication mode. getInstance
 * creates the instance lazily and calls init on every call; init registers the headset receiver
 * and looks up the proximity sensor. play, pause, resume and stop drive the player and post
 * VoiceEvents carrying the file name on EventBus, while a Handler loop reports the position in
 * seconds to a ProgressListener every 300 ms. Headset plug broadcasts and proximity readings
 * change the route, and entering communication mode mid-file restarts playback of that file.
 */
package com.valsaro.minebex.forum.voice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.valsaro.android.nuwa.Hack;

import de.greenrobot.event.EventBus;

import java.io.File;

public class VoicePlayer implements SensorEventListener {
    private Context context;
    private SensorManager sensorManager;
    private Sensor proximitySensor;
    private AudioManager audioManager;
    private MediaPlayer mediaPlayer;
    private VoicePlayer.HeadsetReceiver headsetReceiver;

    private String currentPath;

    // 0: loud speaker, 1: earpiece, 2: voice call
    private int audioRoute = 0;

    private ProgressListener progressListener;

    private static VoicePlayer instance;

    private VoicePlayer(Context context) {
        // The instance is static and outlives any Activity, so it keeps only the application
        // context.
        this.context = context.getApplicationContext();
        audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static VoicePlayer getInstance(Context context) {
        if (instance == null) {
            instance = new VoicePlayer(context);
        }

        // Runs on every call, so the same receiver is registered again each time.
        instance.init();
        return instance;
    }

    public void init() {
        if (headsetReceiver == null) {
            headsetReceiver = new HeadsetReceiver();
        }
        IntentFilter filter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        context.registerReceiver(headsetReceiver, filter);

        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
    }

    public void play(String path) {
        // Stopping first releases any previous player and posts a stop event for the previous file
        // before the new one starts.
        stop();

        File file = new File(path);
        // When the file is missing, the earlier stop has already cleared currentPath and nothing
        // plays.
        if (!file.exists()) {
            return;
        }

        mediaPlayer = new MediaPlayer();

        // The route is applied while the new player exists, so its stream type is set before the
        // data source is given.
        switch (getAudioRoute()) {
            case 0:
                useSpeaker();
                break;
            case 1:
                useEarpiece();
                break;
            case 2:
                useVoiceCall();
                break;
            default:
                useSpeaker();
        }

        try {
            mediaPlayer.setDataSource(path);
            // prepare is synchronous and blocks the calling thread while the file is opened.
            mediaPlayer.prepare();

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Completion goes through stop, which posts the stop event, releases the
                    // player and ends the progress loop.
                    stop();
                }
            });

            mediaPlayer.start();
            // Starts the progress loop, which reschedules itself while a player exists.
            handler.post(progressRunnable);

            // currentPath is set only after start succeeds. Events carry just the file's name, not
            // its directory.
            this.currentPath = path;
            if (!TextUtils.isEmpty(this.currentPath)) {
                EventBus.getDefault().post(VoiceEvent.forPlay(new File(currentPath).getName()));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public String getCurrentPath() {
        return currentPath;
    }

    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();

            if (!TextUtils.isEmpty(currentPath)) {
                EventBus.getDefault().post(VoiceEvent.forStop(new File(currentPath).getName()));
            }

            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;

            handler.removeCallbacks(progressRunnable);
        }

        // Cleared even when there was no player, so getCurrentPath returns null after any stop.
        currentPath = null;
    }

    public boolean isPlaying() {
        return (mediaPlayer != null && mediaPlayer.isPlaying());
    }

    /**
     * Returns false once the player has been stopped or has completed, and in that case play must
     * be called again.
     */
    public boolean resume() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
            handler.post(progressRunnable);
            if (!TextUtils.isEmpty(currentPath)) {
                EventBus.getDefault().post(VoiceEvent.forPlay(new File(currentPath).getName()));
            }
            return true;
        }

        return false;
    }

    /**
     * Pausing removes the progress callback, so listeners receive no updates until resume posts it
     * again.
     */
    public boolean pause() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            handler.removeCallbacks(progressRunnable);

            if (!TextUtils.isEmpty(currentPath)) {
                EventBus.getDefault().post(VoiceEvent.forPause(new File(currentPath).getName()));
            }
            return true;
        }
        return false;
    }

    /**
     * The receiver field is kept, so a later init registers the same object again.
     */
    public void release() {
        stop();

        if (headsetReceiver != null) {
            context.unregisterReceiver(headsetReceiver);
        }

        progressListener = null;
    }

    /**
     * Requires init to have run, because sensorManager and proximitySensor are set there.
     */
    public void registerSensor() {
        sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    public void unregisterSensor() {
        sensorManager.unregisterListener(this);
    }

    public void useSpeaker() {
        audioRoute = 0;

        // MODE_NORMAL leaves any communication mode set by useVoiceCall; useEarpiece does not
        // change the mode.
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setSpeakerphoneOn(true);

        if (mediaPlayer != null) {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }


    }

    public void useEarpiece() {
        audioRoute = 1;

        audioManager.setSpeakerphoneOn(false);

        if (mediaPlayer != null) {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }
    }

    /**
     * Switches to communication mode. While a file is playing, the player must be recreated, so
     * the file is replayed from its start under the new mode. If it is playing but no path is
     * recorded, the previous route is restored.
     */
    public void refreshRoute() {
        int oldRoute = getAudioRoute();
        audioRoute = 2;
        try {
            boolean isPlaying = isPlaying();
            if (isPlaying) {
                // The path is copied into a local before stop, because stop clears the field.
                String currentPath = getCurrentPath();
                if (TextUtils.isEmpty(currentPath)) {
                    audioRoute = oldRoute;
                } else {
                    stop();
                    useVoiceCall();
                    play(currentPath);
                }
            } else {
                useVoiceCall();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void useVoiceCall() {
        audioRoute = 2;

        audioManager.setSpeakerphoneOn(false);

        if (mediaPlayer != null) {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }

        // MODE_IN_COMMUNICATION exists only from Honeycomb onward; older systems use MODE_IN_CALL.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        } else {
            audioManager.setMode(AudioManager.MODE_IN_CALL);
        }


    }

    public int getAudioRoute() {
        return audioRoute;
    }

    /**
     * The Handler binds to the looper of the thread that constructs the instance, and the progress
     * callbacks run there.
     */
    Handler handler = new Handler();
    Runnable progressRunnable = new Runnable() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void run() {
            if (mediaPlayer != null) {
                if (progressListener != null) {
                    // Reports whole seconds by integer division, so 2999 ms is reported as 2.
                    progressListener.onProgress(mediaPlayer.getCurrentPosition() / 1000);
                }
                Log.d("mediaPlayer", (mediaPlayer.getCurrentPosition() / 1000) + "s");
                handler.postDelayed(this, 300);
            }
        }
    };

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Route 1, set when a headset is plugged in, is ignored so that proximity readings do not
        // override the headset.
        if (audioRoute != 1) {
            float distance = event.values[0];
            if (isPlaying()) {
                // Only a reading equal to the maximum range counts as far. While playing, any
                // nearer reading restarts the file in communication mode; while idle, a near
                // reading changes nothing.
                if (distance == proximitySensor.getMaximumRange()) {
                    useSpeaker();
                } else {
                    refreshRoute();
                }
            } else {
                if (distance == proximitySensor.getMaximumRange()) {
                    useSpeaker();
                }
            }
        }

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    private class HeadsetReceiver extends BroadcastReceiver {

        private HeadsetReceiver() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case Intent.ACTION_HEADSET_PLUG: // 耳机插入/拔出时
                    // state 1.插入  0.拔出
                    int state = intent.getIntExtra("state", 0);
                    if (state == 1) {
                        useEarpiece();
                    } else if (state == 0) {
                        useSpeaker();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public interface ProgressListener {
        void onProgress(int seconds);
    }
}
