/*
 * Hosts a screen of mart group tabs: a ViewPager of MartGroupFragment pages fed from
 * ConfigManager's tab list, with a PagerSlidingTabStrip and a drop-down grid popup that both
 * select the page. It also lays out ad banners from MineBexAdsManager, a horizontal strip of hot
 * group items, and a back-to-top control that scrolls the page and the two most recently created
 * fragments. A pocket-money balance request runs whenever the top bar is rebuilt for a logged-in
 * user, and its callback updates the top bar count and the fee button. When the result marks the
 * balance as added, it opens a dialog whose tap plays an icon flight to the top bar. The activity
 * subscribes to AdsEvent on the default EventBus from onCreate until onDestroy, and banners are
 * redrawn when their ads arrive.
 */
package com.valsaro.minebex.tuan.martgroup.activity;

import android.annotation.SuppressLint;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.AdsEvent;
import com.valsaro.minebex.ad.MineBexAdsManager;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.MartShowTab;
import com.valsaro.minebex.net.ApiCallback;
import com.valsaro.minebex.tuan.R;
import com.valsaro.minebex.tuan.common.TextSpanUtils;
import com.valsaro.minebex.tuan.support.TuanNavigator;
import com.valsaro.minebex.tuan.martgroup.fragment.MartGroupFragment;
import com.valsaro.minebex.tuan.martgroup.model.GroupHotModel;
import com.valsaro.minebex.tuan.martgroup.model.MartGroupItemModel;
import com.valsaro.minebex.tuan.martgroup.model.PocketModel;
import com.valsaro.minebex.tuan.martgroup.request.GetPocketMessageRequest;
import com.valsaro.minebex.tuan.tuan.model.PocketLabel;
import com.valsaro.minebex.tuan.views.TuanInnerScrollView;
import com.valsaro.minebex.utils.FontManager;
import com.valsaro.minebex.utils.PopupHelper;
import com.valsaro.minebex.utils.RouteNavigator;
import com.valsaro.minebex.utils.ImageLabelUtils;
import com.valsaro.minebex.utils.ads.AdsDispatcher;
import com.valsaro.minebex.views.AdViewPager;
import com.valsaro.minebex.views.AdapterUpdateListener;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.SelectableRoundedImageView;
import com.valsaro.minebex.views.SimpleTopBar;
import com.valsaro.minebex.views.ViewPagerScrollView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements AdapterUpdateListener only with empty callbacks. Ad refreshes reach it through the
 * EventBus handler onEventMainThread rather than through that interface.
 */
@PageTrack("")
@Deprecated
public class MartGroupActivity extends BaseSwipeBackActivity implements AdapterUpdateListener {

    protected PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private TabPagerAdapter tabPagerAdapter;
    private List<MartShowTab> martTabs;
    private PopupWindow tabPopup;
    private View tabPopupView;
    private ViewPagerScrollView scrollView;
    private TuanInnerScrollView hotScrollView;
    private FrameLayout tabContainer;
    private int screenWidth;
    private int screenHeight;
    private ImageView arrowOpen;
    private ImageView arrowClose;
    private RelativeLayout tabOpenLayout;
    private RelativeLayout tabCloseLayout;
    private TextView catView;
    private LinearLayout container;
    private SelectableRoundedImageView leftCatImage;
    private SelectableRoundedImageView rightCatImage;
    private ImageView adImage;
    private LinearLayout hotContainer;
    private View grayBg;
    private LinearLayout hotTitleLayout;
    private TextView hotTitleView;
    private TextView pocketNumView;
    private TextView getFeeButton;
    private int margin;
    private List<Ads> adsList = new ArrayList();
    private GetPocketMessageRequest pocketMessageRequest;
    private SimpleTopBar topBar;
    /**
     * FragmentPagerAdapter calls getItem only when a page's fragment is not yet in the
     * FragmentManager, so these hold the newest even-position and odd-position fragments, not the
     * visible ones. For example, creating pages 0 to 4 in order leaves 4 here and 3 in
     * oddTabFragment.
     */
    private MartGroupFragment evenTabFragment;
    private MartGroupFragment oddTabFragment;
    /**
     * Set in onResume once a user who was logged out comes back logged in. It makes the next
     * non-add pocket result also show the balance tip popup.
     */
    private boolean needPocketPopup = false;

    /**
     * Written by setupTopBar from the login state at the time the bar is built. onResume compares
     * it with the current login state to detect a fresh login.
     */
    private boolean isNotLoggedIn = false;
    private Dialog pocketDialog;
    private FrameLayout pocketContainer;
    private ImageView pocketIcon;
    private View dialogView;
    private TextView balanceView;
    private LinearLayout dialogBg;
    private TextView messageView;
    private TextView deadlineView;
    private ImageView pocketIcon2;
    /**
     * Screen coordinates of the dialog's pocket icon (start) and the top bar pocket icon (target).
     * Both are refilled at the start of each flight animation.
     */
    private int[] location;
    private int[] targetLocation;
    private ImageView pocketTopIcon;
    private PopupWindow messagePopup;
    private ImageView headerBannerImage;
    private LinearLayout backToTopLayout;
    private LinearLayout unloginPocketLayout;

    private List<Ads> hotAds = new ArrayList();

    private GridView tabGridView = null;
    private TabGridAdapter tabAdapter = null;
    /**
     * Index of the selected page, kept by the page listener. The grid popup uses it to mark the
     * highlighted cell.
     */
    private int currentTab;

    /**
     * Page count and titles come straight from martTabs, so martTabs must be assigned before this
     * adapter is attached to the ViewPager.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return martTabs.get(position).desc;
        }

        /**
         * Builds a fresh fragment for the page. The tab's cat, api_url and desc go into its
         * arguments, and the desc is also passed through setTab.
         */
        @Override
        public Fragment getItem(int position) {
            MartGroupFragment fragment = new MartGroupFragment();
            fragment.setTab((String) getPageTitle(position));
            // 只保留最近创建的两个 fragment，供返回顶部使用
            if(position % 2 == 0){
                evenTabFragment = fragment;
            } else {
                oddTabFragment = fragment;
            }
            Bundle bundle = new Bundle();
            bundle.putString("", martTabs.get(position).cat);
            bundle.putString("format", martTabs.get(position).api_url);
            bundle.putString("title", martTabs.get(position).desc);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            return martTabs.size();
        }

    }

    /**
     * Shared callback for every pocket request, whether it comes from setupTopBar (check 1) or the
     * fee button (check 0). All view updates happen in onSuccess, and onError only prints the
     * stack trace.
     */
    private ApiCallback<PocketModel> pocketListener = new ApiCallback<PocketModel>() {

        @Override
        public void onSuccess(final PocketModel result) {
            // The balance string must be non-null and pass isDigitsOnly before it is parsed as an
            // int and handed to formatMoney with a divisor of 100. Any other result leaves the top
            // bar and the fee button unchanged.
            if (result != null && result.mBalance != null && TextUtils.isDigitsOnly(result.mBalance)) {
                final String balance = TextSpanUtils.formatMoney(Integer.parseInt(result.mBalance), 100);
                // An "add" result skips the top bar count here. The dialog and its animation later
                // fill in the count through showPocketTip.
                if (result.isAdd()) {
                    showPocketDialog(result, balance);
                } else {
                    pocketNumView.setVisibility(View.VISIBLE);
                    pocketNumView.setText(balance);
                    if (needPocketPopup == true) {
                        // 用户未登录登陆成功后
                        showPocketTip(result.message, balance);
                    }
                }

                // 初始化立即领取按钮
                if (result.isRecharge == 0) {
                    // 不可充值，变灰色
                    getFeeButton.setBackgroundResource(R.drawable.tuan_corner_group_bg_gray);
                    // The button label comes from the server's btnMsg in both states. Only the
                    // background and the enabled flag depend on isRecharge.
                    getFeeButton.setText(result.btnMsg);
                    getFeeButton.setEnabled(false);
                } else {
                    getFeeButton.setBackgroundResource(R.drawable.tuan_corner_group_bg_red);
                    getFeeButton.setText(result.btnMsg);
                    getFeeButton.setEnabled(true);
                }
                // 设置字体
                getFeeButton.setTypeface(FontManager.getTypeface(getResources(), 2));
                getFeeButton.getPaint().setFakeBoldText(true);
            }
        }

        @Override
        public void onError(Exception e) {
            e.printStackTrace();
        }

        @Override
        public void onComplete() {

        }
    };

    /**
     * Runs after the login screen returns. It only acts when the last setupTopBar saw a logged-out
     * user. Rebuilding the bar requests the pocket and clears isNotLoggedIn, so this branch fires
     * once per login.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (AccountManager.isLoggedIn() && AccountManager.getUserInfo() != null && isNotLoggedIn == true) {
            needPocketPopup = true;
            setupTopBar(this.topBar);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setupTopBar below reads unloginPocketLayout and backToTopLayout, so both are looked up
        // before it is called.
        useToolBarHelper(false);
        setContentView(R.layout.tuan_activity_mart_group);
        unloginPocketLayout = (LinearLayout) findViewById(R.id.ll_pocket_unlogin);
        unloginPocketLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = TuanNavigator.getLoginIntent(MartGroupActivity.this);
                TuanNavigator.startActivityWithTransition(MartGroupActivity.this, intent);
            }
        });
        topBar = (SimpleTopBar) findViewById(R.id.top_bar);
        backToTopLayout = (LinearLayout) findViewById(R.id.img_back_top);
        margin = TextSpanUtils.dpToPx(MineBexApplication.getInstance(), 10);
        setupTopBar(topBar);
        useMyOwnGesture = false;
        // Must run before setAdapter, because the adapter's getCount reads martTabs.
        martTabs = ConfigManager.getInstance().getMartGroupTopTabs();
        // Initial page from the "index" extra, defaulting to 0. A negative value keeps the pager
        // on page 0.
        int index = getIntent().getIntExtra("index", 0);
        viewPager = (ViewPager) findViewById(R.id.vp_mart_group);
        tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(tabPagerAdapter);

        tabContainer = (FrameLayout) findViewById(R.id.fl_tab_container);

        screenWidth = TextSpanUtils.getScreenWidth(this);
        screenHeight = TextSpanUtils.getScreenHeight(this);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.psts_mart_group_tab);
        tabStrip.setTabTextColorSelected(getResources().getColor(R.color.bg_red));
        tabStrip.setTextColor(getResources().getColor(R.color.text_main_33));
        // The listener goes to the tab strip, not the pager. The strip registers itself on the
        // ViewPager and forwards page events to this delegate.
        tabStrip.setOnPageChangeListener(pageChangeListener);
        tabStrip.setTypeface(FontManager.getDefaultTypeface(getResources()), 0);
        tabStrip.setViewPager(viewPager);
        arrowOpen = (ImageView) findViewById(R.id.iv_arrow_open);
        arrowClose = (ImageView) findViewById(R.id.iv_arrow_close);
        tabOpenLayout = (RelativeLayout) findViewById(R.id.rl_tab_open);
        tabCloseLayout = (RelativeLayout) findViewById(R.id.rl_tab_close);
        catView = (TextView) findViewById(R.id.tv_cat);
        grayBg = findViewById(R.id.v_bg_gray);
        grayBg.setVisibility(View.GONE);
        hotTitleLayout = (LinearLayout) findViewById(R.id.ll_hot_title);
        hotTitleLayout.setVisibility(View.GONE);
        hotScrollView = (TuanInnerScrollView) findViewById(R.id.hsv_header_best);
        hotScrollView.setVisibility(View.GONE);
        grayBg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tabPopup != null) {
                    tabPopup.dismiss();
                }
            }
        });
        arrowOpen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleTabPopup();
            }
        });
        // Collapsing first restores the open-arrow row and scrolls so the tab container sits at
        // the top. It then toggles the popup, which dismisses it if it is showing.
        arrowClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tabOpenLayout.setVisibility(View.VISIBLE);
                tabCloseLayout.setVisibility(View.GONE);
                // scrollView is assigned later in onCreate, but a click can only arrive after
                // onCreate has returned.
                scrollView.smoothScrollTo(0, tabContainer.getTop());
                toggleTabPopup();
            }
        });
        if (index >= 0) {
            viewPager.setCurrentItem(index);
        }
        scrollView = (ViewPagerScrollView) findViewById(R.id.mine_scroll_view);

        container = (LinearLayout) findViewById(R.id.ll_container);
        int padding = TextSpanUtils.dpToPx(MineBexApplication.getInstance(), 9);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.setMargins(0, 0, 0, padding);
        leftCatImage = (SelectableRoundedImageView) findViewById(R.id.img_cat_left);
        rightCatImage = (SelectableRoundedImageView) findViewById(R.id.img_cat_right);
        setupCatBanners();
        getFeeButton = (TextView) findViewById(R.id.bt_get_fee);
        getFeeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A pocket request with check 0 is sent only when ensureLogin returns false.
                // Otherwise only the navigator's own handling runs.
                if (!TuanNavigator.ensureLogin(MartGroupActivity.this)) {
                    requestPocketMessage(0);
                    Map<String, Object> params = new HashMap<>();
                    params.put("name", "");
                    analyse("", params);
                }
            }
        });
        hotTitleView = (TextView) findViewById(R.id.tv_hot_title);
        adImage = (ImageView) findViewById(R.id.iv_ad);
        adImage.setVisibility(View.GONE);
        hotContainer = (LinearLayout) findViewById(R.id.ll_group_hot_container);
        // Posted so that it runs after layout, when topBar.getHeight() is known. The pager and the
        // gray overlay get the screen height minus the top bar, the status bar (rect.top) and a
        // 48dp band. For example, at 3 px per dp: 1920 - 144 - 72 - 144 = 1560 px.
        topBar.post(new Runnable() {
            @Override
            public void run() {
                Rect rect = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                viewPager.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDisplayMetrics().heightPixels
                        - topBar.getHeight() - rect.top - TextSpanUtils.dpToPx(MartGroupActivity.this, 48)));
                grayBg.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDisplayMetrics().heightPixels
                        - topBar.getHeight() - rect.top - TextSpanUtils.dpToPx(MartGroupActivity.this, 48)));
            }
        });
        // Same view id as adImage, which was hidden above. showHeaderBanner makes it visible once
        // a header ad exists.
        headerBannerImage = (ImageView) findViewById(R.id.iv_ad);
        // Uses any header ads already cached. If none are cached yet, onEventMainThread draws the
        // banner when the AdsEvent for this type arrives.
        List<Ads> list = MineBexAdsManager.getInstance().getAds(MineBexAdsManager.AdsType.MartgroupHeaderBanners);
        if (list != null && list.size() > 0) {
            showHeaderBanner(list.get(0));
        }

        // 返回顶部
        backToTopLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollToTop();
            }
        });

        // 注册广告更新事件
        EventBus.getDefault().register(this);

    }

    /**
     * Needs at least two ads. Only the first two are shown, side by side, each (screen width - 3 x
     * 9dp) / 2 wide and 90dp tall. For example, at 1080 px wide and 27 px per 9dp: (1080 - 81) / 2
     * = 499 px. Called again on each successful AdsEvent for this type, and each call rebinds
     * images and clicks to the newest list.
     */
    private void setupCatBanners() {
        final List<Ads> list = MineBexAdsManager.getInstance().getAds(MineBexAdsManager.AdsType.MartGoodsGroupMilkpowderBabywearBanners);
        if (list != null && list.size() > 1) {
            int width = (TextSpanUtils.getScreenWidth(this) - (TextSpanUtils.dpToPx(this, 9)) * 3) / 2;
            int height = TextSpanUtils.dpToPx(this, 90);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            params.setMargins(0, 0, TextSpanUtils.dpToPx(this, 9), 0);
            leftCatImage.setLayoutParams(params);
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(width, height);
            rightCatImage.setLayoutParams(params2);
            ImageLoader.with(this).load(list.get(0).img).into(leftCatImage);
            ImageLoader.with(this).load(list.get(1).img).into(rightCatImage);
            leftCatImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdsDispatcher.handleClick(list.get(0), MartGroupActivity.this);
                }
            });
            rightCatImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdsDispatcher.handleClick(list.get(1), MartGroupActivity.this);
                }
            });
        }
    }

    /**
     * Hides the button first, then scrolls both remembered fragments and the outer scroll view.
     * Any fragment older than those two is not scrolled.
     */
    private void scrollToTop() {
        backToTopLayout.setVisibility(View.GONE);
        if(evenTabFragment != null){
            evenTabFragment.scrollToTop();
        }
        if(oddTabFragment != null){
            oddTabFragment.scrollToTop();
        }
        scrollView.smoothScrollTo(0, 0);
    }

    // 显示返回顶部按钮
    public void showBackToTop() {
        // Acts only while the button is GONE, so repeated calls do not restart the 300ms fade-in.
        if (backToTopLayout.getVisibility() == View.GONE) {
            AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
            alphaAnimation.setDuration(300);
            backToTopLayout.setVisibility(View.VISIBLE);
            backToTopLayout.startAnimation(alphaAnimation);
        }
    }

    // 隐藏返回顶部按钮
    public void hideBackToTop() {
        if (backToTopLayout.getVisibility() == View.VISIBLE) {
            backToTopLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The threshold is strictly greater than 10: a count of 11 shows the button and a count of 10
     * hides it.
     */
    public void updateBackToTop(int visibleCount) {
        if (visibleCount > 10) {
            showBackToTop();
        } else {
            hideBackToTop();
        }
    }

    /**
     * Clears any earlier rotation so that each opening starts from 0 degrees. The -180 degree turn
     * around the arrow's centre lasts 500ms, and fillAfter keeps the arrow turned after it ends.
     */
    private void toggleTabPopup() {
        arrowOpen.clearAnimation();
        RotateAnimation rotateAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setDuration(500);

        // The popup, its grid and its adapter are built on first use and reused on every later
        // toggle.
        if (tabPopup == null) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            tabPopupView = inflater.inflate(R.layout.tuan_layout_popup_martgroup_tab, null, false);
            tabGridView = (GridView) tabPopupView.findViewById(R.id.choose_gridview);

            tabAdapter = new TabGridAdapter();
            tabGridView.setAdapter(tabAdapter);
            // listener在adapter里面

            tabPopup = new PopupWindow(tabPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        tabPopup.setOutsideTouchable(true);
        tabPopup.setAnimationStyle(R.style.WindowAnimation);
        // The listener is replaced on every toggle. Any dismissal, whether from a grid tap, an
        // outside touch, the gray overlay or this toggle, switches to the close-arrow row and
        // hides the overlay.
        tabPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tabOpenLayout.setVisibility(View.GONE);
                tabCloseLayout.setVisibility(View.VISIBLE);
                grayBg.setVisibility(View.GONE);
            }
        });
        if (tabPopup.isShowing()) {
            tabPopup.dismiss();
            grayBg.setVisibility(View.GONE);
        } else {
            arrowOpen.startAnimation(rotateAnimation);
            PopupHelper.showAsDropDown(MartGroupActivity.this, tabPopup, tabContainer);
            // Refreshes the grid so the highlight follows currentTab, which may have changed
            // through swiping since the popup was last open.
            tabAdapter.notifyDataSetChanged();
            grayBg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * getItem returns null and getItemId returns 0, and every getView call inflates a new cell
     * without reusing convertView. Cell clicks are wired inside getView.
     */
    public class TabGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return martTabs.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            View v = LayoutInflater.from(MartGroupActivity.this).inflate(R.layout.tuan_item_mart_group_tab, null);
            TextView tv = (TextView) v.findViewById(R.id.tv_title);
            tv.setText(martTabs.get(position).desc);
            View backGroundView = v.findViewById(R.id.v_bg_choosed);
            if (position == currentTab) {
                backGroundView.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE, so unselected cells keep the same size as the
                // selected one.
                backGroundView.setVisibility(View.INVISIBLE);
            }
            v.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Changing the page also fires the page listener, which updates currentTab.
                    // The dismiss listener then resets the arrow rows and the overlay.
                    viewPager.setCurrentItem(position, true);
                    tabPopup.dismiss();
                }
            });
            return v;
        }

    }

    @Override
    public void notifyAdapterUpdate(Bundle args) {

    }

    @Override
    public void notifyDoubleClickUpdata() {

    }

    /**
     * Called from onCreate and again from onResume after a login. clearItems stops items from
     * piling up, and each call re-inflates the right view, replacing pocketNumView and
     * pocketTopIcon with the new views.
     */
    public void setupTopBar(SimpleTopBar topBar) {

        topBar.clearItems();
        topBar.setMiddleTuanLayoutVisible(false);
        topBar.setMiddleTextViewVisible(true);
        topBar.setBackgroundResource(R.color.base_act_bg);
        // 左侧箭头
        View arrowView = LayoutInflater.from(this).inflate(R.layout.topbar_arrow_left, null);
        TextView tvTitle = (TextView) arrowView.findViewById(R.id.topbar_back);
        Drawable backDrawable = getResources().getDrawable(R.drawable.ic_actbar_back);
        // setCompoundDrawables draws nothing unless the drawable has bounds, so the intrinsic
        // minimum size is set first.
        backDrawable.setBounds(0, 0, backDrawable.getMinimumWidth(), backDrawable.getMinimumHeight());
        tvTitle.setCompoundDrawables(backDrawable, null, null, null);
        // Item ids 2 and 3 are the values that onTopBarSelected switches on.
        topBar.addLeftItem(2, arrowView, R.drawable.selector);

        // 标题
        tvTitle.setText((getIntent() == null || TextUtils.isEmpty(getIntent().getStringExtra("title"))) ? ""
                : getIntent().getStringExtra("title"));

        // 零用钱右侧
        View rightView = LayoutInflater.from(this).inflate(R.layout.tuan_topbar_martgroup_right, null);
        pocketNumView = (TextView) rightView.findViewById(R.id.tv_num);
        pocketTopIcon = (ImageView) rightView.findViewById(R.id.iv_pocket);
        pocketTopIcon.setImageResource(R.drawable.tuan_ic_topbar_packinig);
        pocketNumView.setVisibility(View.GONE);
        topBar.addRightItem(3, rightView, R.drawable.selector);

        // When logged in, the pocket is requested with check 1 and back-to-top sits 10dp from the
        // bottom. When logged out, the login bar is shown and the button is raised to 70dp so it
        // stays above that bar.
        if (AccountManager.isLoggedIn() && AccountManager.getUserInfo() != null) {
            requestPocketMessage(1);
            android.widget.RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) backToTopLayout.getLayoutParams();
            params.bottomMargin = TextSpanUtils.dpToPx(MineBexApplication.getInstance(), 10);
            backToTopLayout.setLayoutParams(params);
            unloginPocketLayout.setVisibility(View.GONE);
            isNotLoggedIn = false;
        } else {
            android.widget.RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) backToTopLayout.getLayoutParams();
            params.bottomMargin = TextSpanUtils.dpToPx(MineBexApplication.getInstance(), 70);
            backToTopLayout.setLayoutParams(params);
            unloginPocketLayout.setVisibility(View.VISIBLE);
            isNotLoggedIn = true;
        }

    }

    @Override
    public void onTopBarSelected(View itemView) {
        // 2: 左侧返回，3: 右侧零用钱
        switch (itemView.getId()) {
            case 2:
                onBackPressed();
                break;
            case 3:
                MobclickAgent.onEvent(MineBexApplication.getInstance(), "kMartGroupRuleClick");
                openRulePage();
                break;
        }
    }

    /**
     * 生活费规则
     *
     */
    public void openRulePage() {
        // Opens a web view on the pocket URL from ConfigManager, with sharing turned off, then
        // logs the analytics event.
        Intent intent = TuanNavigator.getWebviewIntent(this);
        intent.putExtra("url", ConfigManager.getInstance().getMartGroupPocketUrl());
        intent.putExtra("title", "");
        intent.putExtra("display_share", false);

        RouteNavigator.startActivityAnimated(this, intent);
        Map<String, Object> params = new HashMap<>();
        params.put("name", "生活费规则说明");
        analyse("", params);
    }

    public void showFeeLabel(PocketLabel pocketLabel) {
        // A null label leaves both text views as they are.
        if (pocketLabel != null) {
            ((TextView) findViewById(R.id.tv_fee_title)).setText("" + pocketLabel.title);
            ((TextView) findViewById(R.id.tv_fee_desc)).setText("" + pocketLabel.desc);
        }
    }

    @SuppressLint("NewApi")
    private void showPocketDialog(final PocketModel result, final String balance) {

        if (pocketDialog != null) {
            pocketDialog.show();
        } else {
            pocketDialog = new Dialog(this, R.style.dialog_dim);
            pocketDialog.setOwnerActivity(this);
            dialogView = LayoutInflater.from(this).inflate(R.layout.tuan_dialog_get_pocket_money, null);
            dialogBg = (LinearLayout) dialogView.findViewById(R.id.ll_bg);
            dialogBg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    playPocketAnimation(result.message, balance);
                }
            });
            pocketContainer = (FrameLayout) dialogView.findViewById(R.id.fl_pocket);
            pocketIcon = (ImageView) dialogView.findViewById(R.id.iv_pocket);
            pocketIcon2 = (ImageView) dialogView.findViewById(R.id.iv_pocket2);
            messageView = (TextView) dialogView.findViewById(R.id.tv_message);
            deadlineView = (TextView) dialogView.findViewById(R.id.tv_deadline_message);
            balanceView = (TextView) dialogView.findViewById(R.id.tv_get_balance);
            messageView.setText("" + result.mApplyMessage);
            deadlineView.setText("" + result.mDeadLineMessage);
            balanceView.setText("" + TextSpanUtils.formatMoney(result.mReChargeBalance, 100) + "");

            // Sized to the full screen so the dimmed background covers everything and can take the
            // tap.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(TextSpanUtils.getScreenWidth(this), TextSpanUtils.getScreenHeight(this));
            pocketDialog.setContentView(dialogView, params);
            pocketDialog.setCanceledOnTouchOutside(true);
            pocketDialog.show();
        }

    }

    /**
     * Plays three animators one after another, for about 2.5s in all. The background fades over
     * 500ms. A 1000ms phase counts from 0 to 35dp only for timing, and at its final value it swaps
     * the second icon and the balance text for the main icon. A 1000ms flight then moves the main
     * icon to the top bar icon.
     */
    private void playPocketAnimation(final String message, final String balance) {

        location = new int[2];
        targetLocation = new int[2];
        // Positions are read on screen at the moment of the tap. Both icons must be laid out, and
        // pocketTopIcon must belong to the current top bar.
        pocketIcon.getLocationOnScreen(location);
        pocketTopIcon.getLocationOnScreen(targetLocation);

        // 背景渐隐
        ValueAnimator bgAnimator = ValueAnimator.ofFloat(1, 0).setDuration(500);
        bgAnimator.addUpdateListener(new AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float cVal = (Float) animation.getAnimatedValue();
                if ((Float) animation.getAnimatedValue() == 0) {
                }
                ViewCompat.setAlpha(dialogBg, cVal);
            }
        });

        final int scaleTotalDistance = TextSpanUtils.dpToPx(MineBexApplication.getInstance(), 35);
        ValueAnimator scaleAnimator = ValueAnimator.ofInt(0, scaleTotalDistance);
        scaleAnimator.setDuration(1000);

        scaleAnimator.addUpdateListener(new AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if ((Integer) animation.getAnimatedValue() == scaleTotalDistance) {
                    pocketIcon2.setVisibility(View.GONE);
                    balanceView.setVisibility(View.GONE);
                    pocketIcon.setVisibility(View.VISIBLE);
                }
            }
        });

        final int xTotalDistance = targetLocation[0] - location[0];
        final int yTotalDistance = targetLocation[1] - location[1];
        // Runs from 1 down to 0, so the flight progress p equals 1 - cVal.
        ValueAnimator moveAnimator = ValueAnimator.ofFloat(1, 0);
        moveAnimator.setDuration(1000);
        moveAnimator.addUpdateListener(new AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float cVal = (Float) animation.getAnimatedValue();

                // A ValueAnimator delivers its exact end value on the last frame, so this fires
                // once at the end. It closes the dialog and shows the balance tip.
                if (cVal == 0) {
                    pocketDialog.dismiss();
                    showPocketTip(message, balance);
                }
                // set the move coordinate
                int currentX = (int) (xTotalDistance * (1.0 - cVal) * (1.0 - cVal) - TextSpanUtils.dpToPx(
                        MineBexApplication.getInstance(), 24)
                        * (1.0 - cVal));
                int currentY = (int) (yTotalDistance * (1.0 - cVal) - TextSpanUtils.dpToPx(
                        MineBexApplication.getInstance(), 24)
                        * (1.0 - cVal));
                // Scaling begins only once cVal drops below 5/7, that is after 2/7 of the flight.
                // From there the icon shrinks to 2/7 of its size by the end. Alpha moves from cVal
                // + 0.5 down to 0.5.
                if ((cVal + 2.0f / 7) < 1) {
                    ViewCompat.setScaleX(pocketIcon, cVal + 2.0f / 7);
                    ViewCompat.setScaleY(pocketIcon, cVal + 2.0f / 7);
                }

                ViewCompat.setTranslationY(pocketIcon, currentY);
                ViewCompat.setTranslationX(pocketIcon, currentX);
                ViewCompat.setAlpha(pocketIcon, cVal + 0.5f);
            }
        });
        final AnimatorSet set = new AnimatorSet();
        set.playSequentially(bgAnimator, scaleAnimator, moveAnimator);
        set.start();

    }

    /**
     * Allows only one pocket request at a time. A call made while the previous request is
     * unfinished is dropped, along with its check value.
     */
    private void requestPocketMessage(int check) {
        if (pocketMessageRequest == null || pocketMessageRequest.isFinished) {
            pocketMessageRequest = new GetPocketMessageRequest();
            pocketMessageRequest.setCheck(check);
            pocketMessageRequest.setRequestListener(pocketListener);
            addRequestToQueue(pocketMessageRequest);
        }
    }

    /**
     * Filled by the first accepted model. Once it is set, showHotGroups ignores every later model,
     * so the strip is built only once.
     */
    private List<MartGroupItemModel> hotItems = null;

    public void showHotGroups(GroupHotModel model) {
        // Needs at least three items. Smaller lists leave the hot section hidden, as onCreate set
        // it.
        if (model != null && model.mList != null && model.mList.size() > 2
                && hotItems == null) {
            hotScrollView.setVisibility(View.VISIBLE);
            hotTitleLayout.setVisibility(View.VISIBLE);
            hotTitleView.setText(model.mHotTitle);

            hotItems = model.mList;
            hotContainer.removeAllViews();
            int count = model.mList.size();
            for (int i = 0; i < count; i++) {
                final MartGroupItemModel item = model.mList.get(i);
                View itemView = LayoutInflater.from(this).inflate(R.layout.tuan_item_group_hot, null);
                TextView titleView = (TextView) itemView.findViewById(R.id.tv_hot_title);

                // 光柱标签
                LinearLayout spotLightContainer = (LinearLayout) itemView.findViewById(R.id.ll_label_container);
                titleView.setText(item.mTitle);
                CustomImageView soldOutImageView = (CustomImageView) itemView.findViewById(R.id.group_sellout_img);
                // A stock of zero or less shows the sold-out overlay.
                if (item.mStock > 0) {
                    soldOutImageView.setVisibility(View.GONE);
                } else {
                	soldOutImageView.setVisibility(View.VISIBLE);
                }

                TextView priceTv = (TextView)itemView.findViewById(R.id.tv_hot_price);
                // The price is formatMoney(mPrice, 100), rendered through createPriceSpan with a
                // size value of 11.
                float size = 11;
                priceTv.setText(TextSpanUtils.createPriceSpan(""
                        + TextSpanUtils.formatMoney(item.mPrice, 100), size));
                priceTv.setTypeface(FontManager.getTypeface(getResources(), 2));

                if (item.mIconPromotions != null && item.mIconPromotions.size() > 0) {
                	ImageLabelUtils.setPromotionIcons(this, item.mIconPromotions, spotLightContainer);
                } else {
                    spotLightContainer.setVisibility(View.GONE);
                }
                SelectableRoundedImageView imageView = (SelectableRoundedImageView) itemView
                        .findViewById(R.id.iv_hot_product_img);
                
                ImageLoader.with(this).load(item.mImg).centerCrop().withPlaceholder().into(imageView);
                // The item's index, which the click handler reports with its iid as "index-iid" in
                // the analytics event.
                final String prefix = "" + i;
                final int position = i;
                itemView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(MineBexApplication.getInstance(), "kMartGroupHotClick", prefix + "-"
                                + Integer.parseInt(item.mIid));
                        // The item's mIid string is converted to an int both for the analytics
                        // label and for the tab navigation.
                        TuanNavigator.openMainTab(MartGroupActivity.this, Integer.valueOf(item.mIid));
                        Map<String, Object> params = new HashMap<>();
                        params.put("item_id", item.mIid);
                        params.put("position", position);
                        analyse("", params);
                    }
                });

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Each item gets a 6dp left margin, including the first item.
                params.setMargins(TextSpanUtils.dpToPx(this, 6), 0, 0, 0);
                hotContainer.addView(itemView, params);
            }
        }
    }

    /**
     * With greenrobot EventBus, a method named onEventMainThread is delivered on the main thread,
     * so the views can be changed here directly. Failed events and other ad types are ignored.
     */
    public void onEventMainThread(AdsEvent event) {
        if (event.success && event.adsType == MineBexAdsManager.AdsType.MartgroupHeaderBanners) {
            List<Ads> list = MineBexAdsManager.getInstance().getAds(MineBexAdsManager.AdsType.MartgroupHeaderBanners);
            if (list != null && list.size() > 0) {
                showHeaderBanner(list.get(0));
            }
        }
        if (event.success && event.adsType == MineBexAdsManager.AdsType.MartGoodsGroupMilkpowderBabywearBanners) {
            setupCatBanners();
        }
    }

    /**
     * Height follows the ad's aspect ratio at full screen width. Ad 750x200 on a 1080 px screen
     * gives 1080 * 200 / 750 = 288. If either size is 0, a 100:640 ratio is used, which gives 168
     * in integer math.
     */
    private void showHeaderBanner(final Ads ads) {
        int screenWidth = TextSpanUtils.getScreenWidth(this);
        int height = 0;
        if (ads.width != 0 && ads.height != 0) {
            height = screenWidth * ads.height / ads.width;
        } else {
            height = screenWidth * 100 / 640;
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        headerBannerImage.setVisibility(View.VISIBLE);
        headerBannerImage.setLayoutParams(params);
        ImageLoader.with(this).load(ads.img).into(headerBannerImage);
        // The click handler reads the ad back from the tag, so a later call with a new ad changes
        // what a click opens without a new listener.
        headerBannerImage.setTag(ads);
        headerBannerImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Ads ads = (Ads) v.getTag();
                MobclickAgent.onEvent(MineBexApplication.getInstance(), "kMartGroupAdClick", ads.title);
                AdsDispatcher.handleClick(ads, mContext);
            }
        });
    }

    @SuppressWarnings("deprecation")
    private void showPocketTip(String message, String balance) {
        if (!this.isFinishing()) {
            View popupView = LayoutInflater.from(this).inflate(R.layout.tuan_popu_pocket_money_textview, null, false);
            TextView moneyTextView = (TextView) popupView.findViewById(R.id.tv_message);
            pocketNumView.setVisibility(View.VISIBLE);
            pocketNumView.setText(balance);
            // Measured with the popup text view's paint. The arrow's right margin is width + 20dp
            // / 2 - arrowHeight + 2dp. For example, with width 60 px at 3 px per dp: 60 + 30 - 9 +
            // 6 = 87 px.
            float width = moneyTextView.getPaint().measureText(balance);

            ImageView leftArrow = (ImageView) popupView.findViewById(R.id.iv_arrow);
            moneyTextView.setText(message);
            int arrowHeight = TextSpanUtils.dpToPx(MineBexApplication.getInstance(), 3);
            android.widget.LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams(arrowHeight * 2,
                    arrowHeight);
            arrowParams.setMargins(
                    0,
                    arrowHeight,
                    (int) width + TextSpanUtils.dpToPx(MineBexApplication.getInstance(), 20) / 2 - arrowHeight
                            + TextSpanUtils.dpToPx(MineBexApplication.getInstance(), 2), 0);
            leftArrow.setLayoutParams(arrowParams);

            messagePopup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            messagePopup.setFocusable(false);
            messagePopup.setOutsideTouchable(true);

            if (!TextUtils.isEmpty(message)) {
                PopupHelper.showAsDropDown(MartGroupActivity.this, messagePopup, pocketTopIcon);
            }

            // A dismiss is scheduled 3s later whether or not the popup was shown.
            popupView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    messagePopup.dismiss();
                }
            }, 3000);
        }

    }

    /**
     * Unregisters from EventBus so ad events stop arriving. Any balance tip still showing is
     * dismissed before the window goes away.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (messagePopup != null && messagePopup.isShowing()) {
            messagePopup.dismiss();
        }
    }

    // ///////////////////////ViewPager 滚动监听/////////////////////////////
    private Handler handler = new Handler();

    /**
     * Advances bannerPager by one page and schedules itself again after 5s. Removing pending
     * callbacks first keeps at most one run queued. An exception is printed, and it skips any
     * rescheduling that had not yet happened.
     */
    private Runnable autoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                int currentItem = bannerPager.getCurrentItem();
                currentItem++;
                bannerPager.setCurrentItem(currentItem);
                handler.removeCallbacks(autoScrollRunnable);
                handler.postDelayed(autoScrollRunnable, 5000L);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private AdViewPager bannerPager;

    /**
     * b logs the tab with a 1-based position and its desc, records it in currentTab for the grid
     * highlight, and hides back-to-top. onPageScrolled and a do nothing.
     */
    protected OnPageChangeListener pageChangeListener = new OnPageChangeListener() {

        @Override
        public void b(int position) {
            // Analytics runs only for positions inside martTabs. currentTab and back-to-top are
            // updated in every case.
            if(position < martTabs.size()){
                MobclickAgent.onEvent(MartGroupActivity.this, "kMartGroupTabClick", (position + 1) + "-" + martTabs.get(position).desc);
            }
            currentTab = position;
            hideBackToTop();
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void a(int arg0) {
        }
    };

}
