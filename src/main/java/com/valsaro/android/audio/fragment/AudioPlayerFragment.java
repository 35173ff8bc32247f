/*
 * Shows the audio player screen for a bound PlayService and passes the user's taps, seeks and
 * play-mode changes on to it. The fragment binds to the service in onResume and unbinds in
 * onPause. Only once onServiceConnected runs does it fill in titles, duration and progress, attach
 * the button and seek-bar listeners, and load the blurred album background. After that,
 * PlaybackEvent posts on EventBus keep the views current, while the seeking flag stops incoming
 * progress from overwriting the bar during a drag. A single top banner ad is requested on creation
 * and shown when its AdsLoadedEvent arrives.
 */
package com.valsaro.android.audio.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.obterel.yuerbao.ads.AdTypeNames;
import com.obterel.yuerbao.forum.ForumFragment;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.valsaro.android.ads.AdManager;
import com.valsaro.android.audio.activity.AudioPlayerActivity;
import com.valsaro.android.audio.model.Album;
import com.valsaro.android.audio.service.PlayService;
import com.valsaro.android.audio.service.PlaybackEvent;
import com.valsaro.android.audio.utils.TimeUtil;
import com.valsaro.android.utils.BlurUtils;
import com.valsaro.minebex.toutiao.util.CollectionUtils;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.AdsLoadedEvent;
import com.valsaro.minebex.ad.AdsRequestBuilder;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.ads.AdRouter;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 音频播放页
 */
@PageTrack(value = "播放详情页")
public class AudioPlayerFragment extends ForumFragment implements ServiceConnection, View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    ImageView albumBackground;
    ImageView albumArt;

    private SeekBar seekBar;
    private TextView currentPosText;
    private TextView totalPosText;
    private ImageView playModeButton;
    private ImageView previewButton;
    private ImageView playButton;
    private ImageView nextButton;
    private ImageView playlistButton;

    /**
     * Set only while bound and cleared in onServiceDisconnected; onPause checks it to decide
     * whether there is a binding to release.
     */
    private PlayService playService;
    /**
     * True between onStartTrackingTouch and onStopTrackingTouch; while it is set, type 2 playback
     * events do not move the bar or the time text.
     */
    private boolean seeking = false;
    /**
     * Copied from the arguments in onCreateView and cleared once the playlist dialog has been
     * shown, so later rebinds from onResume do not reopen it.
     */
    private boolean needShowList = false;

    private View topAdsContainer;
    private ImageView topAdsImage;
    private View closeTopAdsButton;

    /**
     * The flag travels in the arguments Bundle so it survives fragment re-creation; onCreateView
     * reads it back under the same key.
     */
    public static AudioPlayerFragment newInstance(boolean needShowList) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("need_show_list", needShowList);
        AudioPlayerFragment fragment = new AudioPlayerFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.audio_fragment_audio_player, container, false);
        needShowList = getArguments().getBoolean("need_show_list");
        albumBackground = view.findViewById(R.id.album_background);
        albumArt = view.findViewById(R.id.player_album_art);
        seekBar = view.findViewById(R.id.player_seekbar);
        currentPosText = view.findViewById(R.id.player_curr_pos);
        totalPosText = view.findViewById(R.id.player_total_pos);
        playModeButton = view.findViewById(R.id.player_play_mode);
        previewButton = view.findViewById(R.id.player_play_preview);
        playButton = view.findViewById(R.id.player_play_play);
        nextButton = view.findViewById(R.id.player_play_next);
        playlistButton = view.findViewById(R.id.player_play_list);
        topAdsContainer = view.findViewById(R.id.fl_top_ads_container);
        closeTopAdsButton = view.findViewById(R.id.iv_close_top_ads);
        closeTopAdsButton.setOnClickListener(this);
        topAdsImage = view.findViewById(R.id.iv_top_ads);
        topAdsImage.setOnClickListener(this);

        // Registration here is paired with the unregister in onDestroyView; both onEventMainThread
        // overloads receive events only between the two.
        EventBus.getDefault().register(this);

        // Once the close button has set this static flag, later instances skip the banner request
        // entirely. The request id 569 must match the id that onEventMainThread(AdsLoadedEvent)
        // checks.
        if (!AdTypeNames.verbose) {
            AdsRequestBuilder adsRequestBuilder = new AdsRequestBuilder().withId(569);
            AdManager.getInstance().loadAds(adsRequestBuilder);
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Because the fragment binds on every resume, onServiceConnected runs again each time the
        // screen returns and refreshes all views from the service's current state.
        Intent intent = new Intent(getActivity(), PlayService.class);
        getActivity().bindService(intent, AudioPlayerFragment.this, Context.BIND_AUTO_CREATE);
    }

    /**
     * Null or empty ad lists and results for other request ids are ignored. Only the first ad is
     * shown, and it is stored as the image view's tag so that onClick can hand the same object to
     * AdRouter.
     */
    public void onEventMainThread(AdsLoadedEvent event) {
        List<Ads> ads = event.ads;
        if (CollectionUtils.isEmpty(ads)) {
            return;
        }
        if (event.id == 569) {
            topAdsContainer.setVisibility(View.VISIBLE);
            Ads img = ads.get(0);
            topAdsImage.setTag(R.id.glide_other_tag, img);
            RequestOptions options = new RequestOptions().centerCrop();
            Glide.with(this).load(img.img).apply(options).into(topAdsImage);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unbinding is skipped when no connection has arrived yet, because playService is set only
        // in onServiceConnected.
        if (playService != null) {
            getActivity().unbindService(AudioPlayerFragment.this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Maps the play mode 0, 1 or 2 to its icon; any other value leaves the current icon as it is.
     */
    private void updatePlayModeIcon() {
        int playMode = TimeUtil.getPlayMode();
        if (playMode == 0) {
            playModeButton.setImageResource(R.drawable.sheuq_ic_play_xunhuan);
        } else if (playMode == 1) {
            playModeButton.setImageResource(R.drawable.sheuq_ic_play_random);
        } else if (playMode == 2) {
            playModeButton.setImageResource(R.drawable.sheuq_ic_play_danqu);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.player_play_mode) {
            // Cycles the mode 0 → 1 → 2 → 0: from 2 the increment gives 3, which wraps to 0. The
            // value is saved to preferences, then read back through TimeUtil.getPlayMode for both
            // the icon and the tracked event.
            int newPlayMode = TimeUtil.getPlayMode() + 1;
            if (newPlayMode > 2) {
                newPlayMode = 0;
            }
            PreferenceUtils.putInt(AppGlobals.getApplication(), "qingting_play_mode", newPlayMode);
            updatePlayModeIcon();
            Map<String, Integer> map = new HashMap();
            map.put("type", TimeUtil.getPlayMode());
            EventTracker.getInstance().trackEvent(getActivity(), "播放详情页_播放模式", map);

        } else if (id == R.id.player_play_preview) {
            EventTracker.getInstance().trackEvent(getActivity(), "播放详情页_上一首", null);
            playService.playPrevious();
        } else if (id == R.id.player_play_play) {
            // Both branches toggle the same way and differ only in the tracked event name; the
            // icon is refreshed afterwards from isPlaying.
            if (playService.isPlaying()) {
                EventTracker.getInstance().trackEvent(getActivity(), "播放详情页_暂停按钮", null);
                playService.togglePlayPause();
            } else {
                EventTracker.getInstance().trackEvent(getActivity(), "播放详情页_播放按钮", null);
                playService.togglePlayPause();
            }
            updatePlayButtonIcon();
        } else if (id == R.id.player_play_next) {
            EventTracker.getInstance().trackEvent(getActivity(), "播放详情页_下一首", null);
            playService.playNext();
        } else if (id == R.id.player_play_list) {
            EventTracker.getInstance().trackEvent(getActivity(), "播放详情页_节目列表", null);
            PlaylistListDialogFragment.newInstance().show(getActivity().getSupportFragmentManager(), "PlaylistListDialogFragment");
        } else if (id == R.id.iv_top_ads) {
            Ads img = (Ads) v.getTag(R.id.glide_other_tag);
            AdRouter.openAd(img, getActivity());
        } else if (id == R.id.iv_close_top_ads) {
            // Hides the banner and sets the shared flag that stops onCreateView from requesting it
            // again.
            topAdsContainer.setVisibility(View.GONE);
            AdTypeNames.verbose = true;
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        playService = ((PlayService.LocalBinder) service).getService();
        updateTitles();
        updateProgress(playService.getCurrentPosition());
        updateDuration();
        seekBar.setOnSeekBarChangeListener(this);
        playModeButton.setOnClickListener(this);
        updatePlayModeIcon();
        previewButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        updatePlayButtonIcon();
        nextButton.setOnClickListener(this);
        playlistButton.setOnClickListener(this);

        Album album = playService.currentAlbum;
        // Decoding a 100×100 copy and blurring it with radius 10 run on a background thread, and
        // the full thumbnail is then loaded into albumArt on the main thread. A null or non-bitmap
        // decode leaves the background unchanged but still loads the album art.
        if (album != null && album.albumImg != null) {
            // 背景毛玻璃+大图
            (new AsyncTask() {
                @Override
                protected final Object doInBackground(Object[] params) {
                    Object obj = ImageLoader.with(AudioPlayerFragment.this)
                            .load(album.albumImg.thumb_400)
                            .resize(100, 100)
                            .loadSync();
                    if (obj == null) {
                        return null;
                    }
                    Bitmap bitmap = null;
                    if (obj instanceof BitmapDrawable) {
                        bitmap = ((BitmapDrawable) obj).getBitmap();
                    } else if (obj instanceof Bitmap) {
                        bitmap = (Bitmap) obj;
                    }
                    if (bitmap == null) {
                        return null;
                    }
                    return BlurUtils.blur(getActivity(), bitmap, 10);
                }

                @Override
                protected final void onPostExecute(Object result) {
                    Bitmap bitmap = (Bitmap) result;
                    // The task can finish after the fragment has detached, and a null activity
                    // means the views must not be touched.
                    if (getActivity() != null) {
                        if (bitmap != null) {
                            albumBackground.setImageBitmap(bitmap);
                        }
                        ImageRequest request = ImageLoader.with(AudioPlayerFragment.this).load(album.albumImg.thumb_400);
                        request.placeholderResId = Integer.MIN_VALUE;
                        request.into(albumArt);
                    }
                }
            }).execute();
        }

        // Cleared after showing so that the dialog opens only on the first connection, not on each
        // later resume.
        if (needShowList) {
            PlaylistListDialogFragment.newInstance().show(getActivity().getSupportFragmentManager(), "PlaylistListDialogFragment");
            needShowList = false;
        }
    }

    private void updatePlayButtonIcon() {
        if (playService.isPlaying()) {
            playButton.setImageResource(R.drawable.shequ_ic_play_stop);
        } else {
            playButton.setImageResource(R.drawable.shequ_ic_play_play);
        }
    }

    /**
     * The duration is in whole seconds and the bar works in milliseconds, so a 185-second item
     * gives a maximum of 185000. Nothing changes when no item is current.
     */
    private void updateDuration() {
        if (playService.currentItem != null) {
            totalPosText.setText(TimeUtil.formatDuration(playService.currentItem.mediainfo.duration));
            seekBar.setMax(playService.currentItem.mediainfo.duration * 1000);
        }
    }

    /**
     * Takes milliseconds: the bar gets the full value, while the text shows whole seconds, so
     * 62500 is formatted as 62.
     */
    private void updateProgress(int progress) {
        currentPosText.setText(TimeUtil.formatDuration(progress / 1000));
        seekBar.setProgress(progress);
    }

    /**
     * Assumes the host is AudioPlayerActivity, and returns early once the fragment is detached.
     */
    private void updateTitles() {
        if (getActivity() == null) {
            return;
        }
        if (playService.currentItem != null) {
            ((AudioPlayerActivity) getActivity()).setTitleText(playService.currentItem.title);
        }
        if (playService.currentAlbum != null) {
            ((AudioPlayerActivity) getActivity()).setSubTitle(playService.currentAlbum.title);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        playService = null;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags update the time text here; programmatic changes come through
        // updateProgress, which has already set it.
        if (fromUser) {
            updateProgress(seekBar.getProgress());
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        seeking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Seeks only when the service reports playing or paused, then broadcasts the new position.
        // Because seeking is cleared only after the post, a direct main-thread delivery back to
        // this fragment is ignored, and the bar keeps the value where the user let go.
        int progress = seekBar.getProgress();
        PlayService player = playService;
        if (player.isPlaying() || player.isPaused()) {
            player.mediaPlayer.seekTo(progress);
            EventBus.getDefault().post(new PlaybackEvent(2, progress));
        }
        seeking = false;
    }

    /**
     * Type 3 refreshes titles and duration, type 2 moves the progress unless a drag is in
     * progress, and types 4 and 5 refresh the play button icon. Other types are ignored.
     */
    public void onEventMainThread(PlaybackEvent event) {
        if (event.type == 3) {
            updateTitles();
            updateDuration();
        } else if (event.type == 2) {
            if (!seeking) {
                updateProgress(event.value);
            }
        } else if (event.type == 4) {
            updatePlayButtonIcon();
        } else if (event.type == 5) {
            updatePlayButtonIcon();
        }
    }
}
