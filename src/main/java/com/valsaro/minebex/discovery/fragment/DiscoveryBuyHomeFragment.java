/*
 * Builds a shopping home screen: a pull-to-refresh nested scroll view holding a zoomable top
 * image, a vertical ads list fed by AdsRequestPresenter, and a tab strip over a ViewPager whose
 * pages come from a tab list in channel config or from an embedded JSON fallback. onCreateView
 * wires the views and starts the ads load and the follow red-point request. onAdsLoaded fills the
 * ads adapter and blurs a strip of the top image for the toolbar background. The red-point reply
 * drives a badge on the follow tab and an invitation float that the Handler slides in and hides
 * five seconds later. Resuming or un-hiding refreshes pop-up ads and search keywords, and EventBus
 * events from the child pages toggle the publish button, scroll to the top or refresh the cart
 * badge.
 */
package com.valsaro.minebex.discovery.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.astuetz.PagerSlidingTabStrip;
import com.minebex.android.hbautumn.AutumnManager;
import com.minebex.android.hbautumn.template.TemplateManager;
import com.minebex.android.hbpoplayer.ScreenUtils.StatusBarHelper;
import com.minebex.android.hbrouter.HBRouter;
import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.ad.AdsEvent;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.MineBexAdsManager;
import com.valsaro.minebex.analyse.AnalyseFragmentPagerAdapter;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.ViewPagerAnalyzer;
import com.valsaro.minebex.analyse.ViewPagerPageListener;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.discovery.R;
import com.valsaro.minebex.discovery.adapter.DiscoveryHomeAdsAdapter;
import com.valsaro.minebex.discovery.config.DiscoveryBuyTripleTab;
import com.valsaro.minebex.discovery.config.DiscoveryChannelConfig;
import com.valsaro.minebex.discovery.config.TabListTypeToken;
import com.valsaro.minebex.discovery.model.BooleanFlag;
import com.valsaro.minebex.discovery.model.BooleanHolder;
import com.valsaro.minebex.discovery.model.DiscoveryAdsList;
import com.valsaro.minebex.discovery.model.DiscoveryRedPointModel;
import com.valsaro.minebex.discovery.model.DiscoverySearchWordListModel;
import com.valsaro.minebex.discovery.model.IntHolder;
import com.valsaro.minebex.discovery.model.PlaceholderModel;
import com.valsaro.minebex.discovery.model.StringHolder;
import com.valsaro.minebex.discovery.presenter.AdsRequestPresenter;
import com.valsaro.minebex.discovery.request.DiscoveryFollowRedPointRequest;
import com.valsaro.minebex.discovery.request.DiscoverySearchKeyRequest;
import com.valsaro.minebex.discovery.util.ActivityTabHelper;
import com.valsaro.minebex.discovery.util.PopupAdsManager2;
import com.valsaro.minebex.discovery.util.SearchCacheUtil;
import com.valsaro.minebex.discovery.view.DiscoveryNestScrollView;
import com.valsaro.minebex.discovery.widget.PagerSlidingNumTabStrip;
import com.valsaro.minebex.e.EmptyHolderQ;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.imageloader.ImageLoadListener;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.BadgeManager;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.StatusBarUtils2;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.BadgeTextView;
import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.NoScrollRecyclerView;
import com.valsaro.minebex.views.ViewUpdateCallback;
import com.valsaro.im.xmppsdk.db.ConversationDao;
import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Host fragment for the tabbed buy pages; it is the ads presenter's callback and the click
 * listener for the title bar buttons and the search box.
 */
@PageTrack("买买买")
public class DiscoveryBuyHomeFragment extends BaseFragment
        implements View.OnClickListener, AdsRequestPresenter.AdsCallback,
        ViewUpdateCallback {

    /**
     * Scroll distance over which the toolbar background fades in: alpha is scrollY divided by
     * this, so at 35dp of scroll the alpha is 0.5.
     */
    private final static int scrollAlphaRange = AppUtils3.dpToPx(70);

    /**
     * Shown in its fetching state when the view is created, and hidden once the ads request
     * reports completion.
     */
    @BindView(R.id.empty_view)
    EmptyView mEmptyView;
    /**
     * Outer scroll container; its touchEnabled flag is switched off whenever it cannot scroll
     * further down, and back on otherwise.
     */
    DiscoveryNestScrollView scrollView;
    ImageView topBackgroundView, topBarBgView;
    PagerSlidingNumTabStrip tabStrip;
    /**
     * Tab pager; its height is recomputed from the scroll view height each time that height
     * changes.
     */
    ViewPagerAnalyzer tabViewPager;
    private FragmentAdapter pagerAdapter;
    private FrameLayout zoomContainer;

    private NoScrollRecyclerView adsRecycler;
    AdsRequestPresenter homePresenter;
    private DiscoveryHomeAdsAdapter adsAdapter;

    private AutumnManager imageConfig;

    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.iv_logo)
    ImageView mIvLogo;
    @BindView(R.id.iv_search_icon)
    ImageView mIvSearchIcon;
    @BindView(R.id.tv_keyword)
    TextView mTvKeyword;
    @BindView(R.id.rl_menu_back)
    View mBackBtn;
    @BindView(R.id.rl_menu_cart)
    RelativeLayout mRlMenuCart;
    @BindView(R.id.tv_cart_num)
    BadgeTextView mTvCartNum;
    @BindView(R.id.iv_my_xinde)
    ImageView mIvMyXinde;

    CircleImageView avatarView;
    TextView nickDescView, questionDescView;
    FrameLayout floatContainer;
    RelativeLayout floatContentContainer;
    private RelativeLayout toolBarBgContainer;

    @BindView(R.id.iv_publish_btn)
    ImageView mIvPublishBtn;

    /**
     * Tab list shared by the pager adapter, the index scan in onCreateView and the publish button
     * click, which reads the description of the current tab.
     */
    List<DiscoveryBuyTripleTab> tabs;

    private DiscoverySearchKeyRequest searchKeyRequest;
    private DiscoveryFollowRedPointRequest followRedPointRequest;
    private DiscoverySearchWordListModel searchWordList;
    /**
     * Wall-clock time in ms of the last valid keyword response; together with searchWordList it
     * decides whether the cached keywords can be reused.
     */
    private long lastSearchTime;
    /**
     * Position of the follow tab in tabs, or -1 when there is none; the badge code checks for -1
     * before touching the tab strip.
     */
    int followTabIndex = -1;
    /**
     * Position of the activity tab, or -1 when there is none; set by the same scan as
     * followTabIndex.
     */
    public int activityTabIndex = -1;
    /**
     * Page selected now; updated by the page change listener and sent to the child pages in an
     * IntHolder on pull-to-refresh.
     */
    int currentTab = 0;
    private int previousTab = 0;
    private ActivityTabHelper exposureHelper;
    // 是否滚到底部了
    boolean isScrolledToBottom = false;

    /**
     * When non-empty, the my button opens this as an ad target instead of routing to the personal
     * page or to login.
     */
    String myXindeTarget = null;
    /**
     * Message 1 hides the invitation float; message 2 slides it in, fades it in and schedules
     * message 1 five seconds later, so every show hides itself automatically.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Clears any pending show or hide so nothing queued runs after the float is
                    // hidden.
                    handler.removeCallbacksAndMessages(null);
                    floatContainer.setVisibility(View.GONE);
                    if (floatContainer.getVisibility() != View.GONE) {
                        fadeOutAnimator = ValueAnimator.ofFloat(1, 0);
                        fadeOutAnimator.setDuration(300);
                        fadeOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                float value = (float) animation.getAnimatedValue();
                                floatContainer.setAlpha(value);
                            }
                        });
                        fadeOutAnimator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                floatContainer.setVisibility(View.GONE);
                            }
                        });
                        fadeOutAnimator.start();
                        return;
                    }
                    break;
                case 2:
                    // Width is read when the message is handled, after showFloatView has set the
                    // size and requested layout; the slide moves the float left by this full
                    // width.
                    final int width = floatContainer.getWidth();
                    // Dropping the pending hide first restarts the five second timer when the
                    // float is shown again while still visible.
                    handler.removeMessages(1);
                    handler.sendEmptyMessageDelayed(1, 5000);
                    // Earlier animators are cancelled so two shows in a row do not fight over
                    // translation and alpha.
                    if (slideAnimator != null) {
                        slideAnimator.cancel();
                        slideAnimator = null;
                    }
                    if (floatAlphaAnimator != null) {
                        floatAlphaAnimator.cancel();
                        floatAlphaAnimator = null;
                    }
                    if (floatPulseAnimator != null) {
                        floatPulseAnimator.cancel();
                        floatPulseAnimator = null;
                    }
                    // Translation runs from 0 to -width over 500 ms; with a 300 px float it is
                    // -150 px halfway through, since the default interpolator is at 0.5 at the
                    // midpoint.
                    slideAnimator = ValueAnimator
                            .ofInt(0, width);
                    slideAnimator.setDuration(500);
                    slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            floatContainer.setTranslationX(-(int) animation.getAnimatedValue());
                        }
                    });
                    slideAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            // onAnimationEnd also runs on cancel, so a slide cut short by a newer
                            // show still leaves the float fully shifted.
                            floatContainer.setTranslationX(-width);
                        }

                        @Override
                        public void onAnimationStart(Animator animation) {
                            super.onAnimationStart(animation);
                            floatContainer.setVisibility(View.VISIBLE);
                        }
                    });
                    slideAnimator.start();
                    // The container fades from transparent to opaque in the first 150 ms of the
                    // slide.
                    floatAlphaAnimator = ValueAnimator.ofFloat(0, 1);
                    floatAlphaAnimator.setDuration(150);
                    floatAlphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float value = (float) animation.getAnimatedValue();
                            floatContainer.setAlpha(value);
                        }
                    });
                    floatAlphaAnimator.start();

                    // Keyframes 0, 0, 1 keep the inner content transparent for about the first
                    // half of 800 ms and then fade it in, after the container has arrived.
                    floatPulseAnimator = ValueAnimator.ofFloat(0, 0, 1);
                    floatPulseAnimator.setDuration(800);
                    floatPulseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float value = (float) animation.getAnimatedValue();
                            floatContentContainer.setAlpha(value);
                        }
                    });
                    floatPulseAnimator.start();

                    // Stored show time that showFloatView compares against to allow at most one
                    // show per 24 hours.
                    PreferenceUtils.putLong(getActivity(), "discovery_home_buy_page_float_show_time",
                            TimeUtils.getServerTimeMillis());
                    break;
            }
        }
    };
    /**
     * Replaced on every scroll state change; each new animator starts from the button's current
     * alpha, so changes continue smoothly.
     */
    private ObjectAnimator publishBtnAnimator;
    /**
     * Index into searchWordList.mWords of the keyword shown in the search box, or -1 before any is
     * shown; the search click uses it.
     */
    private int searchWordIndex = -1;
    ValueAnimator fadeOutAnimator;
    private ValueAnimator slideAnimator;
    private ValueAnimator floatAlphaAnimator;
    private ValueAnimator floatPulseAnimator;

    // 竖直滑动改变透明度
    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        private boolean canScrollUp = true;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // canScrollUp comes from the last onScrolled call; when neither it nor isTop holds,
            // every state change falls through to the restore branch.
            boolean isTop = !recyclerView.canScrollVertically(-1);
            if (canScrollUp || isTop) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) { // 滑动
                    publishBtnAnimator = ObjectAnimator.ofFloat(mIvPublishBtn, "alpha", mIvPublishBtn.getAlpha(), 0.5f);
                    publishBtnAnimator.setDuration(250).start();
                    return;
                }
                // A settling fling returns here, so the button stays dimmed until the list is
                // idle.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }
            }
            // 闲置
            publishBtnAnimator = ObjectAnimator.ofFloat(mIvPublishBtn, "alpha", mIvPublishBtn.getAlpha(), 1f);
            publishBtnAnimator.setDuration(250).start();
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Caches whether the list can still scroll up, for the next state change.
            canScrollUp = recyclerView.canScrollVertically(-1);
        }
    };

    @Override
    public void onTopBarSelected(View topBar) {
    }

    /**
     * Runs 200 ms after the view is created: tells subscribers the scroll view is not at the
     * bottom, then sizes the toolbar background views.
     */
    private Runnable delayedLayoutTask = new Runnable() {
        @Override
        public void run() {
            EventBus.getDefault().post(new BooleanHolder(false));
            RelativeLayout.LayoutParams filteredLayoutParams;
            // On Lollipop and later the bar height adds the status bar height to 44dp, so the
            // background also covers the status bar area; with a 24dp status bar it is 68dp.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                int statusBarHeight = StatusBarHelper.getStatusBarHeight(toolBarBgContainer.getContext());
                filteredLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight + AppUtils3.dpToPx(44));
            } else {
                filteredLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils3.dpToPx(44));
            }
            toolBarBgContainer.setLayoutParams(filteredLayoutParams);
            topBarBgView.setLayoutParams(filteredLayoutParams);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built in onCreate, which runs before onCreateView, where it is handed to the ads
        // adapter.
        imageConfig = new AutumnManager.Builder().build(getContext());
        exposureHelper = new ActivityTabHelper();
    }

    @Override
    public List<PageListener> getPageListener() {
        // Page tracking follows the tab pager.
        return Arrays.asList(new ViewPagerPageListener(tabViewPager));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Colour 0 makes the status bar transparent.
        StatusBarUtils2.setStatusBarColor(getActivity(), 0, false);
        mFragmentView = inflater.inflate(R.layout.discovery_fragment_buy_more_home_new, container, false);
        ButterKnife.bind(this, mFragmentView);
        // Registered with the view and unregistered in onDestroyView, so event handlers only run
        // while the views exist.
        EventBus.getDefault().register(this);

        mEmptyView.resetAsFetching();

        scrollView = (DiscoveryNestScrollView) mFragmentView.findViewById(R.id.discovery_scrollview);
        scrollView.touchEnabled = true;
        topBackgroundView = (ImageView) mFragmentView.findViewById(R.id.iv_top_background);
        zoomContainer = (FrameLayout) mFragmentView.findViewById(R.id.fl_top_background_container);
        // The scroll view uses these two views for its pull-to-zoom effect on the top background.
        scrollView.setZoomView(zoomContainer);
        scrollView.setScaleView(topBackgroundView);
        toolBarBgContainer = (RelativeLayout) mFragmentView.findViewById(R.id.rl_tool_bar_container_bg);
        topBarBgView = (ImageView) mFragmentView.findViewById(R.id.iv_top_bar_img_bg);

        toolBarBgContainer.postDelayed(delayedLayoutTask, 200);

        tabViewPager = (ViewPagerAnalyzer) mFragmentView.findViewById(R.id.tab_viewpager);
        tabStrip = (PagerSlidingNumTabStrip) mFragmentView.findViewById(R.id.tab_indicator);
        adsRecycler = (NoScrollRecyclerView) mFragmentView.findViewById(R.id.no_scroll_recycler);

        // Configured tabs are filtered to the three supported types, removing entries from the
        // config object's own list; with no configured tabs the embedded fallback is used.
        DiscoveryChannelConfig config = ConfigManager.getInstance().getConfig(DiscoveryChannelConfig.class);
        if (config.buyTripleTabs != null && !config.buyTripleTabs.isEmpty()) {
            Iterator<DiscoveryBuyTripleTab> iterator = config.buyTripleTabs.iterator();
            while (iterator.hasNext()) {
                DiscoveryBuyTripleTab tab = iterator.next();
                boolean valid = tab.mType.equals("buy_more_new_home")
                        || tab.mType.equals("buy_more_new_home_follow")
                        || tab.mType.equals("buy_more_new_home_activity");
                if (!valid) {
                    iterator.remove();
                }
            }
            tabs = config.buyTripleTabs;
        } else {
            // Fallback tab list: a "buy_more_new_home_follow" entry at position 1 and
            // "buy_more_new_home" entries whose api_url holds %d placeholders for page and
            // page_size plus a cat parameter.
            tabs = GsonUtils.fromJson("[\n    {\n        \"type\": \"buy_more_new_home\",\n        \"cat\": \"\",\n        \"desc\": \"\u63a8\u8350\",\n        \"api_url\": \"http://api.shop.example/mroute.html?method=minebex.module.buy.more.new.home.get&page=%d&page_size=%d\"\n    },\n    {\n        \"type\": \"buy_more_new_home_follow\",\n        \"cat\": \"\",\n        \"desc\": \"\u5173\u6ce8\",\n        \"api_url\": \"\"\n    },\n    {\n        \"type\": \"buy_more_new_home\",\n        \"cat\": \"hongren\",\n        \"desc\": \"\u7ea2\u4eba\u8857\",\n        \"api_url\": \"http://api.shop.example/mroute.html?method=minebex.module.buy.more.new.home.get&page=%d&page_size=%d&cat=hongren\"\n    },\n    {\n        \"type\": \"buy_more_new_home\",\n        \"cat\": \"baby\",\n        \"desc\": \"\u5b55\u5a74\",\n        \"api_url\": \"http://api.shop.example/mroute.html?method=minebex.module.buy.more.new.home.get&page=%d&page_size=%d&cat=baby\"\n    },\n    {\n        \"type\": \"buy_more_new_home\",\n        \"cat\": \"toys\",\n        \"desc\": \"\u73a9\u5177\",\n        \"api_url\": \"http://api.shop.example/mroute.html?method=minebex.module.buy.more.new.home.get&page=%d&page_size=%d&cat=toys\"\n    },\n    {\n        \"type\": \"buy_more_new_home\",\n        \"cat\": \"fashion\",\n        \"desc\": \"\u65f6\u5c1a\",\n        \"api_url\": \"http://api.shop.example/mroute.html?method=minebex.module.buy.more.new.home.get&page=%d&page_size=%d&cat=fashion\"\n    },\n    {\n        \"type\": \"buy_more_new_home\",\n        \"cat\": \"beauty\",\n        \"desc\": \"\u7f8e\u5986\",\n        \"api_url\": \"http://api.shop.example/mroute.html?method=minebex.module.buy.more.new.home.get&page=%d&page_size=%d&cat=beauty\"\n    },\n    {\n        \"type\": \"buy_more_new_home\",\n        \"cat\": \"clothing\",\n        \"desc\": \"\u7ae5\u88c5\",\n        \"api_url\": \"http://api.shop.example/mroute.html?method=minebex.module.buy.more.new.home.get&page=%d&page_size=%d&cat=clothing\"\n    },\n    {\n        \"type\": \"buy_more_new_home\",\n        \"cat\": \"home\",\n        \"desc\": \"\u5c45\u5bb6\",\n        \"api_url\": \"http://api.shop.example/mroute.html?method=minebex.module.buy.more.new.home.get&page=%d&page_size=%d&cat=home\"\n    },\n    {\n        \"type\": \"buy_more_new_home\",\n        \"cat\": \"food\",\n        \"desc\": \"\u7f8e\u98df\",\n        \"api_url\": \"http://api.shop.example/mroute.html?method=minebex.module.buy.more.new.home.get&page=%d&page_size=%d&cat=food\"\n    }\n]"
                    , new TabListTypeToken(config).getType());
        }
        // The adapter keeps this same list reference, so the adapter and this fragment index the
        // same tabs.
        pagerAdapter = new FragmentAdapter(getChildFragmentManager(), tabs);
        tabViewPager.setThisViewPageAdapterBeforePageReady(true);
        tabViewPager.setAdapter(pagerAdapter);
        tabStrip.setType(1);
        tabStrip.setTextColor(AppGlobals.getApplication().getResources().getColor(R.color.text_main_33));
        tabStrip.setTabTextColorSelected(
                AppGlobals.getApplication().getResources().getColor(R.color.discovery_main_color));
        // Four tab titles fit across the screen; more tabs scroll.
        tabStrip.setTabNumInScreen(4);

        tabStrip.setIndicatorSmoothOpen(true);
        tabStrip.setViewPager(tabViewPager);
        mBackBtn.setOnClickListener(this);
        mRlMenuCart.setOnClickListener(this);
        mIvMyXinde.setOnClickListener(this);
        llSearch.setOnClickListener(this);
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // The previous tab is kept before currentTab moves to the new page.
                previousTab = currentTab;
                currentTab = i;
                // Opening the follow tab while its badge shows clears the badge and records the
                // time under a preference key.
                if (followTabIndex >= 0 && currentTab == followTabIndex && tabStrip.isBadgeShown(followTabIndex)) {
                    tabStrip.setBadgeVisible(followTabIndex, false);
                    PreferenceUtils.putLong(getActivity(), "discovery_home_buy_page_show_time",
                            TimeUtils.getServerTimeMillis());
                }
                // Opening the activity tab stores a clicked flag and lets the helper redraw that
                // tab's state.
                if (currentTab == activityTabIndex) {
                    // 点击活动, 最后记录当前Tab
                    exposureHelper.lastTabIndex = currentTab;
                    PreferenceUtils.putBoolean(getContext(), "activity_tab_clicked", true);
                    exposureHelper.updateActivityTabState(getContext(), tabStrip, activityTabIndex);
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Keeps the pager filling the scroll view below the fixed bars: with a 1920 px view, 88dp
        // of 264 px at density 3 and a 72 px status bar, the pager gets 1584 px.
        scrollView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                int scrollViewHeight = bottom - top;
                // Only a change in height resizes the pager; setLayoutParams starts another layout
                // pass, and an unchanged height ends the cycle here.
                if (scrollViewHeight != oldBottom - oldTop) {
                    // height changed
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabViewPager.getLayoutParams();
                    params.height = scrollViewHeight - AppUtils3.dpToPx(88);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        params.height -= StatusBarHelper.getStatusBarHeight(getContext());
                    }
                    tabViewPager.setLayoutParams(params);
                }
            }
        });
        // A pull reloads the current child page through the IntHolder event, reloads the ads and
        // re-requests the follow red point.
        scrollView.setOnPullToRefreshListener(new DiscoveryNestScrollView.OnPullToRefreshListener() {
            @Override
            public void onPullToRefresh() {
                EventBus.getDefault().post(new IntHolder(currentTab));
                homePresenter.loadAds();
                requestFollowRedPoint();
            }
        });
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                // At the bottom the outer view stops taking touches, and every scroll posts the
                // at-bottom state for the child pages.
                boolean isScrollAtBottom = !scrollView.canScrollVertically(1);
                scrollView.touchEnabled = !isScrollAtBottom;
                EventBus.getDefault().post(new BooleanHolder(isScrollAtBottom));

                // Toolbar background alpha grows with scroll: at 35dp of scroll the alpha is 0.5.
                topBarBgView.setAlpha(scrollY * 1.0f / scrollAlphaRange);
                isScrolledToBottom = isScrollAtBottom;
            }
        });

        // The presenter reports back through onAdsLoaded, onAdsFailed and onAdsComplete on this
        // fragment.
        homePresenter = new AdsRequestPresenter(this);
        homePresenter.loadAds();
        adsAdapter = new DiscoveryHomeAdsAdapter(this, imageConfig);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        adsRecycler.setLayoutManager(layoutManager);
        adsRecycler.setAdapter(adsAdapter);

        avatarView = (CircleImageView) mFragmentView.findViewById(R.id.iv_avatar);
        nickDescView = (TextView) mFragmentView.findViewById(R.id.tv_nick_desc);
        questionDescView = (TextView) mFragmentView.findViewById(R.id.tv_question_desc);
        floatContainer = (FrameLayout) mFragmentView.findViewById(R.id.fl_float_root_container);
        floatContentContainer = (RelativeLayout) mFragmentView.findViewById(R.id.rl_float_content_container);
        // The float stays hidden until a red-point reply with a complete invitation is shown.
        floatContainer.setVisibility(View.GONE);
        if (tabs == null || tabs.isEmpty()) {
            followTabIndex = -1;
            activityTabIndex = -1;
        }
        int count = tabs.size();
        // Records the follow and activity tab positions; if several tabs share a type, the later
        // index wins.
        for (int i = 0; i < count; i++) {
            DiscoveryBuyTripleTab tab = tabs.get(i);
            if (tab != null && tab.mType.equals("buy_more_new_home_follow")) {
                followTabIndex = i;
            }
            else if (tab != null && tab.mType.equals("buy_more_new_home_activity")) {
                activityTabIndex = i;
            }
        }
        // First red-point request; the reply may add the follow badge and show the float.
        requestFollowRedPoint();

        // 更新Tab状态
        exposureHelper.updateActivityTabState(getContext(), tabStrip, activityTabIndex);
        return mFragmentView;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The my button opens myXindeTarget when it is set; otherwise it opens the personal page
        // with the user id if logged in, or the login page.
        if (id == R.id.iv_my_xinde) {
            FragmentActivity context = getActivity();
            String target = myXindeTarget;
            if (!TextUtils.isEmpty(target)) {
                Ads ads = new Ads();
                ads.target = target;
                AdRouter.openAd(ads, context);
            } else {
                if (UserSessionManager.hasSession()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("uid", String.valueOf(UserSessionManager.getUserInfo().mUId));
                    HBRouter.open(context, "minebex://bb/c2c/wego_mine", bundle);

                } else {
                    HBRouter.open(context, "minebex://bb/user/login");
                }
            }
            // The click is tracked on every branch above.
            HashMap<String, Object> map = new HashMap<String, Object>();
            EventTracker.getInstance().trackClick(this, "title栏_我的", map);
        } else if (id == R.id.rl_menu_back) {
            getActivity().onBackPressed();
        } else if (id == R.id.rl_menu_cart) {
            HBRouter.open(getActivity(), "minebex://bb/trade/cart");
            HashMap<String, Object> map = new HashMap<String, Object>();
            EventTracker.getInstance().trackClick(this, "title栏_购物车", map);
        } else if (id == R.id.ll_search) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("e_name", "首页_搜索框_点击");
            map.put("router", "bb/discovery/buy_triple");
            map.put("biz_type", "discovery");
            AnalyseManager.getAnalyser().trackEvent("event_click", map);
            DiscoverySearchWordListModel.Words words;
            // Uses the keyword currently shown; before any is shown it uses a placeholder with
            // empty keyword and target and the default hint as tip.
            if (searchWordList != null && searchWordIndex >= 0) {
                words = searchWordList.mWords.get(searchWordIndex);
            } else {
                words = new DiscoverySearchWordListModel.Words("", getString(R.string.hint_discovery_search),
                        "");
            }
            // A keyword without a target opens the search page with that keyword and tip; one with
            // a target opens the target as an ad.
            if (TextUtils.isEmpty(words.mTarget)) {
                Bundle args = new Bundle();
                args.putString("source", "discovery");
                args.putString("biz_type", "discovery");
                args.putString("keyword", words.mKeyword);
                args.putString("searchTip", words.mTip);
                HBRouter.open(getActivity(), "minebex://bb/search/main_search", args);
            } else {
                Ads ads = new Ads();
                ads.target = words.mTarget;
                AdRouter.openAd(ads, getActivity());
            }
        }
    }

    @Override
    public void notifyAdapterUpdate(Bundle bundle) {
    }

    @Override
    public void notifyDoubleClickUpdata() {
    }

    @Override
    public void onAdsComplete() {
        // Hides the fetching placeholder once the ads request ends.
        mEmptyView.setVisibility(View.GONE);
    }

    @Override
    public void onAdsFailed() {
        // Without ads the toolbar background falls back to a plain colour; the null check covers a
        // call before the view is bound.
        if (topBarBgView != null) {
            topBarBgView.setBackgroundColor(getResources().getColor(R.color.bg_base));
        }
    }

    @Override
    public void onAdsLoaded(DiscoveryAdsList adsModel) {
        // 先解析模板
        if (adsModel.templates != null) {
            TemplateManager.getInstance().addTemplate(adsModel.templates);

        }
        // The ads list is replaced, not appended to.
        adsAdapter.clear();
        adsAdapter.addAll(adsModel.items);
        adsAdapter.notifyDataSetChanged();

        final DiscoveryAdsList.TopPic topPicModel = adsModel.mTopPicModel;
        // A configured top image is loaded from its URL; on success a blurred strip goes to the
        // toolbar and the full image to the top view.
        if (topPicModel != null && !TextUtils.isEmpty(topPicModel.img)) {
            ImageRequest request = ImageLoader.with(getContext()).load(topPicModel.img);
            request.listener = new ImageLoadListener() {
                @Override
                public void onLoadStarted(View view) {
                }

                @Override
                public void onLoadSuccessed(View view, String url, Object result) {
                    if (result instanceof Bitmap) {
                        blurTopBackground((Bitmap) result);
                        topBackgroundView.setImageBitmap((Bitmap) result);
                    }
                }

                @Override
                public void onLoadFailed(View view, String url, String reason) {
                }
            };
            request.fetch();
            topBackgroundView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap opens the top image target only when one is set.
                    if (!TextUtils.isEmpty(topPicModel.target)) {
                        Ads ads = new Ads();
                        ads.target = topPicModel.target;
                        AdRouter.openAd(ads, getActivity());
                    }
                }
            });

        } else {
            // Without a top image the bundled drawable is drawn into a bitmap of its intrinsic
            // size, so it goes through the same blur path.
            Drawable topDrawable = getResources().getDrawable(R.drawable.discovery_head_top_background);
            Bitmap bitmap = Bitmap.createBitmap(topDrawable.getIntrinsicWidth(), topDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            topDrawable.setBounds(0, 0, topDrawable.getIntrinsicWidth(), topDrawable.getIntrinsicHeight());
            topDrawable.draw(canvas);
            blurTopBackground(bitmap);
            topBackgroundView.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume refreshes the cart badge, offers a pop-up ad and reuses or refetches search
        // keywords.
        refreshCartBadge();
        showPopAds();
        requestSearchKeywords();
        boolean isShowingCurrentPage = currentTab == 0;
        if (isShowingCurrentPage) {
            if (!isHidden() && !getUserVisibleHint()) {
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the fragment again repeats the pop-up and keyword refresh of onResume, but not
        // the cart badge.
        if (!hidden) {
            showPopAds();
            requestSearchKeywords();
        }
        boolean isShowingCurrentPage = currentTab == 0;
        if (isShowingCurrentPage) {
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering and clearing the Handler stop events and queued float messages from
        // reaching released views.
        EventBus.getDefault().unregister(this);
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }

    /**
     * Refreshes the cart badge on this event; a null event is ignored.
     */
    public void onEventMainThread(EmptyHolderQ event) {
        if (event == null) {
            return;
        }
        refreshCartBadge();
    }

    /**
     * Logged-in users get refreshed badges and the cart count on the cart icon; otherwise the
     * count view is hidden.
     */
    private void refreshCartBadge() {
        // 设置购物车数量
        if (UserSessionManager.hasSession()) {
            BadgeManager.refreshBadge();
            ConversationDao.getInstant(mApp).countAllUnreadCount();
            int cartNum = BadgeManager.getMessageBadge().mCartNumber;
            mTvCartNum.setBadge(cartNum);
        } else {
            mTvCartNum.setVisibility(View.GONE);
        }
    }


    public void onEventMainThread(BooleanFlag booleanFlag) {
        if (!booleanFlag.value) {
        }
    }

    /**
     * An empty value hides the publish button; otherwise a tap tracks the current tab's
     * description and opens the value as an ad, and a later event replaces the listener.
     */
    public void onEventMainThread(final StringHolder holder) {
        if (mIvPublishBtn == null) {
            return;
        }
        if (TextUtils.isEmpty(holder.value)) {
            mIvPublishBtn.setVisibility(View.GONE);
        } else {
            mIvPublishBtn.setVisibility(View.VISIBLE);
            mIvPublishBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, Object> eventMap = new HashMap<>();
                    eventMap.put("tab", tabs.get(currentTab).mDesc);
                    EventTracker.getInstance().trackClick(null, "买买买_晒心得按钮", eventMap);


                    Ads ads = new Ads();
                    ads.target = holder.value;
                    AdRouter.openAd(ads, getContext());
                }
            });
        }
    }

    /**
     * Scrolls the outer view back to the top, if the view exists.
     */
    public void onEventMainThread(PlaceholderModel placeholderModel) {
        if (scrollView != null) {
            scrollView.scrollTo(0, 0);
        }
    }

    /**
     * Runs on the thread pool executor, so the blur does not wait behind other tasks on the serial
     * default executor.
     */
    private void blurTopBackground(Bitmap bitmap) {
        BlurTask task = new BlurTask(this);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, bitmap);
    }

    /**
     * Crops, blurs and tints a strip of the top image off the main thread, then sets it as the
     * toolbar background.
     */
    private static final class BlurTask extends AsyncTask<Bitmap, Integer, Bitmap> {

        /**
         * Weak reference so a running task does not keep the fragment alive; the result is dropped
         * if it is gone.
         */
        private WeakReference<DiscoveryBuyHomeFragment> fragmentRef;

        BlurTask(DiscoveryBuyHomeFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        protected Bitmap doInBackground(Bitmap... params) {
            Bitmap bitmap = params[0];
            Bitmap localBitmap;
            // Takes the vertical middle 44dp strip: a 600 px image with 44dp equal to 132 px gives
            // offsetY 234, so rows 234 to 365; an image shorter than 44dp is copied whole.
            int offsetY = (bitmap.getHeight() - AppUtils3.dpToPx(44)) / 2;
            if (offsetY < 0) {
                localBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight());
            } else {
                localBitmap = Bitmap.createBitmap(bitmap, 0, offsetY, bitmap.getWidth(), AppUtils3.dpToPx(44));
            }
            // Blurred with radius 25 using the application context.
            Bitmap output = com.valsaro.android.utils.BlurUtils.blur(AppGlobals.getApplication(), localBitmap, 25);

            Canvas canvas = new Canvas(output);
            Paint paint = new Paint();
            // Combined matrix raises saturation by 1.2 and then scales red, green and blue by 0.8
            // with alpha untouched, darkening the strip.
            ColorMatrix cm = new ColorMatrix();
            ColorMatrix cmR = new ColorMatrix();
            cmR.setRotate(0, 0);
            cmR.setRotate(1, 0);
            cmR.setRotate(2, 0);
            ColorMatrix cmSA = new ColorMatrix();
            cmSA.setSaturation(1.2f);
            ColorMatrix cmL = new ColorMatrix();
            cmL.setScale(0.8f, 0.8f, 0.8f, 1f);
            cm.postConcat(cmR);
            cm.postConcat(cmSA);
            cm.postConcat(cmL);
            paint.setColorFilter(new ColorMatrixColorFilter(cm));

            // The bitmap is drawn onto its own canvas through the filter, so the tint is applied
            // in place.
            canvas.drawBitmap(output, 0, 0, paint);
            return output;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            DiscoveryBuyHomeFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            // A null result falls back to the plain base colour.
            if (bitmap != null) {
                BitmapDrawable drawable = new BitmapDrawable(bitmap);
                fragment.topBarBgView.setBackgroundDrawable(drawable);
            } else {
                fragment.topBarBgView.setBackgroundColor(fragment.getResources().getColor(R.color.bg_base));
            }
        }
    }

    /**
     * Keywords are reused while the cache lifetime lasts: with a 300 second lifetime and 120
     * seconds since the last reply, the cached list only gets a new random pick.
     */
    private void requestSearchKeywords() {
        int deltaTimeSec = (int) ((System.currentTimeMillis() - lastSearchTime) / 1000);
        // Lifetime in seconds comes from SearchCacheUtil applied to the model's mCacheTime; before
        // any reply searchWordList is null, so a request is always sent.
        if (searchWordList != null &&
                deltaTimeSec < SearchCacheUtil.getCacheSeconds(searchWordList.mCacheTime)) {
            // 未过期，直接使用
            showRandomKeyword(searchWordList.mWords);
        } else {
            // 过期，重新拉取
            if (searchKeyRequest != null && !searchKeyRequest.isFinish()) {
                searchKeyRequest.finish();
            }
            searchKeyRequest = new DiscoverySearchKeyRequest();
            searchKeyRequest.setRequestListener(new SearchWordCallback());
            addRequestToQueue(searchKeyRequest);
        }
    }

    /**
     * Applies a keyword reply to the fragment; null or invalid replies are ignored, leaving the
     * cache and lastSearchTime as they were so the next resume fetches again.
     */
    final class SearchWordCallback implements RequestListener {
        private DiscoveryBuyHomeFragment fragment = DiscoveryBuyHomeFragment.this;

        @Override
        public void onSuccess(Object object) {
            DiscoverySearchWordListModel model = (DiscoverySearchWordListModel) object;
            if (model == null || !model.isValid()) {
                return;
            }
            // Storing the time and list here starts the cache lifetime that requestSearchKeywords
            // checks.
            fragment.lastSearchTime = System.currentTimeMillis();
            fragment.searchWordList = model;
            fragment.showRandomKeyword(model.mWords);
            // The reply chooses either the logo or the search bar; views change only when their
            // current state differs.
            if (model.mHiddenSearchBar) {
                if (fragment.mIvLogo.getVisibility() != View.VISIBLE) {
                    fragment.mIvLogo.setVisibility(View.VISIBLE);
                    fragment.llSearch.setVisibility(View.GONE);
                }
            } else {
                if (fragment.mIvLogo.getVisibility() == View.VISIBLE) {
                    fragment.mIvLogo.setVisibility(View.GONE);
                    fragment.llSearch.setVisibility(View.VISIBLE);
                }
            }
            // A remote search icon loads with the bundled icon as placeholder; without one the
            // bundled icon is set directly.
            if (!TextUtils.isEmpty(model.mSearchBarIcon)) {
                ImageRequest request = ImageLoader.with(fragment.getActivity()).load(model.mSearchBarIcon);
                request.placeholderResId = R.drawable.discovery_home_search_logo;
                request.into(fragment.mIvSearchIcon);
            } else {
                fragment.mIvSearchIcon.setImageResource(R.drawable.discovery_home_search_logo);
            }

        }

        @Override
        public void onComplete() {
        }

        @Override
        public void onError(Exception e) {
        }
    }

    /**
     * Shows a random keyword tip, picking an index from 0 to size minus 1, so 5 words give 0 to 4;
     * an empty list or null entry leaves the previous text and index.
     */
    private void showRandomKeyword(List<DiscoverySearchWordListModel.Words> words) {
        if (words.size() == 0) {
            return;
        }
        int randomIndex = new Random().nextInt(words.size());
        DiscoverySearchWordListModel.Words showedKeyword = words.get(randomIndex);
        if (showedKeyword != null) {
            mTvKeyword.setText(showedKeyword.mTip);
            searchWordIndex = randomIndex;
        }
    }

    /**
     * Finishes any unfinished request, then sends a new one; a reply may show the follow badge and
     * always passes its invite float to showFloatView.
     */
    private void requestFollowRedPoint() {
        if (followRedPointRequest != null && !followRedPointRequest.isFinish()) {
            followRedPointRequest.finish();
        }
        followRedPointRequest = new DiscoveryFollowRedPointRequest();
        followRedPointRequest.setRequestListener(new RequestListener<DiscoveryRedPointModel>() {
            @Override
            public void onSuccess(DiscoveryRedPointModel model) {
                if (model == null) {
                    return;
                }
                if (model.mNeedRedPoint) {
                    showFollowBadge();
                }
                showFloatView(model.mInviteFloat);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Exception e) {

            }
        });
        addRequestToQueue(followRedPointRequest);
    }

    /**
     * The badge is added only when a follow tab exists, it is not the current tab and no badge is
     * shown yet.
     */
    private void showFollowBadge() {
        if (followTabIndex >= 0 && currentTab != followTabIndex && !tabStrip.isBadgeShown(followTabIndex)) {
            tabStrip.setBadgeVisible(followTabIndex, true);
        }
    }

    /**
     * Shows the invitation float at most once per 24 hours of server time: last shown at T, a
     * reply at T+23h does nothing and one at T+25h shows it.
     */
    private void showFloatView(final DiscoveryRedPointModel.InviteFloat floatInfo) {
        long lastShow = PreferenceUtils.getLongOrDefault(getActivity(), "discovery_home_buy_page_float_show_time", 0L);
        // 距上次展示超过一天才再次展示
        if (TimeUtils.getServerTimeMillis() - lastShow > 86400000L) {
            // All four fields must be non-empty; otherwise the float is hidden.
            if (floatInfo != null && !TextUtils.isEmpty(floatInfo.avatar) && !TextUtils.isEmpty(floatInfo.inviteTarget)
                    && !TextUtils.isEmpty(floatInfo.questionDesc) && !TextUtils.isEmpty(floatInfo.nickDesc)) {
                // Any running fade-out is cancelled so it cannot hide the float again.
                if (fadeOutAnimator != null) {
                    fadeOutAnimator.cancel();
                    fadeOutAnimator = null;
                }
                // Fixed 56dp height and content width are set before the Handler reads the width
                // for the slide.
                floatContainer.getLayoutParams().height = AppUtils3.dpToPx(56);
                floatContainer.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                nickDescView.setText(floatInfo.nickDesc);
                questionDescView.setText(floatInfo.questionDesc);
                ImageRequest request = ImageLoader.with(this).load(floatInfo.avatar);
                request.imageType = 0;
                request.placeholderResId = R.drawable.avatar_default_boy;
                request.into(avatarView);
                floatContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Ads ads = new Ads();
                        ads.target = floatInfo.inviteTarget;
                        AdRouter.openAd(ads, getActivity());
                    }
                });
                floatContainer.setVisibility(View.VISIBLE);
                // Visible at alpha 0, so message 2 can fade it in from transparent.
                floatContainer.setAlpha(0);
                floatContainer.requestLayout();
                handler.sendEmptyMessage(2);
            } else {
                floatContainer.setVisibility(View.GONE);
            }
        }
    }


    private void showPopAds() {
        // A pop-up ad is shown only while this fragment is visible, no pop-up was shown today and the
        // ad list is non-empty. Only the first ad is shown.
        if (!isVisible()) {
            return;
        }

        PopupAdsManager2 manager2 = PopupAdsManager2.getInstance();
        if (!PopupAdsManager2.shouldShowPopup()) {
            return;
        }

        List<Ads> list = MineBexAdsManager.getInstance().getAds(MineBexAdsManager.AdsType.DiscoveryBuyHomePopAds);
        if (list == null || list.size() <= 0) {
            return;
        }
        // A detached fragment has no activity to show the pop-up in.
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        manager2.loadPopupImage(list.get(0), activity);
    }

    /**
     * When the pop-up ad list has loaded, showing is tried again, covering a resume that ran
     * before the ads arrived.
     */
    public void onEventMainThread(AdsEvent event) {
        if (event.success) {
            if (event.adsType == MineBexAdsManager.AdsType.DiscoveryBuyHomePopAds) {
                showPopAds();
            }
        }
    }


    /**
     * Creates one page per tab by its type and gives the tab strip its titles; as a badge provider
     * it reports no count and no dot.
     */
    public class FragmentAdapter extends AnalyseFragmentPagerAdapter implements PagerSlidingTabStrip.BadgeTabProvider {

        private List<DiscoveryBuyTripleTab> tabs;

        public FragmentAdapter(FragmentManager fm, List<DiscoveryBuyTripleTab> tabs) {
            super(fm);
            this.tabs = tabs;
        }

        @Override
        public Fragment getItem(int i) {
            // Recommend and category tabs get their index, api_url, cat and desc as arguments;
            // follow and activity tabs use their own factories.
            DiscoveryBuyTripleTab item = tabs.get(i);
            if (item.mType.equals("buy_more_new_home")) {
                Bundle args = new Bundle();
                args.putInt("index", i);
                args.putString("api_url", item.mApiUrl);
                args.putString("cat", item.mCat);
                args.putString("desc", item.mDesc);
                DiscoveryBuyTripleFragment fragment = new DiscoveryBuyTripleFragment();
                fragment.setArguments(args);
                return fragment;
            } else if (item.mType.equals("buy_more_new_home_follow")) {
                return DiscoveryBuyTripleFollowFragment.newInstance();
            } else if (item.mType.equals("buy_more_new_home_activity")) {
                return DiscoveryActivityFragment.newInstance();
            }
            // Not reached for the tab lists built in onCreateView, which hold only the three types
            // above.
            return null;
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs.get(position).mDesc;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            // The tab strip is notified too, so its titles match the adapter.
            tabStrip.notifyDataSetChanged();
        }

        @Override
        public int getBadgeCount() {
            return 0;
        }

        @Override
        public boolean isBadgeDotShown() {
            return false;
        }
    }
}
