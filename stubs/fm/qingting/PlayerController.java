/*
 * Stand-in for the audio SDK's PlayerController (the SDK's player front, not in the embedded SDK
 * sources): binds the SDK's QTPlayerService and plays the program, live or replay URLs of the SDK
 * models through its binder (IQTPlayer), reporting what the service's player tells its handler
 * with the type and argument values of QTPlayerAgent.OnPlayEventListener. A url asked for before
 * the service is bound plays once it is. Positions, durations and seeks are in seconds, as the
 * app's audio service reads them (the service's are in milliseconds).
 */
package fm.qingting;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import fm.qingting.configuration.ConfigManager2;
import fm.qingting.exception.QtErrorCode;
import fm.qingting.exception.QtException;
import fm.qingting.sdk.Bitrate;
import fm.qingting.sdk.QTCallback;
import fm.qingting.sdk.QTPlayerService;
import fm.qingting.sdk.QTResponse;
import fm.qingting.sdk.model.v6.LiveChannelInfo;
import fm.qingting.sdk.model.v6.LiveProgramInfo;
import fm.qingting.sdk.model.v6.MediaCenterHelper;
import fm.qingting.sdk.model.v6.ProgramInfo;
import fm.qingting.sdk.player.QTPlayerEvent;
import fm.qingting.sdk.player.aidl.IQTPlayer;
import fm.qingting.sdk.player.aidl.IQTPlayerHandler;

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
    private static final int STREAM_STATE_STARTED = 4;
    private static final int STREAM_STATE_PAUSED = 5;
    private static final int STREAM_STATE_COMPLETED = 6;
    private static final int STREAM_STATE_END = 7;

    /** The events the service's player (QTPlayer) hands its handler. */
    private static final int ENGINE_PLAY = 2;
    private static final int ENGINE_PAUSE = 3;
    private static final int ENGINE_END = 5;
    private static final int ENGINE_ERROR = 7;

    private static final int AUDIOFOCUS_ABANDONED = 0x10;
    private static final int AUDIOFOCUS_REQUEST_GRANTED = 0x11;
    private static final int AUDIOFOCUS_REQUEST_FAILED = 0x12;

    private static final long PROGRESS_INTERVAL = 1000L;

    private static PlayerController sInstance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context context;
    private QTPlayerEvent.PlayerEventListener eventListener;
    private IQTPlayer service;
    private String pendingUrl;
    private AudioManager audioManager;
    private boolean manageAudioFocus = true;
    private boolean live;
    private boolean looping;
    private int seekWhenStarted;
    private int[] timeouts;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (isPlaying()) {
                dispatch(TYPE_PLAY_PROGRESS_CHANGE, getPosition());
                handler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    private final IQTPlayerHandler.Stub engineEvents = new IQTPlayerHandler.Stub() {
        @Override
        public int getStreamType() {
            return AudioManager.STREAM_MUSIC;
        }

        @Override
        public void sendMessage(final int event, int arg) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onEngineEvent(event);
                }
            });
        }
    };

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            IQTPlayer player = IQTPlayer.Stub.asInterface(binder);
            if (player == null) {
                return;
            }
            service = player;
            try {
                player.registerHandler(engineEvents);
                player.setLooping(looping);
                if (timeouts != null) {
                    player.setTimeout(timeouts[0], timeouts[1], timeouts[2]);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            if (pendingUrl != null) {
                String url = pendingUrl;
                pendingUrl = null;
                load(url);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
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
        try {
            // the SDK's settings (the player's version among them) before its player is made
            ConfigManager2.getInstance().init(this.context, "ALL");
        } catch (QtException e) {
            e.printStackTrace();
        }
        this.context.bindService(new Intent(this.context, QTPlayerService.class), connection, Context.BIND_AUTO_CREATE);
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
        try {
            return service != null && service.isPlaying();
        } catch (RemoteException e) {
            return false;
        }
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
            seekWhenStarted = playTime;
        }
    }

    public void playUrl(String url) throws QtException {
        if (url == null || url.isEmpty()) {
            throw new QtException(QtErrorCode.PLAY_URL_EMPTY, "empty url");
        }
        start(url, false);
    }

    private void start(String url, boolean isLive) {
        live = isLive;
        seekWhenStarted = 0;
        handler.removeCallbacks(progressTask);
        if (service == null) {
            pendingUrl = url;
            dispatch(TYPE_STREAM_STATE, STREAM_STATE_PREPARING);
        } else {
            load(url);
        }
    }

    /** The service's player prepares the url and starts it once prepared, as play() asks. */
    private void load(String url) {
        dispatch(TYPE_STREAM_STATE, STREAM_STATE_PREPARING);
        try {
            service.setDataSource(url);
        } catch (RemoteException e) {
            onEngineEvent(ENGINE_ERROR);
            return;
        }
        play();
    }

    public void play() {
        if (service == null) {
            return;
        }
        if (manageAudioFocus && audioManager != null) {
            int result = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            dispatch(TYPE_AUDIOFOCUS_CHANGE, result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
                    ? AUDIOFOCUS_REQUEST_GRANTED : AUDIOFOCUS_REQUEST_FAILED);
        }
        try {
            service.play();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void pause() {
        if (!isPlaying()) {
            return;
        }
        try {
            service.pause();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void stop() {
        pendingUrl = null;
        if (service == null) {
            return;
        }
        handler.removeCallbacks(progressTask);
        try {
            service.pause();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        abandonFocus();
        dispatch(TYPE_STREAM_STATE, STREAM_STATE_END);
        dispatch(TYPE_PLAY_STATE, PLAY_STATE_STOP);
    }

    public boolean seek(int seconds) {
        if (service == null || live) {
            return false;
        }
        try {
            service.seek(seconds * 1000);
            return true;
        } catch (RemoteException e) {
            return false;
        }
    }

    public void setLooping(boolean isLooping) {
        looping = isLooping;
        try {
            if (service != null) {
                service.setLooping(isLooping);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public int getDuration() {
        try {
            return service != null ? Math.max(0, service.getDuration()) / 1000 : 0;
        } catch (RemoteException e) {
            return 0;
        }
    }

    public int getPosition() {
        try {
            return service != null ? Math.max(0, service.getCurrentPosition()) / 1000 : 0;
        } catch (RemoteException e) {
            return 0;
        }
    }

    public void duck() {
        try {
            if (service != null) {
                service.duck();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void unduck() {
        try {
            if (service != null) {
                service.unduck();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /** The service's player bounds a stream's preparation by connect plus read time. */
    public void setTimeout(int connectInMillis, int readInMillis, int writeInMillis) {
        timeouts = new int[]{connectInMillis, readInMillis, writeInMillis};
        try {
            if (service != null) {
                service.setTimeout(connectInMillis, readInMillis, writeInMillis);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void dontManageAudioFocus() {
        manageAudioFocus = false;
        abandonFocus();
    }

    public void release() {
        handler.removeCallbacks(progressTask);
        pendingUrl = null;
        if (service != null) {
            try {
                service.release();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            service = null;
        }
        context.unbindService(connection);
        abandonFocus();
        context = null;
    }

    private void onEngineEvent(int event) {
        switch (event) {
            case ENGINE_PLAY:
                dispatch(TYPE_STREAM_STATE, STREAM_STATE_STARTED);
                dispatch(TYPE_PLAY_STATE, PLAY_STATE_PLAY);
                if (seekWhenStarted > 0) {
                    seek(seekWhenStarted);
                    seekWhenStarted = 0;
                }
                handler.removeCallbacks(progressTask);
                handler.post(progressTask);
                break;
            case ENGINE_PAUSE:
                handler.removeCallbacks(progressTask);
                dispatch(TYPE_STREAM_STATE, STREAM_STATE_PAUSED);
                dispatch(TYPE_PLAY_STATE, PLAY_STATE_PAUSE);
                break;
            case ENGINE_END:
                handler.removeCallbacks(progressTask);
                dispatch(TYPE_STREAM_STATE, STREAM_STATE_COMPLETED);
                dispatch(TYPE_PLAY_STATE, PLAY_STATE_END);
                break;
            case ENGINE_ERROR:
                handler.removeCallbacks(progressTask);
                dispatch(TYPE_STREAM_STATE, STREAM_STATE_ERROR);
                dispatch(TYPE_PLAY_STATE, PLAY_STATE_ERROR);
                break;
            default:
                break;
        }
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

    private void dispatch(int type, int arg) {
        if (eventListener != null) {
            eventListener.onQTPlayerEvent(new QTPlayerEvent(type, arg));
        }
    }
}
