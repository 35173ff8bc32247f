/*
 * Lists the user's coupons page by page and lets the user activate a coupon by its number.
 * loadFirstPage and loadNextPage both go through buildCouponRequest, which replaces the shared
 * request. Their listeners store the page number and several server cursor values, which the next
 * page request sends back. After each response the code keeps loading further pages while fewer
 * than pageSize coupons are shown and the server reports more, so an empty or short page does not
 * leave a near-empty list. A successful activation reloads from the first page.
 */
package com.valsaro.minebex.settlement.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.adapter.CouponAdapter;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.Coupon;
import com.valsaro.minebex.model.CouponList;
import com.valsaro.minebex.model.net.request.CheckCouponRequest;
import com.valsaro.minebex.model.net.request.GetCouponRequest;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.net.ApiCallback;
import com.valsaro.minebex.AppResources;
import com.valsaro.minebex.settlement.navigation.SettlementNavigator;
import com.valsaro.minebex.utils.RouteNavigator;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.urlhandler.UrlRouter;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;

public class ShowCouponFragment extends BaseFragment {

    /**
     * Set in onCreate from the host activity, which must be a BaseActivity or the cast fails.
     */
    private BaseActivity activity;
    /**
     * Last page loaded: taken from the first-page response, then incremented after each further
     * page.
     */
    private int page = 0;
    /**
     * Requested page size, and also the count below which the listeners keep fetching more pages.
     */
    private int pageSize = 10;
    private int count = 0;
    private AutoLoadMoreListView listView;
    private AutoLoadMoreListView.LoadMoreListView loadMoreListView;
    private CouponAdapter adapter;
    private EmptyView emptyView;
    private GetCouponRequest couponRequest;
    private CheckCouponRequest checkRequest;
    /**
     * These cursor values are copied from each response and sent back with the next page request.
     */
    private int cPMax;
    private int cbPMax;
    private int ccPMax;
    private int couponType;
    private int brandPage;
    /**
     * Backs canLoadMore for auto load-more; set from each response's hasMore field, where 1 means
     * more.
     */
    private boolean hasMore;
    private EditText couponInput;
    private Button checkButton;
    private ImageView backIcon;
    private TextView leftTitle;
    private TextView rightTitle;
    private LinearLayout actionLayout;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (BaseActivity) getActivity();
        couponRequest = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(AppResources.LayoutRes.layout_pull_to_refresh_list_view, container, false);
        listView = (AutoLoadMoreListView) view.findViewById(AppResources.IdRes.listview);
        loadMoreListView = (AutoLoadMoreListView.LoadMoreListView) listView.getRefreshableView();

        couponInput = (EditText) view.findViewById(AppResources.IdRes.ed_coupon);
        checkButton = (Button) view.findViewById(AppResources.IdRes.btn_check_coupon);
        checkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty number only shows a toast; otherwise a new check is queued unless one
                // is still running, so repeated taps send no duplicates. The loading dialog opened
                // here is closed in checkListener's onComplete.
                if (TextUtils.isEmpty(couponInput.getText().toString())) {
                    ToastUtils.showToast("请输入现金券券号");
                } else {
                    if (checkRequest == null || checkRequest.isFinished) {
                        checkRequest = new CheckCouponRequest();
                        checkRequest.setId(couponInput.getText().toString()).setType(1);
                        checkRequest.setRequestListener(checkListener);
                        addRequestToQueue(checkRequest);
                        showLoadingDialog();
                    }
                }
            }
        });

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-to-refresh restarts from page 1 and replaces any request in flight.
                loadFirstPage();

            }
        });

        loadMoreListView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {

            @Override
            public boolean canLoadMore() {
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                loadNextPage();
            }
        });

        // empty view
        emptyView = (EmptyView) view.findViewById(AppResources.IdRes.ev_empty);
        // Shows the fetching state until the first response resets it.
        emptyView.resetAsFetching();

        loadMoreListView.setEmptyView(emptyView);

        loadMoreListView.setSelector(AppResources.ColorRes.transparent);

        adapter = new CouponAdapter(getActivity(), new ArrayList<Coupon>());

        listView.setAdapter(adapter);

        adapter.setClickListener(new CouponAdapter.CouponClickListener() {
            @Override
            public void onClick(Coupon coupon) {
                // Brand coupons open the brand page for their event, and only when eventId is
                // non-zero; "ctc" coupons open their target URL if it is set, or the wego page
                // otherwise. Other use types do nothing.
                if (TextUtils.equals("brand", coupon.useType)) {
                    if (coupon.eventId != 0) {
                        Intent intent = RouteNavigator.getBrandIntent();
                        intent.putExtra("event_id", coupon.eventId);
                        RouteNavigator.startActivityPushLeft(getActivity(), intent);
                    }
                } else if (TextUtils.equals("ctc", coupon.useType)) {
                    if (!TextUtils.isEmpty(coupon.mC2cTargetUrl)) {
                        UrlRouter.getInstance().openUrl(coupon.mC2cTargetUrl, getActivity());
                    } else {
                        SettlementNavigator.openWego(getActivity());
                    }
                }
            }
        });

        backIcon = (ImageView) view.findViewById(AppResources.IdRes.iv_actionbar_back);
        leftTitle = (TextView) view.findViewById(AppResources.IdRes.tv_left_title);
        rightTitle = (TextView) view.findViewById(AppResources.IdRes.tv_right_title);
        leftTitle.setText("我的");
        rightTitle.setText("使用规则");

        actionLayout = (LinearLayout) view.findViewById(AppResources.IdRes.ll_action);
        // The action-bar area acts as back.
        actionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });

        rightTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the coupon rules page in a web view with sharing turned off.
                Intent intent = RouteNavigator.getWebviewIntent(getActivity());
                intent.putExtra("url", "http://m.shop.example/app/faq/coupon.html");
                intent.putExtra("title", "使用规则");
                intent.putExtra("display_share", false);
                RouteNavigator.startActivityAnimated(getActivity(),intent);

            }
        });
        // The first page is requested as soon as the view is built.
        loadFirstPage();
        return view;
    }

    private GetCouponRequest buildCouponRequest() {
        // Always builds a new request with status -1 and the page size, and replaces the shared
        // field even when the previous request is unfinished.
        if (couponRequest != null && !couponRequest.isFinished) {
            // 未完成的请求也会被新请求替换
        }
        couponRequest = new GetCouponRequest();
        couponRequest.setStatus(-1).setPageSize(pageSize);
        return couponRequest;
    }

    private void loadFirstPage() {
        GetCouponRequest request = buildCouponRequest();
        if (request == null) {
            return;
        }
        // Page 1 uses firstPageListener, which clears the list before appending; the list also
        // scrolls back to the top.
        couponRequest.setPage(1).setRequestListener(firstPageListener);
        addRequestToQueue(couponRequest);
        loadMoreListView.setSelection(0);
        emptyView.resetAsFetching();
    }

    private ApiCallback<CouponList> firstPageListener = new SimpleListener<CouponList>() {

        @Override
        public void onComplete() {
            // Ends the refresh spinner and asks the host to rebuild its options menu.
            listView.onRefreshComplete();
            getActivity().invalidateOptionsMenu();
        }

        @Override
        public void onSuccess(CouponList result) {
            // The page counter comes from the server here, unlike loadMoreListener, which
            // increments it locally.
            page = result.mPage;
            // Clearing before appending makes a refresh replace the old list instead of adding to
            // it.
            adapter.clear();
            cPMax = result.mCPMax;
            cbPMax = result.mCbPMax;
            ccPMax = result.mCcPMax;
            couponType = result.mType;
            brandPage = result.mBrandPage;
            if (result.mCoupons != null && !result.mCoupons.isEmpty()) {
                adapter.append(result.mCoupons);
                hasMore = result.hasMore == 1;
                // adapter.getCount counts every coupon shown, e.g. 4 coupons with hasMore 1 gives
                // 4 < 10, so page 2 is fetched at once.
                if (adapter.getCount() < pageSize && hasMore) {// 翻页
                    loadNextPage();
                } else {
                    listView.onRefreshComplete();
                    adapter.notifyDataSetChanged();
                }
            } else {
                // An empty first page with more to come moves on to the next page; with nothing
                // more, the empty view offers a button to the home tab.
                if (result.hasMore == 1) {
                    loadNextPage();
                } else {
                    emptyView.reset(AppResources.DrawableRes.ic_quan_nothing, AppResources.StringRes.no_coupon, -1, AppResources.StringRes.go_to_home, goHomeListener);
                    hasMore = false;
                    adapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public void onError(Exception e) {
            ((BaseActivity) getActivity()).handleException(e);
            // On failure the empty view shows a load-failed message whose button retries from page
            // 1.
            emptyView.reset(AppResources.DrawableRes.ic_quan_nothing, AppResources.StringRes.load_failed, AppResources.StringRes.load_failed_stub, -1, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    loadFirstPage();
                }
            });
        }
    };

    private void loadNextPage() {
        if (buildCouponRequest() != null) {
            // Requests the page after the last one loaded, sends back all cursor values from the
            // latest response, and routes the result to loadMoreListener.
            couponRequest.setPage(page + 1).setCbPMax(cbPMax).setCPMax(cPMax).setCcPMax(ccPMax).setBrandPage(brandPage).setType(couponType)
                    .setRequestListener(loadMoreListener);
            addRequestToQueue(couponRequest);
        } else {
            loadMoreListView.onLoadMoreCompleted();
        }
    }

    private ApiCallback<CouponList> loadMoreListener = new SimpleListener<CouponList>() {

        @Override
        public void onSuccess(CouponList result) {
            // Incremented locally, so page matches the page + 1 that loadNextPage just requested.
            page++;
            cPMax = result.mCPMax;
            cbPMax = result.mCbPMax;
            ccPMax = result.mCcPMax;
            couponType = result.mType;
            brandPage = result.mBrandPage;
            if (result.mCoupons != null && !result.mCoupons.isEmpty()) {
                adapter.append(result.mCoupons);
                hasMore = result.hasMore == 1;
                // The count is cumulative: after pages of 4 and 3 coupons, 7 < 10 still fetches
                // another page while hasMore is 1.
                if (adapter.getCount() < pageSize && hasMore) {// 翻页
                    loadNextPage();
                } else {
                    loadMoreListView.onLoadMoreCompleted();
                    adapter.notifyDataSetChanged();
                }
            } else {
                if (result.hasMore == 1) {// 本页无数据，但还有更多，继续加载
                    loadNextPage();
                } else {
                    // With no more pages, loading stops, and the empty view appears only when
                    // nothing at all was loaded across the chain.
                    loadMoreListView.onLoadMoreCompleted();
                    hasMore = false;
                    adapter.notifyDataSetChanged();
                    if (adapter.getData() == null || adapter.getData().isEmpty()) {// 没有任何数据，显示空界面
                        emptyView.reset(AppResources.DrawableRes.ic_quan_nothing, AppResources.StringRes.no_coupon, -1, AppResources.StringRes.go_to_home, goHomeListener);
                    }
                }
            }
        }

        @Override
        public void onError(Exception e) {
            ((BaseActivity) getActivity()).handleException(e);
            // A failed page keeps the coupons already loaded and marks load-more as failed instead
            // of touching the empty view.
            loadMoreListView.onLoadMoreFailed();
        }
    };

    private ApiCallback<CommonData> checkListener = new ApiCallback<CommonData>() {
        @Override
        public void onSuccess(CommonData result) {
            // A successful activation reloads from page 1 so the new coupon appears, then clears
            // the input; otherwise the server's message is shown.
            if (result.success) {
                loadFirstPage();
                ToastUtils.showToast("激活成功");
                couponInput.setText("");
            } else {
                ToastUtils.showToast(result.message);
            }
        }

        @Override
        public void onError(Exception e) {
            ((BaseActivity) getActivity()).handleException(e);
        }

        @Override
        public void onComplete() {
            // Closes the dialog opened by the check button.
            dismissLoadingDialog();
        }
    };

    private View.OnClickListener goHomeListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Opens home tab 0 and finishes the host activity, so back does not return to the
            // coupon list.
            SettlementNavigator.openFirstHomeTab(getActivity());
            getActivity().finish();
        }
    };

}
