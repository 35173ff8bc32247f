/*
 * Recycler adapter that loads the next page when the list is scrolled to its end. The scroll
 * listener installed by setRecyclerView calls the OnLoadMoreHelper and sets the loading flag. The
 * owner then reports back through onLoadComplete or onLoadError, which switch the footer between a
 * spinner view, a tap-to-retry view and no footer. The footer changes only through the superclass,
 * because this class's own setFooterView ignores callers.
 */
package com.valsaro.minebex.frame.loadmore;

import android.content.Context;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import cn.jiajixin.nuwa.Hack;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.valsaro.minebex.analyse.superclass.TrackDataProvider;
import com.valsaro.minebex.core.R;
import com.valsaro.minebex.recyclerview.BaseHeaderFooterAdapter;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.List;

/**
 * 支持滑动到底部时自动加载更多的适配器。
 */
public abstract class BaseRecyclerAdapter<T> extends BaseHeaderFooterAdapter<T> implements LoadMoreListener {
    private RecyclerView recyclerView;

    private View loadingView;
    private View manualLoadingView;
    private AutoLoadMoreListView.OnLoadMoreHelper loadMoreHelper;

    /**
     * True from a scroll-triggered load until onLoadComplete or onLoadError, so a second scroll
     * cannot start another load in the meantime.
     */
    private boolean loading;
    /**
     * Set by onLoadError and cleared by onLoadComplete; while it is set, scrolling starts no load
     * and only a tap on the retry footer does.
     */
    private boolean loadError;

    private TrackDataProvider trackDataProvider;

    public BaseRecyclerAdapter(Context context, List<T> data) {
        super(context, data);
        // 热修复所需的类引用
        Class<Hack> hack = Hack.class;
    }

    public BaseRecyclerAdapter(Fragment fragment, List<T> data) {
        super(fragment, data);
        Class<Hack> hack = Hack.class;
    }

    public void setLoadMoreHelper(AutoLoadMoreListView.OnLoadMoreHelper helper) {
        loadMoreHelper = helper;
    }

    @Override
    public int getDataCount() {
        return data.size();
    }

    @Override
    public int getDataItemViewType(int position) {
        // Every data item uses the same view type, 0.
        return 0;
    }

    public void clear() {
        data.clear();
    }

    /**
     * Adds a page of items at the end; the caller refreshes the list.
     */
    public void append(List<T> items) {
        data.addAll(items);
    }

    /**
     * Ends the current load: the same as a completed load.
     */
    public void finishLoadMore() {
        onLoadComplete();
    }

    public void setTrackDataProvider(TrackDataProvider provider) {
        trackDataProvider = provider;
    }

    /**
     * The track data the provider gives for item, or null when none is set.
     */
    public Object getPageTrackData(Object item) {
        return trackDataProvider != null ? trackDataProvider.getTrackData(item) : null;
    }

    public void setRecyclerView(RecyclerView value) {
        recyclerView = value;
        // The layout manager must already be set and must be a LinearLayoutManager, or this cast
        // fails; the listener keeps this one reference, so it never sees a manager swapped in
        // later.
        final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            {
                Class<Hack> hack = Hack.class;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // RecyclerView also reports a scroll of zero after layout, so returning here means
                // only real scrolling can start a load.
                if (dx == 0 && dy == 0) {
                    return;
                }
                super.onScrolled(recyclerView, dx, dy);
                if (loadMoreHelper == null) {
                    return;
                }
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                int totalItemCount = layoutManager.getItemCount();
                // Fires when the last visible position reaches the end: for example, 21 items with
                // last visible position 20 gives 21 <= 21.
                if ((!loading && !loadError) && totalItemCount <= (lastVisibleItem + 1) && loadMoreHelper.canLoadMore()) {
                    if (footerView == null) {
                        showFooter(false);
                    }
                    // Set before calling the helper, so a completion callback that runs at once
                    // and clears the flag is not overwritten afterward.
                    loading = true;
                    loadMoreHelper.onLoadMore();
                }
            }
        });
    }

    /**
     * 底部视图由加载更多管理，此方法不做任何处理。
     *
     * @param v
     */
    @Override
    public void setFooterView(View v) {

    }

    protected View getLoadingView() {
        if (loadingView == null){
            // Inflated once, with the RecyclerView as parent for layout params but not attached,
            // and reused afterward.
            loadingView = LayoutInflater.from(context).inflate(R.layout.loading_view, recyclerView, false);
        }
        return loadingView;
    }

    protected View getManualLoadingView() {
        if (manualLoadingView == null){
            manualLoadingView = LayoutInflater.from(context).inflate(R.layout.manual_loading_view, recyclerView, false);
            manualLoadingView.setOnClickListener(new View.OnClickListener() {
                {
                    Class<Hack> hack = Hack.class;
                }

                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    // Goes through the superclass because this class's setFooterView does nothing;
                    // the last row is redrawn as a spinner before the retry starts.
                    BaseRecyclerAdapter.super.setFooterView(getLoadingView());
                    notifyItemChanged(getItemCount() - 1);
                    loadMoreHelper.onLoadMore();
                }
            });
        }
        return manualLoadingView;
    }

    @Override
    public void onLoadComplete() {
        loading = false;
        loadError = false;
        // While more pages remain, the spinner footer stays in place for the next scroll;
        // otherwise the footer row is removed.
        if (loadMoreHelper != null && loadMoreHelper.canLoadMore()) {
            showFooter(false);
        } else {
            removeFooter();
        }
    }

    private void removeFooter() {
        boolean hHasFooter = footerView != null;
        if (hHasFooter) {
            // Notified before the footer is cleared, so getItemCount() - 1 still points at the
            // footer row.
            notifyItemRemoved(getItemCount() - 1);
            super.setFooterView(null);
        }
    }

    private void showFooter(boolean manualLoading) {
        View v;
        if (manualLoading) {
            v = getManualLoadingView();
        } else {
            v = getLoadingView();
        }

        // With no footer, a new row is inserted; with one, the existing last row is redrawn with
        // the new view.
        boolean hHasFooter = footerView != null;
        if (!hHasFooter) {
            super.setFooterView(v);
            notifyItemInserted(getItemCount());
        } else {
            super.setFooterView(v);
            notifyItemChanged(getItemCount() - 1);
        }
    }

    @Override
    public void onLoadError() {
        loading = false;
        loadError = true;
        if (loadMoreHelper != null && loadMoreHelper.canLoadMore()) {
            showFooter(true);
        } else {
            removeFooter();
        }
    }
}
