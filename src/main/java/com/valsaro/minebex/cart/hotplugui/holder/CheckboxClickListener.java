/*
 * Dispatches the checkbox action of the cell currently bound to the holder; holder.cell is read at
 * click time, so after a rebind the tap fires the new cell's action.
 */
package com.valsaro.minebex.cart.hotplugui.holder;

import android.view.View;

import com.valsaro.minebex.hbhotplugui.clickevent.ClickEventParser;
import com.valsaro.minebex.hbhotplugui.clickevent.EventCenter;

final class CheckboxClickListener implements View.OnClickListener {
    private ProductViewHolder3 holder;

    CheckboxClickListener(ProductViewHolder3 holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        EventCenter.dispatch(holder.context, ClickEventParser.parse(holder.cell.mCheckboxActionData.action));
    }
}
