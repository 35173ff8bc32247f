/*
 * Runs the full-screen audio player screen on top of the bound EduPlayService and mirrors the
 * service's state in its views. Arguments read in onCreate decide what happens when the service
 * connects. With no album or item, the screen just shows what the service is already playing;
 * otherwise, on the first connection it requests item details, and the response installs the
 * album, tip, app info and playlist into the service and starts playback. After that, PlayerEvent
 * messages from EventBus drive progress, buffering and button updates, and clicks go straight to
 * the service. Most methods read playService, which is set only between onServiceConnected and
 * onServiceDisconnected.
 */
package com.obterel.education.audio.fragment;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.minebex.android.hbview.topbar.Layout;
import com.minebex.common.share.model.ShareResultEvent;
import com.minebex.log.Logger;
import com.obterel.education.EduTracker;
import com.obterel.education.R;
import com.obterel.education.audio.utils.AudioNetworkUtils;
import com.obterel.education.audio.utils.AudioUtils;
import com.obterel.education.audio.utils.ThemeResUtils;
import com.obterel.education.audio.model.AlbumInfoModel;
import com.obterel.education.audio.model.AudioItemListModel;
import com.obterel.education.audio.model.MediaItem;
import com.obterel.education.audio.model.StoryTipInfoModel;
import com.obterel.education.audio.request.BBEduAudioItemDetailGetRequest;
import com.obterel.education.audio.request.BeFavorItemAddRequest;
import com.obterel.education.audio.request.BeFavorItemCancelRequest;
import com.obterel.education.audio.request.EduBaseApiRequest;
import com.obterel.education.audio.request.ShareCoinAddRequest;
import com.obterel.education.audio.service.EduPlayService;
import com.obterel.education.audio.service.PlayerEvent;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.ShareInfo;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.android.net.model.BaseModel;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.CircleImageView;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fragment is its own ServiceConnection, so the same instance is passed to both bindService
 * and unbindService.
 */
@PageTrack(name = "播放详情页")
public class AudioPlayerFragment extends BaseFragment implements ServiceConnection,
        View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private HBTopbar topbar;
    private SeekBar seekBar;
    private TextView currentTimeView;
    private TextView totalTimeView;
    private TextView titleView;
    private TextView songNameView;
    private ImageView playModeButton;
    private ImageView previewButton;
    private ImageView playButton;
    private ImageView nextButton;
    private ImageView playListButton;
    private ImageView favorButton;
    private ImageView albumGifBg;
    private View bufferingView;
    private RelativeLayout bottomView;
    private ImageView deleteButton;
    private ImageView jumpEduButton;
    private CircleImageView albumArtView;
    private TextView buyTipsView;
    private RelativeLayout buyBottomView;
    private TextView buyButton;
    private LottieAnimationView likeAnimView;
    /**
     * Only one detail request is kept; loadItemDetail finishes the previous one before creating a
     * new one.
     */
    private BBEduAudioItemDetailGetRequest detailRequest;
    /**
     * Built only on SDK 21 and above, and rebuilt from the saved angle each time it is cancelled.
     * It is set to null in onDestroyView.
     */
    private ObjectAnimator rotateAnimator;
    private EduPlayService playService;
    /**
     * Copied from the service's current item in refreshAlbumInfo and read by the click handlers
     * for tracking; it keeps its old value when there is no current item.
     */
    private int itemId;
    private int albumId;
    /**
     * Zero means the argument was absent; onServiceConnected and loadItemDetail branch on that.
     */
    private int initialItemId;
    private int initialAlbumId;
    private int contentType;
    private int screenWidth;
    /**
     * Set when the share icon is clicked and read later in onShareDialogClick.
     */
    private ShareInfo shareInfo;
    /**
     * Last animated disc angle in degrees, updated on every animation frame so a restarted
     * animator continues from it.
     */
    private float rotation = 0;
    /**
     * Cleared by the first service connection, so item details are requested at most once per
     * fragment instance.
     */
    private boolean firstLoad = true;
    /**
     * Set when the buy button pauses playback; onResume uses it to start playback again when the
     * user comes back.
     */
    private boolean purchasePending = false;
    /**
     * True once playback has passed 500 ms of the current item; the record button does nothing
     * until then.
     */
    private boolean buyTipShown = false;
    /**
     * Starts true and is cleared in onPause, so only a connection made before the first pause can
     * take the no-argument refresh branch.
     */
    private boolean resumed = true;
    /**
     * True while the user drags the seek bar, so progress events from the service don't move the
     * thumb under their finger.
     */
    private boolean seekTracking = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // 0 is the fallback for each missing argument. Any exception shows a toast and
            // finishes the host activity.
            initialAlbumId = HBRouter.getInt(getArguments(), "album_id", 0);
            initialItemId = HBRouter.getInt(getArguments(), "item_id", 0);
            contentType = HBRouter.getInt(getArguments(), "type", 0);
        } catch (Exception e) {
            ToastUtils.showToast("参数错误");
            getActivity().finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.edu_audio_fragment_audio_player, container, false);
        EduTracker.adjustStatusBar(getActivity(), DisplayUtils.findView(rootView, R.id.status_bar_place_holder));
        // Registered here and unregistered in onDestroyView; the two onEventMainThread methods
        // receive events only while registered.
        EventBus.getDefault().register(this);
        bindViews(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void bindViews(View rootView) {
        topbar = (HBTopbar) rootView.findViewById(R.id.topbar);
        topbar.setLeftImage(ThemeResUtils.getBackIconRes(getContext()), new HBTopbar.OnTopbarClickListener() {
            @Override
            public void onTopbarClick(View v) {
                getActivity().finish();
            }
        });
        titleView = (TextView) rootView.findViewById(R.id.ebt_title);
        topbar.showBottomLine(false);
        // The right image gets a no-op listener. The view at right-side position 2 is then set
        // INVISIBLE, which keeps its space in the bar but does not draw it.
        topbar.setRightImage(R.drawable.education_video_list_header_favor_selected, new HBTopbar.OnTopbarClickListener() {
            @Override
            public void onTopbarClick(View v) {

            }
        });
        ImageView ivRight = (ImageView) topbar.getView(Layout.RIGHT, 2);
        if (ivRight != null) {
            ivRight.setVisibility(View.INVISIBLE);
        }
        screenWidth = EduTracker.getScreenWidth(getActivity());
        songNameView = (TextView) rootView.findViewById(R.id.tv_song_name);
        albumGifBg = (ImageView) rootView.findViewById(R.id.album_gif_bg);
        albumArtView = (CircleImageView) rootView.findViewById(R.id.player_album_art);
        seekBar = (SeekBar) rootView.findViewById(R.id.player_seekbar);
        currentTimeView = (TextView) rootView.findViewById(R.id.player_curr_pos);
        totalTimeView = (TextView) rootView.findViewById(R.id.player_total_pos);
        playModeButton = (ImageView) rootView.findViewById(R.id.player_play_mode);
        previewButton = (ImageView) rootView.findViewById(R.id.player_play_preview);
        playButton = (ImageView) rootView.findViewById(R.id.player_play_play);
        nextButton = (ImageView) rootView.findViewById(R.id.player_play_next);
        playListButton = (ImageView) rootView.findViewById(R.id.player_play_list);
        bufferingView = rootView.findViewById(R.id.buffering_view);
        buyTipsView = (TextView) rootView.findViewById(R.id.tv_buy_tips);
        buyBottomView = (RelativeLayout) rootView.findViewById(R.id.rv_buy_bottom_view);
        buyButton = (TextView) rootView.findViewById(R.id.tv_buy);
        favorButton = (ImageView) rootView.findViewById(R.id.iv_play_favor);
        rootView.findViewById(R.id.iv_play_share).setOnClickListener(this);
        // The background image is as tall as the screen is wide, e.g. 1080 px tall on a 1080 px
        // wide screen, with width matching the parent.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, screenWidth);
        albumGifBg.setLayoutParams(params);
        likeAnimView = (LottieAnimationView) rootView.findViewById(R.id.likeAnimateView);
        bottomView = (RelativeLayout) rootView.findViewById(R.id.rv_bottom_view);

        deleteButton = (ImageView) rootView.findViewById(R.id.iv_del);
        jumpEduButton = (ImageView) rootView.findViewById(R.id.iv_jump_edu);

        // Hides the promotion bar and its jump button; they come back only if updateBottomView
        // runs again and sets them visible.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log((new StringBuilder()).append("View onClick eventinject:").append(v).toString());
                bottomView.setVisibility(View.GONE);
                jumpEduButton.setVisibility(View.GONE);
            }
        });

        // The rotation animator exists only from SDK 21; updatePlayButton checks the same
        // condition before touching it.
        if (Build.VERSION.SDK_INT >= 21) {
            setupRotateAnimation(rotation);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Intent intent = new Intent(getActivity(), EduPlayService.class);
        // The service is bound on every resume and unbound in onPause, so onServiceConnected runs
        // again after each return to the screen.
        getActivity().bindService(intent, this, Context.BIND_AUTO_CREATE);
        // 返回播放, 继续播放
        if (purchasePending) {
            // playService still holds the reference from the earlier binding here, because
            // unbindService does not call onServiceDisconnected. Toggling resumes the playback
            // that the buy button paused.
            purchasePending = false;
            playService.togglePlayPause();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (playService != null) {
        }
        // Pairs with the bind in onResume; resumed is then cleared so later connections skip the
        // no-argument branch.
        getActivity().unbindService(this);
        resumed = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The animator repeats forever, so it is cancelled and dropped together with the view it
        // rotates.
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
            rotateAnimator = null;
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View view) {
        Logger.log((new StringBuilder()).append("View onClick eventinject:").append(view).toString());
        int id = view.getId();
        // AudioUtils cycles the stored mode; the icon and the tracked "type" both read the mode
        // after the switch.
        if (id == R.id.player_play_mode) {
            AudioUtils.switchPlayMode();
            updatePlayModeIcon();
            Map<String, Object> params = new HashMap<>();
            params.put("type", AudioUtils.getPlayMode());
            EventTracker.getInstance().onClick(getActivity(), "播放详情页_播放模式", params);
        } else if (id == R.id.player_play_preview) {
            EventTracker.getInstance().onClick(getActivity(), "播放详情页_上一首", null);
            playService.playPrevious();
        } else if (id == R.id.player_play_play) {
            // Both branches toggle the same way and differ only in the tracking event. The button
            // icon is then updated at once instead of waiting for a state event.
            if (playService.isPlaying()) {
                EventTracker.getInstance().onClick(getActivity(), "播放详情页_暂停按钮", null);
                playService.togglePlayPause();
            } else {
                EventTracker.getInstance().onClick(getActivity(), "播放详情页_播放按钮", null);
                playService.togglePlayPause();
            }
            updatePlayButton();
        } else if (id == R.id.player_play_next) {
            EventTracker.getInstance().onClick(getActivity(), "播放详情页_下一首", null);
            playService.playNext();
        } else if (id == R.id.player_play_list) {
            // The playlist dialog opens only when the current item has a non-zero program_id;
            // otherwise a toast asks the user to retry.
            if (playService.getCurrentItem() != null && playService.getCurrentItem().program_id != 0) {
                EduTracker.trackEvent("e_name", "列表入口", "item_id", playService.getCurrentItem().program_id);
                PlaylistListDialogFragment.newInstance().show(getActivity().getSupportFragmentManager(), "PlaylistListDialogFragment");
            } else {
                ToastUtils.showToast("列表数据异常，请退出重试~");
            }
        } else if (id == R.id.iv_play_share) {
            // Sharing needs a current item with a non-zero program_id and share info on it. The
            // info is kept in shareInfo for onShareDialogClick.
            if (playService.getCurrentItem() != null && playService.getCurrentItem().program_id != 0) {
                shareInfo = playService.getCurrentItem().mShareInfo;
                if (shareInfo != null) {
                    showShareDialog(getActivity(), shareInfo.mShareChannal);
                    logPlayEvent("音频播放器_分享点击", playService.getCurrentItem());
                }
            }
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        EduPlayService.PlayBinder binder = (EduPlayService.PlayBinder) service;
        playService = binder.getService();
        // Three cases. Example: opened with album_id and item_id both 0 while resumed, the screen
        // just mirrors the service. Opened with album_id 12 on the first connection, anything
        // playing is paused and details are requested; the response starts playback. Any later
        // reconnection refreshes only while the service is playing.
        if (resumed && initialAlbumId == 0 && initialItemId == 0) {
            refreshUi();
            firstLoad = false;
        } else if (firstLoad) {
            firstLoad = false;
            if (playService.isPlaying()) {
                playService.pausePlayback();
            }
            loadItemDetail();
        } else if (playService.isPlaying()) {
            refreshUi();
        }
    }

    public void refreshUi() {
        // Control listeners are attached here rather than in bindViews, so the controls react only
        // after the service is connected and the screen has been refreshed once.
        seekBar.setOnSeekBarChangeListener(this);
        playModeButton.setOnClickListener(this);
        previewButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        playListButton.setOnClickListener(this);
        refreshAlbumInfo();
        updateProgress(playService.getCurrentPosition());
        refreshProgressInfo();
        updatePlayModeIcon();
        updatePlayButton();
        updateBottomView();
        // The buffering indicator shows only when the service is loading and the network is
        // available.
        if (playService.isLoading() && AudioNetworkUtils.isNetworkAvailable()) {
            bufferingView.setVisibility(View.VISIBLE);
        } else {
            bufferingView.setVisibility(View.GONE);
        }
    }

    public void setupRotateAnimation(float rotation) {
        // Animates from the current angle through one full turn. For example, stopped at 90
        // degrees, the new animator runs 90 to 450, so the disc does not jump back to 0.
        rotateAnimator = ObjectAnimator.ofFloat(albumArtView, "rotation", new float[]{
                rotation, 360 + rotation
        });
        rotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                AudioPlayerFragment.this.rotation = (float) animation.getAnimatedValue("rotation");
            }
        });
        // One turn every 30 seconds at constant speed, repeating until cancelled.
        rotateAnimator.setDuration(30000);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
    }

    public void updatePlayModeIcon() {
        // Modes 0, 1 and 2 select the list, single and shuffle icons; any other value leaves the
        // icon unchanged.
        int mode = AudioUtils.getPlayMode();
        if (mode == 0) {
            playModeButton.setImageResource(ThemeResUtils.getListModeIconRes(getActivity()));
        } else if (mode == 1) {
            playModeButton.setImageResource(ThemeResUtils.getSingleModeIconRes(getActivity()));
        } else if (mode == 2) {
            playModeButton.setImageResource(ThemeResUtils.getShuffleModeIconRes(getActivity()));
        }
    }

    public void updatePlayButton() {
        if (playService.isPlaying()) {
            // Starts the animator only if it is not already running, so repeated play events don't
            // restart it from its start angle.
            if (Build.VERSION.SDK_INT >= 21 && !rotateAnimator.isRunning()) {
                rotateAnimator.start();
            }
            playButton.setImageResource(ThemeResUtils.getPauseIconRes(getActivity()));
        } else {
            if (Build.VERSION.SDK_INT >= 21 && rotateAnimator.isRunning()) {
                // Cancelling alone would restart from the old start value next time, so the
                // animator is rebuilt from the angle saved at cancel time.
                rotateAnimator.cancel();
                setupRotateAnimation(rotation);
            }
            playButton.setImageResource(ThemeResUtils.getPlayIconRes(getActivity()));
        }
    }

    private void refreshProgressInfo() {
        if (playService.getCurrentItem() != null) {
            // Duration is in seconds for the label but the seek bar works in milliseconds. For
            // example, a duration of 180 gives a max of 180000, matching the positions passed to
            // updateProgress and seekTo.
            totalTimeView.setText(AudioUtils.formatTime(playService.getCurrentItem().mediainfo.duration));
            currentTimeView.setText(AudioUtils.formatTime(0));
            // A new item starts with the tip hidden again. The record prompt, recognised by its
            // button text, goes back to INVISIBLE; updateProgress reveals it after 500 ms. The
            // purchase bar keeps its state.
            buyTipShown = false;
            if (buyBottomView.getVisibility() == View.VISIBLE && TextUtils.equals(buyButton.getText().toString(), "马上录制")) {
                buyBottomView.setVisibility(View.INVISIBLE);
            }
            seekBar.setMax(playService.getCurrentItem().mediainfo.duration * 1000);
            seekBar.setProgress(0);
        }
    }

    public void updateProgress(int progress) {
        // The bottom bar only shows once playback has passed 500 ms
        if (progress > 500) {
            buyTipShown = true;
            // Only INVISIBLE changes to VISIBLE, so a bar that updateBottomView set to GONE stays
            // hidden.
            if (buyBottomView.getVisibility() == View.INVISIBLE) {
                buyBottomView.setVisibility(View.VISIBLE);
            }
        } else {
            buyTipShown = false;
        }
        // Progress is in milliseconds; for example, 65000 is formatted as 65 seconds.
        currentTimeView.setText(AudioUtils.formatTime(progress / 1000));
        seekBar.setProgress(progress);
    }

    public void refreshAlbumInfo() {
        // The service can report changes after the fragment has left its activity, and the image
        // loader and theme lookups need a live activity.
        if (getActivity() == null) {
            return;
        }
        MediaItem item = playService.getCurrentItem();
        boolean isFavor = false;
        boolean isLike = false;
        boolean isStory = false;
        if (item != null) {
            titleView.setText(playService.getCurrentItem().title);
            itemId = playService.getCurrentItem().program_id;
            isFavor = playService.getCurrentItem().mIsFavor;
            isLike = playService.getCurrentItem().mIsLike;
            // Type 3 marks a story; the like view is shown only for stories because bindLikeView
            // gets !isStory as its hidden flag.
            isStory = playService.getCurrentItem().type == 3;
        }
        AlbumInfoModel album = playService.getAlbum();
        if (album != null) {
            albumId = album.id;
            // The item's own image wins over the album image; if both are empty the previous image
            // stays.
            if (item != null && !TextUtils.isEmpty(item.mImg)) {
                ImageLoader.with(this).load(item.mImg).withDefaults().into(albumArtView);
            } else if (!TextUtils.isEmpty(album.mImg)) {
                ImageLoader.with(this).load(album.mImg).withDefaults().into(albumArtView);
            }
            if (item != null && !TextUtils.isEmpty(item.mAlbumTitle)) {
                songNameView.setText(item.mAlbumTitle);
            } else {
                songNameView.setText(album.title);
            }
        }
        // itemId and albumId are fields here, so they keep earlier values when the service has no
        // current item or no album.
        bindFavorButton(itemId, albumId, isFavor);
        bindLikeView(itemId, !isStory, isLike, false);
    }

    private void updateBottomView() {
        AlbumInfoModel album = playService.getAlbum();
        final StoryTipInfoModel storyTipInfo = playService.getStoryTip();
        if (album == null) {
            return;
        }
        // A story album with tip info gets the record prompt. It starts INVISIBLE and
        // updateProgress reveals it once playback passes 500 ms.
        if (album.type == 3 && storyTipInfo != null) {
            buyBottomView.setVisibility(View.INVISIBLE);
            buyTipsView.setText(storyTipInfo.mTitle);
            buyButton.setText("马上录制");
            buyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.log((new StringBuilder()).append("View onClick eventinject:").append(v).toString());
                    // Taps before the first 500 ms of an item are ignored, because buyTipShown is
                    // still false.
                    if (buyTipShown) {
                        MediaItem item = playService.getCurrentItem();
                        if (item != null) {
                            EduTracker.trackEvent("e_name", "底部的“马上录制”按钮", "story_id", item.program_id, "title", item.title);
                        }
                        HBRouter.open(getActivity(),storyTipInfo.mTarget);
                    }
                }
            });
        } else {
            // A paid album that has not been bought gets the purchase bar, also starting INVISIBLE
            // until playback passes 500 ms.
            if (album.payType > 0 && !album.mIsPayed) {
                buyBottomView.setVisibility(View.INVISIBLE);
                if (!TextUtils.isEmpty(album.mTrialBuyTip)) {
                    buyTipsView.setText(Html.fromHtml(album.mTrialBuyTip));
                }
                buyButton.setText("立即购买");
                buyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger.log((new StringBuilder()).append("View onClick eventinject:").append(v).toString());
                        // 先暂停
                        purchasePending = true;
                        playService.pausePlayback();
                        EduTracker.trackEvent("e_name", "立即购买", "album_id", albumId, "item_id", itemId);
                    }
                });
            } else {
                // GONE rather than INVISIBLE, so updateProgress will never reveal it for free or
                // bought albums.
                buyBottomView.setVisibility(View.GONE);
            }
            // The promotion bar is handled only outside the story branch; the bar and the jump
            // button open the same target.
            final AudioItemListModel.AppInfo info = playService.getAppInfo();
            if (info != null) {
                bottomView.setVisibility(View.VISIBLE);
                ((TextView) bottomView.findViewById(R.id.tv_edu_title)).setText(info.mTitle);
                ((TextView) bottomView.findViewById(R.id.tv_edu_sub_title)).setText(info.mDesc);
                jumpEduButton.setVisibility(View.VISIBLE);
                bottomView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger.log((new StringBuilder()).append("View onClick eventinject:").append(v).toString());
                        EduTracker.trackEvent("e_name", "音频播放器_立即体验点击", "album_id", albumId, "item_id", itemId);
                        HBRouter.open(getActivity(),info.mTarget);
                    }
                });
                jumpEduButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger.log((new StringBuilder()).append("View onClick eventinject:").append(v).toString());
                        EduTracker.trackEvent("e_name", "音频播放器_立即体验点击", "album_id", albumId, "item_id", itemId);
                        HBRouter.open(getActivity(),info.mTarget);
                    }
                });
            } else {
                bottomView.setVisibility(View.GONE);
                jumpEduButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // itemListListener checks for null and ignores responses that arrive after this.
        playService = null;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only drags by the user update the label. Calls to setProgress from updateProgress come
        // with fromUser false, so they don't loop back here.
        if (fromUser) {
            updateProgress(seekBar.getProgress());
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        seekTracking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int progress = seekBar.getProgress();
        // The seek bar value is already in milliseconds, the same unit as its max, so it goes to
        // the service unchanged. Clearing the flag afterwards lets service progress events move
        // the bar again.
        playService.seekTo(progress);
        seekTracking = false;
    }

    public void onEventMainThread(PlayerEvent event) {
        // State codes handled here: 3 reloads the item info and shows buffering, 2 carries the
        // position in ms, 4 and 5 update the play button (5 also syncs buffering), and 6 carries
        // the buffered percentage. Any other state is ignored.
        if (event.state == 3) {
            refreshAlbumInfo();
            refreshProgressInfo();
            bufferingView.setVisibility(View.VISIBLE);
        } else if (event.state == 2) {
            if (!seekTracking) {
                updateProgress(event.value);
            }
        } else if (event.state == 4) {
            updatePlayButton();
        } else if (event.state == 5) {
            updatePlayButton();
            if (playService.isLoading()) {
                bufferingView.setVisibility(View.VISIBLE);
            } else {
                bufferingView.setVisibility(View.GONE);
            }
        } else if (event.state == 6) {
            // The percentage is scaled to the bar's millisecond range; for example, 40 percent of
            // a 180000 max gives a secondary progress of 72000.
            seekBar.setSecondaryProgress(event.value * seekBar.getMax() / 100);
        } else if (event.state == 7) {
        }
    }

    /**
     * Writes the flag back onto the current item, so a later refreshAlbumInfo shows the same
     * state. Each click requests the opposite of the state bound here.
     */
    private void bindFavorButton(final int itemId, final long albumId, final boolean favor) {
        if (favor) {
            favorButton.setImageResource(R.drawable.education_video_list_header_favor_selected);
        } else {
            favorButton.setImageResource(ThemeResUtils.getFavorIconRes(getActivity()));
        }
        if (playService.getCurrentItem() != null) {
            playService.getCurrentItem().mIsFavor = favor;
        }
        favorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log((new StringBuilder()).append("View onClick eventinject:").append(v).toString());
                EduTracker.trackEvent("e_name", "音频播放器_喜欢点击", "album_id", AudioPlayerFragment.this.albumId, "item_id", itemId);
                toggleFavor(itemId, albumId, !favor);
            }
        });
    }

    private void toggleFavor(final int itemId, final long albumId, final boolean favor) {
        sendFavorRequest(itemId, albumId, favor, new RequestListener<BaseModel>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onSuccess(BaseModel result) {
                // The button flips only when the server reports success; any server message is
                // shown either way.
                if (result.mSuccess) {
                    bindFavorButton(itemId, albumId, favor);
                }
                if (!TextUtils.isEmpty(result.mMessage)) {
                    ToastUtils.showToast(result.mMessage);
                }
            }

            @Override
            public void onError(Exception e) {
                handleException(e);
            }
        });
    }

    public void sendFavorRequest(long itemId, long albumId, boolean favor, final RequestListener<BaseModel> listener) {
        EduBaseApiRequest request;
        // The favor flag picks the add request or the cancel request; both carry the same item and
        // album ids.
        if (favor) {
            BeFavorItemAddRequest beFavorItemAddRequest = new BeFavorItemAddRequest();
            beFavorItemAddRequest.setItemId(itemId);
            beFavorItemAddRequest.setAlbumId(albumId);
            request = beFavorItemAddRequest;
        } else {
            BeFavorItemCancelRequest beFavorItemCancelRequest = new BeFavorItemCancelRequest();
            beFavorItemCancelRequest.setItemId(itemId);
            beFavorItemCancelRequest.setAlbumId(albumId);
            request = beFavorItemCancelRequest;
        }
        // The wrapper passes each callback on and tolerates a null listener.
        request.setRequestListener(new RequestListener<BaseModel>() {
            @Override
            public void onComplete() {
                if (listener != null) {
                    listener.onComplete();
                }
            }

            @Override
            public void onSuccess(BaseModel result) {
                if (listener != null) {
                    listener.onSuccess(result);
                }
            }

            @Override
            public void onError(Exception e) {
                if (listener != null) {
                    listener.onError(e);
                }
            }
        });
        RequestSender.send(request);
    }

    public void bindLikeView(final int itemId, final boolean isHidden, final boolean isLike, boolean actuallyLike) {
        // Hidden means GONE, so no click listener is attached and no like state is written back.
        if (isHidden) {
            likeAnimView.setVisibility(View.GONE);
        } else {
            likeAnimView.setVisibility(View.VISIBLE);
            View.OnClickListener likeClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.log((new StringBuilder()).append("View onClick eventinject:").append(v).toString());
                    EduTracker.trackEvent("e_name", "点赞", "story_id", itemId);
                    // Taps during the like animation are ignored, so a second request can't start
                    // mid-animation.
                    if (!likeAnimView.isAnimating()) {
                        likeStory(itemId, !isLike);
                    }
                }
            };
            if (playService.getCurrentItem() != null) {
                playService.getCurrentItem().mIsLike = isLike;
            }
            if (isLike) {
                // After a successful like the full animation plays. When only showing saved state,
                // the animation is pinned to its last frame (liked) or first frame (not liked).
                if (actuallyLike) {
                    likeAnimView.playAnimation();
                } else {
                    likeAnimView.setMinAndMaxProgress(1.0F, 1.0F);
                }
            } else {
                likeAnimView.setMinAndMaxProgress(0.0F, 0.0F);
            }
            likeAnimView.setOnClickListener(likeClickListener);
        }
    }

    private void likeStory(final int itemId, final boolean isLike) {
        RequestListener<CommonData> listener = new RequestListener<CommonData>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onSuccess(CommonData result) {
                if (result.success) {
                    // On success the view is rebound with actuallyLike true, so the like animation
                    // plays.
                    bindLikeView(itemId, false, isLike, true);
                }
                if (!TextUtils.isEmpty(result.message)) {
                    ToastUtils.showToast(result.message);
                }
            }

            @Override
            public void onError(Exception e) {
                handleException(e);
            }
        };
    }

    private void loadItemDetail() {
        // Finishing the old request before replacing it keeps only one pending detail response.
        if (detailRequest != null) {
            detailRequest.finish();
            detailRequest = null;
        }
        detailRequest = new BBEduAudioItemDetailGetRequest();
        // Only non-zero arguments are set, so absent ones are left off the request.
        if (initialAlbumId != 0) {
            detailRequest.setAlbumId(initialAlbumId);
        }
        if (initialItemId != 0) {
            detailRequest.setItemId(initialItemId);
        }
        if (contentType != 0) {
            detailRequest.setType(contentType);
        }
        detailRequest.setRequestListener(itemListListener);
        addRequestToQueue(detailRequest);
    }

    private RequestListener<AudioItemListModel> itemListListener = new RequestListener<AudioItemListModel>() {
        @Override
        public void onComplete() {

        }

        @Override
        public void onSuccess(AudioItemListModel result) {
            // A response after the service disconnected is dropped.
            if (playService == null) {
                return;
            }
            // If the service is already playing the first returned item, the playlist is kept and
            // only the views are refreshed.
            if (playService.getPlayingItem() != null && playService.getPlayingItem().program_id == result.mediaItems.get(0).program_id) {
                refreshUi();
            } else {
                // Album, tip and app info are stored before playback starts, because refreshUi and
                // updateBottomView read them back from the service.
                playService.setAlbum(result.albumInfoModel);
                playService.setStoryTip(result.storyTipInfo);
                playService.setAppInfo(result.mAppInfo);
                List<MediaItem> playList = result.getList();
                if (playList != null && !playList.isEmpty()) {
                    playService.setPlaylist(playList);
                    // Starts at the requested item if it is in the list. For example,
                    // initialItemId 57 found at index 3 plays index 3; if it is absent or 0,
                    // playback starts at index 0.
                    if (initialItemId != 0) {
                        for (int i = 0; i < playList.size(); i++) {
                            MediaItem item = playList.get(i);
                            if (item.program_id == initialItemId) {
                                playService.playAfterTrafficCheck(i);
                                refreshUi();
                                return;
                            }
                        }
                    }
                    playService.playAfterTrafficCheck(0);
                    refreshUi();
                } else {
                    // An empty or missing list leaves the service's playlist untouched and only
                    // shows a toast.
                    ToastUtils.showToast("音乐列表获取失败，请重新再试！");
                }
            }
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
        }
    };

    @Override
    public void onShareDialogClick(int shareType) {
        super.onShareDialogClick(shareType);
        // Nothing happens unless the share icon stored shareInfo first; sharing goes through the
        // host only when it is a BaseActivity.
        if (shareInfo != null) {
            if (getActivity() instanceof BaseActivity) {
                Map baseActivityMap = new HashMap();
                baseActivityMap.put("x", "y");
                ((BaseActivity) getActivity()).shareToPlatform(shareType, shareInfo.mShareDesc, shareInfo.mShareLink, shareInfo.mShareIcon, shareInfo.mShareTitle, null, -1, null, null, true, baseActivityMap);
            }

            AlbumInfoModel model = playService.getAlbum();
            MediaItem item = playService.getCurrentItem();
            if (item != null && model != null) {
                // is_pay is 0 for free albums and 1 otherwise; is_trial is 1 when the album is
                // marked as bought.
                EduTracker.trackEvent("e_name", "音频播放器_分享至",
                        "platform", EduTracker.getSharePlatformName(shareType),
                        "item_id", item.program_id, "album_id", model.id,
                        "is_pay", model.isFree() ? 0 : 1, "is_trial", model.mIsPayed ? 1 : 0,
                        "type", item.type);
            }
        }
    }

    public void onEventMainThread(ShareResultEvent event) {
        // Only code 0 triggers the coin request. A non-empty server message is toasted, and errors
        // are ignored.
        if (event.code == 0) {
            ShareCoinAddRequest addRequest = new ShareCoinAddRequest();
            addRequest.setRequestListener(new RequestListener<BaseModel>() {
                @Override
                public void onComplete() {
                }

                @Override
                public void onSuccess(BaseModel result) {
                    if (result != null && !TextUtils.isEmpty(result.mMessage)) {
                        ToastUtils.showToast(result.mMessage);
                    }
                }

                @Override
                public void onError(Exception e) {
                }
            });
            RequestSender.send(addRequest);
        }
    }

    private void logPlayEvent(String event, MediaItem item) {
        // Nothing is tracked when the service has no album.
        AlbumInfoModel model = playService.getAlbum();
        if (model != null) {
            EduTracker.trackEvent("e_name", event, "album_id", model.id,
                    "item_id", item.program_id, "is_pay", model.isFree() ? 0 : 1,
                    "is_trial", model.mIsPayed ? 1 : 0, "type", item.type);
        }
    }
}
