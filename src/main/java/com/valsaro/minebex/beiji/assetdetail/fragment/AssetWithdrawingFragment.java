/*
 * Shows a pull-to-refresh, vertically scrolling list whose pages are fetched by a
 * WithdrawingListLoader and shown by an AssetWithdrawingAdapter. onCreate builds the loader,
 * adapter and empty-view binder once per instance, and onCreateView then sets up the refresh
 * header, the pull listener, the layout manager and the load-more helper before the first load.
 * Every fetch goes through loadData, which passes the mode, the binder and
 * AssetDetailRequest.TYPE_EXPENSE to the loader. The static getters let other classes reach the
 * private adapter, refresh view and empty view, and each returns null until the lifecycle step
 * that sets it has run.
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
import com.valsaro.minebex.beiji.assetdetail.loader.WithdrawingListLoader;
import com.valsaro.minebex.beiji.assetdetail.adapter.AssetWithdrawingAdapter;
import com.valsaro.minebex.beiji.assetdetail.request.AssetDetailRequest;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.views.MineBexPtrHouseLoadingLayout;
import com.valsaro.minebex.views.EmptyView;

public class AssetWithdrawingFragment extends BaseFragment {

  private AssetWithdrawingAdapter adapter;
  private RecyclerView recyclerView;
  private PullToRefreshRecyclerView pullRefreshView;
  WithdrawingListLoader presenter;
  private WithdrawingEmptyClickBinder emptyClickBinder;
  private EmptyView emptyView;

  public static AssetWithdrawingAdapter getAdapter(
      AssetWithdrawingFragment assetWithdrawingFragment) {
    return assetWithdrawingFragment.adapter;
  }

  public static PullToRefreshRecyclerView getPullRefreshView(
      AssetWithdrawingFragment assetWithdrawingFragment) {
    return assetWithdrawingFragment.pullRefreshView;
  }

  public static EmptyView getEmptyView(AssetWithdrawingFragment assetWithdrawingFragment) {
    return assetWithdrawingFragment.emptyView;
  }

  /**
   * Creates the fragment without an argument Bundle; nothing it does depends on arguments.
   */
  public static AssetWithdrawingFragment newInstance() {
    return new AssetWithdrawingFragment();
  }

  @Override
  public void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    // Built here, not in onCreateView, so the loader's hasMore state and the adapter's items
    // outlive a rebuild of the view.
    presenter = new WithdrawingListLoader(this);
    emptyClickBinder = new WithdrawingEmptyClickBinder();
    adapter = new AssetWithdrawingAdapter(getContext());
  }

  @Override
  public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
    // attachToRoot is false because the container adds the returned view itself.
    mFragmentView = layoutInflater.inflate(R.layout.beiji_asset_detail_withdrawing_fragment, viewGroup, false);
    this.pullRefreshView = this.mFragmentView.findViewById(R.id.pull_to_refresh_rv);
    this.emptyView = this.mFragmentView.findViewById(R.id.empty_view);
    this.pullRefreshView.setHeaderLayout(new MineBexPtrHouseLoadingLayout(
        getContext(), PullToRefreshBase.Mode.PULL_FROM_START,
        PullToRefreshBase.Orientation.VERTICAL, null));

    // A pull from the top triggers a refresh-mode load.
    pullRefreshView.setOnRefreshListener(
        new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
          @Override
          public void onRefresh(
              PullToRefreshBase<RecyclerView> pullToRefreshBase) {
            AssetWithdrawingFragment.this.loadData(WithdrawingListLoader.MODE_REFRESH);
          }
        }
    );

    // Layout setup goes on the inner RecyclerView held by the pull-to-refresh wrapper.
    recyclerView = pullRefreshView.getRefreshableView();
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
    linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
    recyclerView.setLayoutManager(linearLayoutManager);

    // The load-more check reads the loader's hasMore field live, so the next page is requested
    // only while the loader reports more data.
    adapter.setLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
      @Override
      public boolean canLoadMore() {
        return presenter.hasMore;
      }

      @Override
      public void onLoadMore() {
        AssetWithdrawingFragment.this.loadData(WithdrawingListLoader.MODE_LOAD_MORE);
      }
    });

    // The adapter is set before the first load so that the list can show whatever the loader
    // delivers.
    recyclerView.setAdapter(adapter);
    // The first fetch runs on every view creation.
    loadData(WithdrawingListLoader.MODE_INIT);
    return mFragmentView;
  }

  /**
   * Mode i is one of the loader's MODE_ constants; the binder lets the loader turn the empty view
   * into a retry button when a load fails.
   */
  final void loadData(int i) {
    presenter.load(i, emptyClickBinder, AssetDetailRequest.TYPE_EXPENSE);
  }

  // Lets the loader attach a reload action to the empty view.
  public final class WithdrawingEmptyClickBinder {
    // The fragment this object belongs to.
    public final AssetWithdrawingFragment fragment = AssetWithdrawingFragment.this;

    /**
     * Puts the empty view into its failed state with a tap handler that reloads in init mode; it
     * needs onCreateView to have set emptyView first.
     */
    public final void bindEmptyClick() {
      AssetWithdrawingFragment.getEmptyView(AssetWithdrawingFragment.this).resetAsFailed(
          new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
              AssetWithdrawingFragment.this.loadData(WaitForWithdrawListLoader.MODE_INIT);
            }
          }
      );
    }
  }
}
