/*
 * One tab of the brand coupon list, filtered by the status number passed in its arguments. Two
 * listeners share the fragment's state and both update page and hasMore. The header listener
 * handles first-page loads and replaces the rows, while resultListener appends the later pages
 * fetched by the load-more helper. couponRequest holds the one current request, and both
 * loadCoupons and load-more finish any unfinished request before queuing a new one. An apply URL
 * from the responses drives a fixed header over the empty state and a list header above the rows,
 * and each opens the URL in a web view.
 */
package com.valsaro.minebex.mine.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.WebViewActivity;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.model.CouponBrand;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.UserNavigator;
import com.valsaro.minebex.views.EmptyView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class BrandCouponFrament extends BaseFragment implements View.OnClickListener {
    RequestListener<BrandCouponResult> resultListener;
    /**
     * Set by comparing loaded rows with the server total, and read by the load-more helper to
     * decide whether to fetch another page.
     */
    boolean hasMore;
    AutoLoadMoreListView listView;
    AutoLoadMoreListView.LoadMoreListView refreshableListView;
    EmptyView emptyView;
    GetBrandCouponRequest couponRequest;
    CouponBrandAdapter adapter;
    /**
     * The last page number the server reported; load-more asks for page + 1.
     */
    int page = 0;
    int fragmentType;
    /**
     * Holds only the rows of the latest first-page load. Later pages are appended to the adapter
     * alone, so this list can hold fewer rows than the adapter.
     */
    List<CouponBrand> couponBrands = new ArrayList<CouponBrand>();
    RelativeLayout header;
    /**
     * Set only from a non-empty apply URL in a response, so a later response without one keeps the
     * old value.
     */
    String applyUrl;
    View headerView;

    public BrandCouponFrament() {
        resultListener = new SimpleListener<BrandCouponResult>() {
            @Override
            public void onSuccess(BrandCouponResult result) {
                page = result.mPage;
                // Appends the next page. With pages of twenty, 40 rows against a total of 45 keeps
                // hasMore true, while an empty or failed page ends paging.
                if (result != null && result.success && result.mCouponBrands != null
                        && result.mCouponBrands.size() > 0) {
                    header.setVisibility(View.GONE);
                    adapter.append(result.mCouponBrands);
                    hasMore = adapter.getDataCount() < result.mTotal;
                } else {
                    hasMore = false;
                }
                adapter.notifyDataSetChanged();
                listView.onLoadMoreCompleted();
            }

            @Override
            public void onError(Exception e) {
                ((BrandCouponActivity) getActivity()).handleException(e);
                // Marks the load-more as failed on the list after the host activity has handled
                // the exception.
                refreshableListView.onLoadMoreFailed();
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.fragment_brand_coupon, container, false);
        listView = (AutoLoadMoreListView) mFragmentView.findViewById(R.id.listview);
        header = (RelativeLayout)mFragmentView.findViewById(R.id.header);
        // Stays hidden until a response brings an apply URL but no rows, or a load fails after an
        // apply URL is known.
        header.setVisibility(View.GONE);
        header.setOnClickListener(this);
        refreshableListView = (AutoLoadMoreListView.LoadMoreListView) listView.getRefreshableView();

        // Inflated once per view and added or removed as a list header by the first-page listener.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.brand_coupon_header, null);
        headerView.setOnClickListener(new BrandCouponFrament$1(this));
        emptyView = (EmptyView) mFragmentView.findViewById(R.id.ev_empty);
        // The list shows this view whenever the adapter has no rows.
        refreshableListView.setEmptyView(emptyView);
        refreshableListView.setSelector(R.color.transparent);
        listView.setOnRefreshListener(new BrandCouponFrament$2(this));
        refreshableListView.setOnLoadMoreHelper(new BrandCouponFrament$3(this));

        adapter = new CouponBrandAdapter(getActivity(), new ArrayList<CouponBrand>());
        // Seeds the new adapter with rows kept in the fragment, which matters when the view is
        // rebuilt while the fragment instance survives.
        adapter.append(couponBrands);
        listView.setAdapter(adapter);
        // Shows the fetching state until the first response resets the empty view.
        emptyView.resetAsFetching();

        // The status defaults to 0 when the argument is missing.
        fragmentType = getArguments().getInt("fragmenttype", 0);
        loadCoupons();

        return mFragmentView;
    }

    /**
     * Restarts from page one: finishes any unfinished request, queues a page-1 request for this
     * status with the header listener, and scrolls the list to the top.
     */
    void loadCoupons() {
        if (couponRequest != null && !couponRequest.isFinished) {
            couponRequest.finish();
            couponRequest = null;
        }
        couponRequest = new GetBrandCouponRequest();
        couponRequest.withStatus(fragmentType);
        couponRequest.withPage(1).setRequestListener(headerListener);
        addRequestToQueue(couponRequest);
        refreshableListView.setSelection(0);
    }

    /**
     * Handles page-1 responses only; the load-more path uses resultListener instead.
     */
    private RequestListener<BrandCouponResult> headerListener = new BrandCouponFrament$4(this);

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header:
                // A tap on the fixed header does nothing until an apply URL has been received.
                if (applyUrl != null && !applyUrl.equals("")) {
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra("url", applyUrl);
                    intent.putExtra("title", getString(R.string.my_page_brand_ticket));
                    intent.putExtra("display_share", false);
                    UserNavigator.startActivityWithAnim2(getActivity(), intent);
                }
                break;
            default:
                break;
        }
    }
}
