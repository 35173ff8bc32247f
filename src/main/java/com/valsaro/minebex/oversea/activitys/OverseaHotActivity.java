/*
 * Runs the oversea flash-sale screen, which has a bottom bar of configured tabs, a top bar with a
 * title and back button, and one content fragment at a time. onCreate builds one bottom view per
 * tab and tags it with its tab, then selectInitialTab picks the starting tab from the launch
 * intent. Both tab clicks and that first pick go through openTab, which chooses a fragment by the
 * tab's cat and refreshes the top bar.
 */
package com.valsaro.minebex.oversea.activitys;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageViewCallback;
import com.valsaro.minebex.model.OverseaHotTab;
import com.valsaro.minebex.oversea.R;
import com.valsaro.minebex.oversea.fragment.OverseaAlertFragment;
import com.valsaro.minebex.oversea.fragment.OverseaHotFragment;
import com.valsaro.minebex.oversea.fragment.OverseaSnapUpFragment;
import com.valsaro.minebex.oversea.model.TimeSlots;
import com.valsaro.minebex.utils.FragmentNavigator;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.utils.AnalyticsUtils;
import com.valsaro.minebex.views.SimpleTopBar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Router(value = {"oversea_hot", "bb/oversea/flashsale", "bb/oversea/seckill", "bb/oversea/finalbuy",
        "bb/oversea/remindme"}, bundleName = "Oversea", transfer = {"data=>tabIndex","desc=>topId"})
public class OverseaHotActivity extends BaseSwipeBackActivity implements SimpleTopBar.TopBarListener {
    // May be null or empty, in which case the bottom bar is hidden and a built-in default tab is
    // shown.
    private List<OverseaHotTab> tabs;
    private FragmentNavigator fragmentSwitcher;
    private SimpleTopBar topBar;
    private LinearLayout bottomLayout;
    // Indexes both tabs and bottomLayout's children, because the children are added in list order.
    private int selectedIndex;
    private OverseaHotTab currentTab;
    // Each bottom view carries its OverseaHotTab as its tag. The highlight and the analytics event
    // change only when openTab accepts the tab, so a tab with an empty cat leaves the current
    // selection as it is.
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (openTab((OverseaHotTab) view.getTag())) {
                AnalyticsUtils.onEventWithLabel("kLimitTuanBottomBarClicks", ((OverseaHotTab) view.getTag()).desc);
                int count = bottomLayout.getChildCount();
                for (int i = 0; i < count; i++) {
                    bottomLayout.getChildAt(i).setSelected(false);
                }
                view.setSelected(true);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        useToolBarHelper(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oversea_activity_hot);

        fragmentSwitcher = new FragmentNavigator(this);
        topBar = (SimpleTopBar) this.findViewById(R.id.top_bar);
        bottomLayout = (LinearLayout) this.findViewById(R.id.oversea_bottom_layout);

        tabs = ConfigManager.getInstance().getOverseaHotTabList();
        if (tabs != null && tabs.size() > 0) {
            bottomLayout.setVisibility(View.VISIBLE);
            for (OverseaHotTab tab : tabs) { // 更新bottom tab
                LinearLayout tabHost = (LinearLayout) this.getLayoutInflater().inflate(R.layout.oversea_layout_bottom_tab, bottomLayout, false);
                ((TextView)tabHost.findViewById(R.id.text)).setText(tab.desc);
                // One loader receives both icon fetches, so it can count arrivals and build the
                // two-state drawable once both bitmaps are in.
                TabIconLoader tabIconLoader = new TabIconLoader(tabHost, tab.img, tab.select_img);
                ImageLoader.with(this).load(tab.img).callback(tabIconLoader).fetch();
                ImageLoader.with(this).load(tab.select_img).callback(tabIconLoader).fetch();
                tabHost.setTag(tab);
                tabHost.setOnClickListener(tabClickListener);
                bottomLayout.addView(tabHost);
            }
        } else {
            bottomLayout.setVisibility(View.GONE);
        }
        // Must run after the bottom views exist, because it highlights one of them by index.
        selectInitialTab();
    }

    private void selectInitialTab() {
        OverseaHotTab targetTab;
        Bundle bundle = this.getIntent().getExtras();
        String routerTarget = bundle.getString("router_target", "");
        if (!TextUtils.isEmpty(routerTarget)) {
            switch (routerTarget) {
                default:   // 跳转链接之后，按照规则，展示指定tab
                    // tabIndex may arrive as a number or as a string, so it is turned into text
                    // before the digit check. A negative value such as -1 fails the check and
                    // becomes 0.
                    if (bundle.get("tabIndex") != null && TextUtils.isDigitsOnly("" + bundle.get("tabIndex"))) {
                        selectedIndex = Integer.parseInt("" + bundle.get("tabIndex"));
                    } else {
                        selectedIndex = 0;
                    }
                    break;
                // Named targets pin fixed positions. For example, finalbuy always requests index 1
                // and ignores any tabIndex extra.
                case "bb/oversea/seckill": // 秒杀
                    selectedIndex = 0;
                    break;
                case "bb/oversea/finalbuy": // 最后疯抢
                    selectedIndex = 1;
                    break;
                case "bb/oversea/remindme": // 我的提醒
                    selectedIndex = 2;
                    break;
            }
        }

        // The configured list is used only when it has at least two tabs; a single configured tab
        // is replaced by the default below. An out-of-range index is reset, so remindme's index 2
        // with two tabs becomes 0.
        if (tabs != null && tabs.size() > 1) {
            if (selectedIndex >= tabs.size() || selectedIndex <= 0) {
                selectedIndex = 0;
            }
            targetTab = tabs.get(selectedIndex);
        } else {
            selectedIndex = 0;
            targetTab = new OverseaHotTab();
            targetTab.cat = "today_sales";
            targetTab.desc = "今日秒杀";
        }
        // With no configured tabs the bottom bar has no children, so nothing is highlighted.
        if (openTab(targetTab) && bottomLayout.getChildCount() > 0) {
            bottomLayout.getChildAt(selectedIndex).setSelected(true);
        }
    }

    // Returns false only for a null tab or an empty cat, and does nothing else in that case.
    // Otherwise it shows one of three fragments and returns true. Each branch tags its bundle with
    // an analyse_target route and logs a click before updating the top bar.
    private boolean openTab(OverseaHotTab tab) {
        if (tab == null || TextUtils.isEmpty(tab.cat)) {
            return false;
        }
        if (TextUtils.equals(tab.cat, "final_sales")) {
            String name = OverseaHotFragment.class.getName();
            Bundle bundle = new Bundle();
            // The final-sales list gets an empty TimeSlots as JSON, plus flags for sections and a
            // sticky header.
            bundle.putString("slot", JsonUtils.toJsonString(new TimeSlots()));
            bundle.putString("tab_name", "最后疯抢");
            bundle.putBoolean("showSection", true);
            bundle.putBoolean("show_sticky_header", true);
            bundle = withAnalyseTarget(bundle, "bb/oversea/finalbuy");
            fragmentSwitcher.showFragment(name, bundle);
            AnalyticsUtils.onEventWithLabel("KGlobalFlashsaleBottonTabClicks", "最后疯抢");
            setCurrentTab(tab);
        } else if (TextUtils.equals(tab.cat, "my_notice")) { // 我的提醒
            String name = OverseaAlertFragment.class.getName();
            Bundle bundle = new Bundle();
            bundle.putString("api_url", tab.api_url);
            bundle = withAnalyseTarget(bundle, "bb/oversea/remindme");
            fragmentSwitcher.showFragment(name, bundle);
            AnalyticsUtils.onEventWithLabel("KGlobalFlashsaleBottonTabClicks", "我的提醒");
            setCurrentTab(tab);
        } else {
            String name = OverseaSnapUpFragment.class.getName();
            Bundle bundle = new Bundle();
            bundle.putString("api_url", tab.api_url);
            String topId = getIntent().getStringExtra("topId");
            // Only an all-digit topId string is passed on; for example, "42" becomes the int 42
            // and any other value is left out.
            if (topId != null && TextUtils.isDigitsOnly(topId)) {
                bundle.putInt("topId", Integer.parseInt("" + getIntent().getStringExtra("topId")));
            }
            bundle = withAnalyseTarget(bundle, "bb/oversea/seckill");
            fragmentSwitcher.showFragment(name, bundle);
            AnalyticsUtils.onEventWithLabel("KGlobalFlashsaleBottonTabClicks", "今日秒杀");
            setCurrentTab(tab);
        }
        return true;
    }

    // Accepts null by starting a fresh bundle, and returns the bundle it wrote to.
    private Bundle withAnalyseTarget(Bundle bundle, String target) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putString("analyse_target", target);
        return bundle;
    }

    private void setCurrentTab(OverseaHotTab tab) {
        configureTopBar(topBar);
        this.currentTab = tab;
    }

    // Starts from clearViews and then re-adds the one back item, so each call leaves the same
    // layout. The title comes from the intent's title extra, or a fixed default when that extra is
    // missing or empty.
    public void configureTopBar(SimpleTopBar topBar) {
        topBar.clearViews();
        topBar.setMiddleTextViewVisible(true);
        topBar.setLeftViewVisible(true);
        topBar.setMiddleTuanLayoutVisible(false);
        topBar.setBackgroundResource(R.color.base_act_bg);
        topBar.setTitleColorResource(R.color.text_main_33);
        String title = getIntent().getStringExtra("title");
        if (TextUtils.isEmpty(title)) {
            title = "环球闪购";
            topBar.setMiddleText(title);
        } else {
            topBar.setMiddleText(title);
        }
        // Item id 1 is the id that onTopBarSelected matches in order to finish the activity.
        topBar.addLeftItem(1, R.drawable.ic_actbar_back, 0, R.drawable.mypage_btn_pressed);
    }

    @Override
    public void onTopBarSelected(View view) {
        switch (view.getId()) {
            case 1:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 两张图标都加载完成后，组合成选中/普通两种状态的图标
     */
    private class TabIconLoader implements ImageViewCallback {
        /**
         * Counts successful bitmap deliveries. The drawable is built exactly when the count
         * reaches 2, and later deliveries are stored but do not rebuild it.
         */
        private int loadedCount;
        private StateListDrawable selectedState = new StateListDrawable();
        /**
         * Keyed by URL so that each bitmap lands in its state. If both URLs are equal, one bitmap
         * serves both states.
         */
        private Map<String, Bitmap> bitmapCache = new HashMap<>();
        private String normalUrl;
        private String selectedUrl;
        private LinearLayout layout;

        private TabIconLoader(LinearLayout layout, String normalUrl, String selectedUrl) {
            this.layout = layout;
            this.normalUrl = normalUrl;
            this.selectedUrl = selectedUrl;
        }

        @Override
        public void clear(View view) {
        }

        @Override
        public void displayUrl(View view, String url, String emptyImage) {
            layout.findViewById(R.id.icon).setVisibility(View.GONE);
        }

        @Override
        public void display(View view, String url, Object result) {
            // Null or non-bitmap results are dropped without being counted, so the icon stays
            // unset unless both loads succeed.
            if (result == null || !(result instanceof Bitmap)) {
                return;
            }
            loadedCount++;
            bitmapCache.put(url, (Bitmap) result);

            if (loadedCount == 2) {
                // The selected state must be added before the catch-all empty state, because
                // StateListDrawable uses the first entry whose states match.
                selectedState.addState(new int[]{android.R.attr.state_selected}, new BitmapDrawable(getResources(), bitmapCache.get(selectedUrl)));
                selectedState.addState(new int[]{}, new BitmapDrawable(getResources(), bitmapCache.get(normalUrl)));
                ImageView icon = (ImageView) layout.findViewById(R.id.icon);
                icon.setImageDrawable(selectedState);
            }
        }
    }
}
