/*
 * Shows the user's orders in four tabs (all, to pay, to receive, to review) through a ViewPager
 * and a tab strip. The tab selected at start comes from the "status" or "type" intent extras. That
 * index also chooses which banner ads appear above the pager. The activity registers with EventBus
 * when created, and each successful ad event for the relevant ad types calls refreshAds again.
 * tabIndex is written only in onCreate, so swiping between tabs does not change which ads are
 * shown.
 */
package com.valsaro.minebex.mine.order.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.astuetz.PagerSlidingTabStrip;
import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.AppResources;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.AdsEvent;
import com.valsaro.minebex.ad.MineBexAdsManager;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.mine.order.fragement.OrderListFragment;
import com.valsaro.minebex.mine.order.fragement.OrderTradeFragment;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.FontManager;
import com.valsaro.minebex.utils.ads.AdsDispatcher;

import de.greenrobot.event.EventBus;

import java.util.List;

@Router(bundleName = "Base", value = {"bb/trade/order_list", "order_list"}, login = true)
@PageTrack
public class OrderListActivity extends BaseActivity {

    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    //顶部banner
    private LinearLayout headerContainer;

    // Tab to select at start, expected in 0..3; refreshAds also reads it to choose the ad type.
    private int tabIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.mine_order_list_activity);
        EventBus.getDefault().register(this);
        mActionBar.setTitle("我的订单");
        tabStrip = (PagerSlidingTabStrip) findViewById(AppResources.IdRes.pager_tabs);
        viewPager = (ViewPager) findViewById(AppResources.IdRes.viewpager);
        headerContainer = (LinearLayout) findViewById(AppResources.IdRes.ll_order_header);

        tabStrip.setTabTextColorSelected(getResources().getColor(AppResources.ColorRes.bg_red_ff4965));
        tabStrip.setTextColor(getResources().getColor(AppResources.ColorRes.text_main_33));
        Typeface tf = FontManager.getTypeface(getResources());
        tabStrip.setTypeface(tf, Typeface.NORMAL);

        viewPager.setAdapter(new OrderPagerAdapter(getSupportFragmentManager()));
        tabStrip.setViewPager(viewPager);
        Bundle bundle = getIntent().getExtras();

        // A "status" extra takes priority; "type" is read only when "status" is absent.
        if (bundle != null) {
            String status = bundle.getString("status");
            if (status != null) {

                // Any status string other than the three listed falls back to the "all" tab.
                if ("WaitingToPay".equals(status)) {
                    tabIndex = 1;
                } else if ("WaitingForGoods".equals(status)) {
                    tabIndex = 2;
                } else if ("WaitingForComment".equals(status)) {
                    tabIndex = 3;
                } else {
                    tabIndex = 0;
                }

            } else {
                String type = bundle.getString("type");
                if (!TextUtils.isEmpty(type)) {
                    // For example, "1" or "2" maps to tab 2, "3", "4" or "16" to tab 3, "0" to tab
                    // 1, and any other number to tab 0.
                    int typeId = DisplayUtils.parseInt(type);
                    switch (typeId) {

                        case 1:
                        case 2:
                            tabIndex = 2;
                            break;
                        case 3:
                        case 4:
                        case 16:
                            tabIndex = 3;
                            break;
                        case 0:
                            tabIndex = 1;
                            break;
                        default:
                            tabIndex = 0;
                            break;
                    }

                } else {
                    // With no usable "type" string, an int "type" extra is taken directly as the
                    // tab index, defaulting to 0.
                    tabIndex = bundle.getInt("type", 0);
                }
            }
        } else {
            tabIndex = 0;
        }

        // Tab 0 is already showing, so no call is needed. Values outside 1..3 are not passed to
        // the pager, but they stay in tabIndex, where refreshAds matches no case and hides the
        // header.
        if (tabIndex > 0 && tabIndex <= 3) {
            viewPager.setCurrentItem(tabIndex);
        }

        refreshAds();
    }

    private static class OrderPagerAdapter extends FragmentPagerAdapter {

        private static final int FRAGMENT_SIZE = 4;

        public OrderPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            // Positions 0 and 1 share OrderTradeFragment and are told apart by a "type" argument
            // equal to the position. Positions 2 and 3 use OrderListFragment.
            switch (position) {
                case 0:
                case 1: // 全部, 待付款, 使用同一个Fragment
                    fragment = new OrderTradeFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", position);
                    fragment.setArguments(bundle);
                    break;
                case 2:
                case 3:
                    fragment = new OrderListFragment();
                    Bundle args = new Bundle();
                    if (position == 2) {
                        args.putInt("type", 15);
                    } else {
                        args.putInt("type", 5);
                    }
                    fragment.setArguments(args);
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return FRAGMENT_SIZE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions outside 0..3 get an empty title.
            String title = "";

            switch (position) {
                case 0:
                    title = "全部";
                    break;
                case 1:
                    title = "待付款";
                    break;
                case 2:
                    title = "待收货";
                    break;
                case 3:
                    title = "待评价";
                    break;
            }
            return title;
        }
    }

    private void refreshAds() {
        List<Ads> adsList = null;
        switch (tabIndex) {
            case 0:
            case 1:
                MineBexAdsManager.getInstance().getAds(MineBexAdsManager.AdsType.TradeShow);
                break;
            case 2:
                adsList = MineBexAdsManager.getInstance().getAds(MineBexAdsManager.AdsType.OrderShipping);
                break;
            case 3:
                adsList = MineBexAdsManager.getInstance().getAds(MineBexAdsManager.AdsType.OrderUnrate);
                break;
        }
        // A null or empty list hides the banner area entirely.
        if (adsList != null && !adsList.isEmpty()) {
            headerContainer.setVisibility(View.VISIBLE);
            // Clearing first keeps repeated refreshes from ad events from stacking duplicate
            // banners.
            headerContainer.removeAllViews();

            for (final Ads ad : adsList) {
                ImageView imageView = new ImageView(OrderListActivity.this);
                int imageWidth = DisplayUtils.getScreenWidth(OrderListActivity.this);
                int imageHeight;
                // Height keeps the ad's aspect ratio at full screen width. A 750×150 ad on a
                // 1080-pixel screen gives 1080*150/750 = 216. A missing dimension falls back to
                // 640:100, giving 1080*100/640 = 168 after integer division.
                if (ad.width == 0 || ad.height == 0) {
                    imageHeight = imageWidth * 100 / 640;
                } else {
                    imageHeight = imageWidth * ad.height / ad.width;
                }
                imageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imageHeight));
                ImageLoader.with(OrderListActivity.this)
                        .load(ad.img)
                        .into(imageView);
                headerContainer.addView(imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AdsDispatcher.handleClick(ad, mContext);
                    }
                });
            }
        } else {
            headerContainer.setVisibility(View.GONE);
        }
    }

    // EventBus delivers AdsEvent here on the main thread. Failed events and other ad types are
    // ignored, and a matching event reloads the header from the manager.
    public void onEventMainThread(AdsEvent event) {
        if (event.success && (event.adsType == MineBexAdsManager.AdsType.TradeShow
                || event.adsType == MineBexAdsManager.AdsType.OrderShipping
                || event.adsType == MineBexAdsManager.AdsType.OrderUnrate)) {
            refreshAds();
        }
    }
}
