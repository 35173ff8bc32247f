/*
 * Shows the coupon list with pull-to-refresh, automatic paging, a box to activate a coupon by
 * number, and a link to a rules page. refreshCoupons sends page 1 to couponListListener, and later
 * pages go to loadMoreListener. Each request carries the cursor values cPMax, cbPMax, ccPMax,
 * couponType and brandPage from the previous response. Both listeners keep requesting the next
 * page on their own in two cases: while a response is empty but reports more pages, and while the
 * list holds fewer than pageSize items and more exist. Tapping a coupon opens a brand event or a
 * C2C destination, depending on its use type.
 */
package com.valsaro.minebex.trade.coupon;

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

import androidx.fragment.app.FragmentActivity;

import com.minebex.android.hbrouter.HBRouter;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.Coupon;
import com.valsaro.minebex.model.CouponList;
import com.valsaro.minebex.model.net.request.CheckCouponRequest;
import com.valsaro.minebex.model.net.request.GetCouponRequest;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.trade.tradeutil.TradeRouter;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.scheme.UrlRouter;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;

/**
 * 我的优惠券（现金券）
 */
public class ShowCouponFragment extends BaseFragment {

    private BaseActivity baseActivity;

    AutoLoadMoreListView listView;
    AutoLoadMoreListView.LoadMoreListView innerListView;

    EmptyView emptyView;

    /**
     * page holds the last page loaded; pageSize (10) is both the request size and the fill
     * threshold for chaining further requests.
     */
    int page = 0, pageSize = 10;
    /**
     * Read by canLoadMore. It is set from a response's hasMore == 1 and cleared once the server
     * reports no more pages.
     */
    boolean hasMore;

    CouponAdapter2 adapter;

    private EditText couponInput;
    private Button checkButton;

    private ImageView backButton;
    private TextView leftTitle;
    private TextView rightTitle;
    private LinearLayout actionLayout;

    private int loadCount = 0;

    // next page parameters
    int cPMax, cbPMax, ccPMax, couponType, brandPage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseActivity = (BaseActivity) getActivity();
        getCouponRequest = null;
    }

    /**
     * Always points at the request most recently built by createCouponRequest; refresh, load-more
     * and chained requests all overwrite it.
     */
    GetCouponRequest getCouponRequest;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_pull_to_refresh_list_view,
                container, false);
        listView = (AutoLoadMoreListView) view.findViewById(R.id.listview);
        // The inner list carries the load-more hooks and the empty view, while the outer view
        // handles pull-to-refresh.
        innerListView = (AutoLoadMoreListView.LoadMoreListView) listView.getRefreshableView();

        couponInput = (EditText) view.findViewById(R.id.ed_coupon);
        checkButton = (Button) view.findViewById(R.id.btn_check_coupon);

        checkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input shows a toast and sends nothing.
                if(TextUtils.isEmpty(couponInput.getText().toString())){
                    ToastUtils.showShortToast("请输入现金券券号");
                    return;
                }
                // While an activation request is still in flight, further taps are ignored.
                if (checkCouponRequest != null && !checkCouponRequest.isFinished) {
                    return;
                }
                checkCouponRequest = new CheckCouponRequest();
                // The typed number is sent as the id with type 1; a successful check reloads the
                // list from page 1.
                checkCouponRequest.setId(couponInput.getText().toString()).setType(1);
                checkCouponRequest.setRequestListener(checkListener);
                addRequestToQueue(checkCouponRequest);
                showLoadingDialog();
            }
        });

        // Pull-to-refresh restarts from page 1, and the success handler clears the list.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshCoupons();
            }

        });

        innerListView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {

            @Override
            public void onLoadMore() {
                // Requests page + 1 with the stored cursors. For example, after page 2 has
                // arrived, this asks for page 3 with the cPMax, cbPMax, ccPMax, type and brandPage
                // from that response.
                if (createCouponRequest() != null) {
                    getCouponRequest.setPage(page + 1).setCbPMax(cbPMax)
                            .setCPMax(cPMax).setCcPMax(ccPMax)
                            .setBrandPage(brandPage).setType(couponType)
                            .setRequestListener(loadMoreListener);
                    addRequestToQueue(getCouponRequest);
                } else {
                    innerListView.onLoadMoreCompleted();
                }
            }

            @Override
            public boolean canLoadMore() {
                // Automatic load-more fires only while the last response reported more pages.
                return hasMore;
            }
        });
        emptyView = (EmptyView) view.findViewById(R.id.ev_empty);
        // Shows the fetching state before the first response arrives; the same view then serves as
        // the list's empty view.
        emptyView.resetAsFetching();
        innerListView.setEmptyView(emptyView);
        innerListView.setSelector(R.color.transparent);
        String selectCouponType = "";
        Bundle args = getArguments();
        if (args != null) {
            // The preselected serial number is passed to the adapter and falls back to an empty
            // string when there are no arguments.
            selectCouponType = args.getString("selected_coupon_serial_number", "");
        }
        adapter = new CouponAdapter2(getActivity(), new ArrayList<Coupon>(), selectCouponType);
        listView.setAdapter(adapter);
        adapter.mListener = new CouponAdapter2.OnCouponSelectedListener() {
            @Override
            public void onSelect(Coupon coupon) {
                // Only the "brand" and "ctc" use types react to a tap. Brand coupons open the mart
                // show detail only when eventId is non-zero. C2C coupons route their target URL,
                // or fall back to the C2C entry route when it is empty.
                if (TextUtils.equals("brand", coupon.useType)){
                    if (coupon.eventId != 0) {
                        FragmentActivity context = getActivity();
                        Intent intent = new Intent();
                        intent.setClass(context, HBRouter.getActivityName(HBRouter.URL_SCHEME + "://bb/martshow/martshow_detail"));
                        intent.putExtra("event_id", coupon.eventId);
                        PageNavigator.startActivityWithAnim2(getActivity(), intent);
                    }
                }else if (TextUtils.equals("ctc", coupon.useType)){
                    if (!TextUtils.isEmpty(coupon.mC2cTargetUrl)){
                        UrlRouter.getInstance().route(coupon.mC2cTargetUrl,getActivity());
                    }else{
                        HBRouter.open(getActivity(),"minebex://bb/c2c/wego");
                    }
                }
            }
        };


        backButton = (ImageView) view.findViewById(R.id.iv_actionbar_back);

        leftTitle = (TextView) view.findViewById(R.id.tv_left_title);
        rightTitle = (TextView) view.findViewById(R.id.tv_right_title);
        leftTitle.setText("我的");
        rightTitle.setText("使用规则");
        actionLayout = (LinearLayout) view.findViewById(R.id.ll_action);
        // The whole action layout acts as the back control and forwards to the activity's
        // onBackPressed.
        actionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getActivity() != null){
                    getActivity().onBackPressed();
                }
            }
        });
        rightTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the coupon rules page in the app web view with sharing turned off.
                Intent intent = TradeRouter.webViewIntent(getActivity());
                intent.putExtra("url","http://m.shop.example/app/faq/coupon.html");
                intent.putExtra("title", "使用规则");
                intent.putExtra("display_share", false);
                PageNavigator.startActivityRecorded(getActivity(), intent);
            }
        });

        refreshCoupons();
        return view;
    }


    /**
     * Builds a fresh request on every call, with status -1 and the page size, and stores it in
     * getCouponRequest before returning it. Callers then set the page and listener through that
     * field.
     */
    final GetCouponRequest createCouponRequest() {
        GetCouponRequest request = new GetCouponRequest();
        request.setStatus(-1).setPageSize(pageSize);
        return getCouponRequest = request;
    }


    final void refreshCoupons() {
        if (createCouponRequest() != null) {
            getCouponRequest.setPage(1)
                    .setRequestListener(couponListListener);
            addRequestToQueue(getCouponRequest);
            // Scrolls to the top and shows the fetching state while page 1 loads.
            innerListView.setSelection(0);
            emptyView.resetAsFetching();
        }
    }

    private RequestListener<CouponList> couponListListener = new SimpleListener<CouponList>() {
        @Override
        public void onError(Exception e) {
            ((BaseActivity) getActivity()).handleException(e);
            // On failure, the empty view offers a retry that runs refreshCoupons again.
            emptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refreshCoupons();
                }
            });
        }

        @Override
        public void onSuccess(CouponList result) {
            // Takes the page number from the response and clears the adapter, so a refresh
            // replaces the list rather than appending to it.
            page = result.mPage;
            adapter.clear();
            cPMax = result.mCPMax;
            cbPMax = result.mCbPMax;
            ccPMax = result.mCcPMax;
            couponType = result.mType;
            brandPage = result.mBrandPage;
            // If the first page is empty but hasMore is 1, the next page is requested at once
            // through loadMoreListener. It returns without notifying the adapter, so that listener
            // finishes the load.
            if (result.mCoupons == null || result.mCoupons.isEmpty()) {
                if(result.hasMore == 1) {
                    if (createCouponRequest() != null) {
                        getCouponRequest.setPage(page + 1).setCbPMax(cbPMax)
                                .setCPMax(cPMax).setCcPMax(ccPMax)
                                .setBrandPage(brandPage).setType(couponType)
                                .setRequestListener(loadMoreListener);
                        addRequestToQueue(getCouponRequest);
                    } else {
                        innerListView.onLoadMoreCompleted();
                    }
                    return;
                } else {
                    // With no coupons and no more pages, the empty state offers a go-to-home
                    // action handled by emptyClickListener.
                    emptyView.reset(-3, R.string.pay_no_coupon, -1, R.string.go_to_home, emptyClickListener);
                    hasMore = false;
                    adapter.notifyDataSetChanged();
                }
            } else {
                adapter.append(result.mCoupons);
                hasMore = (result.hasMore == 1);
                // For example, if page 1 returns 4 coupons with hasMore 1, then 4 < 10 and page 2
                // is requested at once. Chaining goes on until the list reaches 10 items or the
                // server reports no more.
                if (adapter.getCount() < pageSize && hasMore) {
                    if (createCouponRequest() != null) {
                        getCouponRequest.setPage(page + 1).setCbPMax(cbPMax)
                                .setCPMax(cPMax).setCcPMax(ccPMax)
                                .setBrandPage(brandPage).setType(couponType)
                                .setRequestListener(loadMoreListener);
                        addRequestToQueue(getCouponRequest);
                    } else {
                        innerListView.onLoadMoreCompleted();
                    }
                } else {
                    listView.onRefreshComplete();
                    adapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public void onComplete() {
            listView.onRefreshComplete();
            // When the page-1 request completes, this stops the refresh indicator and rebuilds the
            // options menu.
            getActivity().invalidateOptionsMenu();
        }
    };

    /**
     * Handles every page after the first, including pages chained automatically from
     * couponListListener.
     */
    RequestListener<CouponList> loadMoreListener = new SimpleListener<CouponList>() {
        @Override
        public void onError(Exception e) {
            ((BaseActivity) getActivity()).handleException(e);
            // On error, page and the cursors keep their values, so the next load-more asks for the
            // same page again.
            innerListView.onLoadMoreFailed();
        }

        @Override
        public void onSuccess(CouponList result) {
            // Counts up locally instead of reading result.mPage. A refresh sets page from the
            // server, and each successful load-more moves it to the page + 1 that was just
            // requested.
            page++;
            cPMax = result.mCPMax;
            cbPMax = result.mCbPMax;
            ccPMax = result.mCcPMax;
            couponType = result.mType;
            brandPage = result.mBrandPage;
            if (result.mCoupons == null || result.mCoupons.isEmpty()) {
                if(result.hasMore == 1) {
                    if (createCouponRequest() != null) {
                        getCouponRequest.setPage(page + 1).setCbPMax(cbPMax)
                                .setCPMax(cPMax).setCcPMax(ccPMax)
                                .setBrandPage(brandPage).setType(couponType)
                                .setRequestListener(loadMoreListener);
                        addRequestToQueue(getCouponRequest);
                    } else {
                        innerListView.onLoadMoreCompleted();
                    }
                    return;
                } else {
                    innerListView.onLoadMoreCompleted();
                    hasMore = false;
                    adapter.notifyDataSetChanged();
                    // The empty state appears only if the earlier pages also left the adapter
                    // empty.
                    if(adapter.getData() == null || adapter.getData().isEmpty()) {
                        emptyView.reset(-3,
                                R.string.pay_no_coupon, -1,
                                R.string.go_to_home,
                                emptyClickListener);
                    }
                }
            } else {
                adapter.append(result.mCoupons);
                hasMore = (result.hasMore == 1);
                // Uses the same fill rule as page 1: keep chaining while the whole list holds
                // fewer than pageSize items and more pages exist.
                if (adapter.getCount() < pageSize && hasMore) {
                    if (createCouponRequest() != null) {
                        getCouponRequest.setPage(page + 1).setCbPMax(cbPMax)
                                .setCPMax(cPMax).setCcPMax(ccPMax)
                                .setBrandPage(brandPage).setType(couponType)
                                .setRequestListener(loadMoreListener);
                        addRequestToQueue(getCouponRequest);
                    } else {
                        innerListView.onLoadMoreCompleted();
                    }
                } else {
                    innerListView.onLoadMoreCompleted();
                    adapter.notifyDataSetChanged();
                }
            }
        }
    };


    /**
     * Receives the result of activating a typed coupon number.
     */
    private RequestListener<CommonData> checkListener = new RequestListener<CommonData>() {
        @Override
        public void onComplete() {
            // Dismisses the loading dialog that the check button shows.
            dismissLoadingDialog();
        }

        @Override
        public void onError(Exception e) {
            ((BaseActivity) getActivity()).handleException(e);
        }

        @Override
        public void onSuccess(CommonData data) {
            // On success, the list reloads from page 1 and the input is cleared; otherwise the
            // server's message is shown as a toast.
            if(data.success){
                refreshCoupons();
                ToastUtils.showShortToast("激活成功");
                couponInput.setText("");
            }else{
                ToastUtils.showShortToast(data.message);
            }
        }
    };

    View.OnClickListener emptyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens main tab 0 and then finishes the host activity.
            TradeRouter.openMainTab(getActivity(), 0);
            getActivity().finish();
        }
    };

    /**
     * Set by the check button; its isFinished flag blocks a second activation tap.
     */
    private CheckCouponRequest checkCouponRequest;
}
