/*
 * Lists a brand's newest products in a two-column grid, loaded page by page with
 * GetBrandLatestProductRequest. createViewStrategy builds LatestProductStrategy, which supplies
 * the adapter, the grid layout, the request and a LatestProductListener. Each successful page is
 * appended to productList, and the adapter is then refilled from the whole list. Date headers are
 * folded into the products that follow them, and blank cells keep each dated group starting on a
 * new row. The fragment is on the EventBus from onActivityCreated to onDestroyView, and
 * ActivityGuard events toggle nested scrolling.
 */
package com.valsaro.minebex.shop.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.analyse.annotation.PageAnalyse;
import com.valsaro.minebex.c2c.bean.MomentItem;
import com.valsaro.minebex.e.ActivityGuard;
import com.valsaro.minebex.frame.DataRequest;
import com.valsaro.minebex.frame.FrameFragment;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.frame.viewstrategy.RecyclerViewStrategy;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.recyclerview.GridSpacingDecoration;
import com.valsaro.minebex.shop.R;
import com.valsaro.minebex.shop.adapter.BrandProductItemAdapter;
import com.valsaro.minebex.shop.model.BrandHomeListItem;
import com.valsaro.minebex.shop.model.BrandNewProductList;
import com.valsaro.minebex.shop.request.GetBrandLatestProductRequest;
import com.valsaro.minebex.utils.DeviceInfo2;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

@PageAnalyse
public class BrandLatestProductFragment extends FrameFragment {
    /**
     * Raw items from every page loaded so far; after each page the adapter is rebuilt from this
     * list rather than from the new page alone.
     */
    List<BrandHomeListItem> productList;
    private RecyclerViewStrategy viewStrategy;
    String userId;
    String brandId;
    BrandProductItemAdapter adapter;

    public BrandLatestProductFragment() {
        this.productList = new ArrayList<BrandHomeListItem>();
    }
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.userId = this.getArguments().getString("uid");
        this.brandId = this.getArguments().getString("brand_id");
    }
    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        EventBus.getDefault().register(this);
        final RecyclerView mRecyclerView = (RecyclerView)this.viewStrategy.getPullToRefresh().getRefreshableView();
        final BrandLatestProductFragment fragment = this;
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                fragment.getActivity();
            }
        });
        // Empties any items kept from an earlier view before the first load, so they are not shown
        // twice.
        this.productList.clear();
        this.refresh();
    }
    @Override
    public final ViewStrategy createViewStrategy() {
        this.viewStrategy = new BrandLatestProductFragment.LatestProductStrategy(this);
        return this.viewStrategy;
    }
    public void onEventMainThread(ActivityGuard activityGuard) {
        RecyclerView refreshableView = (RecyclerView)this.viewStrategy.getPullToRefresh().getRefreshableView();
        // Every registered instance receives the event; only the one in the named activity acts on
        // it.
        if (activityGuard.isSameActivity(this.getActivity())) {
            refreshableView.setNestedScrollingEnabled(activityGuard.enabled);
        }
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    final class LatestProductStrategy extends RecyclerViewStrategy<MomentItem, BrandNewProductList> {
        private final BrandLatestProductFragment fragment;
        LatestProductStrategy(BrandLatestProductFragment fragment) {
            super();
            this.fragment = fragment;
        }
        @Override
        public final PageRecyclerViewAdapter<MomentItem> createRecyclerAdapter() {
            this.fragment.adapter = new BrandProductItemAdapter(this.fragment, 0, true);
            return this.fragment.adapter;
        }
        @Override
        public final View createView(LayoutInflater inflater, ViewGroup container) {
            View contentView = super.createView(inflater, container);
            contentView.setBackgroundColor(this.fragment.getResources().getColor(R.color.bg_base));
            // Pull-to-refresh is off; the list is filled through refresh and paging.
            this.refreshLayout.setMode(PullToRefreshBase.Mode.DISABLED);
            this.backToTopButton.attachToList(this.refreshLayout, 7);
            this.recyclerView.setPadding(0, DeviceInfo2.dipToPx(this.fragment.getContext(), 6f), 0, 0);
            this.recyclerView.addItemDecoration(new GridSpacingDecoration(1));
            return contentView;
        }
        @Override
        public final RecyclerView.LayoutManager createLayoutManager() {
            // Two columns, which the blank-cell padding in LatestProductListener relies on.
            return new GridLayoutManager(this.fragment.getActivity(), 2);
        }

        @Override
        public final RequestListener<BrandNewProductList> createRequestListener() {
            return new BrandLatestProductFragment.LatestProductListener(this);
        }
        @Override
        public final DataRequest createRequest(int page) {
            // Each page asks for the same seller uid and brand id; only the page number changes.
            GetBrandLatestProductRequest req = new GetBrandLatestProductRequest(this.fragment.userId, this.fragment.brandId);
            req.setPage(page);
            return req;
        }
    }
    final class LatestProductListener implements RequestListener<BrandNewProductList> {
        private BrandLatestProductFragment.LatestProductStrategy strategy;

        LatestProductListener(BrandLatestProductFragment.LatestProductStrategy object) {
            this.strategy = object;
        }
        @Override
        public final void onSuccess(BrandNewProductList data) {
            List<BrandHomeListItem> productList2 = data.getProductList();
            // A null or empty page clears hasMore and leaves the adapter and the page count as
            // they were.
            if (productList2 == null || productList2.isEmpty()) {
                this.strategy.hasMore = false;
                return;
            } else {
                this.strategy.fragment.productList.addAll(productList2);
                // The adapter is emptied and refilled from the full list, so items from earlier
                // pages are reprocessed each time.
                this.strategy.adapter.clear();
                PageRecyclerViewAdapter adapter = this.strategy.adapter;
                List<BrandHomeListItem> list = this.strategy.fragment.productList;
                List result = new ArrayList<BrandHomeListItem>();
                for (int idx = 0; idx < list.size(); idx++) {
                    BrandHomeListItem brandHomeListItem = list.get(idx);
                    // A render type 3 item is a date header. It is not added itself, but it gives
                    // its date to the product right after it (date type 1) and marks the product
                    // after that as date type 2. A header with no render type 1 item after it is
                    // dropped.
                    if (brandHomeListItem.getRenderType() == 3) {
                        // find first product type item
                        if (idx + 1 < list.size()) {
                            BrandHomeListItem tmp = list.get(idx+1);
                            if (tmp.getRenderType() == 1) {
                                idx++;
                                tmp.setProductDateType(1);
                                tmp.setDate(brandHomeListItem.getDate());
                                result.add(tmp);
                                if (idx + 1 < list.size()) {
                                    tmp = list.get(idx+1);
                                    if (tmp.getRenderType() == 1) {
                                        // find second product type item
                                        idx++;
                                        tmp.setProductDateType(2);
                                        result.add(tmp);
                                        continue;
                                    }
                                }
                            }
                        }
                    } else {
                        // Any other render type is kept as an undated item, date type 3.
                        brandHomeListItem.setProductDateType(3);
                        result.add(brandHomeListItem);
                    }
                }
                // a dated item at an odd position gets a blank before it so it starts a new row
                for(int i = 1;i < result.size();i++) {
                    if (i % 2 != 0) {
                        if (((BrandHomeListItem) result.get(i)).getProductDateType() == 1) {
                            result.add(i, null);
                        }
                    }
                }
                adapter.addAll(result);
                // The page count advances only after a non-empty page.
                ++this.strategy.page;
            }
        }
        @Override
        public final void onError(Exception e) {
        }
        @Override
        public final void onComplete() {
        }
    }
}
