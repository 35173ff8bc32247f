/*
 * Stand-in for ijkplayer's IjkMediaPlayer (tv.danmaku.ijk.media.player), which no registry serves. The native
 * player (decoders, network) is not rebuilt: this one decodes nothing but keeps a player's state honestly.
 * prepareAsync with a data source set reports prepared on the caller's looper; start/pause move between playing
 * and paused, and the position is the playing time so far. With no media there is no known end, so no completion
 * is reported, the duration and video size are 0 (unknown); seekTo moves the position. A call in the wrong state throws
 * IllegalStateException, as android.media.MediaPlayer does.
 */
package tv.danmaku.ijk.media.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceHolder;

/**
 * Plays nothing; the real IjkMediaPlayer decodes through native code. This stub only tracks a
 * MediaPlayer-style state machine and a clock-based position. It posts "prepared" to the creating
 * thread's looper, or to the main looper, without reading the data source.
 */
public class IjkMediaPlayer implements IMediaPlayer {

    private enum State { IDLE, INITIALIZED, PREPARING, PREPARED, STARTED, PAUSED, STOPPED, END }

    private final Handler handler;
    private State state = State.IDLE;
    private String dataSource;
    private int audioStreamType;
    private long positionMs;
    private long startedAt;
    private OnPreparedListener onPreparedListener;
    /**
     * These listeners are stored but never called here. The real player reports completion, errors
     * and buffering info.
     */
    private OnCompletionListener onCompletionListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;
    private SurfaceHolder surfaceHolder;

    public IjkMediaPlayer() {
        Looper looper = Looper.myLooper();
        handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    @Override
    public synchronized void setDataSource(String path) throws java.io.IOException {
        if (state != State.IDLE) {
            throw new IllegalStateException("setDataSource in state " + state);
        }
        dataSource = path;
        state = State.INITIALIZED;
    }

    @Override
    public synchronized void prepareAsync() {
        if (state != State.INITIALIZED && state != State.STOPPED) {
            throw new IllegalStateException("prepareAsync in state " + state);
        }
        state = State.PREPARING;
        handler.post(new Runnable() {
            @Override
            public void run() {
                OnPreparedListener listener;
                synchronized (IjkMediaPlayer.this) {
                    if (state != State.PREPARING) {
                        return;
                    }
                    state = State.PREPARED;
                    positionMs = 0;
                    listener = onPreparedListener;
                }
                if (listener != null) {
                    listener.onPrepared(IjkMediaPlayer.this);
                }
            }
        });
    }

    @Override
    public synchronized void start() {
        if (state == State.STARTED) {
            return;
        }
        if (state != State.PREPARED && state != State.PAUSED) {
            throw new IllegalStateException("start in state " + state);
        }
        startedAt = SystemClock.elapsedRealtime();
        state = State.STARTED;
    }

    @Override
    public synchronized void pause() {
        if (state == State.PAUSED) {
            return;
        }
        if (state != State.STARTED) {
            throw new IllegalStateException("pause in state " + state);
        }
        positionMs += SystemClock.elapsedRealtime() - startedAt;
        state = State.PAUSED;
    }

    @Override
    public synchronized void stop() {
        if (state != State.PREPARED && state != State.STARTED && state != State.PAUSED && state != State.STOPPED) {
            throw new IllegalStateException("stop in state " + state);
        }
        positionMs = 0;
        state = State.STOPPED;
    }

    @Override
    public synchronized void seekTo(long msec) {
        if (state != State.PREPARED && state != State.STARTED && state != State.PAUSED) {
            throw new IllegalStateException("seekTo in state " + state);
        }
        positionMs = Math.max(0, msec);
        startedAt = SystemClock.elapsedRealtime();
    }

    @Override
    public synchronized long getDuration() {
        // Always 0 here, whereas the real player returns the media's duration once prepared.
        return 0;
    }

    @Override
    public synchronized int getVideoWidth() {
        // Video size is always 0 here, unlike the real player, which reports the decoded frame
        // size.
        return 0;
    }

    @Override
    public synchronized int getVideoHeight() {
        return 0;
    }

    @Override
    public synchronized void setDisplay(SurfaceHolder sh) {
        surfaceHolder = sh;
    }

    @Override
    public synchronized void reset() {
        if (state == State.END) {
            throw new IllegalStateException("reset after release");
        }
        state = State.IDLE;
        dataSource = null;
        positionMs = 0;
    }

    @Override
    public synchronized void release() {
        state = State.END;
        dataSource = null;
        positionMs = 0;
        onPreparedListener = null;
        onCompletionListener = null;
        onErrorListener = null;
        onInfoListener = null;
        surfaceHolder = null;
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public synchronized boolean isPlaying() {
        return state == State.STARTED;
    }

    @Override
    public synchronized long getCurrentPosition() {
        if (state == State.STARTED) {
            return positionMs + (SystemClock.elapsedRealtime() - startedAt);
        }
        return positionMs;
    }

    @Override
    public synchronized void setAudioStreamType(int streamtype) {
        audioStreamType = streamtype;
    }

    @Override
    public synchronized void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    @Override
    public synchronized void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    @Override
    public synchronized void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    @Override
    public synchronized void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }
}
