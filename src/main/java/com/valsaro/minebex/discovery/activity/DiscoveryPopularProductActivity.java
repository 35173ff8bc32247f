/*
 * Shows a paged, pull-to-refresh list screen that is reached through its route annotation, and
 * hands building and loading of the list to DiscoveryPopularProductListStrategy. That strategy's
 * createView assigns recyclerView, pullToRefreshList and topbar, so these fields are null until
 * the view exists. On creation the screen scrolls to the top and refreshes. The tracker built in
 * getPageListener receives extraParams, the same map the request listener writes recom_id into
 * after each successful load.
 */
package com.valsaro.minebex.discovery.activity;

import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.RecyclerViewPageListener;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.frame.FrameActivity;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Router(bundleName = "Discovery", value = {"bb/discovery/popular_products"})
@PageTrack(name = "大家都在逛")
public class DiscoveryPopularProductActivity extends FrameActivity {

    RecyclerView recyclerView;
    PullToRefreshRecyclerView pullToRefreshList;
    HBTopbar topbar;
    RecyclerViewPageListener pageTracker;

    Map<String, String> extraParams = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        useToolBarHelper(false);
        super.onCreate(savedInstanceState);
        // Depends on super.onCreate having already run the strategy's createView, which assigns
        // recyclerView.
        scrollToTopAndRefresh();
    }

    public void scrollToTopAndRefresh() {
        recyclerView.scrollToPosition(0);
        refresh();
    }

    @Override
    protected ViewStrategy createViewStrategy() {
        return new DiscoveryPopularProductListStrategy(this);
    }

    @Override
    public List<PageListener> getPageListener() {
        List<PageListener> listeners = new ArrayList<>();
        // pullToRefreshList must already have been set by the strategy's createView when this
        // runs, since the tracker is built on it.
        pageTracker = new RecyclerViewPageListener(pullToRefreshList);
        listeners.add(pageTracker);
        extraParams.put("e_name", "商品列表");
        pageTracker.setExtraParams(extraParams);
        return listeners;
    }
}
