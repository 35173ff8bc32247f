/*
 * Shows a pull-to-refresh list of every asset detail record, with no header, using the same
 * fragment layout as the balance screen. onCreate creates the DetailListLoader and the
 * EmptyStateHelper before onCreateView needs them. onCreateView wires the adapter,
 * scroll-triggered load-more and pull-to-refresh to requestPage, then starts the first load. Each
 * request is made with AssetDetailRequest.TYPE_ALL, and a failed load swaps the empty view into a
 * retry state.
 */
package com.valsaro.minebex.beiji.assetdetail.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.beiji.R;
import com.valsaro.minebex.beiji.assetdetail.loader.BalanceListLoader;
import com.valsaro.minebex.beiji.assetdetail.loader.DetailListLoader;
import com.valsaro.minebex.beiji.assetdetail.adapter.AssetDetailAdapter;
import com.valsaro.minebex.beiji.assetdetail.request.AssetDetailRequest;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.views.EmptyView;

public class AssetDetailFragment extends BaseFragment {

    private PullToRefreshRecyclerView refreshView;
    private RecyclerView recyclerView;

    private EmptyView emptyView;

    private AssetDetailAdapter adapter;

    /**
     * Left package-private; its hasMore flag decides whether scrolling to the end asks for another
     * page.
     */
    DetailListLoader loader;

    private EmptyStateHelper helper;

    // Static accessors to this fragment's state for code outside the class
    public static AssetDetailAdapter getAdapter(AssetDetailFragment fragment) {
        return fragment.adapter;
    }

    public static PullToRefreshRecyclerView getRefreshView(AssetDetailFragment fragment) {
        return fragment.refreshView;
    }

    public static EmptyView getEmptyView(AssetDetailFragment fragment) {
        return fragment.emptyView;
    }

    public static AssetDetailFragment newInstance() {
        return new AssetDetailFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loader = new DetailListLoader(this);
        helper = new EmptyStateHelper();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.beiji_asset_detail_balance_fragment, container, false);
        refreshView = mFragmentView.findViewById(R.id.beiji_asset_refresh_recycler);
        recyclerView = refreshView.getRefreshableView();
        emptyView = mFragmentView.findViewById(R.id.beiji_asset_empty_view);
        // The fetching state shows while the first request is in flight.
        emptyView.resetAsFetching();

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // The adapter starts without a list and has no header, unlike the balance screen.
        adapter = new AssetDetailAdapter(getContext(), null);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.attachLoadMoreScrollListener(recyclerView);
        // Load-more is attached to the scroll listener but only proceeds while loader.hasMore is
        // true.
        adapter.setLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return loader.hasMore;
            }

            @Override
            public void onLoadMore() {
                requestPage(BalanceListLoader.MODE_LOAD_MORE);
            }
        });

        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                requestPage(BalanceListLoader.MODE_REFRESH);
            }
        });
        // The first load is started last, once the adapter and both listeners are registered.
        requestPage(DetailListLoader.MODE_INIT);

        return mFragmentView;
    }

    /**
     * Passes TYPE_ALL on every request, so init, refresh and load-more all ask for the same
     * unfiltered record set.
     */
    final void requestPage(int mode) {
        loader.load(mode, helper, AssetDetailRequest.TYPE_ALL);
    }

    /**
     * Handed to the loader with each request. On failure it shows the empty view with a retry that
     * restarts from the initial mode.
     */
    public final class EmptyStateHelper {
        // The fragment this object belongs to.
        public final AssetDetailFragment fragment = AssetDetailFragment.this;

        /**
         * Unlike the balance screen's helper, this one hides no other view, because this screen
         * has no header.
         */
        public final void showEmptyState() {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    requestPage(BalanceListLoader.MODE_INIT);
                }
            });
        }
    }
}
