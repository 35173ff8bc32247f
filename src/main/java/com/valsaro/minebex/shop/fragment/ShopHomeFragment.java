/*
 * Shows a seller's shop home tab as a paged two-column product grid with a header that holds a
 * coupon strip, a stack of decoration blocks and a title banner, and fills the host
 * ShopHomeActivity's profile header from the first page's result. onCreate reads the seller uid
 * from the fragment arguments, and the view strategy adds it to every page request. createView
 * stores the grid in homeList, and onActivityCreated then uses homeList to add a scroll listener
 * and start the refresh. The page-1 request carries the "home_list_first" tag, which matches
 * onRequestSuccess and onError. Tapping a coupon queues a claim request, and the claim's success
 * marks that coupon as claimed.
 */
package com.valsaro.minebex.shop.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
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
import com.valsaro.minebex.recyclerview.GridSpacingDecoration;
import com.valsaro.minebex.shop.R;
import com.valsaro.minebex.shop.activity.ShopHomeActivity;
import com.valsaro.minebex.shop.adapter.ShopHomeListAdapter;
import com.valsaro.minebex.shop.model.CouponGet;
import com.valsaro.minebex.shop.model.ShopCoupon;
import com.valsaro.minebex.shop.model.ShopDecoration;
import com.valsaro.minebex.shop.model.ShopHomeListItem;
import com.valsaro.minebex.shop.model.ShopHomeReqResult;
import com.valsaro.minebex.shop.request.ShopHomeListRequest;
import com.valsaro.minebex.shop.request.ShopTalentCouponGetRequest;
import com.valsaro.minebex.shop.util.ShopNavigator;
import com.valsaro.minebex.shop.widget.ShopDecorateView;
import com.valsaro.minebex.shop.widget.ShopDecorateView$3;
import com.valsaro.minebex.shop.widget.ShopDecorateView$5;
import com.valsaro.minebex.shop.widget.ShopDecorateView$6;
import com.valsaro.minebex.shop.widget.ShopDecorateView$4;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.AdViewPager;
import com.valsaro.minebex.views.BackToTopButton;
import com.viewpagerindicator.CirclePageIndicator;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主页
 */
@AnalyseTrack
public class ShopHomeFragment extends FrameFragment {

    /**
     * Read from the "uid" argument, so getArguments() must hold that key before onCreate runs. It
     * is sent with each page request and passed to the list adapter.
     */
    private String sellerUid;

    /**
     * Horizontal coupon strip inside the list header. It is assigned in createHeaderView and gets
     * an adapter only when the shop has coupons.
     */
    private RecyclerView couponList;
    /**
     * A new adapter replaces this one on each successful first-page load. The claim listener
     * redraws whichever adapter is stored here at that moment.
     */
    private CouponAdapter adapter;

    /**
     * Holds one ShopDecorateView per decoration entry, in list order.
     */
    private LinearLayout decorationContainer;
    /**
     * Title banner whose height is set from the loaded bitmap's aspect ratio.
     */
    private ImageView titleImage;
    /**
     * Coupon whose claim was started most recently. The claim success handler sets its status to
     * 1.
     */
    private ShopCoupon pendingCoupon;
    /**
     * Grid taken from the strategy's recyclerView in createView. It is null before that.
     */
    private RecyclerView homeList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sellerUid = getArguments().getString("uid");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Paired with the unregister call in onDestroyView, so ScrollEnableEvent is delivered only
        // between these two points.
        EventBus.getDefault().register(this);
        // homeList is assigned in createView, so that view must already exist before this
        // call.
        setupRecyclerView();
    }


    /**
     * Puts the grid back at the top, forwards each vertical scroll delta to the host activity's
     * header, and then reloads. onError's retry button also calls this method.
     */
    public final void setupRecyclerView() {
        homeList.scrollToPosition(0);
        final ShopHomeFragment fragment = this;
        homeList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only a ShopHomeActivity host receives header offsets. Any other host is skipped
                // without a cast.
                if (fragment.getActivity() instanceof ShopHomeActivity) {
                    ((ShopHomeActivity) fragment.getActivity()).updateHeaderOffset(dy);
                }

            }
        });
        refresh();
    }

    /**
     * FrameFragment builds the list from the strategy returned here: its request, adapter, layout
     * manager, header view and container view.
     */
    @Override
    public ViewStrategy createViewStrategy() {
        final ShopHomeFragment fragment = this;
        return new RecyclerViewStrategy<ShopHomeListItem, ShopHomeReqResult>() {
            @Override
            public DataRequest<ShopHomeReqResult> createRequest(int page) {
                ShopHomeListRequest request = new ShopHomeListRequest();
                request.mUrlParams.put("seller_uid", fragment.sellerUid);
                if (page == 1) {
                    request.setCallBackAnnotation("home_list_first");
                }
                request.mUrlParams.put("page", page);
                return request;
            }

            @Override
            public PageRecyclerViewAdapter<ShopHomeListItem> createRecyclerAdapter() {
                // The adapter starts with an empty list and receives the seller uid for its items.
                return new ShopHomeListAdapter(fragment.getActivity(), new ArrayList<ShopHomeListItem>(), fragment.sellerUid);
            }

            @Override
            public RecyclerView.LayoutManager createLayoutManager() {
                // Products are laid out two per row, scrolling vertically.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(fragment.getActivity(), 2);
                gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
                return gridLayoutManager;
            }

            @Override
            public View createHeaderView(LayoutInflater inflater, ViewGroup container) {
                // The three views found here are used later by onRequestSuccess. The header must
                // therefore exist before the first-page result arrives, or those fields stay null.
                View headerView = inflater.inflate(R.layout.shop_headivew_home_list, container, false);
                couponList = (RecyclerView) headerView.findViewById(R.id.ryc_shop_counpon_list);
                decorationContainer = (LinearLayout) headerView.findViewById(R.id.ll_shop_decoration_container);
                titleImage = (ImageView) headerView.findViewById(R.id.iv_home_list_title);
                return headerView;
            }

            @Override
            public View createView(LayoutInflater inflater, ViewGroup container) {
                // super.createView sets up recyclerView and refreshLayout, and the lines below
                // depend on both.
                View view = super.createView(inflater, container);
                homeList = recyclerView;
                // Pull-to-refresh is switched off for this tab.
                refreshLayout.setMode(PullToRefreshBase.Mode.DISABLED);
                recyclerView.addItemDecoration(new GridSpacingDecoration(6));
                BackToTopButton backTopBtn = (BackToTopButton) view.findViewById(R.id.back_top);
                backTopBtn.attachToList(refreshLayout, 5);
                return view;
            }
        };
    }

    /**
     * Handles only the tagged page-1 response. A null result, an mShopAvailable of 0 or a missing
     * mShopInfo shows the activity's empty view with a button back to the home screen. Otherwise
     * the profile header, coupons, decoration blocks and title banner are all rebuilt from
     * mShopInfo.
     */
    @OnSuccess("home_list_first")
    public void onRequestSuccess(ShopHomeReqResult result) {
        if (result == null || result.mShopAvailable == 0 || result.mShopInfo == null) {
            ((ShopHomeActivity) getActivity()).emptyView.reset(R.drawable.shop_home_empty_ic, "没有找到您访问的店铺", R.string.shop_shop_empty_sub_text, R.string.shop_shop_empty_button_text, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShopNavigator.backHome(getActivity());
                }
            });
        } else {
            ShopHomeActivity activity = (ShopHomeActivity) getActivity();
            String backgroundUrl = result.mShopInfo.backgroundImg;
            String logoUrl = result.mShopInfo.avatar;
            String iconUrl = result.mShopInfo.mallAvatar;
            String shopName = result.mShopInfo.shopName;
            int saleCount = result.mShopInfo.salesCount;
            int itemCount = result.mShopInfo.productCount;
            int followStatus = result.mShopInfo.followStatus;
            // Hides the empty view, which can still be showing from an earlier empty or failed
            // load.
            activity.emptyView.setVisibility(View.GONE);
            ImageRequest backgroundRequest = ImageLoader.with(activity).load(backgroundUrl);
            backgroundRequest.centerCrop();
            backgroundRequest.placeholder = R.drawable.shop_profile_head_bg;
            backgroundRequest.into(activity.blurBackground);
            ImageRequest logoRequest = ImageLoader.with(activity).load(logoUrl);
            logoRequest.placeholder = R.drawable.shop_ic_shop_default;
            logoRequest.into(activity.avatar);
            ImageRequest iconRequest = ImageLoader.with(activity).load(iconUrl);
            iconRequest.placeholder = R.drawable.shop_ic_shop_default;
            iconRequest.into(activity.circleAvatar);
            if (!TextUtils.isEmpty(shopName)) {
                activity.shopName.setText(shopName);
            }
            // Counts are shown even when zero. For example, a saleCount of 0 gives "销量: 0".
            activity.salesVolume.setText("销量: ".concat(String.valueOf(saleCount)));
            activity.goodsCount.setText("商品数: ".concat(String.valueOf(itemCount)));
            // 0: not followed, 1 and 2: followed, anything else hides the follow button
            if (followStatus == 0) {
                activity.followLayout.setVisibility(View.VISIBLE);
                activity.followLayout.setBackgroundResource(R.drawable.shop_bg_profile_follow);
                activity.followButton.setVisibility(View.VISIBLE);
                activity.followedButton.setVisibility(View.GONE);
            } else if (followStatus != 1 && followStatus != 2) {
                activity.followLayout.setVisibility(View.GONE);
            } else {
                activity.followLayout.setVisibility(View.VISIBLE);
                activity.followLayout.setBackgroundResource(R.drawable.shop_bg_profile_follow_msg);
                activity.followButton.setVisibility(View.GONE);
                activity.followedButton.setVisibility(View.VISIBLE);
                activity.followedButton.setTextColor(activity.getResources().getColor(R.color.white));
            }
            // The raw status is stored on the activity, including values other than 0 to 2 that
            // hid the follow layout above.
            activity.followStatus = followStatus;
            // 优惠券
            if (result.mShopInfo.couponActivitys != null && !result.mShopInfo.couponActivitys.isEmpty()) {
                couponList.setVisibility(View.VISIBLE);
                List<ShopCoupon> coupons = result.mShopInfo.couponActivitys;
                // A new layout manager and adapter are installed on every successful load,
                // replacing those from any earlier load.
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                adapter = new CouponAdapter(coupons);
                couponList.setLayoutManager(linearLayoutManager);
                couponList.setAdapter(adapter);
            } else {
                couponList.setVisibility(View.GONE);
            }
            List<ShopDecoration> decorations = result.mShopInfo.decorations;

            // Runs before the emptiness check, so a reload that has no decorations still removes
            // the old blocks.
            decorationContainer.removeAllViews();
            if (decorations != null && !decorations.isEmpty()) {
                decorationContainer.setVisibility(View.VISIBLE);
                for (ShopDecoration decoration : decorations) {
                    ShopDecorateView decorationView = new ShopDecorateView(getActivity());
                    // Entries that are null or have no pictures still get a listener and an empty
                    // ShopDecorateView, which is added below.
                    decorationView.setAnalyseListener(new DecorationAnalyseListener(this, decoration));
                    if (decoration != null && decoration.mPicList != null && !decoration.mPicList.isEmpty()) {
                        decorationView.decoration = decoration;
                        decorationView.type = decoration.mType;
                        // Only entries that have pictures get the 9dp bottom padding and a
                        // type-specific layout.
                        decorationView.setPadding(0, 0, 0, DisplayUtils.dip2px(decorationView.getContext(), 9.0F));
                        // Type 1 builds a paged carousel. Types 2 to 5 call renderPics with 1, 2,
                        // 3 and 4 respectively. Type 6 builds the three-image layout. Any other
                        // type leaves the view empty apart from its padding.
                        switch (decorationView.type) {
                            case 1: {
                                // carousel with an auto-scrolling pager and indicator
                                LayoutInflater.from(decorationView.getContext()).inflate(R.layout.shop_layout_decoration_loop, decorationView);
                                decorationView.viewPager = (AdViewPager) decorationView.findViewById(R.id.user_guide_viewpager);
                                decorationView.indicator = (CirclePageIndicator) decorationView.findViewById(R.id.indicator);
                                ShopDecorateView.DecLoopPicAdapter pagerAdapter = decorationView.new DecLoopPicAdapter(decorationView.decoration.mPicList);
                                decorationView.viewPager.setAdapter(pagerAdapter);
                                decorationView.indicator.setViewPager(decorationView.viewPager);
                                decorationView.indicator.setRadius(DisplayUtils.dip2px(decorationView.getContext(), 3.5F));
                                decorationView.indicator.setFillColor(decorationView.getResources().getColor(R.color.bg_red));
                                decorationView.indicator.setPageColor(decorationView.getResources().getColor(R.color.shop_alpha_white));
                                decorationView.indicator.setStrokeWidth(0.0F);
                                // The indicator draws one circle per picture.
                                decorationView.indicator.setCircleCount(decorationView.decoration.mPicList.size());
                                decorationView.indicator.setOnPageChangeListener(new ShopDecorateView$6(decorationView));
                                // A single picture disables swiping, hides the indicator and
                                // cancels auto-scroll. With two or more pictures, any pending
                                // auto-scroll runnable is removed before a new one is posted 5000
                                // ms later, so only one stays queued.
                                if (decorationView.decoration.mPicList.size() == 1) {
                                    decorationView.viewPager.setCanScroll(false);
                                    decorationView.indicator.setVisibility(View.GONE);
                                    decorationView.handler.removeCallbacks(decorationView.autoScrollRunnable);
                                } else {
                                    decorationView.viewPager.setCanScroll(true);
                                    decorationView.indicator.setVisibility(View.VISIBLE);
                                    decorationView.handler.removeCallbacks(decorationView.autoScrollRunnable);
                                    decorationView.handler.postDelayed(decorationView.autoScrollRunnable, 5000L);
                                }
                                break;
                            }
                            case 2:
                                decorationView.renderPics(1, 175.0F);
                                break;
                            case 3:
                                decorationView.renderPics(2, 175.0F);
                                break;
                            case 4:
                                decorationView.renderPics(3, 175.0F);
                                break;
                            case 5:
                                decorationView.renderPics(4, 118.0F);
                                break;
                            case 6: {
                                // one big image and two small ones, needs at least three pictures
                                List<ShopDecoration.Pic> pics = decorationView.decoration.mPicList;
                                // With fewer than three pictures the view stays empty but is still
                                // added to the container.
                                if (pics != null && pics.size() >= 3) {
                                    LayoutInflater.from(decorationView.getContext()).inflate(R.layout.shop_layout_decoration_irregularity, decorationView);
                                    // Pictures 0, 1 and 2 go to the big, top and bottom image
                                    // views in that order. Pictures after the third are not shown.
                                    ImageLoader.with(decorationView.getContext()).load(decorationView.decoration.mPicList.get(0).picUrl).into((ImageView) decorationView.findViewById(R.id.ivBig));
                                    ImageLoader.with(decorationView.getContext()).load(decorationView.decoration.mPicList.get(1).picUrl).into((ImageView) decorationView.findViewById(R.id.ivTop));
                                    ImageLoader.with(decorationView.getContext()).load(decorationView.decoration.mPicList.get(2).picUrl).into((ImageView) decorationView.findViewById(R.id.ivBottom));
                                    decorationView.findViewById(R.id.ivBig).setOnClickListener(new ShopDecorateView$3(decorationView));
                                    decorationView.findViewById(R.id.ivTop).setOnClickListener(new ShopDecorateView$4(decorationView));
                                    decorationView.findViewById(R.id.ivBottom).setOnClickListener(new ShopDecorateView$5(decorationView));
                                }
                                break;
                            }
                            default:
                                break;
                        }
                    }
                    // Every entry adds a view, including null, picture-less and unknown-type
                    // entries.
                    decorationContainer.addView(decorationView);
                }
            } else {
                decorationContainer.setVisibility(View.GONE);
            }
            // The banner bitmap is fetched, not loaded straight into the view, so its height can
            // be set before the image is displayed.
            ImageRequest ir = ImageLoader.with(getActivity()).load(result.mShopInfo.titleImg);
            ir.listener = new ImageLoadListener() {
                @Override
                public void onLoadStarted(View view) {
                }

                @Override
                public void onLoadSuccessed(View view, String imageUrl, Object object) {
                    Bitmap bitmap = (Bitmap) object;
                    // Scales the bitmap to the screen width while keeping its aspect ratio. For
                    // example, a 1080-pixel screen and a 750x300 bitmap give 1080*300/750 = 432.
                    // The multiplication runs before the integer division, so less is truncated.
                    titleImage.getLayoutParams().height = DisplayUtils.getScreenWidth(getActivity()) * bitmap.getHeight() / bitmap.getWidth();
                    titleImage.setImageBitmap(bitmap);
                }

                // On failure the banner keeps its previous image and height.
                @Override
                public void onLoadFailed(View view, String imageUrl, String errorType) {
                }
            };
            ir.fetch();
        }
    }

    /**
     * A failed first-page request shows the activity's failure view. Its button calls
     * setupRecyclerView again, which scrolls to the top and reloads.
     */
    @OnFailure("home_list_first")
    public void onError(Exception e) {
        final ShopHomeFragment fragment = this;
        ((ShopHomeActivity) getActivity()).emptyView.resetAsFailed(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.setupRecyclerView();
            }
        });
    }

    /**
     * Binds the shop's coupons into the horizontal strip, and a tap claims the coupon through
     * ShopTalentCouponGetRequest. The adapter holds at most one claim request, because each tap
     * finishes the previous one before creating the next.
     */
    final class CouponAdapter extends RecyclerView.Adapter {
        private List<ShopCoupon> coupons;
        /**
         * The claim request most recently started, or null before the first tap.
         */
        public ShopTalentCouponGetRequest couponRequest;
        /**
         * Shared by every claim request of this adapter. On success it sets status 1 on the
         * fragment's pendingCoupon, which onBindViewHolder then draws with the claimed image, and
         * redraws the strip. On refusal it toasts the server's message.
         */
        RequestListener requestListener = new RequestListener() {

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onSuccess(Object obj) {
                CouponGet result = (CouponGet) obj;
                if (result.mSuccess) {
                    if (outerFragment().pendingCoupon != null) {
                        outerFragment().pendingCoupon.status = 1;
                    }
                    if (outerFragment().adapter != null) {
                        outerFragment().adapter.notifyDataSetChanged();
                    }
                    ToastUtils.show("领取成功");
                } else {
                    ToastUtils.show(result.mMessage);
                }

            }
        };

        public CouponAdapter(List<ShopCoupon> coupons) {
            this.coupons = coupons;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CouponViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.shop_item_coupon, null));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // An mApplyOut of 1 shows the sold-out image whatever the status is. Otherwise status
            // 0 shows the claim-now image and any other status the claimed image.
            final ShopCoupon coupon = coupons.get(position);
            CouponViewHolder c = (CouponViewHolder) holder;
            if (coupon != null) {
                if (coupon.mApplyOut == 1) {
                    c.couponBg.setImageResource(R.drawable.shop_img_coupon_sack_out);
                } else {
                    if (coupon.status == 0) {
                        c.couponBg.setImageResource(R.drawable.shop_img_coupon_immediate);
                    } else {
                        c.couponBg.setImageResource(R.drawable.shop_img_coupon_get);
                    }
                }
                // Both amounts use integer division by 100, so the remainder is dropped. For
                // example, denominations 1550 shows 15, and condition 9999 becomes "满99可用".
                c.valueText.setText(String.valueOf(coupon.denominations / 100));
                c.requirementText.setText("满" + (coupon.condition / 100) + "可用");
                c.couponBg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Ends the earlier request before the field is reused, so only the newest
                        // claim is held.
                        if (couponRequest != null) {
                            couponRequest.finish();
                            couponRequest = null;
                        }
                        // Set before queuing, so the success listener marks this coupon and not an
                        // earlier one.
                        outerFragment().pendingCoupon = coupon;
                        couponRequest = new ShopTalentCouponGetRequest();
                        couponRequest.setActivityId(coupon.activityId);
                        couponRequest.setRequestListener(requestListener);
                        outerFragment().addRequestToQueue(couponRequest);
                        Map<String, Object> m = new HashMap<String, Object>();
                        // Logs the adapter position captured when this holder was bound.
                        m.put("position", position);
                        outerFragment().analyse("店铺首页tab_优惠券_点击", m);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // The list is never null here, because the fragment builds this adapter only with a
            // non-empty coupon list.
            return coupons.size();
        }

        /**
         * Gives the anonymous listener and click handler access to the enclosing fragment's fields
         * and methods.
         */
        final ShopHomeFragment outerFragment() {
            return ShopHomeFragment.this;
        }

        /**
         * Caches the background image and the two text views of one coupon item.
         */
        final class CouponViewHolder extends RecyclerView.ViewHolder {
            ImageView couponBg;
            TextView valueText;
            TextView requirementText;

            public CouponViewHolder(View itemView) {
                super(itemView);
                couponBg = (ImageView) itemView.findViewById(R.id.iv_shop_counp_bg);
                valueText = (TextView) itemView.findViewById(R.id.tv_counp_value);
                requirementText = (TextView) itemView.findViewById(R.id.tv_coupon_requirement);
            }
        }

    }

    /**
     * Events are received while the fragment is registered between onActivityCreated and
     * onDestroyView. Events that do not match this fragment's activity are ignored, and the rest
     * switch nested scrolling of the product grid on or off.
     */
    public void onEventMainThread(ScrollEnableEvent e) {
        if (!e.matches(getActivity())) return;
        homeList.setNestedScrollingEnabled(e.enable);

    }


    @Override
    public void onDestroyView() {
        // Unregisters before the view is torn down, so no event handler touches homeList after
        // this point.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

}
