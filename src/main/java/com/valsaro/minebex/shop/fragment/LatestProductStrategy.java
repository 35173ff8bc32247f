/*
 * Pages a brand's latest products into a two-column grid for BrandLatestProductFragment, grouping
 * them under dates. The template base asks createPageRequest for each page, which builds a
 * GetBrandLatestProductRequest from the fragment's uid and brandId. On success, the listener
 * appends the page to the fragment's mLatestProducts and rebuilds the whole adapter list through
 * arrangeByDate. The adapter and the accumulated items live on the fragment, while the paging
 * counters mCanLoadMore and mCurrentPage are inherited.
 */
package com.valsaro.minebex.shop.fragment;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.c2c.bean.Moment;
import com.valsaro.minebex.frame.DataRequest;
import com.valsaro.minebex.frame.model.PageRequest;
import com.valsaro.minebex.frame.support.RecyclerListAdapter;
import com.valsaro.minebex.frame.viewstrategy.RecyclerViewTemplate;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.recyclerview.GridOffsetDecoration;
import com.valsaro.minebex.shop.adapter.ProductAdapter;
import com.valsaro.minebex.shop.model.BrandHomeListItem;
import com.valsaro.minebex.shop.model.BrandNewProductList;
import com.valsaro.minebex.shop.request.GetBrandLatestProductRequest;
import com.valsaro.minebex.utils.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

class LatestProductStrategy extends RecyclerViewTemplate<Moment, BrandNewProductList> {

    final BrandLatestProductFragment fragment;

    LatestProductStrategy(BrandLatestProductFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    protected DataRequest createPageRequest(int page) {
        return buildRequest(page);
    }

    @Override
    protected RecyclerListAdapter<Moment> createRecyclerListAdapter() {
        // The adapter is also stored on the fragment, so the fragment and this strategy work on
        // the same instance.
        fragment.mAdapter = new ProductAdapter(fragment, 0, true);
        return fragment.mAdapter;
    }

    protected PageRequest<BrandNewProductList> buildRequest(int page) {
        GetBrandLatestProductRequest request = new GetBrandLatestProductRequest(fragment.uid, fragment.brandId);
        request.setPage(page);
        return request;
    }

    @Override
    public View createLayout(LayoutInflater inflater, ViewGroup parent) {
        View layout = super.createLayout(inflater, parent);
        layout.setBackgroundColor(fragment.getResources().getColor(R.color.bg_base));

        // Pull-to-refresh is turned off, so the list is reloaded only through the template's own
        // paging.
        mPullRecycler.setMode(PullToRefreshBase.Mode.DISABLED);

        mBackToTopButton.attachToList(mPullRecycler, 7);
        // Adds a 6dp top padding, converted to pixels for the current screen density.
        mRecycler.setPadding(0, DeviceInfo.dip2px(fragment.getContext(), 6.0F), 0, 0);
        mRecycler.addItemDecoration(new GridOffsetDecoration(1));
        return layout;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // Two columns are used, so the odd/even position logic in arrangeByDate maps to the right
        // and left cells of a row.
        return new GridLayoutManager(fragment.getTheContext(), 2);
    }

    @Override
    protected RequestListener<BrandNewProductList> generateRequestListener() {
        return new RequestListener<BrandNewProductList>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onSuccess(BrandNewProductList result) {
                List<BrandHomeListItem> list = result.getProductList();
                // An empty or missing page ends paging without advancing mCurrentPage.
                if (list == null || list.isEmpty()) {
                    mCanLoadMore = false;
                    return;
                }
                fragment.mLatestProducts.addAll(list);
                // The whole list is rebuilt rather than appended, because date grouping and row
                // padding depend on every earlier item across all pages.
                mListAdapter.clear();
                mListAdapter.addAll(arrangeByDate(fragment.mLatestProducts));
                judgeCanLoadMore(result);
                mCurrentPage++;
            }

            @Override
            public void onError(Exception e) {
            }
        };
    }

    /**
     * 日期项(renderType 3)与其后至多两个商品合并：第一个商品带上日期，
     * 带日期的商品若落在奇数位置，则在其前插入空位，使其从新的一行开始
     */
    private List<BrandHomeListItem> arrangeByDate(List<BrandHomeListItem> src) {
        List<BrandHomeListItem> result = new ArrayList<>();
        for (int i = 0; i < src.size(); i++) {
            BrandHomeListItem item = src.get(i);
            // A date item is never added itself. Its date is carried by up to two following items
            // whose renderType is 1; if no such item follows, the date is dropped.
            if (item.getRenderType() == 3) {
                if ((i + 1) < src.size()) {
                    BrandHomeListItem secondItem = src.get(i + 1);
                    if (secondItem.getRenderType() == 1) {
                        secondItem.setProductDateType(1);
                        secondItem.setDate(item.getDate());
                        result.add(secondItem);
                        // Skips the item just consumed so the outer loop does not add it a second
                        // time.
                        i++;
                        if ((i + 1) < src.size()) {
                            BrandHomeListItem thirdItem = src.get(i + 1);
                            if (thirdItem.getRenderType() == 1) {
                                thirdItem.setProductDateType(2);
                                result.add(thirdItem);
                                i++;
                            }
                        }
                    }
                }
            } else {
                // Items outside a date group are marked with type 3.
                item.setProductDateType(3);
                result.add(item);
            }
        }

        // Example: with [P(3), D(1)], D sits at index 1, the right cell, so a null is inserted
        // there, giving [P, null, D] and moving D to the left cell of a new row.
        for (int i = 1; i < result.size(); i++) {
            if (i % 2 != 0 && result.get(i).getProductDateType() == 1) {
                result.add(i, null);
            }
        }
        return result;
    }
}
