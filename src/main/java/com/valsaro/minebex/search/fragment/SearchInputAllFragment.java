/*
 * Builds a tabbed search page: the tab list is loaded in onCreate, and onCreateView inflates a
 * layout holding a sliding tab strip, a top bar with a back button and a ViewPagerAnalyzer. Both
 * views are tied to one inner TabPagerAdapter subclass that makes a child search fragment per tab,
 * chosen by the tab's search_tab value. Tab clicks and page changes are handled by
 * TabClickListener and PageChangeListener, each built around that same adapter, which holds
 * references to the strip and the pager. The tabs must be loaded before onCreateView reads them,
 * and getPageListener relies on onCreateView having set viewPager.
 */
package com.valsaro.minebex.search.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.minebex.android.hbview.topbar.HBTopbar;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.ViewPagerAnalyzer;
import com.valsaro.minebex.analyse.ViewPagerPageListener;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.search.R;
import com.valsaro.minebex.search.adapter.PageChangeListener;
import com.valsaro.minebex.search.adapter.TabClickListener;
import com.valsaro.minebex.search.adapter.TabPagerAdapter;
import com.valsaro.minebex.search.logic.SearchPopupHelper;
import com.valsaro.minebex.search.model.SearchInputAllTab;
import com.valsaro.minebex.views.tabstrip.HBScrollSlidingTabStrip;
import com.valsaro.minebex.views.tabstrip.tab.BaseCell;
import com.valsaro.minebex.views.tabstrip.transition.TabTransitionBuilder;

import java.util.Arrays;
import java.util.List;

@PageTrack(pageName = "一站式搜索", autoTrack = true, trackChildren = true)
public class SearchInputAllFragment extends BaseFragment {

    /**
     * Loaded once in onCreate; the same list reference is passed to the inner adapter, so the
     * strip cell, the page count and the titles all come from one list.
     */
    private List<SearchInputAllTab> tabs;
    private ViewPagerAnalyzer viewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before onCreateView, which reads tabs.size() for the scroll bar cell and hands
        // the list to the adapter.
        tabs = SearchPopupHelper.getAllTabs();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.search_fragment_input_all, null);

        HBScrollSlidingTabStrip tabStrip = (HBScrollSlidingTabStrip) findViewById(R.id.search_tab_indicator);
        // The scroll bar cell is sized to the tab count and gets separate left, middle and right
        // background drawables, so the ends of the strip can be drawn differently from the inner
        // tabs.
        tabStrip.setScrollBar(new BaseCell(getActivity(), tabs.size(), R.drawable.search_input_all_bg_left, R.drawable
                .search_input_all_bg_middle, R.drawable.search_input_all_bg_right) {

            // Tabs and pages map one to one, so tab 2 shows page 2 and the reverse.
            @Override
            public final int toTabIndex(int position) {
                return position;
            }

            @Override
            public final int toPageIndex(int position) {
                return position;
            }
        });
        tabStrip.setOnTransitionListener(new TabTransitionBuilder().setColor(-1, -46747));

        HBTopbar hbTopbar = (HBTopbar) findViewById(R.id.search_hbtopbar);
        View backView = hbTopbar.findViewById(R.id.iv_back);
        backView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // getActivity() returns null once the fragment is detached, so a late click does
                // nothing instead of throwing.
                if (getActivity() != null)
                    getActivity().onBackPressed();
            }
        });

        viewPager = (ViewPagerAnalyzer) findViewById(R.id.vp_search_input);
        viewPager.setThisViewPageAdapterBeforePageReady(true);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        SearchInputAllPagerAdapter pagerAdapter = new SearchInputAllPagerAdapter(getActivity(),
                getChildFragmentManager(), tabs);

        // Bind the tab strip and the view pager to the adapter and select the first tab.
        pagerAdapter.tabStrip = tabStrip;
        // The adapter, listener and selection calls below all go through these two fields, so both
        // must be set before those calls.
        pagerAdapter.viewPager = viewPager;
        pagerAdapter.tabStrip.setAdapter(pagerAdapter.tabAdapter);
        pagerAdapter.viewPager.setAdapter(pagerAdapter.pagerAdapter);
        pagerAdapter.tabStrip.setItemClickable(true);
        pagerAdapter.tabStrip.setOnItemSelectListener(new TabClickListener(pagerAdapter));
        pagerAdapter.viewPager.addOnPageChangeListener(new PageChangeListener(pagerAdapter));
        // The pager and the strip are each set to item 0, so the first tab and its page are
        // selected together when the page opens.
        pagerAdapter.viewPager.setCurrentItem(0, true);
        pagerAdapter.tabStrip.setCurrentItem(0, true);

        return mFragmentView;
    }

    @Override
    public List<PageListener> getPageListener() {
        // viewPager is only assigned in onCreateView, so this list wraps null if it is asked for
        // earlier.
        return Arrays.asList((PageListener) new ViewPagerPageListener(viewPager));
    }

    /**
     * Kept as an inner, non-static class so createFragment can pass the outer fragment's arguments
     * on to each child.
     */
    final class SearchInputAllPagerAdapter extends TabPagerAdapter {

        private List<SearchInputAllTab> tabs;

        public SearchInputAllPagerAdapter(Context c, FragmentManager fm, List<SearchInputAllTab> tabs) {
            super(c, fm);
            this.tabs = tabs;
        }

        @Override
        public final int getTabCount() {
            return R.id.vp_search_input;
        }

        @Override
        public final Fragment createFragment(int position) {
            // A search_tab value other than the three handled keys leaves fragment null, and null
            // is what gets returned; a position past the list end throws from tabs.get.
            final SearchInputAllTab tab = tabs.get(position);
            Fragment fragment = null;
            if (TextUtils.equals(tab.search_tab, "product")) {
                // Each child fragment gets the outer arguments plus this tab's search_hint, which
                // the child uses as its input hint.
                fragment = SearchInputProductFragment.newInstance(SearchInputAllFragment.this.getArguments(),
                        tab.search_hint);
            } else if (TextUtils.equals(tab.search_tab, "content")) {
                fragment = SearchInputContentFragment.newInstance(SearchInputAllFragment.this.getArguments(),
                        tab.search_hint);
            } else if (TextUtils.equals(tab.search_tab, "nearby")) {
                fragment = SearchInputNearbyFragment.newInstance(SearchInputAllFragment.this.getArguments(),
                        tab.search_hint);
            }
            return fragment;
        }

        @Override
        public final int getPageCount() {
            return tabs.size();
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            // Out-of-range positions give an empty title, e.g. position 3 with three tabs returns
            // "". The title is the search_tab key, while getTitles uses tab_name.
            if (position < tabs.size()) {
                return tabs.get(position).search_tab;
            }
            return "";
        }

        @Override
        public final String[] getTitles() {
            // One display name per tab, in list order; three tabs give a three-element array.
            String[] titles = new String[tabs.size()];

            for (int i = 0; i < tabs.size(); i++) {
                titles[i] = tabs.get(i).tab_name;
            }
            return titles;
        }

        /**
         * The first, last and middle tabs get separate backgrounds, matching the left, middle and
         * right images of the scroll bar cell.
         */
        @Override
        public final int getFirstTabBackground() {
            return R.drawable.search_input_all_stripbg_left;
        }

        @Override
        public final int getLastTabBackground() {
            return R.drawable.search_input_all_stripbg_right;
        }

        @Override
        public final int getMiddleTabBackground() {
            return R.drawable.search_input_all_stripbg_middle;
        }
    }

}
