/*
 * Routed, login-gated screen that fetches the first page of all detail records once to learn
 * whether the server wants the extra tabs hidden, then builds a tabbed pager from that answer.
 * loadData drives the flow: it shows a fetching state and queues an AssetDetailRequest. On success
 * it swaps the empty view for the tab strip and pager; on error it shows a failed state whose
 * click calls loadData again. The nested TabPagerAdapter turns the hide flag into one or three
 * tabs, each backed by its own list fragment.
 */
package com.valsaro.minebex.beiji.assetdetail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.analyse.ViewPagerAnalyzer;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.beiji.R;
import com.valsaro.minebex.beiji.assetdetail.fragment.AssetBalanceFragment;
import com.valsaro.minebex.beiji.assetdetail.fragment.AssetDetailFragment;
import com.valsaro.minebex.beiji.assetdetail.fragment.AssetWaitForWithdrawFragment;
import com.valsaro.minebex.beiji.assetdetail.fragment.AssetWithdrawingFragment;
import com.valsaro.minebex.beiji.assetdetail.model.AssetDetailMainModel;
import com.valsaro.minebex.beiji.assetdetail.request.AssetDetailRequest;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@Router(bundleName = "BeiJi", value = {"bb/beiji/asset_detail"}, login = true)
@PageTrack(pageName = "红包明细页面")
public class AssetDetailActivity extends BaseSwipeBackActivity {

    // Tab strip, pager and empty view are looked up in onCreate and must exist before loadData
    // runs, since both callbacks touch them.
    PagerSlidingTabStrip tabStrip;
    ViewPagerAnalyzer viewPager;
    EmptyView emptyView;
    // One-based tab asked for by the caller; the pager is zero-based, so it is shifted down by one
    // when applied.
    int initialTab = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.beiji_asset_detail_layout);
        setCenterTitle("红包明细");

        tabStrip = findViewById(R.id.tab_sort);
        viewPager = findViewById(R.id.tab_view_pager);
        emptyView = findViewById(R.id.empty_view);

        // The "type" extra is a one-based tab number as text; a non-numeric value makes parseInt
        // throw NumberFormatException.
        String hidetab = getIntent().getStringExtra("type");
        if (!TextUtils.isEmpty(hidetab)) {
            initialTab = Integer.parseInt(hidetab);
        } else {
            initialTab = 1;
        }

        loadData();
    }

    // Called from onCreate and again from the failed-state click, so each call builds a fresh
    // request and, on success, a fresh adapter.
    final void loadData() {
        emptyView.resetAsFetching();
        AssetDetailRequest detailRequest = new AssetDetailRequest();
        detailRequest.setPage(1);
        detailRequest.setType(AssetDetailRequest.TYPE_ALL);
        detailRequest.setRequestListener(new RequestListener<AssetDetailMainModel>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onSuccess(AssetDetailMainModel result) {

                // A null result, a false success flag or null data all count as not hiding, so the
                // full three tabs appear.
                boolean hideTab = result != null && result.mSuccess && result.mData != null
                        && result.mData.mHideTab;

                emptyView.setVisibility(View.GONE);
                tabStrip.setVisibility(View.VISIBLE);
                viewPager.setVisibility(View.VISIBLE);
                TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), hideTab);
                viewPager.setAdapter(adapter);
                // ViewPager clamps out-of-range items: with type "3" and hidden tabs, index 2
                // exceeds the single page, so page 0 is shown.
                viewPager.setCurrentItem(initialTab - 1);

                tabStrip.setTextColor(ContextCompat.getColor(AssetDetailActivity.this, R.color.text_main_33));
                // The strip must be bound after the adapter is set, because it reads the page
                // count and titles from the pager's adapter.
                tabStrip.setViewPager(viewPager);
                // The strip passes page changes on to this listener, which only reports a click
                // event naming the selected tab.
                tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("e_name", "toast_点击");
                        String title = "";
                        // Positions follow the adapter's title order; any position past 1 is
                        // labelled as the third tab.
                        if (position == 0) {
                            title = "收支明细";
                        } else if (position == 1) {
                            title = "待提现";
                        } else {
                            title = "提现中";
                        }
                        map.put("tab", title);
                        EventTracker.getInstance().trackEvent(null, "event_click", map);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });

                //给tab添加埋点id
                int tabCount = adapter.getCount();
                // Tab views are read from the strip's container by index, so this runs after
                // setViewPager has created them; each gets the same tag.
                for (int i = 0; i < tabCount; i++) {
                    View tabView = tabStrip.getTabsContainer().getChildAt(i);
                    ViewBindHelper.setViewTag(tabView, "子页面切换");
                }
            }

            @Override
            public void onError(final Exception e) {
                // Failure hides the tabs and pager and offers a retry that reruns loadData.
                emptyView.setVisibility(View.VISIBLE);
                tabStrip.setVisibility(View.GONE);
                viewPager.setVisibility(View.GONE);

                emptyView.resetAsFailed(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadData();
                    }
                });
            }
        });

        // Nothing is shown until the queued request answers; the fetching state set at the top
        // covers the wait.
        addRequestToQueue(detailRequest);
    }

    // Builds its title list once from the hide flag; getCount follows that list, so a hidden
    // layout exposes only the first fragment.
    final static class TabPagerAdapter extends FragmentStatePagerAdapter {
        List<String> titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fragmentManager, boolean hideTab) {
            super(fragmentManager);
            if (hideTab) {
                titles.add("收支明细");
            } else {
                titles.add("收支明细");
                titles.add("待提现");
                titles.add("提现中");
            }
        }

        @Override
        public int getCount() {
            if (titles == null) {
                return 0;
            }
            return titles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        public Fragment getItem(int position) {

            // A new fragment is created per position; the state adapter may destroy and later
            // re-create pages that move out of range.
            switch (position) {
                case 0:
                    return AssetDetailFragment.newInstance();
                case 1:
                    return AssetWaitForWithdrawFragment.newInstance();
                case 2:
                    return AssetWithdrawingFragment.newInstance();
                default:
                    return AssetBalanceFragment.newInstance();
            }
        }
    }
}
