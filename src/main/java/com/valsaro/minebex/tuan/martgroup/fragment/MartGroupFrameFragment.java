/*
 * Hosts a tab strip over a view pager whose pages are built from the tab list in ConfigManager.
 * onCreateView reads the tabs, gives the pager a FramePagerAdapter and binds the strip to the
 * pager for titles and colours. A tab with url_type 1 becomes the web fragment resolved through
 * ActionRouter. Any other tab becomes MartHolderFragment when its category is empty or "all", and
 * MartGroupListFragment otherwise. Every page gets api_url in its arguments, and native pages also
 * get cat and the forwarded event_id.
 */
package com.valsaro.minebex.tuan.martgroup.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.astuetz.PagerSlidingTabStrip;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.analyse.ViewPagerAnalyzer;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.core.ActionRouter;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.model.MartShowTab;

import java.util.List;

/**
 * 超值量贩的tab容器Fragment
 */
@PageTrack(name = "超值量贩")
public class MartGroupFrameFragment extends BaseFragment {

    /**
     * Read once per view creation. If it is null, getCount returns 0 and the pager stays empty.
     */
    private List<MartShowTab> tabs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_martgroup_frame, container, false);

        // init tabs
        tabs = ConfigManager.getInstance().getMartGroupTopTabs();

        ViewPagerAnalyzer pager = (ViewPagerAnalyzer) view.findViewById(R.id.vp_limit_frame);
        pager.setAdapter(new FramePagerAdapter(getChildFragmentManager()));
        PagerSlidingTabStrip tabTrip = (PagerSlidingTabStrip) view.findViewById(R.id.pager_tab_strip);
        tabTrip.setTextColor(getResources().getColor(R.color.text_main_33));
        tabTrip.setTabTextColorSelected(getResources().getColor(R.color.martgroup_main_blue));
        // Must come after setAdapter, because PagerSlidingTabStrip rejects a pager that has no
        // adapter.
        tabTrip.setViewPager(pager);

        return view;
    }

    private class FramePagerAdapter extends FragmentPagerAdapter {

        FramePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Tab titles are the desc field of each configured tab.
            return getTab(position).desc;
        }

        @Override
        public Fragment getItem(int position) {
            MartShowTab tab = getTab(position);
            Bundle bundle = new Bundle();
            bundle.putString("api_url", tab.api_url);

            Fragment fragment;
            if (tab.url_type == 1) {
                // The route resolves to a Class. Its name lets Fragment.instantiate create the web
                // fragment reflectively, with the bundle as its arguments.
                String martWebClassName = ((Class) ActionRouter.resolve("beibeiaction://minebex/web_fragment")).getName();
                fragment = Fragment.instantiate(AppGlobals.getApplication(), martWebClassName, bundle);
            } else {
                BaseFragment baseFragment;
                // null, "" and "all" all count as the all-category case.
                if (isAllCategory(tab.cat)) {
                    baseFragment = new MartHolderFragment();
                    fragment = baseFragment;
                } else {
                    baseFragment = new MartGroupListFragment();
                    fragment = baseFragment;
                }
                // desc becomes the fragment's tab label, which MartGroupListFragment passes to its
                // adapter and tracking parameters.
                baseFragment.setTab(tab.desc);
                bundle.putString("cat", tab.cat);
                // event_id is forwarded only when this frame itself was given arguments.
                if (getArguments() != null) {
                    bundle.putString("event_id", getArguments().getString("event_id"));
                }
                baseFragment.setArguments(bundle);
            }

            return fragment;
        }

        @Override
        public int getCount() {
            return tabs == null ? 0 : tabs.size();
        }

        /**
         * Only called with positions below getCount, so tabs is non-null here.
         */
        private MartShowTab getTab(int position) {
            return tabs.get(position);
        }

        private boolean isAllCategory(String cat) {
            boolean isAll = TextUtils.isEmpty(cat) || "all".equals(cat);
            return isAll;
        }
    }

}
