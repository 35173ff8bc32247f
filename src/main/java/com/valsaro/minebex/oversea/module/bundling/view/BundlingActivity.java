/*
 * Hosts the bundling sale screen: a tab strip over a pager of BundlingProductFragment pages,
 * inside a pull-to-refresh scroll view, plus an ad loop banner and a cart entrance with a badge
 * count. The pager starts with one untitled placeholder tab, and showBundling swaps in the
 * server's tab list and rebinds the strip. Pulling to refresh, or retrying after an error, reloads
 * only the fragment on the current page, which asks for its own page 1. flyToCart animates a
 * product image into the cart entrance and refreshes the badge when the image lands.
 */
package com.valsaro.minebex.oversea.module.bundling.view;

import com.valsaro.minebex.utils.AppUtils3;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.astuetz.StyledPagerSlidingTabStrip;
import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.minebex.log.Logger;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.android.ads.annotation.AdsHandler;
import com.valsaro.android.ads.annotation.AdsSchema;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.account.LoginEvent;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.AnalyseFragmentPagerAdapter;
import com.valsaro.minebex.analyse.ViewPagerAnalyzer;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.model.MessageBadge;
import com.valsaro.minebex.oversea.OverseaBaseActivity;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.FontUtils;
import com.valsaro.minebex.oversea.module.bundling.BundlingContract;
import com.valsaro.minebex.oversea.module.bundling.BundlingModule;
import com.valsaro.minebex.oversea.module.bundling.DaggerBundlingComponent;
import com.valsaro.minebex.oversea.module.bundling.data.model.BundlingModel;
import com.valsaro.minebex.oversea.module.bundling.data.model.BundlingTab;
import com.valsaro.minebex.oversea.view.PullToRefreshViewPagerScrollView;
import com.valsaro.minebex.toutiao.util.CollectionUtils;
import com.valsaro.minebex.utils.BadgeManager;
import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.ViewPagerScrollView;
import com.valsaro.minebex.views.loopview.AdsLoopView;

import java.util.ArrayList;
import java.util.List;

/**
 * The AdsHandler on showLoopView uses the same id as AdsSchema, so ads delivered for this screen
 * land in the loop banner.
 */
@Router(bundleName = "Oversea", value = {"bb/oversea/bundling"})
@AdsSchema(value = 386)
@PageTrack
public class BundlingActivity extends OverseaBaseActivity implements BundlingContract.BundlingView {

    @BindView(R.id.top_bar)
    HBTopbar mTopbar;

    @BindView(R.id.tv_cart_count)
    TextView mTvCartCount;

    @BindView(R.id.fl_cart)
    RelativeLayout mRlCartEntrance;

    @BindView(R.id.rl_container)
    RelativeLayout mRlContainer;

    @BindView(R.id.scrollView)
    PullToRefreshViewPagerScrollView mPullToRefreshView;

    @BindView(R.id.spsts_indicator)
    StyledPagerSlidingTabStrip mSpstsIndicator;

    @BindView(R.id.empty_view)
    EmptyView mEmptyView;

    @BindView(R.id.view_pager)
    ViewPagerAnalyzer mViewPager;

    @BindView(R.id.loop_view)
    AdsLoopView mLoopView;

    // Never assigned in the shown code; onDestroy calls unregister on it, so it must be set by the
    // time the activity is destroyed.
    BundlingContract.Detachable presenter;

    private BundlingPagerAdapter pagerAdapter;

    // Stays 0 until the posted layout pass measures it; the 0 check makes that measurement run
    // only once.
    private int viewPagerHeight;
    private String topIds;
    private int flyIconSize;
    // Shared with BundlingPagerAdapter, which reads its count, titles and tab ids from this list.
    // showBundling replaces the whole list rather than changing it in place.
    private List<BundlingTab> tabs = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oversea_activity_bundling);
        init();
        // init runs first, so the views and pagerAdapter already exist when the component is built
        // around this activity as its view.
        DaggerBundlingComponent.builder().
                bundlingModule(new BundlingModule(this)).
                build().inject(this);
    }

    public void init() {
        initTabs();
        initViews();
    }

    private void initTabs() {
        // An untitled placeholder gives the pager one page before the server tab list arrives.
        // showError treats an empty first title as "tabs not loaded yet".
        tabs.add(new BundlingTab(""));
        Bundle params = getIntent().getExtras();
        // Missing extras or a missing key both give an empty string, which is passed on unchanged
        // to each page fragment.
        topIds = params != null ? params.getString("top_ids", "") : "";
        // Fly images are square, with this size on both sides.
        flyIconSize = DisplayUtils.dpToPx(35.0F);
    }

    private void initViews() {
        setSupportActionBar(mTopbar);
        mSpstsIndicator.setTabTextColorSelected(getResources().getColor(R.color.white));
        mSpstsIndicator.setTextColor(getResources().getColor(R.color.white));
        mSpstsIndicator.setDividerColor(getResources().getColor(R.color.transparent));
        mSpstsIndicator.setTypeface(FontUtils.getFontTypeFace(getResources()), 0);
        // Keeps the selected tab about three fifths of the way across the screen; on a 1080 px
        // wide screen the offset is 648 px.
        mSpstsIndicator.setScrollOffset(DisplayUtils.getScreenWidth(mContext) * 3 / 5);
        mSpstsIndicator.setShouldExpand(true);
        mSpstsIndicator.setTabCountLimit(5);
        mSpstsIndicator.setTabNumInScreen(5);
        mEmptyView.resetAsFetching();
        // A pull does not reload the tab list, only the current page's products; onPageLoaded ends
        // the refresh animation.
        mPullToRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                refreshCurrentTab();
            }
        });
        pagerAdapter = new BundlingPagerAdapter(getSupportFragmentManager());
        // Posted so that it runs after layout, when the window's visible frame and its status-bar
        // offset are known.
        mSpstsIndicator.post(new Runnable() {
            @Override
            public void run() {
                if (viewPagerHeight == 0) {
                    Rect frame = new Rect();
                    getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                    int topbarHeight = DisplayUtils.dpToPx(44.0F);
                    // The pager fills the screen below the status bar, the top bar and the tab
                    // strip. For example, with a 1920 px screen, a frame top of 72, dpToPx(44) =
                    // 132 and dpToPx(42) = 126, the height is 1920 − 132 − 126 − 72 = 1590.
                    viewPagerHeight = getResources().getDisplayMetrics().heightPixels - topbarHeight - DisplayUtils.dpToPx(42.0F) - frame.top;
                    mViewPager.getLayoutParams().height = viewPagerHeight;
                }
            }
        });
        mViewPager.setPageBelong(this);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mViewPager.setCurrentItem(position, true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mRlCartEntrance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.log("View onClick eventinject:" + view);
                HBRouter.open(getBaseContext(), "minebex://bb/trade/cart_page");
            }
        });
        // The adapter is set first, and then the pull-to-refresh scroll view is handed the pager
        // so that it can coordinate scrolling with it.
        mViewPager.setAdapter(pagerAdapter);
        ((ViewPagerScrollView) mPullToRefreshView.getRefreshableView()).setViewPager(mViewPager);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshCartCount();
    }

    // src holds the start x and y of the image; the view is added to mRlContainer before the
    // animation is created and started.
    public void flyToCart(final int[] src, Drawable drawable) {
        final ImageView imageView = createFlyImageView();
        imageView.setImageDrawable(drawable);
        mRlContainer.addView(imageView);
        Animation flyAnimation = createFlyAnimation(src, imageView);
        flyAnimation.start();
    }

    private ImageView createFlyImageView() {
        CircleImageView imageView = new CircleImageView(getBaseContext());
        imageView.setLayoutParams(new RelativeLayout.LayoutParams(flyIconSize, flyIconSize));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setBorderColor(R.color.base_oversea_color);
        imageView.setBorderWidth(DisplayUtils.dpToPx(1.0F));
        return imageView;
    }

    private Animation createFlyAnimation(int[] src, final ImageView imageView) {
        // The new view has no layout rules, so it sits at the container's top-left corner and
        // these deltas act as positions inside mRlContainer: from src to the cart entrance's x,
        // with y ending at 0.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                src[0],
                mRlCartEntrance.getX(),
                src[1],
                0);
        translateAnimation.setDuration(800L);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            // The view is hidden and removed so that finished fly images don't pile up in the
            // container; the badge is refreshed because an item has just gone into the cart.
            @Override
            public void onAnimationEnd(Animation animation) {
                imageView.setVisibility(View.GONE);
                mRlContainer.removeView(imageView);
                refreshCartCount();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        imageView.setAnimation(translateAnimation);
        return translateAnimation;
    }

    // Shows the cart count for logged-in users: 5 shows "5", 150 shows "99+", and 0 or less hides
    // the badge. A null badge leaves the current visibility unchanged, and being logged out always
    // hides it.
    private void refreshCartCount() {
        if (AccountManager.isLoggedIn()) {
            MessageBadge badge = BadgeManager.getMessageBadge();
            if (badge != null) {
                if (badge.mCartNumber > 0) {
                    mTvCartCount.setText(badge.mCartNumber > 99 ? "99+" : String.valueOf(badge.mCartNumber));
                    mTvCartCount.setVisibility(View.VISIBLE);
                } else {
                    mTvCartCount.setVisibility(View.GONE);
                }
            }
        } else {
            mTvCartCount.setVisibility(View.GONE);
        }
    }

    // Login state decides whether the badge shows at all, so it is recomputed on every login event
    // delivered on the main thread.
    public void onEventMainThread(LoginEvent event) {
        refreshCartCount();
    }

    @Override
    public void showLoading() {
        mEmptyView.resetAsFetching();
    }

    // The page number is ignored: any successful load hides the loading or error view and ends the
    // pull-to-refresh animation.
    @Override
    public void onPageLoaded(int page) {
        mEmptyView.setVisibility(View.GONE);
        mPullToRefreshView.onRefreshComplete();
    }

    @Override
    public void showError(Exception e, int page) {
        getBaseActivity().handleException(e);
        // A full-screen retry appears only on a page 1 failure while the tab list is empty or
        // still the untitled placeholder. Once real tabs have loaded, errors go only to
        // handleException.
        if (page == 1 && (CollectionUtils.isEmpty(tabs) || TextUtils.isEmpty(tabs.get(0).tabTitle))) {
            mEmptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Logger.log("View onClick eventinject:" + view);
                    refreshCurrentTab();
                }
            });
        }
    }

    private void refreshCurrentTab() {
        // instantiateItem returns the fragment the adapter holds for the current page, creating
        // one if needed, so a refresh reaches the page that is on screen.
        BundlingProductFragment currentFragment = (BundlingProductFragment) pagerAdapter.instantiateItem(mViewPager, mViewPager.getCurrentItem());
        if (currentFragment != null) {
            currentFragment.reload();
        }
    }

    public BaseActivity getBaseActivity() {
        return this;
    }

    @Override
    public void showBundling(BundlingModel item) {
        // The list is replaced before the adapter and then the strip are notified, so both read
        // the new count and titles. A null tabMaps gives a count of 0 through getCount.
        tabs = item.tabMaps;
        pagerAdapter.notifyDataSetChanged();
        mSpstsIndicator.setVisibility(View.VISIBLE);
        mSpstsIndicator.setViewPager(mViewPager);
        mSpstsIndicator.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.unregister();
    }

    // Builds one BundlingProductFragment per entry in tabs, passing it that tab's id together with
    // the activity's top ids.
    private class BundlingPagerAdapter extends AnalyseFragmentPagerAdapter {

        BundlingPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // First looks up a fragment already held by the FragmentManager under the pager's tag
            // for this position, and creates a new one only when none is found.
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(AppUtils3.makeSwitcherTag(R.id.view_pager, position));
            return fragment == null ? createFragment(position) : fragment;
        }

        private Fragment createFragment(int position) {
            Bundle params = new Bundle();
            // When tabs is empty or the entry is null, the bundle stays empty. The placeholder tab
            // still passes this check and sends tab_id 0.
            if (CollectionUtils.isNotEmpty(tabs) && CollectionUtils.isNotNull(tabs.get(position))) {
                params.putInt("tab_id", tabs.get(position).tabId);
                params.putString("top_ids", topIds);
            }
            return Fragment.instantiate(getBaseContext(), BundlingProductFragment.class.getName(), params);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs.get(position).tabTitle;
        }

        @Override
        public int getCount() {
            return tabs == null ? 0 : tabs.size();
        }
    }

    @AdsHandler(id = 386)
    public void showLoopView(List<Ads> s) {
        if (CollectionUtils.isEmpty(s)) {
            mLoopView.setVisibility(View.GONE);
        } else {
            mLoopView.setVisibility(View.VISIBLE);
            mLoopView.setAds(s);
        }

    }
}
