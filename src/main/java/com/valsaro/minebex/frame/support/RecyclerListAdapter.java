/*
 * Adds scroll-driven paging to HeaderFooterAdapter. enableLoadMore watches scrolling and calls the
 * helper's onLoadMore once the last position is visible, setting mLoadingMore to block repeats.
 * LoadEndObserver clears the flag on any full change or insertion, and onLoadMoreCompleted clears
 * it otherwise. A load that fails without changing data therefore needs onLoadMoreCompleted. An
 * optional footer from setCompletedFooterListener is set on the same data events once no more
 * pages remain.
 */
package com.valsaro.minebex.frame.support;

import android.content.Context;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.valsaro.minebex.PageViewHelper;
import com.valsaro.minebex.recyclerview.HeaderFooterAdapter;

import java.util.List;

/**
 * 可带头尾的列表适配器，enableLoadMore 之后滑到最后一项时通过 OnLoadMoreHelper 加载下一页。
 */
public abstract class RecyclerListAdapter<T> extends HeaderFooterAdapter<T> {

    /**
     * While null, scrolling never triggers a load and the completed footer is allowed to show.
     */
    private AutoLoadMoreListView.OnLoadMoreHelper mLoadMoreHelper;
    /**
     * 正在加载下一页，直到数据刷新或 onLoadMoreCompleted
     */
    private boolean mLoadingMore;

    public RecyclerListAdapter(Context context, List<T> data) {
        super(context, data);
        // Registered in both constructors, so every refill or append ends the loading state no
        // matter which code changes the data.
        registerAdapterDataObserver(new LoadEndObserver());
    }

    public RecyclerListAdapter(Fragment fragment, List<T> data) {
        super(fragment, data);
        registerAdapterDataObserver(new LoadEndObserver());
    }

    public void setOnLoadMoreHelper(AutoLoadMoreListView.OnLoadMoreHelper helper) {
        mLoadMoreHelper = helper;
    }

    /**
     * 监听 recyclerView 的滑动，最后一项可见时加载下一页；需要 LinearLayoutManager（或其子类）
     */
    public void enableLoadMore(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // A call with no movement comes from layout rather than a scroll; skipping it
                // keeps layout passes from starting a load.
                if (dx == 0 && dy == 0) {
                    return;
                }
                RecyclerView.LayoutManager layoutManager = view.getLayoutManager();
                // Non-linear managers, a missing helper or a load already under way all stop here.
                if (!(layoutManager instanceof LinearLayoutManager) || mLoadMoreHelper == null || mLoadingMore) {
                    return;
                }
                int lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                // Positions are 0-based, so lastVisible + 1 reaching the item count means the
                // final position is on screen. With 21 positions, lastVisible 20 triggers. An
                // empty list reports -1, and 0 >= 0 also triggers.
                if (lastVisible + 1 >= layoutManager.getItemCount() && mLoadMoreHelper.canLoadMore()) {
                    mLoadingMore = true;
                    mLoadMoreHelper.onLoadMore();
                }
            }
        });
    }

    /**
     * 下一页加载结束（成功或失败），之后可以再次触发加载
     */
    public void onLoadMoreCompleted() {
        mLoadingMore = false;
    }

    /**
     * 没有下一页（或未设置 OnLoadMoreHelper）时，把 provider 给出的 View 作为尾部；provider 未开启时不显示
     */
    public void setCompletedFooterListener(final PageViewHelper.ViewProvider provider) {
        // Listens only for full changes and insertions, so removals do not recheck the footer.
        // Each call adds one more observer.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                showCompletedFooter(provider);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                showCompletedFooter(provider);
            }
        });
    }

    private void showCompletedFooter(PageViewHelper.ViewProvider provider) {
        // The footer is set only when the provider is enabled and either no helper exists or the
        // helper reports no more pages.
        if (provider.isEnabled() && (mLoadMoreHelper == null || !mLoadMoreHelper.canLoadMore())) {
            // Each qualifying change creates a new view from the provider and sets it as the
            // footer.
            setFooterView(provider.createView(mContext, null));
        }
    }

    /**
     * 列表数据刷新即表示这一页已加载完
     */
    private class LoadEndObserver extends RecyclerView.AdapterDataObserver {
        @Override
        public void onChanged() {
            // A full data change, such as a page-1 reply clearing and refilling the list, ends any
            // pending load.
            mLoadingMore = false;
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            // Appending a page ends the load that fetched it.
            mLoadingMore = false;
        }
    }
}
