/*
 * Shows one forum home tab as a paged list of posts under a header holding an ad carousel and a
 * tag area. newInstance packs the tab id, name and ad into arguments, and createViewStrategy
 * builds the list strategy. Its page requests are bound to tabId, and their results reach
 * onSuccess, which replaces the list on page 1, appends later pages, and either advances page or
 * ends paging. Pull-to-refresh and auto load-more both work through the fields page, hasMore and
 * postAdapter shared with the enclosing fragment. A handler created in onActivityCreated gets
 * delayed messages after each completed request and after an accepted refresh, and is cleared in
 * onDestroy.
 */
package com.valsaro.minebex.forum.home.fragment;

import android.os.Bundle;
import androidx.viewpager.widget.PagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.minebex.common.analyse.AnalyseManager;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.forum.home.request.ForumHomeTopicChildTabContentRequest;
import com.valsaro.minebex.forum.post.adapter.ForumPostAdapter;
import com.valsaro.minebex.forum.post.model.ForumHomeReqResult;
import com.valsaro.minebex.forum.post.model.ForumPostData;
import com.valsaro.minebex.frame.DataRequest;
import com.valsaro.minebex.frame.model.PageRequest;
import com.valsaro.minebex.frame.viewstrategy.RecyclerViewStrategy;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.minebex.views.loopview.AdsLoopView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ForumHomeChildGoodsFragment extends ForumHomeChildFragment {

    public ForumHomeChildGoodsFragment() {
        // Never runs, since Boolean.FALSE unboxes to false; it and its copies in the inner classes
        // below only refer to Hack.class.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Parameters come in the order tabId, tabName, tabAd, but only the keys matter: whatever reads
     * the bundle must use key_tab_id, key_tab_ad and key_tab_tabName.
     */
    public static ForumHomeChildGoodsFragment newInstance(String tabId, String tabName, String tabAd) {
        ForumHomeChildGoodsFragment fragment = new ForumHomeChildGoodsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key_tab_id", tabId);
        bundle.putString("key_tab_ad", tabAd);
        bundle.putString("key_tab_tabName", tabName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The handler is set before super.onActivityCreated runs, and only when none exists, so a
        // handler already present is kept.
        if (handler == null) {
            handler = new DelayedMessageHandler(this);
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending callback and message, so queued 2000 and 1001
        // messages are dropped once the fragment is destroyed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected ViewStrategy createViewStrategy() {
        return new RecyclerViewStrategy<ForumPostData, ForumHomeReqResult>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            protected DataRequest<ForumHomeReqResult> createRequest(int page) {
                // Delegates to createPageRequest so onLoadMore can build the same request with its
                // PageRequest type and set the loading type on it.
                return createPageRequest(page);
            }

            protected PageRequest<ForumHomeReqResult> createPageRequest(int page) {
                // Each request is bound to this tab's id. The page number set here is what
                // onSuccess later compares with 1 to choose between replacing and appending.
                ForumHomeTopicChildTabContentRequest request = new ForumHomeTopicChildTabContentRequest(tabId);
                request.setPage(page);
                return request;
            }

            @Override
            protected com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter<ForumPostData> createRecyclerAdapter() {
                // Kept in postAdapter so onSuccess can clear and fill it; the tab name is passed
                // on for the adapter's use.
                postAdapter = new ForumPostAdapter(ForumHomeChildGoodsFragment.this, new ArrayList<ForumPostData>());
                postAdapter.setTabName(tabName);
                return postAdapter;
            }

            @Override
            protected RecyclerView.LayoutManager createLayoutManager() {
                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                // 1 is the VERTICAL orientation constant.
                layoutManager.setOrientation(1);
                return layoutManager;
            }

            @Override
            public View createHeaderView(LayoutInflater inflater, ViewGroup parent) {
                View view = inflater.inflate(R.layout.layout_forum_home_child_common_head, parent, false);
                // A minimum height of one pixel keeps the header from collapsing to zero height.
                view.setMinimumHeight(1);
                adsLoopView = (AdsLoopView) view.findViewById(R.id.ads_loop);
                adsLoopView.setOnClickListener(new AdsLoopView.OnItemClickListener() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onItemClick(PagerAdapter adapter, View view, int position, int count) {
                        // The position is logged as a string. The event name puts tabName between
                        // a fixed prefix and suffix, so each tab logs its own carousel event.
                        Map<String, Object> params = new HashMap<>();
                        params.put("position", position + "");
                        analyse("社区首页-" + tabName + "-轮播", params);
                    }
                });

                // These header views are only stored in fragment fields here, not configured.
                dividerView = view.findViewById(R.id.view_divider);
                tagContainer = (LinearLayout) view.findViewById(R.id.ll_tag_container);
                tagRecyclerView = (RecyclerView) view.findViewById(R.id.rv_tag);
                return view;
            }

            @Override
            public View createView(LayoutInflater inflater, ViewGroup container) {
                View view = super.createView(inflater, container);

                // These are copied only after super.createView has built the content
                // view.
                refreshView = refreshLayout;
                postRecyclerView = recyclerView;
                // Pull-to-refresh calls the fragment's refresh, not a method of the strategy.
                refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                        ForumHomeChildGoodsFragment.this.refresh();
                    }
                });

                // canLoadMore reads hasMore, which only onSuccess changes, setting it false once a
                // page comes back empty.
                adapter.setLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public boolean canLoadMore() {
                        return hasMore;
                    }

                    @Override
                    public void onLoadMore() {
                        // page advances only after a non-empty page, so it already names
                        // the next page to fetch. After page 1 arrives, page is 2, this
                        // requests page 2, and "num" is logged as 1.
                        int nextPage = page;
                        PageRequest<ForumHomeReqResult> request = createPageRequest(nextPage);

                        // The request gets loading type 2 and the shared requestListener, so its
                        // result takes the same onSuccess path, which appends unless page is still
                        // 1.
                        if (request != null) {
                            request.setLoadingType(2);
                            request.setRequestListener(requestListener);
                            loader.load(request);
                        }
                        Map<String, Object> params = new HashMap<>();
                        params.put("router", "bb/forum/home_hot_topic");
                        params.put("tab", tabName);
                        params.put("num", page - 1);
                        AnalyseManager.getInstance().trackEvent("vslide_show", params);
                    }
                });
                // Set only after both listeners are attached.
                isViewCreated = true;
                return view;
            }

            @Override
            protected com.valsaro.minebex.net.RequestListener<ForumHomeReqResult> createRequestListener() {
                return new com.valsaro.minebex.net.RequestListener<ForumHomeReqResult>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onComplete() {
                        // After a request completes, message 2000 is posted with a 500 ms delay.
                        // Nothing is sent when handler is null.
                        if (handler != null) {
                            handler.sendEmptyMessageDelayed(2000, 500);
                        }
                    }

                    @Override
                    public void onSuccess(ForumHomeReqResult result) {
                        List<ForumPostData> datas = result.getList();
                        // Page 1 is a first load, so earlier posts are dropped and the result
                        // replaces the list rather than extending it.
                        if (page == 1) {
                            postAdapter.clear();
                        }
                        // A null or empty list ends paging: canLoadMore then returns false, and
                        // page is not advanced. Nothing here sets hasMore back to true.
                        if (datas == null || datas.isEmpty()) {
                            hasMore = false;
                        } else {
                            // page is advanced before the posts are appended, so a non-empty page
                            // 3 leaves page at 4 for the next load-more.
                            page++;
                            postAdapter.addAll(datas);

                        }
                    }

                    // A failed request leaves page, hasMore and the list as they were.
                    @Override
                    public void onError(Exception exception) {

                    }
                };
            }
        };
    }

    @Override
    public boolean tryRefresh() {
        // Acts only when the parent accepts the refresh. All pending messages, including a queued
        // 2000, are dropped, and message 1001 is rescheduled for 10 * 60 * 1000 = 600000 ms, ten
        // minutes ahead. State 2 is cleared if set. None of this happens when handler is null, yet
        // true is still returned.
        if (super.tryRefresh()) {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                handler.sendEmptyMessageDelayed(1001, 10 * 60 * 1000L);
                if (stateController != null && stateController.hasState(2)) {
                    stateController.clearState(2);
                }
            }
            return true;
        }
        return false;
    }
}
