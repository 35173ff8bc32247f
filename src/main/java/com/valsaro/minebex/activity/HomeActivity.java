/*
 * Hosts the bottom-tab home screen, where a FragmentSwitcher swaps in tabs 0 to 4 (mart-show home,
 * material, captain, cart, mine) plus tab 5, a web page opened from a bottom ad. Launch intents,
 * router targets, saved state and tab clicks all end in the private switchTab(int, Bundle), which
 * keeps currentTab, previousSelectedTab and the lazily filled tabFragments cache in step. EventBus
 * subscriptions, a handler message 1 that repeats every five minutes while a session exists, and a
 * system broadcast receiver keep badges, user info and browse history up to date. onCreate must
 * run first, because it builds the tab views, the switcher and the launchHelper that onResume
 * posts to. The activity also serves as a hybrid page host and relays resume, activity-result and
 * file-picker results to hybrid callbacks stored by class name.
 */
package com.valsaro.minebex.activity;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.android.hbhybrid.HybridCallback2;
import com.valsaro.android.hbhybrid.HybridHost;
import com.valsaro.minebex.AppConfig;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.R;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.account.LoginEvent;
import com.valsaro.minebex.account.LogoutEvent;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.AdsEvent;
import com.valsaro.minebex.ad.MineBexAdsManager;
import com.valsaro.minebex.analyse.tracker.AnalyseTracker;
import com.valsaro.minebex.f.BadgeListener;
import com.valsaro.minebex.f.BadgeTask;
import com.valsaro.minebex.f.ProfileUpdateCallback;
import com.valsaro.minebex.config.ConfigHelper;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.config.ConfigSwitches;
import com.valsaro.minebex.core.ActionRouter;
import com.valsaro.minebex.e.BaseModel2;
import com.valsaro.minebex.e.EmptyHolderC;
import com.valsaro.minebex.e.JsonHolder;
import com.valsaro.minebex.fragment.WebViewFragment;
import com.valsaro.minebex.hbscene.HomeAlertManager;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.interfaces.HybridPageView;
import com.valsaro.minebex.launch.LaunchHelper;
import com.valsaro.minebex.launch.module.LaunchModuleFactory;
import com.valsaro.minebex.model.BizLogoImage;
import com.valsaro.minebex.model.HomeActivityChangeTab;
import com.valsaro.minebex.model.ItemDetail;
import com.valsaro.minebex.model.MessageBadge;
import com.valsaro.minebex.model.OrderBadge;
import com.valsaro.minebex.model.net.request.AddBrowseHistoryRequest;
import com.valsaro.minebex.model.net.request.GetUserProfileRequest;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.promotion.back.PromotionBackManager;
import com.valsaro.minebex.share.BBShareHelper;
import com.valsaro.minebex.utils.AppUtils2;
import com.valsaro.minebex.utils.BadgeManager;
import com.valsaro.minebex.utils.BizLogoConfig;
import com.valsaro.minebex.utils.BizLogoManager;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.FragmentSwitcher;
import com.valsaro.minebex.utils.Logger;
import com.valsaro.minebex.utils.NetworkTypeUtil;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.ProductDetailHelper;
import com.valsaro.minebex.utils.StatusBarUtils2;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.UserNavigator;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.ActionListener;
import com.valsaro.minebex.views.BadgeTextView;
import com.valsaro.minebex.views.SimpleTopBar;
import com.valsaro.minebex.views.ViewUpdateCallback;
import com.valsaro.minebex.vipinfo.VipInfoManager;
import com.valsaro.minebex.vipinfo.event.VipInfoUpdateEvent;
import com.valsaro.minebex.vipinfo.model.CaptainInfoModel;
import com.valsaro.minebex.vipinfo.model.VipInfoModel;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * onNewIntent reads the router_target extra to pick a tab for these routes; for the "tabs" route
 * it also reads the home_tab and home_index extras named in transfer.
 */
@Router(bundleName = "Base", value = {"bb/martshow/home", "bb/captain/home", "bb/material/home", "bb/trade/home_cart", "bb/user/mine", "tabs", "bb/user/upload_avatar", "upload_avatar"}, transfer = {"desc=>home_tab", "data=>home_index"})
public class HomeActivity extends BaseActivity implements View.OnClickListener, HybridHost, BadgeListener, HybridPageView, SimpleTopBar.TopBarListener, ActionListener {
    // Index of the shown tab, from 0 to 5; tab 5 has no slot in tabFragments or mTabViews, so
    // pageOnResume and pageOnPause range-check it before indexing.
    public int currentTab = 0;
    private Application mApp;
    private AddBrowseHistoryRequest mBrowseHistoryRequest;
    private BadgeTextView mCaptainCount;
    private String mCaptainInviteKey;
    private BadgeTextView mCartCount;
    // Time of the last back press on the home tab, used by onKeyDown for its 2000 ms exit window.
    private long mFirstTime;
    // Created lazily in addListener and keyed by the listener's class name, so it holds one
    // listener per class and a later add replaces the earlier one of the same class.
    private Map<String, HybridCallback2> mHybridListeners;
    private ImageView mIvHomeBottomAds;
    private View mLlMain;
    private BadgeTextView mMineCount;
    private BadgeTextView mMineCount2;
    // Pending file-chooser callback set by openFileChooser; onActivityResult clears it only after
    // it delivers a non-empty result for request 100.
    private ValueCallback<Uri> mPathCallback;
    private RelativeLayout mRlTabActivity;
    private int mStatusBarColor;
    // Registered on EventBus apart from the activity itself and bound to mNLHandler; onDestroy
    // unregisters it.
    private BadgeTask mSubscriber;
    // Issues the badge and user-info requests; onDestroy finishes both of its pending requests and
    // sets them to null.
    private com.valsaro.minebex.f.BadgeManager mWurpper;
    // switchTab sets it together with currentTab, and onClick compares the tapped tab with it to
    // spot a second tap on the already selected tab.
    private int previousSelectedTab;
    private FragmentSwitcher switcher;
    // Static, so every instance shares it; the constructor refills keys 0 to 4 and
    // refreshBottomAds sets key 5 to the ad title.
    private static Map<Integer, String> sTitles = new HashMap<>();
    // One slot per tab 0 to 4, filled from the switcher the first time a tab is shown; a slot
    // stays null until then.
    private ViewUpdateCallback[] tabFragments = new ViewUpdateCallback[5];
    private View[] mTabViews = new View[5];
    private boolean isFirstCreate = true;
    // Time of the last tab switch or double-tap refresh; a repeat tap counts only if it lands more
    // than 500 ms after this.
    private long lastTabTryTime;
    // Each click raises it, while the public switchTab overloads and non-tab clicks reset it to 1,
    // so a value of 2 or more after a click means the tap did not change tabs.
    private int clickTabCount;
    // Labels set by updateTabTitles, in the order home, captain, cart, mine; the material label is
    // not in this list.
    private int[] mTabTextIds = {R.id.tab_home_text, R.id.tab_captain_text, R.id.tab_shopping_cart_text, R.id.tab_mine_text};
    private int[] mTabTextIdsWithMaterial = {R.id.tab_home_text, R.id.tab_material_text, R.id.tab_captain_text, R.id.tab_shopping_cart_text, R.id.tab_mine_text};
    // Set by the JsonHolder notification; while true, a VipInfoUpdateEvent with a target opens
    // that target page.
    private boolean mShowVipCardPage = true;
    // True only when the config switch and the cached VIP info both say so; it controls the
    // tab_material view and ConfigSwitches.enabled.
    private boolean captainTabEnable = false;
    // Registered in onCreate for four system actions and unregistered in onDestroy; it resyncs
    // server time and uploads browse history when the user leaves the screen.
    private BroadcastReceiver systemEventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A manual clock change invalidates server-time sync, so the sync runs again each
            // time.
            if (TextUtils.equals("android.intent.action.TIME_SET", action)) {
                TimeUtils.syncServerTimeInBackground();
            } else if (TextUtils.equals("android.net.conn.CONNECTIVITY_CHANGE", action)) {
                // Connectivity changes matter only while time is still unsynced, and the sync
                // waits until a network is actually connected.
                if (TimeUtils.isTimeSynced()) {
                    return;
                }
                if (NetworkTypeUtil.isNetworkConnected(HomeActivity.this)) {
                    TimeUtils.syncServerTimeInBackground();
                }
            } else if (TextUtils.equals("android.intent.action.SCREEN_OFF", action)) {
                HomeActivity.this.syncBrowseHistory();
            } else if (TextUtils.equals("android.intent.action.CLOSE_SYSTEM_DIALOGS", action)) {
                String stringExtra = intent.getStringExtra("reason");
                if (stringExtra != null && (stringExtra.equals("homekey") || stringExtra.equals("recentapps"))) {
                    HomeActivity.this.syncBrowseHistory();
                }
            }
        }
    };
    // Created near the end of onCreate, after the first switchTab, and then reused by onResume,
    // which depends on onCreate having run.
    private LaunchHelper launchHelper;

    // Writes the fixed tab titles into the shared static map each time an instance is built.
    public HomeActivity() {
        sTitles.put(0, "今日团购");
        sTitles.put(1, "素材圈");
        sTitles.put(2, "团长");
        sTitles.put(3, "购物车");
        sTitles.put(4, "我的");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.error("start_monitor", "HomeActivity oncreate start");
        // Startup timing marks: 3 here, 4 at the end of onCreate and 5 at the first window focus.
        AnalyseTracker.getInstance().mark(3);
        LaunchHelper.launchModule(16, this);
        // -3 is PixelFormat.TRANSLUCENT; it is set before super.onCreate and setContentView, so
        // the window is created with that format.
        getWindow().setFormat(-3);
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        StatusBarUtils2.setStatusBar(this, 0, false);
        setContentView(R.layout.activity_home);
        // The badge subscriber is registered before any badge request can be sent, so its events
        // reach mNLHandler.
        this.mSubscriber = new BadgeTask(this.mNLHandler);
        EventBus.getDefault().register(this.mSubscriber);
        this.mWurpper = new com.valsaro.minebex.f.BadgeManager(this);
        boolean z = false;
        // Both the config manager and the AppConfig entry may be missing; in that case the captain
        // switch stays false.
        if (ConfigManager.getInstance() != null && ConfigManager.getInstance().getConfig(AppConfig.class) != null) {
            z = ConfigManager.getInstance().getConfig(AppConfig.class).homeCaptainTabSwitch;
        }
        VipInfoModel cachedVipInfoModel = VipInfoManager.getInstance().loadCachedVipInfo();
        // With no cached VIP info the user is treated as not a captain, so the flag is false even
        // if the switch is on.
        this.captainTabEnable = z & (cachedVipInfoModel != null ? cachedVipInfoModel.isCaptain : false);
        this.switcher = new FragmentSwitcher(this);
        this.mApp = AppGlobals.getApplication();
        // The tab extra gives the first tab and defaults to 0; handleLaunchIntent may change
        // currentTab before switchTab reads it below.
        this.currentTab = getIntent().getIntExtra("tab", 0);
        this.clickTabCount = 1;
        this.previousSelectedTab = 0;
        // The status bar color can only be read on API 21 and up; -1 is stored on older versions.
        this.mStatusBarColor = Build.VERSION.SDK_INT >= 21 ? getWindow().getStatusBarColor() : -1;
        this.mLlMain = findViewById(R.id.ll_main);
        this.mRlTabActivity = (RelativeLayout) findViewById(R.id.rl_tab_activity);
        this.mIvHomeBottomAds = (ImageView) findViewById(R.id.iv_home_bottom_ads);
        // The ad image is a square 120/640 of the width from getScreenWidth4; for 1080 that is
        // 1080*120/640 = 202 px after integer division.
        int screenWidth4 = (AppUtils2.getScreenWidth4(this) * 120) / 640;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWidth4, screenWidth4);
        // Rules 14 and 12 are CENTER_HORIZONTAL and ALIGN_PARENT_BOTTOM, which place the ad at the
        // bottom center of its container.
        layoutParams.addRule(14);
        layoutParams.addRule(12);
        this.mIvHomeBottomAds.setLayoutParams(layoutParams);
        this.mTabViews[0] = findViewById(R.id.tab_home);
        this.mTabViews[1] = findViewById(R.id.tab_material);
        this.mTabViews[2] = findViewById(R.id.tab_captain);
        this.mTabViews[3] = findViewById(R.id.tab_shopping_cart);
        this.mTabViews[4] = findViewById(R.id.tab_mine);
        this.mCaptainCount = (BadgeTextView) findViewById(R.id.captain_count);
        this.mCartCount = (BadgeTextView) findViewById(R.id.shopping_cart_count);
        this.mMineCount = (BadgeTextView) findViewById(R.id.mine_count);
        this.mMineCount2 = (BadgeTextView) findViewById(R.id.material_count);
        // View index 1 is tab_material, and its visibility follows captainTabEnable (0 is VISIBLE,
        // 8 is GONE).
        if (this.captainTabEnable) {
            this.mTabViews[1].setVisibility(0);
        } else {
            this.mTabViews[1].setVisibility(8);
        }
        // Other code reads the captain-tab flag through this static field.
        ConfigSwitches.enabled = this.captainTabEnable;
        this.mCaptainCount.setVisibility(8);
        for (int i = 0; i < 5; i++) {
            this.mTabViews[i].setOnClickListener(this);
        }
        // When a bottom-tab ad exists this hides the captain tab view in favor of the ad image, so
        // it runs after the visibility setup above.
        refreshBottomAds();
        // Test path active only with logging on: preference 1 adds a label at the start of the
        // bottom bar and throws a NullPointerException, 2 appends a label, and tapping the label
        // removes it.
        if (Logger.enabled) {
            final int intOrDefault = PreferenceUtils.getIntOrDefault(this, "pref_key_tab_crash_test_v830", 0);
            if (intOrDefault > 0) {
                final LinearLayout linearLayout = (LinearLayout) findViewById(R.id.home_bottom);
                final TextView textView = new TextView(this);
                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(0, -1);
                layoutParams2.weight = 1.0f;
                textView.setText("崩溃");
                textView.setGravity(17);
                textView.setLayoutParams(layoutParams2);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        linearLayout.removeView(textView);
                    }
                });
                if (intOrDefault == 1) {
                    linearLayout.addView(textView, 0);
                    throw new NullPointerException("this NullPointerException use for test!");
                }
                if (intOrDefault == 2) {
                    linearLayout.addView(textView);
                }
            }
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.TIME_SET");
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        intentFilter.addAction("android.intent.action.SCREEN_OFF");
        intentFilter.addAction("android.intent.action.CLOSE_SYSTEM_DIALOGS");
        registerReceiver(this.systemEventReceiver, intentFilter);
        // Its boolean result is ignored here; a "tabs" goto bundle switches tabs inside it, and
        // switchTab below then applies currentTab again.
        handleLaunchIntent();
        // The isRegistered check keeps the activity from registering twice; a sticky registration
        // also delivers the last sticky event of each subscribed type right away.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().registerSticky(this);
        }
        switchTab(this.currentTab);
        // Launch modules and runnables are posted through mNLHandler, so they run after onCreate
        // returns instead of slowing first layout.
        this.launchHelper = new LaunchHelper(this, this.mNLHandler);
        this.launchHelper.post(LaunchModuleFactory.getLaunchModule(4, this.launchHelper.activity));
        final HomeActivity homeActivity = this;
        this.launchHelper.post(new Runnable() {
            @Override
            public final void run() {
                if (UserSessionManager.hasSession()) {
                    // Without this hasMessages check, a second refresh chain could start on top of
                    // one already started by a LoginEvent.
                    if (!homeActivity.mNLHandler.hasMessages(1)) {
                        homeActivity.mNLHandler.sendEmptyMessageDelayed(1, 300000L);
                    }
                    homeActivity.refreshHomeData();
                    checkUserInfo(homeActivity);
                }
            }
        });
        if (UserSessionManager.hasSession()) {
            refreshLoginState();
        }
        AnalyseTracker.getInstance().mark(4);
        Logger.error("start_monitor", "HomeActivity oncreate end");
    }

    // Message 1 refreshes badges and schedules itself again 300000 ms (five minutes) later; logout
    // and onDestroy remove it to end the loop.
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            refreshHomeData();
            this.mNLHandler.sendEmptyMessageDelayed(1, 300000L);
        }
    }

    // Only an array of exactly four titles is applied, one for each id in mTabTextIds; null or any
    // other length leaves the labels unchanged.
    private void updateTabTitles(String[] titles) {
        if (titles != null && titles.length == 4) {
            for (int i = 0; i < this.mTabTextIds.length; i++) {
                ((TextView) findViewById(this.mTabTextIds[i])).setText(titles[i]);
            }
        }
    }

    // Reports the current tab's fragment class name to analytics; tab 5 fails the range check and
    // is not reported.
    @Override
    protected void pageOnResume() {
        ViewUpdateCallback[] viewUpdateCallbackArr;
        int i = this.currentTab;
        if (i >= 0 && i < (viewUpdateCallbackArr = this.tabFragments).length) {
            AnalyseManager.getAnalyser().pageStart(viewUpdateCallbackArr[this.currentTab].getClass().getSimpleName());
        }
    }

    @Override
    protected void pageOnPause() {
        ViewUpdateCallback[] viewUpdateCallbackArr;
        int i = this.currentTab;
        if (i >= 0 && i < (viewUpdateCallbackArr = this.tabFragments).length) {
            AnalyseManager.getAnalyser().pageEnd(viewUpdateCallbackArr[this.currentTab].getClass().getSimpleName());
        }
    }

    // Resetting clickTabCount here is what lets onClick tell that a tap changed tabs.
    public void switchTab(final int tab) {
        this.clickTabCount = 1;
        switchTab(tab, null);
    }

    /**
     * 从其他页面切换底部 tab，index 与 "tabs" 路由的 home_index 一样交给该 tab
     */
    public void switchTab(int tab, int index) {
        // The index goes in as a string, e.g. 2 becomes "2", the same form that onNewIntent passes
        // from home_index.
        this.clickTabCount = 1;
        Bundle args = new Bundle();
        args.putString("index", String.valueOf(index));
        switchTab(tab, args);
    }

    // Single entry for changing tabs: it updates currentTab and previousSelectedTab, posts
    // HomeActivityChangeTab, shows the fragment and caches it in tabFragments. It does not reset
    // clickTabCount, unlike the public overloads.
    private void switchTab(final int tab, Bundle args) {
        String className;
        this.currentTab = tab;
        this.previousSelectedTab = tab;
        EventBus.getDefault().post(new HomeActivityChangeTab(tab));
        if (tab == 0) {
            // The fragment class comes from ActionRouter, and its name is the key the switcher
            // uses to find or create the fragment.
            className = ((Class) ActionRouter.resolve("beibeiaction://minebex/goto_martshow_home_v2")).getName();
            args = withAnalyseTarget(args, "bb/martshow/home");
            // A tab_martshow value from the launch intent is forwarded, so the home fragment can
            // open a particular inner tab.
            Bundle intentExtras = getIntent().getExtras();
            if (intentExtras != null) {
                String string = HBRouter.getString(intentExtras, "tab_martshow");
                if (!TextUtils.isEmpty(string)) {
                    args.putString("tab_martshow", string);
                }
            }
            this.switcher.switchTab(className, args, false);
            // findFragment runs only on the first visit; later visits reuse the cached callback.
            if (this.tabFragments[tab] == null) {
                this.tabFragments[tab] = (ViewUpdateCallback) this.switcher.findFragment(className);
            }
            updateTabSelection(tab);
            ViewUpdateCallback[] viewUpdateCallbackArr = this.tabFragments;
            if (viewUpdateCallbackArr[tab] != null) {
                // The home, cart and mine fragments get null here, while the material and captain
                // fragments get args with index and analyse_target.
                viewUpdateCallbackArr[tab].notifyAdapterUpdate(null);
            }
        } else if (tab == 1) {
            args = withAnalyseTarget(args, "bb/material/home");
            className = ((Class) ActionRouter.resolve("beibeiaction://minebex/goto_material")).getName();
            this.switcher.switchTab(className, args, false);
            if (this.tabFragments[tab] == null) {
                this.tabFragments[tab] = (ViewUpdateCallback) this.switcher.findFragment(className);
            }
            updateTabSelection(tab);
            ViewUpdateCallback[] viewUpdateCallbackArr2 = this.tabFragments;
            if (viewUpdateCallbackArr2[tab] != null) {
                viewUpdateCallbackArr2[tab].notifyAdapterUpdate(args);
            }
            // Opening the material tab hides its badge; the captain branch below does the same for
            // the captain badge.
            this.mMineCount2.setVisibility(8);
        } else if (tab == 2) {
            args = withAnalyseTarget(args, "bb/captain/home");
            className = ((Class) ActionRouter.resolve("beibeiaction://minebex/goto_captain")).getName();
            this.switcher.switchTab(className, args, false);
            if (this.tabFragments[tab] == null) {
                this.tabFragments[tab] = (ViewUpdateCallback) this.switcher.findFragment(className);
            }
            updateTabSelection(tab);
            ViewUpdateCallback[] viewUpdateCallbackArr3 = this.tabFragments;
            if (viewUpdateCallbackArr3[tab] != null) {
                viewUpdateCallbackArr3[tab].notifyAdapterUpdate(args);
            }
            this.mCaptainCount.setVisibility(8);
        } else if (tab == 3) {
            args = withAnalyseTarget(args, "bb/trade/home_cart");
            className = ((Class) ActionRouter.resolve("beibeiaction://minebex/get_cart_entry")).getName();
            this.switcher.switchTab(className, args, false);
            if (this.tabFragments[tab] == null) {
                this.tabFragments[tab] = (ViewUpdateCallback) this.switcher.findFragment(className);
            }
            updateTabSelection(tab);
            ViewUpdateCallback[] viewUpdateCallbackArr4 = this.tabFragments;
            if (viewUpdateCallbackArr4[tab] != null) {
                viewUpdateCallbackArr4[tab].notifyAdapterUpdate(null);
            }
        } else if (tab == 4) {
            className = ((Class) ActionRouter.resolve("beibeiaction://minebex/goto_mine_home")).getName();
            args = withAnalyseTarget(args, "bb/user/mine");
            this.switcher.switchTab(className, args, false);
            if (this.tabFragments[tab] == null) {
                this.tabFragments[tab] = (ViewUpdateCallback) this.switcher.findFragment(className);
            }
            updateTabSelection(tab);
            ViewUpdateCallback[] viewUpdateCallbackArr5 = this.tabFragments;
            if (viewUpdateCallbackArr5[tab] != null) {
                viewUpdateCallbackArr5[tab].notifyAdapterUpdate(null);
            }
        } else if (tab == 5) {
            // The ad web page is not cached in tabFragments; its args come from the ad click and
            // carry api_url and desc.
            className = WebViewFragment.class.getName();
            this.switcher.switchTab(className, args, false);
            updateTabSelection(tab);
        }
        if (sTitles.containsKey(Integer.valueOf(tab))) {
            String str = sTitles.get(Integer.valueOf(tab));
        }
        if (args != null && !TextUtils.isEmpty(args.getString("desc"))) {
            args.getString("desc");
        }
    }

    // Only the first ad of the bottom-tab list is used; with it the ad image shows, its title
    // becomes sTitles[5] and the captain tab view is hidden, and without it the captain tab view
    // returns.
    @Deprecated
    private void refreshBottomAds() {
        List<Ads> ads = MineBexAdsManager.getInstance().getAds(MineBexAdsManager.AdsType.BottomTabAds);
        if (ads != null && ads.size() != 0) {
            ImageLoader.with(this).load(ads.get(0).img).into(this.mIvHomeBottomAds);
            this.mRlTabActivity.setVisibility(0);
            this.mRlTabActivity.setOnClickListener(null);
            this.mIvHomeBottomAds.setVisibility(0);
            this.mIvHomeBottomAds.setTag(ads.get(0));
            this.mIvHomeBottomAds.setOnClickListener(this);
            sTitles.put(5, ads.get(0).title);
            this.mTabViews[2].setVisibility(8);
            return;
        }
        this.mRlTabActivity.setVisibility(8);
        this.mIvHomeBottomAds.setVisibility(8);
        this.mTabViews[2].setVisibility(0);
    }

    // A null bundle is replaced by a new one, so callers can pass null and still get a bundle
    // carrying analyse_target.
    private static Bundle withAnalyseTarget(Bundle args, String target) {
        if (args == null) {
            args = new Bundle();
        }
        args.putString("analyse_target", target);
        return args;
    }

    // Views 0 to 4 are marked selected or not; for tab 5 none are selected.
    private void updateTabSelection(int tab) {
        for (int i = 0; i < 5; i++) {
            if (i == tab) {
                this.mTabViews[i].setSelected(true);
            } else {
                this.mTabViews[i].setSelected(false);
            }
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
        // Rule 2 is ABOVE: tabs other than home sit above the bottom bar, while home fills the
        // whole parent.
        if (tab != 0) {
            layoutParams.addRule(2, R.id.ll_bottom_all);
        }
        this.mLlMain.setLayoutParams(layoutParams);
        this.mLlMain.requestLayout();
        invalidateOptionsMenu();
    }

    // Without a session both badges are hidden. Offline it shows the mine dot from the cached
    // order badge; online it uses the message badge, copies its pay and fight counts into the
    // order badge and shows the cart count.
    @Override
    @Keep
    public void showCountsOnline(boolean isOnline) {
        if (!UserSessionManager.hasSession()) {
            this.mMineCount.setVisibility(8);
            this.mCartCount.setVisibility(8);
            return;
        }
        if (!isOnline) {
            OrderBadge lastBadge2 = BadgeManager.getOrderBadge();
            if (lastBadge2 != null) {
                // A dot appears when pending pay plus pending fight is above zero, e.g. 1 + 0;
                // with 0 + 0 the badge is hidden.
                if (lastBadge2.mWaitForPay + lastBadge2.mWaitForFight > 0) {
                    this.mMineCount.setVisibility(0);
                    this.mMineCount.showDot();
                    return;
                }
                this.mMineCount.setVisibility(8);
                return;
            }
            // With no cached order badge, the current mine badge is left unchanged.
            return;
        }
        MessageBadge lastBadge = BadgeManager.getMessageBadge();
        if (lastBadge != null) {
            if (lastBadge.mWaitForPay + lastBadge.mWaitForFight > 0) {
                this.mMineCount.setVisibility(0);
                this.mMineCount.showDot();
            } else {
                this.mMineCount.setVisibility(8);
            }
            OrderBadge lastBadge3 = BadgeManager.getOrderBadge();
            // The counts are written back to the order badge so that a later offline call shows
            // the same dot.
            lastBadge3.mWaitForPay = lastBadge.mWaitForPay;
            lastBadge3.mWaitForFight = lastBadge.mWaitForFight;
            BadgeManager.setOrderBadge(lastBadge3);
            this.mCartCount.setVisibility(0);
            this.mCartCount.setBadge(lastBadge.mCartNumber);
        }
    }

    @Override
    public final void dispatchRequest(BaseApiRequest request) {
        addRequestToQueue(request);
    }

    // Tries, in order, the intent data URI through HBRouter, then the same URI as an ad, then a
    // goto bundle. It returns true when it opened something.
    private boolean handleLaunchIntent() {
        Intent intent = getIntent();
        if (intent != null && intent.getData() != null) {
            // The URI scheme is rewritten before routing; extras are passed on only when deep_link
            // is true.
            if (HBRouter.open(this, intent.getData().toString().replace("beibeiapp://", "minebex://"),
                    intent.getBooleanExtra("deep_link", false) ? intent.getExtras() : null)) {
                return true;
            }
            Ads ad = AdRouter.parseAd(intent.getData());
            if (ad != null) {
                AdRouter.openAd(ad, this.mContext);
                return true;
            }
        }
        if (intent == null || !intent.hasExtra("goto")) {
            return false;
        }
        Bundle args = intent.getBundleExtra("goto");
        Ads ad2 = (Ads) args.getParcelable("ads");
        if (ad2 != null) {
            // An ad with login 1 opens only when a session exists; otherwise nothing opens and
            // false is returned.
            if (ad2.login != 1 || UserSessionManager.hasSession()) {
                AdRouter.openAd(ad2, this.mContext);
                return true;
            }
            return false;
        }
        // The aactivity value picks the destination; a known value whose required field is missing
        // (e.g. brand with event_id -1) falls through to false.
        String string = args.getString("aactivity");
        // This case switches tabs but does not return true.
        if (TextUtils.equals(string, "tabs")) {
            this.currentTab = args.getInt("tab", 0);
            switchTab(this.currentTab);
        } else if (TextUtils.equals(string, "brand") && args.getInt("event_id", -1) != -1) {
            UserNavigator.openBrandEvent(this, args.getInt("event_id", -1), args.getInt("iid", -1));
            return true;
        } else if (TextUtils.equals(string, "detail") && args.getInt("iid", -1) != -1) {
            UserNavigator.openTuanProduct(this, args.getInt("iid", -1), args.getInt("vid", -1));
            return true;
        } else if (TextUtils.equals(string, "webview") && !TextUtils.isEmpty(args.getString("url"))) {
            UserNavigator.openWebView(this, args.getString("title"), args.getString("url"));
            return true;
        } else if (TextUtils.equals(string, "category") && !TextUtils.isEmpty(args.getString("cat_params"))) {
            Intent intent2 = UserNavigator.createCategoryMartIntent();
            intent2.putExtra("title", args.getString("title"));
            intent2.putExtra("cat_params", args.getString("cat_params"));
            startActivity(intent2);
            return true;
        } else if (TextUtils.equals(string, "unpay_order")) {
            Intent intent3 = PageNavigator.createSecondaryIntent(this);
            intent3.putExtra("type", 1);
            startActivity(intent3);
            return true;
        } else if (TextUtils.equals(string, "mine")) {
            switchTab(4);
            return true;
        } else if (TextUtils.equals(string, "favor")) {
            if (UserSessionManager.hasSession()) {
                // type martshow opens favorites in mode 1, any other type in mode 0.
                UserNavigator.openFavorites(this, TextUtils.equals("martshow", args.getString("type")) ? 1 : 0);
                return true;
            }
            ToastUtils.showShortToast("登录后才能进入我的收藏");
            return false;
        } else if (TextUtils.equals(string, "home")) {
            switchTab(args.getInt("tab", 0));
            return true;
        } else if (TextUtils.equals(string, "c2c_im")) {
            // This opens the message center but still returns false.
            UserNavigator.startActivityWithAnim2(this, PageNavigator.createC2CMessageCenterIntent());
        }
        return false;
    }

    // Runs for a reused instance: first the tab extra, then router_target, then from_pay, and
    // handleLaunchIntent last.
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent comes first, so the getIntent calls below read the new intent and not the one
        // that started the activity.
        setIntent(intent);
        // -1 as the default tells a missing tab extra apart from tab 0.
        if (getIntent().getIntExtra("tab", -1) != -1) {
            this.currentTab = getIntent().getIntExtra("tab", 0);
            String stringExtra = getIntent().getStringExtra("index");
            if (!TextUtils.isEmpty(stringExtra)) {
                Bundle bundle = new Bundle();
                bundle.putString("index", stringExtra);
                switchTab(this.currentTab, bundle);
            } else {
                switchTab(this.currentTab);
            }
        }
        Bundle extras = getIntent().getExtras();
        String homeIndex = null;
        String string;
        if (extras != null) {
            // An empty router_target skips the routing block, so no tab switch happens here.
            string = extras.getString("router_target", "");
        } else {
            string = null;
        }
        if (!TextUtils.isEmpty(string)) {
            if (TextUtils.equals("bb/martshow/home", string)) {
                currentTab = 0;
                if (intent != null) {
                    String string2 = HBRouter.getString(intent.getExtras(), "tab_martshow");
                    if (!TextUtils.isEmpty(string2)) {
                        ActionRouter.open(String.format("beibeiaction://minebex/select_martshow_home_tab?name=%s", string2));
                    }
                }
            } else if (TextUtils.equals("bb/trade/home_cart", string)) {
                currentTab = 3;
            } else if (TextUtils.equals("bb/user/mine", string) || TextUtils.equals("upload_avatar", string) || TextUtils.equals("bb/user/upload_avatar", string)) {
                currentTab = 4;
            } else if (TextUtils.equals("tabs", string)) {
                // home_tab is looked up in Consts.tabIndexMap, and an unknown name falls back to
                // 0; home_index is passed to the tab as "index".
                String string3 = getIntent().getExtras().getString("home_tab", "");
                if (Consts.tabIndexMap.containsKey(string3)) {
                    currentTab = Consts.tabIndexMap.get(string3).intValue();
                } else {
                    currentTab = 0;
                }
                homeIndex = getIntent().getStringExtra("home_index");
            } else if (TextUtils.equals("bb/captain/home", string)) {
                currentTab = 2;
            } else if (TextUtils.equals("bb/material/home", string)) {
                currentTab = 1;
            } else {
                currentTab = 0;
            }
            if (!TextUtils.isEmpty(homeIndex)) {
                if (extras == null) {
                    extras = new Bundle();
                }
                extras.putString("index", homeIndex);
            }
            // The whole extras bundle goes to the tab, with index added when the route gave one.
            switchTab(currentTab, extras);
        }
        // Returning from payment refreshes badges at once instead of waiting for the five-minute
        // message.
        if (getIntent().getBooleanExtra("from_pay", false)) {
            refreshHomeData();
        }
        handleLaunchIntent();
    }

    @Override
    public void onResume() {
        String[] tabNames;
        super.onResume();
        // The analytics batch size is refreshed from config on each resume.
        AnalyseManager.maxBatchSize = ConfigManager.getInstance().getEventsThreshold();
        if (ConfigManager.getInstance() != null && ConfigManager.getInstance().getConfig(AppConfig.class) != null) {
            AppConfig config = ConfigManager.getInstance().getConfig(AppConfig.class);
            // Cached tabTitles win; otherwise homeBottomTabNames is split on commas and the result
            // is cached back into config.tabTitles.
            if (config.tabTitles != null && config.tabTitles.length > 0) {
                tabNames = config.tabTitles;
            } else {
                if (TextUtils.isEmpty(config.homeBottomTabNames)) {
                    // An empty name string is replaced by a four-name default, so a split yields
                    // the four titles updateTabTitles needs.
                    config.homeBottomTabNames = "今日特卖,VIP,购物车,我的";
                }
                if (!TextUtils.isEmpty(config.homeBottomTabNames)) {
                    config.tabTitles = config.homeBottomTabNames.split(",");
                    tabNames = config.tabTitles;
                } else {
                    tabNames = null;
                }
            }
            updateTabTitles(tabNames);
        } else {
            // With no config available the static defaults from AppConfig are used.
            updateTabTitles(AppConfig.getTabNames());
        }
        // Work is posted through launchHelper so it runs after resume returns; the badge refresh
        // uses cached data only (isOnline false).
        this.launchHelper.post(LaunchModuleFactory.getLaunchModule(8, this.launchHelper.activity));
        final HomeActivity homeActivity = this;
        this.launchHelper.post(new Runnable() {
            @Override
            public final void run() {
                homeActivity.showCountsOnline(false);
            }
        });
        // Hybrid callbacks that implement ResumeCallback are told of the resume; the concurrent
        // map lets listeners change during this loop.
        Map<String, HybridCallback2> map = this.mHybridListeners;
        if (map != null) {
            for (Map.Entry<String, HybridCallback2> entry : map.entrySet()) {
                if (entry.getValue() instanceof HybridCallback2.ResumeCallback) {
                    ((HybridCallback2.ResumeCallback) entry.getValue()).onResume(this);
                }
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Mark 5 is recorded once, on the first window focus after creation.
        if (hasFocus && this.isFirstCreate) {
            AnalyseTracker.getInstance().mark(5);
            this.isFirstCreate = false;
        }
        // Only the home fragment is told about focus changes, and only after it has been cached.
        if (this.tabFragments[0] != null) {
            this.tabFragments[0].onWindowFocusChanged(hasFocus);
        }
        Logger.error("start_monitor", "HomeActivity onWindowFocusChanged end");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 4 is KEYCODE_BACK. Back on any other tab returns to home; on home, presses at t=0 and
        // t=1500 ms exit, while presses at t=0 and t=2500 ms only start a new window.
        if (keyCode == 4) {
            if (this.currentTab != 0) {
                switchTab(0);
                return true;
            }
            long currentTimeMillis = System.currentTimeMillis();
            if (currentTimeMillis - this.mFirstTime > 2000) {
                this.mFirstTime = currentTimeMillis;
                return true;
            }
            // Before finishing, it uploads browse history, posts EmptyHolderC, cancels toasts and
            // releases the promotion manager.
            syncBrowseHistory();
            EventBus.getDefault().post(new EmptyHolderC());
            ToastUtils.cancelToast();
            AppGlobals.traceTiming(false);
            PromotionBackManager.releaseInstance();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The tab is saved so onRestoreInstanceState can reopen it.
        outState.putInt("tab", this.currentTab);
        // Removing the support fragment state stops saved fragments from being restored on their
        // own, and onRestoreInstanceState rebuilds the tab through switchTab instead.
        outState.remove("android:support:fragments");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            this.currentTab = savedInstanceState.getInt("tab");
            switchTab(this.currentTab);
        }
    }

    // Undoes onCreate's registrations: the receiver, both EventBus subscribers and message 1, and
    // finishes any pending badge and user-info requests.
    @Override
    public void onDestroy() {
        unregisterReceiver(this.systemEventReceiver);
        com.valsaro.minebex.f.BadgeManager badgeManager = this.mWurpper;
        if (badgeManager != null) {
            if (badgeManager.messageBadgeRequest != null) {
                badgeManager.messageBadgeRequest.finish();
                badgeManager.messageBadgeRequest = null;
            }
            if (badgeManager.userInfoRequest != null) {
                badgeManager.userInfoRequest.finish();
                badgeManager.userInfoRequest = null;
            }
        }
        EventBus.getDefault().unregister(this);
        this.mNLHandler.removeMessages(1);
        BadgeTask badgeTask = this.mSubscriber;
        if (badgeTask != null) {
            EventBus.getDefault().unregister(badgeTask);
        }
        // Clearing channel matters because the AdsEvent handler checks whether it is empty.
        AppGlobals.channel = "";
        super.onDestroy();
        Map<String, HybridCallback2> map = this.mHybridListeners;
        if (map != null) {
            map.clear();
        }
    }

    // Does nothing until onCreate has created mWurpper.
    public final void refreshHomeData() {
        com.valsaro.minebex.f.BadgeManager badgeManager = this.mWurpper;
        if (badgeManager != null) {
            badgeManager.refreshBadge();
        }
    }

    private void refreshLoginState() {
        com.valsaro.minebex.f.BadgeManager badgeManager = this.mWurpper;
        if (badgeManager != null) {
            badgeManager.refreshUserInfo(this);
        }
    }

    // Any BaseModel2 event triggers a badge refresh.
    public void onEventMainThread(BaseModel2 m) {
        refreshHomeData();
    }

    // Starts the five-minute refresh loop if it is not already running, reloads user info and
    // sends a saved baby-gender choice to the profile.
    public void onEventMainThread(LoginEvent event) {
        if (!this.mNLHandler.hasMessages(1)) {
            this.mNLHandler.sendEmptyMessageDelayed(1, 300000L);
        }
        refreshLoginState();
        com.valsaro.minebex.f.BadgeManager badgeManager = this.mWurpper;
        if (badgeManager != null) {
            final Context context = getApplicationContext();
            // The saved age choice is discarded, while a non-zero gender choice is sent through
            // GetUserProfileRequest handled by ProfileUpdateCallback.
            PreferenceUtils.remove2(context, "guide_agent_age");
            final int i = PreferenceUtils.getInt2(context, "guide_babygender");
            if (i != 0) {
                GetUserProfileRequest request = new GetUserProfileRequest();
                request.setRequestListener(new ProfileUpdateCallback(badgeManager, context, i));
                badgeManager.dispatchRequest(request);
            }
        }
        HomeAlertManager.getInstance().refresh("user_login");
    }

    // Stops the refresh loop, refreshes badges from cached data, which hides them once no session
    // exists, and clears the common share parameters.
    public void onEventMainThread(LogoutEvent event) {
        this.mNLHandler.removeMessages(1);
        showCountsOnline(false);
        HomeAlertManager.getInstance().refresh("user_logout");
        BBShareHelper.setCommonParams(new HashMap<>());
    }

    public void onEventMainThread(VipInfoUpdateEvent event) {
        boolean z = false;
        // The VIP target opens only when cached VIP info has a non-empty target and
        // mShowVipCardPage is true.
        if (VipInfoManager.getInstance() != null && VipInfoManager.getInstance().loadCachedVipInfo() != null && !TextUtils.isEmpty(VipInfoManager.getInstance().loadCachedVipInfo().mTarget) && this.mShowVipCardPage) {
            z = true;
        }
        if (z) {
            Ads ads = new Ads();
            ads.target = VipInfoManager.getInstance().loadCachedVipInfo().mTarget;
            AdRouter.openAd(ads, this);
        }
        // The key is per user, e.g. uid 42 gives "bb/captain/invite_42", so the invite page opens
        // at most once per user on this device.
        this.mCaptainInviteKey = "bb/captain/invite_" + UserSessionManager.getUserInfo().mUId;
        // The flag is saved before the page opens, so a repeated event does not open the invite a
        // second time.
        if (event != null && event.vipInfo != null && event.vipInfo.mCaptainInfoModel != null && event.vipInfo.mCaptainInfoModel.mCanBindCaptain && !PreferenceUtils.getBoolean2(this, this.mCaptainInviteKey)) {
            CaptainInfoModel model = event.vipInfo.mCaptainInfoModel;
            PreferenceUtils.putBoolean(this, this.mCaptainInviteKey, true);
            Bundle bundle = new Bundle();
            bundle.putParcelable("CaptainInfoModel", model);
            HBRouter.open(this, "minebex://bb/captain/invite", bundle);
        }
    }

    // Ad events are ignored while the ads switch is on and a channel is set; otherwise a
    // successful bottom-tab ad load redraws the bottom ad.
    public void onEventMainThread(AdsEvent event) {
        boolean z = false;
        if (ConfigManager.getInstance().isOpenAdsSwitch() && !TextUtils.isEmpty(AppGlobals.channel)) {
            z = true;
        }
        if (z) {
            return;
        }
        if (event.success && event.adsType == MineBexAdsManager.AdsType.BottomTabAds) {
            refreshBottomAds();
        }
    }

    // A notification with object 1 stops automatic VIP page opening; any other value turns it back
    // on.
    public void onEventMainThread(JsonHolder holder) {
        if ("kShowVipCardPageNotification".equals(holder.json.optString("name"))) {
            int optInt = holder.json.optInt("object");
            if (optInt == 1) {
                this.mShowVipCardPage = false;
            } else {
                this.mShowVipCardPage = true;
            }
        }
    }

    /** The tab fragments' switcher, where the side menu finds the mart-show holder. */
    public FragmentSwitcher getFragmentHelper() {
        return switcher;
    }

    // On a config update it reloads logo images, updates the analytics flag and update config, and
    // applies new tab titles when there are exactly four.
    public void onEventMainThread(ConfigHelper configHelper) {
        if (ConfigManager.getInstance().getConfig(BizLogoConfig.class) != null) {
            HashMap<String, BizLogoImage> loadLogoImages = ConfigManager.getInstance().getConfig(BizLogoConfig.class).loadLogoImages();
            BizLogoManager.getInstance().logoImages = loadLogoImages;
        }
        AnalyseManager.reportEnabled = ConfigManager.getInstance().isEventsDeleteOnUIThread();
        ConfigManager.getInstance().refreshUpdateConfig();
        AppConfig appConfig = ConfigManager.getInstance().getConfig(AppConfig.class);
        if (appConfig != null && !TextUtils.isEmpty(appConfig.homeBottomTabNames)) {
            updateTabTitles(appConfig.homeBottomTabNames.split(","));
        }
    }

    // Switches tabs on the first tap of a tab, treats a later tap on the selected tab as a double
    // tap that refreshes it, and logs the tapped tab position.
    @Override
    public void onClick(View v) {
        // The count is raised before switchTab, which sets it back to 1 when the tab actually
        // changes.
        this.clickTabCount++;
        int i = -1;
        int i2 = 1;
        switch (v.getId()) {
            case R.id.iv_home_bottom_ads:
                // Tapping the ad while tab 5 is already shown does nothing; otherwise the ad
                // target and desc become the web tab's args.
                if (this.currentTab != 5) {
                    Bundle bundle = new Bundle();
                    Ads ads = (Ads) v.getTag();
                    bundle.putString("api_url", ads.target);
                    bundle.putString("desc", ads.desc);
                    switchTab(5, bundle);
                }
                break;
            case R.id.tab_captain:
                if (this.currentTab != 2) {
                    switchTab(2);
                }
                i = 2;
                break;
            case R.id.tab_home:
                if (this.currentTab != 0) {
                    switchTab(0);
                }
                i = 0;
                break;
            case R.id.tab_material:
                if (this.currentTab != 1) {
                    switchTab(1);
                }
                i = 1;
                break;
            case R.id.tab_mine:
                if (this.currentTab != 4) {
                    switchTab(4);
                }
                i = 4;
                break;
            case R.id.tab_shopping_cart:
                if (this.currentTab != 3) {
                    switchTab(3);
                }
                i = 3;
                break;
            // Other views reset the count, so they never take the double-tap path.
            default:
                this.clickTabCount = 1;
                break;
        }
        if (this.clickTabCount == 1) {
            this.lastTabTryTime = System.currentTimeMillis();
        } else if (this.clickTabCount >= 2) {
            // The tapped view is mapped to its tab index; material keeps the starting value 1, and
            // any unknown view gives -1.
            int i3 = this.previousSelectedTab;
            int id = v.getId();
            if (id == R.id.tab_home) {
                i2 = 0;
            } else if (id == R.id.tab_shopping_cart) {
                i2 = 3;
            } else if (id == R.id.tab_captain) {
                i2 = 2;
            } else if (id == R.id.tab_mine) {
                i2 = 4;
            } else if (id != R.id.tab_material) {
                i2 = -1;
            }
            // Example: on home, a tap at t=0 switches there and records t; another tap at t=800 ms
            // leaves the count at 2, finds 0 equal to 0 and 800 above 500, and refreshes.
            if (i3 == i2 && System.currentTimeMillis() - this.lastTabTryTime > 500) {
                this.lastTabTryTime = System.currentTimeMillis();
                onTabDoubleClick(v);
            }
            // The cart tab also refreshes on a repeat tap after 500 ms; when the check above has
            // just fired, lastTabTryTime is already updated, so this does not fire again.
            if (v.getId() == R.id.tab_shopping_cart && System.currentTimeMillis() - this.lastTabTryTime > 500) {
                this.lastTabTryTime = System.currentTimeMillis();
                onTabDoubleClick(v);
            }
        }
        // Only the five tab views are logged; the ad image leaves i at -1.
        if (i != -1) {
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("e_name", "APP底部导航");
            hashMap.put("position", Integer.valueOf(i));
            AnalyseManager.getInstance().trackEventWithLocation("tab_click", hashMap, null);
        }
    }

    // Asks the fragment of the tapped tab to refresh its content.
    private void onTabDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.tab_home:
                this.tabFragments[0].notifyDoubleClickUpdata();
                break;
            case R.id.tab_shopping_cart:
                this.tabFragments[3].notifyDoubleClickUpdata();
                break;
            case R.id.tab_captain:
                this.tabFragments[2].notifyDoubleClickUpdata();
                break;
            case R.id.tab_mine:
                this.tabFragments[4].notifyDoubleClickUpdata();
                break;
            case R.id.tab_material:
                this.tabFragments[1].notifyDoubleClickUpdata();
                break;
        }
    }

    @Override
    public void onTopBarSelected(View customView) {
        // The top-bar selection goes to the current tab's fragment.
        this.tabFragments[this.currentTab].onTopBarSelected(customView);
    }

    // Each ItemDetail event uploads the viewed-item history gathered so far.
    public void onEventMainThread(ItemDetail itemDetail) {
        syncBrowseHistory();
    }

    // Needs a session; the collected item ids are taken and cleared in one step, so an empty
    // result means there is nothing new to send.
    private void syncBrowseHistory() {
        if (!UserSessionManager.hasSession()) {
            return;
        }
        String iidsToStrWithClear = ProductDetailHelper.collectAndClear();
        if (TextUtils.isEmpty(iidsToStrWithClear)) {
            return;
        }
        // An unfinished earlier upload is finished before the new one replaces it, leaving at most
        // one tracked request.
        if (this.mBrowseHistoryRequest != null && !this.mBrowseHistoryRequest.isFinished) {
            this.mBrowseHistoryRequest.finish();
        }
        this.mBrowseHistoryRequest = new AddBrowseHistoryRequest();
        this.mBrowseHistoryRequest.setContent(iidsToStrWithClear);
        addRequestToQueue(this.mBrowseHistoryRequest);
    }

    @Override
    public final void onAction() {
        // Sends message 1 now, which refreshes badges and then queues another message for five
        // minutes later.
        this.mNLHandler.sendEmptyMessage(1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    // Every ActivityResultCallback receives each result first; then request 100 with RESULT_OK
    // (-1) delivers the picked path to the file chooser.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Map<String, HybridCallback2> map = this.mHybridListeners;
        if (map != null) {
            for (Map.Entry<String, HybridCallback2> entry : map.entrySet()) {
                if (entry.getValue() instanceof HybridCallback2.ActivityResultCallback) {
                    ((HybridCallback2.ActivityResultCallback) entry.getValue()).onActivityResult(requestCode, resultCode, data);
                }
            }
        }
        if (requestCode == 100 && resultCode == -1) {
            String stringExtra = data.getStringExtra("pick_extra_out");
            // An empty pick result leaves the callback set and undelivered.
            if (this.mPathCallback == null || TextUtils.isEmpty(stringExtra)) {
                return;
            }
            this.mPathCallback.onReceiveValue(Uri.parse(stringExtra));
            this.mPathCallback = null;
        }
    }

    @Override
    public void addListener(HybridCallback2 listener) {
        if (this.mHybridListeners == null) {
            this.mHybridListeners = new ConcurrentHashMap<>();
        }
        this.mHybridListeners.put(listener.getClass().getName(), listener);
    }

    @Override
    public void removeListener(HybridCallback2 listener) {
        Map<String, HybridCallback2> map = this.mHybridListeners;
        if (map != null) {
            map.remove(listener.getClass().getName());
        }
    }

    // The pull-to-refresh and menu hooks of the host interfaces do nothing in this activity.
    @Override
    public void disablePullToRefresh() {
    }

    @Override
    public void enablePullToRefresh() {
    }

    @Override
    public void setMenuGroupVisible(boolean visible) {
    }

    @Override
    public void showCustomMenuItem(String text, View.OnClickListener clickListener) {
    }

    // Hybrid pages use the base activity's loading dialog.
    @Override
    public void showLoading(String text) {
        showLoadingDialog(text);
    }

    @Override
    public void dismissLoading() {
        dismissLoadingDialog();
    }

    // Keeps the callback and starts the pick action limited to this app's package with request
    // code 100, which onActivityResult checks.
    @Override
    public void openFileChooser(ValueCallback<Uri> path) {
        this.mPathCallback = path;
        Intent intent = new Intent("com.valsaro.minebex.action.pick");
        intent.setPackage(getPackageName());
        startActivityForResult(intent, 100);
    }

    @Override
    public void hybridRefresh() {
        // A hybrid refresh is handled like a double tap on the current tab.
        this.tabFragments[this.currentTab].notifyDoubleClickUpdata();
    }

    // Posts a login event again when the logged-in user's info is missing or has no phone number.
    private static void checkUserInfo(HomeActivity activity) {
        // The check is repeated because the posted runnable may run after the session has ended.
        if (UserSessionManager.hasSession()) {
            MinebexUserInfo userInfo = UserSessionManager.getUserInfo();
            // A LoginEvent is posted when the info is missing, or when it has no phone number, the
            // stored user name is not an own host, and swapAdsSuppressed(false) returns true.
            if (userInfo == null || (TextUtils.isEmpty(userInfo.mTelephone) && !AppUtils2.isOwnHost(PreferenceUtils.getSecureString(activity.mApp, "user_name")) && UserSessionManager.swapAdsSuppressed(false))) {
                EventBus.getDefault().post(new LoginEvent());
            }
        }
    }
}
