/*
 * Builds a scrolling category sub-page from one server response and keeps it refreshable. onCreate
 * inflates a single header layout and wires every section in it: the banner pager, category grid,
 * big-brand pager, featured brands, hot-brand rows, product tabs and the sort popup. It then adds
 * that header to the pull-to-refresh scroll view and calls loadSubpage. loadSubpage queues the
 * request, and requestCallback fills or hides each section from the SubPageResult, showing the
 * empty view when the product section is missing. The shared lists tabs, ads, bigBrandItems and
 * tabsSortObjects are refilled in place so the adapters holding them see new data. A handler task
 * advances the banner every five seconds until onDestroy.
 */
package com.valsaro.minebex.martshow.subpage;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.minebex.android.hbview.topbar.HBTopbar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.adapter.LoopAdsAdapter;
import com.valsaro.minebex.analyse.AnalyseFragmentPagerAdapter;
import com.valsaro.minebex.analyse.ViewPagerAnalyzer;
import com.valsaro.minebex.annotation.ViewInject;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.marshowlibs.Conditions;
import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.martshow.adapter.adapterbyzgy.model.SelectedShow;
import com.valsaro.minebex.martshow.adapter.adapterbyzgy.model.SubPageResult;
import com.valsaro.minebex.martshow.adapter.adapterbyzgy.model.Tab;
import com.valsaro.minebex.martshow.adapter.adapterbyzgy.model.TabsSortObject;
import com.valsaro.minebex.martshow.common.BrandShowRouter;
import com.valsaro.minebex.martshow.model.MartShow;
import com.valsaro.minebex.martshow.subpage.adapter.AdsBannerManager;
import com.valsaro.minebex.martshow.subpage.featured.BannerShowProvider;
import com.valsaro.minebex.martshow.subpage.featured.FeaturedBrandAdapter;
import com.valsaro.minebex.martshow.subpage.featured.ItemShowProvider;
import com.valsaro.minebex.martshow.subpage.request.GetBrandSubpageRequest;
import com.valsaro.minebex.martshow.subpage.view.PullToRefreshViewPagerScrollView;
import com.valsaro.minebex.martshow.subpage.model.FeaturedBrandModel;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.recyclerview.ItemClickListeners;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.PopupWindowUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.AdViewPager;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.CustomTabLayout;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.ViewPagerScrollView;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Activity for one sub-page, identified by the subpageId intent extra. All of its content lives in
 * a header view built once in onCreate and refilled on every successful non-null response.
 */
@Deprecated
public class BrandSecondPageActivity extends BaseSwipeBackActivity {

    /**
     * Read from the intent extra "subpageId" in onCreate and sent with every request from
     * loadSubpage.
     */
    private String subpageId;

    /**
     * Tab list read by TabPagerAdapter for its count, titles and tab ids. It is cleared and
     * refilled from the optimal-item section before a new adapter is set.
     */
    List<Tab> tabs = new ArrayList<>();

    /**
     * The same list instance is handed to LoopAdsAdapter in onCreate, so onSuccess clears and
     * refills it instead of replacing it, then notifies the adapter.
     */
    List<Ads> ads = new ArrayList<>();
    /**
     * Backing list for BigBrandPagerAdapter. It is refilled in place, passed to updateItems, and
     * read again by the posted height calculation.
     */
    List<MartShow> bigBrandItems = new ArrayList<>();

    /**
     * Sort options for the popup. SortAdapter is built on this same list, so it is only cleared
     * and refilled, which keeps an already created popup showing the current options.
     */
    final List<TabsSortObject> tabsSortObjects = new ArrayList<>();

    @ViewInject
    LinearLayout hotKindLayout;
    @ViewInject
    TextView hotKindTitle;
    @ViewInject
    LinearLayout hotKindContainer;

    @ViewInject
    LinearLayout bigBrandView;
    TextView bigBrandTitle;
    ViewPager bandPager;

    @ViewInject
    RelativeLayout hotBrandPageLayout;
    @ViewInject
    TextView hotBrandHeader;
    @ViewInject
    LinearLayout hotBrandContainer;

    @ViewInject
    private LinearLayout tabContainer;

    @ViewInject
    private LinearLayout brandContainer;
    @ViewInject
    private TextView brandContainerHeader;

    private FeaturedBrandAdapter featuredAdapter;

    @ViewInject
    RelativeLayout headerPageLayout;
    @ViewInject
    TextView headerPageTitle;

    @ViewInject
    ImageView arrowOpen;
    @ViewInject
    View grayBackground;
    /**
     * Builds the ad-wall views into adsContainer. onSuccess clears, adds and rebuilds it only when
     * the response carries a valid mAdsHasChild list; otherwise the previous ad wall stays.
     */
    AdsBannerManager adsAdapter;

    private LinearLayout adsContainer;

    /**
     * Most recent request, kept so that loadSubpage can finish an unfinished one before sending
     * another.
     */
    private GetBrandSubpageRequest subpageRequest;
    /**
     * The sort popup, its view, recycler and adapter are created on the first tap of tabOpenLayout
     * and reused after that.
     */
    PopupWindow sortPopup;
    View sortPopupView;
    RecyclerView sortRecycler;

    SortAdapter sortAdapter;

    ImageView topAdImage;
    FrameLayout bandContainer;
    CirclePageIndicator brandIndicator;
    BigBrandPagerAdapter brandPagerAdapter;
    HBTopbar topBar;

    @ViewInject
    PullToRefreshViewPagerScrollView refreshLayout;
    @ViewInject
    ViewPagerScrollView scrollView;
    @ViewInject
    EmptyView emptyView;
    @ViewInject
    private LayoutInflater inflater;
    @ViewInject
    CustomTabLayout tabLayout;
    @ViewInject
    ViewPagerAnalyzer viewPager;
    @ViewInject
    RelativeLayout tabPanel;
    @ViewInject
    RelativeLayout tabOpenLayout;

    private String sortFilter;
    private String categoryFilter;
    private String tagFilter;

    /**
     * Screen width in pixels, read once in onCreate and used to size the category grid cells.
     */
    int screenWidth;
    @ViewInject
    AdViewPager loopPager;
    @ViewInject
    LoopAdsAdapter loopAdapter;
    @ViewInject
    CirclePageIndicator loopIndicator;
    boolean hasAds;

    /**
     * Receives the sub-page result. onSuccess walks the sections in a fixed order: loop banner,
     * title, top promotion image, hot categories, big brands, hot brands, featured brands, optimal
     * items with tabs and sort options, then the ad wall. Each present section hides the empty
     * view, but the optimal-item section runs late and sets the empty view either way. That
     * section therefore decides whether the empty view ends up visible.
     */
    private RequestListener<SubPageResult> requestCallback = new RequestListener<SubPageResult>() {
        @Override
        public void onSuccess(final SubPageResult subPageResult) {
            if (subPageResult != null) {
                // Sets up the empty view's no-item message and its home button before the sections
                // below decide the view's visibility. The button opens the main tab and finishes
                // this activity.
                emptyView.resetAsEmpty(R.string.no_mart_show_item, R.string.go_to_home, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BrandShowRouter.openMainTab(BrandSecondPageActivity.this);
                        finish();
                    }
                });

                // 轮循广告条
                List<Ads> adsPage = subPageResult.mAds;
                // A non-empty list turns the banner on. The indicator is hidden for a single ad
                // because there is nothing to page through, and its circle count follows the ad
                // count.
                if (adsPage != null && !adsPage.isEmpty()) {
                    hasAds = true;
                    ads.clear();
                    ads.addAll(adsPage);
                    if (adsPage.size() == 1) {
                        loopIndicator.setVisibility(View.GONE);
                    } else {
                        loopIndicator.setVisibility(View.VISIBLE);
                    }
                    loopIndicator.setCircleCount(ads.size());
                    loopPager.setVisibility(View.VISIBLE);
                    // adjust height
                    if (ads.get(0).height != 0 && ads.get(0).width != 0) {
                        // Banner height keeps the first ad's aspect ratio at full screen width.
                        // For example, a 750x300 ad on a 1080-pixel screen gives 300*1080/750 =
                        // 432 pixels. A zero width or height leaves the current height in place.
                        int height = ads.get(0).height * AppUtils3.getScreenWidth(BrandSecondPageActivity.this) / ads.get(0).width;
                        FrameLayout.LayoutParams bannerLP = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                        loopPager.setLayoutParams(bannerLP);
                    }
                    loopAdapter.notifyDataSetChanged();
                    // Starts the five-second auto-scroll. autoScrollTask removes pending copies of
                    // itself before reposting, so an extra post from a later load collapses into
                    // one schedule after its next run.
                    handler.postDelayed(autoScrollTask, 5000);
                } else {
                    loopPager.setVisibility(View.GONE);
                    loopIndicator.setVisibility(View.GONE);
                }

                // Title
                if (!TextUtils.isEmpty(subPageResult.mPageTitle)) {
                    topBar.setTitle(subPageResult.mPageTitle);
                }

                if (subPageResult.mAdsModulePromotion != null) {
                    // This local list shadows the ads field, so the loop banner's data is
                    // untouched. Only its first entry is shown, and only when both its width and
                    // height are positive.
                    final List<Ads> ads = subPageResult.mAdsModulePromotion;
                    if (ads.size() != 0) {
                        final Ads item = ads.get(0);
                        if (item.width > 0 && item.height > 0) {
                            topAdImage.setVisibility(View.VISIBLE);
                            int imageWidth = AppUtils3.getScreenWidth(BrandSecondPageActivity.this);
                            // The image spans the screen width and keeps the ad's aspect ratio.
                            // For example, a 750x200 ad on a 1080-pixel screen is shown at
                            // 1080x288.
                            int imageHeight = item.height * imageWidth / item.width;
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imageWidth, imageHeight);
                            topAdImage.setLayoutParams(layoutParams);
                            ImageLoader.with(BrandSecondPageActivity.this).load(item.img).centerCrop().into(topAdImage);
                            topAdImage.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    AdRouter.openAd(item, BrandSecondPageActivity.this);
                                }
                            });
                        }
                    }
                } else {
                    topAdImage.setVisibility(View.GONE);
                }

                // 分类导航
                if (subPageResult.mHotCid != null) {
                    // When the hot-category section is present it hides the empty view. A blank
                    // title hides only the title.
                    emptyView.setVisibility(View.GONE);
                    hotKindLayout.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(subPageResult.mHotCid.mTitle)) {
                        hotKindTitle.setVisibility(View.VISIBLE);
                        hotKindTitle.setText(subPageResult.mHotCid.mTitle);
                    } else {
                        hotKindTitle.setVisibility(View.GONE);
                    }
                    // A null or empty category list hides only the grid, while the section title
                    // can still show.
                    if (subPageResult.mHotCid.mCateLists == null || subPageResult.mHotCid.mCateLists.size() <= 0) {
                        hotKindContainer.setVisibility(View.GONE);
                    } else {
                        hotKindContainer.setVisibility(View.VISIBLE);
                        // Each category entry is copied into a new Ads carrying its name, link and
                        // image, so a cell opens through AdRouter like any other ad.
                        List<Ads> adList = new ArrayList<>();
                        Ads ad;
                        for (int i = 0; i < subPageResult.mHotCid.mCateLists.size(); i++) {
                            ad = new Ads();
                            ad.title = subPageResult.mHotCid.mCateLists.get(i).mName;
                            ad.target = subPageResult.mHotCid.mCateLists.get(i).mLink;
                            ad.img = subPageResult.mHotCid.mCateLists.get(i).mImg;
                            adList.add(ad);
                        }
                        // Old rows are removed first so that a refresh does not append a second
                        // grid.
                        hotKindContainer.removeAllViews();
                        // Rows hold up to four cells: i steps by the column count and j fills the
                        // row, stopping early on a partial last row. For example, 10 categories
                        // give rows of 4, 4 and 2.
                        final int COLUMN_COUNT = 4;
                        int counter = adList.size();
                        for (int i = 0; i < counter; i += COLUMN_COUNT) {
                            final Ads ad1 = adList.get(i);
                            // Cell width is 165/750 of the screen, e.g. 1080*165/750 = 237 pixels.
                            // Height comes from the row's first entry when it has a size,
                            // otherwise screenWidth*200/(4*165), which is 327 pixels on the same
                            // screen.
                            int width = screenWidth * 165 / 750;
                            int height;
                            if (ad1.height != 0 && ad1.width != 0) {
                                height = ad1.height * screenWidth / (ad1.width * COLUMN_COUNT);
                            } else {
                                height = screenWidth * 200 / (COLUMN_COUNT * 165);
                            }
                            LinearLayout row = new LinearLayout(BrandSecondPageActivity.this);
                            row.setOrientation(LinearLayout.HORIZONTAL);
                            for (int j = 0; j < COLUMN_COUNT; j++) {
                                int k = i + j;
                                if (k >= counter) {
                                    break;
                                }
                                final Ads ad2 = adList.get(k);
                                ImageView imageView = new ImageView(BrandSecondPageActivity.this);
                                LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(width, height);
                                // The first cell in a row gets only a bottom margin, and later
                                // cells also get a 9dp left margin. This puts the gaps between
                                // cells and not at the row's left edge.
                                if (j == 0) {
                                    lparams.setMargins(0, 0, 0, AppUtils3.dpToPx(BrandSecondPageActivity.this, 9));
                                } else {
                                    lparams.setMargins(AppUtils3.dpToPx(BrandSecondPageActivity.this, 9), 0, 0, AppUtils3.dpToPx(BrandSecondPageActivity.this, 9));
                                }
                                imageView.setLayoutParams(lparams);
                                // Captured for the click event. position is the row's start index
                                // and offset is the column, so their sum is the category's index
                                // in adList; for example, row start 4 and column 2 report 6.
                                final int position = i;
                                final int offset = j;
                                imageView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Map<String, Object> evenMap = new HashMap<>();
                                        evenMap.put("position", offset + position);
                                        evenMap.put("target", ad2.target);
                                        evenMap.put("title", ad2.title);
                                        analyse("热门分类_点击", evenMap);
                                        AdRouter.openAd(ad2, BrandSecondPageActivity.this);
                                    }
                                });
                                row.addView(imageView);

                                // A cell with a blank image URL keeps an empty ImageView but stays
                                // clickable.
                                if (!TextUtils.isEmpty(ad2.img)) {
                                    ImageLoader.with(BrandSecondPageActivity.this).load(ad2.img).into(imageView);
                                }
                            }
                            hotKindContainer.addView(row);
                        }
                    }
                } else {
                    hotKindLayout.setVisibility(View.GONE);
                }

                // 大牌头图
                if (subPageResult.mBigBrand != null) {
                    // An empty big-brand title hides both the title and the whole block, but the
                    // item check below shows the block again when items exist. In that case only
                    // the title stays hidden.
                    emptyView.setVisibility(View.GONE);
                    // Title
                    if (!TextUtils.isEmpty(subPageResult.mBigBrand.mTitle)) {
                        bigBrandTitle.setVisibility(View.VISIBLE);
                        bigBrandView.setVisibility(View.VISIBLE);
                        bigBrandTitle.setText(subPageResult.mBigBrand.mTitle);
                    } else {
                        bigBrandTitle.setVisibility(View.GONE);
                        bigBrandView.setVisibility(View.GONE);
                    }
                    // Items are copied into bigBrandItems before updateItems, so the adapter and
                    // the posted height code read the same list.
                    if (subPageResult.mBigBrand.mBigBrandItems != null && subPageResult.mBigBrand.mBigBrandItems.size() > 0) {
                        bigBrandView.setVisibility(View.VISIBLE);
                        bigBrandItems.clear();
                        bigBrandItems.addAll(subPageResult.mBigBrand.mBigBrandItems);
                        bandContainer.setVisibility(View.VISIBLE);
                        brandPagerAdapter.updateItems(bigBrandItems);
                        // Posted so it runs after the current work on the UI thread. The height
                        // fits the visible rows at 83dp each: up to three items is one row plus
                        // 6dp, more than nine is three rows plus 28dp, otherwise ceil(n/3) rows
                        // plus 6dp. For example, seven items give three rows plus 6dp.
                        bandContainer.post(new Runnable() {
                            @Override
                            public void run() {
                                int itemHeight = AppUtils3.dpToPx(BrandSecondPageActivity.this, 83);
                                FrameLayout.LayoutParams layoutParams;
                                if (bigBrandItems.size() <= 3) {
                                    layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight + AppUtils3.dpToPx(BrandSecondPageActivity.this, 6));
                                } else {
                                    if (bigBrandItems.size() > 9) {
                                        layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight * 3 + AppUtils3.dpToPx(BrandSecondPageActivity.this, 28));
                                    } else {
                                        int rownum = (int) Math.ceil(bigBrandItems.size() / 3.0f);
                                        layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight * rownum + AppUtils3.dpToPx(BrandSecondPageActivity.this, 6));
                                    }
                                }
                                bandPager.setLayoutParams(layoutParams);
                            }
                        });
                        // Nine items fill one page, so 10 to 18 items give two pages. With a
                        // single page the indicator becomes INVISIBLE rather than GONE, so it
                        // keeps its space.
                        int pageCount = (int) Math.ceil(bigBrandItems.size() / (float) 9);
                        if (pageCount > 1) {
                            brandIndicator.setVisibility(View.VISIBLE);
                            brandIndicator.setCircleCount(pageCount);
                        } else {
                            brandIndicator.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        bigBrandView.setVisibility(View.GONE);
                        bigBrandTitle.setVisibility(View.GONE);
                    }
                } else {
                    bigBrandView.setVisibility(View.GONE);
                    bigBrandTitle.setVisibility(View.GONE);
                }

                // 热门品牌
                if (subPageResult.mBrandMartShow != null) {
                    // The hot-brand list is capped at 40 entries before fillHotBrandItems pairs
                    // them into two-up rows.
                    emptyView.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(subPageResult.mBrandMartShow.mTitle)) {
                        hotBrandHeader.setText(subPageResult.mBrandMartShow.mTitle);
                    } else {
                        hotBrandPageLayout.setVisibility(View.GONE);
                    }
                    List<MartShow> brandMartShowItems = subPageResult.mBrandMartShow.mBrandMartShowItems;
                    if (brandMartShowItems != null && brandMartShowItems.size() > 0) {
                        hotBrandContainer.setVisibility(View.VISIBLE);
                        List<MartShow> temps = new ArrayList<>();
                        int counter = brandMartShowItems.size() > 40 ? 40 : brandMartShowItems.size();
                        for (int i = 0; i < counter; i++) {
                            temps.add(brandMartShowItems.get(i));
                        }
                        fillHotBrandItems(temps);
                    } else {
                        hotBrandContainer.setVisibility(View.GONE);
                        hotBrandPageLayout.setVisibility(View.GONE);
                    }
                } else {
                    hotBrandContainer.setVisibility(View.GONE);
                    hotBrandPageLayout.setVisibility(View.GONE);
                }

                // 品牌市场
                showFeaturedBrands(subPageResult.mSelectedShow);

                // 最优单品
                if (subPageResult.mOptimalItem != null) {
                    // The optimal-item tabs drive a new TabPagerAdapter on each load. More than
                    // three tabs use tab mode 0, and up to three use mode 1.
                    emptyView.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(subPageResult.mOptimalItem.mTitle)) {
                        headerPageLayout.setVisibility(View.VISIBLE);
                        headerPageTitle.setText(subPageResult.mOptimalItem.mTitle);
                    } else {
                        headerPageLayout.setVisibility(View.GONE);
                    }
                    if (subPageResult.mOptimalItem.mTabs != null && subPageResult.mOptimalItem.mTabs.size() > 0) {
                        tabPanel.setVisibility(View.VISIBLE);
                        tabs.clear();
                        tabs.addAll(subPageResult.mOptimalItem.mTabs);
                        if (tabs.size() > 3) {
                            tabLayout.setTabMode(0);
                        } else {
                            tabLayout.setTabMode(1);
                        }
                        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));
                        tabLayout.setupWithViewPager(viewPager);
                    } else {
                        headerPageLayout.setVisibility(View.GONE);
                        tabPanel.setVisibility(View.GONE);
                        loopPager.setVisibility(View.GONE);
                    }
                    // Sort options are cleared even when the new response has none, so the popup
                    // does not keep the previous load's choices. The open control is shown only
                    // when options exist.
                    tabsSortObjects.clear();
                    if (subPageResult.mOptimalItem.mTabsSortObjs != null && subPageResult.mOptimalItem.mTabsSortObjs.size() > 0) {
                        tabsSortObjects.addAll(subPageResult.mOptimalItem.mTabsSortObjs);
                        tabOpenLayout.setVisibility(View.VISIBLE);
                    } else {
                        tabOpenLayout.setVisibility(View.GONE);
                    }
                } else {
                    tabOpenLayout.setVisibility(View.GONE);
                    headerPageLayout.setVisibility(View.GONE);
                    tabPanel.setVisibility(View.GONE);
                    // With no optimal-item section the empty view is shown even if earlier
                    // sections filled in content, because this step runs after them.
                    emptyView.setVisibility(View.VISIBLE);
                }

                // 广告墙
                if (Conditions.isListValid(subPageResult.mAdsHasChild)) {
                    // The ad wall is rebuilt only when the list is valid; a missing or invalid
                    // list leaves the previous ads in place.
                    adsAdapter.clear();
                    adsAdapter.addAds(subPageResult.mAdsHasChild);
                    adsAdapter.rebuild();
                }
            } else {
                // A null result shows the empty view in whatever state it was last given.
                emptyView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onComplete() {
            // Ends the pull-to-refresh indicator started by onRefresh.
            refreshLayout.onRefreshComplete();
        }

        @Override
        public void onError(Exception e) {
            emptyView.setVisibility(View.VISIBLE);
            // Turns the empty view into a retry prompt. Tapping it reloads the page and switches
            // the view back to its fetching state.
            emptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadSubpage();
                    emptyView.resetAsFetching();
                }
            });
            ToastUtils.showShortToast("获取失败");
        }
    };

    /**
     * Starts a sub-page load. It is called from onCreate, pull-to-refresh and the retry button,
     * and every response goes through requestCallback.
     */
    public final void loadSubpage() {
        // An earlier request still in flight is finished before a new one replaces it in
        // subpageRequest.
        if (subpageRequest != null && !subpageRequest.isFinished) {
            subpageRequest.finish();
        }
        subpageRequest = new GetBrandSubpageRequest()
                .setSubpageId(subpageId);
        subpageRequest.setRequestListener(requestCallback);
        addRequestToQueue(subpageRequest);
    }

    /**
     * Builds the whole page once. It finds the top bar, refresh layout and empty view, inflates
     * the header holding every section, wires adapters and listeners, and adds the header to the
     * scroll view. The first load starts only at the end, because requestCallback writes to all of
     * these views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        useToolBarHelper(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.martshow_activity_brand_secondpage);
        subpageId = getIntent().getStringExtra("subpageId");

        topBar = (HBTopbar) findViewById(R.id.top_bar);
        refreshLayout = (PullToRefreshViewPagerScrollView) findViewById(R.id.sv_brand_second_page);
        emptyView = (EmptyView) findViewById(R.id.ev_empty);
        scrollView = (ViewPagerScrollView) refreshLayout.getRefreshableView();

        inflater = LayoutInflater.from(this);

        // ------ 轮播广告 ------- //
        View containerView = inflater.inflate(R.layout.martshow_layout_brand_secondpage_header, null);

        // The header is inflated without a parent and added to the scroll view only at the end of
        // onCreate, so every section is looked up through containerView.
        topAdImage = (ImageView) containerView.findViewById(R.id.iv_good_quality);

        loopPager = (AdViewPager) containerView.findViewById(R.id.vp_second_page_loop);
        screenWidth = AppUtils3.getScreenWidth(this);
        // Initial banner height is 300/750 of the screen width, e.g. 432 pixels on a 1080-pixel
        // screen, until a response with sized ads replaces it.
        int loopHeight = screenWidth * 300 / 750;
        FrameLayout.LayoutParams bannerLP = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, loopHeight);
        loopPager.setLayoutParams(bannerLP);

        loopIndicator = (CirclePageIndicator) containerView.findViewById(R.id.indicator);
        loopPager.setVisibility(View.GONE);
        loopIndicator.setVisibility(View.GONE);
        adsContainer = (LinearLayout) containerView.findViewById(R.id.ll_ads_has_child_container);
        adsAdapter = new AdsBannerManager(this, null, adsContainer);
        // The indicator follows this pager, and the page-change listener set below restarts the
        // auto-scroll timer.
        loopAdapter = new LoopAdsAdapter(this, ads);
        loopPager.setAdapter(loopAdapter);
        loopIndicator.setViewPager(loopPager);
        loopIndicator.setRadius(AppUtils3.dpToPx(this, 3.5f));
        loopIndicator.setFillColor(getResources().getColor(R.color.bg_red));
        loopIndicator.setPageColor(getResources().getColor(R.color.alpha_white));
        loopIndicator.setStrokeColor(getResources().getColor(R.color.alpha_white));
        loopIndicator.setStrokeWidth(0f);
        // Each page change, whether by swipe or by auto-scroll, cancels the pending scroll and
        // waits a full five seconds again, so a manual swipe is not followed by a quick jump.
        loopIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                handler.removeCallbacks(autoScrollTask);
                handler.postDelayed(autoScrollTask, 5000);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });


        // ------- 热门分类导航 ------- //
        hotKindLayout = (LinearLayout) containerView.findViewById(R.id.ll_hot_kind_layout);
        hotKindTitle = (TextView) containerView.findViewById(R.id.tv_hot_kind_title);
        hotKindContainer = (LinearLayout) containerView.findViewById(R.id.ll_hot_kind);

        // ------- 大牌头图 ----------- //
        bigBrandView = (LinearLayout) containerView.findViewById(R.id.ll_big_brand_view);
        bigBrandTitle = (TextView) containerView.findViewById(R.id.tv_big_brand_title);
        bandContainer = (FrameLayout) containerView.findViewById(R.id.fl_band_cantainer);
        bandContainer.setVisibility(View.GONE);
        bandPager = (ViewPager) containerView.findViewById(R.id.vp_band);
        brandIndicator = (CirclePageIndicator) containerView.findViewById(R.id.brand_indicator);
        // Shares bigBrandItems with the activity; each page shows a nine-item slice of it.
        brandPagerAdapter = new BigBrandPagerAdapter(getSupportFragmentManager(), bigBrandItems);
        bandPager.setAdapter(brandPagerAdapter);
        brandIndicator.setViewPager(bandPager);
        brandIndicator.setRadius(AppUtils3.dpToPx(this, 4.0f));
        brandIndicator.setFillColor(getResources().getColor(R.color.favor_red));
        brandIndicator.setPageColor(getResources().getColor(R.color.alpha_pressed));
        brandIndicator.setStrokeColor(getResources().getColor(R.color.alpha_pressed));
        brandIndicator.setStrokeWidth(0f);

        // ------- 品牌市场 tabs -------//
        tabContainer = (LinearLayout) containerView.findViewById(R.id.ll_tab_container);

        // ------- 品牌市场 brands -------//
        brandContainer = (LinearLayout) containerView.findViewById(R.id.ll_brand_container);
        brandContainerHeader = (TextView) containerView.findViewById(R.id.tv_brand_container_header);
        // Featured-brand views are built into brandContainer. Both providers are registered before
        // showFeaturedBrands adds any items.
        featuredAdapter = new FeaturedBrandAdapter(null, brandContainer);
        featuredAdapter.addProvider(new ItemShowProvider("compact_item_show"));
        featuredAdapter.addProvider(new BannerShowProvider("compact_banner_show"));

        // ------- 最优单品 -------//
        headerPageLayout = (RelativeLayout) containerView.findViewById(R.id.rv_header_viewpage);
        headerPageTitle = (TextView) containerView.findViewById(R.id.tv_header_viewpage);


        // ------- 热门品牌 -------//
        hotBrandPageLayout = (RelativeLayout) containerView.findViewById(R.id.rv_hot_brand_viewpage);
        hotBrandHeader = (TextView) containerView.findViewById(R.id.tv_hot_brand_header_viewpage);
        hotBrandContainer = (LinearLayout) containerView.findViewById(R.id.ll_hot_brand_container);


        tabLayout = (CustomTabLayout) containerView.findViewById(R.id.pager_tabs);
        viewPager = (ViewPagerAnalyzer) containerView.findViewById(R.id.viewpager);
        tabPanel = (RelativeLayout) containerView.findViewById(R.id.fl_tab_container);
        tabOpenLayout = (RelativeLayout) containerView.findViewById(R.id.rl_tab_open);
        // Toggles the sort popup below the tab panel. Two rotations are prepared: 0 to -180
        // degrees for opening and the reverse for closing, both held at their end by setFillAfter.
        // arrowOpen and grayBackground are assigned further down in onCreate and are read only
        // when this listener runs.
        tabOpenLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                arrowOpen.clearAnimation();
                final RotateAnimation rotateAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF,
                        0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                rotateAnimation.setFillAfter(true);
                rotateAnimation.setDuration(500);

                final RotateAnimation rotateAnimation2 = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF,
                        0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                rotateAnimation2.setFillAfter(true);
                rotateAnimation2.setDuration(500);

                // The popup and its adapter are built on the first tap and reused after that;
                // SortAdapter reads tabsSortObjects directly.
                if (sortPopup == null) {
                    LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    sortPopupView = mLayoutInflater.inflate(R.layout.martshow_layout_popup_second_page_tab, null, false);

                    sortAdapter = new SortAdapter(BrandSecondPageActivity.this, tabsSortObjects);
                    sortAdapter.mOnItemClickListener = new ItemClickListeners.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view) {
                            // The layout position counts the header row when the adapter has one,
                            // so one is subtracted to get the index into tabsSortObjects.
                            final int position = sortRecycler.getChildLayoutPosition(view) - (sortAdapter.hasHeader() ? 1 : 0);

                            Map<String, Object> eventMap = new HashMap<String, Object>();
                            eventMap.put("type", tabsSortObjects.get(position).mDesc);
                            analyse("最优单品_排序点击", eventMap);

                            sortAdapter.selectedIndex = position;
                            sortAdapter.notifyDataSetChanged();
                            // instantiateItem at the current position returns that page's
                            // fragment. The fragment is then re-sorted with the chosen option's
                            // methods and index.
                            BrandSecondPageFragment fragment = (BrandSecondPageFragment) viewPager.getAdapter()
                                    .instantiateItem(viewPager, viewPager.getCurrentItem());
                            fragment.updateTab(tabsSortObjects.get(position).mMethods, position);
                            sortPopup.dismiss();
                        }
                    };

                    sortRecycler = (RecyclerView) sortPopupView.findViewById(R.id.choose_recyclerview);
                    sortRecycler.setLayoutManager(new LinearLayoutManager(BrandSecondPageActivity.this));
                    sortRecycler.setAdapter(sortAdapter);
                    sortPopup = new PopupWindow(sortPopupView, ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                // Runs only after a response has set the tab adapter. The highlight is taken from
                // the current fragment's tabIndex, so it matches the sort stored on that page.
                if (viewPager != null && viewPager.getAdapter() != null) {
                    BrandSecondPageFragment fragment = (BrandSecondPageFragment) viewPager.getAdapter()
                            .instantiateItem(viewPager, viewPager.getCurrentItem());
                    int index = fragment.tabIndex;
                    sortAdapter.selectedIndex = index;
                    sortAdapter.notifyDataSetChanged();
                    // Each row is 44dp plus one pixel, so the list is exactly as tall as its rows.
                    // For example, 4 options at 3x density give (132+1)*4 = 532 pixels.
                    int itemHeight = AppUtils3.dpToPx(AppGlobals.getApplication(), 44) + 1;
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            itemHeight * tabsSortObjects.size());
                    sortRecycler.setLayoutParams(params);
                    //设置popupwindow界面以外可以点击
                    sortPopup.setOutsideTouchable(true);
                    // 设置弹出窗体可点击
                    sortPopup.setFocusable(true);
                    sortPopup.setBackgroundDrawable(getResources().getDrawable(R.color.base_act_bg));
                    // 设置弹出窗体的动画效果
                    sortPopup.setAnimationStyle(R.style.WindowAnimation);
                    // On dismissal, by tap, outside touch or the gray overlay, the overlay is
                    // hidden and the arrow rotates back.
                    sortPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            grayBackground.setVisibility(View.GONE);
                            arrowOpen.startAnimation(rotateAnimation2);
                        }
                    });
                    // A tap while the popup is open dismisses it. Otherwise the arrow turns, the
                    // popup drops below tabPanel and the gray overlay appears.
                    if (sortPopup.isShowing()) {
                        sortPopup.dismiss();
                        grayBackground.setVisibility(View.GONE);
                    } else {
                        arrowOpen.startAnimation(rotateAnimation);
                        PopupWindowUtils.showAsDropDown(BrandSecondPageActivity.this, sortPopup, tabPanel);
                        grayBackground.setVisibility(View.VISIBLE);
                    }
                }
                // Scrolls to the tab panel's top offset on every tap, even before any response has
                // set the tab adapter.
                scrollView.smoothScrollTo(0, tabPanel.getTop());
            }
        });
        arrowOpen = (ImageView) containerView.findViewById(R.id.iv_arrow_open);
        grayBackground = containerView.findViewById(R.id.v_bg_gray);
        grayBackground.setVisibility(View.GONE);
        // Tapping the gray overlay closes the popup, which then hides the overlay through the
        // dismiss listener.
        grayBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sortPopup != null) {
                    sortPopup.dismiss();
                }
            }
        });

        // Pull-to-refresh reloads the whole page, and the callback's onComplete ends the
        // indicator.
        refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                loadSubpage();
            }
        });

        // Posted so that measured heights are available. The product pager gets the screen height
        // minus the tab panel, the visible frame's top inset and 44dp, e.g. 1920 - 120 - 60 - 132
        // = 1608 pixels. The gray overlay gets the screen height minus the top bar and that inset.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                Rect rect = new Rect();
                BrandSecondPageActivity.this.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        getResources().getDisplayMetrics().heightPixels - tabPanel.getHeight() - rect.top - AppUtils3.dpToPx(AppGlobals.getApplication(), 44));
                viewPager.setLayoutParams(params2);
                params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDisplayMetrics().heightPixels - topBar.getHeight() - rect.top);
                grayBackground.setLayoutParams(params2);
            }
        });

        // The header becomes the scroll view's content only after every section is wired.
        scrollView.addView(containerView);

        // The page shows the fetching state until the first response arrives.
        emptyView.resetAsFetching();

        loadSubpage();
    }

    /**
     * Creates one BrandSecondPageFragment per tab, filtered by the tab's id together with the
     * sort, category and tag filter fields.
     */
    final class TabPagerAdapter extends AnalyseFragmentPagerAdapter {
        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs.get(position).mTabName;
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        @Override
        public Fragment getItem(int position) {
            BrandSecondPageFragment fragment = new BrandSecondPageFragment();
            fragment.setFilters(tabs.get(position).mTabId, sortFilter, categoryFilter, tagFilter);
            // Resets the popup highlight to the first option whenever a page fragment is created.
            if (sortAdapter != null) {
                sortAdapter.selectedIndex = 0;
            }
            return fragment;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the banner's auto-scroll so the task does not keep reposting itself on the handler
        // after the activity is gone.
        handler.removeCallbacks(autoScrollTask);
    }

    /**
     * Created during construction on the main thread, so posted tasks run on the UI thread and may
     * touch views.
     */
    Handler handler = new Handler();

    /**
     * Advances the loop banner by one page every five seconds. While isPause is set it skips the
     * move but still reschedules itself. It removes any pending copy of itself before reposting,
     * keeping a single schedule.
     */
    Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            if (!isPause) {
                int current = loopPager.getCurrentItem();
                current++;
                loopPager.setCurrentItem(current);
            }
            try {
                handler.removeCallbacks(autoScrollTask);
                handler.postDelayed(autoScrollTask, 5000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Lists the sort options in the popup and marks the option at selectedIndex with a visible
     * background and red text.
     */
    public class SortAdapter extends BaseRecyclerViewAdapter<TabsSortObject> {
        /**
         * Index into tabsSortObjects of the highlighted option. It is set from the current
         * fragment when the popup opens and on each choice, and reset to 0 when TabPagerAdapter
         * creates a page.
         */
        public int selectedIndex = 0;

        public SortAdapter(Context mContext, List<TabsSortObject> mList) {
            super(mContext, mList);
        }

        @Override
        public int getDataItemViewType(int position) {
            return 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(BrandSecondPageActivity.this).inflate(R.layout.martshow_item_second_page_tab, parent, false));
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            final TabsSortObject element = mData.get(position);
            // Every row is rebound on notifyDataSetChanged, so changing selectedIndex and then
            // notifying is enough to move the highlight.
            if (position == selectedIndex) {
                ((MyViewHolder) holder).selectedBackground.setVisibility(View.VISIBLE);
                ((MyViewHolder) holder).titleView.setTextColor(getResources().getColor(R.color.bg_red_ff4965));
            } else {
                ((MyViewHolder) holder).selectedBackground.setVisibility(View.GONE);
                ((MyViewHolder) holder).titleView.setTextColor(getResources().getColor(R.color.text_main_66));
            }
            ((MyViewHolder) holder).titleView.setText(element.mDesc);
        }

        @Override
        public int getDataItemCount() {
            return mData.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {

            TextView titleView;
            View selectedBackground;

            public MyViewHolder(View itemView) {
                super(itemView);
                titleView = (TextView) itemView.findViewById(R.id.tv_title);
                selectedBackground = itemView.findViewById(R.id.v_bg_choosed);
            }
        }

    }

    /**
     * Pairs hot-brand items two per row view. i advances by two, and a row is built only when a
     * partner item exists, so with an odd count the last item gets no row. For example, five items
     * make rows for items 0-1 and 2-3.
     */
    public final void fillHotBrandItems(List<MartShow> items) {
        List<View> tempViews = new ArrayList<>();
        // Current rows are saved before removeAllViews so they can be rebound instead of inflating
        // the layout again on each refresh.
        for (int i = 0; i < hotBrandContainer.getChildCount(); i++) {
            tempViews.add(hotBrandContainer.getChildAt(i));
        }
        hotBrandContainer.removeAllViews();
        final int counter = items.size();
        int i = 0;
        while (i < counter) {
            int nextIndex = i + 1;
            if (nextIndex < counter) {
                View itemView;
                // Saved rows are reused in order, and new ones are inflated only when the saved
                // ones run out.
                if (tempViews.size() > 0) {
                    itemView = tempViews.remove(0);
                } else {
                    itemView = View.inflate(this, R.layout.martshow_hot_brand_item_adapter, null);
                }
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (i == items.size() - 1) {
                    layoutParams.setMargins(0, 0, 0, 0);
                } else {
                    layoutParams.setMargins(0, 0, 0, AppUtils3.dpToPx(this, 3));
                }

                final MartShow item = items.get(i);
                final MartShow item2 = nextIndex < items.size() ? items.get(nextIndex) : null;

                itemView.setLayoutParams(layoutParams);

                CustomImageView imageView = (CustomImageView) itemView.findViewById(R.id.iv_hot_brand_img);
                TextView titleView = (TextView) itemView.findViewById(R.id.tv_hot_brand_name);
                TextView discountPriceTv = (TextView) itemView.findViewById(R.id.tv_manjian_info);
                CustomImageView imageLogo = (CustomImageView) itemView.findViewById(R.id.iv_hot_brand_logo);
                TextView couponBrandDesc = (TextView) itemView.findViewById(R.id.tv_coupon_brand_desc);
                TextView hotBrandNum = (TextView) itemView.findViewById(R.id.tv_hot_brand_num);
                TextView couponSymbol = (TextView) itemView.findViewById(R.id.tv_coupon);
                LinearLayout mainLayout = (LinearLayout) itemView.findViewById(R.id.ll_main_container);

                CustomImageView imageView2 = (CustomImageView) itemView.findViewById(R.id.iv_hot_brand_imgtwo);
                TextView titleView2 = (TextView) itemView.findViewById(R.id.tv_hot_brand_nametwo);
                TextView discountPriceTv2 = (TextView) itemView.findViewById(R.id.tv_manjian_infotwo);
                CustomImageView imageLogo2 = (CustomImageView) itemView.findViewById(R.id.iv_hot_brand_logotwo);
                TextView couponBrandDesc2 = (TextView) itemView.findViewById(R.id.tv_coupon_brand_desctwo);
                TextView hotBrandNum2 = (TextView) itemView.findViewById(R.id.tv_hot_brand_numtwo);
                TextView couponSymbol2 = (TextView) itemView.findViewById(R.id.tv_coupontwo);
                LinearLayout mainLayout2 = (LinearLayout) itemView.findViewById(R.id.ll_main_containertwo);

                // Both images are square, each half of the screen width minus 6dp. For example,
                // (1080 - 18) / 2 = 531 pixels at 3x density.
                int width = (int) ((AppUtils3.getScreenWidth(AppGlobals.getApplication()) - AppUtils3.dpToPx(AppGlobals.getApplication(), 6)) / 2f);
                RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(width, width);
                imageView.setLayoutParams(layoutParams2);
                imageView2.setLayoutParams(layoutParams2);

                titleView.setText(item.mTitle);
                discountPriceTv.setText(item.mManJianPromotion);
                if (!TextUtils.isEmpty(item.mCouponBrandDesc)) {
                    couponSymbol.setVisibility(View.VISIBLE);
                    couponBrandDesc.setVisibility(View.VISIBLE);
                    couponBrandDesc.setText("¥" + item.mCouponBrandDesc);
                } else {
                    couponSymbol.setVisibility(View.GONE);
                    couponBrandDesc.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(item.mHotSaleDesc)) {
                    hotBrandNum.setText(item.mHotSaleDesc);
                    hotBrandNum.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the space the sales line takes when there
                    // is no text.
                    hotBrandNum.setVisibility(View.INVISIBLE);
                }
                ImageLoader.with(mContext).load(item.mLogo).into(imageLogo);
                ImageLoader.with(mContext).load(item.banner).into(imageView);

                if (item2 != null) {
                    titleView2.setText(item2.mTitle);
                    discountPriceTv2.setText(item2.mManJianPromotion);
                    if (!TextUtils.isEmpty(item2.mCouponBrandDesc)) {
                        couponSymbol2.setVisibility(View.VISIBLE);
                        couponBrandDesc2.setVisibility(View.VISIBLE);
                        couponBrandDesc2.setText("¥" + item2.mCouponBrandDesc);
                    } else {
                        couponBrandDesc2.setVisibility(View.GONE);
                        couponSymbol2.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(item2.mHotSaleDesc)) {
                        hotBrandNum2.setText(item2.mHotSaleDesc);
                        hotBrandNum2.setVisibility(View.VISIBLE);
                    } else {
                        hotBrandNum2.setVisibility(View.INVISIBLE);
                    }
                    ImageLoader.with(mContext).load(item2.mLogo).into(imageLogo2);
                    ImageLoader.with(mContext).load(item2.banner).into(imageView2);

                }
                // Both halves of a row report the row's start index as their position in the click
                // event.
                final int position = i;
                mainLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String, Object> eventMap = new HashMap<>();
                        eventMap.put("router", getLocalClassName());
                        eventMap.put("e_name", "二级类目页_品牌专场(2行一个)_点击");
                        eventMap.put("event_id", item.mEId);
                        eventMap.put("position", position);
                        analyse("二级类目页_品牌专场(2行一个)_点击", eventMap);
                        BrandShowRouter.openBrandEvent(BrandSecondPageActivity.this, item.mEId);
                    }
                });

                mainLayout2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String, Object> eventMap = new HashMap<>();
                        eventMap.put("router", getLocalClassName());
                        eventMap.put("e_name", "二级类目页_品牌专场(2行一个)_点击");
                        eventMap.put("event_id", item2.mEId);
                        eventMap.put("position", position);
                        analyse("二级类目页_品牌专场(2行一个)_点击", eventMap);
                        BrandShowRouter.openBrandEvent(BrandSecondPageActivity.this, item2.mEId);
                    }
                });
                hotBrandContainer.addView(itemView);
            }
            // Moves past the pair just handled.
            i = nextIndex + 1;
        }
    }

    /**
     * Fills the featured-brand block. A null section hides only the header, and a blank title
     * hides the header. Up to 30 items are handed to featuredAdapter, which is cleared and rebuilt
     * each time.
     */
    public final void showFeaturedBrands(SelectedShow selectedShow) {
        if (Conditions.isNull(selectedShow)) {
            brandContainerHeader.setVisibility(View.GONE);
            return;
        }
        if (!TextUtils.isEmpty(selectedShow.mTitle)) {
            brandContainerHeader.setVisibility(View.VISIBLE);
            brandContainerHeader.setText(selectedShow.mTitle);
        } else {
            brandContainerHeader.setVisibility(View.GONE);
        }
        if (Conditions.isListValid(selectedShow.featuredBrandItems)) {
            tabContainer.setVisibility(View.VISIBLE);
            int getCount = selectedShow.featuredBrandItems.size() > 30 ? 30 : selectedShow.featuredBrandItems.size();
            List<FeaturedBrandModel> data = new ArrayList<>();
            for (int i = 0; i < getCount; i++) {
                data.add(selectedShow.featuredBrandItems.get(i));
            }
            // Items are replaced rather than appended, so a refresh does not duplicate brands.
            featuredAdapter.clearItems();
            featuredAdapter.addItems(data);
            featuredAdapter.rebuild();
        } else {
            tabContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Pages the big-brand items nine per page into MartShowSubPageBrandFragment instances. New
     * fragments receive their slice as JSON arguments, and after updateItems existing fragments
     * receive the new slice through instantiateItem.
     */
    final class BigBrandPagerAdapter extends AnalyseFragmentPagerAdapter {

        List<MartShow> items;
        /**
         * Set by updateItems and not cleared in this class. From then on every instantiateItem
         * pushes fresh page items, and getItemPosition makes the pager rebuild its pages on each
         * notify.
         */
        boolean dataChanged;
        private int pageSize = 9;

        public BigBrandPagerAdapter(FragmentManager fm, List<MartShow> items) {
            super(fm);
            this.items = items;
        }

        /**
         * super.instantiateItem can return a fragment created earlier whose arguments still hold
         * old items, so once data has changed the current slice is set on it directly.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            MartShowSubPageBrandFragment fragment = (MartShowSubPageBrandFragment) super.instantiateItem(container, position);
            if (dataChanged) {
                fragment.setThemeList(getPageItems(position));
            }
            return fragment;
        }

        /**
         * Returns the slice for one page: indexes page*9 up to (page+1)*9, clipped to the list
         * size. For example, page 1 of 12 items gives items 9 to 11, and a null list gives an
         * empty slice.
         */
        private List<MartShow> getPageItems(int page) {
            final List<MartShow> items = new ArrayList<>(9);
            if (this.items != null) {
                int max = (page + 1) * pageSize;
                if (max > this.items.size()) {
                    max = this.items.size();
                }
                int min = page == 0 ? 0 : page * pageSize;
                for (int i = min; i < max; i++) {
                    items.add(this.items.get(i));
                }
            }
            return items;
        }

        public void updateItems(List<MartShow> items) {
            // Null or empty input is ignored, so the pager keeps showing the previous items.
            if (items == null || items.isEmpty()) {
                return;
            }
            dataChanged = true;
            this.items = items;
            notifyDataSetChanged();
        }

        /**
         * POSITION_NONE makes the ViewPager drop and re-instantiate every page on
         * notifyDataSetChanged, which is how new slices reach pages already on screen.
         */
        @Override
        public int getItemPosition(Object object) {
            if (dataChanged) {
                return POSITION_NONE;
            } else {
                return super.getItemPosition(object);
            }
        }

        /**
         * Page count is ceil(size/9), e.g. 19 items give three pages; a null list gives zero.
         */
        @Override
        public int getCount() {
            return items != null ? (int) Math.ceil(items.size() / (float) pageSize) : 0;
        }

        /**
         * Used when no fragment exists yet for the position. The page's items travel as JSON under
         * "theme_band_list".
         */
        @Override
        public Fragment getItem(int position) {
            MartShowSubPageBrandFragment brandFragment = new MartShowSubPageBrandFragment();
            Bundle args = new Bundle();
            args.putString("theme_band_list", GsonUtils.toJson3(getPageItems(position)));
            brandFragment.setArguments(args);
            return brandFragment;
        }
    }
}
