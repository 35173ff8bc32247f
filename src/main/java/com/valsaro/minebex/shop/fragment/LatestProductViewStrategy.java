/*
 * Sets up a paged two-column product grid for a shop, with pull-to-refresh disabled. Each page
 * request asks for products by the fragment's uid and the page number, and the results come back
 * through LatestProductRequestListener. insertDateHeaders then turns the accumulated list into the
 * rows the adapter shows.
 */
package com.valsaro.minebex.shop.fragment;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.c2c.bean.Moment;
import com.valsaro.minebex.c2c.bean.SimpleMommentItem;
import com.valsaro.minebex.frame.DataRequest;
import com.valsaro.minebex.frame.model.PageRequest;
import com.valsaro.minebex.frame.support.RecyclerListAdapter;
import com.valsaro.minebex.frame.viewstrategy.RecyclerViewTemplate;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.recyclerview.GridOffsetDecoration;
import com.valsaro.minebex.shop.adapter.ShopProductAdapter;
import com.valsaro.minebex.shop.model.GetUserPostList;
import com.valsaro.minebex.shop.request.GetShopLatestProductRequest;
import com.valsaro.minebex.utils.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

class LatestProductViewStrategy extends RecyclerViewTemplate<Moment, GetUserPostList> {

    final ShopLatestProductFragment fragment;

    LatestProductViewStrategy(ShopLatestProductFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected DataRequest createPageRequest(int page) {
        return buildRequest(page);
    }

    @Override
    protected RecyclerListAdapter<Moment> createRecyclerListAdapter() {
        // The adapter is kept on the fragment as well as returned, so the fragment and this
        // strategy share one instance.
        fragment.productAdapter = new ShopProductAdapter(fragment, 0, true);
        return fragment.productAdapter;
    }


    @Override
    public View createLayout(LayoutInflater inflater, ViewGroup container) {
        View layout = super.createLayout(inflater, container);
        mPullRecycler.setMode(PullToRefreshBase.Mode.DISABLED);
        mBackToTopButton.attachToList(mPullRecycler, 7);
        mRecycler.setPadding(0, DeviceInfo.dip2px(fragment.getContext(), 6f), 0, 0);
        mRecycler.addItemDecoration(new GridOffsetDecoration(6));
        return layout;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // Two columns: insertDateHeaders pads its output to this width, so changing the span count
        // here breaks the row alignment of date groups.
        return new GridLayoutManager(fragment.getTheContext(), 2);
    }

    @Override
    protected RequestListener<GetUserPostList> generateRequestListener() {
        return new LatestProductRequestListener(this);
    }

    protected PageRequest<GetUserPostList> buildRequest(int page) {
        GetShopLatestProductRequest request = new GetShopLatestProductRequest(fragment.uid);
        request.setPage(page);
        return request;
    }

    // A date item (render type 3) is folded into the one or two products after it;
    // a null pad keeps each date group starting on a new row of the two-column grid.
    List<SimpleMommentItem> insertDateHeaders(List<SimpleMommentItem> products) {
        List<SimpleMommentItem> displayList = new ArrayList<>();
        for (int i = 0; i < products.size(); i++) {
            SimpleMommentItem product = products.get(i);
            // A date item takes effect only when a render-type-1 item follows it: that item gets
            // date type 1 and the date, and a second consecutive type-1 item gets date type 2. A
            // date item followed by anything else, or last in the list, is dropped.
            if (product.getRenderType() == 3) {
                if (i + 1 < products.size()) {
                    SimpleMommentItem nextProduct = products.get(i + 1);
                    if (nextProduct.getRenderType() == 1) {
                        nextProduct.setProductDateType(1);
                        nextProduct.setDate(product.getDate());
                        displayList.add(nextProduct);
                        // Advancing i skips the absorbed products so the outer loop does not
                        // handle them again as ordinary items.
                        i++;
                        if (i + 1 < products.size()) {
                            nextProduct = products.get(i + 1);
                            if (nextProduct.getRenderType() == 1) {
                                nextProduct.setProductDateType(2);
                                displayList.add(nextProduct);
                                i++;
                            }
                        }
                    }
                }
            } else {
                // Everything outside a date group, including a third type-1 item after a date, is
                // marked date type 3.
                product.setProductDateType(3);
                displayList.add(product);
            }
        }
        // Pass two puts a null before any date-type-1 item at an odd index, moving it to the next
        // row's left column. Example: [X, E], where E starts a date group, becomes [X, null, E]. E
        // now sits at an even index, so it is not padded again.
        for (int i = 1; i < displayList.size(); i++) {
            if (i % 2 != 0) {
                if (displayList.get(i).getProductDateType() == 1) {
                    displayList.add(i, null);
                }
            }
        }
        return displayList;
    }

}
