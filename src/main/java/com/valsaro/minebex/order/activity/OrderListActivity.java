/*
 * Hosts the order list as a five-page tab pager and records ad impressions for each tab. onCreate
 * only turns intent extras into initialTab. onResume builds the views once, selects that tab and
 * sends an ad request; the result is stored in adsModel and feeds trackAdShow on later page
 * changes. Fragments created by OrderTabAdapter read the active tab back through getOrderType. On
 * destroy it notifies destroyListeners and posts OrderListFinishEvent, which any other
 * still-registered instance answers by finishing.
 */
package com.valsaro.minebex.order.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.event.OrderListFinishEvent;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.rtlog.EventTracker;
import com.valsaro.minebex.utils.AdsInfo;
import com.valsaro.minebex.utils.AdsNewManager.AdsType;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.GetNewAdsRequest;
import com.valsaro.minebex.utils.NewAdsModel;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 订单列表Activity
 */
@PageTrack
@Router(bundleName = "Core", value = {"bb/trade/order_list", "order_list"}, login = true)
public class OrderListActivity extends BaseSwipeBackActivity implements OrderListFragment.OrderTypeProvider {

    private ViewPager viewPager;

    // Each listener gets onRelease during onDestroy. The set stays null unless something outside
    // assigns it, and onDestroy allows for that.
    public Set<OnDestroyListener> destroyListeners;

    // Page index 0 to 4 chosen from the intent extras. 0, the all-orders page, is both the default
    // and the pager's own starting page, so onResume only moves the pager for 1 to 4.
    private int initialTab;

    // Makes the onResume setup run once per instance, so coming back from search does not rebuild
    // the pager or request ads again.
    private boolean initialized = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.activity_order_list);

        // Needed so onEventMainThread receives OrderListFinishEvent; onDestroy unregisters it.
        EventBus.getDefault().register(this);

        Bundle b = getIntent().getExtras();
        if (b != null) {

            // A status string takes precedence over the type extra. Example: status
            // WaitingForGroup selects page 2, and an unknown status falls back to page 0.
            String status = b.getString("status");
            if (status != null) {
                if ("WaitingToPay".equals(status)) {
                    initialTab = 1;
                } else if ("WaitingForGoods".equals(status)) {
                    initialTab = 3;
                } else if ("WaitingForComment".equals(status)) {
                    initialTab = 4;
                } else if ("WaitingForGroup".equals(status)) {
                    initialTab = 2;
                } else {
                    initialTab = 0;
                }
            } else {
                // Bundle.getString returns null when type was stored as an int, so that case falls
                // into the getInt branch below. A string type uses its own codes: "0" gives page
                // 1, "1" or "2" page 3, "3", "4" or "16" page 4, and anything else page 0.
                String type = b.getString("type");
                if (!TextUtils.isEmpty(type)) {
                    int typeNum = AppUtils3.parseIntSafe(type);
                    if (typeNum == 0) {
                        initialTab = 1;
                    } else if (typeNum == 1 || typeNum == 2) {
                        initialTab = 3;
                    } else if (typeNum == 4 || typeNum == 3 || typeNum == 16) {
                        initialTab = 4;
                    } else {
                        initialTab = 0;
                    }
                } else {
                    // Int codes map differently again: 1 to page 1, 2 to page 3, 3 to page 4, 5 to
                    // page 2, and anything else to 0. A missing extra reads as 0.
                    int tab = b.getInt("type", 0);
                    if (tab == 1) {
                        initialTab = 1;
                    } else if (tab == 2) {
                        initialTab = 3;
                    } else if (tab == 3) {
                        initialTab = 4;
                    } else if (tab == 5) {
                        initialTab = 2;
                    } else {
                        initialTab = 0;
                    }
                }
            }
        } else {
            initialTab = 0;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (initialized) {
            return;
        }
        initialized = true;

        HBTopbar topbar = (HBTopbar) AppUtils3.findView(this, R.id.top_bar);
        topbar.setLeftIcon(R.drawable.ic_navibar_backarrow, new HBTopbar.OnTopbarClickListener() {
            @Override
            public void onTopbarClick(View v) {
                finish();
            }
        });
        topbar.setRightIcon(R.drawable.business_orderlist_ic_nav_search, new HBTopbar.OnTopbarClickListener() {
            @Override
            public void onTopbarClick(View v) {
                startActivity(new Intent(OrderListActivity.this, OrderListSearchActivity.class));
            }
        });

        PagerSlidingTabStrip tabs = findViewById(R.id.pager_tabs);
        viewPager = findViewById(R.id.viewpager);
        tabs.setTabTextColorSelected(getResources().getColor(R.color.trade_main_color));
        tabs.setTextColor(getResources().getColor(R.color.text_main_33));
        tabs.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        // The adapter is set before the tab strip binds to the pager, because PagerSlidingTabStrip
        // builds its tabs from the adapter's titles and rejects a pager without one.
        viewPager.setAdapter(new OrderTabAdapter(getSupportFragmentManager()));
        tabs.setViewPager(viewPager);

        // setCurrentItem runs before the page listener is added, so this initial selection does
        // not call trackAdShow.
        if (initialTab > 0 && initialTab <= 4) {
            viewPager.setCurrentItem(initialTab);
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Records an impression each time the user lands on a tab, but only once ads have
                // arrived.
                trackAdShow(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        if (adsRequest != null && !adsRequest.isFinish()) {
            adsRequest.finish();
        }

        // Asks for three ad types in one request. trackAdShow later picks the list that matches
        // the current tab.
        adsRequest = new GetNewAdsRequest();
        adsRequest.addAdsType(AdsType.TRADE_BANNERS)
                .addAdsType(AdsType.ORDER_SHIPPING_BANNERS)
                .addAdsType(AdsType.ORDER_UNRATE_BANNERS);
        adsRequest.setRequestListener(new RequestListener<NewAdsModel>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onSuccess(NewAdsModel result) {
                // adsModel is null until this point, and trackAdShow does nothing before it is
                // set. This tracks page 0, then broadcasts an AdsInfo with type ALL so subscribers
                // can show their banners.
                adsModel = result;
                trackAdShow(0);
                //发出通知ADS显示
                AdsInfo showADS = new AdsInfo();
                showADS.enabled = true;
                showADS.adsType = AdsType.ALL;
                EventBus.getDefault().post(showADS);
            }

            @Override
            public void onError(Exception e) {
                handleException(e);
            }
        });
        addRequestToQueue(adsRequest);
    }

    @Override
    public final int getOrderType() {
        // The page index doubles as the order type, in the same 0 to 4 order as the
        // OrderTabAdapter titles. viewPager is assigned in onResume.
        return viewPager.getCurrentItem();
    }

    private GetNewAdsRequest adsRequest;
    public NewAdsModel adsModel;

    // Pages 0 to 2 share the trade banners, page 3 uses the shipping banners and page 4 the
    // unrated banners; any other index leaves ads null and nothing is tracked. Only the first ad
    // is reported, both to the analytics manager with page and ad fields and to the row tracker
    // with its item track data. Example: position 3 with two shipping banners reports only the
    // first, with tab and position both 3.
    public final void trackAdShow(int position) {
        if (adsModel == null) {
            return;
        }
        List<Ads> ads = null;
        switch (position) {
            case 0:
            case 1:
            case 2:
                ads = adsModel.tradeBanners;
                break;
            case 3:
                ads = adsModel.orderShippingBanners;
                break;
            case 4:
                ads = adsModel.orderUnrateBanners;
                break;
        }

        if (ads != null && !ads.isEmpty()) {
            Ads ad = ads.get(0);
            Map<String, Object> props = new HashMap<>();
            props.put("router", "bb/trade/order_list");
            props.put("tab", position);
            props.put("position", position);
            props.put("rid", ad.rid);
            props.put("title", ad.title);
            props.put("e_name", ad.e_name);
            props.put("url", ad.target);
            props.put("sid", ad.sid);
            props.put("item_track_data", ad.item_track_data);
            props.put("page_track_data", ad.page_track_data);
            AnalyseManager.getAnalyser().trackEvent("ad_show", props);
            //按行埋点数据
            EventTracker.EventTrackerHolder.getInstance().track("ad_show", ad.item_track_data);
        }
    }

    // FragmentPagerAdapter calls getItem only when a page has no fragment yet. It passes the page
    // index, which the fragment uses as its order type.
    static final class OrderTabAdapter extends FragmentPagerAdapter {

        public OrderTabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final Fragment getItem(int position) {
            return OrderListFragment.newInstance(position);
        }

        @Override
        public final int getCount() {
            // Must stay in step with getPageTitle, the index mapping in onCreate and the cases in
            // trackAdShow.
            return 5;
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            // Titles in page order: all, awaiting payment, awaiting group completion, awaiting
            // receipt, awaiting review.
            switch (position) {
                case 0:
                    return "全部";
                case 1:
                    return "待付款";
                case 2:
                    return "待成团";
                case 3:
                    return "待收货";
                case 4:
                    return "待评价";
            }
            return "";
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.destroyListeners != null) {
            for (OnDestroyListener l : this.destroyListeners) {
                l.onRelease();
            }
        }

        // Unregistering before posting keeps this instance from receiving its own
        // OrderListFinishEvent. Any other registered OrderListActivity receives it and finishes,
        // so closing one order list also closes the others.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().post(new OrderListFinishEvent());
    }

    // EventBus calls this on the main thread for each OrderListFinishEvent posted while this
    // instance is registered.
    public void onEventMainThread(OrderListFinishEvent s) {
        finish();
    }

    // Hook for objects that must be released when the activity is destroyed; they are collected in
    // destroyListeners.
    public interface OnDestroyListener {
        void onRelease();
    }
}
