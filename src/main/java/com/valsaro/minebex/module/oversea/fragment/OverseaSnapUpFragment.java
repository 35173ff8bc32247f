/*
 * Hosts the overseas snap-up screen: a tab strip over a ViewPager of time slots, plus an empty
 * view for the fetching, failed and no-data states. onCreateView builds the views and adapter,
 * reads the oversea id from the host intent and sends the promotion request. The response listener
 * then fills the adapter and picks the tab. The page-change listener keeps currentTab, which
 * reportListShow uses to find the child page whose shown items are logged.
 */
package com.valsaro.minebex.module.oversea.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.astuetz.StyledPagerSlidingTabStrip;
import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.R;
import com.valsaro.minebex.fragment.BaseMinebexFragment;
import com.valsaro.minebex.model.MinebexUserInfo;
import com.valsaro.minebex.module.oversea.request.GetOverseaPromotionRequest;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.EmptyView;

import java.util.HashMap;
import java.util.Map;

/**
 * 海外秒杀
 */
public class OverseaSnapUpFragment extends BaseMinebexFragment {

    StyledPagerSlidingTabStrip tabStrip;
    ViewPager viewPager;
    EmptyView emptyView;
    SnapUpPagerAdapter pagerAdapter;
    /**
     * Index of the last selected pager page; it still holds the previous page while reportListShow
     * runs on a page change.
     */
    int currentTab;

    /**
     * Read from the host activity's intent in onCreateView, 0 when absent, and sent with every
     * promotion request.
     */
    int overseaId;

    protected ViewPager.OnPageChangeListener pageChangeListener = new OverseaSnapUpFragment$1(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_oversea_seckill, null);
        viewPager = (ViewPager) view.findViewById(R.id.vp_seckill);
        tabStrip = (StyledPagerSlidingTabStrip) view.findViewById(R.id.discover_strip);
        emptyView = (EmptyView) view.findViewById(R.id.ev_empty);

        pagerAdapter = new SnapUpPagerAdapter(OverseaSnapUpFragment.this, getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        overseaId = getActivity().getIntent().getIntExtra("oversea_id", 0);

        tabStrip.setTabTextColorSelected(getResources().getColor(R.color.white));
        tabStrip.setTextColor(getResources().getColor(R.color.text_main_99));
        tabStrip.setTypeface(DisplayUtils.getThemeColor(getResources()),0);
        tabStrip.setDividerPadding(1);
        tabStrip.setShouldExpand(true);
        tabStrip.setTabCountLimit(5);
        tabStrip.setTabNumInScreen(5);
        // Example: on a screen 1080 pixels wide, the scroll offset is 1080 * 3 / 5 = 648 pixels.
        tabStrip.setScrollOffset(DisplayUtils.getScreenWidth(getContext()) * 3 / 5);
        tabStrip.setDividerColor(getResources().getColor(R.color.text_main_99));

        // The listener is given to the tab strip rather than set on the pager directly.
        tabStrip.setOnPageChangeListener(pageChangeListener);

        requestPromotion();

        return view;
    }

    void reportListShow(){
        // Looks up the child page for currentTab by a tag built from the pager id and the tab
        // index; nothing is logged if that page is missing or is not an OverseaHotFragment.
        Fragment currentFragment = getChildFragmentManager().findFragmentByTag(ToastUtils.makeFragmentName(R.id.vp_seckill, currentTab));

        if (currentFragment != null && currentFragment instanceof OverseaHotFragment){
            String ids = ((OverseaHotFragment)currentFragment).clearInjectedFields();

            // A null result from clearInjectedFields means there are no ids to report, so no event
            // is sent.
            if (ids != null){
                Map<String, Object> itemInfo = new HashMap<>();
                itemInfo.put("page", "OverSeaSecKillFragment");
                itemInfo.put("tab", pagerAdapter.getPageTitle(currentTab).toString());
                itemInfo.put("ids", ids);
                AnalyseManager.getInstance().trackEvent("list_show", itemInfo);
            }
        }
    }

    final void requestPromotion(){
        emptyView.setVisibility(View.VISIBLE);
        emptyView.resetAsFetching();

        GetOverseaPromotionRequest request = new GetOverseaPromotionRequest();
        request.setOverseaId(overseaId).setTimeSlotId(0).setBegin(0).setEnd(0);

        MinebexUserInfo loginUserInfo = MineBexApplication.getInstance().getUserInfo();
        if (loginUserInfo != null) {
            request.setGenderAge(loginUserInfo.mGenderAgeKey);
        }
        request.setRequestListener(new OverseaSnapUpFragment$2(this));

        sendRequest(request);
    }
}
