/*
 * Hosts the group-buy order screen: a tab strip over a ViewPager with one MyFightFragment per
 * order status. tabTitles, tabEmptyTexts and tabEmptyResIds are parallel arrays indexed by tab
 * position. MyFightFragment finds its empty-state texts by matching its tab title against
 * tabTitles. The pager adapter creates each page with its title as tab, a status argument taken
 * from tabStatuses and an analytics target, and the starting tab comes from the "tab" intent
 * extra.
 */
package com.valsaro.minebex.pintuan.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.astuetz.PagerSlidingTabStrip;
import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.analyse.ViewPagerAnalyzer;
import com.valsaro.minebex.analyse.superclass.AnalyseFragment;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.pintuan.R;
import com.valsaro.minebex.pintuan.utils.ActivityJumper;

/**
 * @Description 我的拼团tab+viewPager+myFightFragment
 */

@PageTrack(name = "我的拼团")
public class MyFightFrameFragment extends BaseFragment {

    //tab title
    public static final String[] tabTitles = new String[]{"全部", "等待成团", "拼团成功", "拼团失败"};

    //空页提示
    public static final String[] tabEmptyTexts = new String[]{"暂无拼团订单", "暂无等待成团的订单", "暂无拼团成功的订单", "暂无拼团失败的订单"};
    /**
     * Same order as tabTitles; MyFightFragment.emptyResources uses the matched index into all
     * three arrays.
     */
    public static final int[] tabEmptyResIds = new int[]{R.string.fight_mine_all_wait_empty, R.string.fight_mine_all_wait_empty, R.string.fight_mine_success_fail_empty, R.string.fight_mine_success_fail_empty};

    private MyFightViewPageAdapter pageAdapter;
    private ViewPagerAnalyzer viewPager;
    private PagerSlidingTabStrip tabStrip;

    /**
     * 对应tab
     * 0 全部
     * 2 等待成团
     * 1 成团成功
     * 3 成团失败
     */
    private int[] tabStatuses = new int[]{0, 2, 1, 3};


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A true result from checkLogin closes the activity; each page fragment makes the same
        // check itself.
        if (ActivityJumper.checkLogin(getActivity())) {
            getActivity().finish();
            return;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fight_my_fight_layout, container, false);

        //viewPage
        viewPager = (ViewPagerAnalyzer) root.findViewById(R.id.vp_my_fight_frame);
        // Uses the child fragment manager, so the page fragments belong to this fragment rather
        // than to the activity.
        pageAdapter = new MyFightViewPageAdapter(getChildFragmentManager());
        viewPager.setAdapter(pageAdapter);

        //pageTab
        tabStrip = (PagerSlidingTabStrip) root.findViewById(R.id.title_tab);
        tabStrip.setTextColor(this.getResources().getColor(R.color.text_main_33));
        tabStrip.setTabTextColorSelected(getResources().getColor(R.color.fight_favor_red));
        tabStrip.setTabNumInScreen(4);
        // Bound after the adapter is set, so the strip can read the page count and titles.
        tabStrip.setViewPager(viewPager);
        getResources();
        tabStrip.setTypeface(Typeface.DEFAULT, 0);

        // The "tab" extra, default 0, is a position into tabTitles, not a status value.
        int tab = HBRouter.getInt(getActivity().getIntent().getExtras(), "tab",0);
        viewPager.setCurrentItem(tab);

        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    protected class MyFightViewPageAdapter extends FragmentStatePagerAdapter {

        private MyFightFrameFragment host;

        public MyFightViewPageAdapter(FragmentManager fm) {
            super(fm);
            this.host = MyFightFrameFragment.this;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles also serve as the tab key given to each page.
            if (tabTitles == null || tabTitles.length < position) {
                return "全部";
            }

            return tabTitles[position];
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass may return a fragment restored from saved state instead of calling
            // getItem, so the tab title is set again on whatever comes back.
            Object object = super.instantiateItem(container, position);
            if (object instanceof AnalyseFragment){
                ((AnalyseFragment) object).setTab(getPageTitle(position).toString());
            }
            return object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container,position,object);
        }

        @Override
        public int getCount() {
            if (tabTitles == null) {
                return 0;
            }
            return tabTitles.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Each page is a new MyFightFragment whose tab is set before it is attached, which its
            // emptyResources needs.
            MyFightFragment fragment = new MyFightFragment();
            fragment.setTab(getPageTitle(position).toString());
            Bundle bundle = new Bundle();
            // Position 0 sends no status, so that page keeps status 0. The other positions map
            // through tabStatuses; for example, position 2 ("拼团成功") gets status 1.
            if (position != 0) {
                bundle.putInt("status", host.tabStatuses[position]);
            }
            bundle.putString("analyse_target", "bb/pintuan/mine");
            fragment.setArguments(bundle);
            return fragment;
        }

    }

}
