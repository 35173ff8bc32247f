/*
 * Shows a moment's products as a grid inside one cell. onCreateView inflates the layout and
 * computes spacing and item width from the screen width once. onBind then picks the column count
 * and list width from the product count and installs a new adapter, so it relies on onCreateView
 * having run first.
 */
package com.valsaro.minebex.discovery.adapter.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsaro.minebex.discovery.R;
import com.valsaro.minebex.discovery.adapter.DiscoveryHomeFollowProductAdapter;
import com.valsaro.minebex.discovery.model.DiscoveryMoment;
import com.valsaro.minebex.discovery.model.DiscoveryProduct;
import com.valsaro.minebex.hbcell.HBCell;
import com.valsaro.minebex.utils.AppUtils3;

import java.util.List;

public class DiscoveryProductsCell extends HBCell<DiscoveryMoment> {

    @BindView(R.id.rv_products)
    RecyclerView mRvProducts;
    private int spacing;
    private int sidePadding;
    private int itemWidth;

    @Override
    public final void onBind(DiscoveryMoment moment) {
        List<DiscoveryProduct> products = moment.mProducts;
        int spanCount;
        int width;
        // Any count other than four, including zero, gets three columns at full screen width.
        if (products.size() != 4) {
            spanCount = 3;
            width = AppUtils3.getScreenWidth(context);
        } else {
            // four products are shown as a narrower 2x2 grid
            spanCount = 2;
            // This is two item widths, side padding on both sides and one gap. With spacing 18 px
            // and itemWidth 324 it gives 648 + 72 + 18 = 738 px.
            width = itemWidth * 2 + 2 * sidePadding + spacing;
        }
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, spanCount);
        mRvProducts.getLayoutParams().width = width;
        mRvProducts.setLayoutManager(gridLayoutManager);
        DiscoveryHomeFollowProductAdapter discoveryHomeFollowProductAdapter = new DiscoveryHomeFollowProductAdapter(context, products, moment, host.getCellPosition(), moment.mTarget);
        mRvProducts.setAdapter(discoveryHomeFollowProductAdapter);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup pViewGroup) {
        View view = inflater.inflate(R.layout.discovery_layout_follow_images, pViewGroup, false);
        ButterKnife.bind(this, view);
        spacing = AppUtils3.dpToPx(context, 6.0F);
        sidePadding = spacing * 2;
        // Three columns share what is left after six spacings: two side paddings of two spacings
        // each, plus two inner gaps. On a 1080 px screen with spacing 18, (1080 - 72 - 36) / 3 =
        // 324, and integer division drops any remainder.
        itemWidth = (AppUtils3.getScreenWidth(context) - sidePadding * 2 - spacing * 2) / 3;
        return view;
    }

}
