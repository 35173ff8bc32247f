/*
 * Builds the hot-sale list for DiscoveryHotSaleActivity on top of RecyclerViewStrategy. It
 * supplies a page-numbered request, a listener for the responses, a DiscoveryHotSaleAdapter and a
 * vertical linear layout. createView wraps the inherited list view in a layout with a titled top
 * bar and copies the view objects back into the activity's fields. The inherited page, hasMore and
 * adapter fields are the shared state that DiscoveryHotSaleRequestListener reads and updates after
 * each response.
 */
package com.valsaro.minebex.discovery.activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.minebex.android.hbview.topbar.HBTopbar;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.discovery.adapter.DiscoveryHotSaleAdapter;
import com.valsaro.minebex.discovery.model.DiscoveryHotSaleModel;
import com.valsaro.minebex.discovery.request.DiscoveryHotSaleGetRequest;
import com.valsaro.minebex.frame.DataRequest;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.frame.viewstrategy.RecyclerViewStrategy;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.views.BackToTopButton;

class DiscoveryHotSaleListStrategy extends RecyclerViewStrategy<Object, DiscoveryHotSaleModel> {

    DiscoveryHotSaleListStrategy(DiscoveryHotSaleActivity activity) {
        this.activity = activity;
    }

    /**
     * Kept so that both this strategy and its request listener can reach the owning screen's
     * views, tracker and loading dialog.
     */
    final DiscoveryHotSaleActivity activity;

    @Override
    protected DataRequest<DiscoveryHotSaleModel> createRequest(int page) {
        DiscoveryHotSaleGetRequest request = new DiscoveryHotSaleGetRequest();
        // The listener advances strategy.page after every non-empty result, so successive calls
        // ask for successive pages.
        request.setPage(page);
        return request;
    }

    @Override
    protected RequestListener<DiscoveryHotSaleModel> createRequestListener() {
        return new DiscoveryHotSaleRequestListener(this);
    }

    @Override
    protected PageRecyclerViewAdapter<Object> createRecyclerAdapter() {
        // Stored in the inherited adapter field as well as returned, because the request listener
        // clears and fills the list through strategy.adapter.
        adapter = new DiscoveryHotSaleAdapter(activity);
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        return manager;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        // The base class builds the list view here and assigns recyclerView and refreshLayout,
        // which are read further down.
        View view = super.createView(inflater, container);
        // Inflated with attachToRoot false, so root comes back unattached; the caller receives
        // root, with the list view nested inside its ll_main frame.
        View root = inflater.inflate(R.layout.discovery_activity_hot_sale, container, false);
        FrameLayout flMain = (FrameLayout) root.findViewById(R.id.ll_main);
        flMain.addView(view);
        activity.topbar = (HBTopbar) root.findViewById(R.id.hbtopbar);
        activity.topbar.setTitle("热销新品");
        activity.topbar.showBackButton(true);
        // These assignments are what give the activity its recyclerView and pullToRefreshList;
        // scrollToTopAndRefresh and getPageListener use them.
        activity.recyclerView = recyclerView;
        activity.pullToRefreshList = refreshLayout;
        // The button is looked up in the inherited list view, not in root, and then tied to
        // refreshLayout.
        BackToTopButton btb = (BackToTopButton) view.findViewById(R.id.back_top);
        btb.attachToList(refreshLayout, 5);
        return root;
    }

    /**
     * Called after a non-empty page has been added; the loading dialog shown for it is closed, as
     * on an error.
     */
    void onPageLoaded(DiscoveryHotSaleModel result) {
        activity.dismissLoadingDialog();
    }
}
