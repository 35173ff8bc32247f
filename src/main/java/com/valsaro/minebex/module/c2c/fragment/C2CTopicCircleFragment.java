/*
 * Shows the moments of one topic circle, fetched 18 per page by GetTopicCircleRequest for the
 * topicId and sortType given through setTopicParams. A first page already held in topicCircle is
 * reused instead of fetched again. Two adapters are built over the same moments list. The
 * activity's timeLineMode picks the first one, and TimeLineModeEvent over EventBus swaps it later;
 * the bus registration lasts from onCreateView to onDestroyView. First-page and next-page loads
 * each finish any pending page request and report to separate listeners that either reset or
 * extend the list and keep pageIndex and hasMore up to date. Follow and like work the same way,
 * finishing an unfinished earlier request before sending a new one.
 */
package com.valsaro.minebex.module.c2c.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.minebex.common.analyse.AnalyseManager;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView.OnLoadMoreHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.adapter.BaseListAdapter;
import com.valsaro.minebex.fragment.BaseMinebexFragment;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.module.c2c.activity.C2CTopicCircleActivity;
import com.valsaro.minebex.module.c2c.adapter.TopicChosenAdapter;
import com.valsaro.minebex.module.c2c.adapter.TopicNormalAdapter;
import com.valsaro.minebex.module.c2c.bean.SucessConfirm;
import com.valsaro.minebex.module.c2c.bean.TopicCircle;
import com.valsaro.minebex.module.c2c.bean.TopicSimpleMommentItem;
import com.valsaro.minebex.module.c2c.request.FollowRequest;
import com.valsaro.minebex.module.c2c.request.GetTopicCircleRequest;
import com.valsaro.minebex.module.c2c.request.LikeMomentRequest;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class C2CTopicCircleFragment extends BaseMinebexFragment {

    /**
     * The one page request at a time. loadFirstPage and loadNextPage each finish the previous
     * request before creating and sending a new one.
     */
    private GetTopicCircleRequest topicCircleRequest;
    private FollowRequest followRequest;
    private LikeMomentRequest likeRequest;
    String sortType;// 排序类型
    /**
     * Set through setTopicParams, which must happen before the first load.
     */
    private int topicId;
    AutoLoadMoreListView momentListView;
    BaseListAdapter currentAdapter;
    TopicChosenAdapter chosenAdapter;
    TopicNormalAdapter normalAdapter;
    private String sourceType;
    private String sourceId;
    /**
     * Both adapters are built over this same list, so it must be changed in place (clear/addAll)
     * and never reassigned, or the adapters would stop seeing updates.
     */
    List<TopicSimpleMommentItem> moments = new ArrayList<>();
    private BackToTopButton backToTopButton;
    EmptyView emptyView;
    /**
     * Starts at 1 after a first-page load; loadNextPage asks for pageIndex + 1.
     */
    int pageIndex;// 当前页码
    boolean hasMore = true;// 是否有更多
    /**
     * Stays 0 until the first page loads, and onResume ignores a zero value.
     */
    long lastRefreshTime;// 最后刷新时间
    /**
     * Last first-page result. onActivityCreated reuses it, and onComplete reads it when sortType
     * is "3".
     */
    TopicCircle topicCircle = null;

    public C2CTopicCircleFragment() {
        likeRequest = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, so each view registers exactly once.
        EventBus.getDefault().register(this);

        rootView = inflater.inflate(R.layout.c2c_fragment_topic_choosen, container, false);
        momentListView = (AutoLoadMoreListView) findInRootView(R.id.my_gridview);
        momentListView.setMode(PullToRefreshBase.Mode.DISABLED);
        // The list asks canLoadMore, which is hasMore, before calling loadNextPage when it reaches
        // the end.
        momentListView.setOnLoadMoreHelper(new OnLoadMoreHelper() {
            @Override
            public void onLoadMore() {
                loadNextPage();
            }

            @Override
            public boolean canLoadMore() {
                return hasMore;
            }
        });
        momentListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadFirstPage();
            }
        });

        emptyView = (EmptyView) findInRootView(R.id.ev_empty);
        emptyView.setVisibility(View.GONE);
        // sourceId and sourceType are read only here, so setSourceId and setSourceType must be
        // called before the view is created.
        chosenAdapter = new TopicChosenAdapter(getActivity(), moments, sourceId, sourceType, C2CTopicCircleFragment.this);
        normalAdapter = new TopicNormalAdapter(getActivity(), moments, sourceId, sourceType, C2CTopicCircleFragment.this);
        // The host must be a C2CTopicCircleActivity; its timeLineMode chooses the adapter shown
        // first.
        currentAdapter = ((C2CTopicCircleActivity)getActivity()).timeLineMode ? chosenAdapter : normalAdapter;
        momentListView.setAdapter(currentAdapter);

        backToTopButton = (BackToTopButton) findInRootView(R.id.back_top);
        backToTopButton.attachToList(momentListView, 7);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A first page already in memory is shown again without a network call. On the empty
        // branch, hasMore keeps its previous value.
        if (topicCircle != null) {
            pageIndex = 1;
            lastRefreshTime = TimeUtils.getServerTimeMillis();
            moments.clear();
            if (topicCircle.mMomentList != null && topicCircle.mMomentList.size() > 0) {
                moments.addAll(topicCircle.mMomentList);
                currentAdapter.notifyDataSetChanged();
                hasMore = true;
            } else {
                emptyView.setVisibility(View.VISIBLE);
                emptyView.resetAsEmpty("暂无数据", -1, null);
            }
        } else {
            loadFirstPage();
        }
    }

    /**
     * 拉取第一页数据
     */
    final void loadFirstPage() {
        if (topicCircleRequest != null) {
            topicCircleRequest.finish();
            topicCircleRequest = null;
        }
        topicCircleRequest = new GetTopicCircleRequest();
        // Page numbering starts at 1 with 18 items per page; the same size is the threshold in
        // handleNextPage.
        topicCircleRequest.setPageSize(18).setCircleId(topicId).setTabType(sortType).setPage(1);
        topicCircleRequest.setRequestListener(refreshListener);
        addRequest(topicCircleRequest);
    }

    /**
     * 拉取下一页数据
     */
    final void loadNextPage() {
        if (topicCircleRequest != null) {
            topicCircleRequest.finish();
            topicCircleRequest = null;
        }
        topicCircleRequest = new GetTopicCircleRequest();
        // For example, with pageIndex 2 this asks for page 3; pageIndex itself only grows when the
        // response arrives.
        topicCircleRequest.setPage(pageIndex + 1).setPageSize(18).setCircleId(topicId).setTabType(sortType);
        topicCircleRequest.setRequestListener(loadMoreListener);
        addRequest(topicCircleRequest);
    }

    private ApiRequestListener refreshListener = new ApiRequestListener<TopicCircle>() {
        @Override
        public void onSuccess(TopicCircle result) {
            handleFirstPage(result);
        }

        @Override
        public void onError(Exception e) {
            // The empty placeholder is shown only while the fragment is still attached to an
            // activity.
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).handleException(e);
                emptyView.setVisibility(View.VISIBLE);
                emptyView.resetAsEmpty("暂无数据", -1, null);
            }
        }

        @Override
        public void onComplete() {
            // Runs after success or error. For sort type "3" with a loaded circle, isHotShow is
            // true only for more than 4 moments (5 gives true, 4 gives false), and the circle is
            // handed to the activity.
            momentListView.onRefreshComplete();
            if ("3".equals(sortType) && topicCircle != null) {
                topicCircle.isHotShow = topicCircle.mMomentList != null && topicCircle.mMomentList.size() > 4;
                ((C2CTopicCircleActivity)getActivity()).showTopicCircle(topicCircle);
            }
        }

        // Clearing the list drops every earlier page. hasMore is reset to true only when the page
        // has moments.
        private void handleFirstPage(TopicCircle result) {
            pageIndex = 1;
            lastRefreshTime = TimeUtils.getServerTimeMillis() ;
            moments.clear();
            if (result.mMomentList != null && result.mMomentList.size() > 0) {
                moments.addAll(result.mMomentList);
                currentAdapter.notifyDataSetChanged();
                hasMore = true;
            } else {
                emptyView.setVisibility(View.VISIBLE);
                emptyView.resetAsEmpty("暂无数据", -1, null);
            }
            // Stored even when empty, so a rebuilt view reuses this result instead of refetching.
            topicCircle = result;
        }
    };

    ApiRequestListener loadMoreListener = new ApiRequestListener<TopicCircle>() {
        @Override
        public void onSuccess(TopicCircle result) {
            handleNextPage(result);
        }

        @Override
        public void onError(Exception e) {
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).handleException(e);
            }
            // pageIndex is left unchanged on error, so the next attempt asks for the same page
            // again.
            momentListView.onLoadMoreFailed();
        }

        @Override
        public void onComplete() {
        }

        private void handleNextPage(TopicCircle result) {
            // Incremented even for an empty page.
            pageIndex += 1;
            if (result.mMomentList != null && !result.mMomentList.isEmpty()) {
                moments.addAll(result.mMomentList);
                currentAdapter.notifyDataSetChanged();
                // A short page ends paging: 12 items sets hasMore false, while exactly 18 keeps it
                // true and one more request is made.
                hasMore = result.mMomentList.size() < 18 ? false : true;
            } else {
                hasMore = false;
            }
            momentListView.onLoadMoreCompleted();
        }
    };

    /**
     * topicId and sortType feed every page request made afterwards.
     */
    public void setTopicParams(String sortType, int topicId) {
        this.sortType = sortType;
        this.topicId = topicId;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    /**
     * The adapters share the moments list, so switching only rebinds the list view and needs no
     * reload.
     */
    public void onEventMainThread(TimeLineModeEvent event) {
        if (event.timeLineMode) {
            currentAdapter = chosenAdapter;
        } else {
            currentAdapter = normalAdapter;
        }
        momentListView.setAdapter(currentAdapter);
        currentAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    ApiRequestListener<SucessConfirm> followListener = new ApiRequestListener<SucessConfirm>() {
        @Override
        public void onSuccess(SucessConfirm result) {
            handleFollowResult(result);
        }

        @Override
        public void onError(Exception e) {
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).handleException(e);
            }
        }

        @Override
        public void onComplete() {
        }

        // Follow results only update chosenAdapter, whichever adapter is showing.
        private void handleFollowResult(SucessConfirm result) {
            if (result.mSuccess) {
                chosenAdapter.updateFollowState(result);
            } else {
                ToastUtils.showToast(result.mMessage);
            }
        }
    };
    public void followMoment(String momentId, int follow){
        // An earlier follow request that is still unfinished is finished and dropped before the
        // new one is built.
        if (followRequest != null && !followRequest.isFinished) {
            followRequest.finish();
            followRequest = null;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("page", getClass().getSimpleName());
        map.put("type", "moment");
        map.put("follow", follow);
        map.put("id", momentId);

        AnalyseManager.getInstance().trackEvent("c2c_follow", map);

        followRequest = new FollowRequest().setFollowingUid(momentId).setType(follow);
        followRequest.setRequestListener(followListener);
        addRequest(followRequest);
    }

    ApiRequestListener<SucessConfirm> likeListener = new ApiRequestListener<SucessConfirm>() {
        @Override
        public void onSuccess(SucessConfirm result) {
            handleLikeResult(result);
        }

        @Override
        public void onError(Exception e) {
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).handleException(e);
            }
        }

        @Override
        public void onComplete() {
        }

        // The like result goes to whichever adapter is currently bound to the list.
        private void handleLikeResult(SucessConfirm result) {
            if (result.mSuccess) {
                if (currentAdapter instanceof TopicChosenAdapter)
                    chosenAdapter.updateLikeState(result.mSuccess, result.mData);
                else
                    normalAdapter.updateLikeState(result.mSuccess, result.mData);
            } else  {
                ToastUtils.showToast(result.mMessage);
            }
        }
    };
    public void likeMoment(String momentId, int like){
        if (likeRequest != null && !likeRequest.isFinished) {
            likeRequest.finish();
            likeRequest = null;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("page", getClass().getSimpleName());
        // The logged like value is inverted (0 logs 1, anything else logs 0); the request gets the
        // raw value.
        map.put("like", like == 0 ? 1 : 0);
        map.put("id", momentId);

        AnalyseManager.getInstance().trackEvent("c2c_like", map);

        likeRequest = new LikeMomentRequest().setMomentId(momentId).setType(like);
        likeRequest.setRequestListener(likeListener);
        addRequest(likeRequest);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 距上次刷新超过15分钟则重新加载
        if( (TimeUtils.getServerTimeMillis()- lastRefreshTime) > 15 * 60 * 1000 && lastRefreshTime > 0) {
            clearInjectedFields();
        }
    }

    public void clearInjectedFields(){
        // The null check covers calls made before onCreateView has set the list.
        if(momentListView != null) {
            momentListView.setRefreshing();
        }
    }
}
