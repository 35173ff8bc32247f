/*
 * Runs the product detail screen. onCreate reads the item id and pintuan type from router extras
 * or plain intent extras, builds the Autumn view-holder engine and module container, and then
 * calls initPageData. initPageData wires the title bar, the tab ViewPager and the tab observer
 * onto one shared PdtDetailModel. The title bar, share presenter, remind controller and tab
 * observer all hold that model, and later handlers read its itemDetail and selectedSku values.
 * EventBus events drive updates: a VIP info change rebuilds the page, or waits for onResume while
 * the page is paused, and a fake-group event redraws the new-user coupon and free-group banners.
 */
package com.valsaro.minebex.pdtdetail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.astuetz.PagerSlidingTabStrip;
import com.minebex.android.hbautumn.AutumnManager;
import com.minebex.android.hbautumn.viewholder.ViewHolderFactory;
import com.minebex.android.hbpoplayer.ScreenUtils;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.ViewPagerAnalyzer;
import com.valsaro.minebex.analyse.annotation.AnalyseKey;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.e.JsonHolder;
import com.valsaro.minebex.interfaces.HybridPageView;
import com.valsaro.minebex.pdtdetail.adapter.PdtTabAdapter;
import com.valsaro.minebex.pdtdetail.fragment.PdtProductFragment;
import com.valsaro.minebex.pdtdetail.guide.GuideFrames;
import com.valsaro.minebex.pdtdetail.guide.FrameClickListener;
import com.valsaro.minebex.pdtdetail.header.TitleBarController;
import com.valsaro.minebex.pdtdetail.header.TitleBarController$1;
import com.valsaro.minebex.pdtdetail.header.TitleBarController$2;
import com.valsaro.minebex.pdtdetail.header.TitleBarController$3;
import com.valsaro.minebex.pdtdetail.header.TitleBarController$4;
import com.valsaro.minebex.pdtdetail.header.TitleBarController$5;
import com.valsaro.minebex.pdtdetail.helper.AutumnCellInserter;
import com.valsaro.minebex.pdtdetail.helper.BannerInserter;
import com.valsaro.minebex.pdtdetail.helper.CartButtonPresenter;
import com.valsaro.minebex.pdtdetail.helper.PdtGalleryHolder;
import com.valsaro.minebex.pdtdetail.helper.ShareCallback;
import com.valsaro.minebex.pdtdetail.helper.ShareDialogPresenter;
import com.valsaro.minebex.pdtdetail.helper.TrackingHelper;
import com.valsaro.minebex.pdtdetail.model.ItemDetail;
import com.valsaro.minebex.pdtdetail.model.PdtDetailModel;
import com.valsaro.minebex.pdtdetail.model.SKU;
import com.valsaro.minebex.pdtdetail.module.ModuleContainer;
import com.valsaro.minebex.pdtdetail.remind.RemindController;
import com.valsaro.minebex.pdtdetail.utils.CallbackRegistry;
import com.valsaro.minebex.pdtdetail.utils.PdtDetailConfig;
import com.valsaro.minebex.pdtdetail.utils.SaleNoticeToast;
import com.valsaro.minebex.pdtdetail.utils.TakeCouponHolder;
import com.valsaro.minebex.tabs.PdtTabObserver;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.DeviceInfo2;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.StatusBarUtils2;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ViewUtils;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.vipinfo.event.VipInfoUpdateEvent;
import com.valsaro.minebex.views.BadgeTextView;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 商品详情
 *
 */
@PageTrack(name = "商品详情页", enabled = true)
@Router(bundleName = "PdtDetail", value = {"bb/base/product", "detail"})
public class PdtDetailActivity extends BaseSwipeBackActivity implements HybridPageView {

    // 收到成为团长的通知后置为 true
    public static boolean becomeCaptainNotified;
    // Set on the first onResume, so the log flush and the onCreate tracking event run once per
    // activity instance.
    private boolean firstResumeDone = false;
    // Set when a VIP update arrives while the page is paused; onResume then calls initPageData,
    // which sets it back to false.
    private boolean pendingRefresh = false;

    // Created in initTitleBar. It handles loadItem and share requests, and onDestroy cancels its
    // share work.
    public ShareDialogPresenter requestManager;
    // Holds this activity; onDestroy nulls that reference.
    public RemindController detailHelper;
    private PdtTabAdapter tabAdapter;
    private PdtDetailConfig pdtConfig;
    // Created on the first initPageData and reused on every later rebuild, where it is given the
    // new model and registered on it.
    private PdtTabObserver tabHeaderPresenter;
    @BindView(R.id.pdt_tabs)
    PagerSlidingTabStrip mPdtTabStrip;
    @BindView(R.id.pdt_tab_viewpager)
    public ViewPagerAnalyzer mPagerAnalyzer;
    @BindView(R.id.pdtdetail_bottom_container)
    public ViewGroup mBottomContainer;
    // Set in onCreate from either launch path and tagged for analytics under item_id.
    @AnalyseKey(key = "item_id")
    private int itemId;
    @AnalyseKey(key = "pintuan_type")
    private String pintuanType;

    // 免单拼团入口
    @BindView(R.id.tuan_for_free_container)
    LinearLayout mTuanForFreeContainer;
    @BindView(R.id.tuan_for_free_top_title)
    TextView mTuanForFreeTopTitle;
    @BindView(R.id.tuan_for_free_bottom_title)
    TextView mTuanForFreeBottomTitle;
    @BindView(R.id.tuan_for_free_right_title)
    TextView mTuanForFreeRightTitle;
    // 新人券提示

    @BindView(R.id.ll_new_user_coupon)
    LinearLayout mLlNewUserCoupon;
    @BindView(R.id.tv_new_user_tips)
    TextView mTvNewUserTips;
    @BindView(R.id.iv_new_user_close)
    ImageView mIvNewUserClose;


    public Map<String, View> viewCache = new HashMap<>();

    // 需要去监听权限设置和权限回调状态
    public CallbackRegistry permissionListeners;

    // Built again from the launching intent on each initPageData, so every helper created in
    // initTitleBar shares the newest instance.
    public PdtDetailModel detailModel;
    public TitleBarController titleBarController;
    public TakeCouponHolder utilsHelper;
    public AutumnManager autumnHelper;
    public ModuleContainer pdtModule;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content view is set, so this runs ahead of
        // super.onCreate and setContentView.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
            getWindow().setExitTransition(null);
        }
        // Keeps the keyboard hidden on entry and pans the window instead of resizing the layout
        // when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.pdt_activity_main);
        ButterKnife.bind(this);

        // Supplies the tab list that setupViewPager loads.
        pdtConfig = ConfigManager.getInstance().getConfig(PdtDetailConfig.class);
        Intent intent = getIntent();
        Bundle intentBundle = intent.getExtras();
        // Router launches pass every value as a string and set router_target, so iid is parsed
        // from a string here; direct launches pass iid as an int and default to 0.
        if (!TextUtils.isEmpty(intentBundle.getString("router_target", null))) {
            pintuanType = intentBundle.getString("pintuan_type", "");
            itemId = AppUtils3.parseIntSafe(intentBundle.getString("iid"));
        } else {
            pintuanType = intent.getStringExtra("pintuan_type");
            itemId = intent.getIntExtra("iid", 0);
        }
        // The same Autumn engine binds cells through the view-holder factory and is passed again
        // to ShareDialogPresenter in initTitleBar.
        autumnHelper = new AutumnManager.Builder().build(this);
        ViewHolderFactory.Builder holderBuilder = new ViewHolderFactory.Builder(this);
        holderBuilder.engine = autumnHelper;
        ViewHolderFactory holderBinder = holderBuilder.build();
        pdtModule = new ModuleContainer(this, new AutumnCellInserter(holderBinder),
                new BannerInserter());

        // Must come after pdtModule is built, because initTitleBar hands pdtModule to the new
        // PdtDetailModel.
        initPageData();

        // The guide mask shows only while a big sale is on and the mask switch is enabled, and
        // only once per app version: when the stored key_version is empty, or differs from the
        // current version name after an upgrade.
        boolean needShowMask = false;
        // 获取用户当前版本名
        if (ConfigManager.getInstance().isOnBigSale() && ConfigManager.getInstance().isShowPdtDetailMaskLayer()) {
            String currentVersionName = PdtDetailActivity.this.getPreferences(Context.MODE_PRIVATE).getString("key_version", "");
            String versionName = DeviceInfo2.getVersionName(PdtDetailActivity.this);
            needShowMask = TextUtils.isEmpty(currentVersionName) || !currentVersionName.equals(versionName); //空或者版本更新时更新
        }
        if (needShowMask) {
            GuideFrames guideFrames = new GuideFrames();
            guideFrames.frames.add(
                    new GuideFrames.GuideFrame(R.drawable.pdt_user_guide_mask_layer, 1)
            );
            // The mask is added on top of the window's content frame, so it covers the whole page
            // and its click listener gets that container.
            if (getWindow() != null && getWindow().getDecorView() != null) {
                FrameLayout contentView = (FrameLayout) getWindow().getDecorView().findViewById(android.R.id.content);
                if (contentView != null && !guideFrames.frames.isEmpty()) {
                    View maskView = LayoutInflater.from(this).inflate(R.layout.pdt_mask_layer_view, null);
                    ImageView guideImage = (ImageView) maskView.findViewById(R.id.iv_home_guide_view);
                    GuideFrames.applyFrame(guideImage, guideFrames.frames.get(0));
                    guideImage.setTag(Integer.valueOf(1));
                    maskView.setTag("home_dim_view_tag");
                    maskView.setOnClickListener(new FrameClickListener(guideFrames, guideImage, contentView));
                    contentView.addView(maskView);
                }
            }
            // The version is saved even when the mask view could not be added, so the guide is not
            // tried again for this version.
            PdtDetailActivity.this.getPreferences(Context.MODE_PRIVATE).edit().putString("key_version",
                    DeviceInfo2.getVersionName(PdtDetailActivity.this)).apply();
        }

        // EventBus rejects a second registration of the same subscriber, so the check prevents
        // that.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Makes the status bar transparent; initTitleBar pads the title bars by the status bar
        // height to match.
        StatusBarUtils2.applyStatusBar(this, Color.TRANSPARENT, true);
    }

    // Builds a new adapter from the configured tabs on each call and forwards pause and resume to
    // tab fragments when the selected tab changes.
    private void setupViewPager() {
        tabAdapter = new PdtTabAdapter(getSupportFragmentManager(), this);
        tabAdapter.updateTabs(pdtConfig.loadTabs());
        // Keeps up to two pages on each side of the current one alive, so neighbouring tab
        // fragments remain findable by getTabFragment.
        mPagerAnalyzer.setOffscreenPageLimit(2);
        mPagerAnalyzer.setAdapter(tabAdapter);
        mPdtTabStrip.setViewPager(mPagerAnalyzer);
        mPdtTabStrip.setTabTextSizeSelected(15);
        // The listener is set on the tab strip, which passes the pager's page events on to it.
        mPdtTabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Starts at 0, the tab the pager shows first.
            private int lastPosition = 0;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                TitleBarController titleBar = titleBarController;
                // 从第一页滑出时逐渐调整标题栏透明度
                if (position == 0 && positionOffset != 0.0F) {
                    float remaining = 1.0F - titleBar.alpha;
                    titleBar.updateAlpha(titleBar.alpha + remaining * positionOffset);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (lastPosition == position)
                    return;
                // 分别传递生命周期事件
                Fragment fragment = getTabFragment(lastPosition);
                if (fragment != null) {
                    fragment.onPause();
                }
                fragment = getTabFragment(position);
                if (fragment != null) {
                    fragment.onResume();
                }
                lastPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    // Creates the shared model and its helpers. It then wires both title bar variants, the
    // transparent one and the normal one, with status-bar padding, back and share clicks, and cart
    // badges. One cart observer is registered on both the model's itemDetail and its objectHolder.
    private void initTitleBar() {
        detailModel = new PdtDetailModel(getIntent(), pdtModule);
        utilsHelper = new TakeCouponHolder();
        permissionListeners = new CallbackRegistry();
        requestManager = new ShareDialogPresenter(this, detailModel, autumnHelper, utilsHelper);
        detailHelper = new RemindController(this, detailModel);
        titleBarController = new TitleBarController(this, detailModel, requestManager);
        TitleBarController titleBar = titleBarController;
        titleBar.root = titleBar.activity.findViewById(R.id.pdt_tabs_layout);
        titleBar.transparentTitleIcon = titleBar.activity.findViewById(R.id.ll_top);
        titleBar.normalTitleIcon = titleBar.activity.findViewById(R.id.ll_hide_top);
        // 沉浸式状态栏下为标题栏留出状态栏高度
        if (Build.VERSION.SDK_INT >= 21) {
            int statusBarHeight = ScreenUtils.getStatusBarHeight(titleBar.activity);
            titleBar.root.setPadding(0, statusBarHeight, 0, 0);
            titleBar.transparentTitleIcon.setPadding(0, statusBarHeight, 0, 0);
            titleBar.normalTitleIcon.setPadding(0, statusBarHeight, 0, 0);
        } else {
            titleBar.root.setPadding(0, 0, 0, 0);
            titleBar.transparentTitleIcon.setPadding(0, 0, 0, 0);
            titleBar.normalTitleIcon.setPadding(0, 0, 0, 0);
        }
        titleBar.activity.findViewById(R.id.iv_back_btn).setOnClickListener(new TitleBarController$1(titleBar));
        titleBar.activity.findViewById(R.id.pdt_back_view).setOnClickListener(new TitleBarController$2(titleBar));
        ImageView titleShareIcon = (ImageView) titleBar.activity.findViewById(R.id.pdt_titlebar_shareicon);
        ImageView shareIcon = (ImageView) titleBar.activity.findViewById(R.id.pdt_share_icon);
        titleShareIcon.setOnClickListener(new TitleBarController$4(titleBar));
        shareIcon.setOnClickListener(new TitleBarController$5(titleBar));
        // The black share icon goes on the normal title bar and the white one on the transparent
        // bar over the content.
        titleShareIcon.setImageResource(R.drawable.pdt_ic_share_black);
        shareIcon.setImageResource(R.drawable.pdt_ic_share_white);
        titleBar.cartBadge = (BadgeTextView) titleBar.activity.findViewById(R.id.tv_cart_count);
        titleBar.cartBadgeAlt = (BadgeTextView) titleBar.activity.findViewById(R.id.pdt_cart_count);
        titleBar.cartEntry = titleBar.activity.findViewById(R.id.img_cart);
        titleBar.cartEntryAlt = titleBar.activity.findViewById(R.id.pdt_img_cart);
        titleBar.cartObserver = new TitleBarController$3(titleBar);
        titleBar.model.addObserver(titleBar.model.itemDetail, titleBar.cartObserver);
        titleBar.model.addObserver(titleBar.model.objectHolder, titleBar.cartObserver);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Passes the result to each registered listener in order before the base class handles it;
        // a null list means there are no listeners.
        CallbackRegistry registry = permissionListeners;
        int count = registry.listeners != null ? registry.listeners.size() : 0;
        for (int i = 0; i < count; i++) {
            registry.listeners.get(i).onChanged(requestCode, grantResults);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    // Called from onCreate and again on VIP updates. Each run replaces the model, the helpers, the
    // title bar wiring and the pager adapter, while the tab observer is kept and pointed at the
    // new model.
    private void initPageData() {
        initTitleBar();
        setupViewPager();
        if (tabHeaderPresenter == null)
            tabHeaderPresenter = new PdtTabObserver(tabAdapter, mPdtTabStrip);
        PdtTabObserver observer = tabHeaderPresenter;
        PdtDetailModel model = detailModel;
        observer.setDetailModel(model);
        model.addObserver(model.extraHolder, tabHeaderPresenter);
        pendingRefresh = false;
    }

    public final void loadItem(int iid) {
        requestManager.onShareResult(iid, "");
    }

    // Finds a pager page by the tag that FragmentPagerAdapter assigns: pager id 100 and item id 0
    // give android:switcher:100:0. Returns null if that page has not been created yet.
    public final Fragment getTabFragment(int position) {
        return getSupportFragmentManager().findFragmentByTag(
                "android:switcher:" + mPagerAnalyzer.getId() + ":" + tabAdapter.getItemId(position));
    }


    @Override
    public void onBackPressed() {
        // Back first returns to the first tab. On the first tab, it closes an open gallery image
        // layer. Otherwise it finishes with a slide-out animation when onPreFinish returns false,
        // or leaves it to the base class when it returns true.
        int currentItem = mPagerAnalyzer.getCurrentItem();
        boolean callSuper = false;
        // break handled skips the finish logic once the gallery layer has been closed, but the
        // toast cleanup below still runs.
        handled:
        {
            if (currentItem > 0) {
                mPagerAnalyzer.setCurrentItem(0, true);
            } else {
                Fragment fragment = getTabFragment(0);
                if (fragment instanceof PdtProductFragment) {
                    PdtGalleryHolder galleryHolder = ((PdtProductFragment) fragment).videoModule;
                    if (galleryHolder.imageLayerModule.isShowing()) {
                        galleryHolder.showContent();
                        // Goes back to the gallery page that was showing before the image layer
                        // opened.
                        galleryHolder.selectPage(galleryHolder.videoModule.pageIndex);
                        break handled;
                    }
                }
                if (!onPreFinish()) {
                    finish();
                    // The custom exit animation replaces the default one, so it must follow
                    // finish().
                    overridePendingTransition(R.anim.push_right_in, R.anim.right_out);
                } else {
                    callSuper = true;
                }
            }
        }
        if (callSuper) {
            super.onBackPressed();
        }
        // 关闭携带数据的toast
        SaleNoticeToast toast = SaleNoticeToast.getInstance();
        toast.stop();
        toast.handler.removeCallbacksAndMessages(null);
    }

    // Left empty: these HybridPageView callbacks do nothing on this page.
    @Override
    public void setMenuGroupVisible(boolean isVisible) {

    }

    @Override
    public void showCustomMenuItem(String text, View.OnClickListener clickListener) {

    }

    @Override
    public void enablePullToRefresh() {

    }

    @Override
    public void disablePullToRefresh() {

    }

    @Override
    public void hybridRefresh() {

    }

    @Override
    public void onResume() {
        super.onResume();
        if (!firstResumeDone) {
            firstResumeDone = true;
            AnalyseManager.getInstance().flushLogs();
            TrackingHelper.trackEvent("onCreate");
        }
        // Written on every resume, not only the first one.
        PreferenceUtils.putInt(AppGlobals.getApplication(), "activity_name", 1);
        // Applies a VIP update that arrived while the page was paused.
        if (pendingRefresh) {
            initPageData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Cleanup order: share work is cancelled and permission listeners cleared before the
        // remind controller lets go of this activity and the base class is destroyed.
        AppUtils3.clearCachedTextLines();
        requestManager.cancelShare();
        CallbackRegistry registry = permissionListeners;
        if (registry.listeners != null) {
            registry.listeners.clear();
        }
        // The remind controller stays alive but no longer holds the destroyed activity.
        detailHelper.activity = null;
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void onEventMainThread(VipInfoUpdateEvent event) {
        if (event == null)
            return;
        // 页面不可见时延迟到 onResume 再刷新
        if (isPause) {
            pendingRefresh = true;
            return;
        }
        initPageData();
    }

    // 获取建团通知
    public void onEventMainThread(JsonHolder pdtHolder) {
        // The flag is static, so one notification applies to every instance of this page; nothing
        // here clears it.
        if (pdtHolder != null && pdtHolder.json != null && "BBBecomeCaptainNotification".equals(pdtHolder.json.optString("name"))) {
            becomeCaptainNotified = true;
        }
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> uploadMsg) {

    }

    public final ItemDetail getItemDetail() {
        // Returns null if the model, its itemDetail holder or that holder's value is missing.
        if (detailModel != null && detailModel.itemDetail != null && detailModel.itemDetail.value != null) {
            return detailModel.itemDetail.value;
        }
        return null;
    }

    @Override
    public void showLoading(String msg) {
        // Avoids showing a dialog on an activity that is finishing.
        if (!isFinishing())
            showLoadingDialog(msg);
    }

    @Override
    public void dismissLoading() {
        dismissLoadingDialog();
    }

    // Both banners are drawn from the model's current itemDetail and selectedSku, not from the
    // event argument.
    public void onEventMainThread(ItemDetail.FakeGroupBean fakeGroup) {
        final ItemDetail itemDetail = detailModel.itemDetail.value;
        SKU sku = detailModel.selectedSku.value;
        String couponText = null;
        if (sku != null && sku.newUserCoupon != null) {
            couponText = sku.newUserCoupon.text;
        }
        final String userId = String.valueOf(UserSessionManager.getUserInfo().mUId);
        // 服务端返回空 或 用户未登录 不显示
        // 当天关闭过后不再显示
        if (TextUtils.isEmpty(couponText)
                || TimeUtils.getServerDate().equals(PreferenceUtils.getSecureString(this, "KEY_PDT_NEW_USER_COUPON_WATCH_RECORD_" + userId))
                || !UserSessionManager.hasSession()) {
            mLlNewUserCoupon.setVisibility(View.GONE);
        } else {
            mLlNewUserCoupon.setVisibility(View.VISIBLE);
            mTvNewUserTips.setText(couponText);
            mIvNewUserClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mLlNewUserCoupon.setVisibility(View.GONE);
                    // Stores today's server date, so the check above keeps the banner hidden until
                    // the server date changes.
                    PreferenceUtils.putSecureString(PdtDetailActivity.this, "KEY_PDT_NEW_USER_COUPON_WATCH_RECORD_" + userId, TimeUtils.getServerDate());
                }
            });
        }

        // With no loaded item the free-group entry is hidden and the handler returns; the coupon
        // banner has already been handled above.
        if (itemDetail == null) {
            mTuanForFreeContainer.setVisibility(View.GONE);
            return;
        }
        // The entry shows only when there is a fake-group area and stock above 0; stock 0 hides it
        // even if the area exists.
        if (itemDetail.mFakeGroupArea != null && itemDetail.stock > 0) {
            mTuanForFreeContainer.setVisibility(View.VISIBLE);
            final ItemDetail.FakeGroupBean mFakeGroupArea = itemDetail.mFakeGroupArea;
            ViewUtils.setTextOrHideWithVisibility(mTuanForFreeTopTitle, mFakeGroupArea.inviteTitle, View.GONE);
            // Captains who are not experience captains get the captain text; everyone else,
            // including experience captains, gets the non-captain text.
            if (itemDetail.isCaptain && !itemDetail.isExperienceCaptain) {
                ViewUtils.setTextOrHideWithVisibility(mTuanForFreeBottomTitle, mFakeGroupArea.inviteDescCaptain, View.GONE);
            } else {
                ViewUtils.setTextOrHideWithVisibility(mTuanForFreeBottomTitle, mFakeGroupArea.inviteDescNotCaptain, View.GONE);
            }
            ViewUtils.setTextOrHideWithVisibility(mTuanForFreeRightTitle, mFakeGroupArea.btnText, View.GONE);
            mTuanForFreeContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The area's target is wrapped in an Ads object so the ad router can open it.
                    Ads ads = new Ads();
                    ads.target = mFakeGroupArea.target;
                    AdRouter.openAd(ads, PdtDetailActivity.this);
                }
            });
        } else {
            mTuanForFreeContainer.setVisibility(View.GONE);
        }
    }

    // Returns null when the first tab's fragment has not been created or is not a
    // PdtProductFragment.
    public final CartButtonPresenter getProductPresenter() {
        Fragment fragment = getTabFragment(0);
        if (fragment instanceof PdtProductFragment) {
            return ((PdtProductFragment) fragment).goToCartAnimator;
        }
        return null;
    }

    // Item fields are added only when an item is loaded. kvString is read as alternating key and
    // value; a trailing key without a value is dropped, so ("a","1","b") adds only a=1. Pairs are
    // added after the item fields, so a pair with the same key overrides them.
    public final void trackEvent(String eventName, String... kvString) {
        HashMap params = new HashMap<>();
        params.clear();
        ItemDetail mItemDetails = detailModel.itemDetail.value;
        if (mItemDetails != null) {
            params.put("eventType", mItemDetails.mEventType);
            params.put("mall_type", mItemDetails.mMallType);
            params.put("item_id", mItemDetails.mId);
            params.put("router", "bb/base/product");
        }
        for (int i = 0; i + 1 < kvString.length; i += 2) {
            params.put(kvString[i], kvString[i + 1]);
        }
        analyse(eventName, params);
    }

    // Passes only the first eleven arguments to shareToPlatform; title, shareDes and isImg are not
    // passed on.
    public ShareCallback shareCallback = new ShareCallback() {
        @Override
        public void onShare(int shareType, String channel, String feedId, String imgUrl, String bitUrl, String bitUrlOld, int dataFrom, Bitmap shareBitmap, String shareType1, boolean isGroup, Map requestInfoMap, String title, String shareDes, boolean isImg) {
            shareToPlatform(shareType, channel, feedId, imgUrl, bitUrl, bitUrlOld, dataFrom, shareBitmap, shareType1, isGroup, requestInfoMap);
        }
    };
}
