/*
 * Shows a swipe-back category screen in which each tab is one product category read from
 * TuanLimitConfig. onCreate loads the tab list from ConfigManager, gives it to
 * CategoryPagerAdapter through the shared categoryTabs field, and selects the tab whose cat
 * matches the routed "cat" extra. The adapter builds one TuanLimitProductsFragment per tab,
 * passing that tab's cat as the fragment argument. The tab strip is attached last, once the pager
 * has its adapter and starting page.
 */
package com.valsaro.minebex.tuan.tuanlimit;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.astuetz.PagerSlidingTabStrip;
import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.analyse.ViewPagerAnalyzer;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.model.MartShowTab;
import com.valsaro.minebex.tuan.R;
import com.valsaro.minebex.tuan.tuanlimit.fragment.TuanLimitProductsFragment;
import com.valsaro.minebex.tuan.util.TuanLimitConfig;

import java.util.ArrayList;
import java.util.List;

@Router(value = {"bb/tuan/category_bak"}, bundleName = "TuanLimit")
@PageTrack
public class TuanLimitCategoryActivity extends BaseSwipeBackActivity {

    // 选项卡数据
    private List<MartShowTab> categoryTabs = new ArrayList<>();
    // 选项卡
    private PagerSlidingTabStrip tabStrip;
    // 内容
    private ViewPagerAnalyzer viewPager;
    private CategoryPagerAdapter pagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tuanlimit_activity_sort);
        setCenterTitle("分类");
        // This replaces the empty initial list, so it may be null if the config has no tabs;
        // getCount treats null as zero pages.
        categoryTabs = ConfigManager.getInstance().getConfig(TuanLimitConfig.class).categoryTabs;
        // 内容
        viewPager = (ViewPagerAnalyzer) findViewById(R.id.vp_limit_sort);
        viewPager.setThisViewPageAdapterBeforePageReady(true);
        pagerAdapter = new CategoryPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // select the tab whose category matches the routed "cat"
        String cat = HBRouter.getString(getIntent().getExtras(), "cat", "");
        int currentIndex = 0;
        // Blank or missing cat keeps the first tab. Example: tabs with cat "a", "b", "c" and
        // routed "b" give index 1; an unmatched "z" stays at 0.
        if (cat != null && cat.trim().length() != 0) {
            for (int i=0; i<categoryTabs.size(); i++) {
                if (categoryTabs.get(i).cat.equals(cat)) {
                    currentIndex = i;
                    break;
                }
            }
        }
        viewPager.setCurrentItem(currentIndex);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.limit_sort_tab);
        tabStrip.setTextColor(getResources().getColor(R.color.color_FF3D3D3D));
        // PagerSlidingTabStrip takes its titles from the pager's adapter, so this must run after
        // setAdapter.
        tabStrip.setViewPager(viewPager);
    }

    // FragmentStatePagerAdapter calls getItem only when a page must be created, so fragments are
    // built lazily from categoryTabs.
    final class CategoryPagerAdapter extends FragmentStatePagerAdapter {

        private TuanLimitCategoryActivity activity;

        public CategoryPagerAdapter(FragmentManager fm) {
            super(fm);
            this.activity = TuanLimitCategoryActivity.this;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return activity.categoryTabs.get(position).desc;
        }

        @Override
        public Fragment getItem(int position) {
            TuanLimitProductsFragment f = TuanLimitProductsFragment.newInstance();
            Bundle data = new Bundle();
            // The fragment learns its category only through this "cat" argument.
            data.putString("cat", activity.categoryTabs.get(position).cat);
            f.setArguments(data);
            return f;
        }

        public int getCount() {
            return activity.categoryTabs == null ? 0 : activity.categoryTabs.size();
        }

    }
}
