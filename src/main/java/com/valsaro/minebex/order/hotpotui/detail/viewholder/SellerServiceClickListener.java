/*
 * Click listener for the seller-service row that dispatches, through EventCenter, the click event
 * of the cell the holder holds when the click happens.
 */
package com.valsaro.minebex.order.hotpotui.detail.viewholder;

import android.view.View;

import com.valsaro.minebex.hbhotplugui.clickevent.EventCenter;

final class SellerServiceClickListener implements View.OnClickListener {
    private SellerServiceViewHolder holder;

    SellerServiceClickListener(SellerServiceViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        EventCenter.dispatch(holder.context, holder.cell.getClickEvent());
    }

}
