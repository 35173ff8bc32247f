/*
 * Hosts one tab of the forum home feed as a paged list. A PageListHelper instance builds the
 * views, adapter, layout manager and request for the tab, and reports page loads back through a
 * listener. That listener handles first-page cases itself: it shows the empty state, posts a
 * SelectionState on the EventBus and applies a pending scroll to top. It then forwards every
 * result to the optional feedCallback that subclasses supply, and subclasses can also supply a
 * header view through createContentView. Tab id and name arrive as fragment arguments, are read in
 * onCreate, and then drive the request, the adapter's analytics tab and the tracked events.
 */
package com.valsaro.minebex.forum.home.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.common.analyse.AnalyseManager;
import com.obterel.yuerbao.forum.ForumFragment;
import com.obterel.yuerbao.forum.ForumPageRequest;
import com.obterel.yuerbao.forum.PageListHelper;
import com.obterel.yuerbao.forum.ForumResponseListener;
import com.valsaro.minebex.toutiao.util.CollectionUtils;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.android.analyse.ListExposureTracker;
import com.valsaro.minebex.analyse.PageListenerRegistry;
import com.valsaro.minebex.analyse.PageInfo;
import com.valsaro.minebex.analyse.PageInfoManager;
import com.valsaro.minebex.analyse.annotation.PageAnalyse;
import com.valsaro.minebex.forum.ForumListHost;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.home.adapter.ForumHomeFeedAdapter;
import com.valsaro.minebex.forum.home.request.ForumHomeFeedRequest;
import com.valsaro.minebex.forum.home.state.SelectionState;
import com.valsaro.minebex.forum.post.model.ForumHomeFeedResult;
import com.valsaro.minebex.forum.post.model.ForumPostData;
import com.valsaro.minebex.forum.utils.ForumEmptyStates;
import com.valsaro.minebex.forum.utils.ForumViewHelper;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.views.EmptyView;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

@PageAnalyse
public class ForumHomeChildFragment extends ForumFragment implements ForumListHost {

    protected RecyclerView recyclerView;

    protected ForumHomeFeedAdapter feedAdapter;

    EmptyView emptyView;
    protected int tabId;
    protected String tabName;
    /**
     * Set by scrollToTop when the list cannot scroll right away; the next loaded response clears
     * it, and only a first page with items acts on it.
     */
    boolean pendingScrollToTop;

    /**
     * Assigned while the base object is being constructed, so an override runs before any subclass
     * field initializer; a null value means load results are not forwarded.
     */
    ForumResponseListener<ForumHomeFeedResult> feedCallback = createFeedCallback();

    public static ForumHomeChildFragment newInstance(int tabId, String tabName,
            boolean refreshOnInit) {
        ForumHomeChildFragment f = new ForumHomeChildFragment();
        Bundle b = new Bundle();
        b.putInt("key_tab_id", tabId);
        b.putString("key_tab_tabName", tabName);
        b.putBoolean("key_refresh_on_init", refreshOnInit);
        f.setArguments(b);
        return f;
    }

    protected ForumResponseListener<ForumHomeFeedResult> createFeedCallback() {
        return null;
    }

    /**
     * Hook for a header placed above the list through createHeaderView; the base class supplies
     * none.
     */
    protected View createContentView(LayoutInflater inflater, ViewGroup parent) {
        return null;
    }

    /**
     * Built in a field initializer, so it already exists when the constructor body sets its
     * refresh flag.
     */
    protected final PageListHelper<ForumHomeFeedResult, ForumPostData> pageLoader =
            new PageListHelper<ForumHomeFeedResult, ForumPostData>() {

        @Override
        public final View createView(LayoutInflater inflater, ViewGroup parent,
                boolean refreshNow) {
            View rootView = super.createView(inflater, parent, refreshNow);
            // Publishes the views the helper built to the fragment, so getRecyclerView,
            // scrollToTop, isAtTop and the load callbacks can reach them. It then adjusts the
            // empty view: it centres the content and gives the image a 24dp top margin when its
            // layout params allow margins.
            ForumHomeChildFragment.this.recyclerView = recyclerView;
            ForumHomeChildFragment.this.emptyView = emptyView;
            LinearLayout linearLayout =
                    (LinearLayout) emptyView.findViewById(R.id.empty_old_content);
            if (null != linearLayout) {
                linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            }
            View imgView = emptyView.findViewById(R.id.img_empty);
            if (null != imgView) {
                ViewGroup.LayoutParams layoutParams = imgView.getLayoutParams();
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams)layoutParams).topMargin = DisplayUtils.dpToPx(24);
                }
            }
            // 设置推荐feed流的滚动为flase
            recyclerView.setNestedScrollingEnabled(false);
            return rootView;
        }

        @Override
        public final PageRecyclerViewAdapter<ForumPostData> createAdapter() {
            // Kept on the fragment so reloadFeedIfEmpty and the scroll check can read its counts.
            feedAdapter = new ForumHomeFeedAdapter(ForumHomeChildFragment.this);
            feedAdapter.analyseTab = tabName;
            return feedAdapter;
        }

        @Override
        public final RecyclerView.LayoutManager createLayoutManager() {
            return new LinearLayoutManager(getContext());
        }

        @Override
        public final ForumPageRequest<ForumHomeFeedResult> createRequest() {
            return new ForumHomeFeedRequest(tabId);
        }

        @Override
        public final View createHeaderView(LayoutInflater inflater, ViewGroup parent) {
            return createContentView(inflater, parent);
        }

        @Override
        public final void onPageChanged(int page) {
            Map<String, Object> eventParams = new HashMap<>();
            eventParams.put("router", "bb/forum/home");
            eventParams.put("tab", tabName);
            // Reports a zero-based index: when the helper moves to page 3, num is 2.
            eventParams.put("num", page - 1);
            AnalyseManager.getAnalyser().trackEvent("vslide_show", eventParams);
        }

        @Override
        public final ForumResponseListener<ForumHomeFeedResult> createListener() {
            return new ForumResponseListener<ForumHomeFeedResult>() {
                @Override
                public final void onDataLoaded(ForumHomeFeedResult result) {
                    if (isActivityGone()) {
                        return;
                    }

                    // Only a first-page result decides the empty state and posts the tab's
                    // SelectionState, whose flag is whether the empty view ended up visible.
                    if (pageLoader.requestPage == 1) {
                        if (CollectionUtils.isEmpty(result.getList())) {
                            if (emptyView != null) {
                                ForumEmptyStates.showEmptyState(ForumHomeChildFragment.this,
                                        emptyView, result.mEmptyType);
                            }
                        }

                        boolean empty = emptyView.getVisibility() == View.VISIBLE;
                        EventBus.getDefault().post(new SelectionState(empty, tabId));
                    }
                    // A requested scroll is applied only once page 1 has rows. For example,
                    // scrollToTop on an unscrolled list sets the flag, and the next first-page
                    // load with items jumps to position 0.
                    if (pendingScrollToTop && feedAdapter.getItemCount() > 0 &&
                            pageLoader.requestPage == 1) {
                        recyclerView.scrollToPosition(0);
                    }
                    pendingScrollToTop = false;
                    if (feedCallback != null) {
                        feedCallback.onDataLoaded(result);
                    }
                }

                @Override
                public void onLoadFailed(Exception e) {
                    if (isActivityGone()) {
                        return;
                    }

                    // Failures are forwarded first; a first-page failure then still posts
                    // SelectionState from the empty view's current visibility.
                    if (feedCallback != null) {
                        feedCallback.onLoadFailed(e);
                    }

                    if (pageLoader.requestPage == 1) {
                        boolean empty = emptyView.getVisibility() == View.VISIBLE;
                        EventBus.getDefault().post(new SelectionState(empty, tabId));
                    }

                }

                @Override
                public void onFinished() {
                    if (feedCallback != null) {
                        feedCallback.onFinished();
                    }
                }
            };
        }
    };

    /**
     * Turns off the helper's refresh option before any view is built.
     */
    public ForumHomeChildFragment() {
        pageLoader.refreshEnabled = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments set as in the factory methods, with matching key names.
        tabId = getArguments().getInt("key_tab_id");
        tabName = getArguments().getString("key_tab_tabName");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = pageLoader.createViewForFragment(this, inflater, container);
        // Loading page 1 here is optional; otherwise the first load waits for a caller such as
        // reloadFeed.
        if (getArguments().getBoolean("key_refresh_on_init")) {
            pageLoader.loadPage(1);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume builds a fresh exposure tracker for the list, tagged with the tab name and
        // an event name, and registers it under this page's info.
        PageInfo pageInfo = PageInfoManager.getInstance().getPageInfo(this);
        // 处理 FeedAdapter Item Exposure Manager
        // 1. 构建参数
        ListExposureTracker listExposureTracker = new ListExposureTracker(recyclerView);
        Map extraParams = new HashMap<>();
        extraParams.put("tab", tabName);
        extraParams.put("e_name", "育儿圈_feed曝光");
        listExposureTracker.extraParams = extraParams;
        // 2. 注册
        PageListenerRegistry.getInstance().addListener(pageInfo, listExposureTracker);
    }

    public final void reloadFeed() {
        // Ignored while a request is pending or before the views exist; otherwise it reloads from
        // page 1 and records a pulldown event with the tab.
        if (!ForumViewHelper.isRequestPending(pageLoader.request) && recyclerView != null) {
            pageLoader.loadPage(1);

            Map<String, Object> eventParams = new HashMap<>();
            eventParams.put("router", "bb/forum/home");
            eventParams.put("tab", tabName);
            AnalyseManager.getAnalyser().trackEvent("pulldown", eventParams);
        }
    }

    public final void reloadFeedIfEmpty() {
        if (!ForumViewHelper.isRequestPending(pageLoader.request) && recyclerView != null) {
            // Also skipped when the adapter is missing or already holds data, so only a created,
            // idle and empty list reloads.
            if (feedAdapter == null || feedAdapter.getDataCount() != 0) {
                return;
            }
            pageLoader.loadPage(1);
            Map<String, Object> eventParams = new HashMap<>();
            eventParams.put("router", "bb/forum/home");
            eventParams.put("tab", tabName);
            AnalyseManager.getAnalyser().trackEvent("pulldown", eventParams);
        }
    }
    @Override
    public final RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public final void scrollToTop() {
        // Scrolls at once only when the list can move up. When the views are missing or the list
        // is already at its top, the scroll is deferred to the next first-page load.
        if (recyclerView != null && recyclerView.canScrollVertically(-1)) {
            recyclerView.scrollToPosition(0);
        } else {
            pendingScrollToTop = true;
        }
    }

    @Override
    public final boolean isAtTop() {
        // True only when the empty view exists and is visible; the list's scroll position is not
        // consulted.
        return emptyView != null && emptyView.getVisibility() == View.VISIBLE;
    }

}
