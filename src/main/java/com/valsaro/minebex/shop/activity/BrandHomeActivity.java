/*
 * Shows one brand's page: a header, up to three claimable coupons, a sort bar and a paged product
 * list, keyed by the seller_uid and brand_id extras. onCreate builds the top bar and list, then
 * sends only the brand-info request. infoListener adds the list headers and, once they exist,
 * starts the first product page. allProductListener fills the list and then binds the brand info
 * into those headers, so the two requests must finish in that order. Sort tabs and load-more share
 * the allProductRequest, pageNumber, hasMore and sortType fields, and the collection and coupon
 * callbacks update collectState, brandHomeInfo and the coupon views in place.
 */
package com.valsaro.minebex.shop.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.annotations.Router;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.analyse.ListViewPageListener;
import com.valsaro.minebex.analyse.PageInfo;
import com.valsaro.minebex.analyse.PageInfoManager;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.analyse.annotation.AnalyseKey;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.model.CollectionResult;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.shop.R;
import com.valsaro.minebex.shop.adapter.BrandHomeGridAdapter;
import com.valsaro.minebex.shop.model.BrandCoupon;
import com.valsaro.minebex.shop.model.BrandHomeData;
import com.valsaro.minebex.shop.model.BrandHomeInfo;
import com.valsaro.minebex.shop.model.BrandHomeListItem;
import com.valsaro.minebex.shop.model.BrandHotZone;
import com.valsaro.minebex.shop.model.CouponGet;
import com.valsaro.minebex.shop.request.GetBrandAllProductRequest;
import com.valsaro.minebex.shop.request.GetBrandHomeInfoRequest;
import com.valsaro.minebex.shop.request.ShopTalentCouponGetRequest;
import com.valsaro.minebex.shop.route.CollectionEventManager;
import com.valsaro.minebex.shop.route.IntParser;
import com.valsaro.minebex.shop.route.ShopRouter;
import com.valsaro.minebex.shop.widget.HotZoneView;
import com.valsaro.minebex.usertask.TaskLauncher;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.SimpleTopBar;
import com.valsaro.minebex.views.ViewUpdateCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 品牌主页, 包括 Header, 优惠券, 排序栏和商品列表
 */
@Router(bundleName = "Shop", login = false, value = "bb/shop/brand_home")
@PageTrack(name = "品牌主页", enabled = true)
public class BrandHomeActivity extends BaseSwipeBackActivity implements CollectionEventManager.CollectionCallback, ViewUpdateCallback {

    /**
     * Arrow icon drawn to the right of the price tab title. This plain one is used whenever a tab
     * other than price is selected, while ICON_PRICE_2 and ICON_PRICE_3 mark price order 1 and 2.
     */
    public static final int ICON_PRICE = R.drawable.shop_ic_price;
    public static final int ICON_PRICE_2 = R.drawable.shop_ic_price2;
    public static final int ICON_PRICE_3 = R.drawable.shop_ic_price3;

    /** 外面传进来的 uid */
    @AnalyseKey(value = "seller_uid")
    public String sellerUid;
    /** 外面传进来的 brandId */
    public String brandId;
    /** 顶部栏 */
    SimpleTopBar topBar;
    /** TopBar 上的收藏 icon (自定义头部时显示) */
    private CustomImageView topBarCollectionIcon;

    /** 当前品牌的收藏状态, 0 表示未收藏; 1 表示已收藏 */
    int collectState;
    /**
     * Set in onCreate to 1 when the gameUrl extra is non-empty and to 0 otherwise, and tagged with
     * the "is_game" analysis key like sellerUid above.
     */
    @AnalyseKey(value = "is_game")
    private int isGame;
    /**
     * Pull-to-refresh wrapper that onCreate uses only for auto load-more; contentListView is its
     * inner ListView that holds the headers, adapter and footer.
     */
    protected AutoLoadMoreListView listView;
    protected AutoLoadMoreListView.LoadMoreListView contentListView;
    /**
     * Attached as the empty view of contentListView; shows the fetching state while brand info
     * loads and the not-found or error state if that fails.
     */
    public EmptyView emptyView;

    /** Header 的种类 */
    public HeaderType headerType = HeaderType.Normal;

    // <editor-fold desc="Brand Home Info Views">
    /** 一般品牌首页的 Header 的容器 */
    View headerContainer;
    /** 一般品牌首页的 Header 的图片 */
    ImageView headerImage;
    /** 自定义 Header 的容器 */
    LinearLayout hotZoneContainer;
    /** 品牌 Logo */
    ImageView brandLogo;
    /** 品牌名称 */
    TextView brandNameText;
    /** 品牌类型 */
    TextView saleCountText;
    /** 收藏按钮的 icon */
    ImageView collectionIcon;
    /** 收藏按钮的文字 */
    TextView collectionText;
    /** 收藏按钮 */
    View collectionView;
    /** 品牌故事的容器, 有品牌描述时才显示 */
    View storyContainer;
    /** 品牌故事的短描述 (超过两行时最多显示两行) */
    TextView storyMinText;
    /** 品牌故事的完整描述 */
    TextView storyMaxText;
    /** 品牌故事是否超过两行 */
    boolean storyExpanded;
    /** 向下的箭头 icon */
    ImageView arrowDown;
    /** 向上的箭头 icon */
    ImageView arrowUp;
    /** 保存返回的結果 */
    BrandHomeInfo brandHomeInfo;
    // </editor-fold>

    // <editor-fold desc="Sort Panel">
    /** 悬停排序栏里的分类容器 */
    LinearLayout sortCategoryLayout;
    /** 悬停排序栏里的价格标题 */
    TextView sortPriceTitle;
    /** 列表头部排序栏里的分类容器 */
    LinearLayout headerCategoryLayout;
    /** 已添加的 header 数量 */
    int headerCount;
    /** 列表头部排序栏里的价格标题 */
    TextView headerPriceTitle;
    /** 悬停在顶部的排序栏 */
    View sortPanel;
    /** 没有更多商品时显示的 footer */
    View footerView;
    /** 品牌优惠券列表 */
    List<BrandCoupon> coupons;
    // </editor-fold>

    private List<BrandHomeListItem> listItems = new ArrayList<>();
    /**
     * Built over listItems in onCreate; allProductListener clears and refills it for page 1, and
     * loadMoreListener appends later pages.
     */
    private BrandHomeGridAdapter adapter;
    private GetBrandHomeInfoRequest brandHomeInfoRequest;
    /**
     * Single slot for whichever product request is in flight, page 1 or a later page. A new page-1
     * request finishes the previous one first, and onLoadMore only sends when this is null or
     * finished, so at most one product request runs at a time.
     */
    GetBrandAllProductRequest allProductRequest;
    private ShopTalentCouponGetRequest couponRequest;

    /** 品牌商品是否還有更多的頁面 */
    boolean hasMore = true;

    /** 优惠券面额 */
    TextView[] couponValueTexts = new TextView[3];
    /** 优惠券使用条件 */
    TextView[] couponRequirementTexts = new TextView[3];
    /** 优惠券背景 */
    ImageView[] couponBackgrounds = new ImageView[3];
    /** 优惠券容器 */
    View[] couponContainers = new View[3];

    /** 當前品牌列表的頁面計數器 */
    int pageNumber = 1;
    /** 当前排序类型: 1=综合, 2=价格, 3=销量, 4=上新 */
    int sortType = 1;
    /** 价格排序方向, 在 1 和 2 之间切换 */
    private int priceSortOrder = 1;
    /**
     * Passed as the first argument of presenter.addCollection; nothing in this class assigns it,
     * so it stays 0.
     */
    private int pendingCollectId = 0;
    /** 正在领取的优惠券 */
    private BrandCoupon selectedCoupon;
    /** 处理品牌收藏 */
    private CollectionEventManager presenter;

    /** 透過網路拿品牌基本資料 */
    private RequestListener infoListener = new RequestListener<BrandHomeInfo>() {
        // Runs after onCreate's info request. On success it stores the result and picks the header
        // kind. It adds headers in a fixed order (brand header, optional coupon panel, sort bar),
        // counting them in headerCount, then starts page 1 of products. On failure it shows the
        // not-found empty state.
        @Override
        public final void onSuccess(BrandHomeInfo result) {
            if (result != null && result.success) {
                // <editor-fold desc="Setup TopBar title">
                brandHomeInfo = result;
                // result.mBrandInfo is used without a null check, so a successful response must
                // carry brand info.
                topBar.setMiddleText(result.mBrandInfo.brand_name);
                // </editor-fold>

                // <editor-fold desc="Setup HeaderContainer">
                coupons = result.mCouponInfos;
                // 有热区数据时使用自定义头部
                if (brandHomeInfo.mBrandHotspotLists != null && !brandHomeInfo.mBrandHotspotLists.isEmpty()) {
                    // CUSTOM HEADER START
                    headerType = HeaderType.Custom;
                    // A non-empty hotspot list selects the custom header: an empty vertical
                    // container added now and filled with HotZoneView rows later in
                    // allProductListener. AbsListView.LayoutParams are used because the container
                    // is a list header.
                    hotZoneContainer = new LinearLayout(BrandHomeActivity.this);
                    AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
                    hotZoneContainer.setOrientation(LinearLayout.VERTICAL);
                    hotZoneContainer.setLayoutParams(layoutParams);
                    contentListView.addHeaderView(hotZoneContainer);
                    headerCount++;
                    // CUSTOM HEADER END
                } else {
                    // NORMAL HEADER START
                    headerType = HeaderType.Normal;
                    // Otherwise the standard banner header is inflated and its views kept in
                    // fields, which allProductListener fills later from brandHomeInfo.
                    View headerView = getLayoutInflater().inflate(R.layout.shop_layout_brand_header_baner, null);
                    headerContainer = headerView.findViewById(R.id.rl_container);
                    headerImage = (ImageView) headerView.findViewById(R.id.iv_header_image);
                    // 品牌 Logo
                    brandLogo = (ImageView) headerView.findViewById(R.id.iv_brand_logo);
                    // 品牌名字
                    brandNameText = (TextView) headerView.findViewById(R.id.tv_brand_name);
                    saleCountText = (TextView) headerView.findViewById(R.id.tv_sale_count);
                    // 收藏按钮的 Icon & Label
                    collectionIcon = (ImageView) headerView.findViewById(R.id.iv_collection);
                    collectionText = (TextView) headerView.findViewById(R.id.tv_collection);
                    collectionView = headerView.findViewById(R.id.ll_collection);
                    // Passes the collectState shown at click time, so toggleCollection chooses add
                    // or delete from it.
                    collectionView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            toggleCollection(collectState);
                        }
                    });
                    // 品牌故事
                    storyContainer = headerView.findViewById(R.id.ll_story_container);
                    // Hidden until allProductListener finds a non-empty brand_desc.
                    storyContainer.setVisibility(View.GONE); // 有品牌描述时再显示
                    final LinearLayout shortStoryView = (LinearLayout) headerView.findViewById(R.id.ll_story_min);
                    final LinearLayout longStoryView = (LinearLayout) headerView.findViewById(R.id.ll_story_max);
                    arrowDown = (ImageView) headerView.findViewById(R.id.arrow_down);
                    arrowUp = (ImageView) headerView.findViewById(R.id.arrow_up);
                    storyMaxText = (TextView) headerView.findViewById(R.id.text_story_max);
                    storyMinText = (TextView) headerView.findViewById(R.id.text_story_min);
                    shortStoryView.setVisibility(View.VISIBLE);
                    longStoryView.setVisibility(View.GONE);
                    // Tapping the story swaps the two-line preview with the full text. The two
                    // local views are final so this listener can capture them.
                    storyContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            // 在短描述和完整描述之间切换
                            if (longStoryView.getVisibility() == View.VISIBLE) {
                                longStoryView.setVisibility(View.GONE);
                                shortStoryView.setVisibility(View.VISIBLE);
                            } else {
                                shortStoryView.setVisibility(View.GONE);
                                longStoryView.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                    contentListView.addHeaderView(headerView);
                    headerCount++;
                    // NORMAL HEADER END
                }
                // </editor-fold>

                // <editor-fold desc="Setup Coupon Panel">
                boolean hasCoupon = coupons != null && !coupons.isEmpty();
                // The panel is inflated and counted as a header only when the brand has coupons.
                // Otherwise the coupon view arrays keep null entries and no code reaches them,
                // because both redraws and claims need a non-empty coupons list.
                if (hasCoupon) {
                    View couponPanel = getLayoutInflater().inflate(R.layout.shop_brand_head_coupon_panel, null);

                    int[] couponValueTextIds = {R.id.tv_counp_value1, R.id.tv_counp_value2, R.id.tv_counp_value3};
                    int[] couponRequirementTextIds = {R.id.tv_coupon_requirement1, R.id.tv_coupon_requirement2, R.id.tv_coupon_requirement3};
                    int[] couponBackgroundIds = {R.id.iv_shop_counp_bg1, R.id.iv_shop_counp_bg2, R.id.iv_shop_counp_bg3};
                    int[] couponIds = {R.id.rl_shop_counp1, R.id.rl_shop_counp2, R.id.rl_shop_counp3};

                    // Collects the panel's three fixed coupon slots into the parallel arrays by
                    // index, so slot i always pairs value, requirement, background and container
                    // i.
                    for (int i = 0; i < couponValueTextIds.length; i++) {
                        couponValueTexts[i] = (TextView) couponPanel.findViewById(couponValueTextIds[i]);
                        couponRequirementTexts[i] = (TextView) couponPanel.findViewById(couponRequirementTextIds[i]);
                        couponBackgrounds[i] = (ImageView) couponPanel.findViewById(couponBackgroundIds[i]);
                        couponContainers[i] = couponPanel.findViewById(couponIds[i]);
                    }
                    // Counted so that headerCount still ends at the sort bar's position whether or
                    // not the coupon panel exists.
                    contentListView.addHeaderView(couponPanel);
                    headerCount++;

                    // 最多显示 3 张优惠券
                    int itemCount = coupons.size();
                    // Only the first three coupons get a slot. A brand with 5 coupons shows
                    // coupons 0 to 2, and the rest are not shown.
                    if (coupons.size() > 3) {
                        itemCount = 3;
                    }
                    for (int i = 0; i < itemCount; i++) {
                        int index = i;
                        final BrandCoupon shopCoupon = coupons.get(index);
                        couponContainers[index].setVisibility(View.VISIBLE);
                        // Integer division drops the remainder, so a denominations value of 1050
                        // shows as "10" and 99 shows as "0".
                        couponValueTexts[index].setText(String.valueOf(shopCoupon.denominations / 100));
                        couponRequirementTexts[index].setText(shopCoupon.tip);

                        // mApplyOut 1 marks the coupon as sold out and leaves it without a click
                        // handler. Otherwise, status 0 gets the claimable background and a click
                        // handler, and any other status gets the used background.
                        if (shopCoupon.mApplyOut == 1) {
                            couponBackgrounds[index].setBackgroundResource(R.drawable.shop_ic_brand_coupon_saleout);
                        } else {
                            if (shopCoupon.status == 0) {
                                couponBackgrounds[index].setBackgroundResource(R.drawable.shop_ic_brand_coupon_unused);
                                couponContainers[index].setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public final void onClick(View v) {
                                        // Logs the click with the header kind as its ordinal (0
                                        // normal, 1 custom), then claims the coupon only if
                                        // redirectIfNotLoggedIn returns false.
                                        Map<String, Object> eventMap = new HashMap<>();
                                        eventMap.put("type", headerType.ordinal());
                                        eventMap.put("coupon_id", shopCoupon.mActivityId);
                                        eventMap.put("seller_uid", sellerUid);
                                        eventMap.put("brand_id", brandId);
                                        analyse("品牌主页_优惠券点击", eventMap);

                                        if (!PageNavigator.redirectIfNotLoggedIn(BrandHomeActivity.this)) {
                                            receiveCoupon(shopCoupon);
                                        }
                                    }
                                });
                            } else {
                                couponBackgrounds[index].setBackgroundResource(R.drawable.shop_ic_brand_coupon_used);
                            }
                        }
                    }
                }
                // </editor-fold>

                // <editor-fold desc="Init Product Sorting Panel">
                View headerView2 = getLayoutInflater().inflate(R.layout.shop_header_brand_sort_panel, null);
                headerCategoryLayout = (LinearLayout) headerView2.findViewById(R.id.ll_category);
                headerPriceTitle = (TextView) headerView2.findViewById(R.id.tv_title_price);
                sortPriceTitle = (TextView) sortPanel.findViewById(R.id.tv_title_price);
                // 综合, 价格, 销量, 上新
                for (int index = 0; index < headerCategoryLayout.getChildCount(); index++) {
                    // Child index 0 to 3 maps to sort type 1 to 4 (综合, 价格, 销量, 上新), so each
                    // listener gets index + 1; both layouts must keep this child order.
                    headerCategoryLayout.getChildAt(index).setOnClickListener(new TabClickListener(index + 1));
                }
                sortCategoryLayout = (LinearLayout) sortPanel.findViewById(R.id.ll_category);
                for (int i = 0; i < sortCategoryLayout.getChildCount(); i++) {
                    sortCategoryLayout.getChildAt(i).setOnClickListener(new TabClickListener(i + 1));
                }
                // Added last, so it sits at header position headerCount - 1, which the tab
                // listeners scroll to.
                contentListView.addHeaderView(headerView2);
                headerCount++;
                // </editor-fold>

                // 上报商品曝光
                reportProductExposure();

                // <editor-fold desc="Resume ProductList">
                GetBrandAllProductRequest allProductRequest = BrandHomeActivity.this.allProductRequest;
                if (allProductRequest != null && !allProductRequest.isFinished) {
                    allProductRequest.finish();
                    BrandHomeActivity.this.allProductRequest = null;
                }

                BrandHomeActivity.this.allProductRequest = new GetBrandAllProductRequest();
                pageNumber = 1;
                hasMore = true;
                footerView.setVisibility(View.GONE);
                BrandHomeActivity.this.allProductRequest.setSellerUid(sellerUid);
                BrandHomeActivity.this.allProductRequest.setPage(pageNumber);
                BrandHomeActivity.this.allProductRequest.setSort(sortType);
                BrandHomeActivity.this.allProductRequest.setOrder(getSortOrder());
                BrandHomeActivity.this.allProductRequest.setBrandId(brandId);
                BrandHomeActivity.this.allProductRequest.setRequestListener(allProductListener);
                BrandHomeActivity.this.addRequestToQueue(BrandHomeActivity.this.allProductRequest);
                // </editor-fold>
            } else {
                // Null or unsuccessful result: shows the not-found state, whose button opens the
                // shop home tab.
                emptyView.reset(R.drawable.shop_home_empty_ic, "没有找到您访问的品牌", R.string.shop_shop_empty_sub_text, -1, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ShopRouter.openHomeTab(BrandHomeActivity.this);
                    }
                });
            }
        }

        // Network failure: the base class handles the exception and a no-info empty state is
        // shown. No product request is sent in this case.
        @Override
        public final void onError(Exception e) {
            handleException(e);
            emptyView.resetAsEmpty("暂无该品牌的信息", -1, null);
        }

        @Override
        public final void onComplete() {
        }
    };

    /**
     * 透過網路拿品牌的第一页商品列表資料
     */
    RequestListener allProductListener = new RequestListener<BrandHomeData>() {
        // Handles every page-1 response, from the first load and from each tab click. It reshapes
        // the list for the newest sort, replaces the adapter contents and marks the selected tab,
        // or shows one placeholder row when there are no products. In both cases it then binds
        // brandHomeInfo into the header.
        @Override
        public final void onSuccess(BrandHomeData result) {
            // Hides the empty view as soon as any page-1 response arrives, whether or not it has
            // products.
            emptyView.setVisibility(View.GONE);
            if (result != null && result.mBrandHomeList != null && !result.mBrandHomeList.isEmpty()) {
                // <editor-fold desc="Compute List">
                if (sortType == 4) {
                    List<BrandHomeListItem> tempList = result.getProductList();
                    List<BrandHomeListItem> list = new ArrayList<>();
                    for (int i = 0; i < tempList.size(); i++) { // 获取日期分割布局
                        BrandHomeListItem item = tempList.get(i);
                        if (item.getRenderType() == 3/*日期*/) {
                            if (i + 1 < tempList.size()) {
                                BrandHomeListItem temp = tempList.get(i + 1);
                                if (temp.getRenderType() == 1/*商品*/) { // 获取两个商品（左右各一个）
                                    temp.setProductDateType(1/*左侧商品*/);
                                    temp.setDate(item.getDate());
                                    list.add(temp);
                                    i++;
                                    if (i + 1 < tempList.size()) {
                                        temp = tempList.get(i + 1);
                                        if (temp.getRenderType() == 1) {
                                            temp.setProductDateType(2/*右侧商品*/);
                                            list.add(temp);
                                            i++;
                                        }
                                    }
                                }
                            }
                        } else {
                            item.setProductDateType(3/*独占一行的商品*/);
                            list.add(item);
                        }
                    }
                    // 每组两个商品，方便让商品 ListView 分左右
                    for (int i = 1; i < list.size(); i++) {
                        if (i % 2 != 0) {
                            BrandHomeListItem temp = list.get(i);
                            if (temp.getProductDateType() == 1) {
                                list.add(i, null);
                            }
                        }
                    }
                    // A trailing null evens out an odd length, so the last pair always has two
                    // slots.
                    if (list.size() % 2 != 0) {
                        list.add(null);
                    }
                    result.mBrandHomeList = list;
                }
                // </editor-fold>

                // <editor-fold desc="Bind Header&List Data">
                listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public final void onScrollStateChanged(AbsListView view, int scrollState) {

                    }

                    @Override
                    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                        // 滚动悬停
                        if (firstVisibleItem >= contentListView.getHeaderViewsCount() - 1) {
                            if (sortPanel.getVisibility() == View.GONE) {
                                sortPanel.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (sortPanel.getVisibility() == View.VISIBLE) {
                                sortPanel.setVisibility(View.GONE);
                            }
                        }
                    }
                });
                // Page 1 replaces rather than appends, so switching tabs never mixes two orders.
                adapter.clear();
                adapter.appendAll(result.mBrandHomeList);
                adapter.notifyDataSetChanged();
                headerCategoryLayout.setVisibility(View.VISIBLE);
                // 选中当前排序 tab
                headerCategoryLayout.getChildAt(sortType - 1).setSelected(true);
                sortCategoryLayout.getChildAt(sortType - 1).setSelected(true);
                // </editor-fold>
            } else {
                // No products: the tab row is hidden, and the adapter gets one item with viewType
                // 1 carrying the response's mTargetUrl instead of product rows.
                headerCategoryLayout.setVisibility(View.GONE);
                BrandHomeListItem tempData = new BrandHomeListItem();
                tempData.viewType = 1;
                tempData.mTargetUrl = result.mTargetUrl;
                adapter.mData.clear();
                adapter.mData.add(tempData);
                adapter.notifyDataSetChanged();
            }

            // <editor-fold desc="Bind BrandHome Data">
            BrandHomeInfo data = brandHomeInfo;
            // For the custom header, the hotspot views are rebuilt on each page-1 load, and the
            // old ones are removed first so tab switches do not duplicate them. Hotspots with no
            // image, or with a zero width or height, are skipped. The collection control for this
            // header is the top bar icon.
            if (headerType == HeaderType.Custom) {
                hotZoneContainer.removeAllViews();
                for (BrandHotZone hotspot : data.mBrandHotspotLists) {
                    if (hotspot != null && !TextUtils.isEmpty(hotspot.mImg) && hotspot.mWidth != 0 && hotspot.mHeight != 0) {
                        HotZoneView hotZoneView = new HotZoneView(BrandHomeActivity.this, hotspot);
                        hotZoneView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        hotZoneContainer.addView(hotZoneView);
                    }
                }
                topBarCollectionIcon.setVisibility(View.VISIBLE);
            } else {
                // The banner keeps a 750:350 ratio of the screen width; on a 1080-pixel-wide
                // screen its height is 1080 * 350 / 750 = 504 pixels.
                RelativeLayout.LayoutParams headerimageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                headerimageParams.width = AppUtils3.getScreenWidth(BrandHomeActivity.this);
                headerimageParams.height = headerimageParams.width * 350 / 750;
                headerImage.setLayoutParams(headerimageParams);
                // The banner shows a loading placeholder while it loads; the logo request sets
                // none.
                ImageRequest bannerRequest = ImageLoader.with(BrandHomeActivity.this).load(data.mImgUrl);
                bannerRequest.placeholderRes = R.drawable.img_loading_banner;
                bannerRequest.into(headerImage);
                ImageLoader.with(BrandHomeActivity.this).load(data.mBrandInfo.brand_logo).into(brandLogo);
                brandNameText.setText(data.mBrandInfo.brand_name);
                saleCountText.setText(data.mBrandInfo.brand_type);

                if (!TextUtils.isEmpty(data.mBrandInfo.brand_desc)) {
                    storyContainer.setVisibility(View.VISIBLE);
                    storyMaxText.setText(data.mBrandInfo.brand_desc);
                    storyMinText.setText(data.mBrandInfo.brand_desc);
                    // Line count is only known after layout, so the check is posted to the view.
                    // If the text has more than two lines, or an earlier load already found that,
                    // both arrows are shown and the preview is clipped to two lines; storyExpanded
                    // stays true once set.
                    storyMinText.post(new Runnable() {
                        @Override
                        public final void run() {
                            if (storyMinText.getLineCount() > 2 || storyExpanded) {
                                storyExpanded = true;
                                arrowDown.setVisibility(View.VISIBLE);
                                arrowUp.setVisibility(View.VISIBLE);
                                storyMinText.setMaxLines(2);
                            } else {
                                arrowDown.setVisibility(View.GONE);
                                arrowUp.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            }
            // An is_collect value above 0 counts as collected in updateCollectionIcon.
            collectState = data.mBrandInfo.is_collect;
            updateCollectionIcon(collectState);
            // </editor-fold>
        }

        // Errors only go to handleException, and the list keeps what it showed before.
        @Override
        public final void onError(Exception e) {
            handleException(e);
        }

        @Override
        public final void onComplete() {
        }
    };

    /** 加载更多品牌商品 */
    RequestListener loadMoreListener = new RequestListener<BrandHomeData>() {
        // Handles pages after the first. pageNumber advances on any successful response, so after
        // onLoadMore asked for pageNumber + 1 the counter matches the page just loaded. On error
        // it stays the same, and the next load asks for that page again.
        @Override
        public final void onSuccess(BrandHomeData result) {
            pageNumber += 1;
            // Ends the load-more state before the result is examined, so it also stops when the
            // page is empty.
            listView.onLoadMoreCompleted();
            if (result != null && result.mBrandHomeList != null && !result.mBrandHomeList.isEmpty()) {
                // Applies the same date grouping and null padding as allProductListener to this
                // page alone before appending it.
                if (sortType == 4) {
                    List<BrandHomeListItem> tempList = result.getProductList();
                    List<BrandHomeListItem> list = new ArrayList<>();
                    for (int i = 0; i < tempList.size(); i++) { // 获取日期分割布局
                        BrandHomeListItem item = tempList.get(i);
                        if (item.getRenderType() == 3/*日期*/) {
                            if (i + 1 < tempList.size()) {
                                BrandHomeListItem temp = tempList.get(i + 1);
                                if (temp.getRenderType() == 1/*商品*/) { // 获取两个商品（左右各一个）
                                    temp.setProductDateType(1/*左侧商品*/);
                                    temp.setDate(item.getDate());
                                    list.add(temp);
                                    i++;
                                    if (i + 1 < tempList.size()) {
                                        temp = tempList.get(i + 1);
                                        if (temp.getRenderType() == 1) {
                                            temp.setProductDateType(2/*右侧商品*/);
                                            list.add(temp);
                                            i++;
                                        }
                                    }
                                }
                            }
                        } else {
                            item.setProductDateType(3/*独占一行的商品*/);
                            list.add(item);
                        }
                    }
                    // 每组两个商品，方便让商品 ListView 分左右
                    for (int i = 1; i < list.size(); i++) {
                        if (i % 2 != 0) {
                            BrandHomeListItem temp = list.get(i);
                            if (temp.getProductDateType() == 1) {
                                list.add(i, null);
                            }
                        }
                    }
                    if (list.size() % 2 != 0) {
                        list.add(null);
                    }
                    result.mBrandHomeList = list;
                }
                adapter.appendAll(result.mBrandHomeList);
                adapter.notifyDataSetChanged();
            } else {
                // An empty page ends paging: canLoadMore returns false and the no-more footer is
                // shown, until a page-1 load resets hasMore.
                hasMore = false;
                footerView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public final void onError(Exception e) {
            handleException(e);
        }

        @Override
        public final void onComplete() {
        }
    };

    /** 領取折價券後 */
    private RequestListener couponGetListener = new RequestListener<CouponGet>() {
        // After a successful claim, marks the coupon kept in selectedCoupon as claimed (status 1).
        // It then redraws the up-to-three slots with the same rules as the initial panel, so that
        // coupon gets the used background. A failed claim only shows the server message.
        @Override
        public final void onSuccess(CouponGet result) {
            if (result.mSuccess) {
                if (selectedCoupon != null) {
                    selectedCoupon.status = 1;
                }

                // 刷新已添加的优惠券面板
                if (coupons != null && !coupons.isEmpty()) {
                    // 最多显示 3 张优惠券
                    int itemCount = coupons.size();
                    if (coupons.size() > 3) {
                        itemCount = 3;
                    }
                    for (int i = 0; i < itemCount; i++) {
                        int index = i;
                        final BrandCoupon shopCoupon = coupons.get(index);
                        couponContainers[index].setVisibility(View.VISIBLE);
                        couponValueTexts[index].setText(String.valueOf(shopCoupon.denominations / 100));
                        couponRequirementTexts[index].setText(shopCoupon.tip);

                        if (shopCoupon.mApplyOut == 1) {
                            couponBackgrounds[index].setBackgroundResource(R.drawable.shop_ic_brand_coupon_saleout);
                        } else {
                            if (shopCoupon.status == 0) {
                                couponBackgrounds[index].setBackgroundResource(R.drawable.shop_ic_brand_coupon_unused);
                                couponContainers[index].setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Map<String, Object> eventMap = new HashMap<>();
                                        eventMap.put("type", headerType.ordinal());
                                        eventMap.put("coupon_id", shopCoupon.mActivityId);
                                        eventMap.put("seller_uid", sellerUid);
                                        eventMap.put("brand_id", brandId);
                                        analyse("品牌主页_优惠券点击", eventMap);

                                        if (!PageNavigator.redirectIfNotLoggedIn(BrandHomeActivity.this)) {
                                            receiveCoupon(shopCoupon);
                                        }
                                    }
                                });
                            } else {
                                couponBackgrounds[index].setBackgroundResource(R.drawable.shop_ic_brand_coupon_used);
                            }
                        }
                    }

                }
                // Shown after the redraw, whether or not selectedCoupon was set.
                ToastUtils.showShortToast("领取成功");
            } else {
                ToastUtils.showShortToast(result.mMessage);
            }
        }

        @Override
        public final void onError(Exception e) {
            // Errors are only printed; the coupon data and its view stay unchanged.
            e.printStackTrace();
        }

        @Override
        public final void onComplete() {
        }
    };

    /**
     * Reads the extras, builds the top bar, and sets up the list with its footer and load-more
     * hook. It then sends only the brand-info request; the headers and products come later from
     * infoListener.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.shop_activity_brand_homepage);
        // <editor-fold desc="Read Extras">
        sellerUid = getIntent().getStringExtra("seller_uid");
        brandId = getIntent().getStringExtra("brand_id");
        // Only presence matters: any non-empty gameUrl gives 1.
        isGame = TextUtils.isEmpty(getIntent().getStringExtra("gameUrl")) ? 0 : 1;
        presenter = new CollectionEventManager(BrandHomeActivity.this);
        // </editor-fold>

        // <editor-fold desc="Init PageView">
        emptyView = (EmptyView) findViewById(R.id.ev_empty);
        // <editor-fold desc="TopBar Related">
        topBar = (SimpleTopBar) findViewById(R.id.top_bar);
        // Top bar items are registered with ids 2 (back), 3 (collection icon) and 1 (category),
        // and onTopBarSelected switches on these same ids.
        topBar.setLeftViewVisible(true);
        topBar.addLeftItem(2, R.drawable.ic_actbar_back, 0, R.drawable.mypage_btn_pressed);
        topBarCollectionIcon = new CustomImageView(this);
        // Hidden until a custom header is bound, because the normal header has its own collection
        // button.
        topBarCollectionIcon.setVisibility(View.GONE);
        topBar.addRightView(3, topBarCollectionIcon, R.drawable.shop_null_btn_pressed);
        topBar.addRightItem(1, R.drawable.shop_topbar_ic_fenlei, 0, R.drawable.shop_null_btn_pressed);
        topBar.setMiddleTextViewVisible(true);
        topBar.setMiddleTuanLayoutVisible(false);
        topBar.setBackgroundResource(R.color.base_act_bg);
        topBar.setTitleColorResource(R.color.text_main_33);
        topBar.setMiddleText("品牌主页");
        topBar.setBackground("#ffffff");
        // </editor-fold>

        // <editor-fold desc="ListView Related">
        listView = (AutoLoadMoreListView) findViewById(R.id.listview);
        // Inner ListView: the headers, adapter and footer go on this view, while the scroll and
        // load-more hooks go on the wrapper.
        contentListView = (AutoLoadMoreListView.LoadMoreListView) listView.getRefreshableView();
        contentListView.setEmptyView(emptyView);
        sortPanel = findViewById(R.id.v_sort_panel);
        sortPanel.setVisibility(View.GONE);
        // Pull-to-refresh is off; the wrapper only loads more at the bottom, gated by hasMore.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public final boolean canLoadMore() {
                return hasMore;
            }

            @Override
            public final void onLoadMore() {
                // Skips the load while any product request is still running, including a page-1
                // request from a tab click, so pages cannot arrive out of order.
                if (allProductRequest == null || allProductRequest.isFinished) {
                    allProductRequest = new GetBrandAllProductRequest();
                    allProductRequest.setPage(pageNumber + 1);
                    allProductRequest.setSellerUid(sellerUid);
                    allProductRequest.setSort(sortType);
                    allProductRequest.setOrder(getSortOrder());
                    allProductRequest.setBrandId(brandId);
                    allProductRequest.setRequestListener(loadMoreListener);
                    addRequestToQueue(allProductRequest);
                }
            }
        });
        adapter = new BrandHomeGridAdapter(this, listItems);
        contentListView.setAdapter(adapter);
        LinearLayout view = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.shop_layout_brand_footer, null);
        footerView = view;
        // Hidden until loadMoreListener receives an empty page.
        footerView.setVisibility(View.GONE);
        contentListView.addFooterView(footerView);
        // </editor-fold>
        // </editor-fold>

        TaskLauncher.show(this, getIntent());

        // <editor-fold desc="Resume BrandInfo & Product Data">
        GetBrandHomeInfoRequest infoRequest = brandHomeInfoRequest;
        if (infoRequest != null && !infoRequest.isFinished) {
            infoRequest.finish();
            brandHomeInfoRequest = null;
        }
        brandHomeInfoRequest = new GetBrandHomeInfoRequest();
        brandHomeInfoRequest.mUrlParams.put("seller_uid", sellerUid);
        brandHomeInfoRequest.mUrlParams.put("brand_id", brandId);
        brandHomeInfoRequest.setRequestListener(infoListener);
        // Shows the loading state before the request is queued; infoListener later replaces it
        // with the header or an empty state.
        emptyView.resetAsFetching();
        addRequestToQueue(brandHomeInfoRequest);
        // </editor-fold>
    }

    @Override
    public void onTopBarSelected(View view) {
        // These ids are the item ids given to the top bar in onCreate, not layout ids.
        int viewId = view.getId();
        switch (viewId) {
            case 2:
                finish();
                break;
            case 3:
                toggleCollection(collectState);
                break;
            case 1:
                // The category item opens ShopCategoryActivity for this seller and brand under the
                // extras "uid" and "brandid", then logs the click.
                Intent intent = new Intent(BrandHomeActivity.this.mContext, ShopCategoryActivity.class);
                intent.putExtra("uid", sellerUid);
                intent.putExtra("brandid", brandId);
                PageNavigator.startActivityWithAnim2(BrandHomeActivity.this.mContext, intent);
                // 品牌主页埋点
                Map<String, Object> map = new HashMap<>();
                map.put("type", headerType.ordinal());
                map.put("seller_uid", sellerUid);
                map.put("brand_id", brandId);
                analyse("品牌主页_分类点击", map);
                break;
        }
    }

    /**
     * 上报商品曝光
     */
    public final void reportProductExposure() {
        // Builds a page listener over the product list whose extra params tag each exposure report
        // with the header kind, seller and brand. It reports against the page info kept for this
        // activity.
        ListViewPageListener item = new ListViewPageListener(listView);
        Map<String, Object> eventMap = new HashMap<>();
        eventMap.put("e_name", "品牌主页_商品list曝光");
        eventMap.put("type", headerType.ordinal());
        eventMap.put("seller_uid", sellerUid);
        eventMap.put("brand_id", brandId);
        item.setExtraParams(eventMap);

        PageInfo pageInfo = PageInfoManager.getInstance().getPageInfo(this);
        item.reportPage(pageInfo);
    }

    /**
     * 商品点击埋点
     */
    public final void trackProductClick(String iid) {
        // Logs a product tap with the item id plus this page's header kind, seller and brand.
        Map<String, Object> map = new HashMap<>();
        map.put("type", headerType.ordinal());
        map.put("item_id", iid);
        map.put("seller_uid", sellerUid);
        map.put("brand_id", brandId);
        analyse("品牌主页_商品点击", map);
    }

    /**
     * Logs the click, where button_type 1 means an add attempt and 0 a removal. If the user is
     * logged in, it then asks presenter to add or delete. The icon changes only later, in onAdded
     * or onDeleted.
     */
    public final void toggleCollection(final int currentState) {
        // 品牌主页埋点
        Map<String, Object> map = new HashMap<>();
        map.put("type", headerType.ordinal());
        map.put("seller_uid", sellerUid);
        map.put("brand_id", brandId);
        map.put("button_type", currentState == 0 ? 1 : 0);
        analyse("品牌主页_收藏品牌点击", map);

        if (!PageNavigator.redirectIfNotLoggedIn(BrandHomeActivity.this)) {
            if (currentState == 0) {
                // For an add, the brand id is parsed to an int with 0 passed as the fallback;
                // delete takes it as a string instead.
                presenter.addCollection(pendingCollectId, IntParser.parseIntOrDefault(brandId, 0));
            } else {
                presenter.deleteCollection("" + brandId);
            }
        }
    }

    /**
     * Values above 0 mean collected. The normal header updates both its icon and its label; the
     * custom header has no label, so only the top bar icon changes.
     */
    private void updateCollectionIcon(int collection) {
        if (collection > 0) {
            if (headerType == HeaderType.Normal/*普通头部*/) {
                collectionIcon.setImageResource(R.drawable.shop_ic_collection_red);
                collectionText.setText("已收藏");
            } else if (headerType == HeaderType.Custom/*自定义头部*/) {
                topBarCollectionIcon.setImageResource(R.drawable.shop_ic_collection_red);
            }
        } else {
            if (headerType == HeaderType.Normal/*普通头部*/) {
                collectionIcon.setImageResource(R.drawable.shop_icon_collection);
                collectionText.setText("收藏");
            } else if (headerType == HeaderType.Custom/*自定义头部*/) {
                topBarCollectionIcon.setImageResource(R.drawable.shop_icon_collection);
            }
        }
    }

    /**
     * Required by ViewUpdateCallback; this page does nothing on either call.
     */
    @Override
    public void notifyDoubleClickUpdata() {

    }

    @Override
    public void notifyAdapterUpdate(Bundle mBundle) {

    }

    /**
     * Its ordinal is sent as the "type" value in every analytics event of this page: 0 for Normal,
     * 1 for Custom.
     */
    public enum HeaderType {
        Normal, // 普通头部
        Custom // 热区自定义头部
    }

    /**
     * Click handler for one sort tab in either sort bar; position is the 1-based sort type the tab
     * stands for.
     */
    final class TabClickListener implements View.OnClickListener {
        private BrandHomeActivity outer = BrandHomeActivity.this;
        private int position;
        private String[] tabNames = {"综合", "价格", "销量", "上新"};

        public TabClickListener(int currentIndex) {
            this.position = currentIndex;
        }

        @Override
        public final void onClick(View v) {
            // 品牌主页埋点
            Map<String, Object> map = new HashMap<>();
            map.put("type", outer.headerType.ordinal());
            map.put("seller_uid", outer.sellerUid);
            map.put("brand_id", outer.brandId);
            // "tab" is the sort active before this click and "tab_name" the one clicked; both
            // index tabNames with a 1-based value minus 1.
            map.put("tab", tabNames[outer.sortType - 1]);
            map.put("tab_name", tabNames[position - 1]);
            outer.analyse("品牌主页_商品tab点击", map);

            // Clicking the already active tab reloads only for price; for 综合, 销量 or 上新 it just
            // logs the event.
            if (outer.sortType == position) {
                // 再次点击价格 tab 时切换价格排序方向
                if (outer.sortType == 2) {
                    // Flips between 1 and 2, and getSortOrder sends this value while price is the
                    // selected sort.
                    outer.priceSortOrder = outer.priceSortOrder != 1 ? 1 : 2;
                    Drawable rightDrawable = getResources().getDrawable(
                            outer.priceSortOrder == 1 ? ICON_PRICE_2 : ICON_PRICE_3);
                    rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
                    headerPriceTitle.setCompoundDrawables(null, null, rightDrawable, null);
                    sortPriceTitle.setCompoundDrawables(null, null, rightDrawable, null);
                    // Scrolls so the scrolling sort bar, the last header at position headerCount -
                    // 1, is at the top; with a normal header and coupons, headerCount is 3, so
                    // position 2.
                    contentListView.setSelection(headerCount - 1);

                    // Same page-1 reset as in infoListener: finish the running request, return to
                    // page 1 with hasMore true and the footer hidden, and let allProductListener
                    // replace the list.
                    if (outer.allProductRequest != null && !outer.allProductRequest.isFinished) {
                        outer.allProductRequest.finish();
                        outer.allProductRequest = null;
                    }
                    outer.allProductRequest = new GetBrandAllProductRequest();
                    pageNumber = 1;
                    hasMore = true;
                    footerView.setVisibility(View.GONE);
                    outer.allProductRequest.setSellerUid(outer.sellerUid);
                    outer.allProductRequest.setPage(pageNumber);
                    outer.allProductRequest.setSort(sortType);
                    outer.allProductRequest.setOrder(getSortOrder());
                    outer.allProductRequest.setBrandId(brandId);
                    outer.allProductRequest.setRequestListener(allProductListener);
                    addRequestToQueue(outer.allProductRequest);
                }
            } else {
                // Both price titles get the plain icon unless price is the new tab. In that case
                // they show the kept priceSortOrder, so returning to price reuses the last
                // direction.
                int respondIcon = ICON_PRICE;
                if (position == 2 /*价格*/) {
                    respondIcon = outer.priceSortOrder == 1 ? ICON_PRICE_2 : ICON_PRICE_3;
                }
                Drawable rightDrawable = getResources().getDrawable(respondIcon);
                rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
                headerPriceTitle.setCompoundDrawables(null, null, rightDrawable, null);
                sortPriceTitle.setCompoundDrawables(null, null, rightDrawable, null);
                // 移除之前选中的目录状态
                headerCategoryLayout.getChildAt(outer.sortType - 1).setSelected(false);
                sortCategoryLayout.getChildAt(outer.sortType - 1).setSelected(false);
                // 選中当下点的目录状态
                headerCategoryLayout.getChildAt(position - 1).setSelected(true);
                sortCategoryLayout.getChildAt(position - 1).setSelected(true);
                outer.sortType = position;
                contentListView.setSelection(headerCount - 1);

                if (outer.allProductRequest != null && !outer.allProductRequest.isFinished) {
                    outer.allProductRequest.finish();
                    outer.allProductRequest = null;
                }
                outer.allProductRequest = new GetBrandAllProductRequest();
                pageNumber = 1;
                hasMore = true;
                footerView.setVisibility(View.GONE);
                outer.allProductRequest.setSellerUid(outer.sellerUid);
                outer.allProductRequest.setPage(pageNumber);
                outer.allProductRequest.setSort(sortType);
                outer.allProductRequest.setOrder(getSortOrder());
                outer.allProductRequest.setBrandId(brandId);
                outer.allProductRequest.setRequestListener(allProductListener);
                addRequestToQueue(outer.allProductRequest);
            }
        }
    }

    /**
     * CollectionEventManager callback for an add. On success it updates both collectState and
     * brandHomeInfo, so a later page-1 load that rebinds the header from brandHomeInfo keeps the
     * new state.
     */
    @Override
    public final void onAdded(CollectionResult result) {
        if (result.success) {
            collectState = 1;
            brandHomeInfo.mBrandInfo.is_collect = 1;
            updateCollectionIcon(collectState);
            ToastUtils.showShortToast("添加收藏成功");
        } else {
            ToastUtils.showShortToast(result.message);
        }
    }

    /**
     * Mirror of onAdded for a removal, setting the state back to 0 in both places.
     */
    @Override
    public final void onDeleted(CollectionResult result) {
        if (result.success) {
            collectState = 0;
            brandHomeInfo.mBrandInfo.is_collect = 0;
            updateCollectionIcon(collectState);
            ToastUtils.showShortToast("取消收藏成功");
        } else {
            ToastUtils.showShortToast(result.message);
        }
    }

    /**
     * 选择领取优惠券
     */
    public final void receiveCoupon(BrandCoupon shopCoupon) {
        // Finishes any earlier claim request, so only the latest claim reaches couponGetListener.
        // It also records the coupon so that listener can mark it as claimed.
        ShopTalentCouponGetRequest couponGetRequest = BrandHomeActivity.this.couponRequest;
        if (couponGetRequest != null) {
            couponGetRequest.finish();
            BrandHomeActivity.this.couponRequest = null;
        }
        selectedCoupon = shopCoupon;
        BrandHomeActivity.this.couponRequest = new ShopTalentCouponGetRequest();
        BrandHomeActivity.this.couponRequest.setActivityId(shopCoupon.mActivityId);
        BrandHomeActivity.this.couponRequest.setRequestListener(couponGetListener);
        addRequestToQueue(BrandHomeActivity.this.couponRequest);
    }

    /**
     * Order sent with each product request: the price direction while sorting by price, and 1 for
     * every other sort.
     */
    final int getSortOrder() {
        return sortType == 2 ? priceSortOrder /*按价格*/ : 1;
    }

    /**
     * Only delegates to the base activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
