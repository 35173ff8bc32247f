/*
 * Shows a swipe-back screen of category tabs in a ViewPager with a sliding tab strip, where each
 * page is a DiscoveryBetterChoiceFragment. The tab definitions come from the
 * DiscoveryChannelConfig held by ConfigManager. When that list is null or empty, a built-in JSON
 * list of six tabs is parsed and written into the config object instead. The inner adapter reads
 * the activity's tabs list for titles, count and fragment arguments, so the list is assigned
 * before the adapter is attached. Router extras then pick the starting tab, either by index or by
 * category name.
 */
package com.valsaro.minebex.discovery.activity;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.astuetz.PagerSlidingTabStrip;
import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.analyse.AnalyseFragmentPagerAdapter;
import com.valsaro.minebex.analyse.ViewPagerAnalyzer;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.discovery.R;
import com.valsaro.minebex.discovery.config.DiscoveryBetterTab;
import com.valsaro.minebex.discovery.config.DiscoveryChannelConfig;
import com.valsaro.minebex.discovery.fragment.DiscoveryBetterChoiceFragment;
import com.valsaro.minebex.utils.GsonUtils;

import java.util.List;

@PageTrack("")
@Router(bundleName = "Discovery", value = "bb/discovery/best")
public class DiscoveryBetterChoiceActivity extends BaseSwipeBackActivity {
    /**
     * Tab definitions shared with TabPagerAdapter. The field is assigned once in onCreate, before
     * the adapter exists, and is not replaced afterwards.
     */
    private List<DiscoveryBetterTab> tabs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.discovery_activity_better_choice);

        HBTopbar actionBar = findViewById(R.id.better_choice_top_bar);
        actionBar.setBottomLineVisible(false);
        actionBar.setTitle("");

        PagerSlidingTabStrip slidingTabStrip = findViewById(R.id.better_choice_tabs);
        ViewPagerAnalyzer viewPager = findViewById(R.id.better_choice_view_pager);

        DiscoveryChannelConfig config = ConfigManager.getInstance().getConfig(DiscoveryChannelConfig.class);
        // The fallback parses a bundled JSON object whose list holds six entries, each with type,
        // cat, desc and api_url. These are the fields the adapter copies into fragment arguments.
        // The parsed list is stored on the config object, so the assignment to tabs below reads
        // configured and fallback tabs the same way.
        if (config.betterTabs == null || config.betterTabs.isEmpty()) {
            config.betterTabs = GsonUtils.<DiscoveryChannelConfig>fromJson("{\n    \"buy_better_tabs\": [\n        {\n            \"type\": \"buy_better\",\n            \"cat\": \"dress\",\n            \"desc\": \"\u6f6e\u6d41\u670d\u9970\",\n            \"api_url\": \"http://api.shop.example/buymore/better_item_get/%d-20-dress.html\n\n\"\n        },\n        {\n            \"type\": \"buy_better\",\n            \"cat\": \"childhood\",\n            \"desc\": \"\u7ae5\u5e74\u826f\u4f34\",\n            \"api_url\": \"http://api.shop.example/buymore/better_item_get/%d-20-childhood.html\n\n\"\n        },\n        {\n            \"type\": \"buy_better\",\n            \"cat\": \"pregnant\",\n            \"desc\": \"\u975e\u5e38\u597d\u5b55\",\n            \"api_url\": \"http://api.shop.example/buymore/better_item_get/%d-20-pregnant.html\n\n\"\n        },\n        {\n            \"type\": \"buy_better\",\n            \"cat\": \"mother\",\n            \"desc\": \"\u6211\u662f\u8fa3\u5988\",\n            \"api_url\": \"http://api.shop.example/buymore/better_item_get/%d-20-mother.html\n\n\"\n        },\n        {\n            \"type\": \"buy_better\",\n            \"cat\": \"life\",\n            \"desc\": \"\u54c1\u8d28\u751f\u6d3b\",\n            \"api_url\": \"http://api.shop.example/buymore/better_item_get/%d-20-life.html\n\n\"\n        },\n        {\n            \"type\": \"buy_better\",\n            \"cat\": \"eat\",\n            \"desc\": \"\u5403\u8d27\u5929\u5802\",\n            \"api_url\": \"http://api.shop.example/buymore/better_item_get/%d-20-eat.html\n\n\"\n        }\n    ]\n}\n",
                    DiscoveryChannelConfig.class).betterTabs;
        }

        tabs = config.betterTabs;
        // The adapter is set before setViewPager so that the strip can read the page count and
        // titles from it.
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));
        slidingTabStrip.setViewPager(viewPager);

        Bundle bundle = getIntent().getExtras();
        // An explicit "sub_tab" index takes priority, and -1 means none was given. For example,
        // sub_tab=2 opens the third tab without looking at any name.
        int position = HBRouter.getInt(bundle, "sub_tab", -1);
        if (position == -1) {
            // With no index, a category name is read and mapped to a fixed order: dress=0,
            // childhood=1, pregnant=2, mother=3, life=4, eat=5. This matches the order of the
            // built-in list. An empty name leaves the position at -1.
            String target = HBRouter.getString(bundle, "");
            position = -1;
            if (!TextUtils.isEmpty(target)) {
                switch (target) {
                    case "dress":
                        position = 0;
                        break;
                    case "childhood":
                        position = 1;
                        break;
                    case "pregnant":
                        position = 2;
                        break;
                    case "mother":
                        position = 3;
                        break;
                    case "life":
                        position = 4;
                        break;
                    case "eat":
                        position = 5;
                        break;
                    default:
                        // unknown tab names fall back to the first tab
                        position = 0;
                        break;
                }
            }
        }
        // A position of -1 leaves the pager on its default first page.
        if (position != -1) {
            viewPager.setCurrentItem(position);
        }
    }

    /**
     * Builds one page per entry in the activity's tabs list.
     */
    final class TabPagerAdapter extends AnalyseFragmentPagerAdapter {
        private DiscoveryBetterChoiceActivity activity;

        public TabPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            activity = DiscoveryBetterChoiceActivity.this;
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            // The tab title is the entry's desc text.
            return activity.tabs.get(position).mDesc;
        }

        @Override
        public final Fragment getItem(int index) {
            // Each call makes a new fragment and passes the tab's fields as arguments. Fragment
            // arguments survive re-creation by the FragmentManager, which is why the settings are
            // not handed over any other way.
            Fragment fragment = new DiscoveryBetterChoiceFragment();
            Bundle bundle = new Bundle();
            DiscoveryBetterTab betterTab = activity.tabs.get(index);
            bundle.putString("desc", betterTab.mDesc);
            bundle.putString("type", betterTab.mType);
            bundle.putString("api_url", betterTab.mApiUrl);
            bundle.putString("", betterTab.mCat);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public final int getCount() {
            // The page count follows the size of the tabs list.
            return activity.tabs.size();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // After the screen finishes, the default exit animation is replaced with a slide to the
        // right.
        overridePendingTransition(R.anim.push_right_in, R.anim.right_out);
    }
}
