/*
 * Bound service that plays audio course tracks through one IjkMediaPlayer. It has two modes. In
 * mode 1, playAlbum plays a flat list of URLs. In the other mode, it walks the public albums list
 * and plays each item's audioUrls in turn. A track starts in playUrl, which resets the player,
 * routes the URL through the cache proxy and prepares it asynchronously; onPrepared then calls
 * resume. resume, pause and the end of playback post PositionPair(albumId, 0, 1 or 2) on EventBus
 * and update the registered hint views and the listener. Playback pauses when audio becomes noisy,
 * when focus is lost, or when the home tab changes away from tab 2.
 */
package com.valsaro.minebex.forum.home;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.valsaro.android.media.cache.VideoCacheManager;
import com.valsaro.minebex.toutiao.util.CollectionUtils;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.home.state.PositionHolder;
import com.valsaro.minebex.forum.yueraudio.model.PositionPair;
import com.valsaro.minebex.forum.yueraudio.model.YuerAudioItem;
import com.valsaro.minebex.forum.yueraudio.widget.KnowledgeAudioHintView;
import com.valsaro.minebex.model.HomeActivityChangeTab;
import com.valsaro.minebex.utils.NetworkTypeUtil;
import com.valsaro.minebex.utils.ToastUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import de.greenrobot.event.EventBus;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 功能：课程播放环境。原则上同一时刻，此service只会播放一种音频课程，如专辑+课程，单课程。
 */
public class SingelAudioPlayService extends Service implements AudioManager.OnAudioFocusChangeListener,
        IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnPreparedListener {

    /**
     * Hands this service to clients bound in the same process.
     */
    private PlayBinder binder = new PlayBinder();
    /**
     * 播放集合
     */
    private ArrayList<String> playlist = new ArrayList<>();
    /**
     * 播放集合下标
     */
    private int trackIndex;
    /*
    *  知识领域
    * */
    public List<YuerAudioItem> albums = new ArrayList<>();

    /**
     * 播放课程的位置
     */
    public int albumIndex;

    /**
     * 当前播放的课程
     */
    public YuerAudioItem currentAlbum;

    /**
     * Created lazily by initPlayer and released and set to null in onDestroy. playUrl calls
     * initPlayer on every track, so the player is re-created if it is null.
     */
    private IjkMediaPlayer mediaPlayer;
    private AudioManager audioManager;
    /**
     * Receives the start, pause and finish callbacks. It may be null, and every call site checks
     * it.
     */
    public PlaybackListener listener;
    /**
     * 是否暂停播放
     */
    public boolean paused = false;

    /**
     * The system sends this broadcast when audio output is about to fall back to the speaker, for
     * example when headphones are unplugged. The receiver below pauses playback.
     */
    private IntentFilter noisyFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
    private BroadcastReceiver noisyReceiver;
    /**
     * 播放的知识ID
     */
    public int trackId;
    /**
     * 播放专辑ID
     */
    public int albumId;
    /**
     * 播放模式，1 为专辑
     */
    public int playMode;

    /**
     * Created on the first addHintView. The loops elsewhere read the field directly behind a
     * CollectionUtils.isEmpty check.
     */
    private Set<KnowledgeAudioHintView> hintViews;

    /**
     * Registers the noisy receiver, builds the player and subscribes to EventBus. onDestroy undoes
     * each of these steps.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        audioManager = ((AudioManager) getSystemService(AUDIO_SERVICE));
        noisyReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                pause();
            }
        };
        registerReceiver(noisyReceiver, noisyFilter);
        initPlayer();
        EventBus.getDefault().register(this);
    }

    /**
     * 初始化播放器
     */
    private void initPlayer() {
        // Makes the method idempotent, so playUrl can call it before every track.
        if (mediaPlayer != null) {
            return;
        }
        mediaPlayer = new IjkMediaPlayer();
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // Returning true reports the error as handled. The toast and the paused callback only
        // appear when a listener is attached.
        mediaPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
                if (listener != null) {
                    ToastUtils.showShortToast("播放器加载失败");
                    listener.onPaused();
                }
                return true;
            }
        });
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Advances to the next track. Example in mode 1 with three URLs: after the third track ends,
     * trackIndex becomes 3, which is not less than 3. The listener is then told the list finished,
     * PositionPair(albumId, 2) is posted and the state is cleared.
     */
    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        trackIndex++;
        if (playMode == 1) {
            //播放结束
            if (trackIndex < playlist.size()) {
                playUrl(playlist.get(trackIndex));
            } else {
                if (listener != null) {
                    listener.onFinished();
                }
                if (albumId > 0) {
                    EventBus.getDefault().post(new PositionPair(albumId, 2));
                }

                clearState();

            }
        } else {
            // In album-walking mode, the index refers to currentAlbum.audioUrls, so currentAlbum
            // must be set before playback reaches this point.
            if (trackIndex < currentAlbum.audioUrls.size()) {
                playUrl(currentAlbum.audioUrls.get(trackIndex));
            } else {
                // Moves to the next album and takes over its ids. setPlaylist resets trackIndex to
                // 0 and starts that album's first URL.
                albumIndex++;
                if (albumIndex < albums.size()) {
                    currentAlbum = albums.get(albumIndex);
                    trackId = currentAlbum.wikiId;
                    albumId = currentAlbum.audioId;
                    setPlaylist(currentAlbum.audioUrls);
                } else {

                    if (listener != null) {
                        listener.onFinished();
                    }
                    if (albumId > 0) {
                        EventBus.getDefault().post(new PositionPair(albumId, 2));
                    }

                    clearState();
                }
            }
        }
    }

    /**
     * Hides every hint view and zeroes the ids. With albumId at 0, later pause and resume calls
     * post no PositionPair, and the next playAlbum treats any positive id as a new album. playlist
     * and trackIndex are left as they are.
     */
    private void clearState() {
        if (!CollectionUtils.isEmpty(hintViews)) {
            for (KnowledgeAudioHintView hintView : hintViews) {
                hintView.setVisibility(View.GONE);
            }
        }
        albumId = 0;
        trackId = 0;
        paused = false;
    }

    public final boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    /**
     * An empty list is ignored. A different albumId restarts from the first URL. For the same
     * album the call acts as a toggle: it resumes if paused, pauses if playing, and otherwise
     * replays the list from the start.
     */
    public final void playAlbum(ArrayList<String> list, int albumId, int trackId) {
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        this.trackId = trackId;
        this.playMode = 1;
        if (this.albumId != albumId) {
            this.albumId = albumId;
            setPlaylist(list);
        } else {
            if (paused) {
                resume();
            } else {
                if (isPlaying()) {
                    pause();
                } else {
                    setPlaylist(list);
                }
            }
        }
    }

    /**
     * Copies the list into the service's own playlist, resets the index to 0 and starts the first
     * URL.
     */
    public final void setPlaylist(ArrayList<String> list) {
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        playlist.clear();
        playlist.addAll(list);
        trackIndex = 0;
        playUrl(list.get(0));
    }

    /**
     * An empty URL is skipped silently. Without a network, the toast is shown but loading is still
     * attempted.
     */
    private void playUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (!NetworkTypeUtil.isNetworkConnected(this)) {
            ToastUtils.showShortToastRes(R.string.error_no_net);
        }
        try {
            initPlayer();
            mediaPlayer.reset();
            // Plays through the local caching proxy URL instead of the remote address.
            String cacheUrl = VideoCacheManager.getProxy(getApplicationContext()).getProxyUrl(url);
            mediaPlayer.setDataSource(cacheUrl);
            //异步准备，完毕后调用onPrepared
            mediaPlayer.prepareAsync();

            // Fires as soon as preparation begins, before any audio is heard. onPrepared then
            // calls resume, which fires onStarted a second time.
            if (listener != null) {
                listener.onStarted();
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onFinished();
            }
        }
    }

    /**
     * Requires an existing player. It requests full music-stream focus, so later focus losses
     * reach onAudioFocusChange. It then marks playback active and posts PositionPair(albumId, 0).
     */
    public final void resume() {
        mediaPlayer.start();
        audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        paused = false;
        if (listener != null) {
            listener.onStarted();
        }
        if (!CollectionUtils.isEmpty(hintViews)) {
            for (KnowledgeAudioHintView hintView : hintViews) {
                hintView.showPlaying();
            }
        }
        if (albumId > 0) {
            EventBus.getDefault().post(new PositionPair(albumId, 0));
        }
    }

    /**
     * pause runs before release so audio focus is abandoned and listeners see the pause. Hint
     * views lose their handler so they no longer call into this service.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            pause();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        listener = null;
        if (!CollectionUtils.isEmpty(hintViews)) {
            for (KnowledgeAudioHintView hintView : hintViews) {
                hintView.setVisibility(View.GONE);
                hintView.setHintHandler(null);
            }
            hintViews.clear();
        }
        currentAlbum = null;
        albums.clear();
        playlist.clear();
        unregisterReceiver(this.noisyReceiver);
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers this event on the main thread by method name; it is reached only through
     * reflection, hence the suppression. Any tab other than 2 pauses playback.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(HomeActivityChangeTab event) {
        if (event.getmTabId() != 2) {
            pause();
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(PositionHolder holder) {
        if (holder.position == 1) {
            resume();
        }
    }

    /**
     * All three kinds of focus loss pause playback. Regaining focus is not handled, so playback
     * does not restart on its own.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                pause();
                break;
        }
    }

    /**
     * Does nothing unless audio is actually playing, so paused only becomes true after a real
     * pause. In that case it posts PositionPair(albumId, 1).
     */
    public final void pause() {
        if (!isPlaying()) {
            return;
        }
        mediaPlayer.pause();
        audioManager.abandonAudioFocus(this);
        paused = true;
        if (listener != null) {
            listener.onPaused();
        }
        if (!CollectionUtils.isEmpty(hintViews)) {
            for (KnowledgeAudioHintView hintView : hintViews) {
                hintView.showPaused();
            }
        }
        if (albumId > 0) {
            EventBus.getDefault().post(new PositionPair(albumId, 1));
        }
    }

    /**
     * Decides by the paused flag only. While preparing or after finishing, paused is false, so
     * pause is called, and it does nothing because nothing is playing.
     */
    public final void togglePlay() {
        if (paused) {
            resume();
        } else {
            pause();
        }
    }

    /**
     * Starts playback as soon as asynchronous preparation completes.
     */
    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        resume();
    }

    /**
     * Returns the service instance itself, so it only works for clients in the same process.
     */
    public final class PlayBinder extends Binder {
        public SingelAudioPlayService getService() {
            return SingelAudioPlayService.this;
        }
    }

    public interface PlaybackListener {
        void onStarted();

        void onFinished();

        void onPaused();
    }

    private Set<KnowledgeAudioHintView> getHintViews() {
        if (hintViews == null) {
            hintViews = new HashSet<>(0);
        }
        return hintViews;
    }

    /**
     * Attaches the shared handler and syncs the view to the current state. If the service is
     * neither playing nor paused, the view is left unchanged. Adding a view that is already in the
     * set has no effect.
     */
    public final void addHintView(KnowledgeAudioHintView hintView) {
        if (hintView != null) {
            hintView.setHintHandler(hintHandler);
            if (isPlaying()) {
                hintView.showPlaying();
            } else if (paused) {
                hintView.showPaused();
            }
            getHintViews().add(hintView);
        }
    }

    /**
     * Detaches the handler so the removed view no longer drives playback.
     */
    public final void removeHintView(KnowledgeAudioHintView hintView) {
        if (hintView != null) {
            getHintViews().remove(hintView);
            hintView.setHintHandler(null);
        }
    }

    /**
     * Connects hint-view actions to the service. getWikiId reports the current trackId. play
     * toggles playback. close pauses and hides every view but keeps them registered.
     */
    private KnowledgeAudioHintView.HintCallback hintHandler = new KnowledgeAudioHintView.HintCallback() {
        @Override
        public int getWikiId() {
            return trackId;
        }

        @Override
        public void play() {
            togglePlay();
        }

        @Override
        public void close() {
            pause();
            if (!CollectionUtils.isEmpty(hintViews)) {
                for (KnowledgeAudioHintView hintView : hintViews) {
                    hintView.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public boolean isPlaying() {
            return paused;
        }
    };
}
