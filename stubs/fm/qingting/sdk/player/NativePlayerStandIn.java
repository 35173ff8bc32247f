/*
 * Stand-in for the player engine of the audio SDK's native library libqtplayer (a decoder and
 * network reader built for devices only; stubs/native/qtplayer-stand-in.c hands QTPlayer's natives
 * here): one android.media.MediaPlayer per player. It reports its states back as the native engine
 * does (QTPlayer.postEventFromNative, through the library): 0 error, 1 idle, 2 preparing,
 * 3 prepared, 4 started, 5 paused, 6 completed, 7 end. Times are in milliseconds.
 */
package fm.qingting.sdk.player;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

final class NativePlayerStandIn {

    private static final Map<Object, NativePlayerStandIn> ENGINES =
            Collections.synchronizedMap(new WeakHashMap<Object, NativePlayerStandIn>());

    private final Object weakPlayer;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private boolean prepared;
    private long prepareTimeout;

    private final Runnable prepareTimeoutTask = new Runnable() {
        @Override
        public void run() {
            if (!prepared) {
                mediaPlayer.reset();
                post(0);
            }
        }
    };

    private NativePlayerStandIn(Object weakPlayer) {
        this.weakPlayer = weakPlayer;
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                handler.removeCallbacks(prepareTimeoutTask);
                post(3);
            }
        });
        mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                post(mp.isPlaying() ? 4 : 5);
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                post(6);
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                prepared = false;
                post(0);
                return true;
            }
        });
    }

    private static NativePlayerStandIn of(Object player) {
        return ENGINES.get(player);
    }

    private void post(int state) {
        postEvent(weakPlayer, state, state == 0 ? -1 : 0);
    }

    /** QTPlayer.postEventFromNative, called by the library as the native engine calls it. */
    private static native void postEvent(Object weakPlayer, int what, int arg1);

    static void setup(Object player, Object weakPlayer) {
        ENGINES.put(player, new NativePlayerStandIn(weakPlayer));
        of(player).post(1);
    }

    static void setDataSource(Object player, String url) {
        NativePlayerStandIn engine = of(player);
        engine.prepared = false;
        engine.mediaPlayer.reset();
        try {
            engine.mediaPlayer.setDataSource(url);
        } catch (IOException | IllegalArgumentException | IllegalStateException | SecurityException e) {
            engine.post(0);
            return;
        }
        engine.post(2);
        engine.mediaPlayer.prepareAsync();
        engine.handler.removeCallbacks(engine.prepareTimeoutTask);
        if (engine.prepareTimeout > 0) {
            engine.handler.postDelayed(engine.prepareTimeoutTask, engine.prepareTimeout);
        }
    }

    static void start(Object player) {
        NativePlayerStandIn engine = of(player);
        if (engine.prepared) {
            engine.mediaPlayer.start();
            engine.post(4);
        }
    }

    /** MediaPlayer reads no further once paused, so pausing the network read pauses it too. */
    static void pause(Object player) {
        NativePlayerStandIn engine = of(player);
        if (engine.prepared && engine.mediaPlayer.isPlaying()) {
            engine.mediaPlayer.pause();
            engine.post(5);
        }
    }

    static void seekTo(Object player, int msec) {
        NativePlayerStandIn engine = of(player);
        if (engine.prepared) {
            engine.mediaPlayer.seekTo(msec);
        }
    }

    static int getDuration(Object player) {
        NativePlayerStandIn engine = of(player);
        return engine.prepared ? engine.mediaPlayer.getDuration() : 0;
    }

    static int getCurrentPosition(Object player) {
        NativePlayerStandIn engine = of(player);
        return engine.prepared ? engine.mediaPlayer.getCurrentPosition() : -1;
    }

    static void setLooping(Object player, boolean looping) {
        of(player).mediaPlayer.setLooping(looping);
    }

    static void setVolume(Object player, float volume) {
        of(player).mediaPlayer.setVolume(volume, volume);
    }

    /** MediaPlayer has no network timeouts: connect plus read time bounds the preparation. */
    static void setTimeout(Object player, int connectTimeout, int readTimeout, int writeTimeout) {
        of(player).prepareTimeout = Math.max(0, connectTimeout) + Math.max(0, readTimeout);
    }

    static void release(Object player) {
        NativePlayerStandIn engine = ENGINES.remove(player);
        if (engine != null) {
            engine.handler.removeCallbacks(engine.prepareTimeoutTask);
            engine.mediaPlayer.release();
            engine.post(7);
        }
    }
}
