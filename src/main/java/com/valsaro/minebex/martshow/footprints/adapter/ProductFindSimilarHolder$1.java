/*
 * Click handler for a product row in edit mode. It flips the item's check flag, redraws the check
 * icon immediately, and reports the new state with the bound position to
 * ItemCheckListener.onItemUnchecked. That lets the adapter clear or set the group header.
 */
package com.valsaro.minebex.martshow.footprints.adapter;

import android.view.View;

import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.martshow.footprints.adapter.ProductFindSimilarHolder.ProductFindSimilar.Item;

final class ProductFindSimilarHolder$1 implements View.OnClickListener {
    private ProductFindSimilarHolder mHolder;
    private Item mItem;
    private ItemCheckListener mListener;
    private int mPosition;

    ProductFindSimilarHolder$1(ProductFindSimilarHolder holder, Item item, ItemCheckListener listener, int position) {
        this.mHolder = holder;
        this.mItem = item;
        this.mListener = listener;
        this.mPosition = position;
    }

    @Override
    public final void onClick(View v) {
        this.mItem.isCheck = !this.mItem.isCheck;
        if (this.mItem.isCheck) {
            this.mHolder.mIvCheck.setImageResource(R.drawable.footprint_ic_selected);
        } else {
            this.mHolder.mIvCheck.setImageResource(R.drawable.footprint_ic_normal);
        }
        // The listener is told about both checking and unchecking, despite its name.
        this.mListener.onItemUnchecked(this.mPosition, this.mItem.isCheck);
    }
}
