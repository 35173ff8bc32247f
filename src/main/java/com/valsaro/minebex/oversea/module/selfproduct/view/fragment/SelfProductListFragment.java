/*
 * Shows a two-column, pull-to-refresh product list for one tab, with a header that holds
 * recommended brand rows, a promotion title and four ad slots. MilkDiaperLoader fetches pages and
 * reports back through onSuccess and onFailure. Page 1 rebuilds both the list and the header.
 * Later pages are appended when the adapter's load-more helper asks for page + 1. The page and
 * hasMore fields carry paging state between those callbacks. Scroll movement goes out as local
 * broadcasts, a string EventBus event scrolls back to the top, and the ad handlers fill the
 * header's ad views. onCreateView must run first, since it builds the adapter, header holder and
 * loader that everything else uses.
 */
package com.valsaro.minebex.oversea.module.selfproduct.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.android.ads.annotation.AdsHandler;
import com.valsaro.android.ads.annotation.AdsSchema;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.analyse.LegacyRecyclerIdsTracker;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.annotation.PageAnalyse;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.marshowlibs.recyclerview.decoration.DividerItemDecoration;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.oversea.R;
import com.valsaro.minebex.oversea.model.MilkDiaperList;
import com.valsaro.minebex.oversea.module.selfproduct.MilkDiaperLoader;
import com.valsaro.minebex.oversea.module.selfproduct.coupon.CouponPopupController;
import com.valsaro.minebex.oversea.module.selfproduct.coupon.GetCouponPresent;
import com.valsaro.minebex.oversea.module.selfproduct.dto.SelfProductBrandCatDTO;
import com.valsaro.minebex.oversea.module.selfproduct.view.activity.HeaderViewHolder$1;
import com.valsaro.minebex.oversea.module.selfproduct.view.activity.HeaderViewHolder;
import com.valsaro.minebex.oversea.module.selfproduct.view.activity.HeaderViewHolder$2;
import com.valsaro.minebex.oversea.module.selfproduct.view.activity.HeaderViewHolder$3;
import com.valsaro.minebex.oversea.module.selfproduct.view.activity.adapter.RecommendBrandAdapter;
import com.valsaro.minebex.oversea.module.selfproduct.view.fragment.adapter.MilkDiaperProductsAdapter;
import com.valsaro.minebex.oversea.utils.OverseaUiUtils;
import com.valsaro.minebex.oversea.view.StableGridLayoutManager;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.recyclerview.HeaderFooterSpanSizeLookup;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@PageAnalyse
@AdsSchema(value = {338, 438, 624, 623})
public class SelfProductListFragment extends BaseFragment implements MilkDiaperLoader.MilkDiaperLoadCallback {
    // These three views are set by SelfProductListFragment_ViewBinding when ButterKnife.bind runs
    // in onCreateView.
    @BindView(R.id.rl_products)
    PullToRefreshRecyclerView mPullRefreshView;
    @BindView(R.id.empty_view)
    EmptyView mEmptyView;
    @BindView(R.id.back_top)
    BackToTopButton mBackToTopButton;
    private MilkDiaperProductsAdapter adapter;

    // Loader for product pages. requestPage replaces it with a new instance on each call, while
    // pull-down refresh and load-more reuse the current one.
    MilkDiaperLoader presenter;
    // Last page number from a successful load. Load-more requests page + 1, and onFailure uses
    // this value to choose between the full-screen retry and the adapter's failed state.
    int page;
    // Copied from the last successful response. The load-more helper's canLoadMore returns it, so
    // no more pages are requested once it is false.
    boolean hasMore;
    RecyclerView recyclerView;
    // Created in onCreateView with this fragment. Its couponPresenter sends the coupon request and
    // has its listener cleared in onDestroyView.
    private CouponPopupController couponPresenter;

    // Holds the dy of the most recent onScrolled call, not a running total. onScrollStateChanged
    // uses its sign as the fling direction.
    float scrollDistance = 0;
    // One Intent is reused for every scroll broadcast, so an extra put once, such as "scroll",
    // stays on later broadcasts until it is overwritten.
    Intent scrollIntent = new Intent("com.valsaro.minebex.oversea.milkdiaper");
    // Wraps the list's header view, which onSuccess and the ad handlers both write into.
    private HeaderViewHolder headerHolder;

    @Override
    public void onSuccess(Object object) {
        MilkDiaperList result = (MilkDiaperList) object;
        // The refresh spinner stops on every response, including empty ones.
        mPullRefreshView.onRefreshComplete();
        // hasMore and page are stored before branching, so load-more and onFailure see the new
        // values.
        hasMore = result.mHasMore;
        page = result.mPage;
        if (result.mPage == 1) {
            // Page 1 shows the empty view only when products and brands are both missing or empty.
            // The return then leaves the current list and header untouched.
            if ((result.productItems == null || result.productItems.isEmpty()) && (result.recommendBrands == null || result.recommendBrands.isEmpty())) {
                mEmptyView.resetAsEmpty(R.string.oversea_no_oversea_show_item, -1, null);
                return;
            }
            mEmptyView.setVisibility(View.GONE);
            // The list is cleared only when productItems is non-null, so a response with brands
            // but null products keeps the previous products.
            if (result.productItems != null) {
                adapter.clear();
                adapter.addAll(result.productItems);
                // 商品列表加载完成后展示填充商品列表
                adapter.notifyDataSetChanged();
            }
            // 推荐品牌和商品列表是同一个接口分别取不同字段的，填充完商品再填充品牌
            List<SelfProductBrandCatDTO> recommendBrands = result.recommendBrands;
            // Old brand rows are removed first, so a refresh does not stack duplicate rows.
            headerHolder.brandsLayout.removeAllViews();
            if (recommendBrands != null) {
                for (SelfProductBrandCatDTO brandCat : recommendBrands) {
                    // Each brand category gets its own inflated row and horizontal list, with 12dp
                    // insets at both ends and 6dp between items.
                    View brandView = LayoutInflater.from(headerHolder.activity).inflate(R.layout.milk_diaper_foot_brand, null);
                    TextView titleView = (TextView) brandView.findViewById(R.id.tv_title);
                    titleView.setText(brandCat.title);
                    RecyclerView brandList = (RecyclerView) brandView.findViewById(R.id.rv_brands);
                    LinearLayoutManager brandLayoutManager = new LinearLayoutManager(headerHolder.activity, LinearLayoutManager.HORIZONTAL, false);
                    DividerItemDecoration.ColorDividerBuilder decorationBuilder = new DividerItemDecoration.ColorDividerBuilder();
                    decorationBuilder.startInset = DisplayUtils.dip2px(12.0F);
                    decorationBuilder.endInset = DisplayUtils.dip2px(12.0F);
                    decorationBuilder.inset = DisplayUtils.dip2px(6.0F);
                    brandList.addItemDecoration(decorationBuilder.build());
                    brandList.setLayoutManager(brandLayoutManager);
                    // 品牌列表末尾追加“全部品牌”入口
                    ArrayList<SelfProductBrandCatDTO.Brand> brands = new ArrayList<>();
                    // Copying into a new list means appending allBrands leaves brandCat.brands
                    // unchanged. With 5 brands, the adapter gets 6 entries.
                    brands.addAll(brandCat.brands);
                    brands.add(brandCat.allBrands);
                    RecommendBrandAdapter brandAdapter = new RecommendBrandAdapter(headerHolder.activity, brands);
                    brandAdapter.tab = headerHolder.title;
                    brandList.setAdapter(brandAdapter);
                    titleView.setText(brandCat.title);
                    headerHolder.brandsLayout.addView(brandView);
                }
            }
            String listPromotionTitle = result.listPromotionTitle;
            // A null title leaves the previous promotion text in place.
            if (listPromotionTitle != null) {
                headerHolder.promotionTitle.setText(listPromotionTitle);
            }
        } else {
            // For later pages, the adapter's loading state ends before the items are appended and
            // redrawn.
            adapter.onLoadFinished();
            adapter.addAll(result.productItems);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(Exception e) {
        handleException(e);
        mPullRefreshView.onRefreshComplete();
        // page is the last successfully loaded page. When it is 1, the empty view shows a retry
        // that reloads page 1 with a new loader; otherwise the adapter's load-more is marked
        // failed.
        if (page == 1) {
            mEmptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestPage();
                }
            });
        } else {
            adapter.onLoadFailed2();
        }
    }

    // Stores the tab title in the arguments. onCreateView reads it back for both the adapter and
    // the header, so getArguments is non-null only for instances built here.
    public static SelfProductListFragment newInstance(String tabTitle) {
        Bundle args = new Bundle();
        args.putString("tabTitle", tabTitle);
        SelfProductListFragment list = new SelfProductListFragment();
        list.setArguments(args);
        return list;
    }

    // Builds the screen in dependency order: bind views, register with EventBus, create the
    // adapter and load-more helper, set up the grid and listeners, and attach the header. It then
    // calls requestPage, which creates the loader that the helper and the refresh listener call
    // into.
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.oversea_fragment_milk_diaper_product_item, container, false);
        ButterKnife.bind(this, mFragmentView);
        EventBus mEventBus = EventBus.getDefault();
        // This registration is undone in onDestroyView.
        mEventBus.register(this);
        couponPresenter = new CouponPopupController(this);
        mEmptyView.resetAsFetching();
        adapter = new MilkDiaperProductsAdapter(getActivity());
        adapter.tab = this.getArguments().getString("tabTitle");
        // canLoadMore reads hasMore from the last success. onLoadMore asks for the page after the
        // last loaded one, for example page 3 after page 2.
        adapter.setLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                presenter.loadPage(page + 1);
            }
        });
        recyclerView = mPullRefreshView.getRefreshableView();
        StableGridLayoutManager mStaggeredGridlayoutManager = new StableGridLayoutManager(getActivity(), 2);
        mStaggeredGridlayoutManager.setSpanSizeLookup(new HeaderFooterSpanSizeLookup(recyclerView));
        recyclerView.setLayoutManager(mStaggeredGridlayoutManager);
        recyclerView.setAdapter(adapter);
        mPullRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Pull-down reloads page 1 through the current loader, and onSuccess then rebuilds
                // the list and header.
                presenter.loadPage(1);
            }

            // Pull-up does nothing here; further pages come from the adapter's load-more helper.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {

            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollDistance = dy;
                int firstVisibleItem = OverseaUiUtils.getFirstVisiblePosition(SelfProductListFragment.this.recyclerView);

                // Past position 10, scrollShowBack 1 is sent. At the top with no movement, both
                // scroll and scrollShowBack are -1. Anywhere else, only scrollShowBack -1 is sent.
                // For example, first visible 12 sends 1, and first visible 5 sends -1.
                if (firstVisibleItem > 10) {
                    scrollIntent.putExtra("scrollShowBack", 1);
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(scrollIntent);
                } else if (firstVisibleItem == 0 && scrollDistance == 0) {

                    scrollIntent.putExtra("scroll", -1);
                    scrollIntent.putExtra("scrollShowBack", -1);
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(scrollIntent);
                } else {
                    scrollIntent.putExtra("scrollShowBack", -1);
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(scrollIntent);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When a fling starts settling, the sign of the last dy decides the scroll extra:
                // positive sends 1, negative sends -1, and zero sends nothing.
                if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    if (scrollDistance > 0) {
                        scrollIntent.putExtra("scroll", 1);
                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(scrollIntent);
                    } else if (scrollDistance < 0) {
                        scrollIntent.putExtra("scroll", -1);
                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(scrollIntent);
                    }
                }
            }
        });

        // Inflated with the RecyclerView as parent but not attached, so its layout params suit the
        // list. The adapter shows it as the header, and headerHolder wraps the same view.
        final View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.oversea_milk_diaper_header, recyclerView, false);
        adapter.setHeaderView(headerView);
        headerHolder = new HeaderViewHolder(getActivity(), headerView);
        headerHolder.title = getArguments().getString("tabTitle");

        mBackToTopButton.attachToList(mPullRefreshView, 10);
        // The first load starts only after headerHolder exists, since onSuccess writes brands and
        // the promotion title into it.
        requestPage();
        return mFragmentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 登录用户按上次展示时间决定是否请求优惠券列表
        if (UserSessionManager.hasSession() && !TimeUtils.isSameDay(PreferenceUtils.getLongOrDefault(AppGlobals.getApplication(), "overser_milk_coupon_show_time",
                0L), System.currentTimeMillis() / 1000L)) {
            // The current time is passed in seconds, so the stored show time under this key is
            // compared as seconds too.
            GetCouponPresent couponPresent = couponPresenter.couponPresenter;
            GetCouponPresent.GetCouponListRequest request = new GetCouponPresent.GetCouponListRequest();
            // The callback is an inner instance of the controller's own GetCouponPresent, so the
            // result goes to that presenter.
            request.setRequestListener(couponPresent.new CouponListCallback());
            RequestSender.send(request);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus mEventBus = EventBus.getDefault();
        mEventBus.unregister(this);
        // Drops the coupon presenter's listener together with the view.
        couponPresenter.couponPresenter.listener = null;
    }

    private void requestPage() {
        // Each call creates a new loader; both the first load and the failure retry go through
        // here.
        presenter = new MilkDiaperLoader(this);
        presenter.loadPage(1);
    }

    @AdsHandler(id = 438)
    private void showCatEntryAds(List<Ads> ads) {
        // A null or empty list hides the entry row. The adapter's contents are replaced only when
        // it is a BaseRecyclerViewAdapter, but it is redrawn either way.
        if (ads != null && !ads.isEmpty()) {
            headerHolder.entryList.setVisibility(View.VISIBLE);
            if (headerHolder.entryList.getAdapter() instanceof BaseRecyclerViewAdapter) {
                ((BaseRecyclerViewAdapter) headerHolder.entryList.getAdapter()).clear();
                ((BaseRecyclerViewAdapter) headerHolder.entryList.getAdapter()).addAll(ads);
            }
            headerHolder.entryList.getAdapter().notifyDataSetChanged();
        } else {
            headerHolder.entryList.setVisibility(View.GONE);
        }
    }

    @AdsHandler(id = 338)
    private void showLooperAds(List<Ads> ads) {
        // A null or empty list hides the looper; otherwise the whole list is handed to it.
        if (ads != null && !ads.isEmpty()) {
            headerHolder.adsLooper.setVisibility(View.VISIBLE);
            headerHolder.adsLooper.setData(ads);
        } else {
            headerHolder.adsLooper.setVisibility(View.GONE);
        }
    }

    @AdsHandler(id = 624)
    private void setTwoAds(List<Ads> ads) {
        // Needs at least two ads and uses only the first two. With a single ad, the whole block is
        // hidden.
        if (ads != null && ads.size() >= 2) {
            headerHolder.adsLayout.setVisibility(View.VISIBLE);
            Ads firstAd = ads.get(0);
            // Images ending in .gif go through Glide with immediate priority and center crop. Any
            // other path, including an empty one, goes through ImageLoader.
            if (!TextUtils.isEmpty(firstAd.img) && firstAd.img.endsWith(".gif")) {
                RequestOptions options = new RequestOptions().priority(Priority.IMMEDIATE).centerCrop();
                Glide.with(headerHolder.activity).load(firstAd.img).apply(options).into(headerHolder.ad1Image);
            } else {
                ImageLoader.with(headerHolder.activity).load(firstAd.img).into(headerHolder.ad1Image);
            }
            headerHolder.ad1Title.setText(firstAd.title);
            headerHolder.ad1Desc.setText(firstAd.subTitle);
            headerHolder.ad1Layout.setOnClickListener(new HeaderViewHolder$1(headerHolder, firstAd));
            Ads secondAd = ads.get(1);
            if (!TextUtils.isEmpty(secondAd.img) && secondAd.img.endsWith(".gif")) {
                RequestOptions options = new RequestOptions().priority(Priority.IMMEDIATE).centerCrop();
                Glide.with(headerHolder.activity).load(secondAd.img).apply(options).into(headerHolder.ad2Image);
            } else {
                ImageLoader.with(headerHolder.activity).load(secondAd.img).into(headerHolder.ad2Image);
            }
            headerHolder.ad2Title.setText(secondAd.title);
            headerHolder.ad2Desc.setText(secondAd.subTitle);
            headerHolder.ad2Layout.setOnClickListener(new HeaderViewHolder$2(headerHolder, secondAd));
        } else {
            headerHolder.adsLayout.setVisibility(View.GONE);
        }
    }


    @AdsHandler(id = 623)
    private void setSlogan(List<Ads> ads) {
        if (ads != null && ads.size() > 0) {
            headerHolder.sloganImage.setVisibility(View.VISIBLE);
            Ads slogan = ads.get(0);
            ImageLoader.with(headerHolder.activity).load(slogan.img).into(headerHolder.sloganImage);
            headerHolder.sloganImage.setOnClickListener(new HeaderViewHolder$3(headerHolder, slogan));
            // 未配置宽高时按 750x60 计算
            if (slogan.width <= 0 || slogan.height <= 0) {
                // The default is written into the Ads object itself.
                slogan.height = 60;
                slogan.width = 750;
            }
            // The height keeps the ad's aspect ratio at full screen width. With the 750x60 default
            // on a 1080 px screen, 1080 / 12.5 = 86.4, which is truncated to 86 px.
            double screenWidth = headerHolder.activity.getResources().getDisplayMetrics().widthPixels;
            double width = slogan.width;
            double height = slogan.height;
            headerHolder.sloganImage.getLayoutParams().height = (int) (screenWidth / (width / height));
        } else {
            headerHolder.sloganImage.setVisibility(View.GONE);
        }
    }

    /**
     * 用于切换到最top
     */
    public void onEventMainThread(String action) {
        // Other string events are ignored. The null check covers events that arrive before
        // onCreateView has set recyclerView.
        if ("TellOverseaMilkDiaperToTopEvent".equals(action)) {
            if (recyclerView != null) {
                recyclerView.scrollToPosition(0);
            }
        }
    }

    @Override
    public List<PageListener> getPageListener() {
        List<PageListener> pageListeners = new ArrayList<>();
        // Each call builds a new tracker on the refresh view, carrying the map from
        // getPageTrackData as its extra params.
        LegacyRecyclerIdsTracker tracker = new LegacyRecyclerIdsTracker(mPullRefreshView);
        pageListeners.add(tracker);
        tracker.extraParams = getPageTrackData();
        return pageListeners;
    }

    private Map<String, String> getPageTrackData() {
        // A fixed page name is sent under e_name with the tracking data.
        Map<String, String> data = new HashMap<>();
        data.put("e_name", "单品列表");
        return data;
    }
}
