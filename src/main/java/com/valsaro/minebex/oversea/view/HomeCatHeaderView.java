/*
 * Finds the header views of a category home page inside an inflated root view and sets them up
 * once in the constructor. That setup covers four-column and two-column grids with divider
 * decorations, plus the circle indicator of the daily-product pager. The public fields hand these
 * views to the caller, which fills in adapters and data. The inner adapter creates one
 * daily-product fragment per ad. It reuses a fragment the FragmentManager already holds under that
 * position's switcher tag.
 */
package com.valsaro.minebex.oversea.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.valsaro.minebex.ad.AdsKids;
import com.valsaro.minebex.analyse.AnalyseFragmentPagerAdapter;
import com.valsaro.minebex.analyse.ViewPagerAnalyzer;
import com.valsaro.minebex.oversea.R;
import com.valsaro.minebex.oversea.fragment.OverseaDailyProductFragment;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.views.loopview.AdsLoopView;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public final class HomeCatHeaderView {
    public Activity activity;
    public View rootView;
    public AdsLoopView adsLoopView;
    public RecyclerView fourCatRecycler;
    public RecyclerView twoCatRecycler;
    public View dailyPanel;
    public TextView promotionTitle;
    public ViewPagerAnalyzer dailyViewPager;
    public RelativeLayout dailyPanelLayout;
    public CirclePageIndicator dailyIndicator;
    public ImageView dailyBackground;
    public ImageView dailyLabel;

    public HomeCatHeaderView(Activity activity, View rootView) {
        this.activity = activity;
        this.rootView = rootView;
        adsLoopView = (AdsLoopView) rootView.findViewById(R.id.av_looper_ads);
        fourCatRecycler = (RecyclerView) rootView.findViewById(R.id.rv_home_cat_four);
        twoCatRecycler = (RecyclerView) rootView.findViewById(R.id.rv_home_cat_two);
        dailyPanel = rootView.findViewById(R.id.rl_daily_panel);
        promotionTitle = (TextView) rootView.findViewById(R.id.tv_list_promotion_title);
        GridLayoutManager fourCatManager = new GridLayoutManager(this.activity, 4);

        fourCatRecycler.addItemDecoration(new DividerItemDecoration.Builder().build());
        fourCatRecycler.setLayoutManager(fourCatManager);

        GridLayoutManager twoCatManager = new GridLayoutManager(this.activity, 2);
        twoCatRecycler.setLayoutManager(twoCatManager);
        twoCatRecycler.addItemDecoration(new DividerItemDecoration.Builder().build());

        // The daily views are looked up inside dailyPanel, so they must be its descendants.
        dailyViewPager = (ViewPagerAnalyzer) dailyPanel.findViewById(R.id.vp_daily_product);
        // dailyPanel was itself found by rl_daily_panel, and findViewById checks a view's own id
        // first, so this resolves to dailyPanel.
        dailyPanelLayout = (RelativeLayout) dailyPanel.findViewById(R.id.rl_daily_panel);
        dailyIndicator = (CirclePageIndicator) dailyPanel.findViewById(R.id.daily_product_indicator);
        dailyBackground = (ImageView) dailyPanel.findViewById(R.id.iv_daily_product_background);
        dailyLabel = (ImageView) dailyPanel.findViewById(R.id.iv_daily_product_lable);
        // The current dot uses the theme color, and the other dots are dark grey with no stroke,
        // each with a 3dp radius.
        dailyIndicator.setRadius(AppUtils3.dpToPx(3.0F));
        dailyIndicator.setFillColor(this.activity.getResources().getColor(R.color.base_oversea_color));
        dailyIndicator.setPageColor(this.activity.getResources().getColor(R.color.bg_dark_grey));
        dailyIndicator.setStrokeColor(this.activity.getResources().getColor(R.color.bg_dark_grey));
        dailyIndicator.setStrokeWidth(0.0F);
    }

    /**
     * As a non-static inner class, each adapter holds a reference to its HomeCatHeaderView.
     */
    public final class DailyProductViewPageAdapter extends AnalyseFragmentPagerAdapter {
        private List<AdsKids> ads = new ArrayList<>();
        private FragmentManager fragmentManager;
        private String tabName;

        public DailyProductViewPageAdapter(FragmentManager fm, List<AdsKids> objects, String tabName) {
            super(fm);
            fragmentManager = fm;
            // The list is copied, so later changes to the caller's list do not change getCount.
            this.ads.addAll(objects);
            this.tabName = tabName;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Every page must be an OverseaDailyProductFragment, or this cast fails.
            return (OverseaDailyProductFragment) super.instantiateItem(container, position);
        }

        @Override
        public int getCount() {
            return ads.size();
        }

        @Override
        public Fragment getItem(int position) {
            // The tag combines the pager id and the position. A fragment the FragmentManager
            // restored is reused with its existing arguments, and a fresh one is built only when
            // none is found.
            OverseaDailyProductFragment fragment = (OverseaDailyProductFragment)
                    fragmentManager.findFragmentByTag(AppUtils3.makeSwitcherTag(R.id.vp_daily_product, (long) position));
            if (null == fragment) {
                fragment = new OverseaDailyProductFragment();
                Bundle b = new Bundle();
                AdsKids adsKids = ads.get(position);
                b.putSerializable("daily_product_ads", adsKids);
                // "single" is true when there are zero or one ads.
                b.putBoolean("single", ads.size() <= 1);
                b.putString("daily_product_tab", tabName);
                fragment.setArguments(b);
            }
            return fragment;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes ViewPager treat every page as stale on notifyDataSetChanged, so
            // all pages are instantiated again.
            return PagerAdapter.POSITION_NONE;
        }
    }

}
