package com.valsaro.minebex.module.c2c.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import androidx.core.view.ViewCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.minebex.common.analyse.AnalyseManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.HomeActivity;
import com.valsaro.minebex.activity.LoginActivity;
import com.valsaro.minebex.views.SimpleTopBar.TopBarListener;
import com.valsaro.minebex.adapter.AdsPagerAdapter;
import com.valsaro.minebex.event.AdsEvent;
import com.valsaro.minebex.event.MomentChangedEvent;
import com.valsaro.minebex.event.TimeLineLoadedEvent;
import com.valsaro.minebex.event.UnreadCountEvent;
import com.valsaro.minebex.fragment.BaseMinebexFragment;
import com.valsaro.minebex.imageloader.ImageLoadListener;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.manager.MineBexAdsManager;
import com.valsaro.minebex.manager.MineBexAdsManager.AdsType;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.module.c2c.activity.C2CFindFriendsActivity;
import com.valsaro.minebex.module.c2c.activity.C2CMessageCenterActivity;
import com.valsaro.minebex.module.c2c.activity.C2CSearchActivity;
import com.valsaro.minebex.module.c2c.bean.ConcertTagList;
import com.valsaro.minebex.module.c2c.request.TagListGetRequest;
import com.valsaro.minebex.module.selectpic.SelectPicActivity;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.ImageCacheManager;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.ads.AdClickHandler;
import com.valsaro.minebex.utils.ads.AdsJumpCallback;
import com.valsaro.minebex.views.AdViewPager;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.PullToRefreshViewPagerScrollView;
import com.valsaro.minebex.views.SimpleTopBar;
import com.valsaro.minebex.views.ViewPagerScrollView;
import com.valsaro.im.xmppsdk.db.ConversationDao;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.CirclePageIndicator;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class C2CHomeFragment extends BaseMinebexFragment implements View.OnClickListener, TopBarListener {

    private PullToRefreshViewPagerScrollView pullRefreshLayout;
    private ViewPagerScrollView scrollView;
    private LayoutInflater layoutInflater;
    ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    FrameLayout tabContainer;
    EmptyView emptyView;
    private CirclePageIndicator pageIndicator;
    private LinearLayout categoryTopLayout, discoverTopLayout;
    private TextView updateLabel;
    LinearLayout updateShowLayout;
    Dialog publishDialog;
    AdViewPager adViewPager;
    private FrameLayout loopLayout;
    LinearLayout headlinesTap;
    LinearLayout headlinesLayout;
    TextView headlinesText;
    TextView headlinesRedText;
    LinearLayout secondHeadlinesLayout;
    TextView secondHeadlinesText;
    TextView secondHeadlinesRedText;
    private LinearLayout bannersContainer;
    private ImageView activityImage1, activityImage2, activityImage3, activityImage4;
    private AdsPagerAdapter bannerAdapter;
    private List<Ads> adsList = new ArrayList<>();
    private TextView msgCountText;
    boolean fabuMenuShown = false;
    private long lastVisitTime;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            lastVisitTime = System.currentTimeMillis();
        } else {
            resetIfIdle();
        }
    }

    /**
     * If the user has been away from the home page for too long, reset the
     * state of scroll position and pull-to-refresh.
     */
    private static final long RESET_STATE_IF_IDLE_MILLIS = 600000L; // 10 minutes

    private void resetIfIdle() {
        // A lastVisitTime of 0 means the page has never been visible, so there is nothing to
        // reset. The threshold is 600000 ms, which is 10 minutes.
        if (lastVisitTime != 0 && System.currentTimeMillis() - lastVisitTime > RESET_STATE_IF_IDLE_MILLIS) {
            // viewPager is null until onCreateView has run.
            if (viewPager != null) {
                viewPager.setCurrentItem(0);
                clearInjectedFields();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        lastVisitTime = System.currentTimeMillis();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateMessageBadge();
        resetIfIdle();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.c2c_activity_home_page, container, false);
        updateShowLayout = (LinearLayout) findInRootView(R.id.ll_c2c_update_show);
        updateShowLayout.setOnClickListener(this);
        updateLabel = (TextView) findInRootView(R.id.tv_c2c_update_label);
        pullRefreshLayout = (PullToRefreshViewPagerScrollView) rootView.findViewById(R.id.lv_concern);
        emptyView = (EmptyView) rootView.findViewById(R.id.ev_empty);
        scrollView = (ViewPagerScrollView) this.pullRefreshLayout.getRefreshableView();
        layoutInflater = LayoutInflater.from(getActivity());
        View headerView = layoutInflater.inflate(R.layout.layout_c2c_concern_header, null);
        adViewPager = (AdViewPager) headerView.findViewById(R.id.user_guide_viewpager);
        pageIndicator = (CirclePageIndicator) headerView.findViewById(R.id.indicator);
        // The banner height keeps a 750:281 ratio to the screen width. Multiplying before dividing
        // keeps precision: on a 1080 px wide screen, 1080 * 281 / 750 = 404 after integer
        // division.
        int height = DisplayUtils.getScreenWidth(app) * 281 / 750;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        adViewPager.setLayoutParams(layoutParams);
        bannerAdapter = new AdsPagerAdapter(getActivity(), adsList);
        bannerAdapter.setAnalyticsEventId("kWegoBigAdsClicks");
        adViewPager.setAdapter(bannerAdapter);
        pageIndicator.setViewPager(adViewPager);
        pageIndicator.setRadius(DisplayUtils.dip2px(getActivity(), 3.5f));
        pageIndicator.setFillColor(getResources().getColor(R.color.bg_red));
        pageIndicator.setPageColor(getResources().getColor(R.color.alpha_white));
        pageIndicator.setStrokeWidth(0);
        pageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void a_(int position) {
                // Any page change, manual or automatic, restarts the 5000 ms countdown, so a page
                // the user swipes to stays up for the full interval.
                adsHandler.removeCallbacks(adsSwitchTask);
                adsHandler.postDelayed(adsSwitchTask, 5000);
            }

            @Override
            public void b(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });
        loopLayout = (FrameLayout) headerView.findViewById(R.id.layout_loop);
        loopLayout.setVisibility(View.GONE);
        headlinesTap = (LinearLayout) headerView.findViewById(R.id.ll_headlines_tap);
        headlinesLayout = (LinearLayout) headerView.findViewById(R.id.ll_headlines);
        headlinesText = (TextView) headerView.findViewById(R.id.tv_headlines);
        headlinesRedText = (TextView) headerView.findViewById(R.id.tv_headlines_red);
        secondHeadlinesLayout = (LinearLayout) headerView.findViewById(R.id.ll_headlines_1);
        secondHeadlinesText = (TextView) headerView.findViewById(R.id.tv_headlines_1);
        secondHeadlinesRedText = (TextView) headerView.findViewById(R.id.tv_headlines_red_1);
        categoryTopLayout = (LinearLayout) headerView.findViewById(R.id.ll_category_top);
        bannersContainer = (LinearLayout) headerView.findViewById(R.id.ll_banners_ad_container);
        discoverTopLayout = (LinearLayout) headerView.findViewById(R.id.ll_discover_top);
        ViewGroup.LayoutParams params = discoverTopLayout.getLayoutParams();
        // Same approach with a 750:360 ratio: 1080 * 360 / 750 = 518 px.
        params.height = (DisplayUtils.getScreenWidth(app) * 360 / 750);
        discoverTopLayout.setLayoutParams(params);
        activityImage1 = (ImageView) headerView.findViewById(R.id.iv_image1);
        activityImage2 = (ImageView) headerView.findViewById(R.id.iv_image2);
        activityImage3 = (ImageView) headerView.findViewById(R.id.iv_image3);
        activityImage4 = (ImageView) headerView.findViewById(R.id.iv_image4);
        discoverTopLayout.setVisibility(View.GONE);

        tabStrip = (PagerSlidingTabStrip) headerView.findViewById(R.id.pager_tabs);
        tabContainer = (FrameLayout) headerView.findViewById(R.id.fl_tab_container);
        viewPager = (ViewPager) headerView.findViewById(R.id.viewpager);
        int selectedColor = getResources().getColor(R.color.bg_red_ff4965);
        tabStrip.setTabTextColorSelected(selectedColor);
        tabStrip.setTextColor(getResources().getColor(R.color.text_main_33));
        tabStrip.setTypeface(DisplayUtils.getTypeface(getResources()), 0);

        scrollView.addView(headerView);
        pullRefreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                refreshCurrentTab(true);
                loadMineAds();
                loadHeadlines();
                loadFeaturedMarket();
                loadActivityShortcuts();
                loadSlideShortcuts();
                MobclickAgent.onEvent(MineBexApplication.getApp(), "kFollowRefresh", "下拉刷新");
            }
        });
        setupTopBar((SimpleTopBar) rootView.findViewById(R.id.top_bar));
        EventBus.getDefault().register(this);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadMineAds();
        loadHeadlines();
        loadFeaturedMarket();
        loadActivityShortcuts();
        loadSlideShortcuts();
        emptyView.resetAsFetching();
        loadTags();
    }

    private ApiRequestListener<ConcertTagList> tagListener = new ApiRequestListener<ConcertTagList>() {
        @Override
        public void onSuccess(ConcertTagList data) {
            handleTags(data);
        }

        // Runs after either success or error, so the loading view is always hidden once the
        // request finishes.
        @Override
        public void onComplete() {
            emptyView.setVisibility(View.GONE);
        }

        @Override
        public void onError(Exception e) {
            setupTabs(null);
        }

        public void handleTags(ConcertTagList tags) {
            // A null or empty tag list is treated the same as a request error: tabs are built with
            // null tags.
            if (tags == null || tags.tags == null || tags.tags.isEmpty()) {
                setupTabs(null);
            } else {
                setupTabs(tags.tags);
            }
        }
    };

    private void loadTags() {
        TagListGetRequest request = new TagListGetRequest();
        request.setRequestListener(tagListener);
        addRequest(request);
    }

    private void setupTabs(List<ConcertTagList.Tag> tags) {
        viewPager.setAdapter(new MartGroupTabAdapter(getChildFragmentManager(), tags));
        tabStrip.setViewPager(viewPager);
        // Posted so that tabContainer has been laid out and reports a real height. The activity
        // may be gone by the time this runs, hence the null check.
        tabStrip.post(new Runnable() {
            @Override
            public void run() {
                Rect currentFrame = new Rect();
                Activity activity = getActivity();
                if (activity != null) {
                    activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(currentFrame);
                    // The pager fills the space left after subtracting the tab bar, the top of the
                    // visible frame and a further 96dp. For example, 1920 - 120 - 75 - 288 (96dp
                    // at density 3) = 1437 px.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            getResources().getDisplayMetrics().heightPixels
                                    - tabContainer.getHeight()
                                    - currentFrame.top
                                    - DisplayUtils.dip2px(MineBexApplication.getApp(), 96));
                    viewPager.setLayoutParams(layoutParams);
                }
            }
        });
    }

    List<ImageView> slideImageViews = new ArrayList<ImageView>();

    final void loadSlideShortcuts() {
        List<Ads> slideShortCuts = MineBexAdsManager.getInstance().getAds(AdsType.C2CHomepageSlideShortCuts);
        if (slideShortCuts == null || slideShortCuts.isEmpty()) {
            ((ViewGroup) bannersContainer.getParent()).setVisibility(View.GONE);
        } else {
            // Old views and the rotation list are cleared before rebuilding, so slideTask never
            // picks a view from a previous load.
            bannersContainer.removeAllViews();
            slideImageViews.clear();
            for (int i = 0; i < slideShortCuts.size(); i++) {
                final Ads ad = slideShortCuts.get(i);
                if (ad.mC2CImgs == null || ad.mC2CImgs.isEmpty()) {
                    continue;
                }
                View itemView = layoutInflater.inflate(R.layout.layout_c2c_concerned_topic, bannersContainer, false);
                final ImageView slideImage = (ImageView) itemView.findViewById(R.id.iv_topic);
                final ImageView outImage = (ImageView) itemView.findViewById(R.id.iv_topic_out);
                // Only shortcuts with more than one image are put into the rotation. Single-image
                // shortcuts stay static, and shortcuts with no images are skipped entirely.
                if (ad.mC2CImgs.size() > 1) {
                    slideImageViews.add(slideImage);
                }
                TextView title = ((TextView) itemView.findViewById(R.id.tv_topic));
                title.setText(ad.title);
                ImageLoader.with(C2CHomeFragment.this).load(ad.mC2CImgs.get(0)).error(0).into(slideImage);
                // The view carries its own state for slideTask: the default tag holds the Ads,
                // tag_first holds the current image index (starting at 0), and tag_second holds
                // the overlay ImageView.
                slideImage.setTag(ad);
                slideImage.setTag(R.id.tag_first, 0);
                slideImage.setTag(R.id.tag_second, outImage);
                slideImage.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        final Ads clickedAd = (Ads) v.getTag();
                        MobclickAgent.onEvent(MineBexApplication.getApp(), "kCtcSlidersClick", clickedAd.title);
                        AdClickHandler.getInstance().handleClick(clickedAd, new AdsJumpCallback() {
                            @Override
                            public void onJumpFailed() {
                                ToastUtils.showJumpFailed(getActivity());
                            }

                            @Override
                            public void onUnknownTarget() {
                                MobclickAgent.onEvent(MineBexApplication.getApp(), "kAdNoTarget", String.format(
                                        "in C2CConcernedFragment onAdsClick, unknow ad jump target[%s], ad content[%s]", clickedAd.target, clickedAd.toJsonString()));
                            }

                            @Override
                            public void onJumped() {
                            }

                        }, getActivity());
                    }
                });
                bannersContainer.addView(itemView);
            }
            ((ViewGroup) bannersContainer.getParent()).setVisibility(View.VISIBLE);
            // Restart the rotation timer so repeated loads do not stack extra slideTask chains.
            slideHandler.removeCallbacks(slideTask);
            slideHandler.postDelayed(slideTask, slideDelay);
        }
    }

    final void loadMineAds() {
        List<Ads> ads = MineBexAdsManager.getInstance().getAds(AdsType.C2CMineAds);
        // An empty or missing list hides the carousel but leaves adsList and the adapter holding
        // their previous content.
        if (ads == null || ads.isEmpty()) {
            loopLayout.setVisibility(View.GONE);
        } else {
            loopLayout.setVisibility(View.VISIBLE);
            adsList.clear();
            adsList.addAll(ads);
            // The indicator is sized from the new list before the adapter is touched.
            pageIndicator.setCircleCount(ads.size());
            bannerAdapter.notifyDataSetChanged();
            adsHandler.removeCallbacks(adsSwitchTask);
            adsHandler.postDelayed(adsSwitchTask, 5000);
        }
    }

    final void loadHeadlines() {
        List<Ads> headlines = MineBexAdsManager.getInstance().getAds(AdsType.C2CDiscoveryHeadlinesBanners);
        if (headlines == null || headlines.size() <= 0) {
            headlinesTap.setVisibility(View.GONE);
        } else {
            headlinesTap.setVisibility(View.VISIBLE);
            headlinesAds.clear();
            headlinesAds.addAll(headlines);
            // Park the second row one slideOffset (45dp) below the first, where headlinesTask
            // expects it to start.
            secondHeadlinesLayout.setTranslationY(slideOffset);
            // The modulo keeps the saved index valid when a refresh delivers fewer headlines than
            // before. For example, index 3 with 2 headlines shows entry 1. With a single headline,
            // both rows show the same entry.
            headlinesText.setText(headlines.get(headlinesIndex % headlines.size()).desc);
            headlinesRedText.setText(headlines.get(headlinesIndex % headlines.size()).title);
            secondHeadlinesText.setText(headlines.get((headlinesIndex + 1) % headlines.size()).desc);
            secondHeadlinesRedText.setText(headlines.get((headlinesIndex + 1) % headlines.size()).title);
            headlinesHandler.removeCallbacks(headlinesTask);
            headlinesHandler.postDelayed(headlinesTask, 2500);
            headlinesTap.setTag(headlinesAds.get(headlinesIndex % headlinesAds.size()));
            headlinesTap.setTag(R.id.tag_first, "kCtcBroadcastClick");
            headlinesTap.setOnClickListener(clickListener);
        }
    }

    final void loadFeaturedMarket() {
        List<Ads> ads = MineBexAdsManager.getInstance().getAds(AdsType.C2CHomepageNewFeaturedMarketShortCuts);
        // More than five ads hides the row entirely. Each item gets an equal width through weight
        // 1 with a 0 width.
        if (ads == null || ads.size() > 5) {
            categoryTopLayout.setVisibility(View.GONE);
        } else {
            categoryTopLayout.setVisibility(View.VISIBLE);
            categoryTopLayout.removeAllViews();
            for (Ads ad : ads) {
                View view = View.inflate(getActivity(), R.layout.layout_feature_grid_item, null);
                ((TextView) view.findViewById(R.id.item_title)).setText(ad.title);
                final CustomImageView icon = (CustomImageView) view.findViewById(R.id.item_img);
                ImageLoader.with(this).load(ad.img)
                        .into(icon);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.weight = 1;
                view.setTag(ad);
                view.setTag(R.id.tag_first, "kCtcSpecialMartClick");
                view.setOnClickListener(clickListener);
                categoryTopLayout.addView(view, layoutParams);
            }
        }
    }

    final void loadActivityShortcuts() {
        List<Ads> ads = MineBexAdsManager.getInstance().getAds(AdsType.C2CHomepageActivityShortCuts);
        // At least four ads are needed to fill the four fixed image slots. Any beyond the fourth
        // are ignored, and only the first slot uses a large image.
        if (ads == null || ads.size() < 4) {
            discoverTopLayout.setVisibility(View.GONE);
        } else {
            discoverTopLayout.setVisibility(View.VISIBLE);
            ImageLoader.with(C2CHomeFragment.this).large().load(ads.get(0).img).into(activityImage1);
            ImageLoader.with(C2CHomeFragment.this).smallImage().load(ads.get(1).img).into(activityImage2);
            ImageLoader.with(C2CHomeFragment.this).smallImage().load(ads.get(2).img).into(activityImage3);
            ImageLoader.with(C2CHomeFragment.this).smallImage().load(ads.get(3).img).into(activityImage4);
            activityImage1.setOnClickListener(clickListener);
            activityImage2.setOnClickListener(clickListener);
            activityImage3.setOnClickListener(clickListener);
            activityImage4.setOnClickListener(clickListener);
            activityImage1.setTag(ads.get(0));
            activityImage1.setTag(R.id.tag_first, "kCtcActivitiesClick");
            activityImage2.setTag(ads.get(1));
            activityImage2.setTag(R.id.tag_first, "kCtcActivitiesClick");
            activityImage3.setTag(ads.get(2));
            activityImage3.setTag(R.id.tag_first, "kCtcActivitiesClick");
            activityImage4.setTag(ads.get(3));
            activityImage4.setTag(R.id.tag_first, "kCtcActivitiesClick");
        }
    }

    /**
     * Delivered by EventBus on the main thread. Only successful loads rebuild anything, and each
     * ad type rebuilds just its own section.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(AdsEvent event) {
        if (event.success) {
            switch (event.type) {
                case C2CHomepageSlideShortCuts:
                    loadSlideShortcuts();
                    break;
                case C2CMineAds:
                    loadMineAds();
                    break;
                case C2CDiscoveryHeadlinesBanners:
                    loadHeadlines();
                    break;
                case C2CHomepageNewFeaturedMarketShortCuts:
                    loadFeaturedMarket();
                    break;
                case C2CHomepageActivityShortCuts:
                    loadActivityShortcuts();
                    break;
                default:
                    break;
            }
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(UnreadCountEvent event) {
        if (event != null) {
            updateMessageBadge();
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(MomentChangedEvent event) {
        clearInjectedFields();
    }


    // 更新未读消息全部数量
    private void updateMessageBadge() {
        if (app.isLogin()) {
            // The badge sums notice, IM, system and conversation unread counts. Above 99 it shows
            // "99+", 1 to 99 shows the number, and 0 hides it. It is also hidden when the user is
            // not logged in.
            final int count = app.getUnreadCounts().mNoticeCount + app.getUnreadCounts().mImMessageCount + app.getUnreadCounts().mSystemMessageCount +
                    ConversationDao.getInstant(app).countAllUnreadCount();
            if (count > 99) {
                msgCountText.setVisibility(View.VISIBLE);
                msgCountText.setText("99+");
            } else if (count > 0 && count < 100) {
                msgCountText.setVisibility(View.VISIBLE);
                msgCountText.setText(count + "");
            } else {
                msgCountText.setVisibility(View.GONE);
            }
        } else {
            msgCountText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSelected(Bundle bundle) {
        clearInjectedFields();
    }

    @Override
    public void onReselected() {
        clearInjectedFields();
    }

    public void setupTopBar(SimpleTopBar topbar) {
        topbar.setLeftViewVisible(true);
        topbar.setBackgroundResource(R.color.base_act_bg);
        topbar.addMenuImage(1, R.drawable.ic_c2c_fabu_camera, 0, R.drawable.mypage_btn_pressed);
        View msgView = LayoutInflater.from(getActivity()).inflate(R.layout.c2c_top_menu2, null);
        // msgCountText is assigned here, and updateMessageBadge dereferences it, so this has to
        // run before any badge update.
        msgCountText = (TextView) msgView.findViewById(R.id.tv_num);
        // Menu view ids 1, 2 and 3 (the search layout) are the ones onTopBarSelected switches on.
        topbar.addMenuView(2, msgView, R.drawable.mypage_btn_pressed);
        if (ConfigManager.getInstance().ifMemberSearchVisible()) {
            topbar.setMiddleTextViewVisible(false);
            topbar.setMiddleTuanLayoutVisible(true);
            View searchLayout = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_quaner_topbar, null);
            searchLayout.setId(3);
            searchLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            topbar.setMiddleCustomViewMatchParent(searchLayout);
        } else {
            topbar.setMiddleTextViewVisible(true);
            topbar.setMiddleTuanLayoutVisible(false);
            topbar.setMiddleText("圈儿");
        }
        updateMessageBadge();
    }

    @Override
    public void onTopBarSelected(View v) {
        switch (v.getId()) {
            case 1:
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("page", this.getClass().getSimpleName());
                AnalyseManager.getInstance().trackEvent("c2c_jump_album", params);
                if (app.isLogin()) {
                    showPublishDialog();
                } else {
                    ToastUtils.showToast(R.string.tips_login_first);
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    IntentUtils.startActivity(getActivity(), intent);
                }
                break;
            case 2:
                if (app.isLogin()) {
                    Intent messageIntent = new Intent(getActivity(), C2CMessageCenterActivity.class);
                    IntentUtils.startActivity(getActivity(), messageIntent);
                } else {
                    ToastUtils.showToast(R.string.tips_login_first);
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    IntentUtils.startActivity(getActivity(), intent);
                }
                break;
            case 3:
                MobclickAgent.onEvent(getActivity(), "kCtcSearchClick");
                Intent searchIntent = new Intent(getActivity(), C2CSearchActivity.class);
                IntentUtils.startActivity(getActivity(), searchIntent);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_c2c_update_show:
                // The banner only acts as a link when it is showing the "no updates" text. When it
                // shows an update count, taps do nothing.
                if (TextUtils.equals(getResources().getString(R.string.no_updates_alert), updateLabel.getText().toString().trim())) {
                    MobclickAgent.onEvent(getActivity(), "kTopRefreshEmptyClick");
                    Intent intent = new Intent(getActivity(), C2CFindFriendsActivity.class);
                    IntentUtils.startActivity(getActivity(), intent);
                    v.setVisibility(View.GONE);
                }
                break;
            case R.id.ll_fabu_product:
                if (!MineBexApplication.getApp().isLogin()) {
                    ToastUtils.showToast(R.string.toast_no_login);
                    IntentUtils.startActivity(C2CHomeFragment.this, new Intent(getActivity(), LoginActivity.class));
                    break;
                }
                MobclickAgent.onEvent(MineBexApplication.getApp(), "kWegoPublishClicks", "分享");
                // The shared image cache is cleared before picking pictures for a new moment.
                // moment_type 1 is used for the product button and 0 for the picture button.
                ImageCacheManager.getInstance().clear();
                Intent intentProduct = new Intent(getActivity(), SelectPicActivity.class);
                intentProduct.putExtra("moment_type", 1);
                intentProduct.putExtra("is_new_moment", true);
                startActivity(intentProduct);
                // publishDialog is non-null here, because these two buttons exist only inside the
                // dialog's content.
                publishDialog.dismiss();
                break;
            case R.id.ll_fabu_pic:
                if (!MineBexApplication.getApp().isLogin()) {
                    ToastUtils.showToast(R.string.toast_no_login);
                    IntentUtils.startActivity(C2CHomeFragment.this, new Intent(getActivity(), LoginActivity.class));
                    break;
                }
                MobclickAgent.onEvent(MineBexApplication.getApp(), "kWegoPublishClicks", "发布");
                ImageCacheManager.getInstance().clear();
                Intent intentPic = new Intent(getActivity(), SelectPicActivity.class);
                intentPic.putExtra("moment_type", 0);
                intentPic.putExtra("is_new_moment", true);
                startActivity(intentPic);
                publishDialog.dismiss();
                break;
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(TimeLineLoadedEvent event) {
        // Only refreshes that are not pop-ups count. Zero updates are logged only; otherwise the
        // count is shown and hidden again after 2000 ms.
        if (event.data != null && event.isRefresh && !event.data.isPop) {
            if (event.data.mUpdateNum == 0) {
                MobclickAgent.onEvent(getActivity(), "kTopRefreshEmpty");
            } else {
                updateShowLayout.setVisibility(View.VISIBLE);
                updateLabel.setText(getResources().getString(R.string.update_nums, event.data.mUpdateNum));
                updateLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                Animation animation = AnimationUtils.loadAnimation(MineBexApplication.getApp(), R.anim.top_out);
                updateShowLayout.startAnimation(animation);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateShowLayout.setVisibility(View.GONE);
                        Animation animation = AnimationUtils.loadAnimation(MineBexApplication.getApp(), R.anim.top_in);
                        updateShowLayout.startAnimation(animation);
                    }
                }, 2000);
            }
        }
    }

    private void showPublishDialog() {
        // The dialog is created lazily on first use and kept, so its listeners are attached only
        // once.
        if (publishDialog == null) {
            publishDialog = new Dialog(getActivity(), R.style.dialog_dim);
            publishDialog.setOwnerActivity(getActivity());
            Window window = publishDialog.getWindow();
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            View content = LayoutInflater.from(getActivity()).inflate(R.layout.c2c_dialog_fabu, null);
            publishDialog.setContentView(content);
            final LinearLayout picLayout = (LinearLayout) content.findViewById(R.id.ll_fabu_pic);
            final LinearLayout productLayout = (LinearLayout) content.findViewById(R.id.ll_fabu_product);
            content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are ignored until the opening animation has nearly finished, so the
                    // close animation never starts from a half-open menu.
                    if (fabuMenuShown) {
                        // Same travel distance that onShow animated to: half the screen height
                        // plus 55dp. A 1920 px screen at density 3 gives 960 + 165 = 1125.
                        final int yValue = DisplayUtils.getScreenHeight(getActivity()) / 2 + DisplayUtils.dip2px(getActivity(), 55);
                        ValueAnimator animator = ValueAnimator.ofFloat(yValue, 0f);
                        animator.setDuration(300);
                        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                float value = (Float) animation.getAnimatedValue();
                                ViewCompat.setTranslationY(picLayout, value);
                                ViewCompat.setTranslationY(productLayout, value);
                                if (value + 20 > yValue) {
                                    publishDialog.dismiss();
                                }
                            }
                        });
                        animator.start();
                    }
                }
            });
            productLayout.setOnClickListener(C2CHomeFragment.this);
            picLayout.setOnClickListener(C2CHomeFragment.this);
            // The flag and both layouts go back to 0 on every dismiss, because the dialog is built
            // once and reused for later shows.
            publishDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    fabuMenuShown = false;
                    ViewCompat.setTranslationY(picLayout, 0f);
                    ViewCompat.setTranslationY(productLayout, 0f);
                }
            });
            publishDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    fabuMenuShown = false;
                    // The value runs from 0 to half the screen height plus 55dp over 300 ms, after
                    // a 50 ms delay. The menu counts as shown once the value is within 10 of the
                    // end.
                    final int yValue = DisplayUtils.getScreenHeight(getActivity()) / 2 + DisplayUtils.dip2px(getActivity(), 55);
                    ValueAnimator animator = ValueAnimator.ofFloat(0f, yValue);
                    animator.setDuration(300);
                    animator.setStartDelay(50);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float value = (Float) animation.getAnimatedValue();
                            ViewCompat.setTranslationY(picLayout, value);
                            ViewCompat.setTranslationY(productLayout, value);
                            if (value + 10 > yValue) {
                                fabuMenuShown = true;
                            }
                        }
                    });
                    animator.start();
                }
            });
        }
        // Guards against a second show while the dialog is already on screen.
        if (!publishDialog.isShowing()) {
            publishDialog.show();
        }
    }

    int slideDelay = 2000;
    Handler adsHandler = new Handler();
    Runnable adsSwitchTask = new Runnable() {

        @Override
        public void run() {
            // The cast assumes the host is always a HomeActivity. While that activity is paused
            // the page does not advance, but the task still reschedules itself, so rotation
            // resumes without another trigger.
            if (getActivity() != null && !((HomeActivity) getActivity()).isPaused) {
                int item = adViewPager.getCurrentItem();
                adViewPager.setCurrentItem(item + 1);
            }
            // Removing before posting keeps a single chain of this task alive even when it was
            // also posted from loadMineAds or the page-change listener.
            try {
                adsHandler.removeCallbacks(adsSwitchTask);
                adsHandler.postDelayed(adsSwitchTask, 5000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    List<Ads> headlinesAds = new ArrayList<Ads>();
    int headlinesIndex = 0;
    final int slideOffset = DisplayUtils.dip2px(MineBexApplication.getApp(), 45);
    /**
     * Scrolls the headline banner up to the next entry, then schedules itself again 2500 ms later.
     */
    Handler headlinesHandler = new Handler();
    // Scrolls the headline banner up to the next entry, then schedules itself again.
    Runnable headlinesTask = new Runnable() {

        @Override
        public void run() {
            ObjectAnimator animator = ObjectAnimator.ofInt(this, "headlinesValues", 0, 300);
            animator.setDuration(500);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Both rows move by the same fraction of slideOffset. The front row goes from
                    // 0 up to -slideOffset and the second row from +slideOffset down to 0, so they
                    // scroll together as one strip.
                    float fraction = animation.getAnimatedFraction();
                    headlinesLayout.setTranslationY(-slideOffset * fraction);
                    secondHeadlinesLayout.setTranslationY((1 - fraction) * slideOffset);
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Advance the index and wrap it. With 3 headlines it goes 0, 1, 2, 0. The tap
                    // target follows the new front headline.
                    headlinesIndex = (headlinesIndex + 1) % headlinesAds.size();
                    headlinesTap.setTag(headlinesAds.get(headlinesIndex));
                    // Snap both rows back to their resting offsets and load the next pair of
                    // texts. The new front text equals what the second row was just showing, so
                    // the jump is not visible.
                    headlinesLayout.setTranslationY(0);
                    secondHeadlinesLayout.setTranslationY(slideOffset);
                    headlinesText.setText(headlinesAds.get(headlinesIndex % headlinesAds.size()).desc);
                    headlinesRedText.setText(headlinesAds.get(headlinesIndex % headlinesAds.size()).title);
                    secondHeadlinesText.setText(headlinesAds.get((headlinesIndex + 1) % headlinesAds.size()).desc);
                    secondHeadlinesRedText.setText(headlinesAds.get((headlinesIndex + 1) % headlinesAds.size()).title);
                    headlinesHandler.removeCallbacks(headlinesTask);
                    headlinesHandler.postDelayed(headlinesTask, 2500);
                }
            });
            animator.start();
        }
    };

    TranslateAnimation slideAnimation;
    Handler slideHandler = new Handler();
    // Picks a random multi-image shortcut and slides in its next image.
    Runnable slideTask = new Runnable() {

        @Override
        public void run() {
            // When no shortcut has more than one image, the task ends here without rescheduling.
            // The next loadSlideShortcuts call restarts it.
            if (!slideImageViews.isEmpty()) {
                int size = slideImageViews.size();
                int imgViewIndex = new Random().nextInt(size);
                final ImageView slideImage = slideImageViews.get(imgViewIndex);
                Ads ad = (Ads) slideImage.getTag();
                int imageCount = ad.mC2CImgs.size();
                Object tag = slideImage.getTag(R.id.tag_first);
                int imgIndex = 0;
                if (tag != null && tag instanceof Integer) {
                    imgIndex = (Integer) tag;
                }
                // Step to the next image and wrap to 0 after the last one. With 3 images the index
                // goes 0, 1, 2, 0. The index is stored back on the view under tag_first.
                imgIndex = imgIndex < imageCount - 1 ? imgIndex + 1 : 0;
                slideImage.setTag(R.id.tag_first, imgIndex);
                final ImageView outImage = (ImageView) slideImage.getTag(R.id.tag_second);
                // nextInt(4) only yields 0 to 3, so one of the four cases always assigns
                // slideAnimation. The new image comes in from the left, right, top or bottom edge.
                switch (new Random().nextInt(4)) {
                    case 0:
                        slideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -1.0f,
                                Animation.RELATIVE_TO_PARENT, 0.0f,
                                Animation.RELATIVE_TO_PARENT, 0.0f,
                                Animation.RELATIVE_TO_PARENT, 0.0f);
                        break;
                    case 1:
                        slideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1.0f,
                                Animation.RELATIVE_TO_PARENT, 0.0f,
                                Animation.RELATIVE_TO_PARENT, 0.0f,
                                Animation.RELATIVE_TO_PARENT, 0.0f);
                        break;
                    case 2:
                        slideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
                                Animation.RELATIVE_TO_PARENT, 0.0f,
                                Animation.RELATIVE_TO_PARENT, -1.0f,
                                Animation.RELATIVE_TO_PARENT, 0.0f);
                        break;
                    case 3:
                        slideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
                                Animation.RELATIVE_TO_PARENT, 0.0f,
                                Animation.RELATIVE_TO_PARENT, 1.0f,
                                Animation.RELATIVE_TO_PARENT, 0.0f);
                        break;
                    default:
                        break;
                }
                slideAnimation.setDuration(1000);
                slideAnimation.setFillAfter(true);
                // The next image is loaded into the overlay view first. It is copied into
                // slideImage only after the slide-in animation ends, and then the overlay is
                // hidden again.
                ImageLoader.with(C2CHomeFragment.this).load(ad.mC2CImgs.get(imgIndex)).listener(new ImageLoadListener() {

                    @Override
                    public void onLoadStarted(View v) {

                    }

                    @Override
                    public void onLoadFailed(View v, String imageUri, String eMsg) {
                        // A failed load does not stop the loop; it retries another random view
                        // after slideDelay.
                        slideHandler.removeCallbacks(slideTask);
                        slideHandler.postDelayed(slideTask, slideDelay);
                    }

                    @Override
                    public void onLoadSuccessed(View v, String url, final Object img) {
                        if (img == null || !(img instanceof Bitmap)) {
                            return;
                        }
                        outImage.setVisibility(View.VISIBLE);
                        outImage.startAnimation(slideAnimation);
                        slideAnimation.setAnimationListener(new Animation.AnimationListener() {

                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                outImage.setVisibility(View.GONE);
                                slideImage.setImageBitmap((Bitmap) img);
                                slideHandler.removeCallbacks(slideTask);
                                slideHandler.postDelayed(slideTask, slideDelay);
                            }
                        });
                    }
                }).into(outImage);
            }
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Every view wired to this listener must carry an Ads as its default tag and an
            // event-name String under tag_first. Otherwise the casts fail.
            final Ads clickedAd = (Ads) v.getTag();
            MobclickAgent.onEvent(getActivity(), (String) v.getTag(R.id.tag_first), clickedAd.title);
            AdClickHandler.getInstance().handleClick(clickedAd, new AdsJumpCallback() {
                @Override
                public void onJumpFailed() {
                    ToastUtils.showJumpFailed(getActivity());
                }

                @Override
                public void onUnknownTarget() {

                }

                @Override
                public void onJumped() {

                }

            }, getActivity());
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Pending tasks are removed so none of them run against views after this point.
        // slideImageViews is emptied so slideTask has nothing left to animate.
        slideImageViews.clear();
        adsHandler.removeCallbacks(adsSwitchTask);
        slideHandler.removeCallbacks(slideTask);
        headlinesHandler.removeCallbacks(headlinesTask);
    }

    private void refreshCurrentTab(boolean scrollToTop) {
        // Looks up the fragment for the current page by the tag name built from R.id.viewpager and
        // the page index. Each known page type is refreshed its own way; any other type is left as
        // is.
        Fragment currentFragment = getChildFragmentManager().findFragmentByTag(ToastUtils.makeFragmentName(R.id.viewpager, viewPager.getCurrentItem()));
        if (currentFragment instanceof C2COldConcernedFragment) {
            C2COldConcernedFragment fragment = (C2COldConcernedFragment) currentFragment;
            fragment.setManualRefresh(scrollToTop);
        } else if (currentFragment instanceof C2CTagFragment) {
            C2CTagFragment fragment = (C2CTagFragment) currentFragment;
            fragment.clearInjectedFields();
        } else if (currentFragment instanceof C2CHotFragment) {
            C2CHotFragment fragment = (C2CHotFragment) currentFragment;
            fragment.refresh();
        }
        if (scrollToTop) {
            pullRefreshLayout.onRefreshComplete();
        }
    }

    /**
     * Null checks allow this to be called from events or tab reselection before the views exist.
     */
    public void clearInjectedFields() {
        if (scrollView != null) {
            scrollView.smoothScrollTo(0, 0);
        }
        if (pullRefreshLayout != null) {
            pullRefreshLayout.setRefreshing();
        }
    }
}
