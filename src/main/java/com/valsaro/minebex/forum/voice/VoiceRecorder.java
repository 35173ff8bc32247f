/*
 * Records microphone audio into a fixed-name AMR-NB file in the forum voice cache directory and
 * holds a partial wake lock once recording starts. startRecording prepares a new MediaRecorder,
 * then begins a 100 ms polling loop that reads the peak amplitude and elapsed seconds. The loop
 * hands these through a main-looper Handler message to the amplitude and duration listeners.
 * stopRecording keeps the file and returns the elapsed whole seconds, while cancelRecording stops
 * and deletes the file. Because the file name never changes, each recording replaces the previous
 * one.
 */
package com.valsaro.minebex.forum.voice;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;

import com.minebex.android.bridge.utils.BridgeFileUtils;
import com.minebex.android.bridge.utils.BridgeToastHelper;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.forum.ForumVoiceCache;

import java.io.File;
import java.io.IOException;
import java.util.Date;

public class VoiceRecorder {
    private MediaRecorder mediaRecorder;
    private File outputFile;
    private String outputPath = null;
    private String fileName = null;
    /**
     * Gates the polling loop; once stop or cancel clears it, the next tick neither reads the
     * recorder nor reschedules.
     */
    private boolean recording = false;
    private long startTime;
    protected PowerManager.WakeLock wakeLock;
    private AmplitudeListener amplitudeListener;
    private DurationListener durationListener;

    private Handler handler;

    public VoiceRecorder(final Context context) {
        // Bound to the main looper, so listeners are called on the UI thread whichever thread
        // posts the message.
        handler = new Handler(context.getMainLooper()) {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Message 1 carries the scaled amplitude in arg1 and the elapsed seconds in
                    // arg2.
                    case 1:
                        if (amplitudeListener != null) {
                            Log.d("VoiceRecorder", "振幅: " + msg.arg1);
                            amplitudeListener.onAmplitudeChanged(msg.arg1);
                        }

                        if (durationListener != null) {
                            Log.d("VoiceRecorder", "录音时长: " + msg.arg2);
                            durationListener.onDurationChanged(msg.arg2);
                        }

                        break;
                }
            }
        };

        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // A partial wake lock keeps the CPU running while the screen is off; the package name
        // serves as its tag.
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, context.getPackageName());
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private void prepareRecorder() {
        // Reset here so that a failure in createOutputPath leaves outputFile null.
        outputFile = null;

        try {
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mediaRecorder.setAudioChannels(1);
            mediaRecorder.setAudioSamplingRate(8000);
            mediaRecorder.setAudioEncodingBitRate(64);
            // fileName must be set before createOutputPath, which appends it to the cache
            // directory.
            fileName = getTempFileName();
            outputPath = createOutputPath();

            // create new output file
            outputFile = new File(outputPath);
            // set output file name to media recorder
            mediaRecorder.setOutputFile(outputFile.getAbsolutePath());
            mediaRecorder.prepare();

        } catch (IOException e) {
            // For every IOException, including the SD-card check in createOutputPath, the only
            // effect is this log line.
            Log.e("VoiceRecorder", "prepare() failed");
        }
    }

    public String startRecording() {
        prepareRecorder();

        recording = true;
        wakeLock.acquire();
        mediaRecorder.start();
        // Wall-clock start in milliseconds; both the polling loop and stopRecording measure
        // durations from it.
        startTime = new Date().getTime();

        handler.post(pollRunnable);
        Log.d("VoiceRecorder", "start 保存录音到本地文件:" + outputFile.getAbsolutePath());
        return outputFile == null ? null : outputFile.getAbsolutePath();
    }

    public void cancelRecording() {
        if (mediaRecorder != null) {
            mediaRecorder.stop();
            mediaRecorder.release();
            mediaRecorder = null;
            // Only a regular file is deleted, so a directory at that path is left alone.
            if (outputFile != null && outputFile.exists() && !outputFile.isDirectory()) {
                outputFile.delete();
            }
            recording = false;
        }

        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    public int stopRecording() {
        int seconds = 0;
        if (mediaRecorder != null) {
            // Clearing the flag first makes the next poll tick skip the recorder and end the loop.
            recording = false;

            mediaRecorder.stop();
            mediaRecorder.release();
            mediaRecorder = null;

            // The difference in milliseconds is truncated to whole seconds, so 4700 ms gives 4;
            // without a recorder the result is 0.
            seconds = (int) (new Date().getTime() - startTime) / 1000;

            Log.d("VoiceRecorder", "语音录制结束. seconds:" + seconds  + " file length:" + new File(outputPath).length());
        } else {
            // With no recorder, only the poll callback and the wake lock are cleaned up here.
            if (handler != null) {
                handler.removeCallbacks(pollRunnable);
            }

            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
        }


        return seconds;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        if (mediaRecorder != null) {
            mediaRecorder.release();
        }

        if (wakeLock.isHeld()) wakeLock.release();
    }

    public String getTempFileName() {
        return "recordTemp";
    }

    public boolean isRecording() {
        return recording;
    }

    Runnable pollRunnable = new Runnable() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void run() {
            try {
                if (recording) {
                    // Scales the peak since the previous call to 0-100 of the 16-bit maximum, so
                    // 16384 becomes 50.
                    int db = mediaRecorder.getMaxAmplitude() * 100 / 32767;
                    int seconds = (int) (new Date().getTime() - startTime) / 1000;
                    handler.sendMessage(handler.obtainMessage(1, db, seconds));
                    handler.postDelayed(this, 100);
                }
            } catch (Exception e) {
                // Any failure is only logged, and the loop is not rescheduled after it.
                Log.e("VoiceRecorder", e.toString());
            }
        }
    };

    /**
     * When the SD card is not mounted, this shows a toast and throws, and prepareRecorder catches
     * that. Otherwise it creates the cache directory if needed and returns the directory path
     * joined with fileName.
     */
    public String createOutputPath() throws IOException {
        if (!BridgeFileUtils.isSdCardMounted()) {
            BridgeToastHelper.showToast("Sd不可用");
            throw new IOException("Sd不可用");
        }

        String cacheDir = ForumVoiceCache.voiceCachePath;
        File fileCache = new File(cacheDir);
        if (!fileCache.exists()) {
            fileCache.mkdirs();
        }

        return ForumVoiceCache.voiceCachePath + "/" + fileName;
    }

    public void setAmplitudeListener(AmplitudeListener amplitudeListener) {
        this.amplitudeListener = amplitudeListener;
    }

    public void setDurationListener(DurationListener durationListener) {
        this.durationListener = durationListener;
    }

    public interface AmplitudeListener {
        void onAmplitudeChanged(int db);
    }

    // 获取时长
    public interface DurationListener {
        void onDurationChanged(int duration);
    }
}
