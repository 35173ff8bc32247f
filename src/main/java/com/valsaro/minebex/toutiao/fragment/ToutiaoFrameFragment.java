/*
 * Hosts one inline video player that floats over a pull-to-refresh RecyclerView list and follows
 * the tapped item. Play and pause events arrive over EventBus and are filtered by tab name;
 * showVideo places the controller at the item's coordinates, and list scrolling then shifts the
 * overlay frame by the same delta. Rotating to landscape saves and zeroes the overlay position,
 * restores it in portrait, and switches the system bar colors. Each play and each pause or stop
 * writes an analytics record tagged with the same session id; mPlayTime marks an open play, and
 * each pause closes it.
 */
package com.valsaro.minebex.toutiao.fragment;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.android.hbvideoplayer.media.MinebexMediaControllerView;
import com.valsaro.android.hbvideoplayer.media.IjkVideoView;
import com.valsaro.android.hbvideoplayer.media.OnBufferingStatusListener;
import com.valsaro.android.hbvideoplayer.media.OnButtonClickListener;
import com.valsaro.minebex.analyse.PageInfo;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.frame.FrameFragment;
import com.valsaro.minebex.toutiao.event.ToutiaoVideoPauseEvent;
import com.valsaro.minebex.toutiao.event.ToutiaoVideoPlayEvent;
import com.valsaro.minebex.toutiao.model.ToutiaoArticle;
import com.valsaro.minebex.toutiao.model.ToutiaoModel;
import com.valsaro.minebex.toutiao.widget.ToutiaoPullToRefreshRecyclerView;
import com.valsaro.minebex.views.MineBexPtrLoadingLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class ToutiaoFrameFragment extends FrameFragment {
    /**
     * Compared with each event's tabName; TextUtils.equals also treats two nulls as equal.
     */
    protected String mTabName;
    private MinebexMediaControllerView mControllerView;
    private FrameLayout mFrameLayout;
    private IjkVideoView mVideoView;
    /**
     * Adapter position of the item whose video is shown, or -1 when none is.
     */
    private int mSelectedPosition = -1;
    private ToutiaoModel mVideoModel;
    private PullToRefreshBase mRefreshView;
    /**
     * elapsedRealtime when the last play was logged; 0 means no play is open, which makes
     * logVideoPause return early.
     */
    private long mPlayTime;
    /**
     * Wall-clock millis taken in each showVideo, linking the play and pause records of one video.
     */
    private long mSessionId;
    private boolean mIsLandscape;
    /**
     * mX, mY and mScrollY hold the overlay position and frame scroll saved on entering landscape,
     * for restoring in portrait.
     */
    private float mX;
    private float mY;
    private int mScrollY;
    /**
     * Status bar color captured at view creation and restored on leaving full screen; stays 0
     * below Lollipop, where changeStatusBarColor never reads it.
     */
    private int mStatusBarColor;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Window.getStatusBarColor exists only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mStatusBarColor = getActivity().getWindow().getStatusBarColor();
        }

        mControllerView = (MinebexMediaControllerView) findViewById(R.id.media_controller_view);
        mFrameLayout = (FrameLayout) findViewById(R.id.fl_video);
        assert mControllerView != null;
        mControllerView.setType(1);
        mControllerView.setTypeText(null);

        mVideoView = (IjkVideoView) findViewById(R.id.video_view);
        mVideoView.setMediaController(mControllerView);
        mVideoView.setRatio(0);
        mVideoView.setAsync(true);;
        mVideoView.requestFocus();
        mControllerView.reset();
        mControllerView.setOnButtonClickListener(new OnButtonClickListener() {
            @Override
            public void onPlayClick() {
                logVideoPlay();
            }

            @Override
            public void onPauseClick() {
                logVideoPause("pause");
            }
        });
        // The loading indicator turns off once the stream is prepared, and buffering start and end
        // turn it on and off.
        mVideoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                mControllerView.showLoading(false);
            }
        });
        mVideoView.setOnBufferingStatusListener(new OnBufferingStatusListener() {
            @Override
            public void onBufferingStart() {
                mControllerView.showLoading(true);
            }

            @Override
            public void onBufferingEnd() {
                mControllerView.showLoading(false);
            }
        });
        mVideoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                // Logging "over" first clears mPlayTime, so the "interrupt" log inside hideVideo
                // returns early and each playback gets one end record.
                logVideoPause("over");
                hideVideo(mSelectedPosition);
            }
        });
        mRefreshView = getRefreshView();
        MineBexPtrLoadingLayout headerLayout = new MineBexPtrLoadingLayout(getContext(), PullToRefreshBase.Mode.PULL_FROM_START,
                PullToRefreshBase.Orientation.VERTICAL, null);
        headerLayout.setPtrDrawable(R.drawable.toutiao_img_refresh_down);
        mRefreshView.setHeaderLayout(headerLayout);

        if(mRefreshView instanceof ToutiaoPullToRefreshRecyclerView){
            ((ToutiaoPullToRefreshRecyclerView)mRefreshView).setOnScrollListener(new ToutiaoPullToRefreshRecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(int x, int y) {
                    // Only while the controller is visible is the frame scrolled by the list's
                    // delta, which keeps the overlay over its item.
                    if (mControllerView.getVisibility() == View.VISIBLE) {
                        mFrameLayout.scrollBy(x, y);
                    }
                }
            });
        }
        mRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshBase refreshView) {
                // In landscape a refresh does nothing: the full-screen video stays and no request
                // is sent.
                if (!mIsLandscape) {
                    hideVideo(mSelectedPosition);
                    pageRequest();
                }
            }
        });
        ((RecyclerView)mRefreshView.getRefreshableView()).addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int x, int y) {
                // The RecyclerView's own scroll callback moves the overlay by the same rule as the
                // widget listener above.
                if (mControllerView.getVisibility() == View.VISIBLE) {
                    mFrameLayout.scrollBy(x, y);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        // The player is stopped and released before the superclass tears the view down.
        mVideoView.stopPlayback();
        mVideoView.release(true);
        super.onDestroyView();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only ORIENTATION_LANDSCAPE counts as landscape; portrait and undefined both count as
        // portrait.
        mIsLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ? true : false;
        if (mIsLandscape) {
            // Example: controller at y=420 in a frame scrolled by 150 is moved to (0,0) with
            // scroll 0; returning to portrait sets scroll 150 and y=420 again.
            mX = mControllerView.getX();
            mY = mControllerView.getY();
            mScrollY = mFrameLayout.getScrollY();
            mFrameLayout.scrollTo(0, 0);
            mControllerView.setX(0);
            mControllerView.setY(0);
        } else {
            mFrameLayout.scrollTo(0, mScrollY);
            mControllerView.setX(mX);
            mControllerView.setY(mY);
        }

        Window window = getActivity().getWindow();
        changeStatusBarColor(mIsLandscape, window);
    }

    private void changeStatusBarColor(boolean isFullScreen, Window window) {
        //sdk版本>=21（5.0），直接设置状态栏和导航栏颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Full screen gets transparent status and navigation bars; otherwise the saved status
            // color and a black navigation bar come back.
            window.setStatusBarColor(isFullScreen ? Color.TRANSPARENT : mStatusBarColor);
            window.setNavigationBarColor(isFullScreen ? Color.TRANSPARENT : Color.BLACK);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (isFullScreen) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }
        }
    }

    @Override
    public List<PageListener> getPageListener() {
        List<PageListener> listeners = new ArrayList<>();
        listeners.add(new PageListener() {
            @Override
            public void onPageStart(PageInfo pageInfo) {

            }

            @Override
            public void onPageEnd(PageInfo pageInfo) {
                // Passing mSelectedPosition always matches the check in hideVideo, so leaving the
                // page always hides the current video.
                hideVideo(mSelectedPosition);
            }
        });
        return listeners;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registering here lets the onEventMainThread handlers below receive play and pause
        // events.
        EventBus.getDefault().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void showVideo(int position, ToutiaoModel videoModel, float x, float y, int maxWidth) {
        // Closes any previous play as "interrupt"; it has to run before the fields below are
        // overwritten because it reads the old model and position.
        logVideoPause("interrupt");

        mSessionId = System.currentTimeMillis();
        mVideoModel = videoModel;
        mSelectedPosition = position;
        mControllerView.setVisibility(View.VISIBLE);
        // Resetting the frame scroll makes later scroll deltas add up from zero for the new item.
        mFrameLayout.scrollTo(0, 0);
        mControllerView.setX(x);
        mControllerView.setY(y);
        mControllerView.setMaxWidth(maxWidth);
        mControllerView.setTitle(videoModel.article.getTitle());

        mControllerView.setType(1);
        mControllerView.setFitsSystemWindows(true);
        // The old stream is stopped, released and reset before the new path, so only one video
        // plays.
        mVideoView.stopPlayback();
        mVideoView.release(true);
        mVideoView.resetState();
        mVideoView.setVideoPath(videoModel.article.mVideo.mVideoUrl);
        mVideoView.invalidate();
        mVideoView.start();

        // Runs after mVideoModel is set, since logVideoPlay returns early without it.
        logVideoPlay();
    }

    public void hideVideo(int selectedPosition) {
        // Calls for any other position are ignored, so a stale hide for an old item leaves the
        // current video alone.
        if (selectedPosition == mSelectedPosition) {
            // In landscape the video is only paused; the overlay and selection remain, so full
            // screen stays up.
            if (mIsLandscape) {
                mVideoView.pause();
                logVideoPause("pause");
            } else {
                mControllerView.setVisibility(View.INVISIBLE);
                mVideoView.pause();
                logVideoPause("interrupt");

                // Clearing the selection makes a later hide for the old position a no-op, and
                // later play logs skip until a new showVideo.
                mSelectedPosition = -1;
                mVideoModel = null;
            }
        }
    }

    public void logVideoPlay() {
        // Without a model, article or video nothing is logged and mPlayTime stays unchanged.
        if (mVideoModel == null || mVideoModel.article == null || mVideoModel.article.mVideo == null) {
            return;
        }
        mPlayTime = SystemClock.elapsedRealtime();
        ToutiaoArticle article = mVideoModel.article;
        Map<String, String> map = new HashMap<>();
        map.put("tab", mTabName);
        map.put("feed_id", String.valueOf(article.getArticleId()));
        map.put("video_id", String.valueOf(article.mVideo.mVideoId));
        map.put("session_id", String.valueOf(mSessionId));
        map.put("state", "play");
        // A play record always reports time 0; the duration goes in the matching pause record.
        map.put("time", String.valueOf(0));
        map.put("title", article.getTitle());
        map.put("position", String.valueOf(mSelectedPosition));
        analyse("头条_视频点击", map);
    }

    public void logVideoPause(String state) {
        // No open play means no record, which stops one play from being closed twice.
        if (mPlayTime == 0) {
            return;
        }
        if (mVideoModel == null || mVideoModel.article == null || mVideoModel.article.mVideo == null) {
            return;
        }
        ToutiaoArticle article = mVideoModel.article;
        // Whole seconds, truncated: 12,900 ms of playback gives 12.
        long time = (SystemClock.elapsedRealtime() - mPlayTime) / 1000;
        Map<String, String> map = new HashMap<>();
        map.put("tab", mTabName);
        map.put("feed_id", String.valueOf(article.getArticleId()));
        map.put("video_id", String.valueOf(article.mVideo.mVideoId));
        map.put("session_id", String.valueOf(mSessionId));
        map.put("state", state);
        map.put("time", String.valueOf(time));
        map.put("title", article.getTitle());
        map.put("position", String.valueOf(mSelectedPosition));
        analyse("头条_视频点击", map);
        // Resetting closes the play; another pause log needs a new logVideoPlay first.
        mPlayTime = 0;
    }

    public void onEventMainThread(ToutiaoVideoPlayEvent event) {
        if (TextUtils.equals(mTabName, event.tabName)) {
            // Play requests during a refresh are dropped, since a refresh hides the video and
            // reloads the list.
            if (mRefreshView.isRefreshing()) {
                return;
            }
            showVideo(event.position, event.videoModel, event.x, event.y, event.maxWidth);
        }
    }

    public void onEventMainThread(ToutiaoVideoPauseEvent event) {
        if (TextUtils.equals(mTabName, event.tabName)) {
            // In landscape pause events are ignored, so list events cannot hide the full-screen
            // video.
            if (mIsLandscape) {
                return;
            }
            hideVideo(event.position);
        }
    }
}
