/*
 * Fronts a player core that runs behind an AIDL binder. Command methods check the last reported
 * playState, pendingState, loadingState and seeking flag before calling the core. The core reports
 * back through NativePlayerEventHandler.sendMessage, which updates those fields and decides
 * whether to play or pause. Every outward event is posted through dispatchEvent to the single
 * listener, network events arrive from QTNetworkMonitor, and ProgressTimer polls the position
 * while playing. playerCore is set by QTPlayerManager$1, so a core call made earlier throws
 * IllegalStateException; static helpers cancel downloads and delete cached files.
 */
package fm.qingting.sdk.player;

import android.content.Context;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;

import fm.qingting.PlayerEventListener;
import fm.qingting.common.QTPlayerEvent;
import fm.qingting.exception.QtException;
import fm.qingting.sdk.QTCallback;
import fm.qingting.sdk.QTRequest;
import fm.qingting.sdk.QTResponse;
import fm.qingting.sdk.model.v6.OnDemandProgramInfo;
import fm.qingting.sdk.player.download.DownloadHelper;
import fm.qingting.sdk.player.download.DownloadRequest;
import fm.qingting.sdk.player.download.DownloadTask;
import fm.qingting.sdk.player.download.FileHelper;

import java.io.File;
import fm.qingting.sdk.player.aidl.IQTPlayerHandler;

import java.util.ArrayList;
import java.util.TimerTask;

public class QTPlayerManager implements QTCallback {
    public static final String PLAYER_VERSION = "1.0.0";
    private static final String TAG = QTPlayerManager.class.getSimpleName();
    /**
     * Handed to the core through getStreamType, so a change applies to whatever the core reads
     * next.
     */
    public static int streamType = AudioManager.STREAM_MUSIC;
    public static QTPlayerManager instance;
    public final Object lock = new Object();
    /**
     * The value 1 means loading. While it holds, position and duration report -1 and seeking is
     * refused.
     */
    public int loadingState = 0;
    public Context context;
    public Handler handler;
    public QTNetworkMonitor networkMonitor;
    public NativePlayerEventHandler eventHandler;
    public boolean detectNetworkChange;
    public ServiceConnection serviceConnection;
    public IQTPlayerCoreInterface playerCore;
    private boolean seeking;
    /**
     * With 1, the manager follows playback: a reconnect resumes, core state 3 starts play and
     * ProgressTimer reports. With 0, a core report of state 4 pauses the core. A 2 is promoted to
     * 1 when state 4 arrives after a seek.
     */
    public int pendingState = 0;
    /**
     * Mirrors the last state code from the core. It starts at 1, which sendMessage logs as idle.
     */
    private int playState = 1;
    private int queueIndex;
    private int lastProgress;
    private ArrayList queue;
    public PlayerEventListener listener;
    public QTPlayerLog logger = QTPlayerLog.getInstance();

    private QTPlayerManager() {

    }

    /**
     * Double-checked locking creates the single instance on first use.
     */
    public static QTPlayerManager getInstance() {
        if (instance == null) {
            synchronized (QTPlayerManager.class) {
                if (instance == null) {
                    instance = new QTPlayerManager();
                }
            }
        }
        return instance;
    }

    /**
     * Looks the task up by its target path. A task that has finished or was already cancelled is
     * left alone; any other task is cancelled with interruption.
     */
    public static void cancelDownload(DownloadRequest request) {
        DownloadHelper helper = DownloadHelper.getInstance();
        String path = DownloadTask.getTargetPath(request);
        DownloadTask task = (DownloadTask) helper.tasks.get(path);
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED && !task.isCancelled()) {
            task.cancel(true);
        }
    }

    public static void deleteProgramCache(OnDemandProgramInfo programInfo) {
        FileHelper.deleteFile(FileHelper.resolveSubPath(FileHelper.getCurrentFolder(), programInfo.getId()));
    }

    public static void deleteProgramCacheEpisode(OnDemandProgramInfo programInfo, int index) {
        FileHelper.deleteFile(FileHelper.resolveIndexedPath(FileHelper.getCurrentFolder(), programInfo.getId(), index));
    }

    public static void deleteCache(String cacheId) {
        FileHelper.deleteFile(FileHelper.resolveSubPath(FileHelper.getCurrentFolder(), cacheId));
    }

    public static void deleteFile(String path) {
        FileHelper.deleteFile(path);
    }

    /**
     * Works like the request overload, but the path comes from FileHelper.getDefaultPath for the
     * name.
     */
    public static void cancelDownload(String taskName) {
        DownloadHelper helper = DownloadHelper.getInstance();
        String path = FileHelper.getDefaultPath(taskName);
        DownloadTask task = (DownloadTask) helper.tasks.get(path);
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED && !task.isCancelled()) {
            task.cancel(true);
        }
    }

    public static void clearAllCache() {
        QTPlayerEvent.logInfo(TAG, "Deleting all cache");
        FileHelper.deleteFile(FileHelper.resolvePath(FileHelper.getCurrentFolder()));
    }

    /**
     * Type-change events match neither branch and are ignored. A connect or disconnect always
     * emits event 2 with data 0 or 1. Playback is resumed or paused only when detectNetworkChange
     * is on and pendingState is 1.
     */
    final void onNetworkEvent(int event, Object attach) {
        QTPlayerEvent.logDebug(this, "QTPlayerManager.onNetworkEvent event: " + event + ", networkType: " + attach + "detectNetworkChange:" + detectNetworkChange);
        if (event == QTNetworkMonitor.EVENT_NETWORK_CONNECT) {
            if (detectNetworkChange && pendingState == 1) {
                resume();
            }
            dispatchEvent(2, 0);
        } else
            if (event == QTNetworkMonitor.EVENT_NETWORK_DISCONNECT) {
            if (detectNetworkChange && pendingState == 1) {
                pause2();
            }
            dispatchEvent(2, 1);
        }
    }

    /**
     * Accepted only in states 4 and 5, with no seek in progress, not loading, and time from 0
     * through the duration; with a duration of 300000, seekTo(300001) returns false. A
     * RemoteException is printed and true is still returned. The seeking flag set here blocks
     * further seeks and progress ticks until the core reports state 4 with pendingState not 0.
     */
    public final boolean seekTo(int time) {
        switch (playState) {
            case 4:
            case 5:
                if (!seeking && loadingState != 1 && time >= 0 && time <= getDuration2()) {
                    seeking = true;
                    try {
                        getCoreInterface().seek(time);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    return true;
                }
        }
        return false;
    }

    /**
     * Returns false without error when no file exists at the path. An existing path goes to
     * playUrl unchanged.
     */
    public boolean playFile(String file) throws QtException {
        if (new File(file).exists()) {
            playUrl(file);
            return true;
        }
        return false;
    }

    public IQTPlayerCoreInterface getCoreInterface() {
        if (playerCore != null) {
            return playerCore;
        }
        // Thrown when the service connection has not yet delivered the core interface.
        throw new IllegalStateException("播放器初始化未完成或未初始化");
    }

    /**
     * Returns -1 while loading and 0 when the remote call fails, in which case seekTo accepts only
     * time 0.
     */
    public final int getDuration2() {
        if (isLoading()) {
            return -1;
        }
        try {
            return getCoreInterface().getDuration();
        } catch (RemoteException ignored) {
        }
        return 0;
    }

    public final boolean isLoading() {
        return loadingState == 1;
    }

    /**
     * Returns -1 both while loading and when the remote call fails, and ProgressTimer treats that
     * as no reading.
     */
    public final int getCurrentPosition2() {
        if (!isLoading()) {
            try {
                return getCoreInterface().getCurrentPosition();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * handler must be set before the first event. The listener runs on the handler's thread, and
     * any exception it throws is logged and dropped so later events still go out.
     */
    public void dispatchEvent(int event, Object data) {
        final QTPlayerEvent e = new QTPlayerEvent(event, data);
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (listener != null) {
                        listener.onQTPlayerEvent(e);
                    }
                } catch (Exception exception) {
                    QTPlayerEvent.logError(QTPlayerManager.this, "dispatchEvent exception");
                }
            }
        });
    }

    public final boolean isSyncing() {
        synchronized (lock) {
            return pendingState == 1;
        }
    }

    /**
     * Null, empty or the literal NO_PLAY_URL in any case throws QtException. Otherwise event 0
     * with data 0 is sent before the core gets the source.
     */
    public void playUrl(String url) throws QtException {
        String audioUrl = url;
        if (TextUtils.isEmpty(audioUrl) || audioUrl.equalsIgnoreCase("NO_PLAY_URL")) {
            throw new QtException(196613, "Audio url is empty.");
        }

        dispatchEvent(0, 0);
        try {
            getCoreInterface().setDataSource(audioUrl);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only state 4 pauses the core. pendingState is left unchanged, so a later reconnect can
     * resume playback.
     */
    public void pause2() {
        switch (playState) {
            case 4:
                try {
                    getCoreInterface().pause();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            default:
                break;
        }
    }

    /**
     * State 5 restarts through play and state 0 asks the core to retry its url; other states are
     * ignored.
     */
    public void resume() {
        switch (playState) {
            case 5: {
                try {
                    getCoreInterface().play();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                break;
            }
            case 0: {
                try {
                    getCoreInterface().retryPlayUrl();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Clears the queue and both loading and pending states before pausing a core in state 4, so
     * the state-4 callback then sees pendingState 0. Event 0 with data 2 is sent last.
     */
    public final synchronized void reset() {
        clearQueue();
        loadingState = 0;
        synchronized (lock) {
            pendingState = 0;
        }
        switch (playState) {
            case 4:
                try {
                    getCoreInterface().pause();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            default:
                break;
        }
        dispatchEvent(0, 2);
    }

    public void clearQueue() {
        queue = null;
        queueIndex = 0;
    }

    /**
     * Only GET_ACCESS responses are examined, and success is just logged.
     */
    @Override
    public void onQTCallback(QTResponse response) {
        QTPlayerEvent.logDebug(this, "QTPlayerManager.onQTCallback");
        if (response.getRequest().getRequestType() == QTRequest.RequestType.GET_ACCESS) {
            if (response.getResultCode() == QTResponse.ResultCode.SUCCESS) {
                QTPlayerEvent.logDebug(this, "QTPlayerManager.onQTCallback get access success");
            }
        } else {
            QTPlayerEvent.logDebug(this, "other request ignored");
        }
    }

    /**
     * Binder stub the core calls back on. It reads and writes the enclosing manager's fields
     * through manager.
     */
    public class NativePlayerEventHandler extends IQTPlayerHandler.Stub {

        private QTPlayerManager manager;

        @Override
        public int getStreamType() throws RemoteException {
            return streamType;
        }

        /**
         * A change of state is broadcast as event 1 and stored before the switch, so playState
         * already holds msg1 when its case runs.
         */
        @Override
        public void sendMessage(int msg1, int msg2) throws RemoteException {

            if (manager.playState != msg1) {
                manager.dispatchEvent(1, msg1);
                manager.playState = msg1;
            }

            switch (msg1) {
                // State 0 stops following playback and emits event 0 with data 4.
                case 0:
                    synchronized (manager.lock) {
                        manager.pendingState = 0;
                    }
                    manager.dispatchEvent(0, 4);
                    break;
                case 1:
                    QTPlayerEvent.logDebug(manager, "state_idle");
                    break;
                case 2:
                    QTPlayerEvent.logDebug(manager, "state_preparing");
                    break;
                case 3: {

                    // pendingState 1 means playback was requested, so the core is started once it
                    // reports state 3.
                    if (manager.pendingState == 1) {
                        manager.getCoreInterface().play();
                    }
                    break;
                }
                case 4: {

                    // Playback without a request (pendingState 0) is paused at once. Otherwise a
                    // finished seek clears the flag, and pendingState 2 is promoted to 1 with
                    // event 0 data 0.
                    if (manager.pendingState == 0) {
                        manager.getCoreInterface().pause();
                    } else {
                        if (manager.seeking) {
                            manager.seeking = false;
                            if (manager.pendingState == 2) {
                                synchronized (manager.lock) {
                                    manager.pendingState = 1;
                                    manager.dispatchEvent(0, 0);
                                }
                            }
                        }
                    }
                    break;
                }
                case 6: {
                    manager.dispatchEvent(0, 3);
                    break;
                }
                default:
                    break;
            }
        }


        NativePlayerEventHandler() {

            manager = QTPlayerManager.this;
        }

    }

    /**
     * Polls the core position while the manager follows playback in state 4, and emits event 3
     * only when the value moves.
     */
    public class ProgressTimer extends TimerTask {
        private QTPlayerManager manager;


        @Override
        public void run() {
            if (manager.eventHandler != null) {
                // Skips when nothing is being followed, when the state is not 4, while a seek is
                // pending, and when the position is negative.
                if (manager.pendingState == 1 &&
                        manager.playState == 4 &&
                        !manager.seeking) {
                    int position = manager.getCurrentPosition2();
                    if (position < 0) {
                        return;
                    }
                    // The test amounts to position != lastProgress, the manager's field. With
                    // lastProgress 5000, a reading of 5000 emits nothing, while 6000 emits event 3
                    // with 6000 and stores it.
                    if (position - lastProgress > 0 || lastProgress - position > 0) {
                        lastProgress = position;
                        manager.dispatchEvent(3, position);
                    }
                }
            }
        }


        private ProgressTimer() {

            manager = QTPlayerManager.this;
        }

    }

}
