/*
 * Shows a two-page pager of FightHotSaleFragment instances, one per tab, each given a list type
 * ("hot" or "new"), under a top bar whose title comes from the launching intent. A share button in
 * the top bar does nothing until onShare has supplied a ShareInfo. The first ShareInfo received is
 * kept. A channel choice, whether returned straight from the dialog or delivered later to
 * onShareDialogClick, ends in shareToPlatform with the stored share fields. The titles, tabIcons
 * and tabTypes arrays are read by the same position index.
 */
package com.valsaro.minebex.pintuan.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.astuetz.PagerSlidingTabStrip;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.analyse.AnalyseFragmentPagerAdapter;
import com.valsaro.minebex.analyse.ViewPagerAnalyzer;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.pintuan.R;
import com.valsaro.minebex.pintuan.fragment.FightHotSaleFragment;
import com.valsaro.minebex.pintuan.model.ShareInfo;
import com.valsaro.minebex.pintuan.utils.ShareCallback;
import com.valsaro.minebex.pintuan.utils.TopbarUtils;
import com.valsaro.minebex.utils.DisplayUtils;

@PageTrack(pageName = "热销排行")
@Router(bundleName = "Pintuan", value = {"bb/pintuan/hot_group"})
public class FightHotSaleActivity extends BaseSwipeBackActivity implements ShareCallback {
    private ShareInfo mShareInfo;
    // titles, tabIcons and tabTypes must stay the same length and order, since getCount uses
    // titles.length and the adapter reads tabTypes at that position.
    private static final String[] titles = {"热销排行", "新品榜单"};
    private static final int[] tabIcons = new int[]
            {R.drawable.fight_selector_funline_hot, R.drawable.fight_selector_funline_new};
    private static final String[] tabTypes = new String[]
            {"hot", "new"};

    private ViewPagerAnalyzer mViewPager;
    private PagerSlidingTabStrip mTabStrip;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.fight_activity_hotsale);
        Bundle bundle = getIntent().getExtras();
        String title = "热销排行";
        // With no extras, or extras lacking "title", the title falls back to the same text as the
        // first tab.
        if (bundle != null) {
            title = bundle.getString("title", "热销排行");
        }
        HBTopbar hbTopbar = TopbarUtils.findTopbar(this);
        hbTopbar.setTitle(title);
        hbTopbar.setRightImage(R.drawable.ic_navibar_share, new HBTopbar.OnTopbarClickListener() {
            @Override
            public void onTopbarClick(View view) {
                // Clicks made before onShare has run are ignored, and the analytics event is only
                // sent when a share dialog was shown.
                if (mShareInfo != null) {
                    int response = showShareDialog(FightHotSaleActivity.this, mShareInfo.mShareChannal);
                    // A nonzero result is handled here as an immediate channel choice; zero leaves
                    // handling to a later onShareDialogClick call.
                    if (response != 0) {
                        onShareDialogClick(response);
                    }
                    analyse("分享_点击");
                }
            }
        });


        mViewPager = (ViewPagerAnalyzer) findViewById(R.id.view_pager);
        mViewPager.setThisViewPageAdapterBeforePageReady(true);
        mViewPager.setAdapter(new HotSalePagerAdapter(getSupportFragmentManager()));
        mTabStrip = (PagerSlidingTabStrip) findViewById(R.id.tab_strip);
        mTabStrip.setTextColor(AppGlobals.getApplication().getResources().getColor(R.color.text_main_33));
        mTabStrip.setTabTextColorSelected(AppGlobals.getApplication().getResources().getColor(R.color.fight_main_color));
        mTabStrip.setTabNumInScreen(titles.length);
        mTabStrip.setTextDrawables(tabIcons);
        mTabStrip.setDrawablePosition(1);
        // Centers each tab's content within an equal share of the screen: on a 1080px screen where
        // dp2px(84) is 252px, (540 - 252) / 2 gives 144px on each side.
        mTabStrip.setTabPaddingLeftRight((DisplayUtils.getScreenWidth(this) / titles.length - DisplayUtils.dp2px(84)) / 2);
        mTabStrip.setIndicatorPadding(DisplayUtils.dp2px(90));
        mTabStrip.setViewPager(mViewPager);
        getResources();
        mTabStrip.setTypeface(Typeface.DEFAULT, 0);
    }

    @Override
    public void onShareDialogClick(int type) {
        // Assumes mShareInfo is non-null, which the top-bar click guarantees; the title is passed
        // in two argument positions.
        shareToPlatform(type, mShareInfo.mShareDesc, mShareInfo.mShareLink, mShareInfo.mShareIcon, mShareInfo.mShareTitle,
                mShareInfo.mShareTitle, 0);
        super.onShareDialogClick(type);
    }

    @Override
    public void onShare(ShareInfo info) {
        // Later calls never replace the first ShareInfo.
        if (mShareInfo == null)
            mShareInfo = info;
    }

    final class HotSalePagerAdapter extends AnalyseFragmentPagerAdapter {
        private FightHotSaleActivity activity;

        public HotSalePagerAdapter(FragmentManager fm) {
            super(fm);
            this.activity = FightHotSaleActivity.this;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            // Each call builds a fresh fragment whose "type" argument comes from tabTypes at the
            // same position, so position 1 gets "new".
            Fragment fragment = new FightHotSaleFragment();
            Bundle args = new Bundle();
            args.putString("type", tabTypes[position]);
            args.putString("analyse_target", "bb/pintuan/hot_group");
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount() {
            return titles.length;
        }
    }
}
