/*
 * Shows a paged list of forum videos and plays one of them at a time in a single shared video view
 * that floats over the list at the playing row's position. The first page loads on create, and the
 * adapter's load-more helper fetches later pages while hasMore holds. playVideo and stopVideo move
 * the player between rows. They share playingPosition and the per-post resume offsets in
 * playPositions. On Wi-Fi, a scroll that comes to rest plays the row that is mostly on screen; off
 * Wi-Fi, playback asks for consent to use mobile data until the user agrees. Turning to landscape
 * pins the player to the top, hides the top bar and locks list scrolling, and portrait restores
 * each of these.
 */
package com.valsaro.minebex.forum.video;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.minebex.android.bridge.activity.BridgeBaseSwipeBackActivity;
import com.minebex.android.bridge.adapter.BridgePageRecyclerViewAdapter;
import com.minebex.android.bridge.imageloader.BridgeImageLoader;
import com.minebex.android.bridge.model.BridgeBaseModel;
import com.minebex.android.bridge.netlibrary.BridgeApiRequestListener;
import com.minebex.android.bridge.utils.BridgeCommonUtils;
import com.minebex.android.bridge.utils.BridgeHandlerExceptionUtils;
import com.minebex.android.bridge.views.BridgeEmptyView;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.android.hbvideoplayer.media.MinebexMediaControllerView;
import com.valsaro.android.hbvideoplayer.media.IjkVideoView;
import com.valsaro.android.hbvideoplayer.media.OnBufferingStatusListener;
import com.valsaro.android.hbvideoplayer.utils.PlayerScreenUtils;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.forum.ForumIntentHelper;
import com.valsaro.minebex.forum.ForumUtils;
import com.valsaro.minebex.forum.NetworkUtils;
import com.valsaro.minebex.forum.base.ModelRequestListener;
import com.valsaro.minebex.forum.data.model.ForumPostPraiseReqResult;
import com.valsaro.minebex.forum.data.request.ForumPostPraiseRequest;
import com.valsaro.minebex.forum.b.ValueHolder;
import com.valsaro.minebex.forum.utils.DateUtils2;
import com.valsaro.minebex.forum.video.model.ForumVideoData;
import com.valsaro.minebex.forum.video.model.ForumVideoListResult;
import com.valsaro.minebex.forum.video.request.ForumVideoListRequest;
import com.valsaro.minebex.imageloader.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;

@PageTrack(value = "视频列表页")
@Router(bundleName = "Forum", value = {"bb/forum/video_list"})
public class ForumVideoListActivity extends BridgeBaseSwipeBackActivity {

    private RecyclerView recyclerView;
    private PullToRefreshRecyclerView refreshLayout;
    private BridgeEmptyView emptyView;
    private VideoListAdapter videoAdapter;
    private ForumVideoListRequest videoListRequest;
    private ForumPostPraiseRequest praiseRequest;
    // The controller's visibility serves as the flag for whether the floating player is showing:
    // playVideo sets it VISIBLE, stopVideo sets it INVISIBLE in portrait, and onScrolled and
    // onResume test it.
    private MinebexMediaControllerView mediaController;
    private FrameLayout videoContainer;
    private IjkVideoView videoView;
    private HBTopbar topBar;
    // Kept as a field so onConfigurationChanged can lock and unlock list scrolling, and
    // autoPlayOnScroll can ask for the first visible row.
    private ScrollControlLayoutManager layoutManager;
    // Adapter index of the row the player is on, or -1 when none; stopVideo acts only when its
    // argument matches this value.
    private int playingPosition = -1;
    // Last page merged into the list. loadNextPage asks for currentPage + 1, and loadMoreListener
    // raises it only when a page has videos, so an empty page leaves it unchanged.
    private int currentPage = 1;
    // Returned by the load-more helper's canLoadMore; set false when the first page or a later
    // page comes back empty, which stops further paging.
    private boolean hasMore = true;
    // savedScrollY holds the container's scroll offset across a landscape spell; statusBarColor is
    // the window's original colour, captured on Lollipop and later so portrait can restore it.
    private int savedScrollY, statusBarColor;
    // Controller position saved on entering landscape and put back on returning to portrait.
    private float lastY, lastX;
    private boolean isLandscape;
    private String videoId;
    // Once the user accepts the mobile-data dialog, mobileDataAllowed stays true for the life of
    // the activity. isWifi is sampled in onCreate and later replaced by ValueHolder events.
    private boolean mobileDataAllowed, isWifi;
    // Resume offsets keyed by post id. playVideo removes the entry it seeks to, so each saved
    // offset is used at most once.
    private Map<String, Integer> playPositions = new HashMap<>();
    private final String logTag = "video_list";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        // Registered before anything else so network-change events reach onEventMainThread for as
        // long as the screen lives; onDestroy unregisters.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_forum_video_list);
        isWifi = NetworkUtils.isWifi(BridgeCommonUtils.getContext());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Read before any rotation changes the bar colours, so updateSystemBars can restore
            // the untouched value in portrait.
            statusBarColor = getWindow().getStatusBarColor();
        }

        // The same id is passed to the first-page request, to every later page request and to the
        // retry in the empty view; getStringExtra gives null when the extra is absent.
        videoId = getIntent().getStringExtra("video_id");
        initViews();
        // initViews must run first: the request listeners use emptyView, refreshLayout and the
        // adapter it creates.
        loadFirstPage(videoId);
    }

    private void initViews() {
        topBar = (HBTopbar) findViewById(R.id.top_bar);
        topBar.setTitle("更多视频");
        topBar.setLeftButton(R.drawable.forum_ic_actbar_back, new HBTopbar.OnTopbarClickListener() {
            @Override
            public void onTopbarClick(View button) {
                onBackPressed();
            }
        });

        emptyView = (BridgeEmptyView) findViewById(R.id.ev_empty);
        mediaController = (MinebexMediaControllerView) findViewById(R.id.media_controller_view);
        videoContainer = (FrameLayout) findViewById(R.id.fl_video);
        mediaController.setType(1);
        mediaController.setTypeText(null);
        videoView = (IjkVideoView) findViewById(R.id.video_view);
        videoView.setMediaController(mediaController);
        videoView.setRatio(0);
        videoView.setAsync(true);
        videoView.requestFocus();
        mediaController.hide();
        // Buffering and preparation only toggle the controller's loading indicator; showing and
        // hiding the player is left to playVideo and stopVideo.
        videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                mediaController.showLoading(false);
            }
        });

        videoView.setOnBufferingStatusListener(new OnBufferingStatusListener() {
            @Override
            public void onBufferingStart() {
                mediaController.showLoading(true);
            }

            @Override
            public void onBufferingEnd() {
                mediaController.showLoading(false);
            }
        });

        videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                // Marks the row before stopping it, because stopVideo in portrait resets
                // playingPosition to -1. Marking shows the finished overlay with its replay and
                // like buttons.
                if (playingPosition != -1) {
                    videoAdapter.markPlayCompleted(playingPosition);
                    stopVideo(playingPosition);
                }
            }
        });

        refreshLayout = (PullToRefreshRecyclerView) findViewById(R.id.ryc_list);
        // Pull-to-refresh is switched off; the wrapper is used only to supply the RecyclerView.
        refreshLayout.setMode(PullToRefreshBase.Mode.DISABLED);
        recyclerView = refreshLayout.getRefreshableView();
        layoutManager = new ScrollControlLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        videoAdapter = new VideoListAdapter(this, new ArrayList<ForumVideoData>());
        videoAdapter.enableLoadMore(recyclerView);
        videoAdapter.setOnLoadMoreHelper(new BridgePageRecyclerViewAdapter.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                loadNextPage(videoId);
            }
        });
        recyclerView.setAdapter(videoAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // While the player is showing, the container is scrolled by the same delta as the
                // list, so the player keeps covering its row. Example: playVideo puts the
                // controller at the row's y = 300 with container scroll 0; after the list scrolls
                // up by 100, scrollBy(0, 100) shifts it to 200, where the row now is.
                if (mediaController.getVisibility() == View.VISIBLE) {
                    videoContainer.scrollBy(dx, dy);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // State 0 is RecyclerView.SCROLL_STATE_IDLE, so auto-play runs once a scroll comes
                // to rest, and only on Wi-Fi.
                if (newState == 0 && isWifi) {
                    autoPlayOnScroll();
                }
            }
        });
    }

    private void playFirstVideo() {
        if (videoAdapter != null) {
            // Always starts with index 0. This is called only after a non-empty first page has
            // been loaded.
            playingPosition = 0;
            ForumVideoData video = (ForumVideoData) videoAdapter.getItem(playingPosition);
            String postId = video.mPostId;
            if (!TextUtils.isEmpty(postId)) {
                // Stores the player's current offset under the first post, and playVideo below
                // consumes that entry at once and seeks to it.
                int pos = videoView.getCurrentPosition();
                playPositions.put(postId, pos);
            }

            // getItemY gives 0 when row 0 is not laid out yet, which places the player at the top
            // of the list.
            playVideo(playingPosition, videoAdapter.getItem(playingPosition), videoAdapter.getItemY(playingPosition));
        }
    }

    private void autoPlayOnScroll() {
        if (videoAdapter != null) {
            // first visible item position
            int playPos = layoutManager.findFirstVisibleItemPosition();
            // Null when that position has no laid-out holder or the adapter is not attached yet;
            // auto-play then does nothing.
            VideoItemViewHolder holder = videoAdapter.getViewHolder(playPos);

            if (holder != null) {
                Log.d(logTag, "holder y: " + holder.itemView.getY() + " holder height: " + holder.itemView.getHeight());
                // The last item never hands over to a following row.
                if (playPos < videoAdapter.getItemCount() - 1) {
                    // If the first visible row is scrolled more than half its height above the
                    // top, the next row is chosen. Example: height 600 and y = -350 is below -300,
                    // so the next row plays; y = -200 keeps the first row.
                    if (holder.itemView.getY() < -holder.itemView.getHeight() / 2) {
                        playPos = playPos + 1;
                    }
                }

                if (playPos != playingPosition && playPos != -1) {
                    // An offset is saved only when the row being left is actually playing, so a
                    // paused or finished video gets no resume point.
                    if (videoView.isPlaying()) {
                        ForumVideoData video = (ForumVideoData) videoAdapter.getItem(playingPosition);
                        String postId = video.mPostId;
                        if (!TextUtils.isEmpty(postId)) {
                            int pos = videoView.getCurrentPosition();
                            playPositions.put(postId, pos);
                        }
                    }

                    // The old row is stopped before the new one starts; in portrait this hides the
                    // controller and clears playingPosition, and playVideo then shows the
                    // controller again.
                    stopVideo(playingPosition);
                    playVideo(playPos, videoAdapter.getItem(playPos), videoAdapter.getItemY(playPos));
                }
            }
        }
    }

    public void onEventMainThread(ValueHolder data) {
        // A value of 1 means Wi-Fi; any other value turns auto-play off and makes later plays need
        // mobile-data consent.
        isWifi = data.getValue() == 1;
    }

    @Override
    protected void onDestroy() {
        // The player is stopped and released before the activity is torn down, and the EventBus
        // registration from onCreate is removed.
        videoView.stopPlayback();
        videoView.release(true);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getWindow().getDecorView() != null) {
            // Playback resumes only if a player was showing. fitsSystemWindows is true only in
            // portrait, and requestLayout makes the decor view apply that change.
            if (mediaController.getVisibility() == View.VISIBLE) {
                mediaController.setFitsSystemWindows(PlayerScreenUtils.getScreenOrientation(this) == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                videoView.start();
                getWindow().getDecorView().requestLayout();
            }
        }
    }

    @Override
    public void onPause() {
        // Pauses on every pause, whether or not a video is playing; onResume restarts only a
        // visible player.
        videoView.pause();
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        int orientation = PlayerScreenUtils.getScreenOrientation(this);
        // In landscape, Back only forces portrait; a further Back from portrait finishes the
        // screen as usual.
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ||
                orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (isLandscape) {
            // Position and scroll are saved before they are reset to the top-left, so the portrait
            // branch can put the player back over its row.
            lastY = mediaController.getY();
            lastX = mediaController.getX();
            savedScrollY = videoContainer.getScrollY();
            videoContainer.scrollTo(0, 0);
            mediaController.setY(0);
            topBar.setVisibility(View.GONE);
            // Locking the list keeps it from scrolling under the full-screen player, so onScrolled
            // does not shift the container either.
            layoutManager.setScrollEnabled(false);
            // The top margin is changed only when the container sits in a FrameLayout: 0 in
            // landscape, and the top bar's height in portrait.
            if (videoContainer.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                ((FrameLayout.LayoutParams) videoContainer.getLayoutParams()).topMargin = 0;
            }
        } else {
            topBar.setVisibility(View.VISIBLE);
            // Undoes each landscape step with the saved values.
            videoContainer.scrollTo(0, savedScrollY);
            layoutManager.setScrollEnabled(true);
            mediaController.setY(lastY);
            mediaController.setX(lastX);
            if (videoContainer.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                ((FrameLayout.LayoutParams) videoContainer.getLayoutParams()).topMargin = topBar.getHeight();
            }
        }
        Window window = getWindow();
        updateSystemBars(isLandscape, window);
    }

    private void updateSystemBars(boolean isLandscape, Window window) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lollipop and later: the window draws its own bar backgrounds. Both bars are
            // transparent in landscape; in portrait the status bar gets its saved colour and the
            // navigation bar black.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(isLandscape ? Color.TRANSPARENT : statusBarColor);
            window.setNavigationBarColor(isLandscape ? Color.TRANSPARENT : Color.BLACK);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (isLandscape) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }
        }
    }


    public void playVideo(int position, ForumVideoData data, float y) {
        // Plays only on Wi-Fi or after consent; otherwise the dialog calls back into this method
        // with the same arguments once the user agrees.
        if (isWifi || mobileDataAllowed) {
            this.playingPosition = position;
            mediaController.setVisibility(View.VISIBLE);
            // The container scroll is reset so the controller's y equals the row's y; onScrolled
            // accumulates the list's movement from this point.
            videoContainer.scrollTo(0, 0);
            mediaController.setY(y);
            mediaController.setType(1);
            mediaController.setFitsSystemWindows(true);

            // The default 0 starts from the beginning. Example: if post "42" had 15000 saved, the
            // player seeks to 15000 and the entry is removed, so the next play starts at 0 unless
            // a new offset is saved.
            int posInVideo = 0;
            if (playPositions.containsKey(data.mPostId)) {
                posInVideo = playPositions.get(data.mPostId);
                playPositions.remove(data.mPostId);
            }
            // Stops, releases and re-creates the render before setting the new path, so every play
            // starts on a fresh player rather than switching the source of a running one.
            videoView.stopPlayback();
            videoView.release(true);
            videoView.initRender();
            videoView.setVideoPath(data.mVideo.mVideoUrl);
            videoView.invalidate();
            videoView.start();
            // The seek is issued after start.
            videoView.seekTo((long) posInVideo);
        } else {
            showMobileDataWarning(position, data, y);
        }
    }

    public void stopVideo(int position) {
        // Calls for any row other than the playing one are ignored.
        if (position == playingPosition) {
            // In landscape it only pauses, keeping the player visible and playingPosition set, so
            // completion in full screen does not collapse the player.
            if (isLandscape) {
                videoView.pause();
            } else {
                playingPosition = -1;
                mediaController.setVisibility(View.INVISIBLE);
                videoView.stopPlayback();
            }
        }
    }

    // The negative button has no listener, so declining just closes the dialog and leaves
    // mobileDataAllowed false; the next play asks again.
    public void showMobileDataWarning(final int position, final ForumVideoData data, final float y) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("您当前处于非WIFI的环境下，继续播放将消耗您的流量")
                .setPositiveButton("继续播放", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mobileDataAllowed = true;
                        playVideo(position, data, y);
                    }
                })
                .setNegativeButton("不播放", null);
        builder.show();
    }

    private void loadFirstPage(String videoId) {
        // videoListRequest is shared with loadNextPage, so at most one list request runs at a time
        // and a call made while one is pending is dropped. No page is set here.
        if (videoListRequest == null || videoListRequest.isFinish()) {
            emptyView.resetAsFetching();
            videoListRequest = new ForumVideoListRequest(videoId);
            videoListRequest.setRequestListener(refreshListener);
            addRequestToQueue(videoListRequest);
        }
    }

    private void loadNextPage(String videoId) {
        if (videoListRequest == null || videoListRequest.isFinish()) {
            videoListRequest = new ForumVideoListRequest(videoId);
            // Example: with currentPage 1 this asks for page 2, and currentPage becomes 2 only if
            // that page has videos.
            videoListRequest.setPage(currentPage + 1);
            videoListRequest.setRequestListener(loadMoreListener);
            addRequestToQueue(videoListRequest);
        }
    }

    private void praisePost(String postId) {
        // One praise request at a time; a like tapped while another is pending sends nothing.
        if (praiseRequest == null || praiseRequest.isFinish()) {
            praiseRequest = new ForumPostPraiseRequest(postId);
            praiseRequest.setRequestListener(praiseListener);
            addRequestToQueue(praiseRequest);
        }
    }

    private BridgeApiRequestListener<ForumVideoListResult> refreshListener = new BridgeApiRequestListener<ForumVideoListResult>() {

        @Override
        public void onSuccess(final ForumVideoListResult result) {
            if (result != null) {
                // The page counter restarts only when the result reports page one.
                if (result.mPage.equals("1")) {
                    currentPage = 1;
                }
                // A non-empty page replaces the whole list, hides the empty view and starts the
                // first video, which off Wi-Fi opens the consent dialog. An empty page shows a
                // failure state whose tap reloads page one, and stops paging.
                if (ForumUtils.isNotEmpty(result.mVideos)) {
                    videoAdapter.clear();
                    videoAdapter.addAll(result.mVideos);
                    videoAdapter.notifyDataSetChanged();
                    hasMore = true;
                    emptyView.setVisibility(View.GONE);
                    playFirstVideo();
                } else {
                    emptyView.resetAsFailed(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadFirstPage(videoId);
                        }
                    });
                    hasMore = false;
                }
            }
        }

        @Override
        public void onError(Exception e) {

        }

        @Override
        public void onComplete() {
            refreshLayout.onRefreshComplete();
        }
    };

    private BridgeApiRequestListener<ForumVideoListResult> loadMoreListener = new BridgeApiRequestListener<ForumVideoListResult>() {
        @Override
        public void onComplete() {
            // Runs after success or error, so the adapter ends its loading state and can trigger
            // the next load.
            videoAdapter.onLoadMoreCompleted();
        }

        @Override
        public void onSuccess(ForumVideoListResult result) {
            if (result.mVideos != null && !result.mVideos.isEmpty()) {
                currentPage++;
                // Appends straight into the adapter's data list and redraws all rows; the counter
                // moves only for a non-empty page.
                videoAdapter.getData().addAll(result.mVideos);
                videoAdapter.notifyDataSetChanged();
                hasMore = true;
            } else {
                hasMore = false;
            }
        }

        @Override
        public void onError(Exception e) {
            BridgeHandlerExceptionUtils.handleException(e);
        }
    };

    private ModelRequestListener praiseListener = new ModelRequestListener() {
        @Override
        public void handleSuccess(BridgeBaseModel data) {
            // The result is cast to the praise type before use.
            onPraised((ForumPostPraiseReqResult) data);
        }

        public void onPraised(final ForumPostPraiseReqResult result) {
            // The row is found by the post id in the result, not by the id that was sent.
            if (!TextUtils.isEmpty(result.mPostId)) {
                videoAdapter.increaseLikeCount(result.mPostId);
            }
        }
    };

    // Paging adapter with a single item type, whose helpers let the activity find live holders and
    // row positions through the attached RecyclerView.
    private class VideoListAdapter extends BridgePageRecyclerViewAdapter<ForumVideoData> {

        RecyclerView attachedRecyclerView;


        VideoListAdapter(Context context, List<ForumVideoData> data) {
            super(context, data);
        }

        @Override
        public int getBasicItemType(int i) {
            return 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
            return new VideoItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.video_list_item, parent, false));
        }


        @Override
        public void onBindBasicItemView(final RecyclerView.ViewHolder holder, final int position) {
            // Captured once per bind; the click handlers below keep using these values until the
            // row is bound again.
            final ForumVideoData data = mData.get(position);
            VideoItemViewHolder videoItemViewHolder = (VideoItemViewHolder) holder;
            final int adapterPosition = videoItemViewHolder.getAdapterPosition();
            if (data != null) {
                videoItemViewHolder.titleView.setText(data.mSubject); //标题
                int width = holder.itemView.getContext().getResources().getDisplayMetrics().widthPixels;
                // Cover height is 16:9 of the screen width in integer pixels, e.g. 1080 × 9 / 16 =
                // 607.
                int height = width * 9 / 16;
                videoItemViewHolder.coverImage.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
                if (data.mUser != null) {
                    videoItemViewHolder.userNameView.setText(data.mUser.mNickName); //昵称
                    ImageLoader.with((Context) mContext).placeholderSmall().load(data.mUser.mAvatar).into(videoItemViewHolder.avatarImage); //头像
                }

                videoItemViewHolder.readCountView.setText(data.mReadCountStr); //阅读数
                videoItemViewHolder.likeCountView.setText(data.mLikeCountStr); //喜欢数
                // Holders are recycled, so the overlay is hidden on every bind and shown again
                // below only for finished videos.
                videoItemViewHolder.shelterView.setVisibility(View.GONE);
                if (data.isLiked()) { //点赞
                    videoItemViewHolder.likeIcon.setImageResource(R.drawable.social_ic_funline_zan_big_red);
                    // For a liked post, both like targets lose their listeners, so a recycled
                    // holder does not keep a praise action from an earlier row.
                    videoItemViewHolder.likeContainer.setOnClickListener(null);
                    videoItemViewHolder.shelterLikeIcon.setImageResource(R.drawable.social_ic_funline_yizan_play);
                    videoItemViewHolder.shelterLikeIcon.setOnClickListener(null);
                    videoItemViewHolder.shelterLikeText.setText("已赞");
                } else {
                    videoItemViewHolder.likeIcon.setImageResource(R.drawable.social_ic_funline_zan_big);
                    // For a post not yet liked, the like button and the overlay's like icon send
                    // the same praise request and the same analytics event.
                    videoItemViewHolder.likeContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            praisePost(data.mPostId);
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("post_id", data.mPostId);
                            analyse(position, "视频列表_点赞点击", map);
                        }
                    });
                    videoItemViewHolder.shelterLikeIcon.setImageResource(R.drawable.social_ic_funline_zan_play);
                    videoItemViewHolder.shelterLikeIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            praisePost(data.mPostId);
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("post_id", data.mPostId);
                            analyse(position, "视频列表_点赞点击", map);
                        }
                    });
                    videoItemViewHolder.shelterLikeText.setText("赞");
                }

                if (data.isPlayCompleted) {
                    videoItemViewHolder.shelterView.setVisibility(View.VISIBLE);
                }

                videoItemViewHolder.shelterReplyView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Replay from the finished overlay plays this row at the holder's current
                        // y.
                        playVideo(adapterPosition, data, holder.itemView.getY());
                    }
                });

                // The cover's play action and the row's open action are set only when video
                // details exist.
                if (data.mVideo != null) {
                    //视频时长
                    videoItemViewHolder.durationView.setText(DateUtils2.formatDuration(String.valueOf(data.mVideo.mDuration * 1000)));
                    //视频封面
                    BridgeImageLoader.with((Context) mContext).load(data.mVideo.mImgUrl).placeholder(R.color.white).into(videoItemViewHolder.coverImage);
                    videoItemViewHolder.coverImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            playVideo(adapterPosition, data, holder.itemView.getY());
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("post_id", data.mPostId);
                            analyse(position, "视频列表_视频播放", map);
                        }
                    });

                    // A tap elsewhere on the row opens the post's target URL instead of playing.
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ForumIntentHelper.openUrl(mContext, data.mTargetUrl);
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("post_id", data.mPostId);
                            analyse(position, "视频列表_标题点击", map);
                        }
                    });
                }
            }
        }

        @Override
        public int getBasicItemCount() {
            return mData.size();
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            // Kept so getViewHolder can look up live holders by adapter position.
            attachedRecyclerView = recyclerView;
        }

        private float getItemY(int position) {
            RecyclerView.ViewHolder holder = getViewHolder(position);
            // Returns 0 when the row has no laid-out holder.
            return holder != null ? holder.itemView.getY() : 0;
        }

        /**
         * The flag is stored on the data so a later bind shows the overlay too; a visible holder
         * is updated at once.
         */
        private void markPlayCompleted(int position) {
            VideoItemViewHolder holder = getViewHolder(position);
            ForumVideoData video = (ForumVideoData) getItem(position);
            if (video != null) {
                video.isPlayCompleted = true;
            }
            if (holder != null) {
                holder.shelterView.setVisibility(View.VISIBLE);
            }
        }

        private VideoItemViewHolder getViewHolder(int position) {
            // Null before the adapter is attached or when the position is not laid out.
            return (attachedRecyclerView != null ?
                    (VideoItemViewHolder) attachedRecyclerView.findViewHolderForAdapterPosition(position) : null);
        }

        /**
         * Linear scan returning the first row with a matching post id; null on an empty list or no
         * match.
         */
        private ForumVideoData findVideoById(String id) {
            if (ForumUtils.isNotEmpty(mData)) {
                for (ForumVideoData data : mData) {
                    if (TextUtils.equals(data.mPostId, id)) {
                        return data;
                    }
                }
            }
            return null;
        }

        private void increaseLikeCount(String postId) {
            ForumVideoData video = findVideoById(postId);

            if (video != null) {
                // The count is raised only when the shown string is all digits or the numeric
                // count is 0; any other text keeps its count and only the like flag changes.
                // Example: "12" with mLikeCnt 12 becomes 13 and "13".
                if (!TextUtils.isEmpty(video.mLikeCountStr) && TextUtils.isDigitsOnly(video.mLikeCountStr)
                        || video.mLikeCnt == 0) {
                    video.mLikeCnt++;
                    video.mLikeCountStr = String.valueOf(video.mLikeCnt);
                }
                // isLike is set to 1 in every found case, and notifyDataSetChanged rebinds all
                // rows so icons and listeners are redrawn from the data.
                video.isLike = 1;
                notifyDataSetChanged();
            }
        }
    }

    private class VideoItemViewHolder extends RecyclerView.ViewHolder {
        TextView titleView, userNameView, readCountView, likeCountView, durationView, shelterLikeText;
        ImageView coverImage, avatarImage, likeIcon, shelterLikeIcon;
        View shelterView, shelterReplyView, shelterLikeView;
        View likeContainer;

        /**
         * Looks up each subview once per inflated row, so binding reuses the cached references.
         */
        VideoItemViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            coverImage = (ImageView) itemView.findViewById(R.id.iv_video_cover);
            userNameView = (TextView) itemView.findViewById(R.id.tv_user_name);
            readCountView = (TextView) itemView.findViewById(R.id.tv_read_count);
            likeCountView = (TextView) itemView.findViewById(R.id.tv_like_count);
            avatarImage = (ImageView) itemView.findViewById(R.id.iv_user_avatar);
            likeIcon = (ImageView) itemView.findViewById(R.id.iv_like);
            durationView = (TextView) itemView.findViewById(R.id.tv_duration);
            shelterView = itemView.findViewById(R.id.ll_shelter);
            shelterReplyView = itemView.findViewById(R.id.ll_Shelter_reply);
            shelterLikeView = itemView.findViewById(R.id.ll_shelter_like);
            shelterLikeText = (TextView) itemView.findViewById(R.id.tv_shelter_like);
            shelterLikeIcon = (ImageView) itemView.findViewById(R.id.iv_shelter_like);
            likeContainer = itemView.findViewById(R.id.ll_like_container);
        }
    }

    private class ScrollControlLayoutManager extends LinearLayoutManager {
        /**
         * Starts true; only setScrollEnabled changes it.
         */
        private boolean scrollEnabled = true;

        ScrollControlLayoutManager(Context context) {
            super(context);
        }

        // scrolling is switched off while the video is shown in landscape
        @Override
        public boolean canScrollVertically() {
            return super.canScrollVertically() && scrollEnabled;
        }

        /**
         * Called only from onConfigurationChanged: false on entering landscape, true on returning
         * to portrait.
         */
        private void setScrollEnabled(boolean enabled) {
            scrollEnabled = enabled;
        }
    }

}
