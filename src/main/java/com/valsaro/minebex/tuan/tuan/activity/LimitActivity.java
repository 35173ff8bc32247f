/*
 * Hosts a themed screen with a top bar, a row of bottom tabs and one content fragment at a time,
 * switched through a FragmentNavigator. onCreate picks a TuanStyle and applies its theme, builds
 * the top bar, then loads the bottom tabs. Tabs are filtered to supported types, and the tab whose
 * biz_type matches the "selectedIndex" extra is opened, or the first tab. Every tab change goes
 * through openTab, which either reposts a TuanTabEvent for the tab already shown or shows its
 * fragment, records it as currentTab and rebuilds the top bar. Tab views change selected state
 * only when openTab reports success. Back returns to the first tab before leaving, and the
 * activity stays registered on the default EventBus from onCreate to onDestroy.
 */
package com.valsaro.minebex.tuan.tuan.activity;

import com.valsaro.minebex.utils.DeviceInfo;
import com.valsaro.minebex.utils.AppUtils3;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.common.analyse.AnalyseManager;
import com.minebex.log.Logger;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.core.ActionRouter;
import com.valsaro.minebex.imageloader.ImageLoadListener;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.BizLogoImage;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.tuan.event.TuanEvent;
import com.valsaro.minebex.tuan.event.TuanTabEvent;
import com.valsaro.minebex.tuan.martgroup.model.PocketModel;
import com.valsaro.minebex.tuan.martgroup.request.GetPocketMessageRequest;
import com.valsaro.minebex.tuan.util.BottomTabIconListener;
import com.valsaro.minebex.tuan.util.TuanBundleUtils;
import com.valsaro.minebex.tuan.support.TuanUtils;
import com.valsaro.minebex.tuan.util.ResourceUtils;
import com.valsaro.minebex.tuan.startup.TuanTabTypes;
import com.valsaro.minebex.tuan.tuan.fragment.BigBrandFragment;
import com.valsaro.minebex.tuan.tuan.fragment.HotBackFragment;
import com.valsaro.minebex.tuan.tuan.fragment.LastBuyFragment;
import com.valsaro.minebex.tuan.tuan.fragment.LimitFrameFragment;
import com.valsaro.minebex.tuan.tuan.fragment.LimitMartGroupFragment;
import com.valsaro.minebex.tuan.tuan.fragment.LimitNineYuanBuyFragment;
import com.valsaro.minebex.tuan.tuan.fragment.LimitPinTuanFragment;
import com.valsaro.minebex.tuan.tuan.fragment.TuanLargeFragment;
import com.valsaro.minebex.tuan.tuan.model.BottomTab;
import com.valsaro.minebex.tuan.tuan.model.TuanStyle;
import com.valsaro.minebex.tuan.views.TuanTopBar;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.FragmentNavigator;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.utils.PrefUtils;
import com.valsaro.minebex.utils.BizLogoManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.valsaro.minebex.utils.IntentHelper;

@Deprecated
public class LimitActivity extends BaseSwipeBackActivity implements TuanTopBar.TopBarMenuListener {

    private TuanTopBar topBar;
    private LinearLayout bottomLayout;

    /**
     * Created in onCreate, so onNewIntent and every tab switch depend on onCreate having run
     * first.
     */
    private FragmentNavigator fragmentSwitcher;

    /**
     * Written only by setCurrentTab and null until the first tab opens; isCurrentTab compares
     * against it by tab_type and biz_type.
     */
    private BottomTab currentTab;
    /**
     * Supplied from outside through setRulesUrl; the rules text item is added to the top bar only
     * while this is non-empty and the current tab is "tuan_group".
     */
    private String rulesUrl;
    /**
     * Points into the view that updateTopBar inflates for the large-pack tab, so it is replaced
     * each time that tab's top bar is rebuilt; the balance callback writes into whichever view is
     * current.
     */
    private TextView pocketBalanceText;
    /**
     * Kept so that loadPocketBalance starts a new request only when none exists or the previous
     * one has finished.
     */
    private GetPocketMessageRequest pocketRequest;
    /**
     * Holds the filtered tabs in display order; index i matches child i of bottomLayout because
     * buildBottomTabs adds exactly one view per tab. It stays null when no supported tab exists.
     */
    private List<BottomTab> bottomTabs;
    private int themeId;

    // 已配置资源样式列表
    private List<TuanStyle> tuanStyles;
    /**
     * May be null, so every image loader below checks it and keeps the layout defaults when it or
     * its URL is missing.
     */
    private TuanStyle tuanStyle;

    @Override
    protected boolean autoTrack() {
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The push flag is read from the intent already held, before setIntent. Its extras are
        // then added onto the new intent, so on duplicate keys the old values win.
        if (getIntent().getBooleanExtra("uranus_push_click", false)) {
            if (getIntent().getExtras() != null) {
                intent.putExtras(getIntent().getExtras());
            }
            setIntent(intent);

            Bundle bundle = TuanBundleUtils.buildArgs(getIntent().getExtras(), "bb/tuan/limit");

            fragmentSwitcher.showFragment(LimitFrameFragment.class.getName(), bundle);
            // Assumes at least one tab and one tab view exist, which holds only if loadBottomTabs
            // found a supported tab.
            selectTab(bottomTabs.get(0), bottomLayout.getChildAt(0));
            Fragment fragment = this.getSupportFragmentManager().findFragmentByTag(LimitFrameFragment.class.getName());
            // Only an already attached LimitFrameFragment gets the new arguments and a refresh,
            // and the push click is reported only in that case.
            if (fragment instanceof LimitFrameFragment) {
                fragment.setArguments(bundle);
                ((LimitFrameFragment) fragment).refresh();
                reportPushEvent();
            }
        }
    }

    /**
     * Logs a click only for launches flagged as push clicks; it is called from both onCreate and
     * onNewIntent.
     */
    private void reportPushEvent() {
        if (getIntent().getBooleanExtra("uranus_push_click", false)) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("target", "bb/tuan/home");
            map.put("e_name", "消息通知_开抢提醒");
            AnalyseManager.getInstance().trackEvent("event_click", map);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Style and theme are resolved before super.onCreate and setContentView, so the inflated
        // layout picks up the chosen theme.
        tuanStyles = ResourceUtils.getStyles();
        tuanStyle = ResourceUtils.selectStyle(tuanStyles);
        themeId = ResourceUtils.getThemeId(tuanStyle);
        setTheme(themeId);

        super.onCreate(savedInstanceState);

        useToolBarHelper(false);
        setContentView(R.layout.activity_tuan_base_theme);

        PrefUtils.put(AppGlobals.getApplication(), "isLowMachine", DeviceInfo.isLowMachine());

        topBar = (TuanTopBar) findViewById(R.id.top_bar);
        bottomLayout = (LinearLayout) findViewById(R.id.tuan_bottom_layout);
        fragmentSwitcher = new FragmentNavigator(this);

        // Registration here is paired with unregister in onDestroy; it receives TuanEvent in
        // onEventMainThread.
        EventBus.getDefault().register(this);

        initTopBar();
        loadBottomTabs();
        reportPushEvent();
    }

    /**
     * Maps a tab to the name carried in the TuanTabEvent posted on reselection. Unmatched
     * combinations give "", for example "tuan_url_list" with a biz_type other than the two listed,
     * or any "webview" tab.
     */
    private String getTabFragmentName(BottomTab tab) {
        String fragmentName = "";
        if ("tuan_list".equals(tab.tab_type)) {
            fragmentName = LimitFrameFragment.FRAGMENT_NAME;
        } else if ("tuan_group".equals(tab.tab_type)) {
            fragmentName = LimitPinTuanFragment.FRAGMENT_NAME;
        } else if ("tuan_url_list".equals(tab.tab_type)) {
            if ("martgood_tuan_large".equals(tab.biz_type)) {
                fragmentName = TuanLargeFragment.TAG;
            } else if ("martgood_tuan_lastbuy".equals(tab.biz_type)) {
                fragmentName = LastBuyFragment.TAG;
            }
        } else if ("tuan_brand".equals(tab.tab_type)) {
            fragmentName = BigBrandFragment.TAG;
        } else if ("tuan_hotback".equals(tab.tab_type)) {
            fragmentName = HotBackFragment.TAG;
        } else if ("tuan_martgroup".equals(tab.tab_type)) {
            if ("martgood_tuan_martgroup".equals(tab.biz_type)) {
                fragmentName = LimitMartGroupFragment.TAG;
            }
        } else if ("tuan_99buy".equals(tab.tab_type)) {
            if ("martgood_tuan_99buy".equals(tab.biz_type)) {
                fragmentName = LimitNineYuanBuyFragment.TAG;
            }
        }

        return fragmentName;
    }

    /**
     * Returns true only when a fragment was actually shown. Reselecting the current tab posts a
     * TuanTabEvent and returns false, so selectTab leaves the selection untouched. An unsupported
     * type or biz_type combination also returns false without changing currentTab.
     */
    private boolean openTab(BottomTab tab) {
        if (tab == null || tab.tab_type == null) {
            return false;
        }
        boolean opened = false;
        if (isCurrentTab(tab)) {
            String fragmentName = getTabFragmentName(tab);
            EventBus.getDefault().post(new TuanTabEvent(fragmentName));
        } else { // 不是当前tab 就跳转
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("bottombar_name", tab.desc);

            if ("tuan_list".equals(tab.tab_type)) {
                // Builds the list fragment's arguments from the launching intent's extras, so push
                // and deep-link parameters reach the first tab.
                Bundle bundle = TuanBundleUtils.buildArgs(getIntent().getExtras(), "bb/tuan/limit");
                fragmentSwitcher.showFragment(LimitFrameFragment.class.getName(), bundle);
                setCurrentTab(tab);
                AnalyseManager.getInstance().clickEventWithData("限量秒杀_底部导航_点击", data);
                opened = true;
            } else if ("webview".equals(tab.tab_type)) {
                Bundle bundle = new Bundle();
                bundle.putString("api_url", tab.api_url);
                // The web fragment class is resolved through ActionRouter rather than referenced
                // directly. It is shown with replaceFragmentWithStats keyed by biz_type, and
                // unlike the other branches it records no bottom-bar click.
                String fragmentname = ((Class) ActionRouter.resolve("beibeiaction://minebex/web_fragment"))
                    .getName();
                fragmentSwitcher.replaceFragmentWithStats(tab.biz_type, fragmentname, bundle);
                setCurrentTab(tab);
                opened = true;
            } else if ("tuan_group".equals(tab.tab_type)) {
                setCurrentTab(tab);
                Bundle bundle = new Bundle();
                bundle.putString("api_url", tab.api_url);
                bundle.putString("analyse_target", "bb/tuan/selection_pintuan");
                fragmentSwitcher.showFragment(LimitPinTuanFragment.class.getName(), bundle);
                AnalyseManager.getInstance().clickEventWithData("限量秒杀_底部导航_点击", data);
                opened = true;
            } else if ("tuan_url_list".equals(tab.tab_type)) {
                if ("martgood_tuan_large".equals(tab.biz_type)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("analyse_target", "bb/tuan/large");
                    // The large-pack fragment receives api_url under "format" rather than
                    // "api_url", as the last-buy branch below uses.
                    bundle.putString("format", tab.api_url);
                    bundle.putString("tab_name", tab.desc);
                    fragmentSwitcher.showFragment(TuanLargeFragment.class.getName(), bundle);
                    setCurrentTab(tab);
                    AnalyseManager.getInstance().clickEventWithData("限量秒杀_底部导航_点击", data);
                    opened = true;
                } else if ("martgood_tuan_lastbuy".equals(tab.biz_type)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("analyse_target", "bb/tuan/url_list");
                    bundle.putString("api_url", tab.api_url);
                    fragmentSwitcher.showFragment(LastBuyFragment.class.getName(), bundle);
                    setCurrentTab(tab);
                    AnalyseManager.getInstance().clickEventWithData("限量秒杀_底部导航_点击", data);
                    opened = true;
                }
            } else if ("tuan_brand".equals(tab.tab_type)) {
                Bundle bundle = new Bundle();
                bundle.putString("analyse_target", "bb/tuan/brand");
                bundle.putString("tuan_type", tab.tab_type);
                bundle.putString("api_url", tab.api_url);
                bundle.putString("tab_name", tab.desc);
                setCurrentTab(tab);
                fragmentSwitcher.showFragment(BigBrandFragment.class.getName(), bundle);
                AnalyseManager.getInstance().clickEventWithData("限量秒杀_底部导航_点击", data);
                opened = true;
            } else if ("tuan_hotback".equals(tab.tab_type)) {
                Bundle bundle = new Bundle();
                bundle.putString("analyse_target", "bb/tuan/hot_back");
                bundle.putString("tuan_type", tab.tab_type);
                bundle.putString("tab_name", tab.desc);
                setCurrentTab(tab);
                fragmentSwitcher.showFragment(HotBackFragment.class.getName(), bundle);
                AnalyseManager.getInstance().clickEventWithData("限量秒杀_底部导航_点击", data);
                opened = true;
            } else if ("tuan_martgroup".equals(tab.tab_type)) {
                if ("martgood_tuan_martgroup".equals(tab.biz_type)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("analyse_target", "bb/tuan/limit_martgroup");
                    bundle.putString("tuan_type", tab.tab_type);
                    bundle.putString("tab_name", tab.desc);
                    setCurrentTab(tab);
                    fragmentSwitcher.showFragment(LimitMartGroupFragment.class.getName(), bundle);
                    AnalyseManager.getInstance().clickEventWithData("限量秒杀_底部导航_点击", data);
                    opened = true;
                }
            } else if ("tuan_99buy".equals(tab.tab_type)) {
                if ("martgood_tuan_99buy".equals(tab.biz_type)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("analyse_target", "bb/tuan/limit_99buy");
                    bundle.putString("tuan_type", tab.tab_type);
                    bundle.putString("tab_name", tab.desc);
                    setCurrentTab(tab);
                    fragmentSwitcher.showFragment(LimitNineYuanBuyFragment.class.getName(), bundle);
                    AnalyseManager.getInstance().clickEventWithData("限量秒杀_底部导航_点击", data);
                    opened = true;
                }
            }
        }
        return opened;
    }

    /**
     * Treats a missing or empty tab list as being on the first tab, so back simply leaves the
     * activity.
     */
    private boolean isCurrentFirstTab() {
        if (bottomTabs != null && bottomTabs.size() > 0) {
            return isCurrentTab(bottomTabs.get(0));
        }
        return true;
    }

    /**
     * The list tab shows the title image in the top bar and the other tabs show their desc as
     * text. The right-side items are then rebuilt for the new tab.
     */
    private void setCurrentTab(BottomTab tab) {
        currentTab = tab;

        if ("tuan_list".equals(tab.tab_type)) {
            loadTitleImage();
        } else {
            topBar.setLimitMiddleText(tab.desc);
        }
        updateTopBar(tab);
    }

    private void initTopBar() {
        // On Lollipop and later, the collapsing toolbar height becomes status bar height plus the
        // top bar dimension.
        if (TuanUtils.supportsLollipop()) {
            CollapsingToolbarLayout toolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
            ViewGroup.LayoutParams params = toolbarLayout.getLayoutParams();
            if (null != params) {
                params.height =
                    DisplayUtils.getStatusBarHeight(this) + getResources().getDimensionPixelSize(R.dimen.tuan_topbar_height);
            }
        }

        loadTopBackground();
        // onTopBarMenuClick handles menu id 1 by calling onBackPressed.
        topBar.setBackIcon(1);
    }

    /**
     * Public entry that reapplies style images and recreates the bottom tab views; the title image
     * is reloaded only while the list tab is current.
     */
    public void refresh() {
        if (currentTab != null) {
            if ("tuan_list".equals(currentTab.tab_type)) {
                loadTitleImage();
            }
        }

        loadTopBackground();
        loadBottomBackground();
        buildBottomTabs();
    }

    private void loadTitleImage() {
        // Falls back to the default logo whenever the style has no title image URL.
        if (tuanStyle == null || tuanStyle.getTitleImg() == null
            || TextUtils.isEmpty(tuanStyle.getTitleImg().getUrl())) {
            loadDefaultLogo();
            return;
        }

        topBar.showMiddleImage();
        ImageView imageView = topBar.getMiddleImageView();
        ImageLoader.with(this).load(tuanStyle.getTitleImg().getUrl()).noPlaceholder().noFade().into(imageView);
    }

    // 加载topbar顶端背景
    private void loadTopBackground() {
        if (tuanStyle == null || tuanStyle.getTopBg() == null || TextUtils.isEmpty(
            tuanStyle.getTopBg().getUrl())) {
            return;
        }

        // The limit theme is switched on only when a top background URL exists; otherwise the top
        // bar keeps its default look.
        topBar.setLimitTheme(true);
        ImageView imageView = (ImageView) findViewById(R.id.top_bar_bg);
        ImageLoader.with(this).load(tuanStyle.getTopBg().getUrl()).noPlaceholder().noFade().into(imageView);
    }

    private void loadDefaultLogo() {
        topBar.showMiddleImage();
        // Uses the remotely configured "tuan_limit" logo when it is valuable and the bundled
        // ic_limit_topbar_logo otherwise. If the remote image fails to load, the middle image is
        // left as it was.
        BizLogoImage logo = BizLogoManager.getInstance().getLogoImage("tuan_limit");
        if (logo != null && logo.isValuable()) {
            final ImageLoadListener logoImgListener = new ImageLoadListener() {
                @Override
                public void onLoadStarted(View view) {
                }

                @Override
                public void onLoadFailed(View view, String imageUri, String msg) {
                }

                @Override
                public void onLoadSuccessed(View view, String imageUri, Object object) {
                    if (object != null && object instanceof Bitmap) {
                        Bitmap bitmap = (Bitmap) object;
                        int height = getResources().getDimensionPixelSize(R.dimen.tuan_topbar_height);
                        // The logo is sized against the top bar height dimension rather than the
                        // view's measured size.
                        TuanUtils.showLogo(topBar.getMiddleImageView(), logo, height, bitmap);
                    }
                }
            };
            ImageLoader.with(this).load(logo.mImg).noFade().setListener(logoImgListener).request();
        } else {
            topBar.setMiddleImageView(R.drawable.ic_limit_topbar_logo);
        }
    }

    // 底部背景图
    private void loadBottomBackground() {
        // Without a bottom background URL the layout's own background and divider stay in place.
        if (tuanStyle == null || tuanStyle.getBottomBg() == null || TextUtils.isEmpty(
            tuanStyle.getBottomBg().getUrl())) {
            return;
        }

        final ImageLoadListener imageListener = new ImageLoadListener() {
            @Override
            public void onLoadStarted(View view) {
            }

            @Override
            public void onLoadFailed(View view, String imageUri, String msg) {
            }

            @Override
            public void onLoadSuccessed(View view, String imageUri, Object object) {
                if (object != null && object instanceof Bitmap) {
                    Bitmap bitmap = (Bitmap) object;
                    BitmapDrawable drawable = new BitmapDrawable(bitmap);
                    // Applied only after a successful load; the divider is hidden at the same
                    // time, so a failed load keeps both defaults.
                    bottomLayout.setBackgroundDrawable(drawable);

                    View divider = findViewById(R.id.tuan_bottom_divider);
                    if (divider != null) {
                        divider.setVisibility(View.GONE);
                    }
                }
            }
        };
        ImageLoader.with(this).load(tuanStyle.getBottomBg().getUrl()).noPlaceholder().setListener(imageListener).request();
    }

    private void buildBottomTabs() {
        if (bottomTabs == null) {
            return;
        }

        // Old views are removed first so a rebuild from refresh does not duplicate tabs. Views are
        // added in list order, and later code relies on that index match.
        bottomLayout.removeAllViews();
        for (BottomTab tab : bottomTabs) {
            LinearLayout bottomTabView =
                (LinearLayout) getLayoutInflater().inflate(R.layout.tuan_limit_bottom_tab, bottomLayout, false);
            // A single listener receives both the normal and the selected icon loads and applies
            // them to this tab view.
            BottomTabIconListener listener =
                new BottomTabIconListener(bottomTabView, tab.img, tab.selected_img, this);

            // 如果有角标文字
            TextView tag = (TextView) bottomTabView.findViewById(R.id.tag);
            if (!TextUtils.isEmpty(tab.tag)) {
                tag.setText(tab.tag);
                tag.setVisibility(View.VISIBLE);
            } else {
                tag.setVisibility(View.GONE);
            }

            // "?webp=0" is appended to each icon URL before loading.
            ImageLoader.with(this).load(tab.img + "?webp=0").noPlaceholder().setListener(listener).request();
            ImageLoader.with(this).load(tab.selected_img + "?webp=0").noPlaceholder().setListener(listener).request();
            bottomTabView.setOnClickListener(tabClickListener);
            // The tab object rides on the view tag; tabClickListener reads it back to know which
            // tab was pressed.
            bottomTabView.setTag(tab);
            bottomLayout.addView(bottomTabView);
        }
    }

    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Logger.log("View onClick eventinject:" + view);
            selectTab((BottomTab) view.getTag(), view);
        }
    };

    private void loadBottomTabs() {
        List<BottomTab> tabs;
        // The style's own tab list wins over the default tabs. An empty result from either source
        // leaves bottomTabs null and opens nothing.
        if (this.tuanStyle != null && this.tuanStyle.bottom_tabs != null) {
            tabs = this.tuanStyle.bottom_tabs;
        } else {
            tabs = ResourceUtils.getDefaultBottomTabs();
        }
        if (tabs == null || tabs.isEmpty()) {
            return;
        }

        // 过滤无效的tab类型
        List<BottomTab> newTabs = new ArrayList<>();
        // Keeps only tabs whose tab_type is listed in TuanTabTypes.SUPPORTED_TYPES, preserving
        // order.
        for (BottomTab tab : tabs) {
            for (String tabType : TuanTabTypes.SUPPORTED_TYPES) {
                if (tabType.equals(tab.tab_type)) {
                    newTabs.add(tab);
                    break;
                }
            }
        }
        if (newTabs.isEmpty()) {
            return;
        }
        bottomTabs = newTabs;
        buildBottomTabs();
        loadBottomBackground();

        int position = 0;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.get("selectedIndex") != null) {
            // Despite its key, the extra is matched against biz_type as a string. For example,
            // with tabs [tuan_list, tuan_99buy] and selectedIndex "martgood_tuan_99buy", position
            // becomes 1, while an integer 2 becomes "2" and only matches a biz_type of "2".
            String bizType = bundle.get("selectedIndex") + "";
            position = findTabIndex(bizType, newTabs);
        }
        if (position >= newTabs.size() || position < 0) {
            position = 0;
        }
        // The initial selection is set directly rather than through selectTab, since no view has
        // been selected yet.
        if (openTab(newTabs.get(position)) && bottomLayout.getChildCount() > 0) {
            bottomLayout.getChildAt(position).setSelected(true);
        }
    }

    /**
     * The first tab whose biz_type matches wins. No match, an empty key or an empty list gives 0.
     */
    private int findTabIndex(String bizType, List<BottomTab> newTabs) {
        if (newTabs == null || newTabs.isEmpty() || TextUtils.isEmpty(bizType)) {
            return 0;
        }

        for (int i = 0; i < newTabs.size(); i++) {
            if (TextUtils.equals(bizType, newTabs.get(i).biz_type)) {
                return i;
            }
        }

        return 0;
    }

    private void updateTopBar(BottomTab tab) {
        // Right-side items are cleared and rebuilt on every call. The bottom divider is shown for
        // every tab except the list tab.
        topBar.clearRightViews();
        topBar.setTuanTopBarBottomDivideShow(true);

        if ("tuan_list".equals(tab.tab_type)) {
            // 6: 我的提醒
            topBar.addRightIconThemed(6);
            topBar.setTuanTopBarBottomDivideShow(false);
        } else if ("tuan_url_list".equals(tab.tab_type)) {
            if ("martgood_tuan_large".equals(tab.biz_type)) {
                // The pocket view starts with its number hidden; it becomes visible only after a
                // successful balance response in loadPocketBalance.
                final View v = LayoutInflater.from(this).inflate(R.layout.tuan_topbar_martgroup_right, null);
                v.findViewById(R.id.tv_num).setVisibility(View.GONE);
                pocketBalanceText = (TextView) v.findViewById(R.id.tv_num);
                ImageView img = (ImageView) v.findViewById(R.id.iv_pocket);
                img.setImageResource(R.drawable.ic_topbar_dabaozhuang_money);
                // 5: 生活费
                topBar.addRightView(5, v, R.drawable.selector);

                // The balance is fetched only for a logged-in user with user info; otherwise the
                // icon shows without a number.
                if (AccountManager.isLoggedIn() && AccountManager.getUserInfo() != null) {
                    loadPocketBalance();
                }
            }
        } else if (!TextUtils.isEmpty(rulesUrl)) {
            if ("tuan_group".equals(tab.tab_type)) {
                // 4: 规则说明
                topBar.addRightTextThemed("规则说明", 4);
            }
        }
    }

    /**
     * Called from outside once the rules URL is known; the top bar is rebuilt so the rules item
     * can appear on the current tab.
     */
    public void setRulesUrl(String url) {
        rulesUrl = url;
        if (currentTab != null) {
            updateTopBar(currentTab);
        }
    }

    public List<TuanStyle> getTuanStyles() {
        return tuanStyles;
    }

    @Override
    public void onTopBarMenuClick(View topBarMenu) {
        // Ids 4, 5 and 6 are the ones given to the items added in updateTopBar, and 1 is routed to
        // back.
        switch (topBarMenu.getId()) {
            // Topbar 拼团页面规则
            case 4:
                if (!TextUtils.isEmpty(rulesUrl)) {
                    Intent intent = IntentHelper.getWebViewIntent(this);
                    intent.putExtra("url", rulesUrl);
                    intent.putExtra("display_share", true);
                    intent.putExtra("title", "规则说明");
                    IntentUtils.startActivity(this, intent);
                    analyse("限量购_精选拼团_规则说明_点击");
                }
                break;

            // 生活费
            case 5:
                // The pocket page opens only while the large-pack tab is current, but the click is
                // logged in every case. Item 5 exists only after updateTopBar ran with a tab, so
                // currentTab is set by then.
                if ("tuan_url_list".equals(currentTab.tab_type) && "martgood_tuan_large".equals(currentTab.biz_type)) {
                    Intent intent = IntentHelper.getWebViewIntent(this);
                    intent.putExtra("url", ConfigManager.getInstance().getMartGroupPocketUrl());
                    intent.putExtra("title", "规则说明");
                    intent.putExtra("display_share", false);
                    IntentUtils.startActivity(this, intent);
                }
                Map<String, Object> maps = new HashMap<>();
                maps.put("name", "限量秒杀_大包装_生活费_点击");
                AnalyseManager.getInstance().clickEventWithData("limit_fee", maps);
                break;

            // 返回
            case 1:
                onBackPressed();
                break;

            // 我的提醒
            case 6:
                openMyRemind();
                break;
            default:
                break;
        }
    }

    private void openMyRemind() {
        HBRouter.open(this, "minebex://bb/tuan/limit_my_remind");
        Map<String, Object> data = new HashMap<>();
        data.put("router", "bb/tuan/limit");
        AnalyseManager.getInstance().clickEventWithData("限量购_我的提醒_点击", data);
    }

    private void loadPocketBalance() {
        // A request still in flight blocks a new one, so repeated top bar rebuilds do not queue
        // duplicates.
        if (pocketRequest == null || pocketRequest.isFinished) {
            pocketRequest = new GetPocketMessageRequest(0);
            pocketRequest.setRequestListener(new RequestListener<PocketModel>() {
                @Override
                public void onComplete() {
                }

                @Override
                public void onSuccess(PocketModel pocketModel) {
                    // Only an all-digit balance is shown; "-5" or "1.5" leave the number hidden.
                    // It is parsed as an int and formatted with a divisor of 100.
                    if (pocketModel.success && pocketModel.mBalance != null
                        && TextUtils.isDigitsOnly(pocketModel.mBalance)) {
                        String money = AppUtils3.formatTrimmedDecimal(Integer.parseInt(pocketModel.mBalance), 100);
                        pocketBalanceText.setVisibility(View.VISIBLE);
                        pocketBalanceText.setText(money);
                    }
                }

                @Override
                public void onError(Exception e) {
                    e.printStackTrace();
                }
            });
            addRequestToQueue(pocketRequest);
        }
    }

    private boolean isCurrentTab(BottomTab tab) {
        // Two tabs count as the same when both tab_type and biz_type match; TextUtils.equals
        // treats two nulls as equal.
        if (currentTab != null && TextUtils.equals(tab.tab_type, currentTab.tab_type) && TextUtils
            .equals(tab.biz_type, currentTab.biz_type)) {
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // On the second tab, back selects the first tab; a second back then leaves the activity.
        // If no tab views exist, back leaves at once.
        if (isCurrentFirstTab()) {
            super.onBackPressed();
        } else {
            if (bottomTabs != null && bottomTabs.size() > 0 && bottomLayout.getChildCount() > 0) {
                selectTab(bottomTabs.get(0), bottomLayout.getChildAt(0));
            } else {
                super.onBackPressed();
            }
        }
    }

    private void selectTab(BottomTab tab, View view) {
        // Selection is moved only after openTab succeeds. Reselecting the current tab or an
        // unsupported tab keeps the existing highlight.
        if (openTab(tab)) {
            int count = bottomLayout.getChildCount();
            for (int i = 0; i < count; i++) {
                bottomLayout.getChildAt(i).setSelected(false);
            }
            view.setSelected(true);
        }
    }

    public boolean checkStyleChanged() {
        boolean changed = false;
        try {
            // Re-reads the styles and restarts the activity when the theme id differs or the JSON
            // forms of old and new style differ. An exception before that point is printed and
            // reported as unchanged.
            TuanStyle style = ResourceUtils.selectStyle(ResourceUtils.getStyles());
            int newTheme = ResourceUtils.getThemeId(style);
            if (themeId != newTheme) {
                changed = true;
            } else {
                String styleStr = JsonUtils.toJsonString(tuanStyle);
                String newStyleStr = JsonUtils.toJsonString(style);

                if (!TextUtils.equals(styleStr, newStyleStr)) {
                    changed = true;
                }
            }
            if (changed) {
                TuanUtils.restartActivity(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return changed;
    }

    public void onEventMainThread(TuanEvent event) {
        // Any TuanEvent selects the "martgood_tuan_martgroup" tab, the last one if several match,
        // and falls back to the first tab when none does. bottomTabs must be non-null here.
        int index = 0;
        for (int i = 0; i < bottomTabs.size(); i++) {
            BottomTab tab = bottomTabs.get(i);
            if ("tuan_martgroup".equals(tab.tab_type)) {
                if ("martgood_tuan_martgroup".equals(tab.biz_type)) {
                    index = i;
                }
            }
        }
        selectTab(bottomTabs.get(index), bottomLayout.getChildAt(index));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
