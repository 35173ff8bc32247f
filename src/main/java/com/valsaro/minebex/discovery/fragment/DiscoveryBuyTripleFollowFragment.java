/*
 * Shows a paged, single-column feed inside a FrameFragment and lays a login prompt over it when
 * there is no user session. createViewStrategy supplies the view, layout manager, request,
 * response handling and adapter to the framework. The response listener fills the adapter page by
 * page and advances the shared page/hasMore counters. EventBus events drive it after creation:
 * login and logout toggle the prompt and reload or clear the list, and an IntHolder value triggers
 * a refresh. Exposure tracking takes its list view and parameter map from fields set during view
 * and adapter creation.
 */
package com.valsaro.minebex.discovery.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.HBRouter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.account.LoginEvent;
import com.valsaro.minebex.account.LogoutEvent;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.RecyclerViewExposureTracker;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.discovery.R;
import com.valsaro.minebex.discovery.adapter.DiscoveryBuyTripleFollowAdapter;
import com.valsaro.minebex.discovery.model.BooleanFlag;
import com.valsaro.minebex.discovery.model.BooleanHolder;
import com.valsaro.minebex.discovery.model.DiscoveryBuyTripleFollowList;
import com.valsaro.minebex.discovery.model.IntHolder;
import com.valsaro.minebex.discovery.model.PlaceholderModel;
import com.valsaro.minebex.discovery.request.DiscoveryBuyTripleFollowRequest;
import com.valsaro.minebex.discovery.util.DiscoveryUtil;
import com.valsaro.minebex.frame.DataRequest;
import com.valsaro.minebex.frame.FrameFragment;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.frame.model.ListModel;
import com.valsaro.minebex.frame.viewstrategy.RecyclerViewStrategy;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.views.BackToTopButton;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@PageTrack(value = "关注")
public class DiscoveryBuyTripleFollowFragment extends FrameFragment {
    /**
     * Filled in createView from the strategy's own refreshLayout. The IntHolder handler uses it to
     * post a delayed task.
     */
    PullToRefreshRecyclerView refreshLayout;
    RecyclerView recyclerView;
    /**
     * Set in createRecyclerAdapter. getPageListener hands whatever this holds at that moment to
     * the exposure tracker, so it relies on createRecyclerAdapter having run first.
     */
    PullToRefreshRecyclerView pullRefreshView;
    DiscoveryBuyTripleFollowAdapter adapter;
    View loginPromptView;
    FrameLayout contentContainer;
    RecyclerViewExposureTracker pageTracker;
    /**
     * A single map instance, passed to the tracker in getPageListener. onSuccess later puts
     * recom_id and track_data into this same map.
     */
    Map<String, String> trackParams = new HashMap<>();

    public static DiscoveryBuyTripleFollowFragment newInstance() {
        DiscoveryBuyTripleFollowFragment fragment = new DiscoveryBuyTripleFollowFragment();
        return fragment;
    }

    public DiscoveryBuyTripleFollowFragment() {
    }

    /**
     * Registers for EventBus events here; onDestroyView unregisters. The first load starts only
     * when a session exists; otherwise the login prompt stays up and nothing is requested.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        EventBus.getDefault().register(this);
        if (UserSessionManager.hasSession()) {
            scrollToTopAndRefresh();
        }
        // Only when nested inside DiscoveryBuyHomeFragment: nested scrolling starts from the
        // parent's isScrolledToBottom, and the parent's scroll listener follows this list. Later
        // BooleanHolder events change the nested-scrolling flag.
        if (getParentFragment() != null && getParentFragment() instanceof DiscoveryBuyHomeFragment && recyclerView != null) {
            DiscoveryBuyHomeFragment fragment = (DiscoveryBuyHomeFragment) getParentFragment();
            recyclerView.setNestedScrollingEnabled(fragment.isScrolledToBottom);
            recyclerView.addOnScrollListener(fragment.scrollListener);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Balances the register call in onActivityCreated, so events are no longer delivered to
        // this fragment once its view is gone.
        EventBus.getDefault().unregister(this);
        recyclerView.removeOnScrollListener(null);
    }

    /**
     * Jumps to the top before reloading, so the reloaded first page is shown from its start.
     */
    private void scrollToTopAndRefresh() {
        recyclerView.scrollToPosition(0);
        refresh();
    }

    @Override
    public final ViewStrategy createViewStrategy() {
        // Inside this anonymous strategy, the unqualified refreshLayout and recyclerView are the
        // strategy's own fields. They are populated by super.createView and copied to the fragment
        // below.
        return new RecyclerViewStrategy<Object, DiscoveryBuyTripleFollowList>() {
            @Override
            public View createHeaderView(LayoutInflater inflater, ViewGroup viewContainer) {
                return DiscoveryUtil.createSpacer(getActivity());
            }

            @Override
            public View createView(LayoutInflater inflater, ViewGroup viewContainer) {
                // The container stacks the list and the login prompt. The prompt is added second,
                // so it is drawn over the list when visible.
                contentContainer = new FrameLayout(getActivity());
                contentContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                View v = super.createView(inflater, viewContainer);
                BackToTopButton backToTopButton = (BackToTopButton)v.findViewById(R.id.back_top);
                // This fragment passes 5 here; DiscoveryBuyTripleFragment passes 10 for the same
                // call.
                backToTopButton.attachToList(refreshLayout, 5);
                backToTopButton.setOnBackTopListener(new BackToTopButton.BackTopListener() {
                    @Override
                    public void onBackTop() {
                        EventBus.getDefault().post(new PlaceholderModel());
                    }
                });
                contentContainer.addView(v);
                // The copies must follow super.createView, because before that call the strategy's
                // fields have not been filled.
                DiscoveryBuyTripleFollowFragment.this.refreshLayout = refreshLayout;
                DiscoveryBuyTripleFollowFragment.this.recyclerView = recyclerView;
                // Inflated with a null parent, then added to the container as a child.
                loginPromptView = inflater.inflate(R.layout.discovery_buytriple_follow_logout, null);
                contentContainer.addView(loginPromptView);
                TextView tvLogin = (TextView)loginPromptView.findViewById(R.id.tv_login);
                tvLogin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HBRouter.open(getActivity(), "minebex://bb/user/login");
                    }
                });
                // Visibility reflects the session at view creation only. The LoginEvent and
                // LogoutEvent handlers keep it current afterwards.
                if (!UserSessionManager.hasSession()) {
                    loginPromptView.setVisibility(View.VISIBLE);
                } else {
                    loginPromptView.setVisibility(View.GONE);
                }
                // Pull-to-refresh gestures are switched off; reloading is driven by events and
                // scrollToTopAndRefresh.
                refreshLayout.setMode(PullToRefreshBase.Mode.DISABLED);
                // Adds 48dp of bottom padding. With clipToPadding false, rows still draw inside
                // that padded area instead of being cut off at it.
                recyclerView.setPadding(0, 0, 0, AppUtils3.dpToPx(48));
                recyclerView.setClipToPadding(false);
                return contentContainer;
            }

            @Override
            public RecyclerView.LayoutManager createLayoutManager() {

                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
                return linearLayoutManager;
            }

            @Override
            public DataRequest<DiscoveryBuyTripleFollowList> createRequest(int mPage) {
                return new DiscoveryBuyTripleFollowRequest(mPage);
            }

            @Override
            public RequestListener<DiscoveryBuyTripleFollowList> createRequestListener() {
                return new RequestListener<DiscoveryBuyTripleFollowList>() {
                    @Override
                    public void onSuccess(DiscoveryBuyTripleFollowList data) {
                        List list = null;
                        if (data instanceof List) {
                            list = (List) data;
                        } else if (data instanceof ListModel) {
                            list = data.getList();
                        } else {
                            return;
                        }
                        // page==1 is read before the increment below, so it tells the tracker
                        // whether this response starts a fresh list.
                        if (pageTracker != null)pageTracker.addIds(page==1, data.mPageTrackData, list);
                        String recomId = data.mRecomId;
                        trackParams.put("recom_id", recomId);
                        trackParams.put("track_data", data.mPageTrackData);

                        if (page == 1) {
                            adapter.clear();
                        }
                        if (list != null && !list.isEmpty()) {
                            page++;
                            adapter.addAll(list);
                        } else {
                            hasMore = false;
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Posted after every request, whatever its result. The IntHolder handler
                        // posts the same signal when no request is made.
                        EventBus.getDefault().post(new BooleanFlag(true));
                    }

                    @Override
                    public void onError(Exception e) {
                        // Errors only dismiss the loading dialog; the adapter, page and hasMore
                        // keep their values.
                        dismissLoadingDialog();
                    }
                };
            }

            @Override
            public PageRecyclerViewAdapter<Object> createRecyclerAdapter() {
                // Keeps the list view for getPageListener, which builds the exposure tracker from
                // it.
                pullRefreshView = refreshLayout;
                adapter = new DiscoveryBuyTripleFollowAdapter(DiscoveryBuyTripleFollowFragment.this);
                // Passes 5 as the adapter's load-more threshold.
                adapter.loadMoreThreshold =5;
                return adapter;
            }
        };
    }

    @Override
    public List<PageListener> getPageListener() {
        List exposureCollectors = new ArrayList();
        pageTracker = new RecyclerViewExposureTracker(pullRefreshView);
        exposureCollectors.add(pageTracker);
        trackParams.put("e_name", "关注tab_feed流曝光");
        pageTracker.setExtraParams(trackParams);
        return exposureCollectors;
    }

    /**
     * After login, the list reloads and the prompt is hidden. The null check covers events
     * arriving before createView has run.
     */
    public void onEventMainThread(LoginEvent event) {
        refresh();
        if (loginPromptView != null) {
            loginPromptView.setVisibility(View.GONE);
        }
    }

    /**
     * On logout, the prompt is shown again and the list is emptied. notifyDataSetChanged follows
     * the clear so the visible rows are redrawn.
     */
    public void onEventMainThread(LogoutEvent event) {
        if (loginPromptView != null) {
            loginPromptView.setVisibility(View.VISIBLE);
        }
        if (adapter != null) {
            adapter.clear();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Acts only on value 1. With a session it reloads from the top. Without one it makes no
     * request, but posts BooleanFlag(true) after 1000 ms so listeners still receive the completion
     * signal.
     */
    public void onEventMainThread(IntHolder holder) {
        if (holder.value == 1) {
            if (UserSessionManager.hasSession()) {
                scrollToTopAndRefresh();
            } else {
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new BooleanFlag(true));
                    }
                }, 1000);
            }
        }
    }

    /**
     * Lets another component switch this list's nested scrolling on or off. The null check covers
     * events arriving before the view exists.
     */
    public void onEventMainThread(BooleanHolder holder) {
        if (recyclerView != null) recyclerView.setNestedScrollingEnabled(holder.value);
    }
}
