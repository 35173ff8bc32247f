/*
 * Shows the overseas home tab as a pull-to-refresh ListView with auto load-more. Its header is
 * built from ad panels, it holds a paged item list, and a guidance banner can appear as its
 * footer. onCreateView reads the category, title and API URL, builds every header panel, then
 * calls onRefresh. Methods tagged @AdsHandler fill or hide each panel from lists of Ads. Refresh
 * and load-more share one GetOverseaHomeInfRequest, with mCurrentPage and mCanLoadMore tracking
 * paging. The stored refresh time lets onResume trigger a fresh load, and scrolling and top-bar
 * callbacks are turned into EventBus posts.
 */
package com.valsaro.minebex.oversea.fragment;

import com.valsaro.minebex.utils.DisplayUtils;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.SystemClock;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.android.ads.annotation.AdsField;
import com.valsaro.android.ads.annotation.AdsSchema;
import com.valsaro.android.ads.annotation.AdsHandler;
import com.valsaro.minebex.AppHelper;
import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.AdsLoader;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.ListViewTracker;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.annotation.PageTrack2;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.imageloader.ImageLoadListener;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.OverseaGuidance;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.oversea.adapter.OverseaHomeAdapter;
import com.valsaro.minebex.oversea.adapter.OverseaThemeAdapter;
import com.valsaro.minebex.oversea.cache.GuidanceImageHelper;
import com.valsaro.minebex.oversea.cache.OverseaNavigator;
import com.valsaro.minebex.oversea.cache.OverseaStore;
import com.valsaro.minebex.oversea.model.EmptyHolder;
import com.valsaro.minebex.oversea.model.HideTopBarHolder;
import com.valsaro.minebex.oversea.model.ModelHolder;
import com.valsaro.minebex.oversea.model.NearTopHolder;
import com.valsaro.minebex.oversea.model.OverseaHomePageModel;
import com.valsaro.minebex.oversea.module.home.HomeDailyShoppingAdapter;
import com.valsaro.minebex.oversea.module.home.HomeTodayBrandAdapter;
import com.valsaro.minebex.oversea.request.GetOverseaHomeInfRequest;
import com.valsaro.minebex.oversea.view.GridSpacingDecoration;
import com.valsaro.minebex.utils.AnalyticsUtils;
import com.valsaro.minebex.utils.Conditions;
import com.valsaro.minebex.utils.DeviceInfo;
import com.valsaro.minebex.utils.PrefUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.HotspotImageView;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.CountingTimerView;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.MotionTrackListView;
import com.valsaro.minebex.views.SimpleTopBar;
import com.valsaro.minebex.views.TopBarCallback;
import com.valsaro.minebex.views.loopview.AdsLoopView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@AdsSchema(
        value = {125, 45, 349, 375, 380, 378,
        187, 192, 399})
@PageTrack2
public class OverseaHomeFragment extends BaseFragment implements AutoLoadMoreListView.OnExtraTouchListener, PullToRefreshBase.OnShowTopListener, TopBarCallback {

    protected BackToTopButton mBackButton;
    protected String mApiUrl;
    @AdsField
    private String mCat;

    // Set to SystemClock.elapsedRealtime() after a refresh with items, and back to -1 when a
    // refresh fails while the fragment is attached.
    private long mLastRefreshTime = -1;
    // Last page loaded: set to 1 by a refresh that returns items and raised by one after each
    // successful load-more. onMore requests mCurrentPage + 1.
    private int mCurrentPage;
    private String mTitle;
    private AutoLoadMoreListView mAutoLoadMoreListView;
    private int pos = 0;
    // Shared by refresh and load-more; generateRequest replaces it only once the previous request
    // has finished.
    protected GetOverseaHomeInfRequest mGetOverseaHomeInfRequest;
    protected EmptyView mEmptyView;
    private RecyclerView mRvFourPits;
    private RecyclerView mRvTwoPits;// 国际机场
    private RecyclerView mRvDialyShopping;// 每日淘货
    private RecyclerView mRvTodayBrand;
    private FrameLayout mFlSecKillPanel; // 限时抢购
    private FrameLayout mFlFourPitsPanel;
    private FrameLayout mFlTwoPitsPanel;// 国际机场
    private FrameLayout mFlLifestylePanel;

    private CountingTimerView mTimerView;
    private CustomImageView mLeftImage;
    private CustomImageView mRightTopImage;
    private CustomImageView mRightBottomImage;
    private LinearLayout mLlPromotionRight;
    private RelativeLayout mRlPromotionLeft;
    private LinearLayout mLLAdsTitlePanel;
    private TextView mAdsPanelTitle;
    private LinearLayout mLlLifestyleSinglePanel;
    private LinearLayout mLlLifestyleDoublePanel;

    private TextView mTvDialyShopping, mTvTodayBrand;

    private OverseaHomeAdapter mOverseaHomeAdater;
    protected AutoLoadMoreListView.LoadMoreListView mListView;
    protected FrameLayout mFlOverseaLoopAds;
    private AdsLoopView mAdsLoopView;
    private LinearLayout mListViewHeader;
    protected LinearLayout mLlHotBanner;

    //第二个热门活动
    private LinearLayout mLlAdsContainer;
    private LinearLayout mLlSecondHotAds;

    protected CustomImageView mFooterBanner;
    private OverseaGuidance mOverseaGuidance;
    // Answer given to the load-more helper; true while the adapter holds fewer items than the
    // result's mCount.
    protected boolean mCanLoadMore;
    private String mRecomId;

    /**
     * 底部间隙
     */
    private int margin = DisplayUtils.dip2px(AppHelper.getApplication(), 8f);
    private int mScreenWidth;
    // Extra analytics parameters handed to the list tracker: recom_id after a refresh that carries
    // one, and e_name from getPageListener.
    private Map<String, String> mAnalyMap = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters: initBaseDate sets mCat, mTitle and mOverseaGuidance that initview
        // reads, and initview creates mListView before onRefresh scrolls it.
        mFragmentView = inflater.inflate(R.layout.oversea_fragment_home, container, false);
        initBaseDate(savedInstanceState);
        initview();
        onRefresh();
        return mFragmentView;
    }

    /**
     * get data from Bundle
     */
    private void initBaseDate(Bundle savedInstanceState) {
        // Saved state wins over the arguments and is read with the same three keys; in the else
        // branch getArguments() must not be null.
        if (savedInstanceState != null) {
            mCat = savedInstanceState.getString("cat");
            mTitle = savedInstanceState.getString("title");
            mApiUrl = savedInstanceState.getString("api_url");
        } else {
            mCat = getArguments().getString("cat");
            mTitle = getArguments().getString("title");
            mApiUrl = getArguments().getString("api_url");
        }

        // Only a non-empty URL is rewritten by preProcessUrl.
        if (!TextUtils.isEmpty(mApiUrl)) {
            mApiUrl = preProcessUrl(mApiUrl);
        }
        mScreenWidth = GuidanceImageHelper.getScreenWidth(AppHelper.getApplication());
        // Without a configured guidance, a placeholder with an empty image is built at screen
        // width and a 300:750 height, e.g. 1080 wide gives 1080 * 300 / 750 = 432.
        if (ConfigManager.getInstance().getOverseaGuidances() != null) {
            mOverseaGuidance = ConfigManager.getInstance().getOverseaGuidances();
        } else {
            mOverseaGuidance = new OverseaGuidance();
            mOverseaGuidance.mImg = "";
            mOverseaGuidance.mWidth = mScreenWidth;
            mOverseaGuidance.mHeight = mOverseaGuidance.mWidth * 300 / 750;
        }
    }

    private void initview() {
        mBackButton = (BackToTopButton) mFragmentView.findViewById(R.id.back_top);
        mAutoLoadMoreListView = (AutoLoadMoreListView) mFragmentView.findViewById(R.id.nested_listview);
        // The adapter starts empty and is filled by the refresh listener; the fragment itself is
        // passed as its third argument.
        mOverseaHomeAdater = new OverseaHomeAdapter(getActivity(), new ArrayList<>(), this);
        mOverseaHomeAdater.setTabName(mTitle);
        // 获取自定义跳转的router_name
        Bundle bundle = getArguments();
        // The "router_target" argument is passed to the adapter so its item clicks can use a
        // custom route.
        String routerName = HBRouter.getString(bundle, "router_target");
        mOverseaHomeAdater.setRouterName(routerName);
        mAutoLoadMoreListView.setAdapter(mOverseaHomeAdater);

        mListView = (AutoLoadMoreListView.LoadMoreListView) mAutoLoadMoreListView.getRefreshableView();

        mEmptyView = (EmptyView) mFragmentView.findViewById(R.id.ev_empty);
        mEmptyView.resetAsFetching();
        // Pull-down reloads page one. Pull-up does nothing, because further pages come through the
        // load-more helper below.
        mAutoLoadMoreListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                onRefresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {

            }
        });

        // The list asks canLoadMore before calling onLoadMore, so mCanLoadMore alone decides
        // whether another page is requested.
        mAutoLoadMoreListView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return mCanLoadMore;
            }

            @Override
            public void onLoadMore() {
                onMore();

            }
        });
        mAutoLoadMoreListView.setmOnShowTopListener(this);
        mListView.setOnExtraTouchListener(this);
        // Both scroll directions post the same kind of event, chosen by position: an EmptyHolder
        // when the first visible row is past 5, otherwise a NearTopHolder. Header rows count in
        // these positions.
        MotionTrackListView.ScrollDirectionCallback callback = new MotionTrackListView.ScrollDirectionCallback() {
            @Override
            public void onScrollUp() {
                if (((ListView) mAutoLoadMoreListView.getRefreshableView()).getFirstVisiblePosition() > 5) {
                    EventBus.getDefault().post(new EmptyHolder());
                } else {
                    EventBus.getDefault().post(new NearTopHolder());
                }
            }

            @Override
            public void onScrollDown() {
                if (((ListView) mAutoLoadMoreListView.getRefreshableView()).getFirstVisiblePosition() > 5) {
                    EventBus.getDefault().post(new EmptyHolder());
                } else {
                    EventBus.getDefault().post(new NearTopHolder());
                }
            }
        };
        MotionTrackListView.DirectionScrollListener footTrackListener = new MotionTrackListView.DirectionScrollListener(callback);
        // On low-end devices image requests pause while the list flings and resume when it goes
        // idle; a touch scroll changes nothing.
        if (DeviceInfo.isLowMachine()) {
            footTrackListener.setWrappedListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    switch (scrollState) {
                        case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                            ImageLoader.resumeRequests(getActivity());
                            break;
                        case AbsListView.OnScrollListener.SCROLL_STATE_FLING: {
                            ImageLoader.pauseRequests(getActivity());
                            break;
                        }
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                }
            });
        }
        mListView.setOnScrollListener(footTrackListener);

        AbsListView.LayoutParams headerLp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);

        mListViewHeader = new LinearLayout(getContext());
        mListViewHeader.setOrientation(LinearLayout.VERTICAL);
        mListViewHeader.setLayoutParams(headerLp);

        //banner view
        LinearLayout.LayoutParams blp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        blp.setMargins(0, 0, 0, margin);
        mFlOverseaLoopAds = new FrameLayout(getContext());
        mFlOverseaLoopAds.addView(createLoopAdsView());

        //hotAds/虚拟位
        mLlHotBanner = new LinearLayout(getContext());
        mLlHotBanner.setOrientation(LinearLayout.VERTICAL);

        //SecKillPanel view
        mFlSecKillPanel = new FrameLayout(getContext());
        mFlSecKillPanel.addView(createSecKillView());

        //TwoPitsPanel view
        mFlTwoPitsPanel = new FrameLayout(getContext());
        mFlTwoPitsPanel.addView(createTwoPitsView());

        //FourPitsPanel view
        mFlFourPitsPanel = new FrameLayout(getContext());
        mFlFourPitsPanel.addView(createFourPitsView());

        View space = new View(getContext());
        space.setLayoutParams(blp);
        //LifestylePanel view
        mFlLifestylePanel = new FrameLayout(getContext());
        mFlLifestylePanel.setLayoutParams(blp);
        mFlLifestylePanel.addView(createLifestylePanel());
        mFlLifestylePanel.setVisibility(View.GONE);

        //第二个热门活动
        mLlAdsContainer = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.oversea_home_ads_container, null);
        mLlSecondHotAds = (LinearLayout) mLlAdsContainer.findViewById(R.id.ll_second_hot_ads);

        //每日淘货
        createDialyShopping();
        //今日必备
        createTodayBrand();

        // Header order: loop ads, then the hot banner and flash-sale panel only for the "essence"
        // category, two-column and four-column grids, spacer, ads container, and the lifestyle
        // panel only for "essence". Handlers still update panels that were never added.
        mListViewHeader.addView(mFlOverseaLoopAds);
        if (TextUtils.equals(mCat, "essence")) {
            mListViewHeader.addView(mLlHotBanner);
            mListViewHeader.addView(mFlSecKillPanel);
        }
        mListViewHeader.addView(mFlTwoPitsPanel);
        mListViewHeader.addView(mFlFourPitsPanel);
        mListViewHeader.addView(space);
        mListViewHeader.addView(mLlAdsContainer);
        if (TextUtils.equals(mCat, "essence")) {
            mListViewHeader.addView(mFlLifestylePanel);
        }
        mListView.addHeaderView(mListViewHeader);
        // The initial calls differ: null makes the loop-ads and flash-sale panels show ads cached
        // in OverseaStore, while the empty list hides the today-brand section until its ads
        // arrive.
        showLoopAds(null);
        showSecKillPanel(null);
        showGuidances();
        showTodayBrand(new ArrayList<Ads>());
    }

    /**
     * 创造banner
     */
    private void showGuidances() {
        // A new footer view is created on each call and added to the list at the end; refresh
        // results later remove it and add it back.
        mFooterBanner = new CustomImageView(getContext());
        int screenWidth = mScreenWidth;
        //防止0/0
        int imgH = 0;
        // Banner height keeps the guidance aspect ratio at screen width, e.g. 750x300 on a
        // 1080-pixel screen gives 300 * 1080 / 750 = 432. When a dimension is zero the 305:750
        // ratio is used instead, giving 439.
        if (mOverseaGuidance != null && mOverseaGuidance.mHeight != 0 && mOverseaGuidance.mWidth != 0)
            imgH = mOverseaGuidance.mHeight * screenWidth / mOverseaGuidance.mWidth;
        else
            imgH = screenWidth * 305 / 750;
        mFooterBanner.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the guidance URL in a web view and records the click both in the page
                // analysis and as an analytics event.
                OverseaNavigator.openWebView(getActivity(), mOverseaGuidance.mUrl);
                analyse("正品宣导_点击");
                AnalyticsUtils.onEventWithLabel("KGlobalIndexNoticeClicks", "正品宣导_点击");
            }
        });
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(screenWidth, imgH);
        mFooterBanner.setLayoutParams(layoutParams);
        mFooterBanner.setScaleType(ImageView.ScaleType.FIT_XY);
        // A failed load, or a result that is not a Bitmap, leaves the bundled slogan drawable in
        // the banner.
        ImageLoader.with(this).load(mOverseaGuidance.mImg).listener(new ImageLoadListener() {

            @Override
            public void onLoadStarted(View v) {
            }

            @Override
            public void onLoadFailed(View v, String url, String errMsg) {
                mFooterBanner.setImageDrawable(getResources().getDrawable(R.drawable.oversea_img_slogan));
            }

            @Override
            public void onLoadSuccessed(View v, String url, Object result) {
                if (result != null && result instanceof Bitmap) {
                    mFooterBanner.setImageBitmap((Bitmap) result);
                } else {
                    mFooterBanner.setImageDrawable(getResources().getDrawable(R.drawable.oversea_img_slogan));
                }
            }
        }).cache();
        mListView.addFooterView(mFooterBanner);
    }

    /**
     * 限时抢购(xx.xx点场)
     */
    private View createSecKillView() {
        // Keeps references to the three image slots, the countdown timer and the two halves, which
        // showSecKillPanel later sizes and fills.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.oversea_layout_promotion_view, null);
        mLeftImage = (CustomImageView) view.findViewById(R.id.img_left);
        mRightTopImage = (CustomImageView) view.findViewById(R.id.img_right_top);
        mRightBottomImage = (CustomImageView) view.findViewById(R.id.img_right_bottom);
        mTimerView = (CountingTimerView) view.findViewById(R.id.ctv_left_of_time);
        mLlPromotionRight = (LinearLayout) view.findViewById(R.id.ll_promotion_right);
        mRlPromotionLeft = (RelativeLayout) view.findViewById(R.id.rl_promotion_left);
        return view;
    }

    private View createLifestylePanel() {
        View lifeStylePanel = View.inflate(getActivity(), R.layout.oversea_home_ads_layout, null);
        mLLAdsTitlePanel = (LinearLayout) lifeStylePanel.findViewById(R.id.ll_ads_title_panel);
        mLlLifestyleSinglePanel = (LinearLayout) lifeStylePanel.findViewById(R.id.ll_lifestyle_single);
        mLlLifestyleDoublePanel = (LinearLayout) lifeStylePanel.findViewById(R.id.ll_lifestyle_double);
        mAdsPanelTitle = (TextView) lifeStylePanel.findViewById(R.id.panel_title);
        return lifeStylePanel;
    }

    @Override
    public void onDestroyView() {
        // The countdown is stopped before the view is torn down, so its finish callback cannot
        // reload ads for a destroyed view.
        if (mTimerView != null) {
            mTimerView.stop();
        }
        super.onDestroyView();
    }

    @AdsHandler(id = 125)
    protected void showSecKillPanel(List<Ads> ads) {
        if (ads == null) {
            ads = OverseaStore.getShortcutAds(getActivity());
        } else {
            OverseaStore.saveShortcutAds(getActivity(), ads);
        }

        if (ads == null || ads.isEmpty() || ads.size() < 3) {
            mFlSecKillPanel.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.GONE);
            mFlSecKillPanel.setVisibility(View.VISIBLE);
            //动态调整模块的宽高
            int screenWidth = GuidanceImageHelper.getScreenWidth(getActivity());
            // Each half takes half the screen width and a height of width * 400 / 750, e.g. 1080
            // gives two 540x576 halves.
            int itemHeight = screenWidth * 400 / 750;
            LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(screenWidth / 2, itemHeight);
            mRlPromotionLeft.setLayoutParams(leftParams);
            LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(screenWidth / 2, itemHeight);
            rightParams.setMargins(1, 0, 0, 0);
            mLlPromotionRight.setLayoutParams(rightParams);
            /**
             * 限时抢购
             * */
            Ads leftAds = ads.get(0);
            ImageLoader.with(this).load(leftAds.img).placeholderMiddle().background(R.color.white).into(mLeftImage);
            RelativeLayout.LayoutParams trlp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The timer sits a fifth of the width plus 6dp from the left and an itemHeight/17
            // margin from the top, e.g. 216px + 6dp and 33px on a 1080 screen.
            trlp.setMargins(screenWidth / 5 + DisplayUtils.dip2px(6f), itemHeight / 17, 0, 0);
            mTimerView.setLayoutParams(trlp);
            // With more than 10 seconds left the countdown starts and, when it finishes, asks
            // AdsLoader to load id 125 again. With 1 to 10 seconds left only the remaining seconds
            // are logged and the timer's visibility is left as it was. An end of 0 or less hides
            // the timer.
            if (leftAds.end > 0) {
                if (TimeUtils.secondsUntil(leftAds.end) > 10) {
                    mTimerView.setVisibility(View.VISIBLE);
                    mTimerView.start(leftAds.end);
                    mTimerView.setOnCountingTimerListener(new CountingTimerView.OnTimerFinishedListener() {
                        @Override
                        public void onFinished() {
                            AdsLoader.create(125).load();
                        }
                    });
                } else if (TimeUtils.secondsUntil(leftAds.end) > 0) {
                    //标记下倒计时时间
                    AnalyticsUtils.onEventWithLabel("CountDownTimeInterval", "" + TimeUtils.secondsUntil(leftAds.end));
                }
            } else {
                mTimerView.setVisibility(View.GONE);
            }
            // The flag on each Ads object is read by mOnShortcutAdsClickListener to choose the
            // analytics label for the click.
            leftAds.flag = "left";
            mLeftImage.setTag(leftAds);
            mLeftImage.setOnClickListener(mOnShortcutAdsClickListener);

            // Past the size check above, ads holds at least three entries, so both right-hand
            // slots are filled here.
            if (ads.size() >= 2) {
                /**
                 * 右上goods
                 * */
                Ads topRightAds = ads.get(1);
                ImageLoader.with(this).load(topRightAds.img).placeholderMiddle().background(R.color.white).into(mRightTopImage);
                topRightAds.flag = "right_top";
                mRightTopImage.setTag(topRightAds);
                mRightTopImage.setOnClickListener(mOnShortcutAdsClickListener);
                if (ads.size() >= 3) {
                    /**
                     * 右下goods
                     * */
                    Ads bottomRightAds = ads.get(2);
                    ImageLoader.with(this).load(bottomRightAds.img).placeholderMiddle().background(R.color.white).into(mRightBottomImage);
                    bottomRightAds.flag = "right_bottom";
                    mRightBottomImage.setTag(bottomRightAds);
                    mRightBottomImage.setOnClickListener(mOnShortcutAdsClickListener);
                }
            }
        }
    }

    // Sets the daily-shopping row to scroll horizontally, spaced by the decoration built from
    // these dp margins.
    private void createDialyShopping() {
        mTvDialyShopping = (TextView) mLlAdsContainer.findViewById(R.id.tv_dialog_shopping);
        mRvDialyShopping = (RecyclerView) mLlAdsContainer.findViewById(R.id.rv_dialog_shopping);
        mRvDialyShopping.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        GridSpacingDecoration itemDecoration = new GridSpacingDecoration.SpacingBuilder()
                .setDividerColor(R.color.white)
                .setVerticalSpacing(DisplayUtils.dip2px(12f)) // 上下之间间距
                .setHorizontalSpacing(0)// 左右之间间距0
                .setLeftMargin(DisplayUtils.dip2px(6f)) // 左边距
                .setRightMargin(DisplayUtils.dip2px(12f)) // 右边距
                .setTopMargin(DisplayUtils.dip2px(12f)) // 上边距
                .build();
        mRvDialyShopping.addItemDecoration(itemDecoration);
    }

    private void createTodayBrand() {
        mTvTodayBrand = (TextView) mLlAdsContainer.findViewById(R.id.tv_today_brand);
        mRvTodayBrand = (RecyclerView) mLlAdsContainer.findViewById(R.id.rv_today_brand);
        mRvTodayBrand.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        GridSpacingDecoration itemDecoration = new GridSpacingDecoration.SpacingBuilder()
                .setDividerColor(R.color.white)
                .setVerticalSpacing(DisplayUtils.dip2px(12f)) // 上下之间间距
                .setRightMargin(DisplayUtils.dip2px(12f)) // 右边距
                .setHorizontalSpacing(0)// 左右之间间距0
                .setLeftMargin(DisplayUtils.dip2px(6f)) // 左边距
                .setTopMargin(DisplayUtils.dip2px(12f)) // 上边距
                .build();
        mRvTodayBrand.addItemDecoration(itemDecoration);
    }

    @AdsHandler(id = 375)
    public void showDialyShopping(List<Ads> ads) {
        // Shown only with four or more ads, whereas the today-brand row needs three, so three ads
        // show today-brand but hide this row.
        if (Conditions.isNonEmpty(ads) && ads.size() > 3) {
            mTvDialyShopping.setVisibility(View.VISIBLE);
            mRvDialyShopping.setVisibility(View.VISIBLE);
            HomeDailyShoppingAdapter adapter = new HomeDailyShoppingAdapter(getContext(), ads);
            mRvDialyShopping.setAdapter(adapter);
        } else {
            mTvDialyShopping.setVisibility(View.GONE);
            mRvDialyShopping.setVisibility(View.GONE);
        }
    }

    @AdsHandler(id = 380)
    public void showTodayBrand(List<Ads> ads) {
        if (Conditions.isNonEmpty(ads) && ads.size() >= 3) {
            mTvTodayBrand.setVisibility(View.VISIBLE);
            mRvTodayBrand.setVisibility(View.VISIBLE);
            HomeTodayBrandAdapter adapter = new HomeTodayBrandAdapter(getContext(), ads);
            mRvTodayBrand.setAdapter(adapter);
        } else {
            mTvTodayBrand.setVisibility(View.GONE);
            mRvTodayBrand.setVisibility(View.GONE);
        }
    }

    /**
     * 热卖单品
     */
    @AdsHandler(id = 399)
    protected void showActivityPanel(List<Ads> ads) {
        // A null or empty list leaves the adapter's previous activity ads in place.
        if (ads != null && !ads.isEmpty()) {
            mOverseaHomeAdater.setAdsList(ads);
        }
    }

    protected View createFourPitsView() {
        View goodsView = View.inflate(getActivity(), R.layout.oversea_fragment_theme_center, null);
        mRvFourPits = (RecyclerView) goodsView.findViewById(R.id.gv_oversea_theme);
        // The span of 4 must match the column count given to OverseaThemeAdapter in
        // showFourPitsView.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
        mRvFourPits.setLayoutManager(gridLayoutManager);
        mRvFourPits.addItemDecoration(new GridSpacingDecoration.Builder().setIncludeEdge(true).setDrawDivider(true).build());
        return goodsView;
    }

    @AdsHandler(id = 187)
    protected void showFourPitsView(List<Ads> ads) {
        if (Conditions.isNonEmpty(ads)) {
            // The same list passed to trimListToMultiple with the column count 4 is what the
            // adapter receives.
            GuidanceImageHelper.trimListToMultiple(ads, 4);
            mFlFourPitsPanel.setVisibility(View.VISIBLE);
            OverseaThemeAdapter adapter = new OverseaThemeAdapter(getActivity(), ads, 4);
            adapter.setSourceTag(mTitle);
            mRvFourPits.setAdapter(adapter);
        } else {
            mFlFourPitsPanel.setVisibility(View.GONE);
        }
    }

    protected View createTwoPitsView() {
        View goodsView = View.inflate(getActivity(), R.layout.oversea_fragment_theme_center, null);
        mRvTwoPits = (RecyclerView) goodsView.findViewById(R.id.gv_oversea_theme);
        // The span of 2 must match the column count given to OverseaThemeAdapter in
        // showTwoPitsView.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        mRvTwoPits.setLayoutManager(gridLayoutManager);
        mRvTwoPits.addItemDecoration(new GridSpacingDecoration.Builder().setIncludeEdge(true).setDrawDivider(true).build());
        return goodsView;
    }

    @AdsHandler(id = 192)
    protected void showTwoPitsView(List<Ads> ads) {
        if (Conditions.isNonEmpty(ads)) {
            // As in the four-column grid, the list is passed through trimListToMultiple with the
            // column count 2 before the adapter gets it.
            GuidanceImageHelper.trimListToMultiple(ads, 2);
            mFlTwoPitsPanel.setVisibility(View.VISIBLE);
            OverseaThemeAdapter adapter = new OverseaThemeAdapter(getActivity(), ads, 2);
            adapter.setSourceTag(mTitle);
            mRvTwoPits.setAdapter(adapter);
        } else {
            mFlTwoPitsPanel.setVisibility(View.GONE);
        }
    }

    protected View createLoopAdsView() {
        View adsLoopView = View.inflate(getActivity(), R.layout.oversea_loop_ads_view, null);
        mAdsLoopView = (AdsLoopView) adsLoopView.findViewById(R.id.adloop_act_adloopview);
        return adsLoopView;
    }

    @AdsHandler(id = 45)
    private void showLoopAds(List<Ads> ads) {
        // Only a non-empty list replaces the cache; null or empty falls back to the cached loop
        // ads, and the panel is hidden only if that cache is empty too.
        if (ads != null && !ads.isEmpty()) {
            OverseaStore.saveLooperAds(getActivity(), ads);
        } else {
            ads = OverseaStore.getLooperAds(getActivity());
        }

        if (ads == null || ads.isEmpty()) {
            mFlOverseaLoopAds.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.GONE);
            mFlOverseaLoopAds.setVisibility(View.VISIBLE);
            mAdsLoopView.refreshData(ads);
        }
    }

    /**
     * 插入背景图，第一个热门活动
     */
    @AdsHandler(id = 349)
    private void showHotAdsView(List<Ads> ads) {
        // Rebuilds the banner stack on every call. Banners with a zero width or height are
        // skipped, which also avoids dividing by zero.
        if (Conditions.isEmpty(ads)) {
            mLlHotBanner.setVisibility(View.GONE);
        } else {
            mLlHotBanner.setVisibility(View.VISIBLE);
            mLlHotBanner.removeAllViews();
            for (Ads banner : ads) {
                if (banner.height == 0 || banner.width == 0) {
                    continue;
                }
                int screenWidth = GuidanceImageHelper.getScreenWidth(getContext());//屏幕宽度
                // Height keeps the banner's aspect ratio at screen width, e.g. 750x300 on a 1080
                // screen gives 300 * 1080 / 750 = 432.
                int imgH = banner.height * screenWidth / banner.width;//按比例高度
                HotspotImageView adsImage = new HotspotImageView(getContext());
                adsImage.setScaleType(ImageView.ScaleType.FIT_XY);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth, imgH);
                adsImage.setLayoutParams(layoutParams);
                ImageLoader.with(getContext()).load(banner.img).placeholder(R.drawable.img_loading_banner).into(adsImage);
                adsImage.setData(banner);
                mLlHotBanner.addView(adsImage);
            }
        }
    }

    @AdsHandler(id = 378)
    private void showSecondHotAdsView(List<Ads> ads) {
        if (Conditions.isEmpty(ads)) {
            mLlSecondHotAds.setVisibility(View.GONE);
        } else {
            mLlSecondHotAds.setVisibility(View.VISIBLE);
            mLlSecondHotAds.removeAllViews();
            for (Ads banner : ads) {
                if (banner.height == 0 || banner.width == 0) {
                    continue;
                }
                int screenWidth = GuidanceImageHelper.getScreenWidth(getContext());//屏幕宽度
                int imgH = banner.height * screenWidth / banner.width;//按比例高度
                HotspotImageView adsImage = new HotspotImageView(getContext());
                adsImage.setScaleType(ImageView.ScaleType.FIT_XY);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth, imgH);
                adsImage.setLayoutParams(layoutParams);
                ImageLoader.with(getContext()).load(banner.img).into(adsImage);
                adsImage.setData(banner);
                mLlSecondHotAds.addView(adsImage);
            }
        }
    }

    @Override
    public void notifyAdapterUpdate(Bundle data) {
        // Acts only after the view exists and only for the "essence" category.
        if (mFragmentView != null && TextUtils.equals(mCat, "essence")) {
            // A missing "oversea_refresh" preference defaults to the current server time, so the
            // difference is zero and this branch does not refresh.
            long lastRefresh = PrefUtils.getLong(getActivity(),
                    "oversea_refresh", TimeUtils.getServerTimeMillis());
            // More than 30 minutes (1,800,000 ms) since the last successful refresh forces a
            // reload.
            if (TimeUtils.getServerTimeMillis() - lastRefresh > 30 * 60 * 1000) {
                onRefresh();
            } else if (getActivity() != null) {
                try {
                    Calendar cal = Calendar.getInstance();
                    cal.setTimeInMillis(TimeUtils.getServerTimeMillis());
                    int hour = cal.get(Calendar.HOUR_OF_DAY);
                    int min = cal.get(Calendar.MINUTE);
                    // 在更新限时抢购的时间附近更新 load
                    if (hour == 0 || hour == 9 || hour == 21) {
                        if (min <= 30) {
                            // Only the minute is set to zero, so the cutoff keeps the current
                            // seconds and milliseconds.
                            cal.set(Calendar.MINUTE, 0);
                            if (cal.getTimeInMillis() > lastRefresh) {
                                onRefresh();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void notifyDoubleClickUpdata() {
    }

    /**
     * 预处理url 进行参数拼接或者替换
     */
    private String preProcessUrl(String url) {
        // The literal "gender_age" is replaced with the user's mGenderAgeKey only when a user
        // exists; otherwise the URL keeps the text unchanged.
        if (UserManager.getUser() != null) {
            url = url.replace("gender_age", "" + UserManager.getUser().mGenderAgeKey);
        }
        return url;
    }

    private GetOverseaHomeInfRequest generateRequest() {
        // An unfinished request is returned as is, so a refresh during a pending load-more
        // re-targets that same object with a new page and listener.
        if (mGetOverseaHomeInfRequest == null || mGetOverseaHomeInfRequest.isFinish()) {
            mGetOverseaHomeInfRequest = new GetOverseaHomeInfRequest(mApiUrl);
            return mGetOverseaHomeInfRequest;
        }
        return mGetOverseaHomeInfRequest;
    }

    /**
     * 下拉刷新
     */
    public void onRefresh() {
        onRefresh(false);
    }

    /**
     * 下拉刷新
     */
    private void onRefresh(boolean needRefreshTimeLeft) {
        // Scrolls to the top, asks for page 1 with the refresh listener, and queues the shared
        // request.
        if (generateRequest() != null) {
            mListView.setSelection(0);
            mGetOverseaHomeInfRequest.setPage(1);
            mGetOverseaHomeInfRequest.setRequestListener(mGetOvereseaHomeInfoRequestListener);
            addRequestToQueue(mGetOverseaHomeInfRequest);
        }
    }

    /**
     * 加载下一页
     */
    private void onMore() {
        // Asks for the page after mCurrentPage with the load-more listener; the page counter moves
        // only when that request succeeds.
        if (generateRequest() != null) {
            mGetOverseaHomeInfRequest.setPage(mCurrentPage + 1);
            mGetOverseaHomeInfRequest.setRequestListener(mGetMoreOvereseaHomeInfoRequestListener);
            addRequestToQueue(mGetOverseaHomeInfRequest);
        } else {
            mAutoLoadMoreListView.onLoadMoreCompleted();
        }
    }

    private RequestListener<OverseaHomePageModel> mGetOvereseaHomeInfoRequestListener = new RequestListener<OverseaHomePageModel>() {
        @Override
        public void onComplete() {
            // Ends the pull-to-refresh indicator on both success and error.
            mAutoLoadMoreListView.onRefreshComplete();
        }

        @Override
        public void onSuccess(OverseaHomePageModel result) {
            mEmptyView.setVisibility(View.GONE);
            // The footer is removed first and added back only when no more pages remain, so it
            // sits below the last page.
            mListView.removeFooterView(mFooterBanner);
            if (result.mOverseaHomeItems != null && !result.mOverseaHomeItems.isEmpty()) {
                mCurrentPage = 1;

                mCanLoadMore = mOverseaHomeAdater.getCount() < result.mCount;

                if (!mCanLoadMore) {
                    mListView.addFooterView(mFooterBanner);
                }
                // 防止数据错误,可设置默认的图片高宽比例
                if (result.mMainImgHeight == 0) {
                    mOverseaHomeAdater.setScaleRatio(1.4f / 3.0f);
                } else {
                    mOverseaHomeAdater.setScaleRatio((float) result.mMainImgHeight / (float) result.mMainImgWidth);
                }

                if (!TextUtils.isEmpty(result.mOverseaHotItemTip)) {
                    mOverseaHomeAdater.setPanelTitle(result.mOverseaHotItemTip);
                }

                // The recommendation id is kept for the adapter and put into mAnalyMap, so
                // trackers created later send it.
                if (!TextUtils.isEmpty(result.mRecomId)) {
                    mRecomId = result.mRecomId;
                    mOverseaHomeAdater.setRecomId(mRecomId);
                    mAnalyMap.put("recom_id", mRecomId);
                }
                if (!TextUtils.isEmpty(result.mDefaultBgImg)) {
                    mOverseaHomeAdater.setBackgroundUrl(result.mDefaultBgImg);
                }

                // Clearing first means a refresh replaces the list instead of appending to it.
                mOverseaHomeAdater.clear();
                mOverseaHomeAdater.addBrandItems(result.mOverseaHomeItems, true);

                mLastRefreshTime = SystemClock.elapsedRealtime();
                // Server time is stored under "oversea_refresh" for notifyAdapterUpdate to compare
                // against.
                PrefUtils.setLong(getActivity(), "oversea_refresh", TimeUtils.getServerTimeMillis());

            } else {
                // An empty result shows the empty state with a button that opens the home screen
                // through mlistener.
                mEmptyView.setVisibility(View.VISIBLE);
                mEmptyView.reset(R.drawable.oversea_img_none, R.string.oversea_no_oversea_show_item, -1,
                        R.string.go_to_home, mlistener);
            }
        }

        @Override
        public void onError(Exception e) {
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).handleException(e);
                mLastRefreshTime = -1;
            }
            // The failure state's retry button starts a new refresh and switches the empty view
            // back to its fetching look.
            mEmptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRefresh();
                    mEmptyView.resetAsFetching();
                }
            });
        }

    };

    private View.OnClickListener mlistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            OverseaNavigator.openHome(getActivity());
        }
    };

    // Extends SimpleListener and overrides only success and error, so no completion step is needed
    // for load-more.
    private RequestListener<OverseaHomePageModel> mGetMoreOvereseaHomeInfoRequestListener = new SimpleListener<OverseaHomePageModel>() {

        @Override
        public void onSuccess(OverseaHomePageModel result) {
            // The page counter moves forward only here, and the adapter appends because
            // addBrandItems gets false.
            mCurrentPage++;
            mAutoLoadMoreListView.onLoadMoreCompleted();
            mOverseaHomeAdater.addBrandItems(result.mOverseaHomeItems, false);

            mCanLoadMore = mOverseaHomeAdater.getCount() < result.mCount;
            // The footer banner is shown only once all items have loaded.
            if (mCanLoadMore) {
                mListView.removeFooterView(mFooterBanner);
            } else {
                mListView.addFooterView(mFooterBanner);
            }
        }

        @Override
        public void onError(Exception exception) {
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).handleException(exception);
            }
            // mCurrentPage is unchanged after a failure, so the next load-more asks for the same
            // page again.
            mAutoLoadMoreListView.onLoadMoreFailed();
        }
    };

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time the fragment resumes, the time-based refresh check in notifyAdapterUpdate
        // runs.
        notifyAdapterUpdate(null);
    }

    protected void initBackToTop() {
        // Looks up the back-to-top button again and attaches it to the list with the value 10.
        mBackButton = (BackToTopButton) findViewById(R.id.back_top);
        mBackButton.attachToList(mAutoLoadMoreListView, 10);
    }


    private ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Records the selected page index in pos.
            pos = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    private View.OnClickListener mOnShortcutAdsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tag is the Ads object attached in showSecKillPanel. The ad opens through
            // AdRouter first, then the click is logged with a label based on its flag; an unknown
            // flag logs nothing.
            Ads tag = (Ads) view.getTag();
            onAdsClick(tag);
            switch (tag.flag) {
                case "left":
                    AnalyticsUtils.onEventWithLabel("KGlobalIndexGuidesceneClicks", tag.title + "环球闪购");
                    break;
                case "right_top":
                    AnalyticsUtils.onEventWithLabel("KGlobalIndexGuidesceneClicks", tag.title + "（位置1）");
                    break;
                case "right_bottom":
                    AnalyticsUtils.onEventWithLabel("KGlobalIndexGuidesceneClicks", tag.title + "（位置2) ");
                    break;
                default:
                    break;
            }
        }
    };

    private void onAdsClick(Ads tag) {
        AdRouter.openAd(tag, getActivity());
    }


    public void onSimpleTopBarCreate(SimpleTopBar topBar) {
    }

    @Override
    public void onTopBarSelected(View v) {

    }

    /**
     * 回到顶部
     */
    public void goBackTop() {
        // Jumps to the list's first row, which is the header.
        mListView.setSelection(0);
    }

    /**
     * 显示topbar
     */
    @Override
    public void onShowTopBar() {
        // Showing the top bar and onShowTop both post a ModelHolder; hiding it posts a
        // HideTopBarHolder.
        EventBus.getDefault().post(new ModelHolder());
    }

    /**
     * 隐藏topbar
     */
    @Override
    public void onHideTopBar() {
        EventBus.getDefault().post(new HideTopBarHolder());
    }

    @Override
    public void onShowTop() {
        EventBus.getDefault().post(new ModelHolder());
    }

    @Override
    public List<PageListener> getPageListener() {
        // Each call creates a new ListViewTracker on the list and shares mAnalyMap with it, so the
        // map sends e_name and any recom_id stored by a refresh.
        ArrayList<PageListener> pageListeners = new ArrayList<>();
        ListViewTracker tracker = new ListViewTracker(mAutoLoadMoreListView);
        pageListeners.add(tracker);
        mAnalyMap.put("e_name", "全球购_今日必看_单品曝光");
        tracker.setExtraParams(mAnalyMap);
        return pageListeners;
    }

}
