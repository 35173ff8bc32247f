/*
 * Builds the overseas shopping home screen: a pull-to-refresh list whose single header stacks a
 * top banner, an auto-scrolling ad pager, three promotion shortcuts, a theme grid, lifestyle
 * banners with country pavilions, and hot items, followed by a paged list of martshows.
 * onCreateView runs initData, initViews and refreshData in that order. Ad sections are first
 * filled from MineBexAdsManager's cached ads, then redrawn one at a time when an AdsEvent arrives.
 * Page 1 goes through firstPageListener, which rebinds every server-driven section; later pages go
 * through nextPageListener and only append. One GetOverseaListRequest may be in flight at a time.
 * Reloads are triggered by pull-down, by a_ and by onResume, and all of them read the shared
 * "oversea_refresh" preference that a successful first page writes.
 */
package com.valsaro.minebex.module.oversea.fragment;

import com.valsaro.minebex.utils.DisplayUtils;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.common.analyse.AnalyseManager;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView.OnLoadMoreHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.activity.HomeActivity;
import com.valsaro.minebex.views.SimpleTopBar.TopBarListener;
import com.valsaro.minebex.event.AdsEvent;
import com.valsaro.minebex.recyclerview.GridLayoutManagerWrapper;
import com.valsaro.minebex.recyclerview.HotLayoutManager;
import com.valsaro.minebex.recyclerview.GridSpacingDecoration;
import com.valsaro.minebex.fragment.BaseMinebexFragment;
import com.valsaro.minebex.imageloader.ImageLoadListener;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.manager.MineBexAdsManager;
import com.valsaro.minebex.manager.MineBexAdsManager.AdsType;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.model.MartShowTab;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.module.oversea.adapter.OverseaAdapter;
import com.valsaro.minebex.module.oversea.adapter.OverseaHotAdapter;
import com.valsaro.minebex.module.oversea.adapter.OverseaLoopAdapter;
import com.valsaro.minebex.module.oversea.adapter.OverseaThemeAdapter;
import com.valsaro.minebex.module.oversea.model.OverseaHotItem;
import com.valsaro.minebex.module.oversea.model.OverseaList;
import com.valsaro.minebex.module.oversea.model.OverseaPavilions;
import com.valsaro.minebex.module.oversea.request.GetOverseaListRequest;
import com.valsaro.minebex.module.search.activity.FilterHomeActivity;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.tracking.TrackingReporter;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.utils.PrefUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.ads.AdClickHandler;
import com.valsaro.minebex.utils.ads.AdsJumpCallback;
import com.valsaro.minebex.views.AdViewPager;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.CountingTimerListener;
import com.valsaro.minebex.views.CountingTimerView;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.NoScrollRecyclerView;
import com.valsaro.minebex.views.SimpleTopBar;
import com.makeramen.RoundedImageView;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.CirclePageIndicator;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements TopBarListener so onTopBarSelected gets top bar button clicks. It is also an EventBus
 * subscriber from initData until onDestroy, receiving AdsEvent through onEventMainThread.
 */
public class OverseaHomeFragment extends BaseMinebexFragment implements TopBarListener {
    SimpleTopBar topBar;
    /**
     * Comes from the first available tab's api_url with "gender_age" substituted. It stays null
     * when that url is empty. Every page request carries it.
     */
    protected String apiUrl;
    protected BackToTopButton backToTop;
    protected EmptyView emptyView;
    /**
     * Read by the load-more helper's canLoadMore. Each loaded page recomputes it by comparing the
     * server's mCount with the adapter's data count.
     */
    protected boolean hasMore;
    /**
     * The mCount from the last first-page load. initBackToTop passes it to the back-to-top button.
     */
    int totalCount;
    /**
     * Reused across calls. prepareListRequest replaces it only once the previous request has
     * finished, which keeps at most one request outstanding.
     */
    protected GetOverseaListRequest listRequest;
    AutoLoadMoreListView listView;

    private ListView innerListView;
    OverseaAdapter overseaAdapter;
    private OverseaThemeAdapter themeAdapter;
    /**
     * The last page successfully loaded. A first-page load resets it to 1 and each next-page
     * success adds one, so load-more asks for pageIndex + 1.
     */
    int pageIndex;
    private AdClickHandler adsClickHandler;


    /************************* hot layout **************************/
    private TextView hotItemTitle;
    private FrameLayout hotContainer;
    private NoScrollRecyclerView hotRecyclerView;
    private OverseaHotAdapter hotAdapter;
    /************************* lifestyle layout **************************/
    private FrameLayout lifestyleContainer;
    private LinearLayout lifestyleSingleLayout;
    private LinearLayout lifestyleDoubleLayout;
    private LinearLayout countryPanel;
    private TextView aroundWorldTitle;
    /************************* promotion layout **************************/
    private FrameLayout promotionContainer;
    private LinearLayout promoRightLayout;
    private RelativeLayout promoLeftLayout;
    private CustomImageView promoLeftImage;
    private CustomImageView promoRightTopImage;
    private CustomImageView promoRightBottomImage;
    private CountingTimerView promoTimer;
    /************************* loop layout **************************/
    AdViewPager loopPager;
    private OverseaLoopAdapter loopAdapter;
    private CirclePageIndicator pageIndicator;

    /************************* theme layout **************************/
    private RecyclerView themeRecyclerView;
    private FrameLayout themeContainer;
    /************************* common layout **************************/
    protected FrameLayout loopContainer;
    private LinearLayout headerLayout;
    protected CustomImageView topBanner;

    /**
     * Written only by pageChangeListener.onPageSelected.
     */
    int currentPage = 0;
    /**
     * Holds SystemClock.elapsedRealtime of the last successful first-page bind, which does not
     * jump when the wall clock changes. It is set to -1 after a first-page error while attached.
     */
    long lastRefreshTime = -1;
    private boolean needRefresh = true;
    /**
     * The empty array serves as the typed template for toArray in initData, which then replaces
     * it.
     */
    private MartShowTab[] tabs = new MartShowTab[0];
    /**
     * A 9dp gap applied as the bottom margin of each header section through the shared lp in
     * initViews.
     */
    private int margin = DisplayUtils.dip2px(MineBexApplication.getApp(), 9f);
    /************************* data list **************************/
    private List<Ads> loopAds = new ArrayList<>();
    /**
     * Backs hotAdapter in the same way. bindHotItems appends server items to this list.
     */
    private List<OverseaHotItem> hotItems = new ArrayList<>();
    /*************************************************************/

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        // initData must run before refreshData because requestList reads apiUrl. initViews must
        // also come first because the request listeners bind into the views it creates.
        rootView = inflater.inflate(R.layout.fragment_oversea_home, container, false);
        initData();
        initViews();
        refreshData();
        // Shows the loading state until firstPageListener hides the empty view on success or
        // switches it to the failed state on error.
        emptyView.resetAsFetching();
        return rootView;
    }

    private void initData() {
        // Expects at least one available tab. tabs[0] is read on the next line, so an empty tab
        // list makes it throw.
        tabs = ConfigManager.getInstance().getAvailableMartShowTabs().toArray(tabs);
        if (!TextUtils.isEmpty(tabs[0].api_url)) {
            apiUrl = replaceGenderAge(tabs[0].api_url);
        }
        adsClickHandler = AdClickHandler.getInstance();
        // Pairs with the unregister in onDestroy. Without it, onEventMainThread would never
        // receive ad refreshes.
        EventBus.getDefault().register(this);
    }

    private void initViews() {
        topBar = (SimpleTopBar) rootView.findViewById(R.id.top_bar);
        setupTopBar(topBar);
        backToTop = (BackToTopButton) rootView.findViewById(R.id.back_top);
        listView = (AutoLoadMoreListView) rootView.findViewById(R.id.nested_listview);
        innerListView = listView.getRefreshableView();
        emptyView = (EmptyView) rootView.findViewById(R.id.ev_empty);
        // Pull-down reloads page 1. Pull-up is left empty because paging goes through the
        // load-more helper below.
        listView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                refreshData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                //nothing to do
            }
        });
        // The list asks canLoadMore, which returns hasMore, before calling onLoadMore. Paging
        // stops once the server count is reached.
        listView.setOnLoadMoreHelper(new OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                loadMoreList();
            }
        });
        // The header sits directly inside a ListView, so its params must be
        // AbsListView.LayoutParams rather than a LinearLayout type.
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        headerLayout = new LinearLayout(getContext());
        headerLayout.setOrientation(LinearLayout.VERTICAL);
        headerLayout.setLayoutParams(layoutParams);


        // One params object is shared by all five section containers. Editing it changes every
        // section's size and its 9dp bottom gap.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -1);
        lp.setMargins(0, 0, 0, margin);

        //首页顶部Banner
        topBanner = new CustomImageView(getContext());
        topBanner.setScaleType(ScaleType.FIT_XY);
        // topBanner gets no params here. initTopBanner sets its size from the ad, or hides it when
        // no ad exists.
        initTopBanner();

        //首页轮播区
        loopContainer = new FrameLayout(getContext());
        loopContainer.setLayoutParams(lp);
        // Each section is created empty and then filled from cached ads. An AdsEvent for the same
        // type refills it later.
        loopContainer.addView(createLoopView());
        refreshLoopAds();

        //首页限时抢购
        promotionContainer = new FrameLayout(getContext());
        promotionContainer.setLayoutParams(lp);
        promotionContainer.addView(createPromotionView());
        refreshPromotionShortcuts();

        //首页主题视图区
        themeContainer = new FrameLayout(getContext());
        themeContainer.setLayoutParams(lp);
        themeContainer.addView(createThemeView());

        //首页生活方式
        lifestyleContainer = new FrameLayout(getContext());
        lifestyleContainer.setLayoutParams(lp);
        lifestyleContainer.addView(createLifestyleView());

        //首页热卖
        hotContainer = new FrameLayout(getContext());
        hotContainer.setLayoutParams(lp);
        hotContainer.addView(createHotView());

        // The order of these addView calls is the top-to-bottom order of the sections on screen.
        headerLayout.addView(topBanner);
        headerLayout.addView(loopContainer);
        headerLayout.addView(promotionContainer);
        headerLayout.addView(themeContainer);
        headerLayout.addView(lifestyleContainer);
        headerLayout.addView(hotContainer);
        // The header is added before setAdapter, as ListView requires on older platform versions.
        innerListView.addHeaderView(headerLayout);

        // clearInjectedFields is the overridable factory for the list adapter. Whatever it returns
        // becomes overseaAdapter.
        overseaAdapter = clearInjectedFields();
        innerListView.setAdapter(overseaAdapter);
    }

    /**
     * 子类可能需要changgeOverseaAdapter?
     */
    protected OverseaAdapter clearInjectedFields() {
        // Starts with an empty list. Martshows arrive only through append in the page listeners.
        overseaAdapter = new OverseaAdapter(getActivity(), new ArrayList<>());
        // The class's simple name is the page label. reportListShow sends the same label, so both
        // stay consistent in subclasses.
        overseaAdapter.setPageName(getClass().getSimpleName());
        overseaAdapter.setPosterAds(MineBexAdsManager.getInstance().getAds(AdsType.OverseaPosterBanners));
        return overseaAdapter;
    }

    /**
     * Uses only the first OverseaTopBanners ad. The banner is full screen width, and its height
     * keeps the ad's aspect ratio. Example: a screen 1080 px wide with a 750x100 ad gives
     * 1080*100/750 = 144 px. The method runs again when an OverseaTopBanners event arrives.
     */
    private void initTopBanner() {
        List<Ads> bannerAds = MineBexAdsManager.getInstance().getAds(AdsType.OverseaTopBanners);

        if (bannerAds == null || bannerAds.size() == 0) {
            topBanner.setVisibility(View.GONE);
        } else {
            int width = DisplayUtils.getScreenWidth(MineBexApplication.getApp());
            int height;
            // When the ad has no width or height, a fixed 33dp height is used so the ratio
            // division never divides by zero.
            if (bannerAds.get(0).height == 0 || bannerAds.get(0).width == 0) {
                // 防止接口不返回width,height
                height = DisplayUtils.dip2px(MineBexApplication.getApp(), 33f);
            } else {
                height = width * bannerAds.get(0).height / bannerAds.get(0).width;
            }
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
            topBanner.setLayoutParams(lp);
            topBanner.setVisibility(View.VISIBLE);
            if (bannerAds != null && bannerAds.size() > 0) {
                Ads promoAd = bannerAds.get(0);
                topBanner.setTag(promoAd);
                // The ad is stored as the view tag, so the click handler acts on whichever ad was
                // bound most recently.
                ImageLoader.with(OverseaHomeFragment.this)
                        .load(promoAd.img)
                        .into(topBanner);

                topBanner.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleAdClick((Ads) v.getTag());
                        // Logs the click with the ad title to MobclickAgent after dispatching the
                        // jump.
                        MobclickAgent.onEvent(getActivity(), "KGlobalhomeNoticeClick", ((Ads) v.getTag()).title);
                    }
                });
            }
        }

    }


    /**
     * Caches the three promotion image views, the countdown and both halves.
     * refreshPromotionShortcuts later sizes and fills them.
     */
    private View createPromotionView() {
        // Inflated with a null parent, so the root's XML layout params are dropped. The view takes
        // the FrameLayout container's defaults.
        View promotionLayout = LayoutInflater.from(getActivity()).inflate(R.layout.layout_oversea_promotion_view, null);
        promoLeftImage = (CustomImageView) promotionLayout.findViewById(R.id.img_left);
        promoRightTopImage = (CustomImageView) promotionLayout.findViewById(R.id.img_right_top);
        promoRightBottomImage = (CustomImageView) promotionLayout.findViewById(R.id.img_right_bottom);
        promoTimer = (CountingTimerView) promotionLayout.findViewById(R.id.ctv_left_of_time);
        promoRightLayout = (LinearLayout) promotionLayout.findViewById(R.id.ll_promotion_right);
        promoLeftLayout = (RelativeLayout) promotionLayout.findViewById(R.id.rl_promotion_left);

        return promotionLayout;
    }

    @Override
    public void onDestroyView() {
        // Cancels the countdown so its onFinish cannot call refreshPromotionShortcuts against
        // views that are being torn down.
        if (promoTimer != null) {
            promoTimer.cancel();
        }
        super.onDestroyView();
    }

    /**
     * The lifestyle area has three panels: full-width single banners, two-per-row banners, and the
     * country pavilion strip. bindList hides the whole area when all three are empty.
     */
    private View createLifestyleView() {
        View lifestyleView = View.inflate(getActivity(), R.layout.layout_oversea_lifestyle, null);
        lifestyleSingleLayout = (LinearLayout) lifestyleView.findViewById(R.id.ll_lifestyle_single);
        lifestyleDoubleLayout = (LinearLayout) lifestyleView.findViewById(R.id.ll_lifestyle_double);
        countryPanel = (LinearLayout) lifestyleView.findViewById(R.id.ll_country_panel);
        aroundWorldTitle = (TextView) lifestyleView.findViewById(R.id.tv_around_world_title);
        return lifestyleView;
    }

    /**
     * Runs from onListLoaded on every first-page success.
     */
    private void bindList(OverseaList overseaList) {
        refreshLifestyle();
        refreshTwoBanners();
        // Runs after both banner refreshes because bindPavilions reads their child counts to
        // choose the pavilion top margin.
        bindPavilions(overseaList.mPavilions);
        if (!TextUtils.isEmpty(overseaList.mAroundWorldTitle)) {
            aroundWorldTitle.setText(overseaList.mAroundWorldTitle);
        }
        // Each refresh method shows the container when its own panel has content. The container is
        // hidden only when all three panels ended up with no children.
        if (lifestyleSingleLayout.getChildCount() + lifestyleDoubleLayout.getChildCount() + countryPanel.getChildCount() == 0) {
            lifestyleContainer.setVisibility(View.GONE);
        }

    }

    /**
     * Rebuilds the single-banner panel from the OverSeaPromotionBanners cache, one full-width
     * image per ad with a 3dp gap below it. It is called from bindList and on the matching
     * AdsEvent.
     */
    public void refreshLifestyle() {
        List<Ads> ads = MineBexAdsManager.getInstance().getAds(AdsType.OverSeaPromotionBanners);
        // Only the single panel is hidden here. The container's visibility is left to the other
        // panels and to bindList.
        if (ads == null || ads.size() == 0) {
            lifestyleSingleLayout.setVisibility(View.GONE);
        } else {
            lifestyleContainer.setVisibility(View.VISIBLE);
            lifestyleSingleLayout.setVisibility(View.VISIBLE);
            lifestyleSingleLayout.removeAllViews();
            // Old images are removed first, so repeated refreshes replace the banners instead of
            // stacking them.
            for (Ads ad : ads) {
                ImageView lifestyleImage = new CustomImageView(getActivity());
                lifestyleImage.setScaleType(ScaleType.FIT_XY);
                int screenWidth = DisplayUtils.getScreenWidth(getActivity());
                int screenHeight = DisplayUtils.dip2px(getActivity(),3f);
                // The ad's own ratio is used when both dimensions are set. Otherwise 750x300 is
                // assumed: a 1080 px screen gives 1080*300/750 = 432 px.
                int imgHeight = ad.width == 0 || ad.height == 0 ? screenWidth * 300 / 750
                    : screenWidth * ad.height / ad.width;//运营推广图片，宽750,高300
                LinearLayout.LayoutParams tbLp = new LinearLayout.LayoutParams(-1, imgHeight);
                tbLp.setMargins(0, 0, 0, screenHeight);
                lifestyleImage.setLayoutParams(tbLp);
                ImageLoader.with(this).load(ad.img).into(lifestyleImage);
                lifestyleImage.setTag(ad);
                lifestyleImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Ads lifestyleAd = (Ads) v.getTag();
                        handleAdClick(lifestyleAd);
                        MobclickAgent.onEvent(MineBexApplication.getApp(), "KGlobalhomeOperapositionClick", lifestyleAd.title);
                    }
                });
                lifestyleSingleLayout.addView(lifestyleImage);
            }
        }
    }

    /**
     * Lays OverseaPromotionTwoBanners ads out two per row, each half the screen wide, with 3dp
     * right and bottom gaps. It is called from bindList and on the matching AdsEvent.
     */
    public void refreshTwoBanners() {
        List<Ads> ads = MineBexAdsManager.getInstance().getAds(AdsType.OverseaPromotionTwoBanners);
        if (ads == null || ads.size() == 0) {
            lifestyleDoubleLayout.setVisibility(View.GONE);
        } else {
            lifestyleDoubleLayout.removeAllViews();
            lifestyleDoubleLayout.setVisibility(View.VISIBLE);
            lifestyleContainer.setVisibility(View.VISIBLE);
            // Integer division pairs ads into rows. With five ads, row is 2, indexes 0 to 3 are
            // drawn and the fifth ad is not shown.
            int row = ads.size() / 2;
            int adsIndex = 0;
            int screenHeight = DisplayUtils.dip2px(MineBexApplication.getApp(), 3f);
            for (int i = 0; i < row; i++) {
                LinearLayout lifestyleDoubleRow = new LinearLayout(getActivity());
                LinearLayout.LayoutParams doubleParams = new LinearLayout.LayoutParams(-1, -2);
                doubleParams.setMargins(0, 0, 0, screenHeight);
                lifestyleDoubleRow.setOrientation(LinearLayout.HORIZONTAL);
                lifestyleDoubleRow.setLayoutParams(doubleParams);

                for (int j = 0; j < 2; j++) {
                    final Ads ad = ads.get(adsIndex);
                    ImageView lifestyleImage = new CustomImageView(getActivity());
                    lifestyleImage.setScaleType(ScaleType.FIT_XY);
                    // Half the screen width per image. With no ad dimensions, a 1080 px screen
                    // gives 540 px wide and 540*300/372 = 435 px high.
                    int screnWidth = DisplayUtils.getScreenWidth(getActivity()) / 2;
                    int imgHeight = ad.width == 0 || ad.height == 0 ? screnWidth * 300 / 372
                        : screnWidth * ad.height / ad.width;
                    LinearLayout.LayoutParams tbLp = new LinearLayout.LayoutParams(screnWidth, imgHeight);
                    tbLp.setMargins(0, 0, screenHeight, 0);
                    lifestyleImage.setLayoutParams(tbLp);
                    ImageLoader.with(OverseaHomeFragment.this).load(ad.img).into(lifestyleImage);
                    lifestyleImage.setTag(ad);
                    lifestyleImage.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Ads lifestyleAd = (Ads) v.getTag();
                            handleAdClick(lifestyleAd);
                            MobclickAgent.onEvent(MineBexApplication.getApp(), "KGlobalhomeOperapositionClick", lifestyleAd.title);
                        }
                    });
                    lifestyleDoubleRow.addView(lifestyleImage);
                    adsIndex++;
                }
                lifestyleDoubleLayout.addView(lifestyleDoubleRow);
            }
        }
    }

    /**
     * Fills the country strip with 90dp square rounded tiles, each with a 9dp left margin. A tile
     * click opens its pavilion url and logs the country.
     */
    private void bindPavilions(List<OverseaPavilions> pavilionses) {
        if (pavilionses == null || pavilionses.size() == 0) {
            countryPanel.setVisibility(View.GONE);
            return;
        }
        int sr = DisplayUtils.dip2px(MineBexApplication.getApp(), 9f);
        int sb = DisplayUtils.dip2px(MineBexApplication.getApp(), 0f);
        // The 6dp top margin is used only when a banner panel above has content. Otherwise the
        // tiles sit flush at 0.
        if (lifestyleDoubleLayout.getChildCount() > 0 || lifestyleSingleLayout.getChildCount() > 0) {
            sb = DisplayUtils.dip2px(MineBexApplication.getApp(), 6f);
        }
        lifestyleContainer.setVisibility(View.VISIBLE);
        countryPanel.removeAllViews();
        countryPanel.setVisibility(View.VISIBLE);
        // removeAllViews ran first, so each first-page load replaces the tiles rather than
        // appending to them.
        for (OverseaPavilions pavilions : pavilionses) {
            final RoundedImageView view = new RoundedImageView(getActivity());
            LinearLayout.LayoutParams countryLp = new LinearLayout.LayoutParams(DisplayUtils.dip2px(getActivity(), 90f), DisplayUtils.dip2px(getActivity(), 90f));
            countryLp.setMargins(sr, sb, 0, 0);
            view.setLayoutParams(countryLp);
            view.setScaleType(ScaleType.FIT_XY);
            ImageLoader.with(this).load(pavilions.mImg).squareStyle().into(view);

            // Copied into finals on each iteration so every tile's listener keeps its own url and
            // country.
            final String url = pavilions.mUrl;
            final String country = pavilions.mCountry;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentUtils.openUrl(getActivity(), url);
                    MobclickAgent.onEvent(MineBexApplication.getApp(), "KGlobalhomePavilionClick", country);
                }
            });
            countryPanel.addView(view);
        }
    }

    /**
     * The adapter is built over the shared hotItems list. bindHotItems later fills that list in
     * place.
     */
    private View createHotView() {
        View hotView = View.inflate(getActivity(), R.layout.layout_oversea_hot, null);
        hotItemTitle = (TextView) hotView.findViewById(R.id.tv_hot_item_title);
        hotRecyclerView = (NoScrollRecyclerView) hotView.findViewById(R.id.lv_oversea_hot);
        HotLayoutManager hotLayoutManager = new HotLayoutManager(getContext());
        hotRecyclerView.setLayoutManager(hotLayoutManager);
        // HotLayoutManager and NoScrollRecyclerView let the hot list size itself inside the outer
        // ListView header.
        hotAdapter = new OverseaHotAdapter(getActivity(), hotItems);
        hotRecyclerView.setAdapter(hotAdapter);
        return hotView;
    }

    /**
     * Shows the hot section only when the server returned items. The title is replaced only when
     * non-empty, so an earlier or XML title stays otherwise.
     */
    private void bindHotItems(OverseaList oversea) {
        if (oversea.mOverseaHotItems != null && oversea.mOverseaHotItems.size() > 0) {
            // hotAdapter.clear() runs before the new items are appended to hotItems. Afterwards
            // hotAdapter.c() is called.
            hotAdapter.clear();
            hotContainer.setVisibility(View.VISIBLE);
            hotItems.addAll(oversea.mOverseaHotItems);
            hotAdapter.c();
        } else {
            hotContainer.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(oversea.mHotItemTitle)) {
            hotItemTitle.setText(oversea.mHotItemTitle);
        }
    }

    /**
     * Fills the left, right-top and right-bottom shortcuts from the first three
     * OverseaPromotionShortcuts ads. The section is hidden unless at least three exist. It is
     * called from initViews, a_, the matching AdsEvent, and the countdown's own finish.
     */
    protected void refreshPromotionShortcuts() {
        List<Ads> promos = MineBexAdsManager.getInstance().getAds(AdsType.OverseaPromotionShortcuts);

        if (promos == null || promos.isEmpty() || promos.size() < 3) {
            promotionContainer.setVisibility(View.GONE);
            return;
        }

        promotionContainer.setVisibility(View.VISIBLE);

        int screenWidth = DisplayUtils.getScreenWidth(getActivity());
        // Both halves are half the screen wide and 362/750 of the width tall. A 1080 px screen
        // gives 540 px wide and 1080*362/750 = 521 px high. The right half also gets a 1px left
        // margin as a divider.
        int height = screenWidth * 362 / 750;

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(screenWidth / 2, height);
        lp.setMargins(1, 0, 0, 0);
        promoRightLayout.setLayoutParams(lp);

        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(screenWidth / 2, height);
        promoLeftLayout.setLayoutParams(lp2);

        Ads promoAd = promos.get(0);
        // Image loading is skipped when ToastUtils.shouldLoadImage returns false. Tags and click
        // listeners are still set, so the slots stay clickable.
        if (ToastUtils.shouldLoadImage(MineBexApplication.getApp())) {
            ImageLoader.with(this).load(promoAd.img).promoLeftStyle().into(promoLeftImage);
        }

        // A positive end time starts the countdown. When it finishes, this method runs again and
        // rebuilds the shortcuts from the cached ads at that moment.
        if (promoAd.end > 0) {
            promoTimer.setVisibility(View.VISIBLE);
            promoTimer.start(promoAd.end);
            promoTimer.setOnCountingTimerListener(new CountingTimerListener() {
                @Override
                public void onFinish() {
                    refreshPromotionShortcuts();
                }
            });
        } else {
            promoTimer.setVisibility(View.GONE);
        }

        // The flag marks the slot so adsClickListener can choose the analytics event. It is
        // written onto the cached Ads object itself.
        promoAd.flag = "left";
        promoLeftImage.setTag(promoAd);
        promoLeftImage.setOnClickListener(adsClickListener);

        if (promos.size() < 2) {
            return;
        }

        Ads promoAd2 = promos.get(1);
        if (ToastUtils.shouldLoadImage(MineBexApplication.getApp())) {
            ImageLoader.with(this).load(promoAd2.img).promoRightStyle().into(promoRightTopImage);
        }
        promoAd2.flag = "right_top";
        promoRightTopImage.setTag(promoAd2);
        promoRightTopImage.setOnClickListener(adsClickListener);

        if (promos.size() < 3) {
            return;
        }

        Ads promoAd3 = promos.get(2);
        if (ToastUtils.shouldLoadImage(MineBexApplication.getApp())) {
            ImageLoader.with(this).load(promoAd3.img).into(promoRightBottomImage);
        }
        promoAd3.flag = "right_bottom";
        promoRightBottomImage.setTag(promoAd3);
        promoRightBottomImage.setOnClickListener(adsClickListener);
    }

    /**
     * One listener is shared by all three shortcut images. The tagged ad supplies both the jump
     * target and the flag.
     */
    private View.OnClickListener adsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Ads promoAd = (Ads) v.getTag();
            handleAdClick(promoAd);
            // A flag of "left" logs the global sale event. "right_top" and "right_bottom" log the
            // guide event with the title plus position 1 or 2.
            switch (promoAd.flag) {
                case "left":
                    MobclickAgent.onEvent(MineBexApplication.getApp(), "KGlobalhomeGlobalsaleClick", "环球闪购");
                    break;
                case "right_top":
                    MobclickAgent.onEvent(MineBexApplication.getApp(), "KGlobalhomeGuidesceneClick", promoAd.title + "（位置1）");
                    break;
                case "right_bottom":
                    MobclickAgent.onEvent(MineBexApplication.getApp(), "KGlobalhomeGuidesceneClick", promoAd.title + "（位置2）");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Sets up a four-column grid with 1-unit spacing. bindThemes attaches the adapter once themes
     * arrive.
     */
    protected View createThemeView() {
        View themeView = View.inflate(getActivity(), R.layout.fragment_oversea_theme_center, null);
        themeRecyclerView = (RecyclerView) themeView.findViewById(R.id.gv_oversea_theme);
        // GridLayoutManagerWrapper is used in place of the stock grid layout manager, with the
        // same span count.
        GridLayoutManagerWrapper gridLayoutManager = new GridLayoutManagerWrapper(getContext(), 4);
        themeRecyclerView.setLayoutManager(gridLayoutManager);
        themeRecyclerView.addItemDecoration(new GridSpacingDecoration(1));
        return themeView;
    }

    /**
     * Filters the server's themes into a fresh list and builds a new OverseaThemeAdapter on each
     * call. A null or empty input hides the section.
     */
    protected void bindThemes(List<Ads> themes) {
        List<Ads> validThemes = new ArrayList<>();
        if (themes == null || themes.size() <= 0) {
            themeContainer.setVisibility(View.GONE);
        } else {
            for (Ads ad : themes) {
                // An ad with no begin or no end has no time window and is always kept.
                if (ad.begin == 0 || ad.end == 0) {
                    validThemes.add(ad);
                    continue;
                }
                long beginOffset = TimeUtils.elapsedSince(ad.begin);
                long endOffset = TimeUtils.elapsedSince(ad.end);
                // A timed ad is kept when TimeUtils.elapsedSince is non-negative for begin and
                // negative for end.
                if (beginOffset >= 0 && endOffset < 0) {
                    validThemes.add(ad);
                }
            }
            themeContainer.setVisibility(View.VISIBLE);
            themeAdapter = new OverseaThemeAdapter(getActivity(), validThemes);
            themeRecyclerView.setAdapter(themeAdapter);
        }
    }

    /**
     * Builds the pager over the shared loopAds list, with a 3.5dp circle indicator filled with
     * bg_red on alpha_white.
     */
    protected View createLoopView() {
        View loopView = View.inflate(getActivity(), R.layout.header_loop_ads, null);
        loopPager = (AdViewPager) loopView.findViewById(R.id.user_guide_viewpager);
        pageIndicator = (CirclePageIndicator) loopView.findViewById(R.id.indicator);
        loopAdapter = new OverseaLoopAdapter(getActivity(), loopAds);
        loopPager.setAdapter(loopAdapter);
        pageIndicator.setViewPager(loopPager);
        pageIndicator.setRadius(DisplayUtils.dip2px(getActivity(), 3.5f));
        pageIndicator.setFillColor(getResources().getColor(R.color.bg_red));
        pageIndicator.setPageColor(getResources().getColor(R.color.alpha_white));
        pageIndicator.setStrokeColor(getResources().getColor(R.color.alpha_white));
        pageIndicator.setStrokeWidth(0);
        // The listener is set on the indicator, which forwards the pager's callbacks once
        // setViewPager has linked them.
        pageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // do nothing
            }

            @Override
            public void onPageSelected(int position) {
                // Any page change, manual or automatic, restarts the 5000 ms countdown, so a swipe
                // delays the next automatic advance.
                handler.removeCallbacks(autoScrollTask);
                handler.postDelayed(autoScrollTask, 5000);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // do nothing
            }
        });
        return loopView;
    }

    /**
     * Loads OverSeaAds into the pager. The indicator appears and auto-scroll starts only when
     * there is more than one ad.
     */
    private void refreshLoopAds() {
        List<Ads> ads = MineBexAdsManager.getInstance().getAds(AdsType.OverSeaAds);
        if (ads == null || ads.isEmpty()) {
            loopContainer.setVisibility(View.GONE);
            loopPager.setVisibility(View.GONE);
            pageIndicator.setVisibility(View.GONE);
        } else {
            // Height comes from the first ad's ratio at full width. Without dimensions it falls
            // back to 300/750, so a 1080 px screen gives 432 px.
            int loopHeight = ads.get(0).height == 0 || ads.get(0).width == 0 ?
                    DisplayUtils.getScreenWidth(app) * 300 / 750 : DisplayUtils.getScreenWidth(app)
                    * ads.get(0).height / ads.get(0).width;
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, loopHeight);
            loopPager.setLayoutParams(layoutParams);
            loopContainer.setVisibility(View.VISIBLE);
            loopAds.clear();
            loopAds.addAll(ads);
            pageIndicator.setCircleCount(ads.size());
            loopPager.setVisibility(View.VISIBLE);
            // A single ad has nothing to scroll to, so no indicator and no timer.
            if (loopAds.size() <= 1) {
                pageIndicator.setVisibility(View.GONE);
            } else {
                pageIndicator.setVisibility(View.VISIBLE);
                // Repeated calls may queue the task more than once. Its first run removes every
                // pending copy before posting one again, so the copies collapse back to a single
                // timer.
                handler.postDelayed(autoScrollTask, 5000);
            }
            loopAdapter.c();
        }
    }

    /**
     * Created with no looper argument, so it runs tasks on the looper of the thread that builds
     * the fragment.
     */
    Handler handler = new Handler();
    /**
     * Advances the pager one page every 5000 ms and reschedules itself every time, so paging
     * resumes on its own after a pause.
     */
    Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            // The host is cast to HomeActivity to read paused. While the host is paused, the page
            // is not advanced but the timer continues.
            if (getActivity() != null && !((HomeActivity) getActivity()).paused) {
                int current = loopPager.getCurrentItem();
                int backward = current + 1;
                loopPager.setCurrentItem(backward);
            }
            // removeCallbacks first makes sure only one copy of the task stays queued.
            try {
                handler.removeCallbacks(autoScrollTask);
                handler.postDelayed(autoScrollTask, 5000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    // 记录当前轮播页
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Only this listener writes currentPage.
            currentPage = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * Runs its checks only once the view exists. It first redraws the promotion shortcuts, then
     * reloads the list when the last load was more than 30 minutes (1,800,000 ms) ago, or when the
     * configured start time has passed since the last load.
     */
    @Override
    public void a_(Bundle savedInstanceState) {
        if (rootView != null) {

            refreshPromotionShortcuts();
            // A missing preference defaults to the current server time, so the difference is about
            // zero and no reload happens on that check.
            long lastTime = PrefUtils.getLong(getActivity(), "oversea_refresh", TimeUtils.getServerTimeMillis());
            // Example: a last load at 10:00 server time and a call at 10:31 gives 31 minutes, more
            // than 30, so the list reloads and the start-time check is skipped.
            if (TimeUtils.getServerTimeMillis() - lastTime > 30 * 60 * 1000) {
                refreshData();
                return;
            }

            if (getActivity() == null) {
                return;
            }
            try {
                PrefUtils.getLong(MineBexApplication.getApp(), "oversea_refresh", System.currentTimeMillis());
                // getStartTime is split on ':' and must give hour and minute. For example,
                // "09:30" builds today at 09:30 with the current seconds kept. The list reloads
                // when now is past that moment and the last load was before it. A malformed value
                // only lands in the catch below.
                String[] dayTimes = ConfigManager.getInstance().getStartTime().split(":");
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(TimeUtils.getServerTimeMillis());
                c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(dayTimes[0]));
                c.set(Calendar.MINUTE, Integer.parseInt(dayTimes[1]));
                if (TimeUtils.getServerTimeMillis() > c.getTimeInMillis() && c.getTimeInMillis() > lastTime) {
                    refreshData();
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }

    }

    @Override
    public void d() {
    }

    /**
     * Replaces every literal "gender_age" in the url with the user's mGenderAgeKey. Example:
     * "...?g=gender_age" with key 3 becomes "...?g=3". Without user info the url is returned
     * unchanged.
     */
    private String replaceGenderAge(String apiUrl) {
        if (MineBexApplication.getApp().getUserInfo() != null) {
            return apiUrl.replace("gender_age", String.valueOf(MineBexApplication.getApp().getUserInfo().mGenderAgeKey));
        }
        return apiUrl;
    }

    /**
     * Returns a new request only when none exists or the last one finished. Otherwise it returns
     * null, and callers drop their call while a request is still outstanding.
     */
    private GetOverseaListRequest prepareListRequest() {
        if (listRequest == null || listRequest.isFinished) {
            listRequest = new GetOverseaListRequest();
            return listRequest;
        }
        return null;
    }

    /**
     * Shared entry point for pull-down, the retry button, a_ and onResume. All of them fetch page
     * 1.
     */
    public void refreshData() {
        requestList(false);
    }

    /**
     * Builds a page-1 request and routes the result to firstPageListener. The cache argument is
     * not read.
     */
    private void requestList(boolean cache) {
        if (prepareListRequest() == null) {
            return;
        }
        // The gender-age key falls back to 0 without user info. setUseCacheForDisplay(true) is set
        // on every first-page request.
        listRequest
                .setPage(1)
                .setGenderAgeKey(app.getUserInfo() != null ? app.getUserInfo().mGenderAgeKey : 0)
                .setRequestListener(firstPageListener).setUseCacheForDisplay(true);
        listRequest.setApiUrl(apiUrl);

        addRequestToQueue(listRequest);
    }

    /**
     * 请求更多的数据
     */
    final void loadMoreList() {
        // When a request is already running, the load-more footer must still be completed.
        // Otherwise the list would keep waiting and never ask again.
        if (prepareListRequest() == null) {
            listView.onLoadMoreCompleted();
            return;
        }
        // Uses the same apiUrl and gender-age key as the first page, so later pages match the list
        // already shown.
        listRequest.setPage(pageIndex + 1).setGenderAgeKey(app.getUserInfo() != null ? app.getUserInfo().mGenderAgeKey : 0)
                .setRequestListener(nextPageListener);
        listRequest.setApiUrl(apiUrl);
        addRequestToQueue(listRequest);
    }

    /**
     * Handles page-1 responses: onSuccess rebinds the whole screen, and onError shows a retry
     * state.
     */
    private ApiRequestListener<OverseaList> firstPageListener
        = new SimpleListener<OverseaList>() {
        @Override
        public void onSuccess(OverseaList overseaList) {
            onListLoaded(overseaList);
        }

        // Logs the tracking event with the current pageIndex and ends the pull-down animation.
        @Override
        public void onComplete() {
            TrackingReporter.logEvent(getActivity(), 6022, String.valueOf(pageIndex));
            listView.onRefreshComplete();
        }

        // Resets paging to 1 and rebinds every server-driven section. It then replaces the
        // martshow list and records the load time for the refresh checks.
        public void onListLoaded(OverseaList overseaList) {
            pageIndex = 1;
            emptyView.setVisibility(View.GONE);
            bindThemes(overseaList.mOverseaThemes);
            bindList(overseaList);
            bindHotItems(overseaList);
            // Clearing before append makes a reload replace the list rather than add to it.
            overseaAdapter.clear();
            totalCount = overseaList.mCount;
            if (!TextUtils.isEmpty(overseaList.mOverseaLogo)) {
                // Fetches the server logo and, once it loads as a Bitmap, swaps it in as the top
                // bar's middle view in place of the built-in logo.
                ImageLoader.with(getContext()).load(overseaList.mOverseaLogo).listener(new ImageLoadListener() {
                    @Override
                    public void onLoadStarted(View view) {

                    }

                    @Override
                    public void onLoadFailed(View view, String url, String msg) {

                    }

                    @Override
                    public void onLoadSuccessed(View view, String url, Object result) {
                        if (result != null && result instanceof Bitmap) {
                            CustomImageView img = new CustomImageView(getActivity());
                            img.setImageBitmap((Bitmap) result);
                            int height = DisplayUtils.dip2px(MineBexApplication.getApp(), 22f);
                            // Width keeps a 134:44 ratio to the 22dp height. At density 3 that is
                            // 66 px high and 134*66/44 = 201 px wide.
                            int weight = 134 * height / 44;
                            img.setLayoutParams(new LinearLayout.LayoutParams(weight, height));
                            topBar.setMiddleCustomView(img);
                        }
                    }
                }).fetch();
            }

            // Must run after totalCount is set, because it passes totalCount to the back-to-top
            // button.
            initBackToTop();
            if (overseaList.mOverseaMartshows != null && !overseaList.mOverseaMartshows.isEmpty()) {
                // With no image height, rows use 350/750, about 0.467, as height over width.
                // Otherwise the server's height and width are divided as floats.
                if (overseaList.imgHeight == 0) {
                    overseaAdapter.setImageRatio(350f / 750f, overseaList.mCat);
                } else {
                    overseaAdapter.setImageRatio((float) overseaList.imgHeight / overseaList.imgWidth, overseaList.mCat);
                }
                if (!TextUtils.isEmpty(overseaList.mStartTip)){
                    overseaAdapter.setStartTip(overseaList.mStartTip);
                }
                overseaAdapter.append(overseaList.mOverseaMartshows);
                // Example: mCount 45 with 20 rows loaded gives true. When rows reach 45, it gives
                // false.
                hasMore = overseaList.mCount > overseaAdapter.getDataCount();
            } else {
                // An empty first page stops paging and sets up the empty view with a "go to home"
                // action through backHomeListener.
                hasMore = false;
                emptyView.reset(R.drawable.img_hwgou_none, R.string.no_oversea_show_item, -1,
                        R.string.go_to_home, backHomeListener);
            }
            overseaAdapter.notifyDataSetChanged();
            // Recorded as elapsed realtime, which does not move with wall-clock changes.
            lastRefreshTime = SystemClock.elapsedRealtime();
            // Server time of this load. a_ and onResume compare against it to decide whether to
            // reload.
            PrefUtils.putLong(getActivity(), "oversea_refresh", TimeUtils.getServerTimeMillis());
        }

        @Override
        public void onError(Exception e) {
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).handleException(e);
                lastRefreshTime = -1;
            }
            emptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refreshData();
                    emptyView.resetAsFetching();
                }
            });
        }
    };

    /**
     * Inside HomeActivity it switches to tab 0. Any other host starts the home screen through
     * IntentUtils.
     */
    View.OnClickListener backHomeListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (getActivity() instanceof HomeActivity) {
                ((HomeActivity) getActivity()).switchTab(0);
            } else {
                IntentUtils.startHome(getActivity());
            }
        }
    };


    @Override
    public void onDetach(){
        super.onDetach();
    }

    /**
     * Unregistering here matches the register in initData, so no AdsEvent is delivered after
     * destruction.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * While in the foreground, the list reloads during the first half hour after 00:00, 09:00 and
     * 21:00 server time, at most once per window.
     */
    @Override
    public void onResume() {
        super.onResume();
        // 处于前台时每天更新3次
        if (getActivity() == null) {
            return;
        }
        try {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(TimeUtils.getServerTimeMillis());
            int hour = c.get(Calendar.HOUR_OF_DAY);
            int min = c.get(Calendar.MINUTE);
            // Minutes 0 through 30 of those three hours count.
            if ((hour == 0 || hour == 9 || hour == 21) && min <= 30) {
                long lastTime = PrefUtils.getLong(getActivity(), "oversea_refresh", TimeUtils.getServerTimeMillis());
                // Example: last load 08:50, resume at 09:10, so the list reloads. A resume at
                // 09:20 then finds the 09:10 load and does nothing.
                if (c.getTimeInMillis() > lastTime) {
                    refreshData();
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks the button up again and reattaches it on every first-page load, so it follows the
     * latest totalCount.
     */
    protected void initBackToTop() {
        backToTop = (BackToTopButton) findInRootView(R.id.back_top);
        // The button is attached to the outer list with a threshold of 6 and the current
        // totalCount.
        backToTop.attachWithThreshold(listView, 6, totalCount);
    }

    /**
     * Hands the ad to AdClickHandler. A failed jump shows a toast, an unknown target logs the
     * target and the ad's JSON, and a successful jump does nothing more.
     */
    private void handleAdClick(final Ads ad){
        try {
            // Any exception thrown while handling is caught and printed, so a bad ad ends the
            // click without taking down the screen.
            adsClickHandler.handleClick(ad, new AdsJumpCallback() {
                @Override
                public void onJumpFailed() {
                    ToastUtils.showJumpFailed(getActivity());
                }

                @Override
                public void onUnknownTarget() {
                    MobclickAgent.onEvent(MineBexApplication.getApp(), "kAdNoTarget", String.format("in OverseaHomeFragment onAdsClick, unknow ad jump target[%s], ad content[%s]", ad.target,ad.toJsonString()));
                }

                @Override
                public void onJumped() {

                }
            },getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when detached. It sets colors and a right button with id 1, then puts the
     * built-in logo in the middle.
     */
    public void setupTopBar(SimpleTopBar topBar) {
        if (getActivity() != null) {
            topBar.clearViews();
            topBar.setMiddleTuanLayoutVisible(false);
            topBar.setMiddleTextViewVisible(true);
            topBar.setBackgroundResource(R.color.base_act_bg);
            topBar.setTitleColorResource(R.color.text_main_33);
            // Id 1 here is the id onTopBarSelected matches to open search.
            topBar.setRightButton(1, R.drawable.ic_shouye_right, 0, R.drawable.selector);
            // Visibility is set twice. The final state keeps the middle layout visible and hides
            // the text.
            topBar.setMiddleTuanLayoutVisible(true);
            topBar.setMiddleTextViewVisible(false);
            CustomImageView img = new CustomImageView(getActivity());
            // This logo stays until onListLoaded swaps in the server logo.
            img.setImageDrawable(getResources().getDrawable(R.drawable.ic_oversea_logo));
            topBar.setMiddleCustomView(img);
        }
    }

    /**
     * Only id 1, the search button set in setupTopBar, is handled. Other ids are ignored.
     */
    @Override
    public void onTopBarSelected(View view) {
        switch (view.getId()){
            case 1:
                //search
                Intent intent = new Intent(getActivity(), FilterHomeActivity.class);
                // Search opens FilterHomeActivity with source "oversea", then logs both analytics
                // events.
                intent.putExtra("source", "oversea");
                IntentUtils.startActivity(getActivity(),intent);
                Map<String, Object> map = new HashMap<>();
                map.put("page", "海外购首页");
                AnalyseManager.getInstance().clickEventWithData("search_main", map);
                MobclickAgent.onEvent(getActivity(), "KGlobalhomeSearchClick", "海外购搜索");
                break;
        }
    }

    /**
     * EventBus delivers onEventMainThread calls on the main thread, so each branch can update
     * views directly. Failed events are ignored, and Oversea and OverseaTomorrow events change
     * nothing.
     */
    public void onEventMainThread(AdsEvent event){
        // Each successful event type redraws only its own section from the ads manager's cache.
        if (event.success){
            if (AdsType.OverSeaPromotionBanners == event.type){
                refreshLifestyle();
            } else if (AdsType.OverseaPromotionTwoBanners == event.type){
                refreshTwoBanners();

            } else if (AdsType.OverSeaAds == event.type) {//GlobalHome轮播推荐
                refreshLoopAds();

            } else if (AdsType.Oversea == event.type
                || AdsType.OverseaTomorrow == event.type){
            } else if (AdsType.OverseaTopBanners == event.type){
                //首页通知栏
                initTopBanner();
            } else if (AdsType.OverseaPromotionShortcuts == event.type){
                //环球闪购
                refreshPromotionShortcuts();
            }
        }
    }

    /**
     * Reports the shown ids up to the last visible row as a list_show event tagged with the class
     * name. Nothing is sent when the adapter returns null.
     */
    public void reportListShow(){
        if (innerListView != null && overseaAdapter != null){
            // Subtracting the header count turns a list position into an adapter index. With one
            // header, visible position 5 becomes index 4.
            int lastIndex = innerListView.getLastVisiblePosition() - innerListView.getHeaderViewsCount();
            String lastId = overseaAdapter.getShownIds(lastIndex);
            if (lastId != null){
                Map<String,Object> params = new HashMap<>();
                params.put("page", getClass().getSimpleName());
                params.put("ids", lastId);
                AnalyseManager.getInstance().trackEvent("list_show", params);
            }
        }
    }

    /**
     * Handles later pages. Success appends martshows without rebinding the header sections;
     * failure marks the load-more footer as failed.
     */
    private ApiRequestListener<OverseaList> nextPageListener =
            new SimpleListener<OverseaList>() {
                @Override
                public void onSuccess(OverseaList o) {
                    onMoreLoaded(o);
                }

                public void onMoreLoaded(OverseaList overseaList) {
                    // The counter moves on even when the page is empty. In that case hasMore
                    // becomes false and paging stops.
                    pageIndex++;
                    // Completes the footer before binding, so the list can ask for more once
                    // hasMore is updated.
                    listView.onLoadMoreCompleted();
                    if (overseaList.mOverseaMartshows != null && !overseaList.mOverseaMartshows.isEmpty()) {
                        overseaAdapter.append(overseaList.mOverseaMartshows);
                        overseaAdapter.notifyDataSetChanged();
                        TrackingReporter.logEvent(getActivity(), 6022, String.valueOf(pageIndex));
                        // Recomputed from this page's mCount against all rows now held, with the
                        // same rule as the first page.
                        hasMore = overseaList.mCount > overseaAdapter.getDataCount();
                    } else {
                        hasMore = false;
                    }
                }

                // The error path leaves pageIndex unchanged, so a retry asks for the same page
                // again.
                @Override
                public void onError(Exception e) {
                    if (getActivity() != null) {
                        ((BaseActivity) getActivity()).handleException(e);
                    }
                    listView.onLoadMoreFailed();
                }
            };

}
