/*
 * Displays the paged timeline of one tag, taken from the "tid" argument, in an auto-loading list
 * with a single video player laid over it. The view strategy builds each page request and tags it
 * "manual" or "loadmore", and the @OnSuccess handlers use the top item's id to post a video reset
 * when a manual refresh brings a new top item. Header pulls, scrolling, lost visibility and
 * pausing stop or pause the overlay video through hide. EventBus deletion events prune the
 * adapter's data. The adapter and video view are created by the strategy, so they exist only once
 * the view is built.
 */
package com.valsaro.minebex.c2c.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.adapter.BaseDataAdapter;
import com.valsaro.minebex.analyse.ListViewExposureTracker;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.annotation.PageAnalyse;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.c2c.bean.SucessConfirm;
import com.valsaro.minebex.c2c.event.MomentDeletedEvent;
import com.valsaro.minebex.c2c.event.VideoResetEvent;
import com.valsaro.minebex.c2c.click.SelectListener;
import com.valsaro.minebex.c2c.fragment.C2CBaseFrameFragment;
import com.valsaro.minebex.c2c.home.stream.TimelineAdapter;
import com.valsaro.minebex.c2c.home.bean.LikeMoments;
import com.valsaro.minebex.c2c.home.bean.NewTimeLineMoment;
import com.valsaro.minebex.c2c.home.bean.RecommendUser;
import com.valsaro.minebex.c2c.home.bean.StreamItem;
import com.valsaro.minebex.c2c.home.bean.TimeLineResult;
import com.valsaro.minebex.c2c.home.request.C2CTagTimeLineRequest;
import com.valsaro.minebex.c2c.request.FollowRequest;
import com.valsaro.minebex.c2c.video.C2CVideoView;
import com.valsaro.minebex.c2c.video.VideoViewController;
import com.valsaro.minebex.frame.DataRequest;
import com.valsaro.minebex.frame.callback.OnSuccess;
import com.valsaro.minebex.frame.model.PageRequest;
import com.valsaro.minebex.frame.viewstrategy.ListViewStrategy;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.MineBexPtrLoadingLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

@PageAnalyse
public class C2CTagFragment extends C2CBaseFrameFragment
        implements SelectListener, VideoViewController<NewTimeLineMoment> {
    /**
     * Created in the strategy's createAdapter; the result handlers and the deletion handler use it
     * without a null check, so they assume it exists.
     */
    protected TimelineAdapter adapter;
    protected ListView listView;
    /**
     * Overlay player stacked above the list in createView; its playingId is a list position, and a
     * negative value is treated as nothing playing.
     */
    protected C2CVideoView videoView;
    /**
     * One-shot flag: buildPageRequest tags the next first-page request "manual" and then clears
     * it.
     */
    protected boolean manualRefresh = false;
    /**
     * Key of the first item of the latest first-page result, as built by getStreamItemId; null
     * until a non-empty result arrives.
     */
    protected String topMomentId;
    /**
     * Notified from hide after every stop request.
     */
    private VideoViewController.OnHideListener videoPlayListener;
    private boolean loaded = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        AutoLoadMoreListView listView = (AutoLoadMoreListView) getRefreshView();
        this.listView = listView.getRefreshableView();
        // Pull-to-refresh is enabled only when arguments exist and explicitly set "disable" to
        // false; a missing key defaults to true and disables it.
        if (getArguments() != null && !getArguments().getBoolean("disable", true)) {
            MineBexPtrLoadingLayout headerLayout = new MineBexPtrLoadingLayout(getActivity(), PullToRefreshBase.Mode.PULL_FROM_START, PullToRefreshBase.Orientation.VERTICAL, null);
            headerLayout.setPtrDrawable(R.drawable.img_c2c_refresh_down);
            listView.setHeaderLayout(headerLayout);
            listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                @Override
                public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                    // A pull reloads from the first page.
                    pageRequest();
                }
            });
        } else {
            listView.setMode(PullToRefreshBase.Mode.DISABLED);
        }
        // Any movement of the pull header stops the playing video.
        listView.setHeaderScollListener(new PullToRefreshBase.HeaderScrollListener() {
            @Override
            public void headerScroll(PullToRefreshBase.Orientation orientation, int scrollValue) {
                hide(videoView.playingId);
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Image loading pauses during flings and resumes when idle; touch scrolling leaves
                // it unchanged.
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                        ImageLoader.resumeRequests(C2CTagFragment.this.getActivity());
                        break;
                    case SCROLL_STATE_FLING:
                        ImageLoader.pauseRequests(C2CTagFragment.this.getActivity());
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (C2CTagFragment.this.videoView != null) {
                    // Shifts the overlay player by the scroll delta the adapter reports, so the
                    // overlay follows the list as it scrolls.
                    videoView.scrollOffset(adapter.consumeScrollDelta());
                    // Stop the playing video once its item scrolls out of the visible range
                    if (videoView.playingId >= 0 && (videoView.playingId < firstVisibleItem || videoView.playingId >= firstVisibleItem + visibleItemCount)) {
                        hide(videoView.playingId);
                    }
                }
            }
        });

        BackToTopButton toTopButton = (BackToTopButton) view.findViewById(R.id.back_top);
        toTopButton.attachToList(listView, 5);

        // Registered here and unregistered in onDestroyView, so events are handled only while the
        // view exists.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loads the first page once the activity is created.
        pageRequest();
    }

    @Override
    protected ViewStrategy createViewStrategy() {
        return new ListViewStrategy() {

            @Override
            protected DataRequest createRequest(int page) {
                return buildPageRequest(page);
            }

            @Override
            protected BaseDataAdapter createAdapter() {
                // The fragment serves as both the follow select listener and the video controller
                // for the adapter.
                adapter = new TimelineAdapter(getActivity(), null, C2CTagFragment.this, C2CTagFragment.this);
                return adapter;
            }

            protected PageRequest buildPageRequest(int page) {
                C2CTagTimeLineRequest request;
                // Both branches build the same request for the tag id (default "0"), and only the
                // callback tag differs: page 1 gets "manual" once after the flag is set, while
                // later pages always get "loadmore".
                if (page == 1) {
                    request = new C2CTagTimeLineRequest(getArguments().getString("tid", "0"), page);
                    if (C2CTagFragment.this.manualRefresh) {
                        request.setCallBackAnnotation("manual");
                        C2CTagFragment.this.manualRefresh = false;
                    }
                } else {
                    request = new C2CTagTimeLineRequest(getArguments().getString("tid", "0"), page);
                    request.setCallBackAnnotation("loadmore");
                }
                return request;
            }

            @Override
            public View createView(LayoutInflater inflater, ViewGroup parent) {
                // The list fills a FrameLayout and the video view is added after it, so the player
                // draws on top of the list at full size.
                FrameLayout frameLayout = new FrameLayout(getActivity());
                frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                frameLayout.addView(super.createView(inflater, parent), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                videoView = new C2CVideoView(getActivity());
                videoView.setVideoRadio(1);
                frameLayout.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                return frameLayout;
            }
        };
    }

    @OnSuccess("C2CTagTimeLineRequest")
    public void getTimeLineResult(TimeLineResult data) {
        // Null or empty results keep the previous top id.
        if (data == null || data.mTimeLineMoments.isEmpty()) return;
        topMomentId = getStreamItemId(data.mTimeLineMoments.get(0));
    }

    /**
     * Example: with topMomentId "a", a refresh whose first item is "b" posts VideoResetEvent(-1)
     * and sets topMomentId to "b"; if the first item is "a", or no top id is known yet, nothing
     * happens.
     */
    @OnSuccess("manual")
    public void getManualTimeLineResult(TimeLineResult data) {
        if (data == null || data.mTimeLineMoments.isEmpty()) return;
        String momentId = getStreamItemId(data.mTimeLineMoments.get(0));
        if (topMomentId != null && !TextUtils.equals(topMomentId, momentId)) {
            EventBus.getDefault().post(new VideoResetEvent(-1));
            topMomentId = momentId;
        }
    }

    @OnSuccess("loadmore")
    public void getMoreTimeLineResult(TimeLineResult data) {
    }

    /**
     * Builds a comparison key for an item: the moment id for moments, the nick or "RecommendUser"
     * for recommended users, the title or "LikeMoments" for liked moments, and "no_momentid"
     * otherwise. Two recommended users with the same nick therefore compare equal.
     */
    protected String getStreamItemId(StreamItem item) {
        if (item.getItem() instanceof NewTimeLineMoment) {
            return ((NewTimeLineMoment) item.getItem()).mMomentId;
        } else if (item.getItem() instanceof RecommendUser) {
            return !TextUtils.isEmpty(((RecommendUser) item.getItem()).mUserInfo.mNick) ? ((RecommendUser) item.getItem()).mUserInfo.mNick : "RecommendUser";
        } else if (item.getItem() instanceof LikeMoments) {
            return !TextUtils.isEmpty(((LikeMoments) item.getItem()).mTitle) ? ((LikeMoments) item.getItem()).mTitle : "LikeMoments";
        }
        return "no_momentid";
    }

    @OnSuccess("FollowRequest")
    public void followRequestSuccess(SucessConfirm data) {
        // On failure the server message is toasted and adapter state is left unchanged.
        if (data.mSuccess) {
            adapter.updateFollowState(data);
        } else {
            ToastUtils.showToast(data.mMessage);
        }
    }

    @Override
    public void onSelect(String userId, int act, int position) {
        FollowRequest request = new FollowRequest();
        addRequestToQueue(request.setFollowingUid(userId).setType(act));
    }

    @OnSuccess("LikeMomentRequest")
    public void likeMomentRequestSuccess(SucessConfirm data) {
        if (data.mSuccess) {
            adapter.updateLikeState(data);
        } else {
            ToastUtils.showToast(data.mMessage);
        }
    }

    /**
     * Removes only the first moment whose id matches, skipping null items, and refreshes the list
     * even when nothing matched; assumes the adapter has been created.
     */
    public void onEventMainThread(MomentDeletedEvent event) {
        for (Iterator<StreamItem> it = adapter.getData().iterator(); it.hasNext();) {
            StreamItem streamItem = it.next();
            if (streamItem != null
                    && (streamItem.getItem() instanceof NewTimeLineMoment)
                    && TextUtils.equals(((NewTimeLineMoment) streamItem.getItem()).mMomentId, event.getMomentId())) {
                it.remove();
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void show(int i, NewTimeLineMoment viewData, float precent) {
        if (videoView != null) {
            videoView.play(i, viewData.mVideoUrl, precent);
        }
    }

    @Override
    public void hide(int i) {
        if (videoView != null) {
            videoView.stop(i);
        }
        if (videoPlayListener != null) {
            videoPlayListener.onHide(i);
        }
    }

    @Override
    public void setOnHideListener(VideoViewController.OnHideListener listener) {
        videoPlayListener = listener;
    }

    @Override
    public int getVideoId() {
        // Unlike the other controller methods, this reads videoView without a null check, so
        // createView must have run first.
        return videoView.playingId;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser && videoView != null) {
            hide(videoView.playingId);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (videoView != null) {
            videoView.adjustForOrientation();
        }
    }

    @Override
    public void onPause() {
        // The player is paused before the base class pauses.
        if (videoView != null) {
            videoView.pause();
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clears the adapter's like state each time the fragment stops.
        if (adapter != null) {
            adapter.clearLikes();
        }
    }

    @Override
    public List<PageListener> getPageListener() {
        // Returns one exposure tracker over the refresh list, with an extra "e_name" parameter.
        List<PageListener> list = new ArrayList<>();
        ListViewExposureTracker pageListener = new ListViewExposureTracker((AutoLoadMoreListView) getRefreshView());
        Map<String, String> arg = new HashMap<String, String>();
        arg.put("e_name", "红人街_各tab_feed流曝光");
        pageListener.extraParams = arg;
        list.add(pageListener);
        return list;
    }

    @Override
    public void onDestroyView() {
        if (videoView != null) {
            videoView.resume();
        }
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
