/*
 * Runs audio playback for one album at a time through the QingTing player agent, and mirrors the
 * playback state in a foreground notification and a floating progress bubble. Activities bind
 * through AudioBinder and call setAlbum, then selectItem, then play. Notification buttons come
 * back through onStartCommand as play_action extras. Every player-agent event passes through
 * handlePlayEvent. That method notifies the registered listeners, shows or refreshes the
 * notification and bubble, and moves to the next track when one ends. The playlist, the shuffled
 * playlist, the two indexes and currentItem are shared by all of these paths, so the play mode
 * decides which list the indexes point into.
 */
package com.valsaro.android.audio.service;

import com.valsaro.minebex.utils.DisplayUtils;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RemoteViews;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.android.audio.activity.AlbumHomeActivity;
import com.valsaro.android.audio.activity.AudioPlayerActivity;
import com.valsaro.android.audio.activity.PlaylistListActivity;
import com.valsaro.android.audio.listener.PlayEventListener;
import com.valsaro.android.audio.listener.PlaybackListener;
import com.valsaro.android.audio.model.Album;
import com.valsaro.android.audio.model.MediaItem;
import com.valsaro.android.audio.receiver.RemoteControlReceiver;
import com.valsaro.android.utils.BlurUtils;
import com.valsaro.android.audio.widget.RoundProgressBar;
import com.valsaro.minebex.AppHelper;
import com.valsaro.minebex.analyse.PageAnalyseManager;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.PrefUtils;
import com.valsaro.minebex.utils.ToastUtils;

import fm.qingting.exception.QtException;
import fm.qingting.sdk.Bitrate;
import fm.qingting.sdk.QTCallback;
import fm.qingting.sdk.QTPlayerAgent;
import fm.qingting.sdk.QTResponse;
import fm.qingting.sdk.model.v6.OnDemandProgramInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AudioService extends Service {

    /**
     * Singleton agent obtained in initPlayer and set to null in onDestroy; seekTo and getPosition
     * call it directly, so they must only be used while the service is alive.
     */
    private QTPlayerAgent player;

    /**
     * Plain lists iterated on each progress tick and each player event; onDestroy clears both.
     */
    private List<PlaybackListener> progressListeners = new ArrayList<>();
    private List<PlayEventListener> playEventListeners = new ArrayList<>();

    private NotificationManager notificationManager;
    /**
     * Built by showNotification and then edited in place by updateNotification; both post it under
     * the id hashCode().
     */
    private Notification notification;
    private Album album;
    /**
     * Assigned only in buildProgramInfo, from the list that matches playMode; duration,
     * notification text and index lookups all read it.
     */
    private MediaItem currentItem;
    /**
     * A 100x100 image fetched by loadAlbumArt on a worker thread, with a blurred copy at radius
     * 10; setAlbum clears the blurred copy so that a new album fetches again.
     */
    private Bitmap albumArt;
    private Bitmap blurredAlbumArt;

    // 0: repeat list, 1: repeat one, 2: shuffle
    private int playMode = 0;
    /**
     * Index into playlist, or into shuffledPlaylist when playMode is 2; Integer.MIN_VALUE means
     * nothing is loaded; play() loads a new program only when this differs from selectedIndex.
     */
    private int playingIndex = Integer.MIN_VALUE;
    /**
     * Moved by selectItem, playNext and playPrevious; while both indexes are still MIN_VALUE,
     * play() only resumes the agent and loads nothing.
     */
    private int selectedIndex = Integer.MIN_VALUE;

    private List<MediaItem> playlist = new ArrayList<>();
    /**
     * Holds the same items as playlist in random order, and is reshuffled only when setAlbum
     * receives a different album id.
     */
    private List<MediaItem> shuffledPlaylist = new ArrayList<>();

    private int idleState = 0;
    private int notifyState = 1;
    /**
     * Becomes notifyState in showNotification and goes back to idleState in hideNotification;
     * updateNotification does nothing while it is idle.
     */
    private int notificationState = idleState;

    /**
     * Read once from config when the service is created; when true, playback is stopped once
     * progress reaches 30 seconds, both on progress ticks and on the next play().
     */
    public boolean autoStopEnabled = ConfigManager.getInstance().isGibbedYuerBao();
    /**
     * Written by notifyProgress and seekTo, so a seek also counts toward the 30 second auto stop.
     */
    private int progressSeconds = 0;//所在该集进度（秒）

    /**
     * Non-null only while the overlay is attached to windowManager; progressBar lives inside it
     * and is null whenever the bubble is hidden, so updateProgress leaves it alone.
     */
    private FrameLayout floatView;
    private WindowManager windowManager;
    private RoundProgressBar progressBar;

    /**
     * Returned from every bind; callers cast it to AudioBinder to reach this service instance
     * inside the same process.
     */
    private IBinder binder = new AudioBinder();

    private final AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {

        @Override
        public void onAudioFocusChange(int i) {
            // do nothing
        }
    };

    /**
     * Sent by reportListenTime only when it is above 0, and reset to 0 after each report.
     */
    private int listenedTime = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        initPlayer();
        // Pairs with the unregister call in onDestroy; screens announce foreground changes through
        // this local broadcast to show or hide the bubble.
        LocalBroadcastManager.getInstance(this).registerReceiver(activityChangeReceiver, new IntentFilter("com.minebex.android.activity_change"));
    }

    private void initPlayer() {
        // Restores the mode saved by switchPlayMode. If init throws, the exception is only
        // printed, and isPlaying and play then bail out through isReady.
        playMode = PrefUtils.getInt(this, "audio_play_mode");
        player = QTPlayerAgent.getInstance();
        try {
            player.init(getApplicationContext(), new QTCallback() {
                @Override
                public void onQTCallback(QTResponse qtResponse) {
                }
            });
            player.setOnPlayEventListener(new QTPlayerAgent.OnPlayEventListener() {
                @Override
                public void onPlayEvent(int i, int i1) {
                    // Every agent event is logged and then routed through handlePlayEvent, which
                    // is also used for the internal codes that play and loadAlbumArt send.
                    Log.e("onPlayEvent", "eventType : " + i + "eventMessage : " + i1);
                    handlePlayEvent(i, i1);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * A sticky restart can deliver a null intent, which is ignored, so a restart with no command
     * does nothing.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String action = intent.getStringExtra("play_action");
            if ("next".equals(action)) {
                PageAnalyseManager.getInstance().onClick(this, "安卓状态栏_下一首", null);
                playNext();
            } else if ("previous".equals(action)) {
                // At or beyond 20 the track restarts instead of moving back; for example, pressing
                // previous at position 45 calls seekTo(0), while at 12 it goes to the earlier
                // item.
                if (getPosition() < 20) {
                    playPrevious();
                } else {
                    seekTo(0);
                }
                PageAnalyseManager.getInstance().onClick(this, "安卓状态栏_上一首", null);
            } else if ("togglepause".equals(action)) {
                if (isPlaying()) {
                    pause();
                    PageAnalyseManager.getInstance().onClick(this, "安卓状态栏_暂停", null);
                } else {
                    play();
                    PageAnalyseManager.getInstance().onClick(this, "安卓状态栏_播放", null);
                }
            } else if ("pause".equals(action)) {
                PageAnalyseManager.getInstance().onClick(this, "安卓状态栏_暂停", null);
                pause();
            } else if ("play".equals(action)) {
                PageAnalyseManager.getInstance().onClick(this, "安卓状态栏_播放", null);
                play();
            } else if ("stop".equals(action)) {
                PageAnalyseManager.getInstance().onClick(this, "安卓状态栏_暂停", null);
                int extra = intent.getIntExtra("action_extra", 0);
                // Extra 3 is what the stop button in showNotification sends, so only that path
                // removes the notification; a stop with any other extra keeps it.
                if (extra == 3) {
                    hideNotification();
                }
                stop();
            }
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            // The event listener is detached before the internal player is released, so that no
            // late event runs handlePlayEvent against the cleared lists.
            player.setOnPlayEventListener(null);
            player.releaseInternalPlayer();
        }

        progressListeners.clear();
        playEventListeners.clear();

        hideNotification();
        player = null;

        LocalBroadcastManager.getInstance(this).unregisterReceiver(activityChangeReceiver);

        playlist.clear();
        shuffledPlaylist.clear();
        album = null;
        currentItem = null;
        blurredAlbumArt = null;
        albumArt = null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;

    }

    /**
     * 播放状态的变化处理
     */
    private void handlePlayEvent(int type, int msg) {
        // Listeners hear every type first, including 10086 and 10087, which match none of the
        // branches below and so only reach the listeners.
        notifyPlayEvent(type);
        // type 0: state change, 3: position update
        if (type == 0) {
            // For a state change (type 0): msg 0 starts the foreground notification and may show
            // the bubble, msg 1 and 2 hide the bubble and refresh the notification, msg 3 moves on
            // according to the play mode, and msg 4 only hides the bubble.
            if (msg == 0) {

                tryShowFloatView();
                showNotification();
            } else if (msg == 1) {
                hideFloatView();
                updateNotification();
            } else if (msg == 2) {
                hideFloatView();
                updateNotification();
            } else if (msg == 3) {
                onTrackEnded();
            } else if (msg == 4) {
                hideFloatView();
            }
        } else if (type == 1) {
            // errors are ignored
        } else if (type == 3) {
            // Progress ticks are forwarded only while playing, and are clamped so they never
            // exceed the duration; for example, 302 against a duration of 300 is reported as 300.
            if (player.isPlaying()) {
                int currentPosition = player.getPosition();
                if (currentPosition > player.getDuration()) {
                    currentPosition = player.getDuration();
                }
                notifyProgress(currentPosition);
            }
        }
    }

    public void setAlbum(Album album, List<MediaItem> items) {
        // Synchronized with playNext and playPrevious. Passing the same album id again keeps the
        // lists and indexes, so a screen can reopen the album and keep the current position. A new
        // id replaces the list, reshuffles it, and resets both indexes so that the next selection
        // is loaded fresh.
        synchronized (this) {
            if (this.album == null || this.album.id != album.id) {
                this.album = album;
                blurredAlbumArt = null;

                playlist.clear();
                playlist.addAll(items);
                shuffledPlaylist.clear();
                shuffledPlaylist.addAll(playlist);
                Collections.shuffle(shuffledPlaylist);
                selectedIndex = Integer.MIN_VALUE;
                playingIndex = Integer.MIN_VALUE;
            }
        }
    }

    public void selectItem(MediaItem item) {
        // item and its mediainfo must not be null. The search runs through the list for the
        // current mode and matches by program_id. With no match, selectedIndex stays unchanged.
        // Playback does not start until play() is called.
        Log.d("AudioService", "id : " + item.mediainfo.id);
        if (playMode == 2) {
            for (int i = 0; i < shuffledPlaylist.size(); i++) {
                if (shuffledPlaylist.get(i).program_id == item.program_id) {
                    selectedIndex = i;
                    return;
                }
            }
        } else {
            for (int i = 0; i < playlist.size(); i++) {
                if (playlist.get(i).program_id == item.program_id) {
                    selectedIndex = i;
                    break;
                }
            }
        }
    }

    /**
     * playingIndex must be a valid index into the list for the current mode, otherwise get throws.
     * The method sets currentItem as a side effect, and all three bitrate paths use the first
     * bitrate entry.
     */
    public OnDemandProgramInfo buildProgramInfo() {
        OnDemandProgramInfo info = new OnDemandProgramInfo();
        if (playMode == 2) {
            currentItem = shuffledPlaylist.get(playingIndex);
        } else {
            currentItem = playlist.get(playingIndex);
        }
        info.setId(String.valueOf(currentItem.mediainfo.id));
        info.setHighBRPath(currentItem.mediainfo.bitrateInfos.get(0).file_path);
        info.setMidBRPath(currentItem.mediainfo.bitrateInfos.get(0).file_path);
        info.setLowBRPath(currentItem.mediainfo.bitrateInfos.get(0).file_path);
        info.setProgramType("OnDemandProgramInfo");
        return info;
    }

    public void addProgressListener(PlaybackListener l) {
        progressListeners.add(l);
    }

    public void removeProgressListener(PlaybackListener l) {
        progressListeners.remove(l);
    }

    public void addPlayEventListener(PlayEventListener l) {
        playEventListeners.add(l);
    }

    public void removePlayEventListener(PlayEventListener l) {
        playEventListeners.remove(l);
    }

    public void play() {
        // stop() runs here, but the method does not return, so the code below still runs.
        if (autoStopEnabled && progressSeconds >= 30) {//不需要判断播放没有
            stop();
        }
        if (player == null || !player.isReady()) {
            return;
        }
        if (playlist.isEmpty()) {
            ToastUtils.showToast("播放器播放列表异常");
        } else {
            // The report is sent before the indexes change, so the listened time is charged to the
            // item that currentItem still holds.
            reportListenTime();
            // A different selection loads that program; the same selection only resumes a paused
            // agent.
            if (selectedIndex != playingIndex) {
                playingIndex = selectedIndex;
                try {
                    OnDemandProgramInfo info = buildProgramInfo();
                    if (info == null) {
                        stop();
                    } else {
                        player.playProgram(info, Bitrate.HIGH);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Sets the bubble's maximum to the new item's duration at position 0, then sends
                // internal event 10086, which only the listeners receive.
                updateProgress(0, true);//直接更新进度，表现为拖动右下的浮标
                handlePlayEvent(10086, 0);
            } else {
                if (!player.isPlaying()) {
                    player.play();
                }
            }
        }

    }

    /**
     * Reloads the program at the unchanged playingIndex. It is used for repeat-one, and when next
     * or previous wraps around onto the item already playing, because play() would only resume in
     * that case.
     */
    private void replayCurrent() {
        reportListenTime();
        try {
            player.playProgram(buildProgramInfo(), 1000, true);
            updateProgress(0, true);
        } catch (QtException e) {
            e.printStackTrace();
        }
    }

    private void onTrackEnded() {
        // Repeat-one replays the track; list and shuffle modes both advance, and playNext wraps
        // from the last index back to 0.
        if (playMode == 1) {
            replayCurrent();
        } else {
            playNext();
        }
    }

    public boolean isPlaying() {
        // Returns false when the player was never initialised, is not ready, or has been released.
        if (player != null && player.isReady()) {
            return player.isPlaying();
        } else {
            return false;
        }
    }

    public void seekTo(int pos) {
        // pos uses the same unit as the progress ticks, seconds according to notifyProgress.
        player.seek(pos);
        progressSeconds = pos;
    }

    public void pause() {
        // The listened time is reported only while playing, before the agent pauses; stop()
        // follows the same order.
        if (isPlaying()) {
            reportListenTime();
            player.pause();
        }
    }

    public void stop() {
        if (isPlaying()) {
            reportListenTime();
            player.stop();
        }
    }

    public void playPrevious() {
        // Wraps to the last index; for example, with 5 items and selectedIndex 0 it goes to 4, and
        // if 4 is already playing it replays instead of resuming. playlist.size() is valid in
        // shuffle mode too, because both lists hold the same items.
        synchronized (this) {
            if (selectedIndex > 0) {
                selectedIndex--;
                play();
            } else {
                selectedIndex = playlist.size() - 1;
                if (selectedIndex == playingIndex) {
                    replayCurrent();
                } else {
                    play();
                }
            }
        }
    }

    public void playNext() {
        // Wraps to the first index; for example, with 5 items and selectedIndex 4 it goes to 0,
        // and if 0 is already playing that item is replayed.
        synchronized (this) {
            if (selectedIndex < playlist.size() - 1) {
                selectedIndex++;
                play();
            } else {
                selectedIndex = 0;
                if (selectedIndex == playingIndex) {
                    replayCurrent();
                } else {
                    play();
                }
            }
        }
    }

    public void loadAlbumArt() {
        // The fetch and the blur run on a worker thread. onPostExecute then sends internal event
        // 10087 and refreshes the notification on the main thread. When the blurred art is already
        // cached, only the event is sent.
        if (blurredAlbumArt == null) {
            AppUtils3.executeTask(new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... voids) {
                    albumArt = (Bitmap) ImageLoader.with(AudioService.this).load(getAlbumImageUrl()).size(100, 100).fetchSync();
                    if (albumArt != null) {
                        blurredAlbumArt = BlurUtils.blur(AudioService.this, albumArt, 10);
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    // If the image failed to load, no blur exists and no event is sent.
                    if (blurredAlbumArt != null) {
                        handlePlayEvent(10087, 0);
                        if (notification != null) {
                            updateNotification();
                        }
                    }
                }
            });
        } else {
            handlePlayEvent(10087, 0);
        }
    }

    public Bitmap getBlurredAlbumArt() {
        return blurredAlbumArt;
    }

    public List<MediaItem> getPlaylist() {
        return playlist;
    }

    public Album getAlbum() {
        return album;
    }

    public String getAlbumImageUrl() {
        // Falls back to an empty string when there is no album or no image.
        return album != null && album.albumImg != null ? album.albumImg.thumb_800 : "";
    }

    public MediaItem getCurrentItem() {
        return currentItem;
    }

    public int getPlayMode() {
        return playMode;
    }

    public int getPosition() {
        return player.getPosition();
    }

    public int getDuration() {
        // Read from the item's metadata rather than from the agent; 0 when nothing has loaded yet.
        return currentItem != null && currentItem.mediainfo != null ? currentItem.mediainfo.duration : 0;
    }

    public void switchPlayMode() {
        // Cycles 0 → 1 → 2 → 0 and saves the mode. Both indexes are then set to currentItem's
        // position in the list for the new mode, so next and previous carry on from the item that
        // is playing. Before anything has played, indexOf gives -1 for both.
        playMode++;
        if (playMode > 2) {
            playMode = 0;
        }
        PrefUtils.setInt(this, "audio_play_mode", playMode);
        if (playMode == 0 || playMode == 1) {
            playingIndex = selectedIndex = playlist.indexOf(currentItem);
        } else if (playMode == 2) {
            if (shuffledPlaylist == null) {
                shuffledPlaylist = new ArrayList<>();
                shuffledPlaylist.addAll(playlist);
                Collections.shuffle(shuffledPlaylist);
            }
            playingIndex = selectedIndex = shuffledPlaylist.indexOf(currentItem);
        }
    }

    /**
     * 通知播放进度给所有观察者
     *
     * @param position 播放进度，单位：秒
     */
    private void notifyProgress(int position) {
        // The bubble's progress is updated without changing its maximum. Listeners are called in
        // the order they were registered, and after them the auto stop is checked.
        progressSeconds = position;
        updateProgress(position, false);
        for (PlaybackListener l : progressListeners) {
            l.onProgressUpdate(position);
        }
        if (autoStopEnabled && position >= 30) {//不需要判断播放
            stop();
        }
    }

    private void notifyPlayEvent(int type) {
        // The try wraps the whole loop, so a listener that throws stops delivery of that event to
        // the listeners after it.
        try {
            for (PlayEventListener l : playEventListeners) {
                l.onPlayEvent(type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public int findIndexOfAlbum(int albumId) {
        // Returns -1 unless albumId matches the loaded album and an item has been played.
        return currentItem != null && album != null && albumId == album.id ? playlist.indexOf(currentItem) : -1;
    }

    public int getCurrentIndex() {
        // Gives the position in the unshuffled playlist even in shuffle mode, and -1 when nothing
        // has played.
        return playlist.indexOf(currentItem);
    }

    private BroadcastReceiver activityChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Value 0 tries to show the bubble; any other value, including -1 when the extra is
            // missing, hides it.
            int changeType = intent.getIntExtra("activity_life", -1);
            if (changeType == 0) {
                tryShowFloatView();
            } else {
                hideFloatView();
            }
        }
    };

    private void reportListenTime() {
        // Sends the accumulated time together with the album and program ids when they are known,
        // then sets the counter back to 0.
        if (listenedTime > 0) {
            Map<String, Object> data = new HashMap<>();
            data.put("time", listenedTime);
            if (getAlbum() != null) {
                data.put("album_id", getAlbum().id);
            }
            if (getCurrentItem() != null) {
                data.put("program_id", getCurrentItem().program_id);
            }
            AnalyseManager.getInstance().trackEvent("宝宝播放厅_播放时长", data);
            listenedTime = 0;
        }
    }

    private void updateNotification() {
        // Edits the posted contentView in place and posts it again under the same id. The play
        // slot shows one icon while playing and the other icon while paused.
        if (notificationState == idleState || notification == null) {
            return;
        }
        if (isPlaying()) {
            notification.contentView.setImageViewResource(R.id.status_bar_play, R.drawable.shequ_ic_xiala_stop);
        } else {
            notification.contentView.setImageViewResource(R.id.status_bar_play, R.drawable.shequ_ic_xiala_play);
        }
        if (albumArt != null) {
            notification.contentView.setImageViewBitmap(R.id.status_bar_album_art, albumArt);
        }
        if (currentItem != null) {
            notification.contentView.setTextViewText(R.id.status_bar_track_name, currentItem.title);
        }
        if (album != null) {
            notification.contentView.setTextViewText(R.id.status_bar_album_name, album.title);
        }
        notificationManager.notify(hashCode(), notification);
    }

    /**
     * Four PendingIntents to RemoteControlReceiver differ only in their extras. Intent matching
     * ignores extras, so only the distinct request codes 1, 2, 4 and 3 keep them apart; with a
     * single code, FLAG_UPDATE_CURRENT would leave every button carrying the last extras. Each
     * action_extra equals its request code, and 3 lets onStartCommand hide the notification.
     */
    private void showNotification() {
        notificationState = notifyState;
        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.audio_layout_notification_status);
        if (albumArt != null) {
            remoteViews.setImageViewBitmap(R.id.status_bar_album_art, albumArt);
        }
        ComponentName receiver = new ComponentName(getPackageName(), RemoteControlReceiver.class.getName());
        Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        intent.putExtra("action_extra", 1);
        intent.setComponent(receiver);
        intent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN,
                KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
        PendingIntent pendIntent = PendingIntent.getBroadcast(getApplicationContext(), 1,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.status_bar_play, pendIntent);
        intent.putExtra("action_extra", 2);
        intent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT));
        pendIntent = PendingIntent.getBroadcast(getApplicationContext(), 2,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.status_bar_next, pendIntent);
        intent.putExtra("action_extra", 4);
        intent.putExtra(Intent.EXTRA_KEY_EVENT,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PREVIOUS));
        pendIntent = PendingIntent.getBroadcast(getApplicationContext(), 4,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.status_bar_prev, pendIntent);
        intent.putExtra("action_extra", 3);
        intent.putExtra(Intent.EXTRA_KEY_EVENT,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_STOP));
        pendIntent = PendingIntent.getBroadcast(getApplicationContext(), 3,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.status_bar_stop, pendIntent);
        // Starts with the icon that updateNotification uses while playing, since this path runs on
        // agent state msg 0.
        remoteViews.setImageViewResource(R.id.status_bar_play, R.drawable.shequ_ic_xiala_stop);
        // currentItem and album must both be set here, which is true once play() has loaded a
        // program.
        remoteViews.setTextViewText(R.id.status_bar_track_name, currentItem.title);
        remoteViews.setTextViewText(R.id.status_bar_album_name, album.title);
        PendingIntent pender = PendingIntent.getActivity(this, 0, new Intent(this,
                        AudioPlayerActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra("started_from", "NOTIF_SERVICE"),
                PendingIntent.FLAG_CANCEL_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setContentIntent(pender)
                .setSmallIcon(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? R.drawable.minebex_logo_red : DisplayUtils.getLauncherIcon())
                .setOngoing(false)
                .setWhen(System.currentTimeMillis())
                .setPriority(2)
                .setContent(remoteViews);
        if (albumArt != null) {
            builder.setLargeIcon(albumArt);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            builder.setVisibility(Notification.VISIBILITY_PUBLIC);
            builder.setStyle(new androidx.media.app.NotificationCompat.MediaStyle()
                    .setShowActionsInCompactView(0, 1, 2, 3)
            );
        }
        notification = builder.build();
        // Uses the same id as notify and cancel, so later updates and hideNotification all target
        // this single notification.
        startForeground(hashCode(), notification);
    }

    private void hideNotification() {
        // Leaves the foreground state and removes the notification, then marks it idle so that
        // updateNotification stops posting it again.
        stopForeground(true);
        notificationManager.cancel(hashCode());
        notificationState = idleState;
    }

    private void tryShowFloatView() {
        // Keeps at most one bubble, shows it only while playing, and only on the three listed
        // screens; its progress starts with the duration as maximum.
        if (floatView == null && isPlaying() && AppHelper.getApplication().getCurrentActivity() != null) {
            String className = AppHelper.getApplication().getCurrentActivity().getClass().getName();
            if (TextUtils.equals(className, PlaylistListActivity.class.getName()) ||
                    TextUtils.equals(className, AlbumHomeActivity.class.getName()) ||
                    TextUtils.equals(className, "com.valsaro.minebex.forum.raisetool.home.ToolHomeActivity")) {
                showFloatView();
                updateProgress(getPosition(), true);
            }
        }
    }

    private void showFloatView() {

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        windowManager = (WindowManager) getApplication().getSystemService(getApplication().WINDOW_SERVICE);
        // A TYPE_PHONE overlay that takes no focus, placed at the bottom right and offset 15dp and
        // 50dp from the edges; the 40dp size below replaces the WRAP_CONTENT values.
        layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        layoutParams.format = 1;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        layoutParams.x = DisplayUtils.dip2px(15);
        layoutParams.y = DisplayUtils.dip2px(50);
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = DisplayUtils.dip2px(40);
        layoutParams.height = DisplayUtils.dip2px(40);

        floatView = (FrameLayout) LayoutInflater.from(getApplication()).inflate(R.layout.audio_layout_float_view, null);
        windowManager.addView(floatView, layoutParams);
        progressBar = (RoundProgressBar) floatView.findViewById(R.id.progressbar);
        ImageView rotate_iv = (ImageView) floatView.findViewById(R.id.rotate_iv);
        rotate_iv.clearAnimation();
        Animation rotate_anim = AnimationUtils.loadAnimation(this, R.anim.audio_rotate_anim);
        rotate_anim.setInterpolator(new LinearInterpolator());//匀速
        rotate_iv.startAnimation(rotate_anim);
        // A tap opens the player screen from whichever activity is current, and is ignored when
        // there is none.
        floatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //每次点击新建播放器
                Intent intent = new Intent(AudioService.this, AudioPlayerActivity.class);
                if (AppHelper.getApplication().getCurrentActivity() != null) {
                    PageAnalyseManager.getInstance().onClick(AppHelper.getApplication().getCurrentActivity(), "迷你播放器", null);
                    AppHelper.getApplication().getCurrentActivity().startActivity(intent);
                }
            }
        });
    }

    private void hideFloatView() {
        if (floatView != null) {
            // progressBar is cleared before the view is removed, so that updateProgress stops
            // writing to a detached bar.
            progressBar = null;
            windowManager.removeView(floatView);
            floatView = null;
        }
    }

    /**
     * @param useDurationAsMax true:Max使用 duration    false:不更改Max
     */
    private void updateProgress(int position, boolean useDurationAsMax) {
        // Negative positions, a missing bubble, missing metadata and a negative duration all skip
        // the update. For example, with a duration of 180 and useDurationAsMax set, the maximum
        // becomes 180 before the position is applied.
        if (position < 0) {
            return;
        }
        if (progressBar != null) {
            if (currentItem == null || currentItem.mediainfo == null) {
                return;
            }
            if (useDurationAsMax) {
                if (currentItem.mediainfo.duration < 0) {
                    return;
                }
                progressBar.setMax(currentItem.mediainfo.duration);
            }
            progressBar.setProgress(position);
        }
    }

    /**
     * A local binder: getService returns this same object, so it only works for clients in the
     * same process.
     */
    public class AudioBinder extends Binder {

        public AudioService getService() {
            return AudioService.this;
        }

    }

}
