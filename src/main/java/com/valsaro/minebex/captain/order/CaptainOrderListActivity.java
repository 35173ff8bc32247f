/*
 * Hosts the captain order list: a tab strip over a pager with one order-list fragment per tab. The
 * tabs come from CaptainOrderConfig when it holds a non-empty list, and from
 * CaptainOrderConfig.loadOrderListTabs() otherwise. The optional "type" intent extra picks the
 * starting page. On destroy it notifies every DestroyCallback in destroyCallbacks.
 */
package com.valsaro.minebex.captain.order;

import android.os.Bundle;
import android.text.TextUtils;

import com.astuetz.PagerSlidingTabStrip;
import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.analyse.ViewPagerAnalyzer;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.captain.CaptainOrderConfig;
import com.valsaro.minebex.captain.R;
import com.valsaro.minebex.captain.order.adapter.CaptainOrderListTabAdapter;
import com.valsaro.minebex.captain.order.model.CaptainOrderListTab;
import com.valsaro.minebex.config.ConfigManager;

import java.util.List;
import java.util.Set;

@PageTrack(value = "团长订单页面")
@Router(value = "bb/captain/order_list" , bundleName = "Captain", login = true)
public class CaptainOrderListActivity extends BaseSwipeBackActivity {
    /**
     * Lets objects tied to this activity react when it is destroyed, once they are added to
     * destroyCallbacks.
     */
    public interface DestroyCallback {
        void onHostDestroy();
    }
    /**
     * Never created here, so it stays null until another object assigns a set; onDestroy checks
     * for null before iterating.
     */
    public Set<DestroyCallback> destroyCallbacks;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(true);
        setContentView(R.layout.captain_order_list_activity);
        setCenterTitle(R.string.captain_order_list);

        PagerSlidingTabStrip orderListTabs = findViewById(R.id.captain_order_list_tabs);
        ViewPagerAnalyzer viewPager = findViewById(R.id.captain_order_list_tab_viewpager);

        CaptainOrderConfig orderConfig = ConfigManager.getInstance().getConfig(CaptainOrderConfig.class);
        List<CaptainOrderListTab> orderTabs;
        if (orderConfig != null) {
            // A config that exists but has a null or empty tab list still falls back to the local
            // default list.
            orderTabs = orderConfig.orderListTabs != null && !orderConfig.orderListTabs.isEmpty() ? orderConfig.orderListTabs : CaptainOrderConfig.loadOrderListTabs();
        } else {
            orderTabs = CaptainOrderConfig.loadOrderListTabs();
        }

        CaptainOrderListTabAdapter mAdapter = new CaptainOrderListTabAdapter(getSupportFragmentManager() , orderTabs);
        viewPager.setAdapter(mAdapter);
        // The strip is bound after the pager has its adapter, since it reads the pager's adapter
        // for the tab titles.
        orderListTabs.setViewPager(viewPager);

        // The "type" extra is matched against each tab's mStatus. The first match becomes the
        // current page, and null tabs are skipped. With no match or no extra the pager stays on
        // page 0. For example, a type equal to the third tab's status selects index 2.
        String intentType = getIntent().getStringExtra("type");
        if (orderTabs != null && !TextUtils.isEmpty(intentType)) {
            for (int index = 0 ; index < orderTabs.size() ; index += 1) {
                CaptainOrderListTab tab = orderTabs.get(index);
                if (tab == null) {
                    continue;
                }
                if (TextUtils.equals(intentType , tab.mStatus)) {
                    viewPager.setCurrentItem(index);
                    break;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (destroyCallbacks != null) {
            for (DestroyCallback callback : destroyCallbacks) {
                callback.onHostDestroy();
            }
        }
    }
}
