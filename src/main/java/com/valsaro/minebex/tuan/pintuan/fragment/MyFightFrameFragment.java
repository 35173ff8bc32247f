/*
 * Hosts a login-gated screen with a top bar and four tabs, each page a MyFightFragment for one
 * entry status. onCreateView inflates the layout, attaches FightPagerAdapter to the pager and
 * binds the tab strip to that pager. The adapter reads tabTitles and tabStatuses by the same
 * position, so the two arrays must stay aligned and equal in length. A page already held by the
 * child fragment manager under its computed tag is reused; otherwise a new one is built with its
 * status and an analytics target in its arguments.
 */
package com.valsaro.minebex.tuan.pintuan.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.jiajixin.nuwa.Hack;

import com.astuetz.PagerSlidingTabStrip;
import com.valsaro.minebex.analyse.ViewPagerAnalyzer;
import com.valsaro.minebex.analyse.annotation.PageTag;
import com.valsaro.minebex.analyse.AnalyseFragmentPagerAdapter;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.tuan.support.TuanNavigator;
import com.valsaro.minebex.tuan.common.TextSpanUtils;
import com.valsaro.minebex.tuan.TuanResources;
import com.valsaro.minebex.utils.FontManager;
import com.valsaro.minebex.views.SimpleTopBar;

@PageTag(value = "我的拼团")
public class MyFightFrameFragment extends BaseFragment {

    private SimpleTopBar topBar;
    private PagerSlidingTabStrip tabStrip;
    private String[] tabTitles = new String[]{"全部", "等待成团", "拼团成功", "拼团失败"};
    /**
     * Status code passed to each tab's page by position: position 1 sends 2, position 2 sends 1
     * and position 3 sends 3, while position 0's value is never read.
     */
    private int[] tabStatuses = new int[]{0, 2, 1, 3};
    private ViewPagerAnalyzer viewPager;
    private FightPagerAdapter pagerAdapter;

    public MyFightFrameFragment() {
        // Keeps a reference to the Nuwa hotfix class
        Class<Hack> hackClass = Hack.class;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // When ensureLogin returns true, the host activity is finished.
        if (TuanNavigator.ensureLogin(getActivity())) {
            getActivity().finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(TuanResources.Layout2.pintuan_my_fight_layout, container, false);

        viewPager = (ViewPagerAnalyzer) view.findViewById(TuanResources.Id.vp_my_fight_frame);
        pagerAdapter = new FightPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        tabStrip = (PagerSlidingTabStrip) view.findViewById(TuanResources.Id.title_tab);
        tabStrip.setTextColor(getResources().getColor(TuanResources.Color2.text_main_33));
        tabStrip.setTabTextColorSelected(getResources().getColor(TuanResources.Color2.favor_red));
        // Fits all four tabs on one screen width, which matches the length of tabTitles.
        tabStrip.setTabNumInScreen(4);
        // Must come after setAdapter on the pager, because the strip reads the page count and
        // titles from the pager's adapter.
        tabStrip.setViewPager(viewPager);
        tabStrip.setTypeface(FontManager.getTypeface(getResources()), 0);
        topBar = (SimpleTopBar) view.findViewById(TuanResources.Id.top_bar);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    protected class FightPagerAdapter extends AnalyseFragmentPagerAdapter {

        public FightPagerAdapter(FragmentManager fm) {
            super(fm);
            // Keeps a reference to the Nuwa hotfix class
            Class<Hack> hackClass = Hack.class;
        }

        @Override
        public int getCount() {
            // The number of pages follows tabTitles, so adding a tab also needs a matching
            // tabStatuses entry.
            return tabTitles == null ? 0 : tabTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles == null || tabTitles.length < position ? "全部" : tabTitles[position];
        }

        @Override
        public Fragment getItem(int i) {
            // The tag is built from the pager id and the page index, so an existing child fragment
            // under that tag is returned instead of a second instance.
            Fragment frag = getChildFragmentManager().findFragmentByTag(
                    TextSpanUtils.getFragmentTag(TuanResources.Id.vp_my_fight_frame, (long) i));
            return frag == null ? createFragment(i) : frag;
        }

        private Fragment createFragment(int position) {
            MyFightFragment fight = new MyFightFragment();
            // The cast holds because getPageTitle returns either an array element or a string
            // literal.
            fight.setTab((String) getPageTitle(position));
            Bundle args = new Bundle();
            // The first tab sends no status key, so its page receives only the analytics target.
            if (position != 0) {
                args.putInt("status", tabStatuses[position]);
            }
            args.putString("analyse_target", "bb/pintuan/mine");
            fight.setArguments(args);
            return fight;
        }
    }

}
