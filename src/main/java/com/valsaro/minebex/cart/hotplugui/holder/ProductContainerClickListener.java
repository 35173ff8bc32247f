/*
 * Dispatches the click event of the cell currently bound to the holder when the product area is
 * tapped; holder.cell is read at click time, not at bind time.
 */
package com.valsaro.minebex.cart.hotplugui.holder;

import android.view.View;

import com.valsaro.minebex.hbhotplugui.clickevent.EventCenter;

final class ProductContainerClickListener implements View.OnClickListener {
    private ProductViewHolder3 holder;

    ProductContainerClickListener(ProductViewHolder3 holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        EventCenter.dispatch(holder.context, holder.cell.getClickEvent());
    }
}
