/*
 * Builds the home screen's advertising headers (an auto-scrolling banner pager, five shortcut
 * icons, a five-slot promotion block with a countdown, a horizontal strip of slide images and a
 * three-image activity block) and adds them to a ListView in that order. Each header is inflated
 * by a create method that looks up its views and then calls the matching refresh method, which
 * reads that ad type's list from the MineBexAdsManager singleton and shows or hides the block.
 * notifyAdapterUpdate re-runs all five refreshes, so the create methods must have run first. Every
 * clickable view stores its Ads object as its plain tag and the ad type id string under its own
 * view id, and the click listeners read both back before logging and passing the ad to
 * handleAdClick. addHeaderViews registers an EventBus subscriber and onDestroyView unregisters it
 * and stops the banner timer and the countdown.
 */
package com.valsaro.minebex.fragment;

import com.valsaro.minebex.utils.DisplayUtils;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.HomeActivity;
import com.valsaro.minebex.views.TopBarCallback;
import com.valsaro.minebex.activity.WebViewActivity;
import com.valsaro.minebex.annotation.ViewInject;
import com.valsaro.minebex.adapter.AdsPagerAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.manager.MineBexAdsManager;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.ads.AdClickHandler;
import com.valsaro.minebex.utils.ads.AdsJumpCallback;
import com.valsaro.minebex.tracking.TrackingReporter;
import com.valsaro.minebex.utils.scheme.UrlRouter;
import com.valsaro.minebex.views.AdViewPager;
import com.valsaro.minebex.views.CountingTimerView;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.InnerScrollView;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseMinebexFragment implements TopBarCallback {
    @ViewInject
    private CirclePageIndicator mPageIndicator;

    @ViewInject
    private List<TextView> mTextViews;
    @ViewInject
    private List<ImageView> mIconViews;

    //促销快捷入口
    @ViewInject
    private RelativeLayout mPromotionLeft, mPromotionTopRight, mPromotionTopRightRight, mPromotionBottomLeft, mPromotionBottomRight;

    @ViewInject
    private LinearLayout mPromotionRightLayout;

    @ViewInject
    private LinearLayout mPromotionContainer;

    @ViewInject
    private CountingTimerView mTimerView;

    /**
     * 快捷入口活动
     **/
    @ViewInject
    private View mActivityContainer;

    @ViewInject
    private List<CustomImageView> mActivityImages;

    /**
     * 轮播营销广告入口
     **/
    @ViewInject
    private LinearLayout mSlideImagesContainer;

    @ViewInject
    private InnerScrollView mSlideScrollView;

    protected AdClickHandler mAdClickHandler;
    protected boolean mHasLoopAds;

    private AdsEventSubscriber mAdsEventSubscriber;

    @ViewInject
    AdViewPager mLoopPager;
    @ViewInject
    private AdsPagerAdapter mPagerAdapter;
    private List<Ads> mLoopAds = new ArrayList<Ads>();

    /**
     * Parallel to mIconIds: index i of both arrays is the label and icon of the same shortcut
     * button, so the two arrays must keep the same length and order.
     */
    private int mTextIds[] = new int[]{R.id.tv_home_btn1, R.id.tv_home_btn2, R.id.tv_home_btn3, R.id.tv_home_btn4,
            R.id.tv_home_btn5};
    private int mIconIds[] = new int[]{R.id.iv_home_btn1, R.id.iv_home_btn2, R.id.iv_home_btn3, R.id.iv_home_btn4,
            R.id.iv_home_btn5};

    /**
     * Main-thread handler that owns the banner's auto-scroll schedule; onDestroyView removes the
     * pending runnable from it.
     */
    Handler mHandler = new Handler();

    /**
     * Advances the banner by one page, then re-posts itself for five seconds later, so it keeps
     * running until removed from mHandler. While the host HomeActivity reports isPause the page is
     * not moved but the loop keeps rescheduling.
     */
    Runnable autoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (getActivity() != null && !(((HomeActivity) getActivity()).isPause)) {
                mLoopPager.setCurrentItem(mLoopPager.getCurrentItem() + 1);
            }
            try {
                // Removing before posting keeps at most this one copy queued from inside the loop.
                mHandler.removeCallbacks(autoScrollRunnable);
                mHandler.postDelayed(autoScrollRunnable, 5 * 1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAdClickHandler = AdClickHandler.getInstance();
    }

    /**
     * Inflates the banner header, sizes the pager to a 750:300 ratio of the screen width, and
     * wires the circle indicator to it before filling it with ads.
     */
    private View createLoopAdsHeader() {
        View loopHeaderView = View.inflate(getActivity(), R.layout.header_loop_ads, null);

        mLoopPager = (AdViewPager) loopHeaderView.findViewById(R.id.user_guide_viewpager);
        // Example: on a 1080 pixel wide screen the default height is 1080 * 300 / 750 = 432
        // pixels; refreshLoopAds may replace this with the first ad's own ratio.
        int height = (int) (DisplayUtils.getScreenWidth(app) * 300 / 750);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        mLoopPager.setLayoutParams(layoutParams);

        mPageIndicator = (CirclePageIndicator) loopHeaderView.findViewById(R.id.indicator);
        // The adapter is handed mLoopAds itself, so refreshLoopAds updates the pages by clearing
        // and refilling that list rather than creating a new adapter.
        mPagerAdapter = new AdsPagerAdapter(getActivity(), mLoopAds);
        mLoopPager.setAdapter(mPagerAdapter);
        mPageIndicator.setViewPager(mLoopPager);
        mPageIndicator.setRadius(DisplayUtils.dip2px(getActivity(), 3.5f));
        mPageIndicator.setFillColor(getResources().getColor(R.color.bg_red));
        mPageIndicator.setPageColor(getResources().getColor(R.color.alpha_white));
        mPageIndicator.setStrokeColor(getResources().getColor(R.color.alpha_white));
        mPageIndicator.setStrokeWidth(0);
        // The listener is set on the indicator, which becomes the pager's page-change source once
        // setViewPager has run.
        mPageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                // Any page change, including a manual swipe, restarts the five second wait, so the
                // next automatic advance comes five seconds after the latest change.
                mHandler.removeCallbacks(autoScrollRunnable);
                mHandler.postDelayed(autoScrollRunnable, 5 * 1000);
            }

            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // Needs mLoopPager, mPageIndicator and mPagerAdapter assigned above, since refreshLoopAds
        // uses all three.
        refreshLoopAds();

        return loopHeaderView;
    }

    /**
     * Inflates the shortcut header and collects its five label and icon views in id order before
     * filling them.
     */
    private View createShortcutIconsHeader() {
        View shortcutIconsView = View.inflate(getActivity(), R.layout.header_shortcut_icons, null);

        mTextViews = new ArrayList<TextView>(5);
        mIconViews = new ArrayList<ImageView>(5);
        for (int i = 0; i < mTextIds.length; i++) {
            mTextViews.add((TextView) shortcutIconsView.findViewById(mTextIds[i]));
            mIconViews.add((ImageView) shortcutIconsView.findViewById(mIconIds[i]));
        }
        refreshShortcutIcons();

        return shortcutIconsView;
    }

    /**
     * Inflates the promotion header and splits its width into a left slot of 326/750 and a right
     * column of 422/750 of the screen width.
     */
    private View createPromotionHeader() {
        //促销快捷入口
        View promotionView = View.inflate(getActivity(), R.layout.header_shortcut_promotion, null);
        mPromotionContainer = (LinearLayout) promotionView.findViewById(R.id.ll_header_shortcut_promotion);
        LinearLayout.LayoutParams shortcutLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.getScreenWidth(getActivity()) / 2);
        mPromotionContainer.setLayoutParams(shortcutLP);
        mTimerView = (CountingTimerView) promotionView.findViewById(R.id.timer_count);
        mPromotionLeft = (RelativeLayout) promotionView.findViewById(R.id.click_ads_left);
        mPromotionRightLayout = (LinearLayout) promotionView.findViewById(R.id.ll_right_ads);

        // Example: on a 1080 pixel screen the left slot is 1080 * 326 / 750 = 469 pixels and the
        // right column 607 pixels, about 1076 pixels in total.
        LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(DisplayUtils.getScreenWidth(getActivity()) * 326 / 750, LinearLayout.LayoutParams.MATCH_PARENT);
        mPromotionLeft.setLayoutParams(leftParams);
        LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(DisplayUtils.getScreenWidth(getActivity()) * 422 / 750, LinearLayout.LayoutParams.MATCH_PARENT);
        mPromotionRightLayout.setLayoutParams(rightParams);

        mPromotionTopRight = (RelativeLayout) promotionView.findViewById(R.id.click_ads_right_top);
        mPromotionTopRightRight = (RelativeLayout) promotionView.findViewById(R.id.click_ads_right_top_right);
        mPromotionBottomLeft = (RelativeLayout) promotionView.findViewById(R.id.click_ads_right_bottom_left);
        mPromotionBottomRight = (RelativeLayout) promotionView.findViewById(R.id.click_ads_right_bottom_right);
        // These params replace the ones set on mPromotionContainer a few lines above, so the
        // container ends up 410/750 of the screen width tall (590 pixels on a 1080 pixel screen)
        // with an 8 dp top margin.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (DisplayUtils.getScreenWidth(getActivity()) * 410 / 750));
        lp.setMargins(0, DisplayUtils.dip2px(getActivity(), 8), 0, 0);
        mPromotionContainer.setLayoutParams(lp);
        refreshPromotion();

        return promotionView;
    }

    public View createSlideAdsHeader() {
        View slideAdsHeaderView = View.inflate(getActivity(), R.layout.header_slide_ads, null);
        mSlideImagesContainer = (LinearLayout) slideAdsHeaderView.findViewById(R.id.ll_slide_ads_image);
        mSlideScrollView = (InnerScrollView) slideAdsHeaderView.findViewById(R.id.isv_slide_ads);
        refreshSlideAds();

        return slideAdsHeaderView;
    }

    /**
     * Inflates the activity header and sets its height from a 640:240 ratio of the screen width
     * plus 12 dp, then gathers its three images in left, right-top, right-bottom order.
     */
    public View createActivityHeader() {
        View addsActivityView = View.inflate(getActivity(), R.layout.header_shortcut_activity, null);
        mActivityContainer = addsActivityView.findViewById(R.id.ll_shortcut_activity_container);
        // Example: on a 1080 pixel screen 1080 * 240 / 640 = 405 pixels, plus 12 dp converted to
        // pixels.
        mActivityContainer.getLayoutParams().height = (int) (DisplayUtils.getScreenWidth(getActivity()) * 240 / 640) + DisplayUtils.dip2px(getActivity(), 12);
        mActivityImages = new ArrayList<CustomImageView>(3);
        mActivityImages.add((CustomImageView) addsActivityView.findViewById(R.id.iv_left_ads));
        mActivityImages.add((CustomImageView) addsActivityView.findViewById(R.id.iv_right_top_ads));
        mActivityImages.add((CustomImageView) addsActivityView.findViewById(R.id.iv_right_bottom_ads));
        refreshActivityAds();

        return addsActivityView;
    }

    /**
     * Adds the five headers in their on-screen order; it must run only once per list, because each
     * call inflates fresh headers and registers another subscriber.
     */
    protected void addHeaderViews(ListView lv) {
        // Reset here and set again by refreshLoopAds only when banner ads exist, so after this
        // call it tells whether the banner has content.
        mHasLoopAds = false;

        lv.addHeaderView(createLoopAdsHeader());
        lv.addHeaderView(createShortcutIconsHeader());
        lv.addHeaderView(createPromotionHeader()); // 营销分部1
        lv.addHeaderView(createSlideAdsHeader()); // 营销分部2
        lv.addHeaderView(createActivityHeader());  // 营销分部3

        mAdsEventSubscriber = new AdsEventSubscriber(this);
        // The subscriber holds this fragment; onDestroyView unregisters it and clears the field.
        de.greenrobot.event.EventBus.getDefault().register(mAdsEventSubscriber);
    }

    /**
     * Copies the Loop ads into the adapter's list and shows the pager and indicator; a null or
     * empty list hides both and leaves mLoopAds unchanged.
     */
    private void refreshLoopAds() {
        List<Ads> ads = MineBexAdsManager.getInstance().getAds(MineBexAdsManager.AdsType.Loop);
        if (ads != null && !ads.isEmpty()) {
            mHasLoopAds = true;
            mLoopAds.clear();
            mLoopAds.addAll(ads);
            mPageIndicator.setCircleCount(ads.size());
            mLoopPager.setVisibility(View.VISIBLE);
            // When the first ad has a non-zero size its ratio sets the pager height, e.g. a 750 by
            // 400 image on a 1080 pixel screen gives 1080 * 400 / 750 = 576 pixels; the zero
            // checks keep the division by width from dividing by zero.
            if (ads.get(0).height != 0 && ads.get(0).width != 0) {
                int height = (int) (ads.get(0).height);
                height = (int) (DisplayUtils.getScreenWidth(app) * height / ads.get(0).width);

                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                mLoopPager.setLayoutParams(layoutParams);
            }
            mPageIndicator.setVisibility(View.VISIBLE);
            mPagerAdapter.c();
            // Starts the auto-scroll loop five seconds from now.
            mHandler.postDelayed(autoScrollRunnable, 5 * 1000);
        } else {
            mLoopPager.setVisibility(View.GONE);
            mPageIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * Fills up to min(ad count, 5) shortcut buttons; a null list leaves the buttons as they are.
     */
    private void refreshShortcutIcons() {
        List<Ads> ads = MineBexAdsManager.getInstance().getAds(MineBexAdsManager.AdsType.ShortCutIcon);
        if (ads != null) {
            for (int i = 0; i < ads.size() && i < mTextViews.size(); ++i) {
                Ads ad = ads.get(i);
                mTextViews.get(i).setText(ad.title);
                // The icon image is only loaded when ToastUtils.shouldLoadImage allows it; the
                // title and click handling are set either way.
                if (ToastUtils.shouldLoadImage(getActivity())) {
                    ImageLoader.with(this).load(ad.img).into(mIconViews.get(i));
                }
                // The tags and listener go on the icon's parent view, so the whole button area is
                // clickable and shortcutClickListener finds the ad there.
                View parent = (View) mIconViews.get(i).getParent();
                parent.setTag(ad);
                String key = String.valueOf(MineBexAdsManager.AdsType.ShortCutIcon.getId());
                // Keyed by the parent's own id, which is the key shortcutClickListener uses with
                // getTag to read it back.
                parent.setTag(parent.getId(), key);
                parent.setOnClickListener(shortcutClickListener);
            }
        }
    }

    /**
     * Fills the promotion slots in order left, top-right, top-right-right, bottom-left,
     * bottom-right from the first five ads; each deeper slot is filled only when the list is long
     * enough, and ads past the fifth are ignored.
     */
    protected void refreshPromotion() {
        List<Ads> ads2 = MineBexAdsManager.getInstance().getAds(MineBexAdsManager.AdsType.mPromotionProShortCuts);
        final String key = String.valueOf(MineBexAdsManager.AdsType.mPromotionProShortCuts.getId());
        if (ads2 != null && !ads2.isEmpty()) {
            mPromotionContainer.setVisibility(View.VISIBLE);
            final Ads ad1 = ads2.get(0);
            ImageView imgLeft = (ImageView) mPromotionLeft.findViewById(R.id.iv_left_ads);
            ImageLoader.with(this).load(ad1.img).centerCrop()
                    .placeholder(R.drawable.shortcut_promotions_default_img1).into(imgLeft);
            // The countdown shows only when the first ad has both mShowLeftTime and end above
            // zero; otherwise it is hidden.
            if (ad1.mShowLeftTime > 0 && ad1.end > 0) {
                mTimerView.setVisibility(View.VISIBLE);
                mTimerView.start(ad1.end);
                mTimerView.setOnCountingTimerListener(new CountingTimerView.OnTimerFinishedListener() {
                    @Override
                    public void onFinished() {
                        // When the countdown ends the block is rebuilt from the manager's current
                        // list, so an expired first ad can be replaced or the block hidden.
                        refreshPromotion();
                    }
                });
            } else {
                mTimerView.setVisibility(View.GONE);
            }
            mPromotionLeft.setTag(ad1);
            mPromotionLeft.setTag(mPromotionLeft.getId(), key);
            mPromotionLeft.setOnClickListener(shortcutClickListener);

            // Slots beyond the list's size are not touched by this call and keep whatever earlier
            // refreshes gave them.
            if (ads2.size() >= 2) {
                final Ads ad2 = ads2.get(1);
                ImageView imgRight = (ImageView) mPromotionTopRight.findViewById(R.id.iv_right_top_ads);
                ImageLoader.with(this).load(ad2.img).centerCrop()
                        .placeholder(R.drawable.shortcut_promotions_default_img2).into(imgRight);
                mPromotionTopRight.setTag(ad2);
                mPromotionTopRight.setTag(mPromotionTopRight.getId(), key);
                mPromotionTopRight.setOnClickListener(shortcutClickListener);

                if (ads2.size() >= 3) {
                    final Ads ad3 = ads2.get(2);
                    ImageView imgRight2 = (ImageView) mPromotionTopRightRight.findViewById(R.id.iv_right_top_right_ads);
                    ImageLoader.with(this).load(ad3.img).centerCrop()
                            .placeholder(R.drawable.shortcut_default_white).into(imgRight2);
                    mPromotionTopRightRight.setTag(ad3);
                    mPromotionTopRightRight.setTag(mPromotionTopRightRight.getId(), key);
                    mPromotionTopRightRight.setOnClickListener(shortcutClickListener);

                    if (ads2.size() >= 4) {
                        final Ads ad4 = ads2.get(3);
                        ImageView imgRight3 = (ImageView) mPromotionBottomLeft.findViewById(R.id.iv_right_bottom_left_ads);
                        ImageLoader.with(this).load(ad4.img).centerCrop()
                                .placeholder(R.drawable.shortcut_promotions_default_img3).into(imgRight3);
                        mPromotionBottomLeft.setTag(ad4);
                        mPromotionBottomLeft.setTag(mPromotionBottomLeft.getId(), key);
                        mPromotionBottomLeft.setOnClickListener(shortcutClickListener);

                        if (ads2.size() >= 5) {
                            final Ads ad5 = ads2.get(4);
                            ImageView imgRight4 = (ImageView) mPromotionBottomRight.findViewById(R.id.iv_right_bottom_right_ads);
                            ImageLoader.with(this).load(ad5.img).centerCrop()
                                    .placeholder(R.drawable.shortcut_default_white).into(imgRight4);
                            mPromotionBottomRight.setTag(ad5);
                            mPromotionBottomRight.setTag(mPromotionBottomRight.getId(), key);
                            mPromotionBottomRight.setOnClickListener(shortcutClickListener);
                        }
                    }
                }
            }
        } else {
            mPromotionContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the horizontal strip from the slide ads; fewer than three ads (or null) hides the
     * whole scroll view instead.
     */
    public void refreshSlideAds() {
        List<Ads> ads = MineBexAdsManager.getInstance().getAds(MineBexAdsManager.AdsType.mPromotionLoopShortCuts);
        if (ads != null && ads.size() >= 3) {
            mSlideScrollView.setVisibility(View.VISIBLE);
            // Clearing first keeps repeated refreshes from appending duplicate images.
            mSlideImagesContainer.removeAllViews();
            // At most 20 images are created, e.g. a list of 35 ads shows only the first 20.
            int count = ads.size() > 20 ? 20 : ads.size();
            for (int i = 0; i < count; i++) {
                Ads ad = ads.get(i);
                ImageView imageView = new ImageView(getActivity());
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                // Each image is a fixed 102 by 108 dp cell, stretched to fit by FIT_XY.
                LinearLayout.LayoutParams loopImgParams = new LinearLayout.LayoutParams(DisplayUtils.dip2px(getActivity(), 102), DisplayUtils.dip2px(getActivity(), 108));
                if (i != 0) {
                    // Every image except the first gets a 2 pixel left gap, so images are
                    // separated but the strip starts flush.
                    loopImgParams.setMargins(2, 0, 0, 0);
                }
                imageView.setLayoutParams(loopImgParams);
                ImageLoader.with(this).load(ad.img)
                        .placeholder(R.drawable.shortcut_promotions_default_img4).into(imageView);
                imageView.setTag(ad);
                // The type key is stored under the new view's id, the same key loopClickListener
                // uses to read it.
                imageView.setTag(imageView.getId(), String.valueOf(MineBexAdsManager.AdsType.mPromotionLoopShortCuts.getId()));
                imageView.setOnClickListener(loopClickListener);
                mSlideImagesContainer.addView(imageView);
            }
        } else {
            mSlideScrollView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the activity block only when there are at least three ads and fills exactly the three
     * images from the first three; any further ads are ignored.
     */
    public void refreshActivityAds() {
        List<Ads> ads = MineBexAdsManager.getInstance().getAds(MineBexAdsManager.AdsType.ShortCutActivity);
        if (ads != null && ads.size() >= 3) {
            mActivityContainer.setVisibility(View.VISIBLE);
            for (int i = 0; i < 3; i++) {
                Ads ad = ads.get(i);
                CustomImageView imageView = mActivityImages.get(i);
                ImageLoader.with(this).load(ad.img).into(imageView);
                imageView.setTag(ad);
                imageView.setTag(imageView.getId(), String.valueOf(MineBexAdsManager.AdsType.ShortCutActivity.getId()));
                imageView.setOnClickListener(shortcutClickListener);
            }
        } else {
            mActivityContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTopBarSelected(View v) {
    }

    @Override
    public void notifyAdapterUpdate(Bundle savedInstanceState) {

        if (getView() != null) {
            refreshLoopAds();
            refreshShortcutIcons();
            refreshPromotion();
            refreshActivityAds();
            refreshSlideAds();
        }
    }

    @Override
    public void notifyDoubleClickUpdata() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
    }

    /**
     * Logs the click under the TuanTomorrow type key rather than the view's own key and reports a
     * kAdsClicks event, then opens the ad.
     */
    private View.OnClickListener defaultClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Ads ads = (Ads) v.getTag();
            String key = String.valueOf(MineBexAdsManager.AdsType.TuanTomorrow.getId());
            // A null desc is sent as an empty string so the tracking call always gets a string.
            TrackingReporter.logEvent(getActivity(), 6005, key, ads.desc == null ? "" : ads.desc, "");
            MobclickAgent.onEvent(getActivity(), "kAdsClicks", ads.desc);
            handleAdClick(ads);
        }
    };

    /**
     * Reads the ad and its type key from the tags set by the refresh methods, logs both, reports a
     * kHomeShortcut event with the ad title, then opens the ad.
     */
    private View.OnClickListener shortcutClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Ads ads = (Ads) v.getTag();
            String key = (String) v.getTag(v.getId());
            TrackingReporter.logEvent(getActivity(), 6005, key, ads.desc == null ? "" : ads.desc);
            MobclickAgent.onEvent(getActivity(), "kHomeShortcut", ads.title);
            handleAdClick(ads);
        }
    };

    /**
     * Same handling as shortcutClickListener, attached to the slide strip images.
     */
    private View.OnClickListener loopClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Ads ads = (Ads) v.getTag();
            String key = (String) v.getTag(v.getId());
            TrackingReporter.logEvent(getActivity(), 6005, key, ads.desc == null ? "" : ads.desc);
            MobclickAgent.onEvent(getActivity(), "kHomeShortcut", ads.title);
            handleAdClick(ads);
        }
    };


    /**
     * Passes the ad to the shared AdClickHandler with this activity; the callback shows a toast
     * when a jump fails and sends an analytics message with the target and the ad's JSON when the
     * target is not recognised.
     */
    private void handleAdClick(final Ads ads) {
        try {
            mAdClickHandler.handleClick(ads, new AdsJumpCallback() {
                @Override
                public void onJumpFailed() {
                    ToastUtils.showJumpFailed(getActivity());
                }

                @Override
                public void onUnknownTarget() {
                    String msg = String.format("in HomeFragment onAdsClick, unknow ad jump target[%s], ad content[%s]",
                            ads.target, ads.toJsonString());
                    MobclickAgent.onEvent(MineBexApplication.getApp(), "", msg);
                }

                @Override
                public void onJumped() {
                }
            }, getActivity());
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The timer is only assigned once the promotion header is built, so the null checks here
        // and below cover calls before that.
        if (mTimerView != null) {
            mTimerView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mTimerView != null) {
            mTimerView.resume();
        }
    }

    @Override
    public void onDestroyView() {
        // The countdown is cancelled before the view goes away so its finish callback cannot
        // refresh views that no longer exist.
        if (mTimerView != null) {
            mTimerView.cancel();
        }
        super.onDestroyView();

        // Stops the banner loop; without this the runnable would keep re-posting itself and moving
        // a pager that is no longer shown.
        mHandler.removeCallbacks(autoScrollRunnable);
        if (mAdsEventSubscriber != null) {
            de.greenrobot.event.EventBus.getDefault().unregister(mAdsEventSubscriber);
            mAdsEventSubscriber = null;
        }
    }

    /**
     * WebViewClient that first offers each link to UrlRouter and, when the router does not handle
     * it, opens the URL in WebViewActivity with the "url" extra and FLAG_ACTIVITY_SINGLE_TOP.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!UrlRouter.getInstance().route(url, getActivity(), view, new Handler())) {
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("url", url);
                IntentUtils.startActivity(getActivity(), intent);
            }
            // Always returns true, so the WebView never loads a clicked link itself.
            return true;
        }
    }
}
