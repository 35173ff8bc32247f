/*
 * Shows one tab of brand-privilege coupons as a pull-to-refresh list that loads further pages as
 * the user scrolls. loadFirstPage sends page 1, filtered by the fragmenttype argument, and
 * BrandCouponFirstPageListener rebuilds the list. The load-more helper calls clearInjectedFields,
 * which asks for page + 1, and BrandCouponNextPageListener appends the rows. Both listeners update
 * page, brands, hasMore and applyUrl directly, and hasMore decides whether more pages are
 * requested. When an apply link is known, tapping the header row or the header layout opens it in
 * WebViewActivity.
 */
package com.valsaro.minebex.module.wallet;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView.LoadMoreListView;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView.OnLoadMoreHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.WebViewActivity;
import com.valsaro.minebex.fragment.BaseMinebexFragment;
import com.valsaro.minebex.mine.wallet.BrandCouponAdapter;
import com.valsaro.minebex.model.CouponBrand;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.module.brandcoupon.BrandCouponResult;
import com.valsaro.minebex.module.brandcoupon.GetBrandCouponRequest;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;
import java.util.List;

/**
 * 品牌特权优惠券列表
 *
 */
public class BrandCouponFrament extends BaseMinebexFragment implements OnClickListener{

    /**
     * Fields without an access modifier are package-private so the two page listeners can read and
     * update them.
     */
    AutoLoadMoreListView listView;
    RelativeLayout headerLayout;
    BrandCouponAdapter adapter;
    LoadMoreListView refreshableView;
    EmptyView emptyView;
    View headerView;

    /**
     * Last page number reported by the server; the next-page request asks for page + 1.
     */
    int page = 0;
    List<CouponBrand> brands = new ArrayList<CouponBrand>();
    private int fragmentType;
    private GetBrandCouponRequest couponRequest;
    /**
     * Returned by canLoadMore; both listeners set it by comparing the adapter's row count with the
     * server total.
     */
    boolean hasMore;
    String applyUrl;

    /**
     * Each listener instance is created once and reused for every request of its kind.
     */
    private ApiRequestListener<BrandCouponResult> firstPageListener = new BrandCouponFirstPageListener(
            this);

    private ApiRequestListener<BrandCouponResult> nextPageListener = new BrandCouponNextPageListener(
            this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_brand_coupon, container, false);
        bindViews(rootView);
        // getArguments() must not be null here, and a missing key gives type 0; the value is read
        // before loadFirstPage because the first request carries it as its status.
        fragmentType = getArguments().getInt("fragmenttype", 0);
        loadFirstPage();
        return rootView;
    }

    private void bindViews(View rootView) {
        listView = (AutoLoadMoreListView) rootView.findViewById(R.id.listview);
        headerLayout = (RelativeLayout) rootView.findViewById(R.id.header);
        headerLayout.setVisibility(View.GONE);
        headerLayout.setOnClickListener(this);
        refreshableView = (LoadMoreListView) listView.getRefreshableView();
        // headerView is inflated here, but only the first-page listener attaches it to the list,
        // and only when coupons and an apply link are both present.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.brand_coupon_header, null);
        headerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (applyUrl != null && !applyUrl.equals("")) {
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra("url", applyUrl);
                    intent.putExtra("title", getString(R.string.my_page_brand_ticket));
                    intent.putExtra("display_share", false);
                    IntentUtils.startActivity(getActivity(), intent);
                }
            }
        });

        emptyView = (EmptyView) rootView.findViewById(R.id.ev_empty);
        refreshableView.setEmptyView(emptyView);
        refreshableView.setSelector(R.color.transparent);

        listView.setOnRefreshListener(new OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadFirstPage();
            }
        });

        refreshableView.setOnLoadMoreHelper(new OnLoadMoreHelper() {

            @Override
            public boolean canLoadMore() {
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                // Requests the next page through clearInjectedFields.
                clearInjectedFields();
            }
        });

        // The adapter starts from an empty list and then takes the current brands, which are still
        // empty when the view is first created.
        adapter = new BrandCouponAdapter(getActivity(), new ArrayList<CouponBrand>());
        adapter.append(brands);
        listView.setAdapter(adapter);

        // The empty view shows the fetching state until one of the listeners resets it.
        emptyView.resetAsFetching();

    }

    final void loadFirstPage() {
        // Any unfinished earlier request is finished and dropped before its replacement is built.
        if (couponRequest != null && !couponRequest.isFinished) {
            couponRequest.finish();
            couponRequest = null;
        }
        couponRequest = new GetBrandCouponRequest();
        couponRequest.setStatus(fragmentType);
        couponRequest.setPage(1).setRequestListener(firstPageListener);
        sendRequest(couponRequest);
        // Scrolls the list back to the top as the reload starts.
        refreshableView.setSelection(0);
    }

    public void clearInjectedFields() {
        if (couponRequest != null && !couponRequest.isFinished) {
            couponRequest.finish();
            couponRequest = null;
        }
        couponRequest = new GetBrandCouponRequest();
        // Example: once page 2 has loaded this asks for page 3; the page size is fixed at 20, and
        // unlike loadFirstPage no status is set.
        couponRequest.setPage(page + 1).setPageSize(20).setRequestListener(nextPageListener);
        sendRequest(couponRequest);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // Only the header layout uses this click handler, and its action is the same as the header
        // row's own listener.
        switch (v.getId()) {
            case R.id.header:
                if (applyUrl != null && !applyUrl.equals("")) {
                    Intent intent = new Intent(getActivity(),WebViewActivity.class);
                    intent.putExtra("url", applyUrl);
                    intent.putExtra("title", getString(R.string.my_page_brand_ticket));
                    intent.putExtra("display_share", false);
                    IntentUtils.startActivity(getActivity(), intent);
                }
                break;

        }
    }

}
