/*
 * Shows a shop's latest products in a two-column grid and groups them under the date items that
 * arrive in the results. Each successful page is appended to products, the adapter is cleared, and
 * the whole accumulated list is rebuilt. In the rebuild, date items are removed, the products
 * after them are tagged, and null cells are inserted so that each dated group starts a new row.
 * Scrolling is forwarded to the ShopHomeActivity header, and while the view exists ActivityGuard
 * events received through EventBus toggle nested scrolling.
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
import com.valsaro.minebex.c2c.bean.SimpleMommentItem;
import com.valsaro.minebex.e.ActivityGuard;
import com.valsaro.minebex.frame.DataRequest;
import com.valsaro.minebex.frame.FrameFragment;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.frame.viewstrategy.RecyclerViewStrategy;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.recyclerview.GridSpacingDecoration;
import com.valsaro.minebex.shop.activity.ShopHomeActivity;
import com.valsaro.minebex.shop.adapter.ShopProductItemAdapter;
import com.valsaro.minebex.shop.model.GetUserPostList;
import com.valsaro.minebex.shop.request.GetShopLatestProductRequest;
import com.valsaro.minebex.utils.DeviceInfo2;

import java.util.ArrayList;
import java.util.List;

@PageAnalyse
public class ShopLatestProductFragment extends FrameFragment {

    ShopProductItemAdapter adapter;
    String uid;
    /**
     * Holds every item received so far across all pages; because it is regrouped in full on each
     * success, it has to be emptied before a fresh first load.
     */
    List<SimpleMommentItem> products = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uid = getArguments().getString("uid");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        de.greenrobot.event.EventBus.getDefault().register(this);
        final FrameFragment fragment = this;
        ((RecyclerView) pageStrategy.getPullToRefresh().getRefreshableView()).addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (fragment.getActivity() instanceof ShopHomeActivity)
                    ((ShopHomeActivity) fragment.getActivity()).updateHeaderOffset(dy);
            }
        });
        // Cleared before the first request so that items from an earlier view are not regrouped
        // with the new pages.
        products.clear();
        refresh();
    }

    private RecyclerViewStrategy pageStrategy;

    @Override
    public final ViewStrategy createViewStrategy() {
        pageStrategy = new RecyclerViewStrategy<MomentItem, GetUserPostList>() {

            @Override
            public PageRecyclerViewAdapter<MomentItem> createRecyclerAdapter() {
                adapter = new ShopProductItemAdapter(ShopLatestProductFragment.this, 0, true);
                return adapter;
            }

            @Override
            public View createView(LayoutInflater inflater, ViewGroup container) {
                View view = super.createView(inflater, container);
                refreshLayout.setMode(PullToRefreshBase.Mode.DISABLED);
                backToTopButton.attachToList(refreshLayout, 7);
                recyclerView.setPadding(0, DeviceInfo2.dipToPx(ShopLatestProductFragment.this.getContext(), 6.0F), 0, 0);

                recyclerView.addItemDecoration(new GridSpacingDecoration(6));


                return view;
            }

            @Override
            public DataRequest<GetUserPostList> createRequest(int page) {
                GetShopLatestProductRequest req = new GetShopLatestProductRequest(uid);
                req.setPage(page);
                return req;
            }

            @Override
            public RecyclerView.LayoutManager createLayoutManager() {
                return new GridLayoutManager(ShopLatestProductFragment.this.getActivity(), 2);
            }

            @Override
            public RequestListener<GetUserPostList> createRequestListener() {
                return new RequestListener<GetUserPostList>() {
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSuccess(GetUserPostList result) {
                        // A null or empty page clears hasMore. Otherwise this listener advances
                        // page itself after the items are taken.
                        List<SimpleMommentItem> list = result.getList();
                        if (list != null && !list.isEmpty()) {
                            products.addAll(list);
                            adapter.clear();
                            PageRecyclerViewAdapter target = adapter;
                            // A date item (render type 3) is dropped and its date is moved onto the
                            // one or two products that follow it; other items pass through unchanged.
                            List<SimpleMommentItem> dated = new ArrayList<>();
                            // Example: products [D1, A, D2, B, C], where D are date items. At i=0,
                            // A gets type 1 and D1's date, and i jumps to 2. D2 is not type 1, so
                            // i is reset to 1 and the loop moves on to 2. D2 then gives B type 1
                            // with its date and C type 2, which leaves dated as [A, B, C].
                            for (int i = 0; i < products.size(); i++) {
                                SimpleMommentItem item = products.get(i);
                                if (item.getRenderType() == 3) {
                                    int next = i + 1;
                                    if (next < products.size()) {
                                        SimpleMommentItem first = products.get(next);
                                        // When the item after a date is not type 1, that date is
                                        // dropped and the next iteration handles the item like any
                                        // other.
                                        if (first.getRenderType() == 1) {
                                            first.setProductDateType(1);
                                            first.setDate(item.getDate());
                                            dated.add(first);
                                            // Steps past the first product to look at the one
                                            // after it; that second product is only marked type 2
                                            // and is not given the date.
                                            i = next + 1;
                                            if (i < products.size()) {
                                                SimpleMommentItem second = products.get(i);
                                                if (second.getRenderType() == 1) {
                                                    second.setProductDateType(2);
                                                    dated.add(second);
                                                    continue;
                                                }
                                            }
                                            // With this reset, the loop's i++ lands on next + 1,
                                            // so that item (a non-product, or past the end) is
                                            // handled on its own.
                                            i = next;
                                        }
                                    }
                                } else {
                                    // Every item that is not a date item is kept with type 3,
                                    // including a product that does not directly follow one.
                                    item.setProductDateType(3);
                                    dated.add(item);
                                }
                            }
                            // Pad with an empty cell so that each dated group starts in the left column
                            for (int i = 1; i < dated.size(); i++) {
                                // dated grows as nulls are inserted, so later indexes shift. With
                                // [A, B, C] where B has type 1, i=1 is odd and a null goes in,
                                // giving [A, null, B, C], which puts B and C together on the
                                // second row.
                                if (i % 2 != 0 && dated.get(i).getProductDateType() == 1) {
                                    dated.add(i, null);
                                }
                            }
                            // target is the adapter that was cleared above, so the grid shows the
                            // full regrouped list and not only this page.
                            target.addAll(dated);
                            page++;
                        } else
                            hasMore = false;
                    }

                    @Override
                    public void onError(Exception e) {

                    }
                };
            }
        };
        return pageStrategy;
    }

    /**
     * Only an event that matches this fragment's activity changes nested scrolling; pageStrategy
     * must already be built.
     */
    public void onEventMainThread(ActivityGuard event) {
        RecyclerView pullableRecyclerView = (RecyclerView) pageStrategy.getPullToRefresh().getRefreshableView();
        if (event.isSameActivity(getActivity()))
            pullableRecyclerView.setNestedScrollingEnabled(event.enabled);
    }

    @Override
    public void onDestroyView() {
        // Undoes the registration made in onActivityCreated before the superclass tears the view
        // down.
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
