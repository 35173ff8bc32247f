/*
 * Click listener for the Qinzi row that keeps the OrderQinziCell given at construction and
 * dispatches its click event through EventCenter, using the holder only for its context.
 */
package com.valsaro.minebex.order.hotpotui.detail.viewholder;

import android.view.View;

import com.valsaro.minebex.hbhotplugui.clickevent.EventCenter;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderQinziCell;

final class QinziClickListener implements View.OnClickListener {
    private QinziViewHolder holder;
    private OrderQinziCell cell;

    QinziClickListener(QinziViewHolder holder, OrderQinziCell cell) {
        this.holder = holder;
        this.cell = cell;
    }

    @Override
    public void onClick(View v) {
        EventCenter.dispatch(holder.context, cell.getClickEvent());
    }

}
