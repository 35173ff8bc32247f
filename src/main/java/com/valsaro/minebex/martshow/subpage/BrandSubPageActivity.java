/*
 * Builds a brand sub-category screen as one pull-to-refresh list. Two header views hold an
 * auto-scrolling ad carousel, a promotion image, a hot-category grid, a two-column hot-brand block
 * and a paged big-brand grid, and the selected shows are the list rows. onCreate inflates and
 * wires every header view first, then calls loadData, which queues a GetBrandSubpageRequest. Its
 * SubPageRequestListener writes the response into this activity's package-visible fields and calls
 * fillHotBrands and showBigBrands. The ads and bigBrandItems lists are shared with their adapters
 * and refilled in place, and one Handler drives the carousel timer, which BannerPageChangeListener
 * restarts and onDestroy clears.
 */
package com.valsaro.minebex.martshow.subpage;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.minebex.android.hbrouter.annotations.Router;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.adapter.LoopAdsAdapter;
import com.valsaro.minebex.analyse.AnalyseFragmentPagerAdapter;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.annotation.ViewInject;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.martshow.adapter.adapterbyzgy.model.SubPageResult;
import com.valsaro.minebex.martshow.common.BrandShowRouter;
import com.valsaro.minebex.martshow.model.MartShow;
import com.valsaro.minebex.martshow.subpage.adapter.MartShowListAdapter;
import com.valsaro.minebex.martshow.subpage.request.GetBrandSubpageRequest;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.views.AdViewPager;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.EmptyView;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 品牌二级分类页
 */
@PageTrack(name = "二级分类页", autoTrack = true)
@Router(value = {"bb/martshow/subpage_brand", "martshow_subpage_brand"}, bundleName = "MartShow", transfer = "desc=>subpageId")
public class BrandSubPageActivity extends BaseSwipeBackActivity {

    // Read by the load-more helper set up in onCreate; while it is false the list requests no
    // further page, and onLoadMore itself is empty.
    protected boolean canLoadMore = false;

    TextView mTitle;

    @ViewInject
    protected AutoLoadMoreListView listView;

    @ViewInject
    protected EmptyView emptyView;

    /* 精选的好品adapter */
    @ViewInject
    protected MartShowListAdapter selectedShowAdapter;

    // Full-width promotion image in the second header; the request listener sizes it, loads it and
    // attaches its click handler.
    ImageView goodQualityImage;

    // Starts as "1" but onCreate overwrites it with the "subpageId" intent extra; getStringExtra
    // yields null when that extra is absent, and loadData sends whatever value is here.
    private String subpageId = "1";
    // Screen width in pixels, cached in onCreate and reused for the carousel height and the
    // hot-category cell sizes.
    int screenWidth;

    @ViewInject
    private AutoLoadMoreListView.LoadMoreListView loadMoreListView;

    @ViewInject
    RelativeLayout hotBrandViewPageContainer;

    @ViewInject
    TextView hotBrandHeader;

    @ViewInject
    LinearLayout hotBrandContainer;

    @ViewInject
    AdViewPager adViewPager;

    // Image laid over the carousel; the request listener hides it together with the pager when no
    // ads arrive.
    @ViewInject
    ImageView maskBannerImage;

    @ViewInject
    LoopAdsAdapter loopAdsAdapter;

    @ViewInject
    CirclePageIndicator adIndicator;

    // Backing list handed to LoopAdsAdapter in onCreate; the request listener clears and refills
    // this same instance, so the adapter sees the new ads after notifyDataSetChanged.
    List<Ads> ads = new ArrayList<>();

    // Set to true by the request listener once at least one carousel ad arrives.
    boolean hasAds;

    // Created during construction on the main thread, so its posts run on the main looper; it
    // schedules autoScrollRunnable only.
    Handler handler = new Handler();

    LinearLayout hotKindLayout;

    TextView hotKindTitle;

    LinearLayout hotKindContainer;

    LinearLayout bigBrandLayout;

    TextView bigBrandTitle;

    // Paged grid of big brands inside bandContainer, which stays GONE until showBigBrands first
    // runs.
    private ViewPager bandViewPager;
    private FrameLayout bandContainer;
    private CirclePageIndicator bandIndicator;
    private BrandBandAdapter bandAdapter;

    // Shared with BrandBandAdapter as its items list; the request listener refills it in place
    // before calling showBigBrands.
    List<MartShow> bigBrandItems = new ArrayList<>();

    TextView brandContainerHeader;

    // The latest queued request, kept so loadData can finish one that is still running before
    // starting the next.
    private GetBrandSubpageRequest brandSubpageRequest;

    /*一个接受回调的Listener*/
    private RequestListener<SubPageResult> requestCallback;

    // The listener only stores the activity reference, so creating it before onCreate touches no
    // views; the same callback serves every loadData call.
    public BrandSubPageActivity() {
        requestCallback = new SubPageRequestListener(this);
    }

    // Advances the carousel by one page and reschedules itself 5000 ms later; removing pending
    // copies first leaves a single queued run after each tick, even if BannerPageChangeListener
    // has just posted one.
    Runnable autoScrollRunnable = new Runnable() {

        @Override
        public void run() {
            int index = adViewPager.getCurrentItem() + 1;
            adViewPager.setCurrentItem(index);
            try {
                handler.removeCallbacks(autoScrollRunnable);
                handler.postDelayed(autoScrollRunnable, 5000);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.martshow_layout_martshow_display);
        if (mActionBar != null) {
            mActionBar.setTitle("");
        }
        subpageId = getIntent().getStringExtra("subpageId");

        screenWidth = AppUtils3.getScreenWidth(this);
        listView = (AutoLoadMoreListView) findViewById(R.id.listview);
        emptyView = (EmptyView) findViewById(R.id.ev_empty);
        // The empty view is attached to the inner ListView, so it shows while the wrapped adapter
        // reports no rows; header views do not count toward that.
        listView.getRefreshableView().setEmptyView(emptyView);

        loadMoreListView = (AutoLoadMoreListView.LoadMoreListView) listView.getRefreshableView();
        /* 精选的好品loadMore */
        loadMoreListView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {

            @Override
            public void onLoadMore() {
            }

            // The list calls this to decide whether to trigger onLoadMore; it reads the activity
            // field at call time, so changing canLoadMore takes effect without re-registering the
            // helper.
            @Override
            public boolean canLoadMore() {
                return canLoadMore;
            }
        });

        /*添加伴随主listView的headerView：广告区域*/
        View headerView = View.inflate(this, R.layout.header_loop_ads, null);
        adViewPager = (AdViewPager) headerView.findViewById(R.id.user_guide_viewpager);
        // Provisional 750:300 banner height until the first ad's own size arrives: on a 1080 px
        // screen, 1080 * 300 / 750 = 432 px. Multiplying before dividing keeps integer precision.
        int height = screenWidth * 300 / 750;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
        adViewPager.setLayoutParams(layoutParams);
        /*ViewPager下部的小圆点*/
        adIndicator = (CirclePageIndicator) headerView.findViewById(R.id.indicator);
        /*蒙在轮播广告区域上面的banner*/
        maskBannerImage = (ImageView) headerView.findViewById(R.id.iv_mask_banner);

        // Adapter and indicator are bound while ads is still empty; the request listener fills the
        // list and calls notifyDataSetChanged later.
        loopAdsAdapter = new LoopAdsAdapter(this, ads);
        adViewPager.setAdapter(loopAdsAdapter);
        adIndicator.setViewPager(adViewPager);
        // The dot radius is converted from 3.5 dp to pixels, and a zero stroke width draws dots
        // without outlines.
        adIndicator.setRadius(AppUtils3.dpToPx(this, 3.5f));
        adIndicator.setFillColor(getResources().getColor(R.color.bg_red));
        adIndicator.setPageColor(getResources().getColor(R.color.group_buying_bg));
        adIndicator.setStrokeColor(getResources().getColor(R.color.group_buying_bg));
        adIndicator.setStrokeWidth(0);

        /* 设置Banner的滚动 */
        adIndicator.setOnPageChangeListener(new BannerPageChangeListener(this));

        // Header views are added before setAdapter below; on Android releases before 4.4, calling
        // addHeaderView after setAdapter throws.
        listView.getRefreshableView().addHeaderView(headerView);

        // Reuses the headerView variable for the second header, which carries every section below
        // the carousel.
        headerView = View.inflate(this, R.layout.martshow_layout_subpage_ads, null);
        goodQualityImage = (ImageView) headerView.findViewById(R.id.iv_good_quality);
        hotKindLayout = (LinearLayout) headerView.findViewById(R.id.ll_hot_kind_layout);
        hotKindTitle = (TextView) headerView.findViewById(R.id.tv_hot_kind_title);
        hotKindContainer = (LinearLayout) headerView.findViewById(R.id.ll_hot_kind);
        hotBrandViewPageContainer = (RelativeLayout) headerView.findViewById(R.id.rv_hot_brand_viewpage);
        hotBrandHeader = (TextView) headerView.findViewById(R.id.tv_hot_brand_header_viewpage);
        hotBrandContainer = (LinearLayout) headerView.findViewById(R.id.ll_hot_brand_container);
        bigBrandLayout = (LinearLayout) headerView.findViewById(R.id.ll_big_brand_view);
        bigBrandTitle = (TextView) headerView.findViewById(R.id.tv_big_brand_title);
        bandContainer = (FrameLayout) headerView.findViewById(R.id.fl_band_cantainer);
        // Only showBigBrands makes this visible, so a response without big brands never leaves an
        // empty pager on screen.
        bandContainer.setVisibility(View.GONE);
        bandViewPager = (ViewPager) headerView.findViewById(R.id.vp_band);
        // Looked up inside the second header, so it is a different view from adIndicator even
        // though the id is the same.
        bandIndicator = (CirclePageIndicator) headerView.findViewById(R.id.indicator);
        // The adapter receives bigBrandItems itself, so later clear and addAll calls on that list
        // change what getCount reports.
        bandAdapter = new BrandBandAdapter(getSupportFragmentManager(), bigBrandItems);
        bandViewPager.setAdapter(bandAdapter);
        bandIndicator.setViewPager(bandViewPager);
        bandIndicator.setRadius(AppUtils3.dpToPx(this, 4));
        bandIndicator.setFillColor(getResources().getColor(R.color.favor_red));
        bandIndicator.setPageColor(getResources().getColor(R.color.alpha_pressed));
        bandIndicator.setStrokeColor(getResources().getColor(R.color.alpha_pressed));
        bandIndicator.setStrokeWidth(0);
        brandContainerHeader = (TextView) headerView.findViewById(R.id.tv_brand_container_header);
        listView.getRefreshableView().addHeaderView(headerView);

        /*MartShowListAdapter*/
        selectedShowAdapter = new MartShowListAdapter(this, null);
        listView.getRefreshableView().setAdapter(selectedShowAdapter);
        selectedShowAdapter.notifyDataSetChanged();

        /*EmptyView*/
        emptyView.resetAsFetching();

        // Pull-to-refresh reruns the whole request; SubPageRequestListener.onComplete ends the
        // refresh animation.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData();
            }
        });

        // The first load starts only after every header view exists, because the listener writes
        // into all of them without null checks.
        loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending carousel tick so the runnable no longer touches adViewPager after the
        // activity is destroyed.
        handler.removeCallbacks(autoScrollRunnable);
    }

    /* 显示大品牌 */
    public final void showBigBrands() {
        // Called by the request listener after it refills bigBrandItems: it shows the band
        // container, pushes the list into the adapter, then sizes the pager and the indicator from
        // the item count.
        bandContainer.setVisibility(View.VISIBLE);
        BrandBandAdapter adapter = bandAdapter;
        List<MartShow> items = bigBrandItems;
        // A non-empty list sets hasBandItems, so instantiateItem refreshes each fragment's slice
        // and getItemPosition returns POSITION_NONE, which forces every page to be rebuilt on
        // notifyDataSetChanged.
        if (items != null && !items.isEmpty()) {
            adapter.hasBandItems = true;
            adapter.items = items;
            adapter.notifyDataSetChanged();
        }

        // Posted through the list's message queue so the resize runs later on the UI thread; it
        // reads bigBrandItems when it runs, not when it is posted.
        listView.post(new Runnable() {
            @Override
            public void run() {
                int itemHeight = AppUtils3.dpToPx(BrandSubPageActivity.this, 83);//一个大品牌item的高度
                FrameLayout.LayoutParams lp;
                // Rows hold three items. Up to 3 items fit one row plus 6 dp, and more than 9 are
                // capped at three rows plus 28 dp, because one page holds at most nine.
                if (bigBrandItems.size() <= 3) {
                    lp = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight + AppUtils3.dpToPx(BrandSubPageActivity.this, 6));
                } else if (bigBrandItems.size() > 9) {
                    lp = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight * 3 + AppUtils3.dpToPx(BrandSubPageActivity.this, 28));
                } else {
                    // For 4 to 9 items the row count is ceil(n / 3): 7 items give ceil(2.33) = 3
                    // rows, so the height is 3 * 83 dp + 6 dp.
                    int rowCount = (int) Math.ceil(bigBrandItems.size() / 3f);

                    lp = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight * rowCount + AppUtils3.dpToPx(BrandSubPageActivity.this, 6));
                }
                bandViewPager.setLayoutParams(lp);
            }
        });

        // Pages hold nine items: 10 items give ceil(1.11) = 2 circles and a visible indicator,
        // while 9 or fewer give one page and hide it with INVISIBLE, which keeps its space.
        int count = (int) Math.ceil(bigBrandItems.size() / 9f);
        if (count > 1) {
            bandIndicator.setVisibility(View.VISIBLE);
            bandIndicator.setCircleCount(count);
        } else {
            bandIndicator.setVisibility(View.INVISIBLE);
        }
    }

    /*
     * 从server端请求二级页面的数据
     */
    public final void loadData() {
        // An unfinished earlier request is finished before the field is overwritten; a completed
        // one is simply replaced.
        if (brandSubpageRequest != null && !brandSubpageRequest.isFinished) {
            brandSubpageRequest.finish();
        }
        brandSubpageRequest = new GetBrandSubpageRequest().setSubpageId(subpageId);
        // Every request shares the same requestCallback, so each response, including a
        // pull-to-refresh one, goes through SubPageRequestListener.
        brandSubpageRequest.setRequestListener(requestCallback);
        addRequestToQueue(brandSubpageRequest);
    }

    /*
     * 填充hot品牌的View， list：hot品牌 集合
     */
    public final void fillHotBrands(List<MartShow> list) {

        // Lays out the list as rows of two brands, reusing the container's existing row views in
        // order before inflating new ones, so a refresh of the same size inflates nothing. The
        // rows are collected before removeAllViews detaches them.
        List<View> reusedViews = new ArrayList<>();

        for (int index = 0; index < hotBrandContainer.getChildCount(); index++) {
            reusedViews.add(hotBrandContainer.getChildAt(index));
        }

        hotBrandContainer.removeAllViews();

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        // Each row takes items index and index + 1: 5 items give rows (0,1), (2,3) and (4), the
        // last with no second brand.
        for (int index = 0; index < list.size(); index = index + 2) {
            View view;
            if (reusedViews.size() > 0) {
                // Taking from the front hands out reused rows in their old order; any left over
                // once the loop ends are dropped.
                view = reusedViews.remove(0);
            } else {
                view = View.inflate(BrandSubPageActivity.this, R.layout.martshow_hot_brand_item_adapter, null);
            }
            if (index == list.size() - 1) {
                layoutParams.setMargins(0, 0, 0, 0);
            } else {
                layoutParams.setMargins(0, 0, 0, AppUtils3.dpToPx(BrandSubPageActivity.this, 3));
            }
            final MartShow martShow = list.get(index);
            MartShow three = null;
            if (index + 1 < list.size()) {
                three = list.get(index + 1);
            }
            // A final copy of three, so the right-column click listener can capture it; it is null
            // for the last row of an odd-length list.
            final MartShow second = three;
            view.setLayoutParams(layoutParams);
            CustomImageView imageView = (CustomImageView) view.findViewById(R.id.iv_hot_brand_img);
            TextView textView = (TextView) view.findViewById(R.id.tv_hot_brand_name);
            TextView fullApartPromotion = (TextView) view.findViewById(R.id.tv_manjian_info);
            CustomImageView logo = (CustomImageView) view.findViewById(R.id.iv_hot_brand_logo);
            TextView couponDescView = (TextView) view.findViewById(R.id.tv_coupon_brand_desc);
            TextView hotBrandSaleNumView = (TextView) view.findViewById(R.id.tv_hot_brand_num);
            TextView couponView = (TextView) view.findViewById(R.id.tv_coupon);
            LinearLayout mainContainer = (LinearLayout) view.findViewById(R.id.ll_main_container);

            /* 这个二级分类的listview是两列分布 */
            CustomImageView secondBrandImg = (CustomImageView) view.findViewById(R.id.iv_hot_brand_imgtwo);
            TextView secondBrandTextName = (TextView) view.findViewById(R.id.tv_hot_brand_nametwo);
            TextView secondBrandFullInfo = (TextView) view.findViewById(R.id.tv_manjian_infotwo);
            CustomImageView secondBrandLogo = (CustomImageView) view.findViewById(R.id.iv_hot_brand_logotwo);
            TextView secondBrandCouponDesc = (TextView) view.findViewById(R.id.tv_coupon_brand_desctwo);
            TextView secondBrandSaleNum = (TextView) view.findViewById(R.id.tv_hot_brand_numtwo);
            TextView secondBrandCoupon = (TextView) view.findViewById(R.id.tv_coupontwo);
            LinearLayout secondMainContainer = (LinearLayout) view.findViewById(R.id.ll_main_containertwo);

            // Each image is half of the screen minus a 6 dp gutter: on a 1080 px screen where 6 dp
            // is 18 px, (1080 - 18) / 2 = 531 px square.
            int imgWidth = (int) ((AppUtils3.getScreenWidth(AppGlobals.getApplication())
                    - AppUtils3.dpToPx(AppGlobals.getApplication(), 6)) / 2.0f);

            /*重置了左右两个Item的宽度和高度*/
            RelativeLayout.LayoutParams imgLayoutParams = new RelativeLayout.LayoutParams(imgWidth, imgWidth);
            imageView.setLayoutParams(imgLayoutParams);
            secondBrandImg.setLayoutParams(imgLayoutParams);

            textView.setText(martShow.mTitle);
            fullApartPromotion.setText(martShow.mManJianPromotion);
            // A non-empty coupon text shows both coupon views and is prefixed with the yen sign;
            // otherwise both are removed from layout with GONE.
            if (!TextUtils.isEmpty(martShow.mCouponBrandDesc)) {
                couponView.setVisibility(View.VISIBLE);
                couponDescView.setVisibility(View.VISIBLE);
                couponDescView.setText("\u00a5" + martShow.mCouponBrandDesc);
            } else {
                couponDescView.setVisibility(View.GONE);
                couponView.setVisibility(View.GONE);
            }
            // The sale line uses INVISIBLE rather than GONE, so it keeps its space in the layout
            // when empty.
            if (!TextUtils.isEmpty(martShow.mHotSaleDesc)) {
                hotBrandSaleNumView.setText(martShow.mHotSaleDesc);
                hotBrandSaleNumView.setVisibility(View.VISIBLE);
            } else {
                hotBrandSaleNumView.setVisibility(View.INVISIBLE);
            }

            /*第二列的 Item*/
            if (three != null) {
                // Filled only when a right-hand brand exists; for the last row of an odd list
                // these views are not written.
                secondBrandTextName.setText(three.mTitle);
                secondBrandFullInfo.setText(three.mManJianPromotion);
                if (!TextUtils.isEmpty(three.mCouponBrandDesc)) {
                    secondBrandCoupon.setVisibility(View.VISIBLE);
                    secondBrandCouponDesc.setVisibility(View.VISIBLE);
                    secondBrandCouponDesc.setText("\u00a5" + three.mCouponBrandDesc);
                } else {
                    secondBrandCoupon.setVisibility(View.GONE);
                    secondBrandCouponDesc.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(three.mHotSaleDesc)) {
                    secondBrandSaleNum.setText(three.mHotSaleDesc);
                    secondBrandSaleNum.setVisibility(View.VISIBLE);
                } else {
                    secondBrandSaleNum.setVisibility(View.INVISIBLE);
                }
                ImageLoader.with(mContext).load(three.mLogo).into(secondBrandLogo);
                ImageLoader.with(mContext).load(three.banner).into(secondBrandImg);
            }

            ImageLoader.with(mContext).load(martShow.mLogo).into(logo);
            ImageLoader.with(mContext).load(martShow.banner).into(imageView);
            /* 进入品牌主会场 */
            mainContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the left brand's event page by its mEId.
                    BrandShowRouter.openBrandEvent(BrandSubPageActivity.this, martShow.mEId);
                }
            });
            secondMainContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The right half does nothing when the row has no second brand.
                    if (second != null) {
                        BrandShowRouter.openBrandEvent(BrandSubPageActivity.this, second.mEId);
                    }
                }
            });
            // Rows are appended in list order, so the container's children follow the input pairs.
            hotBrandContainer.addView(view);
        }
    }

    /*
     * 大品牌ViewPager对应的adapter
     */
    final class BrandBandAdapter extends AnalyseFragmentPagerAdapter {

        /**
         * Items per page; pageItems, getCount and the literal 9 in showBigBrands' indicator math
         * all depend on this value.
         */
        private int pageSize = 9;
        /**
         * Becomes true once showBigBrands receives a non-empty list; from then on pages get
         * refreshed slices and are rebuilt on every change.
         */
        boolean hasBandItems;
        /**
         * The same list object as bigBrandItems, so clear and addAll on the activity side show up
         * here.
         */
        List<MartShow> items;
        /**
         * Kept so getItem can look up, by tag, fragments this manager already holds.
         */
        private FragmentManager fragmentManager;

        public BrandBandAdapter(FragmentManager m, List<MartShow> items) {
            super(m);
            this.fragmentManager = m;
            this.items = items;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass may hand back an existing fragment whose arguments are stale, so the
            // current page slice is pushed into it again.
            MartShowSubPageBrandFragment f = (MartShowSubPageBrandFragment) super.instantiateItem(container, position);
            if (hasBandItems) {
                f.setThemeList(pageItems(position));
            }
            return f;
        }

        /**
         * Returns the slice for one page: with 20 items and page 2, start = 18 and end = min(20,
         * 27) = 20, giving two items. A page past the end or a null list yields an empty list.
         */
        private List<MartShow> pageItems(int pageIndex) {
            ArrayList<MartShow> arrayList = new ArrayList<>(pageSize);

            List<MartShow> items = this.items;
            if (items != null) {
                int size = items.size();
                int endIndex = Math.min(size, (pageIndex + 1) * pageSize);
                int startIndex = pageIndex == 0 ? 0 : pageIndex * pageSize;
                for (int i = startIndex; i < endIndex; i++) {
                    arrayList.add(items.get(i));
                }
            }
            return arrayList;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE tells the ViewPager that every existing page is gone, so
            // notifyDataSetChanged re-instantiates all of them; before data arrives the default
            // position is kept.
            if (hasBandItems) {
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }

        @Override
        public int getCount() {
            List<MartShow> items = this.items;
            // ceil(n / 9) pages: 0 items give 0 pages, 9 give 1 and 10 give 2.
            return items != null ? (int) Math.ceil(items.size() / (float) pageSize) : 0;
        }

        @Override
        public Fragment getItem(int i) {

            // The tag is built from the pager id and the position, matching the page's existing
            // fragment if this manager already holds one.
            MartShowSubPageBrandFragment toReuseFragment = (MartShowSubPageBrandFragment) fragmentManager.findFragmentByTag(AppUtils3.makeSwitcherTag(R.id.vp_band, i));
            if (toReuseFragment == null) {
                toReuseFragment = new MartShowSubPageBrandFragment();
                Bundle args = new Bundle();
                // A new fragment receives its page's items as a JSON string under
                // "theme_band_list".
                args.putString("theme_band_list", GsonUtils.toJson3(pageItems(i)));
                toReuseFragment.setArguments(args);
            }
            return toReuseFragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Pages carry no titles.
            return "";
        }
    }

}
