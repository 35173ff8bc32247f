/*
 * Base screen for a paged forum list. It builds a pull-to-refresh RecyclerView with an empty-state
 * view, hands all loading to a ForumPagePresenter and implements that presenter's PageView
 * callbacks. onCreate fixes the order: set the layout, create the presenter, wire the views, let
 * the subclass read its arguments, then start the first load. Pulling down calls requestFirstPage,
 * and reaching the end calls loadNextPage while the presenter's hasMore is true. Results come back
 * through showList, appendList and the empty-state methods. Subclasses supply the presenter, the
 * adapter and initData.
 */
package com.valsaro.minebex.forum.base.page;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.minebex.android.bridge.BridgeConst;
import com.minebex.android.bridge.activity.BridgeBaseActivity;
import com.minebex.android.bridge.adapter.BridgePageRecyclerViewAdapter;
import com.minebex.android.bridge.views.BridgeBackToTopButton;
import com.minebex.android.bridge.views.BridgeEmptyView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.beibeiapp.R;

import java.util.List;

public abstract class ForumPageActivity extends BridgeBaseActivity implements ForumPagePresenter.PageView {

    protected RecyclerView recyclerView;
    protected PullToRefreshRecyclerView refreshView;
    protected BridgePageRecyclerViewAdapter adapter;
    protected BridgeEmptyView emptyView;
    protected BridgeBackToTopButton backToTop;

    /**
     * Set once in onCreate. The refresh, load-more and retry callbacks all go through it.
     */
    private ForumPagePresenter presenter;

    public ForumPageActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        // createPresenter runs before initViews, so any code in it sees recyclerView, adapter and
        // emptyView still null.
        presenter = createPresenter();
        initViews();
        initData();
        // Runs last so the first request starts only after views and arguments are ready. Its
        // result reaches showList, which needs adapter and refreshView.
        loadData();
    }

    protected void loadData() {
        // Initial load: unlike a pull-down refresh, presenter.refresh first puts the empty view
        // into its fetching state.
        presenter.refresh();
    }

    protected void initViews() {
        // The layout from getLayoutResId must contain a PullToRefreshRecyclerView with id
        // auto_load. If it is missing, refreshView is null and the getRefreshableView call below
        // throws.
        refreshView = (PullToRefreshRecyclerView) findViewById(R.id.auto_load);
        emptyView = (BridgeEmptyView) findViewById(R.id.ev_empty);

        recyclerView = refreshView.getRefreshableView();
        BridgeConst.setForumPullDownRefreshStyle(refreshView);
        backToTop = (BridgeBackToTopButton) findViewById(R.id.back_top);

        RecyclerView.LayoutManager layoutManager = createLayoutManager();
        recyclerView.setLayoutManager(layoutManager);

        adapter = createAdapter();
        adapter.enableLoadMore(recyclerView);
        recyclerView.setAdapter(adapter);

        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                refreshData();
            }
        });

        adapter.setOnLoadMoreHelper(new BridgePageRecyclerViewAdapter.OnLoadMoreHelper() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public boolean canLoadMore() {
                // Read on every check. Load-more stops after a next page or first page comes back
                // empty and starts again once a refresh returns items.
                return presenter.hasMore;
            }

            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
    }

    protected void addHeaderView(View headerView) {
        // Only valid after initViews, because adapter is created there.
        adapter.setHeaderView(headerView);
    }

    protected void refreshData() {
        // Pull-down and retry path. It requests page 1 without switching the empty view to
        // fetching, unlike loadData.
        presenter.requestFirstPage();
    }

    private void loadMore() {
        presenter.loadNextPage();
    }

    protected abstract ForumPagePresenter createPresenter();

    /**
     * Reads the page's arguments into the presenter; runs after initViews and before the first
     * loadData.
     */
    protected abstract void initData();

    protected abstract BridgePageRecyclerViewAdapter createAdapter();

    private RecyclerView.LayoutManager createLayoutManager() {
        // A default vertical LinearLayoutManager. The method is private, so subclasses cannot
        // replace it.
        return new LinearLayoutManager(this);
    }

    protected int getLayoutResId() {
        // A subclass may return another layout, but it still needs the ids that initViews looks
        // up.
        return R.layout.forum_recycler_page;
    }

    @Override
    public void showList(List items) {

        // Clears and refills the adapter's own list in place, so every earlier row is replaced. A
        // null list leaves the adapter empty.
        adapter.getData().clear();

        if (items != null) {
            adapter.getData().addAll(items);
        }

        adapter.notifyDataSetChanged();

        // Ends the pull-down animation once page 1 has been shown, whether or not it had items.
        refreshView.onRefreshComplete();
    }

    @Override
    public void appendList(List items) {
        // No null check here: items must be a real list, and the presenter calls this only for a
        // non-empty next page.
        adapter.getData().addAll(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showLoadError() {
        // The failed state's click handler calls refreshData, so a retry reloads page 1.
        emptyView.resetAsFailed(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                refreshData();
            }
        });
    }

    @Override
    public void showEmpty() {
        // Shows the fixed text 没有数据 (no data), with -1 and null passed as the other two arguments.
        emptyView.resetAsEmpty("没有数据", -1, null);
    }

    @Override
    public void showStatus(int drawableRes, String message, int btnBgResId, int btnTxtColorResId,
                           View.OnClickListener onClickListener) {
        // The drawableRes argument is not forwarded; reset always gets 0 in its place.
        emptyView.reset(0, message, btnBgResId, btnTxtColorResId, onClickListener);
    }

    @Override
    public void hideEmpty() {
        // Hides the whole empty view, leaving the list visible.
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        emptyView.resetAsFetching();
    }

    @Override
    public void finishLoadMore() {
        // Tells the adapter the current load-more request is done. The presenter calls this after
        // every successful next-page response, empty or not.
        adapter.onLoadMoreCompleted();
    }
}
