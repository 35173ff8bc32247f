/*
 * Runs once after a countdown finishes: posts an OrderHolder carrying the cart refresh key on the
 * default EventBus, then clears refreshScheduled so a later finish can schedule again.
 */
package com.valsaro.minebex.cart.hotplugui.holder;

import com.valsaro.minebex.pay.order.OrderHolder;

import de.greenrobot.event.EventBus;

final class RefreshRunnable implements Runnable {
    private ProductViewHolder3 holder;

    RefreshRunnable(ProductViewHolder3 holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        EventBus.getDefault().post(new OrderHolder("kCartRefreshPage"));
        holder.refreshScheduled = false;
    }
}
