/*
 * Shows a category screen with a three-column ad grid above a three-tab pager of
 * C2CCategoryFragment pages. onCreate inflates the layout, registers with EventBus, builds the
 * views and then asks AdsLoader for ads of type 411. The loaded ads come back as an AdEvent
 * delivered on the main thread, and only events of that same type refill the grid adapter. A
 * runnable posted after layout sizes the pager to fill the screen below the tabs. The EventBus
 * registration made in onCreate is removed in onDestroy.
 */
package com.valsaro.minebex.c2c.activity;

import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.astuetz.PagerSlidingTabStrip;
import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.ad.AdEvent;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.AdsLoader;
import com.valsaro.minebex.analyse.AnalyseFragmentPagerAdapter;
import com.valsaro.minebex.analyse.ViewPagerAnalyzer;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.c2c.adapter.AdsGridAdapter;
import com.valsaro.minebex.c2c.fragment.C2CCategoryFragment;
import com.valsaro.minebex.recyclerview.GridSpacingItemDecoration;
import com.valsaro.minebex.recyclerview.UnLimitGridLayoutManager;
import com.valsaro.minebex.utils.FontUtils;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.NoScrollRecyclerView;
import com.valsaro.minebex.views.ViewPagerScrollView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

@Router(bundleName = "C2C",
        value = {"bb/c2c/daren_superior", "c2c_daren_superior"})
@PageTrack(name = "全部分类")
public class C2CAuthSuperiorActivity extends BaseSwipeBackActivity {

    // Argument key that every tab fragment receives, always set to false here.
    public static String detailKey = "is_detail";

    private PagerSlidingTabStrip tabStrip;
    private ViewPagerAnalyzer viewPager;
    private SuperiorTabAdapter pagerAdapter;
    private ScrollView scrollView;
    private EmptyView emptyView;
    private NoScrollRecyclerView recyclerView;
    private AdsGridAdapter gridAdapter;
    private List<Ads> adsList = new ArrayList<>();
    private ImageView moreButton;
    private RelativeLayout moreLayout;
    private ImageView arrowView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c2c_activity_auth_arrival);
        // Registration must come before loadAds so that an AdEvent posted by the load can reach
        // onEventMainThread.
        EventBus.getDefault().register(this);
        initViews();
        loadAds();
    }

    // 获取网格广告
    private void loadAds() {
        AdsLoader.create(411).load();
    }

    public void initViews() {
        if (mActionBar != null)
            mActionBar.setTitle("全部分类");
        scrollView = (ViewPagerScrollView) findViewById(R.id.scv_auth);
        recyclerView = (NoScrollRecyclerView) findViewById(R.id.gv_pic);
        emptyView = (EmptyView) findViewById(R.id.ev_name_empty);
        // The grid starts in its fetching state and stays that way until hideEmpty is called.
        emptyView.resetAsFetching();
        gridAdapter = new AdsGridAdapter(this);
        gridAdapter.setGridMode(true);
        // Lays the ads out in three columns with zero spacing between the cells.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(0, false));
        recyclerView.setLayoutManager(new UnLimitGridLayoutManager(mContext, 3));
        recyclerView.setAdapter(gridAdapter);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        viewPager = (ViewPagerAnalyzer) findViewById(R.id.tab_viewpager);
        pagerAdapter = new SuperiorTabAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        tabStrip.setTypeface(FontUtils.getFontTypeFace(getResources()), Typeface.NORMAL);
        moreButton = (ImageView) findViewById(R.id.ivMore);
        arrowView = (ImageView) findViewById(R.id.iv_arrow);
        moreLayout = (RelativeLayout)findViewById(R.id.rl_more);
        moreLayout.setVisibility(View.GONE);
        // Posting defers the sizing until after layout, when the tab strip and action bar report
        // real heights rather than 0.
        tabStrip.post(new Runnable() {
            @Override
            public void run() {
                Rect frame = new Rect();
                // frame.top is where the visible window area begins below the status bar, so
                // subtracting it removes the status bar height.
                getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                // Pager height is the screen height minus the tabs, status bar and action bar; for
                // example, 1920 - 120 - 60 - 144 = 1596 pixels.
                viewPager.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT
                        , getResources().getDisplayMetrics().heightPixels
                        - tabStrip.getHeight() - frame.top - mActionBar.getHeight()));
            }
        });

        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The inherited useMyOwnGesture flag is true only while the first tab is selected
                // and false on either of the other two.
                useMyOwnGesture = position == 0;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    // Supplies three pages whose titles and tab_type values are matched by position.
    private static class SuperiorTabAdapter extends AnalyseFragmentPagerAdapter {

        private String[] titles = new String[]{"综合", "销量", "最新"};

        public SuperiorTabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // position must be 0 to 2; any other value is outside the titles array and throws.
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            C2CCategoryFragment f = new C2CCategoryFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean(detailKey, false);
            // Maps the page position to the tab_type argument as 0 to 3, 1 to 1 and 2 to 2. The
            // default branch leaves tab_type unset, but getCount never yields a fourth position.
            switch (position) {
                case 0:
                    bundle.putInt("tab_type", 3);
                    break;

                case 1:
                    bundle.putInt("tab_type", 1);
                    break;

                case 2:
                    bundle.putInt("tab_type", 2);
                    break;

                default:
                    break;
            }
            // The raw page position is passed alongside tab_type, so the fragment gets both
            // values.
            bundle.putInt("position", position);
            f.setArguments(bundle);
            return f;
        }

    }

    // Hides the placeholder that initViews put into its fetching state.
    public void hideEmpty() {
        emptyView.setVisibility(View.GONE);
    }

    // Matches on the same 411 type requested in loadAds, and any other ad type is ignored.
    // EventBus picks this method by its onEventMainThread name and runs it on the main thread, so
    // the adapter is updated on the UI thread.
    public void onEventMainThread(AdEvent event) {
        switch (event.type) {
            case 411:
                gridAdapter.updateAds(event.ads);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the activity is torn down so that later AdEvents do not reach a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
