/*
 * Shows a pull-to-refresh screen with a header of several cards above a tab strip and a pager of
 * fan-list fragments. onCreate binds the views and sizes the status bar spacer. It then sets the
 * refresh, layout and scroll listeners, installs the header view and a pager adapter seeded with
 * default tabs, shows a fetching state and calls loadData. loadData queues a MyFansRequest; its
 * first-page callback replaces the adapter's tab list and fills each header card from the result,
 * or shows an empty view with a retry action. Header clicks come back through onShare, which
 * forwards to a share handler that onDestroy cancels.
 */
package com.valsaro.minebex.captain.fans.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.astuetz.PagerSlidingTabStrip;
import com.minebex.android.hbpoplayer.ScreenUtils;
import com.minebex.android.hbrouter.annotations.Router;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.ViewPagerAnalyzer;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.captain.CaptainOrderConfig;
import com.valsaro.minebex.captain.R;
import com.valsaro.minebex.captain.fans.fragment.FansTabFragment;
import com.valsaro.minebex.captain.fans.holder.CaptainBecomeProgressHolder;
import com.valsaro.minebex.captain.fans.holder.CaptainBecomeProgressHolder$1;
import com.valsaro.minebex.captain.fans.holder.CaptainBecomeProgressHolder$2;
import com.valsaro.minebex.captain.fans.holder.CaptainFansView;
import com.valsaro.minebex.captain.fans.holder.HotspotHolder;
import com.valsaro.minebex.captain.fans.holder.HotspotHolder$1;
import com.valsaro.minebex.captain.fans.holder.HotspotHolder$2;
import com.valsaro.minebex.captain.fans.holder.MyFansInviteHolder;
import com.valsaro.minebex.captain.fans.holder.MyFansInviteProcessHolder;
import com.valsaro.minebex.captain.fans.holder.MyFansInviteProcessHolder$1;
import com.valsaro.minebex.captain.fans.holder.MyFansRenewalHolder;
import com.valsaro.minebex.captain.fans.holder.MyFansRenewalHolder$1;
import com.valsaro.minebex.captain.fans.holder.UpgradeVipHolder;
import com.valsaro.minebex.captain.fans.holder.UpgradeVipHolder$1;
import com.valsaro.minebex.captain.fans.holder.UpgradeVipHolder$2;
import com.valsaro.minebex.captain.fans.model.InviteProcessBean;
import com.valsaro.minebex.captain.fans.model.MyFansResult;
import com.valsaro.minebex.captain.fans.model.UpgradeVipBean;
import com.valsaro.minebex.captain.fans.request.MyFansRequest;
import com.valsaro.minebex.captain.fans.state.FanFlag;
import com.valsaro.minebex.captain.home.bean.CaptainBecomeProgressBean;
import com.valsaro.minebex.captain.home.bean.CaptainRenewalBean;
import com.valsaro.minebex.captain.home.bean.MyFansBean;
import com.valsaro.minebex.captain.share.CaptainShareHandler;
import com.valsaro.minebex.captain.views.InviteFansButton;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.model.MartShowTab;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.DefaultImageRes;
import com.valsaro.minebex.utils.StatusBarUtils2;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.ViewUtils;
import com.valsaro.minebex.views.MineBexNestedScrollView;
import com.valsaro.minebex.views.MineBexPtrHouseLoadingLayout;
import com.valsaro.minebex.views.MineBexPullToRefreshNestedScrollView;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.HotspotImageView;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Map;

/**
 * The route path "bb/captain/fans" maps to this activity with login set to true, and PageTrack
 * gives the page its tracking label.
 */
@PageTrack("我的粉丝")
@Router(bundleName = "Captain", value = {"bb/captain/fans"}, login = true)
public class MyFansActivity extends BaseSwipeBackActivity implements FansShareListener {

    // Spacer that stands in for the status bar; onCreate sets its height on Lollipop and above and
    // hides it below that.
    @BindView(R.id.topbar_statusbar)
    View mToolbarStatusBar;
    // Pull-to-refresh wrapper; its refreshable NestedScrollView's scroll offset decides how the
    // tab strip container is styled.
    @BindView(R.id.nested_scroll_view)
    MineBexPullToRefreshNestedScrollView mPullToRefreshNestedScrollView;
    // Holds the single CaptainFansView; its height is the scroll threshold at which the tab strip
    // switches to its flat style.
    @BindView(R.id.header_container)
    FrameLayout mHeaderContainer;
    // Parent of the tab strip whose background, side margins and padding are switched on every
    // scroll event.
    @BindView(R.id.tab_sort_container)
    FrameLayout mTabSortContainer;
    // Tab strip attached to mViewPager; its height is subtracted from the scroll view height to
    // size the pager.
    @BindView(R.id.tab_sort)
    PagerSlidingTabStrip mTabSort;
    // Pager whose height is kept at the scroll view height minus the tab strip height, so both
    // fill the visible area once the header scrolls away.
    @BindView(R.id.view_pager)
    ViewPagerAnalyzer mViewPager;
    // Moves between fetching, failed and retry states; it is hidden only after a successful load.
    @BindView(R.id.empty_view)
    EmptyView mEmptyView;

    // Its tabs list is replaced directly by loadData after each successful response.
    FansTabAdapter mPagerAdapter;
    // Header view whose sub-holders loadData fills; this activity is its click listener and
    // receives clicks through onShare.
    CaptainFansView mFansHolder;
    @BindView(R.id.topbar_back)
    View mToolbarBack;
    @BindView(R.id.topbar)
    RelativeLayout mTopBar;

    // The order matters: setContentView must come before ButterKnife.bind, and every bound field
    // is used after the bind.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        useToolBarHelper(false);

        // The status bar colour is set to transparent, and the spacer view takes the status bar's
        // place at the top of the layout.
        StatusBarUtils2.setStatusBarStyle(this, Color.TRANSPARENT, false);
        setContentView(R.layout.captain_activity_my_fans);
        ButterKnife.bind(this);

        // Below Lollipop the spacer is removed entirely instead of being given the status bar
        // height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int statusBarHeight = ScreenUtils.StatusBarHelper.getStatusBarHeight(this);
            mToolbarStatusBar.getLayoutParams().height = statusBarHeight;
            mToolbarStatusBar.setVisibility(View.VISIBLE);
        } else {
            mToolbarStatusBar.setVisibility(View.GONE);
        }
        mToolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The share handler is created here, before any header click can reach onShare and before
        // onDestroy can cancel it.
        mShareHelper = new CaptainShareHandler(this);
        mPullToRefreshNestedScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<MineBexNestedScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<MineBexNestedScrollView> refreshView) {
                // A FanFlag(true) is posted on the default EventBus before reloading; loadData
                // itself only refreshes the header and the tab list.
                EventBus.getDefault().post(new FanFlag(true));
                loadData();
            }
        });

        // Custom refresh header for pulls from the top in the vertical direction, with a gradient
        // background, white tip text and two named animation files.
        MineBexPtrHouseLoadingLayout houseLoadingLayout = new MineBexPtrHouseLoadingLayout(this, PullToRefreshBase.Mode.PULL_FROM_START, PullToRefreshBase.Orientation.VERTICAL, null);
        houseLoadingLayout.setBackgroundResource(R.drawable.captain_bg_gradient);
        houseLoadingLayout.setTipColor(R.color.white);
        houseLoadingLayout.setAnimationArray(new String[]{"refresh_white.json", "release_white.json"});
        mPullToRefreshNestedScrollView.setHeaderLayout(houseLoadingLayout);
        // Runs only when the scroll view's height changes, so a width-only change leaves the pager
        // alone. Example: new height 1800 px and tab strip 120 px give a pager height of 1680 px.
        // The cast assumes the pager's parent is a LinearLayout.
        mPullToRefreshNestedScrollView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                int newHeight = bottom - top;
                int oldHeight = oldBottom - oldTop;
                if (newHeight != oldHeight) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mViewPager.getLayoutParams();
                    layoutParams.height = newHeight - mTabSort.getHeight();
                    mViewPager.setLayoutParams(layoutParams);
                }
            }
        });
        // Switches the tab strip between a floating rounded card and a flat full-width bar.
        // Example: header 600 px and 8 dp at density 3 (24 px) give a threshold of 624. A scrollY
        // of 619 already qualifies, because the 5 px slack triggers the flat style just before the
        // header fully leaves the view.
        mPullToRefreshNestedScrollView.getRefreshableView().setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTabSortContainer.getLayoutParams();
                if (scrollY + 5 >= mHeaderContainer.getHeight() + AppUtils3.dpToPx(8f)) {
                    // Flat style: margins are moved into padding, so the tab content keeps the
                    // same 8 dp horizontal inset in both styles.
                    mTabSortContainer.setBackgroundResource(R.color.white);
                    layoutParams.leftMargin = 0;
                    layoutParams.rightMargin = 0;
                    mTabSortContainer.setPadding(AppUtils3.dpToPx(8f), 0, AppUtils3.dpToPx(8f), 0);
                } else {
                    mTabSortContainer.setBackgroundResource(R.drawable.captain_round_white_bg);
                    layoutParams.leftMargin = AppUtils3.dpToPx(8f);
                    layoutParams.rightMargin = AppUtils3.dpToPx(8f);
                    mTabSortContainer.setPadding(0, 0, 0, 0);
                }
                // Reassigning the params makes the margin changes take effect; this runs on every
                // scroll callback, not only when the style crosses the threshold.
                mTabSortContainer.setLayoutParams(layoutParams);
            }
        });

        //header
        mFansHolder = new CaptainFansView(this);
        mFansHolder.setClickEventListener(this);
        // Clearing the container first guarantees it holds exactly one header view.
        mHeaderContainer.removeAllViews();
        mHeaderContainer.addView(mFansHolder);

        //tab
        mPagerAdapter = new FansTabAdapter(getSupportFragmentManager(), CaptainOrderConfig.withDefaultShowTabs(null));

        // The adapter is seeded with CaptainOrderConfig's default tabs, so the pager has pages
        // before the request returns; the first successful load replaces them.
        mViewPager.setAdapter(mPagerAdapter);
        // The strip is attached after the adapter is set, because it reads its titles from the
        // pager's adapter.
        mTabSort.setViewPager(mViewPager);

        // Shows the fetching state until the first response arrives, then starts the load.
        mEmptyView.resetAsFetching();
        loadData();
    }

    // Assigned in onCreate; used by onShare and cancelled in onDestroy.
    private CaptainShareHandler mShareHelper;

    // Each call builds a new request for page 1 and queues it through addRequestToQueue. The first
    // load, pull-to-refresh and both retry buttons all come through here, so every header card
    // must be fully reset from each result.
    void loadData() {
        MyFansRequest request = new MyFansRequest(1, "") {
            @Override
            public void onFirstPageLoaded(Object o) {
                // Assumes the request always delivers a MyFansResult.
                MyFansResult result = (MyFansResult) o;
                if (result.mSuccess) {
                    // The tab list is swapped, then both the adapter and the strip are notified so
                    // titles and pages match. A null mTabs makes getCount return 0.
                    mPagerAdapter.tabs = result.mTabs;
                    mPagerAdapter.notifyDataSetChanged();
                    mTabSort.notifyDataSetChanged();
                    CaptainFansView fansHolder = mFansHolder;
                    if (result != null) {
                        // upgrade VIP banner
                        UpgradeVipHolder upgradeVipHolder = fansHolder.upgradeVipHolder;
                        UpgradeVipBean upgradeVipBean = result.mUpgradeVipBean;
                        // Each header section below follows the same rule: when its bean is null
                        // the section is hidden, so a refresh that drops a section does not leave
                        // stale content from the previous load.
                        if (upgradeVipBean == null) {
                            upgradeVipHolder.mUpgradeVipBg.setVisibility(View.GONE);
                        } else {
                            upgradeVipHolder.mUpgradeVipBg.setVisibility(View.VISIBLE);
                            // GONE is the visibility the helper applies when it hides the text.
                            ViewUtils.setTextOrHideWithVisibility(upgradeVipHolder.mUpgradeVipText, upgradeVipBean.buttonText, View.GONE);
                            upgradeVipHolder.mUpgradeVipText.setOnClickListener(new UpgradeVipHolder$1(upgradeVipHolder, upgradeVipBean));
                            ViewBindHelper.setViewTag(upgradeVipHolder.mUpgradeVipText, "立即升级");
                            // The background is requested with fetch and a listener instead of
                            // being loaded straight into a view, so the listener receives the
                            // loaded image.
                            ImageRequest bgRequest = ImageLoader.with(upgradeVipHolder.context).load(upgradeVipBean.imgBg);
                            bgRequest.listener = new UpgradeVipHolder$2(upgradeVipHolder);
                            bgRequest.fetch();
                        }

                        // hot spot ads, each scaled to screen width
                        HotspotHolder hotspotHolder = fansHolder.hotspotHolder;
                        List<Ads> hotAds = result.hotAds;
                        InviteFansButton.InviteButtonData adsInfo = result.adsInfo;
                        // The hotspot block is shown only for a non-empty ad list; otherwise the
                        // whole container is hidden, including the invite button.
                        if (hotAds != null && !hotAds.isEmpty()) {
                            hotspotHolder.hotspotContainer.setVisibility(View.VISIBLE);
                            hotspotHolder.hotspotLayout.setVisibility(View.VISIBLE);
                            // Old ad views are removed first so a refresh does not stack a second
                            // copy of the ads.
                            hotspotHolder.hotspotLayout.removeAllViews();
                            ViewGroup adsContainer = hotspotHolder.hotspotLayout;
                            Context context = hotspotHolder.context;
                            for (int i = 0; i < hotAds.size(); i++) {
                                Ads ads = hotAds.get(i);
                                // Ads with a zero width or height are skipped, which also keeps
                                // the aspect ratio division below from dividing by zero.
                                if (ads.height != 0 && ads.width != 0) {
                                    int adWidth = AppUtils3.getScreenWidth(context);
                                    // Keeps the ad's aspect ratio at full screen width. Example: a
                                    // 750x300 ad on a 1080 px screen gets 300*1080/750 = 432 px.
                                    // Multiplying before dividing keeps integer truncation to the
                                    // final step.
                                    int adHeight = ads.height * adWidth / ads.width;
                                    HotspotImageView imageView = new HotspotImageView(context);
                                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                    imageView.setLayoutParams(new LinearLayout.LayoutParams(adWidth, adHeight));
                                    // GIF URLs go through Glide with immediate priority, a loading
                                    // placeholder and centerCrop; every other URL goes through
                                    // ImageLoader.
                                    if (!TextUtils.isEmpty(ads.img) && ads.img.endsWith(".gif")) {
                                        RequestOptions options = new RequestOptions().priority(Priority.IMMEDIATE).placeholder(DefaultImageRes.loadingBannerRes).centerCrop();
                                        Glide.with(hotspotHolder.context).load(ads.img).apply(options).into(imageView);
                                    } else {
                                        ImageLoader.with(context).load(ads.img).into(imageView);
                                    }
                                    // The view keeps its Ads entry, and the shared holder listener
                                    // handles taps on its hotspots.
                                    imageView.setData(ads);
                                    imageView.setSpotClickListener(new HotspotHolder$2(hotspotHolder));
                                    adsContainer.addView(imageView);
                                }
                            }
                            // The invite button sits inside the hotspot container, so it can
                            // appear only when at least one ad was listed.
                            if (adsInfo != null) {
                                hotspotHolder.inviteButton.setVisibility(View.VISIBLE);
                                hotspotHolder.inviteButton.bindData(adsInfo);
                                hotspotHolder.inviteButton.setOnClickListener(new HotspotHolder$1(hotspotHolder, adsInfo));
                                ViewBindHelper.setViewTag(hotspotHolder.inviteButton, "邀请更多粉丝区块");
                            } else {
                                hotspotHolder.inviteButton.setVisibility(View.GONE);
                            }
                        } else {
                            hotspotHolder.hotspotContainer.setVisibility(View.GONE);
                        }

                        // progress towards becoming a captain
                        CaptainBecomeProgressHolder progressHolder = fansHolder.becomeProgressHolder;
                        CaptainBecomeProgressBean progressBean = result.mCaptainBecomeProgressBean;
                        if (progressBean == null) {
                            progressHolder.mainContent.setVisibility(View.GONE);
                        } else {
                            progressHolder.mainContent.setVisibility(View.VISIBLE);
                            ViewUtils.setTextOrHideWithVisibility(progressHolder.title, progressBean.title, View.GONE);
                            // A null inviteProgress hides both the progress bar and the invite
                            // button, although the button's content is bound from inviteFans.
                            if (progressBean.inviteProgress == null) {
                                progressHolder.progressContainer.setVisibility(View.GONE);
                            } else {
                                progressHolder.progressContainer.setVisibility(View.VISIBLE);
                                ViewUtils.setTextOrHideWithVisibility(progressHolder.leftCount, progressBean.inviteProgress.minNum, View.GONE);
                                ViewUtils.setTextOrHideWithVisibility(progressHolder.rightCount, progressBean.inviteProgress.maxNum, View.GONE);
                                progressHolder.progressSeekBar.setProgressWithText(progressBean.inviteProgress.realNumText,
                                        progressBean.inviteProgress.barPercent);
                            }
                            if (progressBean.inviteProgress == null) {
                                progressHolder.inviteButton.setVisibility(View.GONE);
                                // The listener is cleared when the button is hidden so a listener
                                // from an earlier load cannot fire.
                                progressHolder.inviteButton.setOnClickListener(null);
                            } else {
                                progressHolder.inviteButton.setVisibility(View.VISIBLE);
                                progressHolder.inviteButton.setRightIcon(R.drawable.captain_ic_go);
                                progressHolder.inviteButton.bindData(progressBean.inviteFans);
                                progressHolder.inviteButton.setOnClickListener(new CaptainBecomeProgressHolder$1(progressHolder, progressBean));
                                ViewBindHelper.setViewTag(progressHolder.inviteButton, "邀请更多粉丝区块");
                            }
                            if (progressBean.quickUpgrade == null) {
                                progressHolder.quickUpgrade.setVisibility(View.GONE);
                                progressHolder.quickUpgrade.setOnClickListener(null);
                            } else {
                                progressHolder.quickUpgrade.setVisibility(View.VISIBLE);
                                // The quick-upgrade block stays visible without a target but is
                                // only clickable, and only tagged, when target is non-empty.
                                if (TextUtils.isEmpty(progressBean.quickUpgrade.target)) {
                                    progressHolder.quickUpgrade.setOnClickListener(null);
                                } else {
                                    progressHolder.quickUpgrade.setOnClickListener(new CaptainBecomeProgressHolder$2(progressHolder, progressBean));
                                    ViewBindHelper.setViewTag(progressHolder.quickUpgrade, "一键升级VIP");
                                }
                                ViewUtils.setTextOrHideWithVisibility(progressHolder.quickUpgradeDesc, progressBean.quickUpgrade.desc, View.GONE);
                                ViewUtils.setTextOrHideWithVisibility(progressHolder.quickUpgradeButtonText, progressBean.quickUpgrade.buttonText, View.GONE);
                            }
                        }

                        // invite process
                        MyFansInviteProcessHolder processHolder = fansHolder.inviteProcessHolder;
                        InviteProcessBean inviteProcess = result.mInviteProcess;
                        if (inviteProcess == null) {
                            processHolder.mProcessContainer.setVisibility(View.GONE);
                        } else {
                            processHolder.mProcessContainer.setVisibility(View.VISIBLE);
                            if (!TextUtils.isEmpty(inviteProcess.processTitle)) {
                                processHolder.mProcessTitle.setText(inviteProcess.processTitle);
                                processHolder.mProcessTitle.setVisibility(View.VISIBLE);
                            } else {
                                processHolder.mProcessTitle.setVisibility(View.GONE);
                            }
                            if (!TextUtils.isEmpty(inviteProcess.subProcessTitle)) {
                                processHolder.mSubProcessTitle.setText(inviteProcess.subProcessTitle);
                                processHolder.mSubProcessTitle.setVisibility(View.VISIBLE);
                            } else {
                                processHolder.mSubProcessTitle.setVisibility(View.GONE);
                            }
                            // The progress area is hidden only when all three texts are empty and
                            // barPercent is at most 0. Example: minNum "0" with everything else
                            // empty and barPercent 0 still shows it.
                            if (TextUtils.isEmpty(inviteProcess.realNumText) && TextUtils.isEmpty(inviteProcess.minNum)
                                    && TextUtils.isEmpty(inviteProcess.maxNum) && inviteProcess.barPercent <= 0) {
                                processHolder.mProgressArea.setVisibility(View.GONE);
                            } else {
                                processHolder.mProgressArea.setVisibility(View.VISIBLE);
                                if (!TextUtils.isEmpty(inviteProcess.minNum)) {
                                    processHolder.mMinNum.setText(inviteProcess.minNum);
                                    processHolder.mMinNum.setVisibility(View.VISIBLE);
                                } else {
                                    processHolder.mMinNum.setVisibility(View.GONE);
                                }
                                if (!TextUtils.isEmpty(inviteProcess.maxNum)) {
                                    processHolder.mMaxNum.setText(inviteProcess.maxNum);
                                    processHolder.mMaxNum.setVisibility(View.VISIBLE);
                                } else {
                                    processHolder.mMaxNum.setVisibility(View.GONE);
                                }
                                if (!TextUtils.isEmpty(inviteProcess.realNumText)) {
                                    processHolder.mProgress.setProgressWithText(inviteProcess.realNumText, inviteProcess.barPercent);
                                } else {
                                    // With no real-number text, the bar is still updated so it
                                    // shows barPercent with an empty label.
                                    processHolder.mProgress.setProgressWithText("", inviteProcess.barPercent);
                                }
                            }
                            // The invite button is shown only when the process bean carries
                            // adsInfo, which is also the data bound to it.
                            if (inviteProcess.adsInfo != null) {
                                processHolder.mInviteFansButton.setVisibility(View.VISIBLE);
                                processHolder.mInviteFansButton.bindData(inviteProcess.adsInfo);
                                processHolder.mInviteFansButton.setOnClickListener(new MyFansInviteProcessHolder$1(processHolder, inviteProcess));
                                ViewBindHelper.setViewTag(processHolder.mInviteFansButton, "邀请更多粉丝区块");
                            } else {
                                processHolder.mInviteFansButton.setVisibility(View.GONE);
                            }
                        }

                        // renewal
                        MyFansRenewalHolder renewalHolder = fansHolder.renewalHolder;
                        CaptainRenewalBean renewalBean = result.mCaptainRenewalBean;
                        if (renewalBean != null) {
                            renewalHolder.mRenewalContainer.setVisibility(View.VISIBLE);
                            if (renewalBean.mDescInfo == null) {
                                renewalHolder.mDescContainer.setVisibility(View.GONE);
                            } else {
                                renewalHolder.mDescContainer.setVisibility(View.VISIBLE);
                                ViewUtils.setTextOrHideWithVisibility(renewalHolder.mDesc, renewalBean.mDescInfo.desc, View.GONE);
                                // The description icon is shown and clickable only when descTarget
                                // is non-empty.
                                if (!TextUtils.isEmpty(renewalBean.mDescInfo.descTarget)) {
                                    renewalHolder.mDescIcon.setOnClickListener(new MyFansRenewalHolder$1(renewalHolder, renewalBean));
                                    renewalHolder.mDescIcon.setVisibility(View.VISIBLE);
                                } else {
                                    renewalHolder.mDescIcon.setVisibility(View.GONE);
                                }
                            }
                            // The image button is used only when it has a picture and a positive
                            // width. The width check also prevents division by zero in the height
                            // calculation; a height of 0 is allowed and gives a zero-height
                            // button.
                            if (renewalBean.mRenewalBtn != null
                                    && !TextUtils.isEmpty(renewalBean.mRenewalBtn.mAsPic)
                                    && renewalBean.mRenewalBtn.mAdsWidth > 0
                                    && renewalBean.mRenewalBtn.mAdsHeight >= 0) {
                                // screen width minus the horizontal margins on both sides
                                int btnWidth = AppUtils3.getScreenWidth(renewalHolder.context)
                                        - renewalHolder.context.getResources().getDimensionPixelSize(R.dimen.captain_margin_21_5) * 2
                                        - renewalHolder.context.getResources().getDimensionPixelSize(R.dimen.captain_margin_16) * 2;
                                // Keeps the button's aspect ratio at the computed width. Example:
                                // a 1080 px screen with the two dimensions at 64 and 48 px gives
                                // 1080-128-96 = 856, and a 686x120 image then gives 120*856/686 =
                                // 149 after truncation.
                                int btnHeight = renewalBean.mRenewalBtn.mAdsHeight * btnWidth
                                        / renewalBean.mRenewalBtn.mAdsWidth;
                                // The existing params are edited and reassigned so the new size is
                                // applied.
                                ViewGroup.LayoutParams layoutParams = renewalHolder.mRenewalBtn.getLayoutParams();
                                layoutParams.width = btnWidth;
                                layoutParams.height = btnHeight;
                                renewalHolder.mRenewalBtn.setLayoutParams(layoutParams);
                                renewalHolder.mRenewalBtn.bindData(renewalBean.mRenewalBtn, null);
                                renewalHolder.mRenewalBtn.setVisibility(View.VISIBLE);
                            } else {
                                renewalHolder.mRenewalBtn.setVisibility(View.GONE);
                            }
                        } else {
                            renewalHolder.mRenewalContainer.setVisibility(View.GONE);
                        }

                        // my fans
                        MyFansInviteHolder inviteHolder = fansHolder.inviteHolder;
                        MyFansBean myFansBean = result.mMyFansBean;
                        if (myFansBean != null) {
                            inviteHolder.mMyFansContainer.setVisibility(View.VISIBLE);
                            ViewUtils.setTextOrHideWithVisibility(inviteHolder.mTvMyFans, myFansBean.title, View.GONE);
                            // The arrow and avatars are hidden before bindItems runs.
                            inviteHolder.mIvArrow.setVisibility(View.GONE);
                            inviteHolder.mHavFensAvatars.setVisibility(View.GONE);
                            inviteHolder.bindItems(myFansBean);
                        } else {
                            inviteHolder.mMyFansContainer.setVisibility(View.GONE);
                        }
                    }
                    // Only the success path hides the empty view and ends the refresh animation.
                    mEmptyView.setVisibility(View.GONE);
                    mPullToRefreshNestedScrollView.onRefreshComplete();

                } else {
                    // The server message is toasted only when present; the empty view then offers
                    // a retry that calls loadData again.
                    if (!TextUtils.isEmpty(result.mMessage)) {
                        ToastUtils.showShortToast(result.mMessage);
                    }
                    mEmptyView.reset(-2, null, "暂无粉丝信息", "点击重试", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadData();
                        }
                    });
                }
            }

            @Override
            public void onNextPageLoaded(Object o) {

            }

            @Override
            public void onFirstPageFinished() {

            }

            // A failed request is passed to handleException, and the empty view switches to its
            // failed state with a retry that reloads.
            @Override
            public void onFirstPageFailed(Exception e) {
                handleException(e);
                mEmptyView.resetAsFailed(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadData();
                    }
                });
            }

            @Override
            public void onNextPageFailed() {

            }
        };
        // The request runs only after it is queued; the callbacks above fire later, from the
        // request.
        addRequestToQueue(request);
    }

    // 点击页头区域
    @Override
    public void onShare(final String eventId, String param
            , Map<String, String> urlParam, Map<String, Object> itemData) {
        // The URL parameters are set on the handler before dispatching, so this dispatch uses the
        // parameters of this click.
        mShareHelper.setShareParams(urlParam);
        mShareHelper.dispatchWithExtras(eventId, "", param, itemData);
    }

    // Any pending share is cancelled when the activity is destroyed.
    @Override
    public void onDestroy() {
        super.onDestroy();
        mShareHelper.cancelShare();
    }

    // State pager adapter that creates one FansTabFragment per tab and passes the tab's cat value
    // as an argument. loadData writes its tabs field directly and then calls notifyDataSetChanged.
    static class FansTabAdapter extends FragmentStatePagerAdapter {

        /**
         * May be null, in which case getCount reports no pages; getPageTitle and getItem assume a
         * valid index.
         */
        List<MartShowTab> tabs;

        public FansTabAdapter(FragmentManager fm, List<MartShowTab> data) {
            super(fm);
            this.tabs = data;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs.get(position).desc;
        }

        @Override
        public Fragment getItem(int position) {
            // A new fragment is built for each call, and cat goes in the arguments Bundle, which
            // Android restores with the fragment when the state adapter recreates it.
            Fragment fragment = FansTabFragment.newInstance();
            Bundle args = new Bundle();
            args.putString("cat", tabs.get(position).cat);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount() {
            // A null list counts as zero pages, so the pager and strip stay empty instead of
            // failing.
            return tabs == null ? 0 : tabs.size();
        }

    }
}
