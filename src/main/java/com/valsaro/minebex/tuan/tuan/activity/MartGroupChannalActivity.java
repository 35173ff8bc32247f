/*
 * Shows a tabbed pager of group-buy channels for one category taken from the intent. onCreate
 * loads the channel tabs once through GetMartGroupChannalRequest. On success, channelListener
 * prepends an "all" tab with an empty key and installs ChannelPagerAdapter, which builds one
 * MartChannelFragment per tab, with the tab key and category as arguments. A failure or an empty
 * tab list switches EmptyView to a failed or empty state, and its retry calls loadChannels again.
 */
package com.valsaro.minebex.tuan.tuan.activity;

import com.valsaro.minebex.utils.AppUtils3;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.view.View;

import com.astuetz.PagerSlidingTabStrip;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.log.Logger;
import com.valsaro.minebex.analyse.ViewPagerAnalyzer;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.tuan.support.TuanUtils;
import com.valsaro.minebex.tuan.martgroup.fragment.MartChannelFragment;
import com.valsaro.minebex.tuan.martgroup.model.MartGroupListModel;
import com.valsaro.minebex.tuan.tuan.model.TuanChannalCatModel;
import com.valsaro.minebex.tuan.tuan.request.GetMartGroupChannalRequest;
import com.valsaro.minebex.tuan.views.TuanTopBar;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;
import java.util.List;

@Router(bundleName = "TuanLimit",
        value = "bb/tuan/martshow_martgroup",
        transfer = "data=>category")
public class MartGroupChannalActivity extends BaseSwipeBackActivity implements TuanTopBar.TopBarMenuListener {

    private String category;

    /**
     * Starts empty so getCount returns 0 before the load; replaced by the response's tab list on
     * success.
     */
    private List<TuanChannalCatModel> channels = new ArrayList<>();

    private PagerSlidingTabStrip tabStrip;
    private ViewPagerAnalyzer viewPager;

    //请求channel的分页的请求
    private GetMartGroupChannalRequest channelRequest;
    private String tuanId;

    private EmptyView emptyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        this.setContentView(R.layout.tuan_fragment_tuan_channal);

        //获得商品分类
        category = getIntent().getStringExtra("category");
        tuanId = getIntent().getStringExtra("tuanId");
        setupTopBar((TuanTopBar) findViewById(R.id.top_bar));

        viewPager = (ViewPagerAnalyzer) findViewById(R.id.vp_limit_frame);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.limit_tab);
        tabStrip.setTextColor(getResources().getColor(R.color.text_main_33));
        tabStrip.setTabTextColorSelected(getResources().getColor(R.color.favor_red));
        tabStrip.setTextSize(13);
        tabStrip.setTabTextSizeSelected(13);

        //请求pannel数据
        emptyView = (EmptyView) findViewById(R.id.ev_empty);
        emptyView.resetAsFetching();
        loadChannels();
    }

    private void setupTopBar(TuanTopBar topBar) {
        String title = getIntent().getStringExtra("title");
        topBar.setBackIcon(1);
        // Falls back to a fixed default title when the intent has none or an empty one.
        if (TextUtils.isEmpty(title)) {
            title = "超值量贩";
        }
        topBar.setHBTopbarTitle(title);
    }

    private void loadChannels() {
        // An unfinished earlier request is finished and dropped before a new page-1 request is
        // queued.
        if (channelRequest != null && !channelRequest.isFinished) {
            channelRequest.finish();
            channelRequest = null;
        }
        channelRequest = new GetMartGroupChannalRequest();
        channelRequest.setCat(category);
        // Sub-category is always empty here; only the category narrows the channel request.
        channelRequest.setSubCat("");
        channelRequest.setPage(1)
                .setRequestListener(channelListener);
        addRequestToQueue(channelRequest);
    }

    @Override
    public void onTopBarMenuClick(View view) {
        switch (view.getId()) {
            case 1:
                onBackPressed();
                break;
        }
    }

    private RequestListener<MartGroupListModel> channelListener = new SimpleListener<MartGroupListModel>() {
        @Override
        public void onComplete() {

        }

        @Override
        public void onSuccess(MartGroupListModel response) {
            // A null response, null tabs and an empty tab list all show the empty state.
            if (response != null && response.mChannalTabs != null && !response.mChannalTabs.isEmpty()) {
                emptyView.setVisibility(View.GONE);
                TuanChannalCatModel allTab = new TuanChannalCatModel();
                allTab.mValue = "全部";
                allTab.mKey = "";
                // The response list itself is kept and modified. With the "all" tab inserted at
                // index 0, a response of [A, B] becomes ["all", A, B] and getCount returns 3.
                channels = response.mChannalTabs;
                channels.add(0, allTab);
                // Each successful load builds a new adapter and rebinds the tab strip to the
                // pager.
                ChannelPagerAdapter channelPagerAdapter = new ChannelPagerAdapter(getSupportFragmentManager());
                viewPager.setAdapter(channelPagerAdapter);
                tabStrip.setViewPager(viewPager);
            } else {
                emptyView.setVisibility(View.VISIBLE);
                emptyView.resetAsEmpty("啊哦，暂时没有该频道商品~", -1, null);
            }
        }

        @Override
        public void onError(Exception e) {
            // Handled by the base activity before the failed state is shown.
            handleException(e);
            emptyView.setVisibility(View.VISIBLE);
            emptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.log("View onClick eventinject:" + v);
                    loadChannels();
                    emptyView.resetAsFetching();
                }
            });
        }
    };

    private class ChannelPagerAdapter extends FragmentPagerAdapter {
        public ChannelPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return channels.get(position).mValue;
        }

        @Override
        public Fragment getItem(int position) {
            // Reuses a fragment the FragmentManager already holds under the tag built from the
            // pager id and position, and creates a new one only when none is found.
            MartChannelFragment channelFragment = (MartChannelFragment)getSupportFragmentManager().findFragmentByTag(AppUtils3.makeSwitcherTag(R.id.vp_limit_frame, (long) position));
            if (channelFragment == null) {
                channelFragment = new MartChannelFragment();
            }
            channelFragment.setTab((String) getPageTitle(position));
            Bundle extras = new Bundle();
            // "format" carries the tab key, which is empty for the prepended "all" tab. The
            // arguments are replaced on every call, including for a reused fragment.
            extras.putString("format", channels.get(position).mKey);
            extras.putString("cat", category);
            channelFragment.setArguments(extras);
            return channelFragment;
        }

        @Override
        public int getCount() {
            // Null-guarded, so a missing list gives zero pages.
            return channels == null ? 0 : channels.size();
        }
    }

}
