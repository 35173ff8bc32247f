/*
 * Adds scroll-driven paging to a RecyclerView adapter. A scroll listener asks the load-more helper
 * for the next page once the last visible row comes within loadMoreThreshold of the end. The
 * loadingMore and loadError flags stop a second load from starting while one is running or has
 * failed. onLoadFinished and onLoadFailed2 reset those flags and swap the footer between the
 * loading view, a tap-to-retry view and the provider's end-of-list view. The recyclerView field is
 * set by attachLoadMoreScrollListener and is the parent for every inflated footer.
 */
package com.valsaro.minebex.frame.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.valsaro.minebex.ViewProviderHolder;
import com.valsaro.minebex.analyse.superclass.AnalyseDataTransformer;
import com.valsaro.minebex.basesdk.R;
import com.valsaro.minebex.frame.viewstrategy.ListViewStrategy;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.recyclerview.util.LayoutUtils;

import java.util.List;

/**
 * 适配{@link RecyclerView}的{@link BaseRecyclerViewAdapter}.
 * <p>
 * <p>
 * {@link BaseRecyclerViewAdapter} for {@link RecyclerView}.
 * </p>
 */
public abstract class PageRecyclerViewAdapter<T> extends BaseRecyclerViewAdapter<T> implements LoadStateListener, ListViewStrategy.Resettable {
    /**
     * Decides whether another page exists and starts loading it. When it is null, scrolling starts
     * nothing and hasNoMoreData is true.
     */
    AutoLoadMoreListView.OnLoadMoreHelper loadMoreHelper;
    /**
     * How close to the end the last visible row must be before a load starts. With 20 rows and
     * threshold 1, loading starts once position 19 is visible, since 20 <= 19 + 1.
     */
    public int loadMoreThreshold = 1;
    /**
     * Extra page data kept beside the rows; owners drop it when the whole list is reloaded.
     */
    public Object extraData;
    /**
     * Turns a row's item into the exposure type its analytics events carry as page_track_data.
     */
    public AnalyseDataTransformer dataTransformer;
    /**
     * Set only by attachLoadMoreScrollListener, so it is null before that call; used as the parent
     * when footers and provider views are created.
     */
    private RecyclerView recyclerView;

    /**
     * Set when a scroll starts a load and cleared by onLoadFinished or onLoadFailed2, so scrolling
     * starts only one load at a time.
     */
    private boolean loadingMore;
    //if load error, onLoadMore() will be invoked by footerView's click event
    private boolean loadError;

    /**
     * Supplies the footer shown once paging has ended; setFooterListener sets its provider.
     */
    private ViewProviderHolder footerProvider;

    private View loadingView;//default Footer when load more
    private View manualLoadingView;//Footer when loadError

    /**
     * The exposure type dataTransformer gives for item, or "" when no transformer is set.
     */
    public Object getPageTrackData(Object item) {
        return dataTransformer != null ? dataTransformer.transform(item) : "";
    }

    public PageRecyclerViewAdapter(Context context, List<T> data) {
        super(context, data);
        // The footer holder is built from the same context or fragment that the base adapter
        // receives.
        footerProvider = new ViewProviderHolder(context);
    }

    public PageRecyclerViewAdapter(Fragment fragment, List<T> data) {
        super(fragment, data);
        footerProvider = new ViewProviderHolder(fragment);
    }

    public void setLoadMoreHelper(AutoLoadMoreListView.OnLoadMoreHelper loadMoreHelper) {
        this.loadMoreHelper = loadMoreHelper;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The listener needs a layout manager to count and locate rows, and it needs a helper to
        // trigger. Without both, the owner must call attachLoadMoreScrollListener itself.
        if (loadMoreHelper != null && recyclerView.getLayoutManager() != null) {
            attachLoadMoreScrollListener(recyclerView);
        }
    }

    @Override
    public int getItemCount2() {
        // Counts data rows only; null data counts as zero.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getItemViewType2(int position) {
        // Every data row shares one view type.
        return 0;
    }

    @Deprecated
    public final void attachLoadMoreScrollListener(RecyclerView recyclerView) {
        // Kept so that inflated footers get a parent for their layout params.
        this.recyclerView = recyclerView;
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        final PageRecyclerViewAdapter adapter = this;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Ignores calls with no movement, such as the ones RecyclerView makes after a
                // layout pass.
                if(dx == 0 && dy == 0) return;
                super.onScrolled(recyclerView, dx, dy);
                if (adapter.loadMoreHelper != null) {
                    int totalItemCount = layoutManager.getItemCount();
                    int lastVisibleItemPosition = LayoutUtils.findLastVisiblePosition(layoutManager);
                    //if load error, onLoadMore() will be invoked by footerView's click event
                    if (!loadingMore && !loadError
                            && totalItemCount <= (lastVisibleItemPosition + adapter.loadMoreThreshold)
                            && adapter.loadMoreHelper.canLoadMore()) {
                        // The loading footer is added only when there is no footer, so a footer
                        // already in place is kept.
                        if (mFootView == null) {
                            showLoadingFooter(false);
                        }
                        // Set before onLoadMore so that if the load finishes synchronously,
                        // onLoadFinished clears the flag instead of being overwritten by it.
                        loadingMore = true;
                        adapter.loadMoreHelper.onLoadMore();
                    }
                }
            }
        });
    }

    /**
     * This does nothing. The adapter manages its own footer through super.setFooterView.
     */
    @Override
    @Deprecated
    public final void setFooterView(View footer) {
    }

    /**
     * Inflates the loading footer once and reuses it for both the scroll path and the retry path.
     */
    protected final View getLoadingView() {
        if (loadingView == null) {
            loadingView = LayoutInflater.from(mContext).inflate(R.layout.loading_view, recyclerView, false);
        }
        return loadingView;
    }

    /**
     * True while a next page is being loaded.
     */
    /**
     * True when paging has ended: no load-more helper, or the helper reports no further page.
     */
    public final boolean hasNoMoreData() {
        return loadMoreHelper == null || !loadMoreHelper.canLoadMore();
    }

    public final boolean isLoadingMore() {
        return loadingMore;
    }

    @Override
    public final void onLoadFinished() {
        // Clearing both flags lets the next scroll near the end start another page.
        loadingMore = false;
        loadError = false;
        // When paging has ended, the loading footer is dropped and the provider's footer takes its
        // place if the provider is available. While more pages remain, the loading footer stays
        // for the next load.
        if (loadMoreHelper == null || !loadMoreHelper.canLoadMore()) {
            removeLoadingFooter();
            if (footerProvider != null
                    && footerProvider.isAvailable()) {
                showFooter();
            }
        }
    }

    private void removeLoadingFooter() {
        boolean hasFooter = mFootView != null;
        if (hasFooter) {
            // The removal is reported at the last position before the footer is cleared, because
            // the footer sits there while it is set.
            notifyItemRemoved(getItemCount() - 1);
            super.setFooterView(null);
        }
    }

    private void showFooter() {
        View footer = footerProvider.createView(mContext, recyclerView);
        // Reports an insert when there was no footer and a change of the last row otherwise,
        // matching whether the row count grows.
        if (mFootView == null) {
            super.setFooterView(footer);
            notifyItemInserted(getItemCount());
        } else {
            super.setFooterView(footer);
            notifyItemChanged(getItemCount() - 1);
        }
    }

    /**
     * true picks the retry view and false the loading view; both are placed by the same
     * insert-or-change step.
     */
    private void showLoadingFooter(boolean failed) {
        View footer;
        if (failed) {
            if (manualLoadingView == null) {
                manualLoadingView = LayoutInflater.from(mContext).inflate(R.layout.manual_loading_view, recyclerView, false);
                manualLoadingView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap swaps back to the loading view and asks the helper for the page
                        // again. loadError stays set until the next finish or failure, so
                        // scrolling cannot start a second load in the meantime.
                        PageRecyclerViewAdapter.super.setFooterView(getLoadingView());
                        notifyItemChanged(getItemCount() - 1);
                        loadMoreHelper.onLoadMore();
                    }
                });
            }
            footer = manualLoadingView;
        } else {
            footer = getLoadingView();
        }

        if (mFootView == null) {
            super.setFooterView(footer);
            notifyItemInserted(getItemCount());
        } else {
            super.setFooterView(footer);
            notifyItemChanged(getItemCount() - 1);
        }
    }

    @Override
    public final void onLoadFailed2() {
        loadingMore = false;
        // loadError blocks scroll-started loads until a finish or another failure resets it; only
        // the footer tap retries.
        loadError = true;
        // The retry footer appears only while more pages remain; otherwise the loading footer is
        // simply removed.
        if (loadMoreHelper != null && loadMoreHelper.canLoadMore()) {
            showLoadingFooter(true);
        } else {
            removeLoadingFooter();
        }
    }

    /**
     * The provider's view becomes the list header when the provider is available.
     */
    public final void setHeaderProvider(ViewProviderHolder.ViewProvider viewProvider) {
        if (viewProvider != null && viewProvider.isAvailable()) {
            setHeaderView(viewProvider.createView(mContext, recyclerView));
        }
    }

    public final void setFooterListener(ViewProviderHolder.ViewProvider viewProvider) {
        if (footerProvider != null) {
            // Only the provider is swapped here; showFooter creates the view from it after paging
            // ends.
            footerProvider.provider = viewProvider;
        }
    }

    @Override
    public final void reset() {
        // Removes the footer without an item notification; ListViewStrategy.refresh calls this
        // before reloading from page one.
        super.setFooterView(null);
    }
}
