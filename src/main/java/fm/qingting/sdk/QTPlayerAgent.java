/*
 * Singleton facade over the shared PlayerController: init hands it the application context on the
 * main thread and registers this agent for its events, and releaseInternalPlayer drops it so init
 * can run again. Most other calls first check isReady; queries then return false or 0, most
 * commands do nothing, while the play, program and replay calls throw QtException. Player events
 * come back through onQTPlayerEvent, which passes them raw to an OnPlayEventListener or, when none
 * is set, turns them into state codes and progress values for the two narrower listeners.
 */
package fm.qingting.sdk;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import fm.qingting.Logger;
import fm.qingting.PlayerController;
import fm.qingting.exception.QtErrorCode;
import fm.qingting.exception.QtException;
import fm.qingting.sdk.model.v6.LiveChannelInfo;
import fm.qingting.sdk.model.v6.LiveProgramInfo;
import fm.qingting.sdk.model.v6.ProgramInfo;
import fm.qingting.sdk.player.QTPlayerEvent;

/**
 * 负责播放控制和状态变化，先调用 getInstance().init 初始化，
 * 然后使用 playLiveRadio()、playProgram() 和 replayRadio() 分别进行直播、点播和直播回看。
 */
public class QTPlayerAgent implements QTPlayerEvent.PlayerEventListener {

    /**
     * Built eagerly when the class loads; getInstance always returns this one object.
     */
    private static QTPlayerAgent sInstance = new QTPlayerAgent();

    /** Whether the older player (QTPlayer) pauses and resumes as the network goes and comes. */
    public static boolean detectNetworkChange;

    /**
     * Codes sent to OnPlayStateChangeListener, translated from the PLAY_STATE_* values one higher,
     * e.g. PLAY_STATE_PLAY 0 becomes STATUS_PLAY 1.
     */
    public static final int STATUS_PLAY = 1;
    public static final int STATUS_PAUSE = 2;
    public static final int STATUS_STOP = 3;
    public static final int STATUS_END = 4;
    public static final int STATUS_ERROR = 5;

    /**
     * 内部播放器, 进行播放相关的控制.
     */
    private PlayerController player;

    private QTPlayerAgent() {
    }

    public static QTPlayerAgent getInstance() {
        return sInstance;
    }

    /**
     * 初始化,播放器操作必须在ui线程中调用;播放器没有销毁时，只会初始化成功一次。
     * 后续调用将<b>不会生效</b>。
     *
     * @param context 你应该传递一个ApplicationContext
     */
    public void init(Context context) throws QtException {
        // Delegates with no callback; the two-argument form itself throws no QtException.
        init(context, null);
    }

    /**
     * 初始化,播放器操作必须在ui线程中调用;播放器没有销毁时，只会初始化成功一次。
     * 后续调用将<b>不会生效</b>。
     *
     * @param context       你应该传递一个ApplicationContext
     * @param initCallback  初始化回调
     */
    public void init(Context context, QTCallback<Object> initCallback) {
        // A non-null player means init already ran, so a later call returns at once and its
        // initCallback is never handed on or called.
        if (null == player) {
            // The main-thread check is made only on the first, effective call; elsewhere it throws
            // RuntimeException.
            checkMainThread("init");
            Context appContext = context.getApplicationContext();
            player = PlayerController.getInstance();
            player.init(appContext, initCallback);
            // Routes the controller's events to onQTPlayerEvent below.
            player.setEventListener(this);
        }
    }

    /**
     * 是否是直播播放
     *
     * @return 播放器就绪且正在播放直播时为true
     */
    public boolean isLive() {
        return isReady() && player.isLive();
    }

    /**
     * 播放器是否处于播放状态
     */
    public boolean isPlaying() {
        return isReady() && player.isPlaying();
    }

    /**
     * 当前播放器是否准备好
     */
    public boolean isReady() {
        // Logs an error on every call made before init, and each method that checks isReady goes
        // through here, so each of them logs too.
        if (null == player) {
            Log.e("QTPlayerAgent", "播放器尚未初始化");
        }
        // Needs both a controller and the controller's own readiness, so an initialized player can
        // still be not ready.
        return (null != player && player.isReady());
    }

    /**
     * 播放直播，以中等码率播放。
     *
     * @param liveChannelInfo 直播音频信息
     * @param currentPositoin 未使用
     */
    public void playLiveRadio(LiveChannelInfo liveChannelInfo, int currentPositoin) throws QtException {
        // currentPositoin is ignored; playback always uses Bitrate.MEDIUM.
        playLiveRadio(liveChannelInfo, Bitrate.MEDIUM);
    }

    public void playLiveRadio(LiveChannelInfo liveChannelInfo, Bitrate bitrate) throws QtException {
        // Unlike the query and control methods, starting playback fails loudly with
        // PLAYER_NOT_INITIALIZED when the player isn't ready.
        if (!isReady()) {
            throw new QtException(QtErrorCode.PLAYER_NOT_INITIALIZED, "播放器未初始化");
        }
        player.playLiveRadio(liveChannelInfo, bitrate);
    }

    /**
     * 点播，以中等码率播放。
     *
     * @param program         点播节目信息
     * @param currentPosition 未使用
     */
    public void playProgram(ProgramInfo program, int currentPosition) throws QtException {
        // currentPosition is ignored and the bitrate is fixed at MEDIUM.
        playProgram(program, Bitrate.MEDIUM);
    }


    /**
     * 点播，以中等码率播放。
     *
     * @param program              点播节目信息
     * @param currentPosition      未使用
     * @param autoResumePlayRecord 未使用
     */
    public void playProgram(ProgramInfo program, int currentPosition, boolean autoResumePlayRecord) throws QtException {
        // currentPosition and autoResumePlayRecord are both ignored.
        playProgram(program, Bitrate.MEDIUM);
    }


    public void playProgram(ProgramInfo program, Bitrate bitrate) throws QtException {
        if (!isReady()) {
            throw new QtException(QtErrorCode.PLAYER_NOT_INITIALIZED, "播放器未初始化");
        }
        player.playProgram(program, bitrate);
    }

    /**
     * 通过URL播放音频,播放器未准备好时只记录日志
     *
     * @param url 播放地址
     */
    public void playUrl(String url) {
        // The caller gets no error either way: a QtException from the controller is only printed,
        // and a player that isn't ready is only logged.
        if (isReady()) {
            try {
                player.playUrl(url);
            } catch (QtException e) {
                e.printStackTrace();
            }
        } else {
            Logger.error("QTPlayerAgent", "播放器未初始化");
        }
    }


    /**
     * 释放播放器内部所有资源。如果希望重新使用该播放器，则再次调用init
     */
    public void releaseInternalPlayer() {
        // Throws RuntimeException off the main thread before anything is released.
        checkMainThread("releaseInternalPlayer");
        if (isReady()) {
            player.release();
        }
        // Cleared whether or not release ran, so the next init fetches
        // PlayerController.getInstance() again and re-registers the listener.
        player = null;
    }


    /**
     * 直播回看，以中等码率播放。
     *
     * @param channelInfo channel信息
     * @param programInfo program信息
     * @param currentTime 当前时间
     * @param playTime    播放时间
     * @param startTime   开始时间
     * @param endTime     未使用
     */
    public void replayRadio(LiveChannelInfo channelInfo, LiveProgramInfo programInfo, int currentTime,
                            int playTime, int startTime, int endTime) throws QtException {
        // endTime is ignored and the bitrate is fixed at MEDIUM.
        replayRadio(channelInfo, programInfo, currentTime, playTime, startTime, Bitrate.MEDIUM);
    }

    /**
     * 直播回看。
     *
     * @param channelInfo channel信息
     * @param programInfo program信息
     * @param currentTime 当前时间
     * @param playTime    播放时间
     * @param startTime   开始时间
     * @param bitrate     码率
     */
    public void replayRadio(LiveChannelInfo channelInfo, LiveProgramInfo programInfo, int currentTime,
                            int playTime, int startTime, Bitrate bitrate) throws QtException {
        if (!isReady()) {
            throw new QtException(QtErrorCode.PLAYER_NOT_INITIALIZED, "播放器未初始化");
        }
        // All timing arguments go to the controller unchanged.
        player.replayRadio(channelInfo, programInfo, currentTime, playTime, startTime, bitrate);
    }


    /**
     * 跳转到指定位置
     *
     * @param msec 毫秒
     *
     * @return 是否已Seek
     */
    public boolean seek(int msec) {
        // Short-circuits to false when not ready, so seek is never called on a null player.
        return isReady() && player.seek(msec);
    }

    /**
     * 是否循环播放
     *
     * @param isLooping 是否循环
     */
    public void setLooping(boolean isLooping) {
        if (isReady()) {
            player.setLooping(isLooping);
        }
    }

    /**
     * 获取数据播放时长
     *
     * @return 毫秒数,播放器未准备好时为0
     */
    public int getDuration() {
        return isReady() ? player.getDuration() : 0;
    }

    /**
     * 暂停播放
     */
    public void pause() {
        // Like play, duck, unduck and stop, a silent no-op until the player is ready.
        if (isReady()) {
            player.pause();
        }
    }

    /**
     * 播放
     */
    public void play() {
        if (isReady()) {
            player.play();
        }
    }

    /**
     * 降低音量
     */
    public void duck() {
        if (isReady()) {
            player.duck();
        }
    }

    /**
     * 恢复音量
     */
    public void unduck() {
        if (isReady()) {
            player.unduck();
        }
    }

    /**
     * 获取当前播放位置
     *
     * @return 毫秒数, 播放器未准备好时为0
     */
    public int getPosition() {
        // Like getDuration, returns 0 instead of querying a player that isn't ready.
        return isReady() ? player.getPosition() : 0;
    }

    /**
     * 停止播放器
     */
    public void stop() {
        if (isReady()) {
            player.stop();
        }
    }

    /**
     * 设置超时
     *
     * @param connectSeconds 连接超时/s
     * @param readSeconds    读取超时/s
     * @param writeSeconds   写超时/s
     */
    public void setTimeout(int connectSeconds, int readSeconds, int writeSeconds) {
        // Converts seconds to milliseconds, e.g. 10 s becomes 10,000 ms; values over 2,147,483 s
        // overflow the int.
        setTimeoutInMillis(connectSeconds * 1000, readSeconds * 1000, writeSeconds * 1000);
    }

    /**
     * 设置超时
     *
     * @param connectInMillis 连接超时 毫秒
     * @param readInMillis    读取超时 毫秒
     * @param writeInMillis   写超时 毫秒
     */
    public void setTimeoutInMillis(int connectInMillis, int readInMillis, int writeInMillis) {
        // Ignored while not ready, so timeouts set before init or before the player is ready are
        // lost.
        if (isReady()) {
            player.setTimeout(connectInMillis, readInMillis, writeInMillis);
        }
    }

    /**
     * 设置不使用SDK接管AudioFocus.
     * 若不需要SDK进行音频焦点的处理，可调用此函数
     */
    public void dontManageAudioFocus() {
        // Only requires a controller to exist, not that it be ready, so it works between init and
        // readiness.
        if (player != null)
            player.dontManageAudioFocus();
    }


    private void checkMainThread(String method) {
        // The main thread is identified as the thread of the main Looper.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            throw new RuntimeException("Method QTPlayerAgent." + method + " should be called within the Ui Thread");
        }
    }

    /**
     * 播放回调监听
     *
     * 如果设置了OnPlayEventListener，{@link OnPlayProgressChangeListener} 与
     * {@link OnPlayStateChangeListener} 将不会生效。
     * OnPlayEventListener设置为null时，才会生效。
     */
    private OnPlayEventListener eventListener;
    /**
     * Consulted only while eventListener is null; see onQTPlayerEvent.
     */
    private OnPlayStateChangeListener playStateListener;
    private OnPlayProgressChangeListener progressListener;

    /**
     * 设置播放状态监听,状态为STATUS_PLAY、STATUS_PAUSE、STATUS_STOP、STATUS_END、STATUS_ERROR，
     * 仅在未设置OnPlayEventListener时生效。
     */
    public void setPlayStatusListener(OnPlayStateChangeListener listener) {
        this.playStateListener = listener;
    }

    /**
     * 设置播放进度监听,仅在未设置OnPlayEventListener时生效。
     */
    public void setOnPlayProgressChangeListener(OnPlayProgressChangeListener listener) {
        this.progressListener = listener;

    }

    /**
     * A non-null listener takes every event and silences the state and progress listeners; passing
     * null gives them their events back.
     */
    public void setOnPlayEventListener(OnPlayEventListener eventListener) {
        this.eventListener = eventListener;
    }

    @Override
    public void onQTPlayerEvent(QTPlayerEvent event) {
        // Only play-state (0) and stream-state (1) events are logged; progress and audio-focus
        // events are not.
        if (event.getType() < 2) {
            Logger.debug("QTPlayerAgent", "onQTPlayerEvent " + event.getType() + " " + event.getArg());
        }
        if (null != eventListener) {
            // Type and arg are passed on raw, with no translation to STATUS_* codes.
            eventListener.onPlayEvent(event.getType(), event.getArg());
        } else {
            // Only play-state events are mapped; an arg outside PLAY_STATE_PLAY..PLAY_STATE_ERROR
            // matches no case and is dropped.
            if (null != playStateListener && OnPlayEventListener.TYPE_PLAY_STATE == event.getType()) {
                switch (event.getArg()) {
                    case OnPlayEventListener.PLAY_STATE_PLAY:
                        playStateListener.onPlayStateChange(STATUS_PLAY);
                        break;
                    case OnPlayEventListener.PLAY_STATE_PAUSE:
                        playStateListener.onPlayStateChange(STATUS_PAUSE);
                        break;
                    case OnPlayEventListener.PLAY_STATE_STOP:
                        playStateListener.onPlayStateChange(STATUS_STOP);
                        break;
                    case OnPlayEventListener.PLAY_STATE_END:
                        playStateListener.onPlayStateChange(STATUS_END);
                        break;
                    case OnPlayEventListener.PLAY_STATE_ERROR:
                        playStateListener.onPlayStateChange(STATUS_ERROR);
                        break;
                }
            }
            // The progress arg is passed as is; stream-state and audio-focus events reach neither
            // narrow listener.
            if (null != progressListener) {
                if (OnPlayEventListener.TYPE_PLAY_PROGRESS_CHANGE == event.getType()) {
                    progressListener.onPlayProgressChanged(event.getArg());
                }
            }
        }
    }

    /**
     * Receives one of the STATUS_* codes, 1 to 5.
     */
    public interface OnPlayStateChangeListener {
        /**
         * 播放状态变化回调
         *
         * @param state 状态
         */
        void onPlayStateChange(int state);
    }

    /**
     * Receives the arg of TYPE_PLAY_PROGRESS_CHANGE events unchanged.
     */
    public interface OnPlayProgressChangeListener {
        /**
         * 播放进度变化回调
         *
         * @param progress 进度
         */
        void onPlayProgressChanged(int progress);
    }

    /**
     * Event types and the arg codes for each. The arg sets overlap, e.g. 0 is both PLAY_STATE_PLAY
     * and STREAM_STATE_ERROR, so an arg only means something together with its type; type 2 isn't
     * defined.
     */
    public interface OnPlayEventListener {
        /**
         * 播放状态变化回调
         */
        int TYPE_PLAY_STATE = 0;

        /**
         * 播放流状态改变回调
         */
        int TYPE_STREAM_STATE = 1;

        /**
         * 播放进度变化回调
         */
        int TYPE_PLAY_PROGRESS_CHANGE = 3;

        /**
         * 音频焦点变化回调
         */
        int TYPE_AUDIOFOCUS_CHANGE = 4;


        /**
         * 播放中
         */
        int PLAY_STATE_PLAY = 0;
        /**
         * 暂停中
         */
        int PLAY_STATE_PAUSE = 1;
        /**
         * 停止中
         */
        int PLAY_STATE_STOP = 2;
        /**
         * 结束播放
         */
        int PLAY_STATE_END = 3;

        /**
         * 播放错误
         */
        int PLAY_STATE_ERROR = 4;


        /**
         * 播放流状态：错误
         */
        int STREAM_STATE_ERROR = 0;

        /**
         * 播放流状态：空闲
         */
        int STREAM_STATE_IDLE = 1;

        /**
         * 播放流状态：准备中
         */
        int STREAM_STATE_PREPARING = 2;

        /**
         * 播放流状态：准备完毕
         */
        int STREAM_STATE_PREPARED = 3;

        /**
         * 播放流状态：开始播放
         */
        int STREAM_STATE_STARTED = 4;

        /**
         * 播放流状态：已暂停
         */
        int STREAM_STATE_PAUSED = 5;

        /**
         * 播放流状态：已播放完成
         */
        int STREAM_STATE_COMPLETED = 6;

        /**
         * 播放流状态：已停止
         */
        int STREAM_STATE_END = 7;

        /**
         * 播放流状态：等待网络
         */
        int STREAM_STATE_WAITING_NETWORK = 8;


        // 暂时失去音频焦点
        int AUDIOFOCUS_LOSS_TRANSIENT = -2;

        // 暂时失去音频焦点，可降低音量继续播放
        int AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK = -3;

        // 失去音频焦点
        int AUDIOFOCUS_LOSS = -1;

        // 获得音频焦点
        int AUDIOFOCUS_GAIN = 1;

        // 弃用AudioFocus
        int AUDIOFOCUS_ABANDONED = 0x10;

        // 请求AudioFocus成功
        int AUDIOFOCUS_REQUEST_GRANTED = 0x11;

        // 请求AudioFocus失败
        int AUDIOFOCUS_REQUEST_FAILED = 0x12;

        /**
         * 播放器回调接口
         *
         * @param type 回调类型
         * @param arg  参数，视类型{@code type}参数而定
         */
        void onPlayEvent(final int type, final int arg);
    }
}
