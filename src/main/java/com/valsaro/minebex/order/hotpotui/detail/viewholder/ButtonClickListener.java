/*
 * Click listener for the product item's action button. It keeps the ClickEvent parsed at bind time
 * and, on each click, forwards that same event to EventCenter with the owning holder's context.
 */
package com.valsaro.minebex.order.hotpotui.detail.viewholder;

import android.view.View;

import com.valsaro.minebex.hbhotplugui.clickevent.ClickEvent;
import com.valsaro.minebex.hbhotplugui.clickevent.EventCenter;

final class ButtonClickListener implements View.OnClickListener {
    private ProductItemViewHolder holder;
    private ClickEvent event;

    ButtonClickListener(ProductItemViewHolder holder, ClickEvent event) {
        this.holder = holder;
        this.event = event;
    }

    @Override
    public void onClick(View v) {
        EventCenter.dispatch(holder.context, event);
    }

}
