/*
 * Search result screen. It reads the keyword from the launching intent and shows it as the top-bar
 * title. It builds one tab per MartShowTab from ConfigManager's family search tab list. Each tab's
 * page is a SearchResultFragment whose arguments are the launching intent's extras plus that tab's
 * category and the keyword. Selecting a tab sends an analytics event with the tab's description.
 */
package com.valsaro.minebex.family.search;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.AnalyseFragmentPagerAdapter;
import com.valsaro.minebex.analyse.ViewPagerAnalyzer;
import com.valsaro.minebex.analyse.annotation.AnalyseParam;
import com.valsaro.minebex.analyse.annotation.PageName;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.family.search.fragment.SearchResultFragment;
import com.valsaro.minebex.model.MartShowTab;
import com.valsaro.minebex.utils.FontUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Router(bundleName = "Family", value = "bb/family/search_result")
@PageName(name = "搜索结果页", tabPage = true)
public class SearchResultActivity extends BaseActivity {
    /**
     * Reported to analytics under the name "title"; filled from the intent's "keywords" extra in
     * onCreate.
     */
    @AnalyseParam(name = "title")
    private String keywords;
    private HBTopbar topBar;
    private PagerSlidingTabStrip tabStrip;
    private ViewPagerAnalyzer pagerAnalyzer;
    /**
     * Starts empty and is replaced in onCreate. The adapter and the page-change listener both
     * index into it by position, so its order sets the tab order.
     */
    List<MartShowTab> tabs = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.family_activity_search_result);
        keywords = getIntent().getStringExtra("keywords");
        //初始化搜索栏
        this.topBar = (HBTopbar) findViewById(R.id.top_bar);
        this.topBar.setTitleText(keywords);
        this.topBar.showBackButton(false);
        // Loaded before the adapter is attached, because getCount and getPageTitle read this list.
        tabs = ConfigManager.getInstance().getFamilySearchTabs();
        this.tabStrip = (PagerSlidingTabStrip) findViewById(R.id.family_category_tabs);
        this.pagerAnalyzer = ((ViewPagerAnalyzer) findViewById(R.id.vp_family_category));
        this.pagerAnalyzer.setPageBelong(this);
        this.pagerAnalyzer.setAdapter(new TabPagerAdapter(this.getSupportFragmentManager()));
        this.pagerAnalyzer.setPageBelong(this);
        // Bound after the adapter is set: PagerSlidingTabStrip reads its tabs from the pager's
        // adapter when it is attached.
        this.tabStrip.setViewPager(this.pagerAnalyzer);
        this.tabStrip.setShouldExpand(true);
        this.tabStrip.setTabTextColorSelected(getResources().getColor(
                R.color.family_orange_FF7F00));
        this.tabStrip.setTextColor(getResources().getColor(
                R.color.text_main_33));
        this.tabStrip.setTypeface(FontUtils.getFontTypeFace(getResources()), 0);
        this.tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                // i is the selected page index; it maps to the same position in tabs, whose desc
                // is sent as tab_name.
                Map params = new HashMap<>();
                params.put("tab_name", tabs.get(i).desc);
                analyse("亲子游_搜索结果页_tab_点击", params);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        this.tabStrip.setIndicatorHeight(3);
    }

    /**
     * Inner, non-static class, so its methods read the activity's current tabs and keywords fields
     * directly.
     */
    private class TabPagerAdapter extends AnalyseFragmentPagerAdapter {
        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs.get(position).desc;
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        /**
         * Each fragment gets all launch extras from the input screen (keywords, title, city_id),
         * plus "tab" set to the tab's cat converted with Integer.valueOf and "search_title" set to
         * the keyword.
         */
        @Override
        public Fragment getItem(int i) {
            SearchResultFragment fm = new SearchResultFragment();
            Bundle bundle = getIntent().getExtras();
            bundle.putInt("tab", Integer.valueOf(tabs.get(i).cat));
            bundle.putString("search_title", keywords);
            fm.setArguments(bundle);
            return fm;
        }
    }
}
