/*
 * Stand-in for the audio SDK's PlayerController (the SDK's player engine, not in the embedded SDK
 * sources): plays the program, live or replay URLs of the SDK models with android.media.MediaPlayer
 * and reports events with the type and argument values of QTPlayerAgent.OnPlayEventListener.
 * Positions, durations and seeks are in seconds, as the app's audio service reads them.
 */
package fm.qingting;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import fm.qingting.exception.QtErrorCode;
import fm.qingting.exception.QtException;
import fm.qingting.sdk.Bitrate;
import fm.qingting.sdk.QTCallback;
import fm.qingting.sdk.QTResponse;
import fm.qingting.sdk.model.v6.LiveChannelInfo;
import fm.qingting.sdk.model.v6.LiveProgramInfo;
import fm.qingting.sdk.model.v6.MediaCenterHelper;
import fm.qingting.sdk.model.v6.ProgramInfo;
import fm.qingting.sdk.player.QTPlayerEvent;

import java.io.IOException;

public class PlayerController implements AudioManager.OnAudioFocusChangeListener {

    private static final int TYPE_PLAY_STATE = 0;
    private static final int TYPE_STREAM_STATE = 1;
    private static final int TYPE_PLAY_PROGRESS_CHANGE = 3;
    private static final int TYPE_AUDIOFOCUS_CHANGE = 4;

    private static final int PLAY_STATE_PLAY = 0;
    private static final int PLAY_STATE_PAUSE = 1;
    private static final int PLAY_STATE_STOP = 2;
    private static final int PLAY_STATE_END = 3;
    private static final int PLAY_STATE_ERROR = 4;

    private static final int STREAM_STATE_ERROR = 0;
    private static final int STREAM_STATE_PREPARING = 2;
    private static final int STREAM_STATE_PREPARED = 3;
    private static final int STREAM_STATE_STARTED = 4;
    private static final int STREAM_STATE_PAUSED = 5;
    private static final int STREAM_STATE_COMPLETED = 6;
    private static final int STREAM_STATE_END = 7;

    private static final int AUDIOFOCUS_ABANDONED = 0x10;
    private static final int AUDIOFOCUS_REQUEST_GRANTED = 0x11;
    private static final int AUDIOFOCUS_REQUEST_FAILED = 0x12;

    private static final long PROGRESS_INTERVAL = 1000L;
    private static final float DUCK_VOLUME = 0.2f;

    private static PlayerController sInstance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context context;
    private QTPlayerEvent.PlayerEventListener eventListener;
    private MediaPlayer mediaPlayer;
    private AudioManager audioManager;
    private boolean manageAudioFocus = true;
    private boolean prepared;
    private boolean live;
    private boolean looping;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (isPlaying()) {
                dispatch(TYPE_PLAY_PROGRESS_CHANGE, getPosition());
                handler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    private PlayerController() {
    }

    public static synchronized PlayerController getInstance() {
        if (sInstance == null) {
            sInstance = new PlayerController();
        }
        return sInstance;
    }

    public void init(Context context, QTCallback<Object> initCallback) {
        this.context = context.getApplicationContext();
        this.audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        if (initCallback != null) {
            QTResponse response = new QTResponse(null);
            response.setResultCode(200);
            initCallback.onQTCallback(response);
        }
    }

    public void setEventListener(QTPlayerEvent.PlayerEventListener listener) {
        this.eventListener = listener;
    }

    public boolean isReady() {
        return context != null;
    }

    public boolean isLive() {
        return live;
    }

    public boolean isPlaying() {
        return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
    }

    public void playProgram(ProgramInfo program, Bitrate bitrate) throws QtException {
        String path = program.getPlayPath(context, bitrate);
        if (path == null || ProgramInfo.NO_PLAY_URL.equals(path)) {
            throw new QtException(QtErrorCode.PLAY_URL_EMPTY, "no play url for program " + program.getId());
        }
        start("http://" + MediaCenterHelper.getOnDemandCenter().getBestDomain() + path, false);
    }

    public void playLiveRadio(LiveChannelInfo channel, Bitrate bitrate) throws QtException {
        start("http://" + MediaCenterHelper.getLiveHlsCenter().getBestDomain()
                + channel.getLivePlayPath(context, bitrate), true);
    }

    public void replayRadio(LiveChannelInfo channel, LiveProgramInfo program, int currentTime,
                            int playTime, int startTime, Bitrate bitrate) throws QtException {
        String path = program.getReplayPath(context, bitrate);
        start("http://" + MediaCenterHelper.getLiveHlsCenter().getBestDomain() + path, false);
        if (playTime > 0) {
            seekWhenPrepared = playTime;
        }
    }

    public void playUrl(String url) throws QtException {
        if (url == null || url.isEmpty()) {
            throw new QtException(QtErrorCode.PLAY_URL_EMPTY, "empty url");
        }
        start(url, false);
    }

    private int seekWhenPrepared;
    private long prepareTimeout;

    private final Runnable prepareTimeoutTask = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null && !prepared) {
                releasePlayer();
                dispatch(TYPE_STREAM_STATE, STREAM_STATE_ERROR);
                dispatch(TYPE_PLAY_STATE, PLAY_STATE_ERROR);
            }
        }
    };

    private void start(String url, boolean isLive) throws QtException {
        releasePlayer();
        live = isLive;
        prepared = false;
        seekWhenPrepared = 0;
        final MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        player.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build());
        player.setLooping(looping);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (mp != mediaPlayer) {
                    return;
                }
                prepared = true;
                dispatch(TYPE_STREAM_STATE, STREAM_STATE_PREPARED);
                if (seekWhenPrepared > 0) {
                    mp.seekTo(seekWhenPrepared * 1000);
                    seekWhenPrepared = 0;
                }
                play();
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mp != mediaPlayer) {
                    return;
                }
                handler.removeCallbacks(progressTask);
                dispatch(TYPE_STREAM_STATE, STREAM_STATE_COMPLETED);
                dispatch(TYPE_PLAY_STATE, PLAY_STATE_END);
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (mp != mediaPlayer) {
                    return true;
                }
                handler.removeCallbacks(progressTask);
                prepared = false;
                dispatch(TYPE_STREAM_STATE, STREAM_STATE_ERROR);
                dispatch(TYPE_PLAY_STATE, PLAY_STATE_ERROR);
                return true;
            }
        });
        try {
            player.setDataSource(url);
        } catch (IOException | IllegalArgumentException | IllegalStateException | SecurityException e) {
            releasePlayer();
            throw new QtException(QtErrorCode.FILE_NOT_FOUND, "cannot open " + url, e);
        }
        dispatch(TYPE_STREAM_STATE, STREAM_STATE_PREPARING);
        player.prepareAsync();
        handler.removeCallbacks(prepareTimeoutTask);
        if (prepareTimeout > 0) {
            handler.postDelayed(prepareTimeoutTask, prepareTimeout);
        }
    }

    public void play() {
        if (mediaPlayer == null || !prepared || mediaPlayer.isPlaying()) {
            return;
        }
        if (manageAudioFocus && audioManager != null) {
            int result = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            dispatch(TYPE_AUDIOFOCUS_CHANGE, result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
                    ? AUDIOFOCUS_REQUEST_GRANTED : AUDIOFOCUS_REQUEST_FAILED);
        }
        mediaPlayer.start();
        dispatch(TYPE_STREAM_STATE, STREAM_STATE_STARTED);
        dispatch(TYPE_PLAY_STATE, PLAY_STATE_PLAY);
        handler.removeCallbacks(progressTask);
        handler.post(progressTask);
    }

    public void pause() {
        if (!isPlaying()) {
            return;
        }
        mediaPlayer.pause();
        handler.removeCallbacks(progressTask);
        dispatch(TYPE_STREAM_STATE, STREAM_STATE_PAUSED);
        dispatch(TYPE_PLAY_STATE, PLAY_STATE_PAUSE);
    }

    public void stop() {
        if (mediaPlayer == null) {
            return;
        }
        handler.removeCallbacks(progressTask);
        if (prepared) {
            mediaPlayer.stop();
        }
        releasePlayer();
        abandonFocus();
        dispatch(TYPE_STREAM_STATE, STREAM_STATE_END);
        dispatch(TYPE_PLAY_STATE, PLAY_STATE_STOP);
    }

    public boolean seek(int seconds) {
        if (mediaPlayer == null || !prepared || live) {
            return false;
        }
        mediaPlayer.seekTo(seconds * 1000);
        return true;
    }

    public void setLooping(boolean isLooping) {
        looping = isLooping;
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(isLooping);
        }
    }

    public int getDuration() {
        return mediaPlayer != null && prepared ? mediaPlayer.getDuration() / 1000 : 0;
    }

    public int getPosition() {
        return mediaPlayer != null && prepared ? mediaPlayer.getCurrentPosition() / 1000 : 0;
    }

    public void duck() {
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(DUCK_VOLUME, DUCK_VOLUME);
        }
    }

    public void unduck() {
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(1f, 1f);
        }
    }

    /**
     * MediaPlayer has no network timeouts of its own, so connect plus read time bounds the
     * preparation of a stream: a stream not prepared by then is reported as an error.
     */
    public void setTimeout(int connectInMillis, int readInMillis, int writeInMillis) {
        prepareTimeout = Math.max(0, connectInMillis) + Math.max(0, readInMillis);
    }

    public void dontManageAudioFocus() {
        manageAudioFocus = false;
        abandonFocus();
    }

    public void release() {
        handler.removeCallbacks(progressTask);
        releasePlayer();
        abandonFocus();
        context = null;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        dispatch(TYPE_AUDIOFOCUS_CHANGE, focusChange);
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            pause();
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
            duck();
        } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            unduck();
        }
    }

    private void abandonFocus() {
        if (audioManager != null) {
            audioManager.abandonAudioFocus(this);
            dispatch(TYPE_AUDIOFOCUS_CHANGE, AUDIOFOCUS_ABANDONED);
        }
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            MediaPlayer player = mediaPlayer;
            mediaPlayer = null;
            prepared = false;
            player.release();
        }
    }

    private void dispatch(int type, int arg) {
        if (eventListener != null) {
            eventListener.onQTPlayerEvent(new QTPlayerEvent(type, arg));
        }
    }
}
