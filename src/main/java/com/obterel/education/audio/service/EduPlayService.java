/*
 * Plays an album's playlist in the background through one MediaPlayer, reports the state through
 * EventBus PlayerEvent posts, and keeps a foreground notification with media buttons. Bound
 * clients get the service from PlayBinder and call setAlbum and setPlaylist, then playAt or
 * playAfterTrafficCheck. playAt prepares the item asynchronously, and onPrepared calls
 * startPlayback, which starts the progress ticks, the notification, audio focus and the noisy
 * receiver; pausePlayback undoes these. The ACTION_MEDIA_* intents from sendAction arrive in
 * onStartCommand and map to the same methods. album, currentItem and playIndex are shared by
 * playback, history and analytics reporting, and the notification.
 */
package com.obterel.education.audio.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import androidx.core.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.minebex.android.hbview.dialog.CommonDialog;
import com.minebex.common.analyse.AnalyseManager;
import com.minebex.log.Logger;
import com.obterel.education.R;
import com.obterel.education.audio.AudioPlayerActivity;
import com.obterel.education.audio.utils.AudioNetworkUtils;
import com.obterel.education.audio.utils.AudioUtils;
import com.obterel.education.audio.model.AlbumInfoModel;
import com.obterel.education.audio.model.AudioItemListModel;
import com.obterel.education.audio.model.HistoryAddEvent;
import com.obterel.education.audio.model.MediaItem;
import com.obterel.education.audio.model.StoryTipInfoModel;
import com.obterel.education.audio.receiver.EduRemoteControlReceiver;
import com.obterel.education.audio.receiver.NoisyAudioStreamReceiver;
import com.obterel.education.audio.request.BBEduHistoryAddRequest;
import com.obterel.education.audio.view.MicorAudioWidget;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.imageloader.ImageLoadListener;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.PrefUtils;
import com.valsaro.minebex.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * 播放服务
 */
public class EduPlayService extends Service implements AudioManager.OnAudioFocusChangeListener {

    /**
     * Intent actions that sendAction delivers and onStartCommand matches with TextUtils.equals;
     * any other action is ignored.
     */
    public static String ACTION_MEDIA_PLAY_PAUSE = "com.valsaro.android.qingting.ACTION_MEDIA_PLAY_PAUSE";
    public static String ACTION_MEDIA_NEXT = "com.valsaro.android.qingting.ACTION_MEDIA_NEXT";
    public static String ACTION_MEDIA_PREVIOUS = "com.valsaro.android.qingting.ACTION_MEDIA_PREVIOUS";
    public static String ACTION_MEDIA_STOP = "com.valsaro.android.qingting.ACTION_MEDIA_STOP";

    // 用户已确认使用流量收听
    private static boolean sTrafficConfirmed = false;

    /**
     * Created lazily by initPlayer and set to null in onDestroy; isPlaying and isPaused test for
     * null, so both report false after release.
     */
    private MediaPlayer mediaPlayer;

    private AudioManager audioManager;
    private NotificationManager notificationManager;

    private MediaItem currentItem;
    private AlbumInfoModel album;
    private StoryTipInfoModel storyTip;
    private AudioItemListModel.AppInfo appInfo;

    private Bitmap albumCover;

    private MicorAudioWidget audioWidget;

    /**
     * Owned by the service and filled by setPlaylist; playAt reads it by index, and getPlaylist
     * hands out this same list.
     */
    private List<MediaItem> playlist = new ArrayList<>();

    private IntentFilter noisyFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
    /**
     * Registered in startPlayback and unregistered in pausePlayback while audio is audible.
     */
    private NoisyAudioStreamReceiver noisyReceiver = new NoisyAudioStreamReceiver();

    /**
     * Created in onCreate's thread, so the timeout, progress and traffic-check runnables all run
     * on that thread.
     */
    private Handler handler = new Handler();

    /**
     * Index into playlist of the selected item; -1 means none has been chosen, and playAt wraps -1
     * to the last item.
     */
    private int playIndex = -1;
    private boolean paused = false;
    /**
     * Starts true and is set again by each playAt; only onPrepared clears it.
     */
    private boolean loading = true;
    private boolean loadTimedOut = false;

    private PlayBinder binder = new PlayBinder();

    /**
     * Registered in onCreate and unregistered in onDestroy; each connectivity change posts a
     * PlayerEvent with code 7, the same code the load timeout posts.
     */
    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            EventBus.getDefault().post(new PlayerEvent(7));
        }
    };

    // 加载超时
    private Runnable loadTimeoutRunnable = new Runnable() {
        // Runs only if no onPrepared came within the 30 000 ms that playAt allows; onPrepared and
        // the next playAt remove it first.
        @Override
        public void run() {
            loadTimedOut = true;
            EventBus.getDefault().post(new PlayerEvent(7));
        }
    };
    /**
     * Reposts itself every 180 ms until pausePlayback removes it; a tick while not playing (for
     * example, while buffering) skips the event and the widget update but keeps the loop alive.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (isPlaying()) {
                EventBus.getDefault().post(new PlayerEvent(2, mediaPlayer.getCurrentPosition()));
                updateProgress(mediaPlayer.getCurrentPosition(), false);
            }

            handler.postDelayed(this, 180);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("EduPlayService", "onCreate: " + this.getClass().getSimpleName());

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        initPlayer();
    }


    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Starts the service (creating it if needed) with only an action set, so onStartCommand is the
     * only path that handles it.
     */
    public static void sendAction(Context context, String action) {
        Log.e("EduPlayService", "startCommand: ");
        final Intent intent = new Intent(context, EduPlayService.class);
        intent.setAction(action);
        context.startService(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_NOT_STICKY: if the system kills the service, it is not restarted with a null
        // intent. The null checks still guard a missing action.
        Log.e("EduPlayService", "onStartCommand: " + this.getClass().getSimpleName());
        if (intent != null && intent.getAction() != null) {
            final String action = intent.getAction();
            Log.e("EduPlayService", "onStartCommand: " + action);
            if (TextUtils.equals(action, ACTION_MEDIA_PLAY_PAUSE)) {
                // 安卓状态栏暂停播放
                togglePlayPause();
                if (isPlaying()) {
                    com.valsaro.minebex.analyse.EventTracker.getInstance().onClick(this, "安卓状态栏_暂停", null);
                } else {
                    com.valsaro.minebex.analyse.EventTracker.getInstance().onClick(this, "安卓状态栏_播放", null);
                }
            } else if (TextUtils.equals(action, ACTION_MEDIA_NEXT)) {
                com.valsaro.minebex.analyse.EventTracker.getInstance().onClick(this, "安卓状态栏_下一首", null);
                playNext();

            } else if (TextUtils.equals(action, ACTION_MEDIA_PREVIOUS)) {
                // 安卓状态栏上一首
                com.valsaro.minebex.analyse.EventTracker.getInstance().onClick(this, "安卓状态栏_上一首", null);
                playPrevious();
            } else if (TextUtils.equals(action, ACTION_MEDIA_STOP)) {
                // 安卓状态栏停止播放
                com.valsaro.minebex.analyse.EventTracker.getInstance().onClick(this, "安卓状态栏_暂停", null);
                stopPlayback();
            }
        }
        return START_NOT_STICKY;
    }

    /**
     * Waits 500 ms, then checks the network type on the current foreground activity. A mobile
     * connection (type 2) without earlier consent shows a dialog; any other case calls playAt
     * directly.
     */
    public void playAfterTrafficCheck(final int index) {
        handler.postDelayed(new Runnable() {
            public void run() {

                int netState = AudioNetworkUtils.getNetworkType(AppGlobals.getCurrentActivity());

                // 使用移动网络且未确认过时提示
                if (2 == netState && !sTrafficConfirmed) {
                    new CommonDialog.Builder(AppGlobals.getCurrentActivity())
                            .setTitle("温馨提示").setMessage("你正在使用流量收听").setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Logger.log("Dialog onclick eventinject:" + dialogInterface + "; i:" + i);
                            // Cancel pauses any audio still playing from an earlier item and
                            // closes the current activity, so nothing starts on the mobile
                            // connection.
                            if (EduPlayService.this.isPlaying()) {
                                EduPlayService.this.pausePlayback();
                            }

                            dialogInterface.dismiss();
                            AppGlobals.getCurrentActivity().finish();
                        }
                    }).setNegativeButtonColor(0xffffaa40).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Logger.log("Dialog onclick eventinject:" + dialogInterface + "; i:" + i);
                            // Record consent before playAt so the choice holds for the rest of the
                            // process.
                            sTrafficConfirmed = true;
                            dialogInterface.dismiss();
                            playAt(index);
                        }
                    }).setPositiveButtonColor(0xffffaa40).create().show();
                } else {
                    playAt(index);
                }
            }
        }, 500L);
    }

    private void initPlayer() {
        // Listeners are attached only when the player is created, so a player that playAt
        // re-creates after onDestroy is wired the same way.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    Log.e("playService", "onError");
                    // Returning true marks the error as handled, so MediaPlayer does not follow it
                    // with onCompletion, and playNext does not advance on a failed item.
                    return true;
                }
            });

            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    loading = false;
                    // Cancel the timeout and clear its flag before starting, so a late timeout
                    // cannot report a load that succeeded.
                    handler.removeCallbacks(loadTimeoutRunnable);
                    loadTimedOut = false;
                    Log.e("playService", "onPrepared");
                    startPlayback();
                }
            });

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    playNext();
                }
            });

            mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                    Log.e("playService", "onBufferingUpdate : " + percent);
                    EventBus.getDefault().post(new PlayerEvent(6, percent));
                }
            });

            mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    Log.e("playService", "onInfo");
                    return false;
                }
            });

            mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(MediaPlayer mp) {
                    Log.e("playService", "onSeekComplete");
                }
            });
        }
    }

    public void setStoryTip(StoryTipInfoModel storyTip) {
        this.storyTip = storyTip;
    }

    public void setAppInfo(AudioItemListModel.AppInfo appInfo) {
        this.appInfo = appInfo;
    }

    public AudioItemListModel.AppInfo getAppInfo() {
        return appInfo;
    }

    public StoryTipInfoModel getStoryTip() {
        return storyTip;
    }

    /**
     * The cached cover is dropped only when both albums are non-null and their ids differ, e.g. 10
     * to 12 clears it and 10 to 10 keeps it. Setting null, or setting from null, keeps whatever
     * bitmap is cached.
     */
    public void setAlbum(AlbumInfoModel album) {
        if (null != this.album && album != null) {
            if (this.album.id != album.id) {
                albumCover = null;
            }
        }

        this.album = album;
    }

    /**
     * Replaces the contents rather than the reference, so a list held from getPlaylist sees the
     * change; playIndex is not reset here.
     */
    public void setPlaylist(List<MediaItem> list) {
        playlist.clear();
        playlist.addAll(list);
    }

    /**
     * Wraps out-of-range indexes rather than rejecting them: with 5 items, -1 becomes 4 and 5
     * becomes 0. Returns -1 for an empty playlist or an empty URL, else the chosen index. Audio
     * starts later in onPrepared, not on return. album must be set, because album.id is read for
     * analytics and, when logged in, for history.
     */
    public int playAt(int index) {
        if (playlist.isEmpty()) {
            return -1;
        } else {
            if (index < 0) {
                index = playlist.size() - 1;
            } else if (index >= playlist.size()) {
                index = 0;
            }

            playIndex = index;
            currentItem = playlist.get(playIndex);
            String path = AudioUtils.getPlayUrl(currentItem);

            // 存下最新收听的单品id
            PrefUtils.put(AppGlobals.getApplication(), "history_item_id", currentItem.program_id);

            // 如果已登陆，则记录收听历史
            if (AccountManager.isLoggedIn()) {
                BBEduHistoryAddRequest request = new BBEduHistoryAddRequest();
                request.addHistory(album.id, currentItem.program_id, 1);
                request.setRequestListener(new RequestListener<HistoryAddEvent>() {

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSuccess(HistoryAddEvent data) {

                        if (data != null) {
                            if (!TextUtils.isEmpty(data.mMessage)) {
                                Toast.makeText(AppGlobals.getCurrentActivity(), data.mMessage, Toast.LENGTH_LONG).show();
                            }
                        }
                    }

                    @Override
                    public void onError(Exception e) {

                    }
                });

                RequestSender.send(request);
            }

            // 打点
            HashMap<String, Object> param = new HashMap<String, Object>();
            param.put("media_type", "audio");
            param.put("album_id", album.id);
            param.put("id", currentItem.program_id);

            AnalyseManager.getInstance().trackEvent("media_play", param);

            if (TextUtils.isEmpty(path)) {
                ToastUtils.show("播放器初始化失败，请退出重试");
                return -1;
            } else {
                try {
                    // reset returns a reused player to the idle state, which setDataSource
                    // requires. The 30 s timeout starts only after prepareAsync is issued, and the
                    // progress widget is rescaled to the new item at position 0.
                    initPlayer();
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(path);
                    mediaPlayer.prepareAsync();
                    handler.removeCallbacks(loadTimeoutRunnable);
                    handler.postDelayed(loadTimeoutRunnable, 30 * 1000);
                    updateProgress(0, true);
                    loading = true;
                    EventBus.getDefault().post(new PlayerEvent(3));
                } catch (IOException e1) {
                    // If setDataSource throws, no timeout is posted and loading keeps its previous
                    // value, but the index is still returned.
                    e1.printStackTrace();
                }

                return playIndex;
            }
        }
    }

    /**
     * Three branches: playing pauses, paused resumes at the kept position, and otherwise the
     * current index is prepared again from the start. With nothing chosen yet, playIndex -1 wraps
     * to the last item.
     */
    public void togglePlayPause() {
        if (isPlaying()) {
            pausePlayback();
        } else {
            if (isPaused()) {
                resumePlayback();
            } else {
                // 未暂停时从当前位置重新播放
                playAt(getPlayIndex());
            }
        }
    }

    /**
     * Only reached from onPrepared and resumePlayback, when the player is prepared or paused.
     * Registering the noisy receiver here pairs with the guarded unregister in pausePlayback.
     */
    private void startPlayback() {
        mediaPlayer.start();

        paused = false;

        handler.post(progressRunnable);

        updateForeground();
        audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        registerReceiver(noisyReceiver, noisyFilter);

        EventBus.getDefault().post(new PlayerEvent(5));
    }

    /**
     * Returns -1 and changes nothing unless audio is actually playing. The noisy unregister is
     * wrapped because unregisterReceiver throws for a receiver that is not registered.
     */
    public int pausePlayback() {
        if (!isPlaying()) {
            return -1;
        } else {
            mediaPlayer.pause();
            paused = true;
            handler.removeCallbacks(progressRunnable);
            updateForeground();
            audioManager.abandonAudioFocus(this);
            try {
                unregisterReceiver(noisyReceiver);
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            EventBus.getDefault().post(new PlayerEvent(4));
            return playIndex;
        }
    }

    /**
     * Calls startPlayback whenever the player is not playing, without checking isPaused;
     * togglePlayPause makes that check first.
     */
    public int resumePlayback() {
        if (isPlaying()) {
            return -1;
        } else {
            startPlayback();
            return playIndex;
        }
    }

    // 播放模式 0: 顺序, 1: 随机, 2: 单曲循环
    public int playNext() {
        switch (AudioUtils.getPlayMode()) {
            case 0:
                return playAt(playIndex + 1);
            case 1:
                playIndex = playlist.isEmpty() ? -1 : new Random().nextInt(playlist.size());
                return playAt(playIndex);
            case 2:
                return playAt(playIndex);
            default:
                return playAt(playIndex + 1);
        }
    }

    /**
     * Mirrors playNext; in mode 0, previous from index 0 wraps to the last item.
     */
    public int playPrevious() {
        switch (AudioUtils.getPlayMode()) {
            case 0:
                return playAt(playIndex - 1);
            case 1:
                playIndex = playlist.isEmpty() ? -1 : new Random().nextInt(playlist.size());
                return playAt(playIndex);
            case 2:
                return playAt(playIndex);
            default:
                return playAt(playIndex - 1);
        }
    }

    public void seekTo(int pos) {
        // Ignored while preparing or idle, since MediaPlayer cannot seek then; the posted position
        // lets listeners move their UI without waiting for a progress tick.
        if (isPlaying() || isPaused()) {
            mediaPlayer.seekTo(pos);
            EventBus.getDefault().post(new PlayerEvent(2, pos));
        }
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isPaused() {
        // A paused flag left set after onDestroy still reads false, because the player is null.
        return mediaPlayer != null && paused;
    }

    public int getPlayIndex() {
        return playIndex;
    }

    /**
     * Position in milliseconds while playing or paused; 0 while preparing or idle, like seekTo.
     */
    public int getCurrentPosition() {
        return isPlaying() || isPaused() ? mediaPlayer.getCurrentPosition() : 0;
    }

    public MediaItem getCurrentItem() {
        return currentItem;
    }

    public MediaItem getPlayingItem() {
        // Unlike getCurrentItem, this returns null while paused or loading.
        return isPlaying() ? currentItem : null;
    }

    public List<MediaItem> getPlaylist() {
        return playlist;
    }

    public AlbumInfoModel getAlbum() {
        return album;
    }

    private static final int NOTIF_ID = 273;

    /**
     * Calling startForeground again with the same id replaces the notification, so this runs on
     * every start and pause and after the cover arrives.
     */
    private void updateForeground() {
        startForeground(NOTIF_ID, buildNotification());
    }

    private void stopForegroundNotification() {
        // 清除与通知相关的所有内容
        stopForeground(true);
        notificationManager.cancel(NOTIF_ID);
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Every loss, including the transient and duck-capable kinds, pauses. Gains do nothing, so
        // audio is not resumed automatically after a transient loss.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                break;
            case AudioManager.AUDIOFOCUS_GAIN:
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
            case AudioManager.AUDIOFOCUS_LOSS:
                if (isPlaying()) {
                    pausePlayback();
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("EduPlayService", "onDestroy: " + this.getClass().getSimpleName());
        super.onDestroy();
        unregisterReceiver(connectivityReceiver);

        if (mediaPlayer != null) {
            // Pausing first drops focus, the noisy receiver and the progress loop if audio is
            // playing; nulling the player afterwards lets the getters report an idle state.
            pausePlayback();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        if (audioWidget != null) {
            audioWidget.setOnClickListener(null);
            audioWidget = null;
        }

        stopForegroundNotification();
    }

    /**
     * Leaves the player paused and prepared, so a later togglePlayPause resumes from the same
     * position.
     */
    public void stopPlayback() {
        pausePlayback();
        stopForegroundNotification();
    }

    private Notification buildNotification() {
        // Without a cached cover, starts an async fetch. On success, it stores the bitmap and
        // rebuilds the notification through updateForeground; that call finds the cover and does
        // not fetch again. album and currentItem are read directly below, so both must be set
        // before the first call.
        if (albumCover == null) {
            ImageLoader.with(this).load(album.mImg).setListener(new ImageLoadListener() {
                @Override
                public void onLoadStarted(View view) {
                }

                @Override
                public void onLoadFailed(View view, String url, String message) {
                }

                @Override
                public void onLoadSuccessed(View view, String url, Object obj) {
                    if (obj != null && obj instanceof Bitmap) {
                        albumCover = (Bitmap) obj;
                        updateForeground();
                    }
                }
            }).fetch();
        }

        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.edu_audio_layout_notification_status);
        ComponentName componentName = new ComponentName(getPackageName(),
                EduRemoteControlReceiver.class.getName());
        // One intent is reused for all four buttons, with its key event overwritten each time.
        // Intent equality ignores extras, so only the distinct request codes 1, 2, 4 and 3 keep
        // FLAG_UPDATE_CURRENT from folding the buttons into one PendingIntent.
        Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        mediaButtonIntent.setComponent(componentName);
        mediaButtonIntent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP,
                KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));

        PendingIntent pauseIntent = PendingIntent.getBroadcast(getApplicationContext(), 1,
                mediaButtonIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        contentView.setOnClickPendingIntent(R.id.status_bar_play, pauseIntent);

        mediaButtonIntent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP,
                KeyEvent.KEYCODE_MEDIA_NEXT));
        PendingIntent nextIntent = PendingIntent.getBroadcast(getApplicationContext(), 2,
                mediaButtonIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        contentView.setOnClickPendingIntent(R.id.status_bar_next, nextIntent);

        mediaButtonIntent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP,
                KeyEvent.KEYCODE_MEDIA_PREVIOUS));
        PendingIntent prevIntent = PendingIntent.getBroadcast(getApplicationContext(), 4,
                mediaButtonIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        contentView.setOnClickPendingIntent(R.id.status_bar_prev, prevIntent);

        mediaButtonIntent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP,
                KeyEvent.KEYCODE_MEDIA_CLOSE));
        PendingIntent stopIntent = PendingIntent.getBroadcast(getApplicationContext(), 3,
                mediaButtonIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        contentView.setOnClickPendingIntent(R.id.status_bar_stop, stopIntent);

        contentView.setImageViewResource(R.id.status_bar_play, R.drawable.shequ_ic_xiala_stop);
        contentView.setTextViewText(R.id.status_bar_track_name, currentItem.title);
        contentView.setTextViewText(R.id.status_bar_album_name, album.title);

        Intent intent = new Intent(EduPlayService.this, AudioPlayerActivity.class);
        // NEW_TASK is needed to start an activity from a service context; the started_from extra
        // tells the activity it was opened from the notification.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("started_from", "NOTIF_SERVICE");
        PendingIntent notificationIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this).setContentIntent(notificationIntent).setSmallIcon(AudioUtils.getSmallIcon(this))
                .setOngoing(false).setWhen(System.currentTimeMillis()).setPriority(2)
                .setContent(contentView);

        if (albumCover != null) {
            builder.setLargeIcon(albumCover);
        }

        // The icon set above is replaced here by the real state: the stop drawable while playing,
        // the play drawable otherwise.
        if (isPlaying()) {
            contentView.setImageViewResource(R.id.status_bar_play, R.drawable.shequ_ic_xiala_stop);
        } else {
            contentView.setImageViewResource(R.id.status_bar_play, R.drawable.shequ_ic_xiala_play);
        }

        if (albumCover != null) {
            contentView.setImageViewBitmap(R.id.status_bar_album_art, albumCover);
        }

        if (currentItem != null) {
            contentView.setTextViewText(R.id.status_bar_track_name, currentItem.title);
        }

        if (album != null) {
            contentView.setTextViewText(R.id.status_bar_album_name, album.title);
        }

        return builder.build();
    }

    /**
     * Does nothing until a widget and an item with media info exist. The maximum is duration times
     * 1000, so a 90 duration gives 90000 and matches the millisecond positions passed as progress.
     */
    private void updateProgress(int progress, boolean updateMax) {
        if (audioWidget != null && currentItem != null && currentItem.mediainfo != null) {
            if (updateMax) {
                audioWidget.setMax(currentItem.mediainfo.duration * 1000);
            }

            audioWidget.setProgress(progress);
        }
    }

    /**
     * Bound clients in the same process get the service object itself and call its public methods
     * directly.
     */
    public class PlayBinder extends Binder{
        public EduPlayService getService() {
            return EduPlayService.this;
        }
    }
}
