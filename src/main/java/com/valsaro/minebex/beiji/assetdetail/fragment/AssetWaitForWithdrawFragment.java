/*
 * Shows a pull-to-refresh, vertically scrolling list whose pages are fetched by a
 * WaitForWithdrawListLoader and shown by an AssetWaitForWithdrawAdapter. onCreate builds the
 * loader, adapter and empty-view binder once, and onCreateView then wires the refresh header, the
 * pull listener, the layout manager and the load-more helper before starting the first load. Every
 * fetch goes through loadData, which forwards the mode, the binder and
 * AssetDetailRequest.TYPE_INCOME to the loader. The static getters let other classes reach the
 * private adapter, refresh view and empty view. onCreate must run before onCreateView, because
 * onCreateView uses the adapter and loader straight away.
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
import com.valsaro.minebex.beiji.assetdetail.loader.WaitForWithdrawListLoader;
import com.valsaro.minebex.beiji.assetdetail.adapter.AssetWaitForWithdrawAdapter;
import com.valsaro.minebex.beiji.assetdetail.request.AssetDetailRequest;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.views.MineBexPtrHouseLoadingLayout;
import com.valsaro.minebex.views.EmptyView;

public class AssetWaitForWithdrawFragment extends BaseFragment {

  private AssetWaitForWithdrawAdapter adapter;
  private PullToRefreshRecyclerView pullRefreshView;
  private RecyclerView recyclerView;
  WaitForWithdrawListLoader presenter;
  private WaitForWithdrawEmptyClickBinder emptyClickBinder;
  private EmptyView emptyView;

  /**
   * Returns null if called before onCreate has built the adapter.
   */
  public static AssetWaitForWithdrawAdapter getAdapter(
      AssetWaitForWithdrawFragment assetWaitForWithdrawFragment) {
    return assetWaitForWithdrawFragment.adapter;
  }

  /**
   * Returns null until onCreateView has looked up the view.
   */
  public static PullToRefreshRecyclerView getPullRefreshView(
      AssetWaitForWithdrawFragment assetWaitForWithdrawFragment) {
    return assetWaitForWithdrawFragment.pullRefreshView;
  }

  public static EmptyView getEmptyView(AssetWaitForWithdrawFragment assetWaitForWithdrawFragment) {
    return assetWaitForWithdrawFragment.emptyView;
  }

  /**
   * Builds the fragment with no argument Bundle, so it needs no arguments to restore.
   */
  public static AssetWaitForWithdrawFragment newInstance() {
    return new AssetWaitForWithdrawFragment();
  }

  @Override
  public void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    // These are built once per fragment instance, so if the view is rebuilt, onCreateView reuses
    // the same loader, its hasMore state and the adapter's data.
    presenter = new WaitForWithdrawListLoader(this);
    emptyClickBinder = new WaitForWithdrawEmptyClickBinder();
    adapter = new AssetWaitForWithdrawAdapter(getContext());
  }

  @Override
  public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup,
      Bundle bundle) {
    // attachToRoot is false because the host container attaches the returned view itself.
    this.mFragmentView = layoutInflater.inflate(R.layout.beiji_asset_detail_wait_for_withdraw_fragment, viewGroup, false);
    this.pullRefreshView = this.mFragmentView.findViewById(R.id.pull_to_refresh_rv);
    this.emptyView = this.mFragmentView.findViewById(R.id.empty_view);
    this.pullRefreshView.setHeaderLayout(new MineBexPtrHouseLoadingLayout(
        getContext(), PullToRefreshBase.Mode.PULL_FROM_START,
        PullToRefreshBase.Orientation.VERTICAL, null));
    // A pull down from the top reloads the list in refresh mode, not init mode.
    pullRefreshView.setOnRefreshListener(
        new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
          @Override
          public void onRefresh(
              PullToRefreshBase<RecyclerView> pullToRefreshBase) {
            AssetWaitForWithdrawFragment.this.loadData(
                WaitForWithdrawListLoader.MODE_REFRESH);
          }
        }
    );
    // The RecyclerView is the child inside the pull-to-refresh wrapper, so the list setup goes on
    // it and not on the wrapper.
    recyclerView = pullRefreshView.getRefreshableView();
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
    linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
    recyclerView.setLayoutManager(linearLayoutManager);

    // The adapter reads the loader's hasMore field on each check, so paging stops as soon as the
    // loader clears it, and it asks for the next page only while that field is true.
    adapter.setLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
      @Override
      public boolean canLoadMore() {
        return presenter.hasMore;
      }

      @Override
      public void onLoadMore() {
        AssetWaitForWithdrawFragment.this.loadData(WaitForWithdrawListLoader.MODE_LOAD_MORE);
      }
    });

    // The adapter is attached before the first load so that results from the loader have a list to
    // appear in.
    recyclerView.setAdapter(adapter);
    // Runs each time the view is created, so a rebuilt view fetches its list again.
    loadData(WaitForWithdrawListLoader.MODE_INIT);
    return mFragmentView;
  }

  /**
   * Single path for every fetch; i is one of the loader's MODE_ constants, and the binder is
   * passed on so the loader can add a retry tap to the empty view.
   */
  final void loadData(int i) {
    presenter.load(i, emptyClickBinder, AssetDetailRequest.TYPE_INCOME);
  }

  // Lets the loader attach a reload action to the empty view.
  public final class WaitForWithdrawEmptyClickBinder {
    // The fragment this object belongs to.
    public final AssetWaitForWithdrawFragment fragment = AssetWaitForWithdrawFragment.this;

    /**
     * Sets the empty view to its failed state, and a tap on it reruns the load in init mode;
     * emptyView is null until onCreateView has run.
     */
    public final void bindEmptyClick() {
      AssetWaitForWithdrawFragment.getEmptyView(AssetWaitForWithdrawFragment.this).resetAsFailed(
          new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
              AssetWaitForWithdrawFragment.this.loadData(WaitForWithdrawListLoader.MODE_INIT);
            }
          }
      );
    }
  }
}
