/*
 * Shows a paged list of TuanGroup entries with pull-to-refresh and automatic load-more.
 * onCreateView wires the list, a footer container, the back-to-top button and the empty view, then
 * calls clearInjectedFields to request the first page. Pull-to-refresh and the empty view's retry
 * button go through the same call. firstPageListener replaces the adapter contents and sets page
 * and hasMore. The load-more helper reads hasMore and calls loadNextPage, whose nextPageListener
 * appends items; both paths share the single request field, and resetFooter adds a 48dp spacer
 * once no more pages remain.
 */
package com.valsaro.minebex.module.tuan;

import com.valsaro.minebex.utils.DisplayUtils;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView.LoadMoreListView;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView.OnLoadMoreHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.fragment.BaseMinebexFragment;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.module.tuan.adapter.TuanGroupAdapter;
import com.valsaro.minebex.module.tuan.event.TuanGroupRuleEvent;
import com.valsaro.minebex.module.tuan.model.TuanGroup;
import com.valsaro.minebex.module.tuan.model.TuanGroupList;
import com.valsaro.minebex.module.tuan.request.TuanGroupInfoRequest;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class BaotuanIntroFragment extends BaseMinebexFragment {

    TuanGroupAdapter adapter;
    private TuanGroupInfoRequest request;
    public String tipUrl;
    private View footerView;
    /**
     * Page number last reported by the server. loadNextPage asks for page + 1, so after a first
     * page that reports mPage 1 the next request is for page 2.
     */
    int page;
    /**
     * Returned by the load-more helper's canLoadMore and set by both listeners; false until a
     * first page with room for more arrives.
     */
    boolean hasMore;
    /**
     * Stays true until the first successful response carrying a tip_url posts its
     * TuanGroupRuleEvent; later refreshes skip the post but still update tipUrl.
     */
    boolean tipShown = true;
    LinearLayout footerLayout;
    private BackToTopButton backTopButton;
    protected LoadMoreListView refreshView;
    EmptyView emptyView;
    protected AutoLoadMoreListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_baotuan_intro, container, false);
        listView = (AutoLoadMoreListView) rootView.findViewById(R.id.listview);
        backTopButton = (BackToTopButton) rootView.findViewById(R.id.back_top);
        emptyView = (EmptyView) rootView.findViewById(R.id.ev_empty);
        listView.setEmptyView(emptyView);
        ArrayList<TuanGroup> tuanGroups = new ArrayList<>();
        adapter = new TuanGroupAdapter(getActivity(), tuanGroups);
        // Wrap-content container added as a list footer before setAdapter. resetFooter and the
        // first-page listener swap its children to add or remove the end spacer.
        footerLayout = new LinearLayout(getActivity());
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT);
        footerLayout.setLayoutParams(params);
        ((ListView) listView.getRefreshableView()).addFooterView(footerLayout);
        listView.setAdapter(adapter);
        backTopButton.attachToList(listView, 5);
        // The inner list is the LoadMoreListView that calls the helper below when the user nears
        // the end and canLoadMore is true.
        refreshView = (LoadMoreListView) listView.getRefreshableView();
        refreshView.setOnLoadMoreHelper(new OnLoadMoreHelper() {

            @Override
            public boolean canLoadMore() {
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                loadNextPage();
            }
        });
        listView.setOnRefreshListener(new OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                clearInjectedFields();
            }
        });
        // The empty view shows the fetching state while the first request is pending. The
        // first-page listener then switches it to empty, or fills the adapter so the list replaces
        // it.
        emptyView.resetAsFetching();
        clearInjectedFields();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private ApiRequestListener<TuanGroupList> firstPageListener = new ApiRequestListener<TuanGroupList>() {
        @Override
        public void onSuccess(TuanGroupList result) {
            // The list is cleared before success is checked, so a response with success false
            // still leaves the list empty.
            adapter.clear();
            page = result.mPage;
            if(result.success) {
                if (result.tip_url != null) {
                    tipUrl = result.tip_url;
                    // the rule tip is posted only once
                    if (tipShown) {
                        EventBus.getDefault().post(new TuanGroupRuleEvent(result.tip_url, result.tip_text));
                        tipShown = false;
                    }
                }
                // Either a zero total count or an empty item list is treated as empty, and the
                // tuan_empty text is shown.
                if (result.mCount == 0 || result.group_items.size() == 0) {
                    emptyView.resetAsEmpty(R.string.tuan_empty,-1,null);
                } else {
                    // The copy's size is compared with mCount below. With mCount 45 and 20 items,
                    // hasMore becomes true. With mCount 12 and 12 items, it becomes false and the
                    // spacer footer is added.
                    List<TuanGroup> tuanGroups = new ArrayList<>();
                    for (TuanGroup item : result.group_items) {
                        tuanGroups.add(item);
                    }
                    adapter.append(tuanGroups);
                    adapter.notifyDataSetChanged();
                    // Drops any earlier spacer, so a refresh that still has more pages shows no
                    // end footer.
                    footerLayout.removeAllViews();
                    if (tuanGroups.size() < result.mCount) {
                        hasMore = true;
                    } else {
                        hasMore = false;
                        resetFooter();
                    }
                }

            }
        }

        @Override
        public void onError(Exception e) {
            // On failure the empty view offers a retry that shows fetching again and re-sends the
            // first page.
            emptyView.resetAsFailed(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    emptyView.resetAsFetching();
                    clearInjectedFields();
                }
            });
        }

        @Override
        public void onComplete() {
            // Stops the pull-to-refresh indicator once the first-page request completes.
            listView.onRefreshComplete();
        }
    };

    // drops a still running request and loads the first page again
    public void clearInjectedFields() {
        // The request field holds one request at a time. An unfinished one, whether a first or a
        // next page, is cancelled before being replaced.
        if (request != null && !request.isFinished) {
            cancelRequest(request);
        }
        request = new TuanGroupInfoRequest();
        // No page is set here, unlike loadNextPage. Both use a page size of 20.
        request.setPageSize(20).setRequestListener(firstPageListener);
        addRequest(request);
    }

    /**
     * Replaces the footer's children with one blank full-width view 48dp tall. It is called each
     * time hasMore turns false.
     */
    final void resetFooter() {
        footerLayout.removeAllViews();
        footerView = new View(getActivity());
        footerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                DisplayUtils.dip2px(MineBexApplication.getApp(),48.0f)));
        footerLayout.addView(footerView);
    }

    final void loadNextPage() {
        // Sends only when no request is pending. While a first-page or earlier next-page request
        // runs, the call does nothing.
        if (request == null || request.isFinished) {
            request = new TuanGroupInfoRequest();
            request.setPage(page + 1).setPageSize(20);
            request.setRequestListener(nextPageListener);
            addRequest(request);
        }
    }

    /**
     * Appends later pages and ends the inner list's load-more state. It is set on requests only by
     * loadNextPage.
     */
    private ApiRequestListener<TuanGroupList> nextPageListener = new SimpleListener<TuanGroupList>() {

        @Override
        public void onSuccess(TuanGroupList result) {
            page = result.mPage;
            // A page size of zero in the response ends paging without appending. Otherwise an
            // empty item list also ends paging, after its (empty) append.
            if (result.mPageSize == 0) {
                hasMore = false;
                resetFooter();
            } else {
                adapter.append(result.group_items);
                adapter.notifyDataSetChanged();
                if (result.group_items.size() != 0) {
                    hasMore = true;
                } else {
                    hasMore = false;
                    resetFooter();
                }
            }
            ((LoadMoreListView) listView.getRefreshableView()).onLoadMoreCompleted();
        }

        @Override
        public void onError(Exception e) {
            // Errors go to the hosting BaseActivity only while the fragment is attached. The
            // load-more state is marked failed either way.
            if(getActivity() != null) {
                ((BaseActivity)getActivity()).handleException(e);
            }
            ((LoadMoreListView) listView.getRefreshableView()).onLoadMoreFailed();
        }
    };

}
