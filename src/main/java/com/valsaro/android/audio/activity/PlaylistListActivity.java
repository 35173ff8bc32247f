/*
 * Shows one album's track list, fetched from the server as a single page of up to 100 items, with
 * a header of cover image, blurred background, description, listener avatars and a play-all
 * button. While the activity is resumed it binds to PlayService: track taps hand the album and
 * list to the service, and the service's bottom player view is attached. EventBus events arrive
 * from registration in onCreate until onDestroy. These events highlight the playing track, refresh
 * played marks and show an optional top ad. A favorite toggle sends its own request and flips the
 * local state only when the server reports success.
 */
package com.valsaro.android.audio.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.annotations.Router;
import com.obterel.yuerbao.ads.AdTypeNames;
import com.obterel.yuerbao.forum.ForumResponseListener;
import com.obterel.yuerbao.forum.ForumSwipeBackActivity;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.valsaro.android.ads.AdManager;
import com.valsaro.android.audio.adapter.PlaylistListAdapter;
import com.valsaro.android.audio.utils.PlayedMusicCache;
import com.valsaro.android.audio.event.AudioPlaybackEvent;
import com.valsaro.android.audio.model.Album;
import com.valsaro.android.audio.model.MediaItem;
import com.valsaro.android.audio.model.Playlist;
import com.valsaro.android.audio.request.AlbumFavoriteRequest;
import com.valsaro.android.audio.request.PlaylistListRequest;
import com.valsaro.android.audio.service.PlayService;
import com.valsaro.android.audio.service.PlaybackEvent;
import com.valsaro.android.audio.widget.AudioBottomView;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.DialogAction;
import com.valsaro.android.net.model.BaseModel;
import com.valsaro.android.utils.BlurUtils;
import com.valsaro.minebex.toutiao.util.CollectionUtils;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.StatusBarUtils;
import com.valsaro.android.widget.ptr.PtrRecyclerView;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.AdsLoadedEvent;
import com.valsaro.minebex.ad.AdsRequestBuilder;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.utils.ForumViewHelper;
import com.valsaro.minebex.forum.widget.MemberAvatarsView;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.ServiceLauncher;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.EmptyView;
import de.greenrobot.event.EventBus;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

/**
 * 播放列表页
 */
@PageTrack(value = "专辑详情页")
@Router(value = "bb/forum/music_album_detail", bundleName = "Forum")
public class PlaylistListActivity extends ForumSwipeBackActivity implements ServiceConnection, View.OnClickListener {
    /**
     * Parsed from the "channel_id" extra. It keys the list request when sceneId is not positive,
     * is sent with the favorite request, and filters playback events.
     */
    private int channelId;
    /**
     * Parsed from the "scene_id" extra. When positive it replaces channelId in the list request,
     * hides the collect button and adds a scene check to playback events.
     */
    private int sceneId;
    /**
     * Set only from a successful page-1 response with a non-empty list and a non-null album, so it
     * stays null until then. playTrack passes it to the service as it is.
     */
    private Album album;
    /**
     * Gets a background drawable while the page is empty or fetching again, and loses it (resource
     * 0) once rows are added.
     */
    View toolbarLayout;
    EmptyView emptyView;
    private PtrRecyclerView ptrRecyclerView;

    private ImageView topBackgroundImage, albumImage;
    private TextView toolbarTitle, albumDescription, collectButton, playAllButton;
    private AudioBottomView bottomView;
    private MemberAvatarsView listenerAvatars;
    private TextView listenCountText;
    private PlaylistListAdapter adapter;
    private RecyclerView recyclerView;
    private PlayService playService;

    /**
     * Page of the most recent load. The response listener reads this field rather than its own
     * parameter, so callbacks branch on the latest page requested.
     */
    private int page;
    /**
     * Mirrors the server's favorite flag; it changes only after a favorite request reports
     * success.
     */
    boolean collected;
    /**
     * Backed by the "is_first_collect" preference, defaulting to true. It is cleared only when the
     * user confirms the first-collect hint dialog.
     */
    private boolean isFirstCollect;

    /**
     * Kept so loadPlaylist can ignore calls while the previous request is still pending.
     */
    private PlaylistListRequest playlistRequest;
    /**
     * A new favorite request is created only when none exists or the last one has finished, so
     * repeated taps don't queue overlapping toggles.
     */
    private AlbumFavoriteRequest favoriteRequest;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        useToolBarHelper(false);
        super.onCreate(savedInstanceState);
        // The service is started here as well as bound in onResume, so it is launched
        // independently of this activity's binding.
        final Intent intent = new Intent(this, PlayService.class);
        ServiceLauncher.startService(this, intent);
        ForumViewHelper.setTransparentStatusBar(this);
        setContentView(R.layout.audio_activity_playlist_list);
        channelId = AppUtils3.parseIntSafe(getIntent().getStringExtra("channel_id"));
        sceneId = AppUtils3.parseIntSafe(getIntent().getStringExtra("scene_id"));
        isFirstCollect = PreferenceUtils.getBooleanOrDefault(this, "is_first_collect", true);

        toolbarLayout = findViewById(R.id.rl_toolbar);
        emptyView = (EmptyView) findViewById(R.id.empty_view);
        // With a translucent status bar the layout runs under it. The toolbar gets a top margin of
        // the status-bar height, and the top content and empty view are pushed down by the same
        // amount on top of their own margins. For example, a 72px status bar and a 200px content
        // margin give 272px.
        if (StatusBarUtils.isTranslucentSupported()) {
            toolbarLayout = findViewById(R.id.rl_toolbar);
            FrameLayout.LayoutParams toolbarLayoutParams = (FrameLayout.LayoutParams) toolbarLayout.getLayoutParams();
            toolbarLayoutParams.topMargin = DisplayUtils.getStatusBarHeight();
            toolbarLayout.setLayoutParams(toolbarLayoutParams);

            View topContentLayout = findViewById(R.id.fl_top_content);
            FrameLayout.LayoutParams topContentLayoutParams = (FrameLayout.LayoutParams) topContentLayout.getLayoutParams();
            topContentLayoutParams.topMargin += toolbarLayoutParams.topMargin;
            topContentLayout.setLayoutParams(topContentLayoutParams);

            RelativeLayout.LayoutParams emptyViewParams = (RelativeLayout.LayoutParams) emptyView.getLayoutParams();
            emptyViewParams.topMargin += toolbarLayoutParams.topMargin;
            emptyView.setLayoutParams(emptyViewParams);
        }

        toolbarTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        collectButton = (TextView) findViewById(R.id.tv_toolbar_collect);
        topBackgroundImage = (ImageView) findViewById(R.id.iv_top_bg);
        albumImage = (ImageView) findViewById(R.id.iv_album_img);
        albumDescription = (TextView) findViewById(R.id.tv_album_desc);
        playAllButton = (TextView) findViewById(R.id.tv_play_all);
        listenerAvatars = (MemberAvatarsView) findViewById(R.id.mom_avatars);
        listenCountText = (TextView) findViewById(R.id.tv_album_like_mom_hint);
        ptrRecyclerView = (PtrRecyclerView) findViewById(R.id.ptr_recycler_view);
        bottomView = (AudioBottomView) findViewById(R.id.audio_bottom_view);
        recyclerView = ptrRecyclerView.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // checkCanDoRefresh returns false, so the user cannot pull to start a refresh;
        // onRefreshBegin would reload page 1 if a refresh began some other way.
        ptrRecyclerView.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public final boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return false;
            }

            @Override
            public final void onRefreshBegin(PtrFrameLayout frame) {
                loadPlaylist(1);
            }
        });
        adapter = new PlaylistListAdapter(this);
        // canLoadMore always returns false and onLoadMore is empty, so the adapter never asks for
        // another page.
        adapter.setLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public void onLoadMore() {
            }

            @Override
            public boolean canLoadMore() {
                return false;
            }
        });

        recyclerView.setAdapter(adapter);
        // Tapping a row plays that position and opens the player screen.
        adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public final void onItemClick(View view, int position) {
                analyse("育儿圈_儿歌_儿歌详情页_儿歌列表点击");
                playTrack(position);
            }
        });

        findViewById(R.id.iv_go_back).setOnClickListener(this);
        collectButton.setOnClickListener(this);
        playAllButton.setOnClickListener(this);
        toolbarTitle.setText("专辑详情页");
        // Shows the fetching state before the first request so the page isn't blank while it
        // loads.
        emptyView.resetAsFetching();
        loadPlaylist(1);
        // Paired with the unregister in onDestroy, so the onEventMainThread handlers keep
        // receiving events while the activity is paused.
        EventBus.getDefault().register(this);
        // The top ad is requested only while the static flag is false. Closing the ad sets it to
        // true, which skips the request for later instances of this page in the same process.
        if (!AdTypeNames.enabled) {
            AdsRequestBuilder builder = new AdsRequestBuilder().withId(568);
            AdManager.getInstance().loadAds(builder);
        }
    }

    /**
     * Ignores ad events with an empty list and any whose id differs from the request made in
     * onCreate. Only the first ad is shown; it is stored as a view tag so onClick can open it.
     */
    public void onEventMainThread(AdsLoadedEvent event) {
        List<Ads> ads = event.ads;
        if (CollectionUtils.isEmpty(ads)) {
            return;
        }
        if (event.id == 568) {
            findViewById(R.id.fl_top_ads_container).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_close_top_ads).setOnClickListener(this);
            ImageView imageView = (ImageView) findViewById(R.id.iv_top_ads);
            imageView.setOnClickListener(this);
            Ads ad = ads.get(0);
            imageView.setTag(R.id.glide_other_tag, ad);
            com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions().centerCrop();
            com.bumptech.glide.Glide.with(this).load(ad.img).apply(options).into(imageView);
        }
    }

    /**
     * Hands the service the current album and the adapter's whole list, then starts at the given
     * index; play-all passes 0. If the service is not bound yet, nothing is played, but the player
     * screen still opens.
     */
    private void playTrack(int position) {
        if (playService != null) {
            playService.setAlbum(album);
            playService.setPlaylist(adapter.mData);
            playService.playIndex(position);
        }
        PageNavigator.startActivityWithAnim2(this, new Intent(this, AudioPlayerActivity.class));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Binds on every resume and releases in onPause, so the service's bottom view is attached
        // only while this page is in front.
        bindService(new Intent(this, PlayService.class), this, BIND_AUTO_CREATE);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unbinds only after onServiceConnected has delivered the service. The bottom view is
        // detached first so the service stops updating this activity's view.
        if (playService != null) {
            playService.bindBottomView(null);
            unbindService(this);
        }
    }

    /**
     * Ignores the call while a previous list request is pending. Otherwise it records the page,
     * keys the request by scene or channel, asks for up to 100 items and queues it.
     */
    private void loadPlaylist(final int page) {
        if (ForumViewHelper.isRequestPending(playlistRequest)) {
            return;
        }
        this.page = page;
        playlistRequest = new PlaylistListRequest();
        if (sceneId > 0) {
            playlistRequest.setSceneId(sceneId);
        } else {
            playlistRequest.setChannelId(channelId);
        }
        playlistRequest.setPage(this.page);
        playlistRequest.setPageSize(100);

        playlistRequest.setRequestListener(new ForumResponseListener<Playlist>() {
            @Override
            public void onDataLoaded(Playlist data) {
                // On a successful page 1, an empty list or a missing album shows the empty state
                // and stops there. Otherwise the header is filled and the empty view hidden. On
                // any page, non-empty items are then appended.
                if (data.isSuccess()) {
                    List<MediaItem> list = data.getList();
                    boolean hasList = !CollectionUtils.isEmpty(list);
                    if (PlaylistListActivity.this.page == 1) {
                        // Returning here leaves the adapter and the header as they were.
                        if (!hasList || data.album == null) {
                            toolbarLayout.setBackgroundResource(R.drawable.audio_play_list_toolbar_bg);
                            emptyView.reset(-2, "暂无数据", null, null, null);
                            return;
                        }
                        // Clearing first keeps a reload of page 1 from duplicating rows. Played
                        // ids from the cache and the service's current item mark the rows before
                        // they are added.
                        adapter.clear();
                        adapter.setPlayedIds(PlayedMusicCache.getPlayedIds());
                        if (playService != null && playService.currentItem != null) {
                            adapter.setPlayingProgramId(playService.currentItem.program_id);
                            adapter.showLoadingFooter(playService.isPaused());
                        }
                        album = data.album;
                        // Scene albums get no collect button, so the favorite request, which is
                        // built from channelId, can only be sent for channel albums.
                        if (sceneId > 0) {
                            collectButton.setVisibility(View.GONE);
                        } else {
                            updateCollectState(album.is_favorite == 1);
                        }
                        toolbarTitle.setText(album.title);

                        // A scene_id of 0 takes the cover from the album's 400 thumbnail; any
                        // other value uses the scene image. The same URL feeds the blurred header
                        // background.
                        if (album.scene_id == 0) {
                            ImageRequest request = ImageLoader.with(PlaylistListActivity.this)
                                    .load(album.albumImg.thumb_400).centerCrop();
                            request.placeholder = -2147483646;
                            request.into(albumImage);
                            loadCoverBlur(album.albumImg.thumb_400);
                        } else {
                            ImageRequest request = ImageLoader.with(PlaylistListActivity.this)
                                    .load(album.scene_img).centerCrop();
                            request.placeholder = -2147483646;
                            request.into(albumImage);
                            loadCoverBlur(album.scene_img);
                        }

                        albumDescription.setText(album.description);
                        listenerAvatars.setAvatarsWithLimit(album.listening_avatars, AppUtils3.dpToPx(20.0F), 4);
                        listenCountText.setText(album.listening_count);

                        // The dark-gray span is applied before the count is appended. With
                        // INCLUSIVE_EXCLUSIVE, text added at its end falls outside it, so only the
                        // first four characters are colored. For example, 12 media items give the
                        // label followed by "（共12首）".
                        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("播放全部");
                        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#3d3d3d")), 0, spannableStringBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        spannableStringBuilder.append("（共");
                        spannableStringBuilder.append(String.valueOf(data.mediaItems.size()));
                        spannableStringBuilder.append("首）");
                        playAllButton.setText(spannableStringBuilder);

                        emptyView.setVisibility(View.GONE);
                    }

                    // Clearing the toolbar background once rows exist lets the blurred header show
                    // through behind it.
                    if (hasList) {
                        toolbarLayout.setBackgroundResource(0);
                        adapter.addAll(list);
                    }
                } else {
                    // Failures on later pages are silent. On page 1 the empty view offers a retry
                    // that restores the toolbar background, shows fetching and reloads page 1.
                    if (PlaylistListActivity.this.page == 1) {
                        emptyView.resetAsFailed(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                toolbarLayout.setBackgroundResource(R.drawable.audio_play_list_toolbar_bg);
                                emptyView.resetAsFetching();
                                loadPlaylist(1);
                            }
                        });
                    }
                }
            }

            @Override
            public void onFinished() {
                // Page 1 ends the pull-to-refresh indicator; any other page tells the adapter its
                // load-more has finished.
                if (PlaylistListActivity.this.page == 1) {
                    ptrRecyclerView.refreshComplete();
                } else {
                    adapter.onLoadFinished();
                }
            }

            @Override
            public void onLoadFailed(Exception e) {
                // Same retry behavior as an unsuccessful response, used when the request itself
                // fails.
                if (PlaylistListActivity.this.page == 1) {
                    emptyView.resetAsFailed(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toolbarLayout.setBackgroundResource(R.drawable.audio_play_list_toolbar_bg);
                            emptyView.resetAsFetching();
                            loadPlaylist(1);
                        }
                    });
                }
            }
        });
        addRequestToQueue(playlistRequest);
    }

    /**
     * Fetches the cover synchronously on a background thread and accepts either a BitmapDrawable
     * or a Bitmap. It blurs the image with radius 25 and sets it on the main thread unless the
     * activity is finishing. A null result or any other type leaves the background unchanged.
     */
    private void loadCoverBlur(final String coverUrl) {
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                Object image = ImageLoader.with(PlaylistListActivity.this).load(coverUrl).fetchSync();
                if (image == null) {
                    return null;
                }
                Bitmap bitmap;
                if (image instanceof BitmapDrawable) {
                    bitmap = ((BitmapDrawable) image).getBitmap();
                } else if (image instanceof Bitmap) {
                    bitmap = (Bitmap) image;
                } else {
                    return null;
                }
                if (bitmap == null) {
                    return null;
                }
                return BlurUtils.blur(PlaylistListActivity.this, bitmap, 25);
            }

            @Override
            protected final void onPostExecute(Object bitmap) {
                if (bitmap != null && !isFinishing()) {
                    topBackgroundImage.setImageBitmap((Bitmap) bitmap);
                }
            }
        }.execute();
    }

    /**
     * Stores the flag and swaps the button's label and top drawable to match it.
     */
    private void updateCollectState(boolean isCollect) {
        collected = isCollect;
        if (collected) {
            collectButton.setText(R.string.collected);
            collectButton.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    ContextCompat.getDrawable(this,R.drawable.social_ic_nav_collection_small_sel),
                    null,
                    null);
        } else {
            collectButton.setText(R.string.collect);
            collectButton.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    ContextCompat.getDrawable(this,R.drawable.social_ic_nav_collection_small),
                    null,
                    null);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_toolbar_collect) {
            // Not-logged-in users are redirected and nothing else happens.
            if (PageNavigator.redirectIfNotLoggedIn(mContext)) {
                return;
            }
            // The hint dialog appears only when collecting, not when removing a favorite, and the
            // request below is sent whether or not the dialog is confirmed.
            if (isFirstCollect && !collected) {
                MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
                builder.title(R.string.how_to_find_favorite);
                builder.content(R.string.favorite_path);
                builder.positiveText(R.string.confirm).onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        isFirstCollect = false;
                        PreferenceUtils.putBoolean(PlaylistListActivity.this, "is_first_collect", false);
                    }
                }).show();
            }

            // Asks for the opposite of the current state. collected flips only on success, while
            // any non-empty server message is shown as a toast either way.
            if (favoriteRequest == null || favoriteRequest.isFinish()) {
                favoriteRequest = new AlbumFavoriteRequest(!collected, channelId);
                favoriteRequest.setRequestListener(new ForumResponseListener<BaseModel>() {
                    @Override
                    public void onLoadFailed(Exception e) {
                    }

                    @Override
                    public void onDataLoaded(BaseModel data) {
                        if (data.isSuccess()) {
                            collected = !collected;
                            updateCollectState(collected);
                        }
                        if (!TextUtils.isEmpty(data.mMessage)) {
                            ToastUtils.showShortToast(data.mMessage);
                        }
                    }

                    @Override
                    public void onFinished() {

                    }
                });
                addRequestToQueue(favoriteRequest);
            }
            analyse("儿歌_收藏");
        } else if (id == R.id.iv_go_back) {
            onBackPressed();
        } else if (id == R.id.tv_play_all) {
            analyse("育儿圈_儿歌_儿歌详情页_播放全部点击");
            playTrack(0);
        } else if (id == R.id.iv_top_ads) {
            // Reads the ad stored as a tag when the banner was filled in onEventMainThread.
            AdRouter.openAd((Ads) v.getTag(R.id.glide_other_tag), this);
        } else if (id == R.id.iv_close_top_ads) {
            findViewById(R.id.fl_top_ads_container).setVisibility(View.GONE);
            // Setting the static flag stops onCreate from requesting the top ad again.
            AdTypeNames.enabled = true;
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The cast relies on the service returning its LocalBinder, which holds for a service in
        // the same process. The bottom view is attached as soon as the service arrives.
        playService = ((PlayService.LocalBinder) service).getService();
        playService.bindBottomView(bottomView);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        playService.bindBottomView(null);
        playService = null;
    }

    /**
     * Skips the event unless the service has both a current album and a current item. It also
     * skips when a positive channelId or sceneId differs from that album's. For example, channelId
     * 7 with album id 9 returns early, while channelId 0 skips the id check. Type 4 shows the
     * adapter's loading footer; type 5 marks the playing item, hides the footer and shows the
     * bottom view.
     */
    public void onEventMainThread(PlaybackEvent event) {
        if (playService == null || playService.currentAlbum == null || playService.currentItem == null) {
            return;
        }
        if (playService.currentAlbum.id != channelId && channelId > 0) {
            return;
        }
        if (playService.currentAlbum.scene_id != sceneId && sceneId > 0) {
            return;
        }
        if (event.type == 4) {
            adapter.showLoadingFooter(true);
        } else if (event.type == 5) {
            adapter.setPlayingProgramId(playService.currentItem.program_id);
            adapter.showLoadingFooter(false);
            playService.setBottomViewVisible(true);
        }
    }

    /**
     * Any audio playback event reloads the played ids from the cache so the rows' played marks
     * stay current.
     */
    public void onEventMainThread(AudioPlaybackEvent event) {
        adapter.setPlayedIds(PlayedMusicCache.getPlayedIds());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the EventBus registration made in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
