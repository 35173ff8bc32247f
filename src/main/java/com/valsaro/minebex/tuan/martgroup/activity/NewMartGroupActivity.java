/*
 * Runs a page with a bottom tab bar. The tabs come from a style config parsed in onCreate, or from
 * defaults, and only supported tab types are kept. Each tab maps to a fragment shown through a
 * FragmentNavigator. A tap goes from selectTab to switchTab and then applyTabToTopBar, which
 * records selectedTab and swaps the top bar's right action and middle title for that tab.
 * isCurrentTab relies on selectedTab to ignore taps on the active tab, and the back key returns to
 * the first tab before it leaves the page. bottomTabs and the children of bottomLayout are kept
 * parallel by index, one view per tab in list order.
 */
package com.valsaro.minebex.tuan.martgroup.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.common.analyse.AnalyseManager;
import com.minebex.log.Logger;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.core.ActionRouter;
import com.valsaro.minebex.imageloader.ImageLoadListener;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.tuan.util.BottomTabIconListener;
import com.valsaro.minebex.tuan.support.TuanUtils;
import com.valsaro.minebex.tuan.util.ResourceUtils;
import com.valsaro.minebex.tuan.util.TuanBundleUtils;
import com.valsaro.minebex.tuan.util.TuanConstants;
import com.valsaro.minebex.tuan.support.TuanNavigator;
import com.valsaro.minebex.tuan.martgroup.fragment.MartGroupFrameFragment;
import com.valsaro.minebex.tuan.martgroup.fragment.MartTomorrowFragment;
import com.valsaro.minebex.tuan.martgroup.fragment.MartWelfareFragment;
import com.valsaro.minebex.tuan.tuan.model.BottomTab;
import com.valsaro.minebex.tuan.tuan.model.TuanStyle;
import com.valsaro.minebex.tuan.views.TuanTopBar;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.FragmentNavigator;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.utils.IntentUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.valsaro.minebex.utils.IntentHelper;

/**
 * Reachable through any of five route paths; setupTabs later reads "event_id" and "tab_index" from
 * the intent extras.
 */
@Router(value = {"bb/tuan/martgroup_tab", "mart_group", "bb/tuan/martgroup", "bb/tuan/martgroup_welfare", "bb/tuan/martgroup_tomorrow"}, bundleName = "TuanLimit", transfer = {"desc=>event_id", "data=>selectedIndex"})
public class NewMartGroupActivity extends BaseSwipeBackActivity implements TuanTopBar.TopBarMenuListener {

    private TuanTopBar topBar;
    private LinearLayout bottomLayout;
    // Created in onCreate before setupTabs, because the first switchTab call already uses it to
    // show a fragment.
    private FragmentNavigator barHelper;

    // Filtered tabs in display order. Index i matches child i of bottomLayout. It stays null when
    // no supported tab exists.
    private List<BottomTab> bottomTabs;
    // The tab comes from the view tag that buildBottomTabs sets on each tab view.
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Logger.debug("View onClick eventinject:" + view);
            selectTab((BottomTab) view.getTag(), view);
        }
    };

    // Written only by applyTabToTopBar, after a fragment has been shown; null until the first
    // successful switch.
    private BottomTab selectedTab;
    // May be null. Every reader checks for null and falls back to defaults or leaves the view
    // unchanged.
    private TuanStyle style;
    private String eventId;
    // Overrides the welfare rules link when it is non-empty; see getPocketUrl.
    private String customUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Parsed first, because initTopBar and setupTabs below both read it.
        style = ResourceUtils.parseStyle(ResourceUtils.getStyleConfig());
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.activity_tuan_base_theme);
        topBar = (TuanTopBar) findViewById(R.id.top_bar);
        bottomLayout = (LinearLayout) findViewById(R.id.tuan_bottom_layout);

        barHelper = new FragmentNavigator(this);

        initTopBar();
        setupTabs();

    }

    @Override
    public void onBackPressed() {
        // With no tabs this counts as the first tab, so back closes the page. On any other tab,
        // back switches to tab 0 instead.
        if (isFirstTabSelected()) { // 第一个tab
            super.onBackPressed();
        } else {
            // Guards index 0 in both the list and the layout before selecting.
            if (bottomTabs != null && bottomTabs.size() > 0 && bottomLayout.getChildCount() > 0) {
                selectTab(bottomTabs.get(0), bottomLayout.getChildAt(0));
            } else {
                super.onBackPressed();
            }
        }
    }

    private void setupTabs() {
        List<BottomTab> tabs;
        // The style's list wins even when it is empty. Defaults are used only when the style or
        // its list is null.
        if (style != null && style.bottom_tabs != null) {
            tabs = style.bottom_tabs;
        } else {
            tabs = ResourceUtils.getDefaultBottomTabs();
        }

        if (tabs == null || tabs.isEmpty()) {
            return;
        }

        // 处理需要展现的tabs
        List<BottomTab> showTabs = new ArrayList<>();
        // Keeps tabs whose tab_type appears in SUPPORTED_TAB_TYPES, in their original order. For
        // example, [mart_group, unknown, webview] becomes [mart_group, webview]. The break stops
        // one tab from being added twice.
        for (BottomTab tab : tabs) {
            for (String tabType : TuanConstants.SUPPORTED_TAB_TYPES) {
                if (tabType.equals(tab.tab_type)) {
                    showTabs.add(tab);
                    break;
                }
            }
        }

        if (showTabs.isEmpty()) {
            return;
        }

        // Assigned before buildBottomTabs, which reads this field.
        bottomTabs = showTabs;
        buildBottomTabs();
        loadBottomBackground();

        int selected = 0;
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            eventId = bundle.getString("event_id");
            if (bundle.get("tab_index") != null) {
                // The extra may be stored as any type, so it is concatenated into a string before
                // parsing; an Integer 2 becomes "2" and then 2.
                String tabIndex = "" + bundle.get("tab_index");
                selected = DisplayUtils.parseInt(tabIndex);
            }
        }

        // Out-of-range indexes fall back to 0. With 3 tabs, an index of 5 or -1 selects tab 0.
        if (selected >= showTabs.size() || selected < 0) {
            selected = 0;
        }

        // The view is marked selected only when the switch actually showed a fragment. Index
        // selected lines up because buildBottomTabs adds one child per tab.
        if (switchTab(showTabs.get(selected))) {
            if (bottomLayout.getChildCount() > 0) {
                this.bottomLayout.getChildAt(selected).setSelected(true);
            }
        }
    }

    public void selectWelfareTab() {
        // Requires the list and the views to be the same length, so that child i belongs to tab i.
        if (bottomTabs == null || bottomTabs.size() != bottomLayout.getChildCount()) {
            return;
        }
        for (int i = 0; i < bottomTabs.size(); i++) {
            BottomTab tab = bottomTabs.get(i);
            // Selects the first welfare tab in list order and stops there. Nothing happens when no
            // welfare tab exists.
            if (TextUtils.equals(tab.tab_type, "mart_welfare")) {
                selectTab(tab, bottomLayout.getChildAt(i));
                return;
            }
        }
    }

    private boolean isFirstTabSelected() {
        return bottomTabs == null || bottomTabs.size() <= 0 || isCurrentTab(bottomTabs.get(0));
    }

    private boolean isCurrentTab(BottomTab tab) {
        // Tabs match on both tab_type and biz_type, so two webview tabs with different biz_type
        // values count as different tabs.
        return selectedTab != null && TextUtils.equals(tab.tab_type, selectedTab.tab_type) && TextUtils.equals(tab.biz_type, selectedTab.biz_type);
    }

    // Returns true only when a fragment was shown. It returns false for a null tab or type, the
    // current tab, or an unknown type, and callers change the selection highlight only on true.
    private boolean switchTab(BottomTab tab) {
        if (tab == null || tab.tab_type == null) {
            return false;
        }
        if (isCurrentTab(tab)) {
            return false;
        }
        Map<String, Object> analyseMap = new HashMap<>();
        analyseMap.put("tabbar_name", tab.desc);

        if ("mart_group".equals(tab.tab_type)) {
            // Each handled branch follows the same order: show the fragment, update the top bar,
            // then send the click event with the tab's desc.
            Bundle bundle = TuanBundleUtils.withRouter(new Bundle(), "bb/tuan/martgroup");
            bundle.putString("event_id", eventId);
            barHelper.showFragment(MartGroupFrameFragment.class.getName(), bundle);
            applyTabToTopBar(tab);
            AnalyseManager.getInstance().trackEvent("超值量贩_底部tab_点击", analyseMap);
            return true;
        }

        if ("mart_welfare".equals(tab.tab_type)) {
            Bundle bundle = TuanBundleUtils.withRouter(new Bundle(), "bb/tuan/martgroup_welfare");
            // The tab's api_url is handed to the fragment under the key "format".
            bundle.putString("format", tab.api_url);
            barHelper.showFragment(MartWelfareFragment.class.getName(), bundle);
            applyTabToTopBar(tab);
            AnalyseManager.getInstance().trackEvent("超值量贩_底部tab_点击", analyseMap);
            return true;
        }

        if ("webview".equals(tab.tab_type)) {
            Bundle bundle = new Bundle();
            bundle.putString("api_url", tab.api_url);
            // The web fragment class is looked up through ActionRouter. replaceFragmentWithStats
            // is keyed by biz_type, so each webview tab gets its own entry.
            String name = ((Class) ActionRouter.resolve("beibeiaction://minebex/web_fragment")).getName();
            barHelper.replaceFragmentWithStats(tab.biz_type, name, bundle);
            applyTabToTopBar(tab);
            AnalyseManager.getInstance().trackEvent("超值量贩_底部tab_点击", analyseMap);
            return true;
        }

        if ("mart_tomorrow".equals(tab.tab_type)) {
            Bundle bundle = TuanBundleUtils.withRouter(new Bundle(), "bb/tuan/martgroup_tomorrow");
            bundle.putString("format", tab.api_url);
            barHelper.showFragment(MartTomorrowFragment.class.getName(), bundle);
            applyTabToTopBar(tab);
            AnalyseManager.getInstance().trackEvent("超值量贩_底部tab_点击", analyseMap);
            return true;
        }
        return false;
    }

    private void applyTabToTopBar(BottomTab tab) {
        // 处理tab的选中和topbar的显示
        selectedTab = tab;
        // Old right-side views are removed first, so switching tabs never stacks actions. Webview
        // tabs end up with no right action.
        topBar.clearRightViews();
        if ("mart_tomorrow".equals(tab.tab_type)) { // 明日预告
            topBar.addRightTextThemed("我的提醒", 4);
        } else if ("mart_group".equals(tab.tab_type)) { // 超值量贩
            topBar.addRightTextThemed("规则说明", 3);
        } else if ("mart_welfare".equals(tab.tab_type)) { // 福利社
            topBar.addRightTextThemed("规则", 5);
        }

        // 超值量贩显示标题图片，其余显示tab名字
        if ("mart_group".equals(tab.tab_type)) {
            loadTitleImage();
        } else {
            topBar.setMartGroupMiddleText(tab.desc);
        }
    }

    private void initTopBar() {
        // On supported versions the collapsing toolbar grows to sit under the status bar. For
        // example, a 63 px status bar plus a 144 px bar height gives 207 px.
        if (TuanUtils.supportsLollipop()) {
            CollapsingToolbarLayout layout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
            ViewGroup.LayoutParams lp = layout.getLayoutParams();
            if (lp != null) {
                lp.height = DisplayUtils.getStatusBarHeight(this)
                        + getResources().getDimensionPixelSize(R.dimen.tuan_topbar_height);
            }
        }
        loadTopBackground();
        // Id 1 is the back case handled in onTopBarMenuClick.
        topBar.setBackIcon(1);
    }

    // Re-renders everything from the current style field without parsing it again. The title image
    // is refreshed only while mart_group is selected.
    public void refreshViews() {
        if (selectedTab != null && "mart_group".equals(selectedTab.tab_type)) {
            loadTitleImage();
        }

        loadTopBackground();
        loadBottomBackground();
        buildBottomTabs();
    }

    private void loadTitleImage() {
        // Loads the configured title image when it has a URL; otherwise it shows the bundled logo.
        if (style != null && style.getTitleImg() != null
                && !TextUtils.isEmpty(style.getTitleImg().getUrl())) {
            topBar.showMiddleImage();
            ImageView middleImage = topBar.getMiddleImageView();
            ImageLoader.with(this).load(style.getTitleImg().getUrl()).asBitmap().dontAnimate().into(middleImage);
        } else {
            topBar.setMiddleImageView(R.drawable.ic_martgroup_topbar_logo);
        }
    }

    private void loadTopBackground() {
        // Without a configured URL the top bar keeps its existing look. With one, the bar turns
        // transparent so the loaded image behind it shows through.
        if (style != null && style.getTopBg() != null && !TextUtils.isEmpty(style.getTopBg().getUrl())) {
            topBar.setLimitTheme(true);
            topBar.setBackgroundResource(R.color.transparent);
            ImageView bgImageView = (ImageView) findViewById(R.id.top_bar_bg);
            ImageLoader.with(this).load(style.getTopBg().getUrl()).asBitmap().dontAnimate().into(bgImageView);
        }
    }

    private void loadBottomBackground() {
        if (style != null && style.getBottomBg() != null && !TextUtils.isEmpty(style.getBottomBg().getUrl())) {
            // The image is fetched as a bitmap through a listener because it becomes the layout's
            // background, not the content of an ImageView.
            ImageLoadListener bottomListener = new ImageLoadListener() {
                @Override
                public void onLoadStarted(View view) {
                }

                @Override
                public void onLoadSuccessed(View view, String imgUrl, Object bitmap) {
                    // On success the bitmap becomes the bar's background and the divider is
                    // hidden. On failure nothing changes, so the default background and divider
                    // stay.
                    if (bitmap != null && bitmap instanceof Bitmap) {
                        BitmapDrawable bitmapDrawable = new BitmapDrawable((Bitmap) bitmap);
                        bottomLayout.setBackgroundDrawable(bitmapDrawable);
                        View divider = NewMartGroupActivity.this.findViewById(R.id.tuan_bottom_divider);
                        if (divider != null) {
                            divider.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onLoadFailed(View view, String imgUrl, String failType) {
                }
            };
            ImageLoader.with(this).load(style.getBottomBg().getUrl()).asBitmap().listener(bottomListener).fetch();
        }
    }

    private void buildBottomTabs() {
        if (bottomTabs == null) {
            return;
        }

        // Clearing the old views first lets refreshViews rebuild the bar without duplicate tabs.
        bottomLayout.removeAllViews();
        for (BottomTab tab : bottomTabs) {
            LinearLayout tabLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.tuan_limit_bottom_tab, bottomLayout, false);
            // One listener serves both fetches for a tab. It receives both URLs so it can tell the
            // normal icon from the selected one.
            BottomTabIconListener tabProcess = new BottomTabIconListener(tabLayout, tab.img, tab.selected_img, this);
            // "?webp=0" is appended to both icon URLs before fetching.
            ImageLoader.with(this)
                    .load(tab.img + "?webp=0")
                    .asBitmap()
                    .listener(tabProcess)
                    .fetch();
            ImageLoader.with(this)
                    .load(tab.selected_img + "?webp=0")
                    .asBitmap()
                    .listener(tabProcess)
                    .fetch();
            // The click listener and the tag together let a single listener handle every tab.
            tabLayout.setOnClickListener(tabClickListener);
            tabLayout.setTag(tab);
            bottomLayout.addView(tabLayout);
        }
    }

    @Override
    public void onTopBarMenuClick(View v) {
        // These ids match setBackIcon(1) and addRightTextThemed with 3, 4 and 5.
        switch (v.getId()) {
            case 1:
                // Goes through onBackPressed, so on a later tab the back icon returns to tab 0
                // instead of closing the page.
                this.onBackPressed();
                break;

            case 3: {
                // Opens the mart_group rules page at the configured URL, with sharing turned off.
                Intent intent = TuanNavigator.getWebviewIntent();
                intent.putExtra("url", ConfigManager.getInstance().getMartGroupPocketUrl());
                intent.putExtra("title", "规则说明");
                intent.putExtra("display_share", false);
                IntentUtils.startActivity(this, intent);
                Map<String, Object> analyseMap = new HashMap<>();
                analyseMap.put("name", "生活费规则说明");
                this.analyse("超值量贩_生活费_点击 ", analyseMap);
                break;
            }
            case 5: {
                Intent intent = IntentHelper.getWebViewIntent(this);
                // Uses getPocketUrl, so a URL set through setCustomUrl takes priority over the
                // configured one.
                intent.putExtra("url", getPocketUrl());
                intent.putExtra("display_share", false);
                intent.putExtra("title", "规则");
                IntentUtils.startActivity(this, intent);
                analyse("超值量贩_福利社_规则_点击 ", new HashMap<String, Object>());
                break;
            }

            case 4: {
                // Opens the reminder list route from the tomorrow tab's action.
                HBRouter.open(this, "minebex://bb/tuan/my_remind");
                Map<String, Object> analyseMap = new HashMap<>();
                analyseMap.put("next_router", "我的提醒");
                this.analyse("超值量贩_下期预告_我的提醒_点击 ", analyseMap);
                break;
            }

            default:
                break;
        }
    }

    public void setCustomUrl(String url) {
        this.customUrl = url;
    }

    private String getPocketUrl() {
        // A null or empty customUrl falls back to the configured URL.
        return TextUtils.isEmpty(customUrl) ? ConfigManager.getInstance().getMartGroupPocketUrl() : customUrl;
    }

    private void selectTab(BottomTab bottomTab, View view) {
        // Tapping the current tab does nothing, because switchTab returns false. Otherwise every
        // child is cleared first so only the tapped view stays highlighted.
        if (switchTab(bottomTab)) {
            int count = bottomLayout.getChildCount();
            for (int i = 0; i < count; i++) {
                bottomLayout.getChildAt(i).setSelected(false);
            }
            view.setSelected(true);
        }
    }

    /**
     * 检测当前view的style是不是和本地缓存的是一样的
     *
     * @return style是否发生了变化
     */
    public boolean checkStyleChanged() {
        boolean isChanged = false;
        // Both styles are compared as JSON strings, so any field difference counts. Once a
        // difference is found, the result is true even if restarting the activity then throws.
        // Other exceptions are caught and give false.
        try {
            TuanStyle tempStyle = ResourceUtils.parseStyle(ResourceUtils.getStyleConfig());
            String oldStyle = JsonUtils.toJsonString(style);
            String tempStr = JsonUtils.toJsonString(tempStyle);
            if (!TextUtils.equals(oldStyle, tempStr)) {
                isChanged = true;
                TuanUtils.restartActivity(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isChanged;
    }
}
