/*
 * Shows a paged list of forum posts, either for a group tab or for a tag tab, configured through
 * newInstance arguments: group, post, tab settings and nested scrolling. onCreate reads the
 * arguments, uses the hosting activity as the scroll listener if it implements
 * PostListScrollListener, and registers with EventBus; onActivityCreated loads the first page. The
 * RecyclerPageStrategy builds requests by tabType and disables pull-to-refresh. It reports changes
 * of scroll direction to the host, drives load-more with its own requests and analytics, and
 * merges each page in one shared listener. EventBus events either switch the group and reload, or
 * toggle nested scrolling.
 */
package com.valsaro.minebex.forum.post.fragment;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.minebex.common.analyse.AnalyseManager;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.analyse.annotations.FragmentTag;
import com.valsaro.minebex.event.NestedScrollEvent;
import com.valsaro.minebex.forum.post.adapter.PostListAdapter;
import com.valsaro.minebex.forum.post.activity.ForumPostListActivity;
import com.valsaro.minebex.forum.post.model.ForumPostListData;
import com.valsaro.minebex.forum.post.model.PostModel;
import com.valsaro.minebex.forum.post.request.ForumPostListRequest;
import com.valsaro.minebex.forum.post.request.ForumPostListTagRequest;
import com.valsaro.minebex.frame.FrameFragment;
import com.valsaro.minebex.frame.DataRequest;
import com.valsaro.minebex.frame.FrameRequest;
import com.valsaro.minebex.frame.loadmore.BaseRecyclerAdapter;
import com.valsaro.minebex.frame.model.PageRequest;
import com.valsaro.minebex.frame.viewstrategy.RecyclerPageStrategy;

import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.minebex.model.net.request.ApiRequestListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@FragmentTag
public class ForumPostListFragment extends FrameFragment {

    String groupId;
    String groupName;
    int tabType;
    String tabValue;
    String tabName;
    String postId;
    boolean scrollingEnabled;

    protected PostListAdapter postAdapter;
    protected RecyclerView recyclerView;
    PostListScrollListener scrollListener;

    public static ForumPostListFragment newInstance(String groupId, String groupName, String postId, String tabName, int tabType, String tabValue, boolean scrollingEnabled) {
        ForumPostListFragment f = new ForumPostListFragment();
        Bundle arg = new Bundle();
        arg.putString("group_id", groupId);
        arg.putString("group_name", groupName);
        arg.putString("post_id", postId);
        arg.putString("tab_name", tabName);
        arg.putInt("tab_type", tabType);
        arg.putString("tab_value", tabValue);
        arg.putBoolean("scrolling_enabled", scrollingEnabled);
        f.setArguments(arg);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The scroll listener is optional; if the activity does not implement it, direction
        // changes are simply not reported.
        if (getActivity() instanceof PostListScrollListener) {
            scrollListener = (PostListScrollListener) getActivity();
        }

        groupId = getArguments().getString("group_id");
        groupName = getArguments().getString("group_name");
        tabName = getArguments().getString("tab_name");
        // The defaults are tab type 1 (group list), tab value "1", and nested scrolling off.
        tabType = getArguments().getInt("tab_type", 1);
        tabValue = getArguments().getString("tab_value", "1");
        postId = getArguments().getString("post_id");
        scrollingEnabled = getArguments().getBoolean("scrolling_enabled", false);

        // Registered here and unregistered in onDestroy, so the two onEventMainThread handlers run
        // while the fragment exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        pageRequest();
    }

    @Override
    protected ViewStrategy createViewStrategy() {
        return new RecyclerPageStrategy<PostModel, ForumPostListData>() {
            @Override
            protected DataRequest<ForumPostListData> createRequest(int nextPage) {
                return buildRequest(nextPage);
            }

            protected PageRequest<ForumPostListData> buildRequest(int nextPage) {
                PageRequest forumRequest = null;

                // Tab type 1 builds a group list request from groupId, tabValue and postId; type 2
                // builds a tag request from tabValue with a fixed 2; any other type yields null.
                if (tabType == 1) {
                    forumRequest = new ForumPostListRequest(groupId, nextPage, tabValue, postId);
                } else if (tabType == 2) {
                    forumRequest = new ForumPostListTagRequest(nextPage, tabValue, 2);
                }

                return forumRequest;
            }

            @Override
            protected BaseRecyclerAdapter<PostModel> createRecyclerAdapter() {
                postAdapter = new PostListAdapter(ForumPostListFragment.this, new ArrayList<PostModel>(), groupId);
                return postAdapter;
            }

            @Override
            protected RecyclerView.LayoutManager createLayoutManager() {
                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                return layoutManager;
            }

            @Override
            public View createView(LayoutInflater inflater, ViewGroup container) {
                View rootView = super.createView(inflater, container);
                // Pull-to-refresh is turned off, so later pages come only through the load-more
                // helper set below.
                refreshView.setMode(PullToRefreshBase.Mode.DISABLED);
                // Stores the strategy's RecyclerView on the fragment so the NestedScrollEvent
                // handler can reach it.
                ForumPostListFragment.this.recyclerView = recyclerView;
                recyclerView.setNestedScrollingEnabled(scrollingEnabled);
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    // These flags remember the last direction reported, so the host hears only
                    // when the direction flips, not on every scroll frame. For example, dy values
                    // +5, +8, -3 give one onScrollDown and then one onScrollUp; a dy of 0 changes
                    // nothing.
                    boolean scrolledUp, scrolledDown;

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        if (dy > 0) {
                            if (!scrolledDown) {
                                if (scrollListener != null) {
                                    scrollListener.onScrollDown();
                                }
                                scrolledUp = false;
                                scrolledDown = true;
                            }
                        } else if (dy < 0) {
                            if (!scrolledUp) {
                                if (scrollListener != null) {
                                    scrollListener.onScrollUp();
                                }
                                scrolledUp = true;
                                scrolledDown = false;
                            }
                        }
                    }
                });
                recyclerAdapter.setLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
                    @Override
                    public boolean canLoadMore() {
                        // hasMore is cleared by the request listener when a page comes back empty,
                        // and that stops further load-more calls.
                        return hasMore;
                    }

                    @Override
                    public void onLoadMore() {
                        // pageIndex already points at the next page, because the listener advances
                        // it after each non-empty page. A null request, from an unknown tabType,
                        // is skipped, but the analytics event below is still sent.
                        PageRequest forumRequest = buildRequest(pageIndex);
                        if (forumRequest != null) {
                            // Loading type 2 and the shared requestListener route load-more
                            // results through the same onSuccess merge as the first page.
                            forumRequest.setLoadingType(2);
                            forumRequest.setRequestListener(requestListener);
                            pageHost.load(forumRequest);
                        }

                        Map<String, Object> data = new HashMap<>();
                        data.put("router", "bb/forum/posts");//跳转路由
                        data.put("tab", tabName);
                        // num is one less than the page being requested, e.g. requesting page 3
                        // reports 2.
                        data.put("num", pageIndex - 1);//下标
                        data.put("e_name", groupName);
                        data.put("group_id", groupId);
                        AnalyseManager.getInstance().trackEvent("vslide_show", data);
                    }
                });
                return rootView;
            }

            @Override
            protected ApiRequestListener<ForumPostListData> createRequestListener() {
                return new ApiRequestListener<ForumPostListData>() {
                    @Override
                    public void onSuccess(ForumPostListData data) {
                        List<PostModel> list = null;
                        if (data != null) {
                            list = data.getList();
                        }

                        // Page 1 clears the old items, so the reload after a group change replaces
                        // the list instead of appending to it.
                        if (pageIndex == 1) {
                            recyclerAdapter.clear2();
                        }
                        // A missing or empty page ends paging; otherwise pageIndex advances and
                        // the items are appended.
                        if (list == null || list.isEmpty()) {
                            hasMore = false;
                        } else {
                            pageIndex += 1;
                            recyclerAdapter.addAll2(list);
                            onDataLoaded(data);

                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Exception e) {

                    }
                };
            }
        };
    }


    @Override
    public Map<String, Object> emptyResources() {
        Map<String, Object> emptyData = new HashMap<>();
        emptyData.put("text", "发现新大陆,赶紧发帖占领这里");
        return emptyData;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    public void onEventMainThread(ForumPostListActivity.GroupChangedEvent event) {
        // Switching groups drops postId so the reload is not tied to the previous group's post,
        // then reloads from page 1 through pageRequest.
        groupId = event.groupId;
        postId = null;
        pageRequest();
    }

    public void onEventMainThread(NestedScrollEvent event) {
        // Only events aimed at this fragment's activity apply. The value is stored even when the
        // list does not exist yet, and createView applies it once the list is created.
        if (event.isFor(getActivity())) {
            scrollingEnabled = event.isScrollingEnabled();
            if (recyclerView != null) {
                recyclerView.setNestedScrollingEnabled(scrollingEnabled);
            }
        }
    }

    /**
     * Implemented by the hosting activity to react when the list's scroll direction changes.
     */
    public interface PostListScrollListener {
        void onScrollUp();

        void onScrollDown();
    }
}
