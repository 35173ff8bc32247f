/*
 * Builds a tabbed product-listing screen: a custom top bar with a back button and a wallet entry,
 * an optional header banner ad, a strip of hot items, a tab strip that drives a ViewPager of list
 * fragments, and a drop-down grid popup for picking tabs. onCreate wires the views, sizes the
 * pager after the first layout pass, binds any cached header ad and registers for AdsEvent
 * updates, which onDestroy unregisters. setupTopBar branches on login state; when logged in it
 * requests wallet data. The reply either opens a claim dialog whose animation flies the gift icon
 * toward the top-bar wallet, or shows the balance, possibly with a short-lived popup. The
 * needsLogin and returnedFromLogin flags link setupTopBar, onResume and handlePocketMessage, so a
 * return from the login screen rebuilds the top bar and shows the balance popup.
 */
package com.valsaro.minebex.module.martgroup;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.activity.LoginActivity;
import com.valsaro.minebex.activity.OverseasProductDetailActivity;
import com.valsaro.minebex.views.SimpleTopBar.TopBarListener;
import com.valsaro.minebex.activity.WebViewActivity;
import com.valsaro.minebex.event.AdsEvent;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.manager.MineBexAdsManager;
import com.valsaro.minebex.manager.MineBexAdsManager.AdsType;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.model.MartShowTab;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.ads.AdClickHandler;
import com.valsaro.minebex.utils.ads.AdsJumpCallback;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.InnerScrollView;
import com.valsaro.minebex.views.SimpleTopBar;
import com.valsaro.minebex.views.ViewPagerScrollView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.valsaro.minebex.tuan.support.TuanNavigator;

public class MartGroupActivity extends BaseActivity implements TopBarListener {
    // 返回顶部的图标
    private LinearLayout backTopView;
    /**
     * Holds 10dp converted to pixels once onCreate runs; setupTopBar sets the button's bottom
     * margin through its own dip2px calls.
     */
    private int backTopMargin;

    private MartGroupPagerAdapter pagerAdapter;

    SimpleTopBar topBar;

    // 顶部栏右边入口
    TextView pocketCountView; // 余额
    private ImageView pocketIcon; // 钱包图标

    private LinearLayout pocketUnloginLayout;

    // 榜一展示
    private LinearLayout hotContainer;
    private TextView hotTitleView;
    private ImageView hotIconView;

    // 顶部广告
    private ImageView adImageView;

    // 标签列表
    List<MartShowTab> martTabs;
    // 列表fragment
    MartGroupFragment fragmentFirst;
    MartGroupFragment fragmentSecond;

    /**
     * Starts empty; header ads are read from MineBexAdsManager when they are bound, not from this
     * list.
     */
    private List<Ads> headerAds = new ArrayList<>();
    /**
     * Shared click handler that turns a tapped header ad into navigation, with callbacks for login
     * and unknown targets.
     */
    AdClickHandler adsHandler = AdClickHandler.getInstance();

    /**
     * Set only in onResume after the user logs in from this screen; it lets handlePocketMessage
     * show the balance popup even when there is nothing to claim.
     */
    boolean returnedFromLogin = false;
    /**
     * True while setupTopBar last saw a logged-out user; onResume uses it so that returning from
     * login rebuilds the top bar only once.
     */
    private boolean needsLogin = false;

    /**
     * After a login started from this screen, rebuilds the top bar. That fires the wallet request,
     * and setupTopBar then clears needsLogin, so later resumes do nothing.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Needs both a login flag and a user object; a half-initialised session leaves the
        // logged-out layout in place.
        if (MineBexApplication.getApp().isLogin() && MineBexApplication.getApp().getUserInfo() != null
                && needsLogin) {
            // 未登录的时候才需要登录后判断跳转

            returnedFromLogin = true; // 登录返回
            setupTopBar(topBar);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the base activity's default bar because this screen inflates its own SimpleTopBar
        // from the layout.
        setDefaultTopBarVisible(false);

        setContentView(R.layout.activity_mart_group);

        pocketUnloginLayout = (LinearLayout) findViewById(R.id.ll_pocket_unlogin);
        // The logged-out strip opens the login screen; onResume picks up the result when the user
        // comes back.
        pocketUnloginLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MartGroupActivity.this,
                        LoginActivity.class);
                IntentUtils.startActivity(MartGroupActivity.this, intent);
            }
        });

        topBar = (SimpleTopBar) findViewById(R.id.top_bar);
        backTopView = (LinearLayout) findViewById(R.id.img_back_top);
        backTopMargin = DisplayUtils.dip2px(MineBexApplication.getApp(), 10);

        // Must run after backTopView and pocketUnloginLayout are found, since setupTopBar changes
        // both.
        setupTopBar(topBar);
        useDefaultTopBar = false;

        martTabs = ConfigManager.getInstance().getMartGroupTopTabs();

        // Starting tab index from the intent, default 0; a negative value skips setCurrentItem
        // below and leaves the pager on its first page.
        int initIndex = getIntent().getIntExtra("index", 0);

        viewPager = (ViewPager) findViewById(R.id.vp_mart_group);
        pagerAdapter = new MartGroupPagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        tabContainer = (FrameLayout) findViewById(R.id.fl_tab_container);

        screenWidth = DisplayUtils.getScreenWidth(this);
        screenHeight = DisplayUtils.getScreenHeight(this);
        // Tab标签
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.psts_mart_group_tab);
        tabStrip.setTabTextColorSelected(getResources().getColor(
                R.color.bg_red));
        tabStrip.setTextColor(getResources().getColor(R.color.text_main_33));
        // The listener is given to the tab strip rather than the pager, because the strip takes
        // over the pager's page-change callback and forwards it on.
        tabStrip.setOnPageChangeListener(pageChangeListener);
        tabStrip.setTypeface(DisplayUtils.getTypeface(getResources()), 0);
        tabStrip.setViewPager(viewPager);
        arrowOpenView = (ImageView) findViewById(R.id.iv_arrow_open);
        arrowCloseView = (ImageView) findViewById(R.id.iv_arrow_close);

        tabOpenLayout = (RelativeLayout) findViewById(R.id.rl_tab_open);
        tabCloseLayout = (RelativeLayout) findViewById(R.id.rl_tab_close);

        catView = (TextView) findViewById(R.id.tv_cat);

        bgGrayMask = findViewById(R.id.v_bg_gray); // popup的半透明浮层
        bgGrayMask.setVisibility(View.GONE);
        hotTitleLayout = (LinearLayout) findViewById(R.id.ll_hot_title); // 榜1内容区域
        hotTitleLayout.setVisibility(View.GONE);
        hotScrollView = (InnerScrollView) findViewById(R.id.hsv_header_best);
        hotScrollView.setVisibility(View.GONE);

        // A tap on the gray mask behind the tab popup dismisses the popup; its dismiss listener
        // then hides the mask.
        bgGrayMask.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tabPopup != null) {
                    tabPopup.dismiss();
                }
            }
        });
        arrowOpenView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                toggleTabPopup();
            }
        });
        // Closing from the collapsed bar first swaps back to the open bar and scrolls the outer
        // view so the tab container sits at the top, then toggles the popup.
        arrowCloseView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                tabOpenLayout.setVisibility(View.VISIBLE);
                tabCloseLayout.setVisibility(View.GONE);
                scrollView.smoothScrollTo(0, tabContainer.getTop());
                toggleTabPopup();
            }
        });

        if (initIndex >= 0) {
            viewPager.setCurrentItem(initIndex);
        }
        // scrollView is assigned after the close-arrow listener is set up; that is fine because
        // the listener reads the field only when clicked.
        scrollView = (ViewPagerScrollView) findViewById(R.id.mine_scroll_view); // 滚动视图
        // 榜1
        hotTitleView = (TextView) findViewById(R.id.tv_hot_title);
        hotIconView = (ImageView) findViewById(R.id.iv_hot_icon);

        // Uses the same view id as adImageView, so both fields refer to one ImageView, which
        // bindHeaderAd later shows again.
        hiddenAdView = (ImageView) findViewById(R.id.iv_ad);
        hiddenAdView.setVisibility(View.GONE);

        hotContainer = (LinearLayout) findViewById(R.id.ll_group_hot_container);
        // Posted so that the top bar has been measured and getHeight is no longer zero when the
        // heights are computed.
        topBar.post(new Runnable() {
            public void run() {
                /* 把ViewPager和浮层高度设置为手机剩余屏幕高度 */
                Rect localRect = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(
                        localRect);

                // Pager height is the screen height minus the top bar, the status bar
                // (localRect.top) and a further 48dp; for example 1920 - 144 - 72 - 144 = 1560px
                // at density 3.
                viewPager.setLayoutParams(new RelativeLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT,

                        (int) (getResources().getDisplayMetrics().heightPixels
                                - topBar.getHeight()
                                - localRect.top - DisplayUtils.dip2px(MartGroupActivity.this, 48))));
                // The gray mask gets the same height so that it covers exactly the pager area
                // under the tabs.
                bgGrayMask.setLayoutParams(new RelativeLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        (int) (getResources().getDisplayMetrics().heightPixels
                                - topBar.getHeight()
                                - localRect.top - DisplayUtils.dip2px(MartGroupActivity.this, 48))));
            }
        });

        // 广告图片
        adImageView = (ImageView) findViewById(R.id.iv_ad);
        // Binds an ad already cached by the ads manager; a later successful load arrives through
        // onEventMainThread.
        List<Ads> localAds = MineBexAdsManager.getInstance().getAds(
                AdsType.MartgroupHeaderBanners);

        if (localAds != null && localAds.size() > 0) {
            bindHeaderAd(localAds.get(0));
        }
        backTopView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                scrollToTop();
            }
        });
        // Registration pairs with the unregister in onDestroy; without it onEventMainThread never
        // receives AdsEvent.
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    /**
     * Hides the button, asks each fragment that has been set to scroll its own list up, then
     * scrolls the outer view to the top.
     */
    final void scrollToTop() {
        backTopView.setVisibility(View.GONE);
        if (fragmentFirst != null)
            fragmentFirst.scrollToTop();
        if (fragmentSecond != null)
            fragmentSecond.scrollToTop();
        scrollView.smoothScrollTo(0, 0);
    }

    /**
     * Called on every page change so the back-to-top button does not carry over between tabs.
     */
    public void hideBackTop() {
        if (backTopView.getVisibility() == View.VISIBLE)
            backTopView.setVisibility(View.GONE);
    }

    // 二级目录
    private GridView tabGrid;
    private MartGroupTabAdapter tabAdapter;
    /**
     * Created lazily on the first toggle and then reused; tabPopupView, tabGrid and tabAdapter
     * live as long as it does.
     */
    PopupWindow tabPopup;
    private View tabPopupView;
    View bgGrayMask;
    FrameLayout tabContainer;
    // 二级目录打开
    private ImageView arrowOpenView;
    // 二级目录关闭
    private ImageView arrowCloseView;
    RelativeLayout tabOpenLayout;
    RelativeLayout tabCloseLayout;
    // 当前tab标签
    private TextView catView;
    // 父滚动View
    ViewPagerScrollView scrollView;

    /**
     * Opens or closes the tab-picker popup under the tab container. The open arrow turns -180
     * degrees over 500ms, and fillAfter keeps it turned until clearAnimation resets it on the next
     * call.
     */
    final void toggleTabPopup() {

        arrowOpenView.clearAnimation();
        RotateAnimation animation = new RotateAnimation(0, -180,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        animation.setFillAfter(true);
        animation.setDuration(500);

        if (tabPopup == null) {

            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            tabPopupView = inflater.inflate(
                    R.layout.layout_popup_martgroup_tab, null, false);
            tabGrid = (GridView) tabPopupView
                    .findViewById(R.id.choose_gridview);
            tabAdapter = new MartGroupTabAdapter(this);
            tabGrid.setAdapter(tabAdapter);
            tabPopup = new PopupWindow(tabPopupView, LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);

        }

        // 二级目录
        tabPopup.setOutsideTouchable(true);
        tabPopup.setAnimationStyle(R.style.WindowAnimation);
        // The dismiss listener is replaced on each toggle. Every way of dismissing, whether by
        // mask, outside touch or toggle, swaps to the collapsed bar and hides the mask.
        tabPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                tabOpenLayout.setVisibility(View.GONE);
                tabCloseLayout.setVisibility(View.VISIBLE);
                bgGrayMask.setVisibility(View.GONE);
            }
        });

        // When the popup is showing it is closed; otherwise it opens below tabContainer. The
        // adapter is refreshed on open so the grid reflects the current tab data.
        if (tabPopup.isShowing()) {
            tabPopup.dismiss();
            bgGrayMask.setVisibility(View.GONE);

        } else {
            arrowOpenView.startAnimation(animation);
            tabPopup.showAsDropDown(tabContainer);
            tabAdapter.notifyDataSetChanged();
            bgGrayMask.setVisibility(View.VISIBLE);

        }

    }

    protected PagerSlidingTabStrip tabStrip;
    ViewPager viewPager; // 容纳两个fragment的根viewPager

    /**
     * Reports a page view to analytics, sends list-show tracking, remembers the index and hides
     * the back-to-top button whenever a page is selected.
     */
    protected ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float offset, int offsetPixels) {

        }

        @Override
        public void onPageSelected(int pos) {
            // The guard skips the analytics event for a page index with no matching config tab;
            // the label is one-based, so page 0 gives "1-" plus that tab's desc.
            if (pos < martTabs.size()) {
                MobclickAgent.onEvent(MartGroupActivity.this,
                        "kMartGroupTabClick",
                        (pos + 1) + "-" + martTabs.get(pos).desc);

            }

            // Runs before currentTabIndex is updated, so the report covers the tab that was
            // selected until now.
            reportTabShow();

            currentTabIndex = pos;

            hideBackTop();
        }
    };
    int currentTabIndex;

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {

    }

    /**
     * Rebuilds the top bar from scratch: clearViews first so repeated calls, as from onResume, do
     * not stack views. It adds a back view (id 2) and a wallet view (id 3) and switches the layout
     * between logged-in and logged-out states.
     */
    public void setupTopBar(SimpleTopBar topBar) {
        topBar.clearViews();
        topBar.setMiddleTuanLayoutVisible(false);
        topBar.setMiddleTextViewVisible(true);
        topBar.setBackgroundResource(R.color.base_act_bg);
        View leftView = LayoutInflater.from(this).inflate(
                R.layout.topbar_arrow_left, null);
        TextView textView = (TextView) leftView
                .findViewById(R.id.topbar_back);
        Drawable drawable = getResources().getDrawable(
                R.drawable.ic_actbar_back);
        // setCompoundDrawables needs explicit bounds, so the drawable is sized to its minimum
        // width and height.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        textView.setCompoundDrawables(drawable, null, null, null);
        topBar.addLeftView(2, leftView, R.drawable.selector);
        // Uses the intent's "title" extra when it is present and non-empty, otherwise a fixed
        // default title.
        textView.setText(getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("title")) ? getIntent().getStringExtra("title") : "量贩团");

        View rightView = LayoutInflater.from(this).inflate(
                R.layout.topbar_martgroup_right, null);
        pocketCountView = (TextView) rightView.findViewById(R.id.tv_num);
        pocketIcon = (ImageView) rightView.findViewById(R.id.iv_pocket);
        pocketIcon.setImageResource(R.drawable.ic_topbar_packinig);
        // The balance label stays hidden until handlePocketMessage or showBalancePopup has a value
        // to show.
        pocketCountView.setVisibility(View.GONE);

        topBar.addRightView(3, rightView, R.drawable.selector);

        // Logged in: fetch wallet data, drop the back-to-top margin to 10dp and hide the login
        // strip. Logged out: raise the margin to 70dp while the login strip is visible and set
        // needsLogin.
        if (MineBexApplication.getApp().isLogin() && MineBexApplication.getApp().getUserInfo() != null) {

            this.requestPocketMessage();

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) backTopView
                    .getLayoutParams();
            params.bottomMargin = DisplayUtils.dip2px(
                    MineBexApplication.getApp(), 10);
            backTopView.setLayoutParams(params);
            pocketUnloginLayout.setVisibility(View.GONE); // 隐藏未登陆时显示
            needsLogin = false;
        } else {

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) backTopView
                    .getLayoutParams();
            params.bottomMargin = DisplayUtils.dip2px(
                    MineBexApplication.getApp(), 70);
            backTopView.setLayoutParams(params);

            pocketUnloginLayout.setVisibility(View.VISIBLE);
            needsLogin = true;
        }
    }

    @Override
    public void onTopBarSelected(View view) {
        // The 2 and 3 match the first arguments given to addLeftView and addRightView in
        // setupTopBar.
        switch (view.getId()) {
            case 2:
                onBackPressed();
                break;
            case 3:
                MobclickAgent.onEvent(MineBexApplication.getApp(),
                        "kMartGroupRuleClick");
                openRulePage();
                break;
            default:
                break;
        }
    }

    /**
     * Opens the configured wallet URL in the in-app web view with a fixed title and sharing turned
     * off.
     */
    public void openRulePage() {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", ConfigManager.getInstance().getMartGroupPocketUrl());
        intent.putExtra("title", "规则说明");
        intent.putExtra("display_share", false);
        IntentUtils.startActivity(this, intent);

    }

    /**
     * Sends a list_show tracking event for the current tab only when the fragment's
     * clearInjectedFields returns non-null; its result goes in as the "ids" property.
     */
    final void reportTabShow() {
        // The page object comes from the adapter method a for the current index and is cast to
        // MartGroupFragment; a null result skips the report.
        MartGroupFragment fragment = (MartGroupFragment) pagerAdapter
                .a(viewPager, currentTabIndex);
        if (fragment != null) {
            String inject = fragment.clearInjectedFields();
            if (inject != null) {
                Map<String, Object> properties = new HashMap();
                properties.put("page", fragment.getClass().getSimpleName());
                properties.put("tab", pagerAdapter.c(currentTabIndex));
                properties.put("ids", inject);
                AnalyseManager.getInstance().trackEvent("list_show", properties);
            }
        }
    }

    /**
     * Built once by showPocketDialog and reused on later calls, which only show it again.
     */
    Dialog pocketDialog;

    private TextView pocketMessageView; // 对话框的提示文字
    private TextView pocketGetView; // 领取的确定按钮
    LinearLayout pocketBgLayout; // 对话框的背景图

    ImageView pocketIcon1; // 上层图标
    ImageView pocketIcon2; // 下层图标
    ImageView pocketMoneyIcon; // "+100"图标
    // 礼包图标容器布局
    FrameLayout pocketFrame;
    /**
     * Screen positions captured when the claim animation starts, as [x, y] pairs; their difference
     * is where the gift icon flies to.
     */
    private int[] topIconLocation;
    private int[] pocketIconLocation;
    private View pocketDialogView;

    // 弹出浮窗
    PopupWindow balancePopup;

    /**
     * Only success is handled; errors and completion are ignored, so a failed request leaves the
     * balance label hidden.
     */
    private ApiRequestListener<PocketModel> pocketListener = new ApiRequestListener<PocketModel>() {

        @Override
        public void onSuccess(PocketModel pocket) {
            handlePocketMessage(pocket);
        }

        @Override
        public void onError(Exception e) {
        }

        @Override
        public void onComplete() {

        }

    };

    /**
     * Acts only on a balance made up of digits, which is formatted with DisplayUtils.formatPrice.
     * A claimable reward opens the claim dialog; otherwise the balance goes into the top bar, and
     * the popup appears only right after a login from this screen.
     */
    public void handlePocketMessage(PocketModel pocket) {
        if (pocket.mBalance != null
                && TextUtils.isDigitsOnly(pocket.mBalance)) {
            final String balance = DisplayUtils.formatPrice(Integer.parseInt(pocket.mBalance),
                    100);

            if (pocket.isAdd()) {
                // 弹出是否领取的提示框
                showPocketDialog(pocket.mPopMessage, pocket.message, balance);
            } else {

                pocketCountView.setVisibility(View.VISIBLE);
                pocketCountView.setText(balance);
                if(returnedFromLogin){
                    showBalancePopup(pocket.message, balance);
                }
            }

        }
    }

    /**
     * Needs a non-empty dialog message, or nothing is shown. The dialog is full screen with no
     * padding, and the claim button starts the flying-icon animation.
     */
    private void showPocketDialog(String messageBalance,
            final String bodyMessage, final String balance) {
        if (TextUtils.isEmpty(messageBalance)) {
            return;
        }
        // On reuse the cached view keeps the message and click handlers from its first build, so
        // new arguments are not applied.
        if (pocketDialog != null) {
            pocketDialog.show();
            return;
        }

        pocketDialog = new Dialog(this, R.style.dialog_dim);
        pocketDialog.setOwnerActivity(this);
        Window window = pocketDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        pocketDialogView = LayoutInflater.from(this).inflate(
                R.layout.dialog_get_pocket_money, null);

        pocketBgLayout = (LinearLayout) pocketDialogView
                .findViewById(R.id.ll_bg);

        // The background card is 243dp plus 12dp of margin on each side, capped at the screen
        // width; at density 3 that is 801px, which fits a 1080px screen.
        int widthBg = DisplayUtils.dip2px(this, 243);
        int leftRightMargin = DisplayUtils.dip2px(this, 12);
        // 因为有12dp的左右留白
        if (DisplayUtils.getScreenWidth(MineBexApplication.getApp()) > (widthBg + leftRightMargin
                + leftRightMargin))
            pocketBgLayout.getLayoutParams().width = widthBg + leftRightMargin
                    + leftRightMargin;
        else
            pocketBgLayout.getLayoutParams().width = DisplayUtils.getScreenWidth(MineBexApplication.getApp());
        pocketBgLayout.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;

        pocketFrame = (FrameLayout) pocketDialogView
                .findViewById(R.id.fl_pocket);
        pocketIcon1 = (ImageView) pocketDialogView
                .findViewById(R.id.iv_pocket1);
        pocketIcon2 = (ImageView) pocketDialogView
                .findViewById(R.id.iv_pocket2);
        pocketMoneyIcon = (ImageView) pocketDialogView
                .findViewById(R.id.iv_money);
        pocketMessageView = (TextView) pocketDialogView
                .findViewById(R.id.tv_message);
        // 正文部分
        pocketMessageView.setText(messageBalance);
        pocketGetView = (TextView) pocketDialogView.findViewById(R.id.tv_get);
        pocketGetView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) { // 领取

                MobclickAgent.onEvent(MineBexApplication.getApp(),
                        "kMartGroupChecklLifeCostClick");
                playPocketAnimation(bodyMessage, balance);
            }
        });

        pocketDialog.setContentView(pocketDialogView);
        // Outside touches cannot close the dialog; it closes when the claim animation ends.
        pocketDialog.setCanceledOnTouchOutside(false);
        pocketDialog.show();
    }

    /**
     * Runs three animators in sequence, 2.5s in all: the card fades out (500ms), the "+100" icon
     * slides down 35dp (1000ms), then the gift icon flies toward the top-bar wallet while
     * shrinking (1000ms). The last frame dismisses the dialog and shows the balance popup.
     */
    private void playPocketAnimation(final String bodyMessage, final String balance) {
        topIconLocation = new int[2];
        pocketIconLocation = new int[2];
        // 左上角图标
        pocketIcon1.getLocationOnScreen(topIconLocation);
        // 右上角按钮
        pocketIcon.getLocationOnScreen(pocketIconLocation);

        ValueAnimator alphaAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
        alphaAnimator.setDuration(500);

        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float val = (Float) animation.getAnimatedValue();

                if (((Float) animation.getAnimatedValue()) == 0f) {
                }

                ViewCompat.setAlpha(pocketBgLayout, val);
            }
        });

        // 执行"+100"动画
        final int distance = DisplayUtils.dip2px(
                MineBexApplication.getApp(), 35);
        // Integer steps from 0 to 35dp; the final frame equals distance exactly, and that frame
        // hides the lower icon and the money icon.
        ValueAnimator moneyIconAnimator = ValueAnimator.ofInt(0, distance);
        moneyIconAnimator.setDuration(1000);
        moneyIconAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int val = (Integer) animation.getAnimatedValue();
                if (val == distance) {
                    pocketIcon2.setVisibility(View.GONE);
                    pocketMoneyIcon.setVisibility(View.GONE);
                }
                ViewCompat.setTranslationY(pocketMoneyIcon,
                        (float) val);
            }
        });

        // Offsets are taken between the gift icon's top-left and the wallet icon's top-left on
        // screen.
        final int deltaX = pocketIconLocation[0] - topIconLocation[0];
        final int deltaY = pocketIconLocation[1] - topIconLocation[1];

        // val runs from 1 to 0, so (1 - val) is the progress t, going from 0 to 1.
        ValueAnimator pocketAnimator = ValueAnimator
                .ofFloat(1f, 0f);
        pocketAnimator.setDuration(1000);
        pocketAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float val = (Float) animation.getAnimatedValue();
                // A ValueAnimator's last frame delivers the end value 0 exactly, so the dismiss
                // and popup run once, at the end.
                if (((Float) animation.getAnimatedValue()) == 0) {
                    pocketDialog.dismiss();

                    showBalancePopup(bodyMessage, balance);
                }

                // X follows deltaX*t*t - 24dp*t and Y follows deltaY*t - 24dp*t, so the path
                // curves. At t=1 the frame sits at (deltaX - 24dp, deltaY - 24dp) from its start.
                int fromX = (int) (deltaX * (1.0 - val) * (1.0 - val) - DisplayUtils.dip2px(
                        MineBexApplication.getApp(), 24) * (1.0 - val));
                int fromY = (int) (deltaY * (1.0 - val) - DisplayUtils.dip2px(MineBexApplication.getApp(), 24)
                        * (1.0 - val));

                // Scale is applied only once beta drops below 1, when val is below about 0.714, so
                // the icon shrinks over the last part of the flight and ends at about 0.286 of its
                // size.
                float beta = 0.2857143f + val;
                if (beta < 1) {
                    ViewCompat.setScaleX(pocketIcon1, beta);
                    ViewCompat.setScaleY(pocketIcon1, beta);
                }

                ViewCompat.setTranslationY(pocketFrame, (float) fromY);
                ViewCompat.setTranslationX(pocketFrame, (float) fromX);
                // Alpha goes from 1.5 down to 0.5, so the icon stays half visible at the end.
                ViewCompat.setAlpha(pocketIcon1, val + 0.5f);
            }
        });

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(alphaAnimator, moneyIconAnimator, pocketAnimator);
        animatorSet.start();

    }

    /**
     * Keeps at most one wallet request in flight: a new one is queued only when none exists or the
     * last one has finished.
     */
    private void requestPocketMessage() {
        if (pocketMessageRequest == null || pocketMessageRequest.isFinished) {
            pocketMessageRequest = new GetPocketMessageRequest();
            pocketMessageRequest.setRequestListener(pocketListener);
            addRequestToQueue(pocketMessageRequest);
        }

    }

    private GetPocketMessageRequest pocketMessageRequest;

    private InnerScrollView hotScrollView;
    /**
     * Set on the first successful bind; it keeps later calls from building the strip again.
     */
    private List<MartGroupItemModel> hotItems = null;
    public void bindHotGroup(GroupHotModel hotModel) {
        // Lists with two items or fewer are ignored and the hot section stays hidden.
        if (hotModel == null || hotModel.mList == null || hotModel.mList.size() <= 2) return;

        if (hotItems != null) {
            return;
        }
        hotScrollView.setVisibility(View.VISIBLE);
        hotTitleLayout.setVisibility(View.VISIBLE);
        hotTitleView.setText(hotModel.mHotTitle);
        hotItems = hotModel.mList;

        hotContainer.removeAllViews();
        // 顶部图标

        if (!TextUtils.isEmpty(hotModel.mHotImg)) {
            ImageLoader.with(this)
                    .load(hotModel.mHotImg)
                    .into(hotIconView);
        }

        // One view per item, added left to right with a 6dp left margin. Items with stock of 0 or
        // less show the sold-out image, and prices go through formatPrice with 100.
        for (int i = 0, size = hotModel.mList.size(); i < size; i++) {
            final MartGroupItemModel item =  hotModel.mList.get(i);

            final View view = LayoutInflater.from(this).inflate(
                    R.layout.item_group_hot, null);
            TextView title = (TextView) view.findViewById(R.id.tv_hot_title);
            title.setText(item.mTitle);

            CustomImageView sellImg = (CustomImageView) view
                    .findViewById(R.id.group_sellout_img);

            if (item.mStock > 0) {
                sellImg.setVisibility(View.GONE);
            } else {
                sellImg.setVisibility(View.VISIBLE);
            }
            TextView priceTextView = (TextView) view
                    .findViewById(R.id.tv_hot_price);
            priceTextView
                    .setText("￥" + DisplayUtils.formatPrice(item.mPrice, 100));
            ImageView imgView = (ImageView) view
                    .findViewById(R.id.iv_hot_product_img);

            ImageLoader.with(this)
                    .load(item.mImg)
                    .withDefaultPlaceholder()
                    .withAnimation()
                    .into(imgView);
            // Zero-based position, used in the analytics label together with the item id.
            final String indexText = i + "";
            view.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(MineBexApplication.getApp(),
                            "kMartGroupHotClick",
                            indexText + "-" + Integer.parseInt(item.mIid));
                    Intent intent = new Intent(MartGroupActivity.this,
                            OverseasProductDetailActivity.class);
                    // mIid is parsed to an int for both the analytics label and the detail screen
                    // extra.
                    intent.putExtra("iid", Integer.parseInt(item.mIid));
                    IntentUtils.startActivity(MartGroupActivity.this, intent);
                }
            });

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(DisplayUtils.dip2px(MartGroupActivity.this, 6),
                    0, 0, 0);
            hotContainer.addView(view, params);

        }
    }

    /**
     * EventBus delivers this on the main thread by method name; only a successful header-banner
     * load rebinds the first cached ad.
     */
    public void onEventMainThread(AdsEvent event) {
        if (event.success && event.type == AdsType.MartgroupHeaderBanners) {
            List<Ads> localAds = MineBexAdsManager.getInstance().getAds(
                    AdsType.MartgroupHeaderBanners);

            if (localAds != null && localAds.size() > 0) {
                bindHeaderAd(localAds.get(0));
            }
        }
    }

    private LinearLayout hotTitleLayout;

    // 广告图片
    private ImageView hiddenAdView;

    /**
     * Shows the ad at full screen width, keeping the ad's aspect ratio when both sizes are
     * non-zero and falling back to 640:100. With 1080px width and a 640x200 ad, 1080*200/640 gives
     * 337 by integer division; with the fallback it gives 168.
     */
    private void bindHeaderAd(final Ads ads) {

        int screenWidth = DisplayUtils.getScreenWidth(this);
        int height = ads.width != 0 && ads.height != 0 ? screenWidth
                * ads.height / ads.width : screenWidth * 100 / 640;

        LinearLayout.LayoutParams adParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, height);

        adImageView.setVisibility(View.VISIBLE);
        adImageView.setLayoutParams(adParam);

        ImageLoader.with(
                MartGroupActivity.this)
                .load(ads.img).into(adImageView);

        // The tag lets the click read the ad bound at that moment; the analytics label uses the
        // ads captured in the closure.
        adImageView.setTag(ads);
        adImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                final Ads tag = (Ads) v.getTag();

                MobclickAgent.onEvent(MineBexApplication.getApp(),
                        "kMartGroupAdClick", ads.title);
                // Any exception from the click handler is caught and printed, so a bad ad cannot
                // crash the screen.
                try {
                    adsHandler
                            .handleClick(tag,
                                    new AdsJumpCallback() {

                                                           @Override
                                                           public void onNeedLogin() {
                                                               TuanNavigator.startLogin(MartGroupActivity.this);

                                                           }

                                                           @Override
                                                           public void onUnknownTarget() {
                                                               MobclickAgent.onEvent(
                                                                       MineBexApplication
                                                                               .getApp(),
                                                                       "kAdNoTarget",
                                                                       String.format("unknow ad jump target[%s], ad content[%s] on MartGroupActivity", tag.target, tag.toJsonString()));
                                                           }

                                                           @Override
                                                           public void onJumped() {
                                                           }

                                                       },
                                            MartGroupActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sets the top-bar balance and, when message is non-empty, shows a non-focusable popup under
     * the wallet icon. The popup is dismissed after 3s; a finishing activity is skipped.
     */
    final void showBalancePopup(String message, String balance) {
        if (isFinishing())
            return;
        View pocketBalance = LayoutInflater.from(this).inflate(
                R.layout.popu_pocket_money_textview, null, false);

        TextView pocketBalanceTextView = (TextView) pocketBalance
                .findViewById(R.id.tv_message);

        pocketCountView.setVisibility(View.VISIBLE);
        pocketCountView.setText(balance);

        // The balance text is measured with the popup label's paint so the arrow can line up under
        // the balance.
        float textWidth = pocketBalanceTextView.getPaint().measureText(balance);

        // 小箭头View
        ImageView arrowView = (ImageView) pocketBalance
                .findViewById(R.id.iv_arrow);
        pocketBalanceTextView.setText(message);

        int arrowWidth = DisplayUtils.dip2px(
                MineBexApplication.getApp(), 3);
        LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams(
                arrowWidth * 2, arrowWidth);
        // Right margin = textWidth + 10dp - 3dp + 2dp, because the division applies only to the
        // 20dp term. At density 3 that is textWidth + 27px, with an 18x9px arrow.
        arrowParams.setMargins(
                0,
                arrowWidth,
                (int) textWidth
                        + DisplayUtils.dip2px(
                                MineBexApplication.getApp(), 20) / 2
                        - arrowWidth
                        + DisplayUtils.dip2px(
                                MineBexApplication.getApp(), 2), 0);
        arrowView.setLayoutParams(arrowParams);

        balancePopup = new PopupWindow(pocketBalance,
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        balancePopup.setFocusable(false);
        balancePopup.setOutsideTouchable(true);
        if (!TextUtils.isEmpty(message))
            balancePopup.showAsDropDown(pocketIcon);
        // The dismiss is scheduled even when the popup was never shown.
        pocketBalance.postDelayed(new Runnable() {
            @Override
            public void run() {
                balancePopup.dismiss();
            }
        }, 3000);
    }

    // 屏幕尺寸
    private int screenWidth;
    private int screenHeight;

    /**
     * Unregisters from EventBus and closes a still-showing balance popup, so the popup window does
     * not outlive the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        de.greenrobot.event.EventBus.getDefault().unregister(this);

        if (balancePopup != null && balancePopup.isShowing())
            balancePopup.dismiss();
    }

}
