/*
 * Plays a list of audio items in the background through an IjkMediaPlayer and keeps the
 * notification, a bottom bar and a floating widget in step with the player. Clients bind through
 * LocalBinder, call setAlbum and setPlaylist, then playIndex, which picks a stream URL, resets the
 * player and starts asynchronous preparation. onPrepared then calls startPlayback, which takes
 * audio focus, registers the noisy-audio receiver, posts PlaybackEvent messages on EventBus and
 * shows the foreground notification. Notification buttons and explicit ACTION_* intents reach
 * togglePlayPause, playNext and playPrevious. The methods share currentIndex, currentItem, paused
 * and retryCount.
 */
package com.valsaro.android.audio.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Activity;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.valsaro.minebex.toutiao.util.CollectionUtils;
import com.valsaro.android.audio.activity.AudioPlayerActivity;
import com.valsaro.android.audio.utils.PlayedMusicCache;
import com.valsaro.android.audio.utils.RecentPlayCache;
import com.valsaro.android.audio.utils.TimeUtil;
import com.valsaro.android.audio.event.AudioPlaybackEvent;
import com.valsaro.android.audio.model.Album;
import com.valsaro.android.audio.model.BitrateInfo;
import com.valsaro.android.audio.model.MediaItem;
import com.valsaro.android.audio.model.RecentPlayItem;
import com.valsaro.android.audio.receiver.NoisyAudioStreamReceiver;
import com.valsaro.android.audio.receiver.RemoteControlReceiver;
import com.valsaro.android.audio.widget.AudioBottomView;
import com.valsaro.android.audio.widget.MicorAudioWidget;
import com.valsaro.android.media.cache.VideoCacheManager;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.imageloader.ImageLoadListener;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.utils.DeviceInfo2;
import com.valsaro.minebex.utils.NetworkTypeUtil;
import com.valsaro.minebex.utils.NotificationHelper;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.ServiceLauncher;
import com.valsaro.minebex.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class PlayService extends Service implements AudioManager.OnAudioFocusChangeListener, IMediaPlayer.OnCompletionListener, IMediaPlayer.OnPreparedListener {

    /**
     * Intent actions dispatched by onStartCommand; startPlayService sends one of them to the
     * service.
     */
    public static String ACTION_PLAY_PAUSE = "com.valsaro.android.qingting.ACTION_MEDIA_PLAY_PAUSE";
    public static String ACTION_NEXT = "com.valsaro.android.qingting.ACTION_MEDIA_NEXT";
    public static String ACTION_PREVIOUS = "com.valsaro.android.qingting.ACTION_MEDIA_PREVIOUS";
    public static String ACTION_STOP = "com.valsaro.android.qingting.ACTION_MEDIA_STOP";

    /**
     * Supplies the cover and title for the notification, the bottom bar and the recent-play entry;
     * buildNotification dereferences it without a null check.
     */
    public Album currentAlbum;
    public MediaItem currentItem;
    /**
     * Position of currentItem in playlist; stays -1 until playIndex first succeeds in choosing an
     * index.
     */
    public int currentIndex = -1;

    /**
     * Created by initPlayer and set to null only in onDestroy; isPlaying and isPaused treat null
     * as not playing.
     */
    public IjkMediaPlayer mediaPlayer;

    public List<MediaItem> playlist = new ArrayList<>();

    private IntentFilter noisyFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
    private NoisyAudioStreamReceiver noisyReceiver = new NoisyAudioStreamReceiver();
    private RemoteControlReceiver remoteControlReceiver;

    private Handler handler = new Handler();
    /**
     * True only between pausePlayback and the next startPlayback, so togglePlayPause can tell a
     * paused player, which can resume, from one that needs a new load.
     */
    private boolean paused = false;
    private LocalBinder binder = new LocalBinder();
    private AudioManager audioManager;
    private NotificationManager notificationManager;
    public PlayStateListener playStateListener;
    private NotificationHelper notificationHelper;
    private AudioBottomView bottomView;
    /**
     * Cover bitmap loaded lazily by buildNotification and cleared by setAlbum when the album
     * changes, so the next notification fetches the new cover.
     */
    private Bitmap albumCover;
    private MicorAudioWidget floatWidget;


    @Override
    public void onCreate() {
        // The remote-control receiver registered here is unregistered in onDestroy, so the two
        // calls must stay paired.
        super.onCreate();
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        notificationHelper = new NotificationHelper(this);
        notificationManager = notificationHelper.notificationManager;
        initPlayer();
        remoteControlReceiver = RemoteControlReceiver.registerReceiver(this);
    }


    /**
     * Told the new visibility each time setBottomViewVisible runs with a bound view.
     */
    public interface PlayStateListener {
        public void onVisibilityChanged(boolean isVisible);
    }

    /**
     * Hands bound clients the service instance itself, so callers invoke its public methods
     * directly.
     */
    public final class LocalBinder extends Binder {
        public PlayService getService() {
            return PlayService.this;
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /** Playback progress of the current item in milliseconds; 0 before a player exists. */
    public int getCurrentPosition() {
        return mediaPlayer == null ? 0 : (int) mediaPlayer.getCurrentPosition();
    }

    /**
     * Starts the service with one of the ACTION_* strings; onStartCommand then dispatches on that
     * action.
     */
    public static void startPlayService(Context context, String action) {

        Intent intent = new Intent(context, PlayService.class);
        intent.setAction(action);

        ServiceLauncher.startService(context, intent);
    }

    /**
     * Does nothing while a player exists, so playIndex can call it before every load and only gets
     * a new player after one has been released. The error listener clears the retry counter and
     * returns true to report the error as handled.
     */
    private void initPlayer() {
        if (mediaPlayer != null) {
            return;
        }
        retryCount = 0;
        mediaPlayer = new IjkMediaPlayer();
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
                retryCount = 0;
                return true;
            }
        });
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null || intent.getAction() == null) {
            return START_NOT_STICKY;
        }
        String action = intent.getAction();
        if (TextUtils.equals(action, ACTION_PLAY_PAUSE)) {
            togglePlayPause();
            // isPlaying is read after the toggle, so it reports the resulting state; a start from
            // idle only begins asynchronous preparation and therefore still reads false here.
            if (isPlaying()) {
                EventTracker.getInstance().track(this, "安卓状态栏_暂停", null);
            } else {
                EventTracker.getInstance().track(this, "安卓状态栏_播放", null);
            }
        } else if (TextUtils.equals(action, ACTION_NEXT)) {
            EventTracker.getInstance().track(this, "安卓状态栏_下一首", null);
            playNext();
        } else if (TextUtils.equals(action, ACTION_PREVIOUS)) {
            EventTracker.getInstance().track(this, "安卓状态栏_上一首", null);
            playPrevious();
        } else if (TextUtils.equals(action, ACTION_STOP)) {
            EventTracker.getInstance().track(this, "安卓状态栏_暂停", null);
            // Pauses rather than releasing the player and removes the notification, so a later
            // toggle can still resume from the same position.
            pausePlayback();
            stopForegroundNotification();
        }

        return START_NOT_STICKY;
    }


    /**
     * The cover is dropped only when both the old and the new album exist and their ids differ:
     * going from album 7 to album 9 clears it, 7 to 7 keeps it, and setting the first album or
     * null keeps it too.
     */
    public final void setAlbum(Album album) {
        if (currentAlbum != null && album != null && currentAlbum.id != album.id) {
            albumCover = null;
        }
        this.currentAlbum = album;
    }

    /**
     * Copies the items into the service's own list; currentIndex is not reset, so it may point at
     * a different item afterwards.
     */
    public final void setPlaylist(List<MediaItem> mediaItems) {
        playlist.clear();
        playlist.addAll(mediaItems);
    }

    /**
     * Number of loads started since the last successful prepare; playIndex increments it before
     * each prepareAsync, and onPrepared, the error listener, an IOException and initPlayer reset
     * it. Once it exceeds 5, playIndex refuses to load and shows a toast.
     */
    private int retryCount;

    /**
     * Returns the index it chose, or -1 when nothing was loaded. Out-of-range indexes wrap by one
     * step only: with 4 items, -1 becomes 3, and 4 (or any larger value) becomes 0.
     */
    public final int playIndex(int index) {
        if (playlist.isEmpty())
            return -1;

        if (retryCount > 5) {
            ToastUtils.showShortToast("亲，正在努力加载中，休息会呗！");
            return -1;
        }

        if (index < 0) {
            index = playlist.size() - 1;
        } else if (index >= playlist.size()) {
            index = 0;
        }
        currentIndex = index;
        // If the same item is already playing, it is not reloaded, but currentIndex has still been
        // updated.
        if (isPlaying() && currentItem == playlist.get(currentIndex))
            return currentIndex;

        currentItem = playlist.get(currentIndex);

        String path = null;
        List<BitrateInfo> bitrateInfos = currentItem.mediainfo.bitrateInfos;
        if (!CollectionUtils.isEmpty(bitrateInfos)) {
            // Sorts the item's own list in place by ascending bitrate. On Wi-Fi the first entry
            // (lowest bitrate) is taken, otherwise the last: with bitrates 24 and 64, Wi-Fi picks
            // 24 and mobile picks 64.
            Collections.sort(bitrateInfos, new Comparator<BitrateInfo>() {

                @Override
                public int compare(BitrateInfo ei1, BitrateInfo ei2) {
                    return ei1.bitrate - ei2.bitrate;
                }
            });


            if (NetworkTypeUtil.isWifiConnected(AppGlobals.getApplication())) {
                path = bitrateInfos.get(0).file_path;
            } else {
                path = bitrateInfos.get(bitrateInfos.size() - 1).file_path;
            }
            StringBuilder builder = new StringBuilder();
            builder.append("https://");
            // Domain is cached in memory, then read from preferences, then falls back to the default
            if (TextUtils.isEmpty(TimeUtil.domain)) {
                TimeUtil.domain = PreferenceUtils.getStringOrFallback(AppGlobals.getApplication(), "qingting_domain", "");
                if (TextUtils.isEmpty(TimeUtil.domain)) {
                    TimeUtil.domain = "od.qingting.fm";
                }
            }
            builder.append(TimeUtil.domain)
                    .append("/").append(path)
                    .append("?deviceid=")
                    .append(DeviceInfo2.getUdid(AppGlobals.getApplication()));

            path = builder.toString();
        }


        // path stays null when the item has no bitrate entries.
        if (TextUtils.isEmpty(path)) {
            ToastUtils.showShortToast("播放器初始化失败，请退出重试");
            return -1;
        }

        // Without a network, any current playback is paused and -1 is returned, although
        // currentIndex and currentItem have already moved to the new item.
        if (!NetworkTypeUtil.isNetworkConnected(this)) {
            pausePlayback();
            ToastUtils.showShortToastRes(R.string.error_no_net);
            return -1;
        }

        try {
            // reset returns the player to idle before a new data source is set. The URL is routed
            // through VideoCacheManager's proxy, and the BUFFERING event marks the wait until
            // onPrepared.
            initPlayer();
            mediaPlayer.reset();
            String proxyUrl = VideoCacheManager.getProxy(getApplicationContext()).getProxyUrl(path);
            mediaPlayer.setDataSource(proxyUrl);
            retryCount++;
            mediaPlayer.prepareAsync();

            EventBus.getDefault().post(new PlaybackEvent(PlaybackEvent.PlaybackState.BUFFERING));
        } catch (IOException e) {
            retryCount = 0;
            e.printStackTrace();
        }

        // The recent-play entry is written when loading starts, not when audio is heard.
        if (currentAlbum != null) {
            //开始播放添加到最近听过列表
            RecentPlayItem recentPlayItem = new RecentPlayItem();
            recentPlayItem.albumImg = currentAlbum.albumImg.thumb_400;
            recentPlayItem.albumTitle = currentAlbum.title;
            recentPlayItem.albumId = currentAlbum.id;
            recentPlayItem.mediaId = currentItem.program_id;
            recentPlayItem.mediaTitle = currentItem.title;
            recentPlayItem.recentPlayTime = System.currentTimeMillis();
            RecentPlayCache.addRecentPlay(recentPlayItem);
        }

        updateBottomViewInfo();
        return currentIndex;
    }

    /**
     * Has three branches: playing pauses, paused resumes, and anything else reloads currentIndex.
     * When currentIndex is still -1, that reload wraps to the last item.
     */
    public final void togglePlayPause() {
        if (isPlaying()) {
            pausePlayback();
        } else if (isPaused()) {
            resumePlayback();
        } else {
            playIndex(currentIndex);
        }
    }

    /**
     * Reached from onPrepared and resumePlayback. Without a network it returns before
     * mediaPlayer.start, so a prepared item stays silent. Otherwise it starts the progress loop,
     * refreshes the notification, takes focus and sets the bar's maximum through
     * updateProgress(true).
     */
    private void startPlayback() {
        if (!NetworkTypeUtil.isNetworkConnected(this)) {
            ToastUtils.showShortToastRes(R.string.error_no_net);
            return;
        }
        mediaPlayer.start();
        paused = false;
        handler.post(progressRunnable);
        updateForegroundNotification();
        audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        // Registered here and unregistered only in pausePlayback, so starts and pauses must
        // alternate.
        registerReceiver(noisyReceiver, noisyFilter);
        EventBus.getDefault().post(new PlaybackEvent(PlaybackEvent.PlaybackState.STARTED));

        updatePlayIcon();

        updateProgress(true);
    }

    /**
     * Returns -1 without changes unless the player is playing, so the receiver is never
     * unregistered twice. The notification is rebuilt with the play icon rather than removed, so
     * the service stays in the foreground.
     */
    private int pausePlayback() {
        if (!isPlaying()) {
            return -1;
        }
        mediaPlayer.pause();
        paused = true;
        handler.removeCallbacks(progressRunnable);
        updateForegroundNotification();
        audioManager.abandonAudioFocus(this);
        unregisterReceiver(noisyReceiver);
        EventBus.getDefault().post(new PlaybackEvent(PlaybackEvent.PlaybackState.PAUSE));
        updatePlayIcon();
        return currentIndex;
    }

    /**
     * Calls start on the player without preparing it again, so it relies on togglePlayPause having
     * checked isPaused.
     */
    private int resumePlayback() {
        if (isPlaying()) {
            return -1;
        }
        startPlayback();
        return currentIndex;
    }

    /**
     * Mode 0 moves forward, 1 picks a random index (possibly the current one), 2 repeats the
     * current item, and any other value behaves like 0. In mode 0 with 3 items at index 2,
     * playIndex(3) wraps to 0. Repeating works after completion because the player is no longer
     * playing, so playIndex does not return early.
     */
    public final int playNext() {

        int mode = TimeUtil.getPlayMode();
        switch (mode) {
            //列表循环
            case 0:
                return playIndex(currentIndex + 1);
            //随机
            case 1:
                Random random = new Random();
                currentIndex = random.nextInt(playlist.size());
                return playIndex(currentIndex);
            //单曲循环
            case 2:
                return playIndex(currentIndex);
        }

        return playIndex(currentIndex + 1);
    }

    /**
     * Mirrors playNext. In mode 0 at index 0, playIndex(-1) wraps to the last item.
     */
    public final int playPrevious() {
        int mode = TimeUtil.getPlayMode();
        switch (mode) {
            //列表循环
            case 0:
                return playIndex(currentIndex - 1);
            //随机
            case 1:
                Random random = new Random();
                currentIndex = random.nextInt(playlist.size());
                return playIndex(currentIndex);
            //单曲循环
            case 2:
                return playIndex(currentIndex);
        }

        return playIndex(currentIndex - 1);
    }

    public final boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public final boolean isPaused() {
        return mediaPlayer != null && paused;
    }

    /**
     * An exception while building, such as a null currentAlbum, is only logged and leaves the
     * existing notification unchanged. Id 273 is shared with stopForegroundNotification.
     */
    private void updateForegroundNotification() {

        Notification notification = null;
        try {
            notification = buildNotification();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (notification != null) {
            startForeground(273, notification);
        }
    }

    /**
     * Cancels id 273 as well, so the notification also disappears from the shade.
     */
    private void stopForegroundNotification() {
        stopForeground(true);
        notificationManager.cancel(273);
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Every kind of loss, including the duckable one, pauses playback; regaining focus is not
        // handled, so playback does not restart on its own.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                if (isPlaying()) {
                    pausePlayback();
                }
                break;
        }
    }

    public final void setBottomViewVisible(boolean visible) {
        // Without a bound view nothing happens, and the listener is not told either.
        if (bottomView == null) {
            return;
        }
        bottomView.setVisibility(visible ? View.VISIBLE : View.GONE);


        if (playStateListener != null) {
            playStateListener.onVisibilityChanged(visible);
        }
    }

    @Override
    public void onDestroy() {
        // pausePlayback runs first so the noisy receiver is unregistered and focus is abandoned
        // before the player is released. Clearing the bottom bar's action drops its callback into
        // this service.
        super.onDestroy();
        if (mediaPlayer != null) {
            pausePlayback();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (bottomView != null) {
            bottomView.setPlayAction(null);
            bottomView = null;
        }
        stopForegroundNotification();
        RemoteControlReceiver.unregisterReceiver(this, remoteControlReceiver);
    }

    /**
     * Shows the small spinning widget of a screen while a track is playing or paused; a tap on it
     * opens the player. Null detaches the widget that was attached.
     */
    public final void attachFloatWidget(final Activity activity, MicorAudioWidget widget) {
        // Clears the old widget's click listener so it no longer opens the player.
        if (floatWidget != null) {
            floatWidget.setOnClickListener(null);
        }
        floatWidget = widget;
        if (widget == null) {
            return;
        }
        widget.setVisibility(isPlaying() || isPaused() ? View.VISIBLE : View.GONE);
        if (currentItem != null && currentItem.mediainfo != null && mediaPlayer != null) {
            // Duration times 1000 matches getCurrentPosition in milliseconds. The widget's
            // progress is set only here; the progress loop updates only the bottom bar.
            widget.setMax(currentItem.mediainfo.duration * 1000);
            widget.setProgress((int) mediaPlayer.getCurrentPosition());
        }
        widget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity, AudioPlayerActivity.class));
            }
        });
    }

    public final void bindBottomView(AudioBottomView bottomView) {
        // A null argument unbinds: the old view's play action is cleared before the field is
        // replaced.
        if (bottomView == null) {
            if (this.bottomView != null)
                this.bottomView.setPlayAction(null);
        }

        this.bottomView = bottomView;
        if (this.bottomView == null)
            return;
        // A new view is brought in line with the current state (visibility, progress maximum,
        // titles and icon) before its play button is wired to togglePlayPause.
        setBottomViewVisible(isPlaying() || isPaused());
        updateProgress(isPlaying() || isPaused());
        updateBottomViewInfo();
        updatePlayIcon();

        this.bottomView.setPlayAction(new AudioBottomView.PlayActionListener() {
            @Override
            public void onPlay(Context context) {
                EventTracker.getInstance().track(context, "育儿圈_儿歌_儿歌详情页_底部播放条_暂停/播放点击", null);
                togglePlayPause();
            }
        });
    }

    /**
     * Every 180 ms, while playing, it posts a PlaybackEvent of type COMPLETE carrying the position
     * in milliseconds and moves the bottom bar. It keeps rescheduling itself even when paused,
     * until pausePlayback removes it.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if(isPlaying()){
                EventBus.getDefault().post(new PlaybackEvent(PlaybackEvent.PlaybackState.COMPLETE, (int) mediaPlayer.getCurrentPosition()));
                updateProgress(false);
            }
            handler.postDelayed(this, 180);

        }

    };

    @Override
    public void onCompletion(IMediaPlayer mediaPlayer) {
        // The id is read before playNext replaces currentItem. Each program is marked only once:
        // if program 42 completes twice, the first time stores 1, posts AudioPlaybackEvent and
        // saves the map, and the second time finds 1 and does nothing.
        int playedId = currentItem.program_id;

        playNext();

        if (PlayedMusicCache.playedIds == null) {
            PlayedMusicCache.playedIds = new SparseIntArray(1);
        }

        if (PlayedMusicCache.playedIds.get(playedId, -1) == -1) {
            PlayedMusicCache.playedIds.put(playedId, 1);
            EventBus.getDefault().post(new AudioPlaybackEvent());
            PlayedMusicCache.savePlayedIds("forum_played_music_id_key", PlayedMusicCache.playedIds);
        }
    }
    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        retryCount = 0;
        startPlayback();
    }

    /**
     * init sets the bar's maximum from the duration in seconds times 1000. Each call then moves
     * the bar to the current position and does nothing unless a view, an item and a player all
     * exist.
     */
    private void updateProgress(boolean init) {
        if (bottomView == null || currentItem == null || mediaPlayer == null) {
            return;
        }
        if (init) {
            bottomView.setProgressMax(currentItem.mediainfo.duration * 1000);
        }
        bottomView.setProgress((int) mediaPlayer.getCurrentPosition());

    }


    private void updateBottomViewInfo() {
        if (bottomView == null || currentAlbum == null || currentItem == null) {
            return;
        }
        // The bar uses the 200 thumbnail, while the notification cover uses 400.
        bottomView.setAudioImg(currentAlbum.albumImg.thumb_200);
        bottomView.setAudioName(currentItem.title);
        bottomView.setAlbumName(currentAlbum.title);
    }

    private void updatePlayIcon() {
        if (bottomView == null) {
            return;
        }
        if (isPlaying()) {
            bottomView.setPlayIcon(R.drawable.audio_ic_funline_pause_mid);
        } else {
            bottomView.setPlayIcon(R.drawable.audio_ic_funline_play_mid);
        }
    }

    private Notification buildNotification() {
        //缓存封面
        if (albumCover == null) {
            ImageRequest imageRequest = ImageLoader.with(this).load(currentAlbum.albumImg.thumb_400);
            imageRequest.listener = new ImageLoadListener() {
                @Override
                public void onLoadSuccessed(View v, String url, Object success) {
                    if (success != null && success instanceof Bitmap) {
                        albumCover = (Bitmap) success;
                        updateForegroundNotification();
                    }
                }

                @Override
                public void onLoadStarted(View v) {
                }

                @Override
                public void onLoadFailed(View v, String url, String error) {
                }

            };
            imageRequest.start();
        }

        RemoteViews views = new RemoteViews(getPackageName(), R.layout.audio_layout_notification_status);
        ComponentName componentName = new ComponentName(getPackageName(), RemoteControlReceiver.class.getName());
        // One media-button Intent aimed at RemoteControlReceiver is reused with a different key
        // event for each button. The distinct request codes 1, 2, 4 and 3 keep four separate
        // PendingIntents, because intents that differ only in extras would otherwise share one and
        // FLAG_UPDATE_CURRENT would overwrite its key event.
        Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        mediaButtonIntent.setComponent(componentName);
        mediaButtonIntent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
        PendingIntent mediaPlayPauseIntent = PendingIntent.getBroadcast(getApplicationContext(), 1, mediaButtonIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.status_bar_play, mediaPlayPauseIntent);
        mediaButtonIntent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_NEXT));
        PendingIntent mediaNextIntent = PendingIntent.getBroadcast(getApplicationContext(), 2, mediaButtonIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.status_bar_next, mediaNextIntent);
        mediaButtonIntent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PREVIOUS));
        PendingIntent mediaPrevIntent = PendingIntent.getBroadcast(getApplicationContext(), 4, mediaButtonIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.status_bar_prev, mediaPrevIntent);
        mediaButtonIntent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_CLOSE));
        PendingIntent mediaStopIntent = PendingIntent.getBroadcast(getApplicationContext(), 3, mediaButtonIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.status_bar_stop, mediaStopIntent);
        views.setImageViewResource(R.id.status_bar_play,
                       R.drawable.shequ_ic_xiala_stop);

        views.setTextViewText(R.id.status_bar_track_name, currentItem.title);
        views.setTextViewText(R.id.status_bar_album_name, currentAlbum.title);


        // Tapping the notification body opens the player activity, with an extra naming the
        // notification as the source.
        Intent intent = new Intent(this, AudioPlayerActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("started_from", "NOTIF_SERVICE");

        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, Intent.FLAG_ACTIVITY_NEW_TASK);
        if(notificationHelper == null){
            notificationHelper = new NotificationHelper(this);
        }
        // The helper's builder is reused across builds, so settings from earlier builds, such as a
        // large icon, stay in place.
        NotificationCompat.Builder builder = notificationHelper.builder;
        NotificationCompat.Builder n = builder.setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.ic_launcher)
                .setAutoCancel(false)
                .setWhen(System.currentTimeMillis())
                .setPriority(Notification.PRIORITY_MAX)
                .setContent(views);
        if (albumCover != null) {
            n.setLargeIcon(albumCover);
        }

        // Public visibility shows the content on the lock screen, and MediaStyle is only available
        // from Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            n.setVisibility(Notification.VISIBILITY_PUBLIC);
            n.setStyle(new androidx.media.app.NotificationCompat.MediaStyle()
                               .setShowActionsInCompactView(0, 1, 2, 3));
        }

        // Overrides the icon set earlier with one that matches the current play state.
        if (isPlaying()) {
            views.setImageViewResource(
                    R.id.status_bar_play,
                    R.drawable.shequ_ic_xiala_stop);
        } else {
            views.setImageViewResource(
                    R.id.status_bar_play,
                    R.drawable.shequ_ic_xiala_play);

        }
        if (albumCover != null) {
            views.setImageViewBitmap(R.id.status_bar_album_art, albumCover);
        }
        views.setTextViewText(R.id.status_bar_track_name, currentItem.title);
        views.setTextViewText(R.id.status_bar_album_name, currentAlbum.title);

        return n.build();
    }
}
