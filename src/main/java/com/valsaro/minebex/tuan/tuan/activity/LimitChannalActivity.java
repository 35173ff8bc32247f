/*
 * Shows swipe-back channel tabs for the limited-purchase section. onCreate reads the category and
 * tuanId extras, wires the views and calls requestChannals. The shared listener then either fills
 * the pager through TabPagerAdapter or switches the EmptyView to its empty or failed state.
 * TabPagerAdapter reads the channals list for titles, page count and per-page fragment arguments,
 * so that list must be set before the adapter is attached.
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
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.analyse.ViewPagerAnalyzer;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.tuan.support.TuanUtils;
import com.valsaro.minebex.tuan.tuan.fragment.LimitChannalFragment;
import com.valsaro.minebex.tuan.tuan.model.TuanChannalCatModel;
import com.valsaro.minebex.tuan.tuan.model.TuanChannalList;
import com.valsaro.minebex.tuan.tuan.request.GetTuanChannalListRequest;
import com.valsaro.minebex.tuan.views.TuanTopBar;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;
import java.util.List;

@PageTrack(name = "频道限量购", enabled = true)
@Router(bundleName = "TuanLimit", value = {"bb/tuan/martshow", "martshow_tuan"}, transfer = {"data=>category", "desc=>tuanId"})
public class LimitChannalActivity extends BaseSwipeBackActivity implements TuanTopBar.TopBarMenuListener {

    private ViewPagerAnalyzer viewPager;
    private PagerSlidingTabStrip tabStrip;
    private EmptyView emptyView;
    private String category;
    private String tuanId;
    private GetTuanChannalListRequest request;

    // Starts empty, so getCount returns 0 before any response. It is replaced wholesale by the
    // server's tab list on success.
    private List<TuanChannalCatModel> channals = new ArrayList<>();

    private RequestListener<TuanChannalList> listener = new SimpleListener<TuanChannalList>() {
        @Override
        public void onComplete() {

        }

        @Override
        public void onSuccess(TuanChannalList result) {

            // Only a non-empty tab list counts as data. A null result, a null list or an empty
            // list all go to the empty state.
            if (result != null && result.mChannalTabs != null && !result.mChannalTabs.isEmpty()) {
                emptyView.setVisibility(View.GONE);

                TuanChannalCatModel cat = new TuanChannalCatModel();
                cat.mValue = "全部";
                cat.mKey = "";

                // The response list itself is kept and mutated: a made-up tab with key "" is
                // inserted at index 0. Three server tabs therefore give four pages, and server tab
                // i appears at position i+1.
                channals = result.mChannalTabs;
                channals.add(0, cat);

                // A new adapter is attached on every success. The tab strip is bound after the
                // adapter is set so it reads the current page count and titles.
                viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));
                tabStrip.setViewPager(viewPager);
            } else {
                emptyView.setVisibility(View.VISIBLE);
                emptyView.resetAsEmpty("啊哦，暂时没有该频道商品~", -1, null);
            }

        }

        @Override
        public void onError(Exception e) {
            handleException(e);
            emptyView.setVisibility(View.VISIBLE);
            // Retry sends the request again and puts the view back into its loading state.
            emptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.log("View onClick eventinject:" + v);
                    requestChannals();
                    emptyView.resetAsFetching();

                }
            });
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.tuan_fragment_tuan_channal);
        category = getIntent().getStringExtra("category");
        tuanId = getIntent().getStringExtra("tuanId");
        setupTopBar((TuanTopBar) findViewById(R.id.top_bar));
        viewPager = (ViewPagerAnalyzer) findViewById(R.id.vp_limit_frame);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.limit_tab);
        tabStrip.setTextColor(getResources().getColor(R.color.color_1a1a64));
        tabStrip.setTabTextColorSelected(getResources().getColor(R.color.color_fe3824));
        emptyView = (EmptyView) findViewById(R.id.ev_empty);
        emptyView.resetAsFetching();
        requestChannals();
    }

    private void setupTopBar(TuanTopBar topBar) {//设置头部信息
        String title = getIntent().getStringExtra("title");
        // An absent or empty title extra falls back to a fixed default caption.
        if (TextUtils.isEmpty(title)) {
            title = "限量秒杀";
        }
        topBar.setBackIcon(1);
        topBar.setMiddleText(title);
        topBar.setTitleColorResource(R.color.color_1a1a64);
    }

    private void requestChannals() {
        // An unfinished earlier request is finished before a new one is queued, so only the newest
        // request reports to the shared listener.
        if (request != null && !request.isFinished) {
            request.finish();
            request = null;
        }
        request = new GetTuanChannalListRequest();
        // The category extra is used as the API url and is also forwarded to every page fragment.
        // The subcategory is blank and only page 1 is requested.
        request.setApiUrl(category);
        request.setSubCat("");
        request.setPage(1).setRequestListener(listener);
        addRequestToQueue(request);
    }

    @Override
    public void onTopBarMenuClick(View view) {
        // Id 1 is the value handed to setBackIcon in setupTopBar. That click goes back, and any
        // other id is ignored.
        switch (view.getId()) {
            case 1:
                onBackPressed();
                break;
        }
    }

    private class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return channals.get(position).mValue;
        }

        @Override
        public Fragment getItem(int position) {
            //禁止fragment重建
            String string = (String) getPageTitle(position);
            // The tag comes from the pager id and the position. A fragment the FragmentManager
            // already holds for that page is reused, and a new one is created only when none is
            // found.
            String name = AppUtils3.makeSwitcherTag(R.id.vp_limit_frame, position);
            LimitChannalFragment fragment = (LimitChannalFragment) getSupportFragmentManager().findFragmentByTag(name);
            if (fragment == null) {
                fragment = new LimitChannalFragment();
            }
            fragment.setTab(string);
            Bundle args = new Bundle();
            args.putString("cat", channals.get(position).mKey);
            args.putString("api_url", category);
            // tuanId is forwarded as "id" only when it is non-empty and all digits: "123" is
            // passed, while "12a" or a missing extra is dropped.
            if (!TextUtils.isEmpty(tuanId) && TextUtils.isDigitsOnly(tuanId)) {
                args.putString("id", tuanId);
            }
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount() {
            return channals == null ? 0 : channals.size();
        }
    }
}
