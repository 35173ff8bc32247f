/*
 * Runs the balance screen: a pull-to-refresh list of balance records below a header with a total
 * title, usable money, a zero-state view and two buttons that open router URLs. onCreate builds
 * the BalanceListLoader and the EmptyStateHelper before any view exists, because onCreateView
 * starts a load through them straight away. Initial load, pull-to-refresh and scroll-triggered
 * load-more all go through requestPage with a different mode. The button targets are held in
 * cashUrl and shellUrl, which are filled only through the static setters.
 */
package com.valsaro.minebex.beiji.assetdetail.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.HBRouter;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.beiji.R;
import com.valsaro.minebex.beiji.assetdetail.loader.BalanceListLoader;
import com.valsaro.minebex.beiji.assetdetail.adapter.AssetBalanceAdapter;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.views.EmptyView;

import java.text.DecimalFormat;

public class AssetBalanceFragment extends BaseFragment implements View.OnClickListener {

    private PullToRefreshRecyclerView refreshView;
    private RecyclerView recyclerView;

    private TextView totalTitleView;
    private TextView usableMoneyView;
    private TextView cashButton;
    private TextView shellButton;
    private TextView balanceView;

    private View zeroView;

    private EmptyView emptyView;

    private AssetBalanceAdapter adapter;

    /**
     * Left package-private; the load-more helper reads its hasMore flag to decide whether another
     * page is requested.
     */
    BalanceListLoader loader;

    /**
     * Passed into every load so that a failed load can switch the screen to its failed state.
     */
    private EmptyStateHelper helper;

    /**
     * Both are null until the matching static setter runs, and a click opens whatever value is
     * present at that moment.
     */
    private String cashUrl;
    private String shellUrl;

    // Static accessors to this fragment's state for code outside the class
    public static String setCashUrl(AssetBalanceFragment fragment, String cashUrl) {
        fragment.cashUrl = cashUrl;
        return cashUrl;
    }

    public static AssetBalanceAdapter getAdapter(AssetBalanceFragment fragment) {
        return fragment.adapter;
    }

    public static String setShellUrl(AssetBalanceFragment fragment, String shellUrl) {
        fragment.shellUrl = shellUrl;
        return shellUrl;
    }

    public static PullToRefreshRecyclerView getRefreshView(AssetBalanceFragment fragment) {
        return fragment.refreshView;
    }

    public static View getZeroView(AssetBalanceFragment fragment) {
        return fragment.zeroView;
    }

    public static TextView getTotalTitleView(AssetBalanceFragment fragment) {
        return fragment.totalTitleView;
    }

    public static TextView getUsableMoneyView(AssetBalanceFragment fragment) {
        return fragment.usableMoneyView;
    }

    public static TextView getCashButton(AssetBalanceFragment fragment) {
        return fragment.cashButton;
    }

    public static TextView getShellButton(AssetBalanceFragment fragment) {
        return fragment.shellButton;
    }

    public static EmptyView getEmptyView(AssetBalanceFragment fragment) {
        return fragment.emptyView;
    }

    public static TextView getBalanceView(AssetBalanceFragment fragment) {
        return fragment.balanceView;
    }

    public static AssetBalanceFragment newInstance() {
        return new AssetBalanceFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loader = new BalanceListLoader(this);
        helper = new EmptyStateHelper();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.beiji_asset_detail_balance_fragment, container, false);
        refreshView = mFragmentView.findViewById(R.id.beiji_asset_refresh_recycler);
        recyclerView = refreshView.getRefreshableView();
        emptyView = mFragmentView.findViewById(R.id.beiji_asset_empty_view);
        // The empty view starts in its fetching state and stays that way until the first load
        // finishes.
        emptyView.resetAsFetching();

        // The header is inflated with refreshView only for layout parameters and is not attached
        // there. It is handed to the adapter as mHeaderView so it scrolls together with the
        // records.
        View headerView = getLayoutInflater().inflate(R.layout.beiji_asset_header_detail_balance_layout, refreshView, false);

        totalTitleView = headerView.findViewById(R.id.beiji_tv_asset_total_title);
        zeroView = headerView.findViewById(R.id.beiji_rl_asset_info_zero);
        balanceView = headerView.findViewById(R.id.beiji_tv_asset_balance);
        usableMoneyView = headerView.findViewById(R.id.beiji_tv_asset_usable_money);
        cashButton = headerView.findViewById(R.id.beiji_btn_asset_cash);
        shellButton = headerView.findViewById(R.id.beiji_tv_asset_shell);

        cashButton.setOnClickListener(this);
        shellButton.setOnClickListener(this);

        // Gives the cash button a fixed text tag through ViewBindHelper.
        ViewBindHelper.setViewTag(cashButton, "转出");

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // The adapter is created without a list; records reach it later through the loader and the
        // static getAdapter accessor.
        adapter = new AssetBalanceAdapter(getContext(), null);
        recyclerView.setLayoutManager(layoutManager);
        adapter.mHeaderView = headerView;
        recyclerView.setAdapter(adapter);
        adapter.attachLoadMoreScrollListener(recyclerView);
        // Load-more fires from scrolling, but canLoadMore gates it on loader.hasMore, so reaching
        // the end issues no request once the last page is in.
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
        // The first load runs only after the header, adapter and both listeners are in place.
        requestPage(BalanceListLoader.MODE_INIT);

        return mFragmentView;
    }

    @Override
    public void onClick(View v) {
        // Both header buttons share this listener, and the view id selects which stored URL is
        // opened.
        final int i = v.getId();
        if (i == R.id.beiji_btn_asset_cash) {
            HBRouter.open(getContext(), cashUrl);
        } else if (i == R.id.beiji_tv_asset_shell) {
            HBRouter.open(getContext(), shellUrl);
        }
    }

    /**
     * Every mode goes through the one loader with the same helper, so state such as hasMore stays
     * consistent across init, refresh and load-more.
     */
    private void requestPage(int mode) {
        loader.load(mode, helper);
    }

    /**
     * Owned by the fragment and passed to the loader. showEmptyState puts the empty view into its
     * failed state with a retry that reloads from MODE_INIT, and hides the balance view.
     */
    public final class EmptyStateHelper {
        // The fragment this object belongs to.
        public final AssetBalanceFragment fragment = AssetBalanceFragment.this;

        public final void showEmptyState() {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    requestPage(BalanceListLoader.MODE_INIT);
                }
            });
            balanceView.setVisibility(View.GONE);
        }
    }

    /**
     * Divides the amount by 100 and formats it with exactly two decimals. For example, 12345 gives
     * "123.45", 5 gives "0.05" and -150 gives "-1.50".
     */
    public static String formatMoney(float money) {
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        return decimalFormat.format(money / 100f);
    }
}
