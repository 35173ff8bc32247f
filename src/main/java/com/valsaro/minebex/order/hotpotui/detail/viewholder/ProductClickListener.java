/*
 * Click listener for a product item's info area that dispatches, through EventCenter, the click
 * event of whatever cell the holder holds at click time rather than at creation.
 */
package com.valsaro.minebex.order.hotpotui.detail.viewholder;

import android.view.View;

import com.valsaro.minebex.hbhotplugui.clickevent.EventCenter;

final class ProductClickListener implements View.OnClickListener {
    private ProductItemViewHolder holder;

    ProductClickListener(ProductItemViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        EventCenter.dispatch(holder.context, holder.cell.getClickEvent());
    }

}
