/*
 * Shows a brand's home page: a paged two-column product grid under a header with a horizontal
 * coupon strip and a title banner sized to the screen width. The list strategy builds page
 * requests from the seller and brand ids read from the arguments. The first page is tagged so that
 * onRequestSuccess and onError also receive it and fill the header or the host activity's empty
 * view. Tapping an unclaimed coupon sends a claim request, and a success marks that coupon as
 * claimed in place. An EventBus subscription, held between onActivityCreated and onDestroyView,
 * lets matching ScrollEnableEvents switch the grid's nested scrolling.
 */
package com.valsaro.minebex.shop.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.RecyclerViewPageListener;
import com.valsaro.minebex.analyse.annotation.AnalyseTrack;
import com.valsaro.minebex.event.ScrollEnableEvent;
import com.valsaro.minebex.frame.FrameFragment;
import com.valsaro.minebex.frame.DataRequest;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.frame.callback.OnFailure;
import com.valsaro.minebex.frame.callback.OnSuccess;
import com.valsaro.minebex.frame.viewstrategy.RecyclerViewStrategy;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.minebex.imageloader.ImageLoadListener;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.net.RequestListener;
import androidx.recyclerview.widget.DividerItemDecoration;
import com.valsaro.minebex.shop.R;
import com.valsaro.minebex.shop.activity.BrandHomeActivity;
import com.valsaro.minebex.shop.adapter.BrandHomeListAdapter;
import com.valsaro.minebex.shop.model.BrandCoupon;
import com.valsaro.minebex.shop.model.BrandHomeData;
import com.valsaro.minebex.shop.model.BrandHomeListItem;
import com.valsaro.minebex.shop.model.CouponGet;
import com.valsaro.minebex.shop.request.GetBrandHomeRequest;
import com.valsaro.minebex.shop.request.ShopTalentCouponGetRequest;
import com.valsaro.minebex.shop.util.ShopNavigator;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.BackToTopButton;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fragment holding the brand list, its header views, the coupon adapter and the coupon whose claim
 * is in flight. Every header field is assigned in createHeaderView, and mRecyclerView is assigned
 * in createView.
 */
@AnalyseTrack
public class BrandHomeFragment extends FrameFragment {

    /**
     * Seller and brand ids from the arguments, sent with every page request, passed to the list
     * adapter and added to tracking parameters.
     */
    private String sellerUid;
    private String brandId;
    private ImageView mTitleImage;
    private RecyclerView mCouponList;
    private RecyclerView mRecyclerView;
    private CouponAdapter mCouponAdapter;
    /**
     * Coupon last passed to setCoupon. The shared claim listener marks this one as claimed when
     * the server reports success.
     */
    private BrandCoupon mPendingCoupon;
    private LinearLayout mDecorationLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be present. A missing "uid" or "brand_id" leaves the id null, and that
        // null is then sent as a URL parameter.
        sellerUid = getArguments().getString("uid");
        brandId = getArguments().getString("brand_id");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registration pairs with the unregister in onDestroyView, so events are only delivered
        // while the view exists.
        EventBus.getDefault().register(this);
        // This runs after the view is created, because initList uses mRecyclerView, which is only
        // assigned in createView.
        initList();
    }

    @Override
    public final ViewStrategy createViewStrategy() {
        return new RecyclerViewStrategy<BrandHomeListItem, BrandHomeData>() {

            @Override
            public DataRequest<BrandHomeData> createRequest(int page) {
                GetBrandHomeRequest request = new GetBrandHomeRequest();
                request.mUrlParams.put("seller_uid", sellerUid);
                request.mUrlParams.put("brand_id", brandId);
                // Only page 1 carries the "home_list_first" tag, which routes its result to
                // onRequestSuccess or onError as well as to the listener below. Header data is
                // therefore built once per refresh and not once per page.
                if (page == 1) {
                    request.setCallBackAnnotation("home_list_first");
                }
                // Page numbers start at 1. The listener advances its own counter only after a
                // non-empty page.
                request.mUrlParams.put("page", page);
                return request;
            }

            @Override
            public RequestListener<BrandHomeData> createRequestListener() {
                return new RequestListener<BrandHomeData>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSuccess(BrandHomeData result) {
                        List<BrandHomeListItem> list = result.getList();
                        // A first-page result replaces the adapter contents, so a retry or refresh
                        // does not append duplicates.
                        if (page == 1) {
                            adapter.clear();
                        }
                        if (list != null && !list.isEmpty()) {
                            // drop the first category block that has no categories
                            int needDeleteOffset = -1;
                            for (int i = 0, size = list.size(); i < size; i++) {
                                BrandHomeListItem brandHomeListItem = list.get(i);
                                if (brandHomeListItem.mRenderType == 2
                                        && (brandHomeListItem.mCategoryList == null || brandHomeListItem.mCategoryList.isEmpty())) {
                                    needDeleteOffset = i;
                                    break;
                                }
                            }
                            if (needDeleteOffset >= 0) {
                                list.remove(needDeleteOffset);
                            }
                            // An empty or null page stops paging through hasMore, and the page
                            // counter stays where it was.
                            page++;
                            adapter.addAll(list);
                        } else {
                            hasMore = false;
                        }

                    }

                    @Override
                    public void onError(Exception e) {

                    }

                };
            }

            @Override
            public PageRecyclerViewAdapter<BrandHomeListItem> createRecyclerAdapter() {
                // The adapter starts empty and fills only through addAll in the success handler.
                return new BrandHomeListAdapter(getActivity(), new ArrayList<BrandHomeListItem>(), sellerUid, brandId);
            }

            @Override
            public RecyclerView.LayoutManager createLayoutManager() {
                // Two columns; any full-width rows depend on span handling outside this method.
                GridLayoutManager linearLayoutManager = new GridLayoutManager(getActivity(), 2);
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                return linearLayoutManager;
            }

            @Override
            public View createHeaderView(LayoutInflater inflater, ViewGroup container) {
                // The header views are looked up here and reused in onRequestSuccess, so the
                // header must be created before the first page returns.
                View headerView = inflater.inflate(R.layout.shop_headivew_home_list, container, false);
                mCouponList = (RecyclerView) headerView.findViewById(R.id.ryc_shop_counpon_list);
                mDecorationLayout = (LinearLayout) headerView.findViewById(R.id.ll_shop_decoration_container);
                mTitleImage = (ImageView) headerView.findViewById(R.id.iv_home_list_title);
                return headerView;
            }

            @Override
            public View createView(LayoutInflater inflater, ViewGroup container) {
                View content = super.createView(inflater, container);

                // Pull-to-refresh is turned off, so reloading happens only through initList, which
                // scrolls to the top and calls refresh.
                mRecyclerView = recyclerView;
                refreshLayout.setMode(PullToRefreshBase.Mode.DISABLED);
                recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));

                BackToTopButton backToTopButton = (BackToTopButton) content.findViewById(R.id.back_top);
                backToTopButton.attachToList(refreshLayout, 5);
                return content;
            }
        };

    }

    @Override
    public List<PageListener> getPageListener() {
        List<PageListener> pageListeners = new ArrayList<>();
        // Exposure tracking for the list, tagged with the brand and seller ids so events can be
        // grouped per brand page.
        RecyclerViewPageListener tuanPageTrackListener = new RecyclerViewPageListener((PullToRefreshRecyclerView) getRefreshView());
        Map params = new HashMap<>();
        params.put("e_name", "品牌主页_店铺热销商品list曝光");
        params.put("brand_id", brandId);
        params.put("uid", sellerUid);
        tuanPageTrackListener.setExtraParams(params);
        pageListeners.add(tuanPageTrackListener);
        return pageListeners;
    }

    @OnSuccess("home_list_first")
    public void onRequestSuccess(BrandHomeData result) {
        // A result with no brand info counts as "brand not found". The activity's empty view then
        // shows a button that goes back home instead of showing the list header.
        if (result != null && result.mBrandInfo != null) {
            // The coupon strip is shown only for a non-empty coupon list. Each first-page success
            // builds a new CouponAdapter, which replaces any earlier one in mCouponAdapter.
            if (result.mBrandCouponList != null && !result.mBrandCouponList.isEmpty()) {
                mCouponList.setVisibility(View.VISIBLE);
                List<BrandCoupon> coupons = result.mBrandCouponList;
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                mCouponAdapter = new CouponAdapter(coupons);
                mCouponList.setLayoutManager(linearLayoutManager);
                mCouponList.setAdapter(mCouponAdapter);
            } else {
                mCouponList.setVisibility(View.GONE);
            }
            // The banner loads asynchronously. Its height is set only after the bitmap arrives,
            // and a failed load leaves the view as inflated.
            ImageRequest imageRequest = ImageLoader.with(getActivity()).load(result.mBrandHotImg);
            imageRequest.listener = new ImageLoadListener() {
                @Override
                public void onLoadSuccessed(View view, String url, Object obj) {
                    Bitmap bitmap = (Bitmap) obj;
                    // Keeps the bitmap's aspect ratio at full screen width. For example, a 750×300
                    // bitmap on a 1080-pixel-wide screen gives 1080*300/750 = 432 pixels high.
                    mTitleImage.getLayoutParams().height = DisplayUtils.getScreenWidth(getActivity()) * bitmap.getHeight() / bitmap.getWidth();
                    mTitleImage.setImageBitmap(bitmap);
                }

                @Override
                public void onLoadStarted(View view) {

                }

                @Override
                public void onLoadFailed(View view, String reason, String msg) {
                }
            };
            imageRequest.start();
        } else {
            ((BrandHomeActivity) getActivity()).emptyView.reset(R.drawable.shop_home_empty_ic, "没有找到您访问的品牌", R.string.shop_shop_empty_sub_text, -1, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShopNavigator.backHome(getActivity());
                }
            });
        }
    }

    @OnFailure("home_list_first")
    public void onError(Exception e) {
        ((BrandHomeActivity) getActivity()).emptyView.resetAsFailed(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initList();
            }
        });
    }

    public final void initList() {
        // Scrolls to the top before refresh, so a reload starts the user at the header and not
        // partway down old content.
        mRecyclerView.scrollToPosition(0);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                getActivity();
            }
        });
        // Starts the page-1 request, which the tag in createRequest routes to both the list and
        // the header handlers.
        refresh();
    }


    /**
     * Adapter for the horizontal coupon strip. It displays the list passed in and changes each
     * coupon's status in place when a claim succeeds.
     */
    final class CouponAdapter extends RecyclerView.Adapter {

        private List<BrandCoupon> coupons;
        public ShopTalentCouponGetRequest couponGetRequest;
        /**
         * One listener serves every claim from this adapter. On success it updates only
         * mPendingCoupon and redraws the whole strip. Otherwise it shows the server's message.
         */
        RequestListener couponGetListener = new RequestListener<CouponGet>() {

            @Override
            public void onSuccess(CouponGet result) {
                if (result.mSuccess) {
                    if (mPendingCoupon != null) {
                        mPendingCoupon.status = 1;
                    }
                    if (mCouponAdapter != null) {
                        mCouponAdapter.notifyDataSetChanged();
                    }
                    ToastUtils.show("领取成功");
                } else {
                    ToastUtils.show(result.mMessage);
                }
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onComplete() {

            }
        };

        public CouponAdapter(List<BrandCoupon> coupons) {
            this.coupons = coupons;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CouponViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.shop_item_coupon, null));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final BrandCoupon brandCoupon = coupons.get(position);
            CouponViewHolder couponViewHolder = (CouponViewHolder) holder;
            if (brandCoupon != null) {
                // mApplyOut == 1 takes priority over status. Among the rest, status 0 counts as
                // unclaimed and any other status uses the claimed image.
                if (brandCoupon.mApplyOut == 1) {
                    couponViewHolder.background.setImageResource(R.drawable.shop_img_dianpu_quan3);
                } else if (brandCoupon.status == 0) {
                    couponViewHolder.background.setImageResource(R.drawable.shop_img_dianpu_quan1);
                } else {
                    couponViewHolder.background.setImageResource(R.drawable.shop_img_dianpu_quan2);
                }
                // Face value and spending condition are both shown divided by 100.
                couponViewHolder.valueText.setText(String.valueOf(brandCoupon.denominations / 100));
                couponViewHolder.requirementText.setText("满" + brandCoupon.condition / 100 + "可用");
                couponViewHolder.background.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map eventMap = new HashMap<>();
                        eventMap.put("coupon_id", brandCoupon.mActivityId);
                        analyse("品牌主页_优惠券点击", eventMap);

                        // A logged-out tap still records the click event, then opens login. The
                        // claim is not retried after login, so the user must tap again.
                        if (!AccountManager.isLoggedIn()) {
                            ToastUtils.show("请先登录");
                            Intent intent = PageNavigator.createLoginIntent((Context) getActivity());
                            PageNavigator.startActivityWithAnim2(getActivity(), intent);
                            return;
                        }

                        // Only an unclaimed coupon starts a claim. Tapping a claimed or exhausted
                        // coupon records the click and does nothing else.
                        if (brandCoupon.status == 0) {
                            setCoupon(brandCoupon);
                        }
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return coupons.size();
        }

        final class CouponViewHolder extends RecyclerView.ViewHolder {
            ImageView background;
            TextView valueText;
            TextView requirementText;

            public CouponViewHolder(View itemView) {
                super(itemView);
                background = ((ImageView) itemView.findViewById(R.id.iv_shop_counp_bg));
                valueText = ((TextView) itemView.findViewById(R.id.tv_counp_value));
                requirementText = ((TextView) itemView.findViewById(R.id.tv_coupon_requirement));
            }
        }

        /**
         * Any earlier claim request is finished and dropped before the new one is queued. Because
         * mPendingCoupon is overwritten, a success updates only the most recently tapped coupon.
         */
        public void setCoupon(BrandCoupon brandCoupon) {
            if (couponGetRequest != null) {
                couponGetRequest.finish();
                couponGetRequest = null;
            }
            mPendingCoupon = brandCoupon;
            couponGetRequest = new ShopTalentCouponGetRequest();
            couponGetRequest.setActivityId(brandCoupon.mActivityId);
            couponGetRequest.setRequestListener(couponGetListener);
            addRequestToQueue(couponGetRequest);
        }
    }

    /**
     * EventBus calls this on the main thread. Events whose matches check fails for this fragment's
     * activity are ignored, so other screens' toggles do not affect this list.
     */
    public void onEventMainThread(ScrollEnableEvent event) {
        if (!event.matches(getActivity())) {
            return;
        }

        mRecyclerView.setNestedScrollingEnabled(event.enable);
    }

    @Override
    public void onDestroyView() {
        // Unregisters before the view goes away, so no scroll event reaches mRecyclerView after
        // its view is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
