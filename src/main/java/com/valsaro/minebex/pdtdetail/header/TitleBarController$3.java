/*
 * Observer that refreshes the controller's two cart entries each time it is notified. With no
 * ItemDetail in the model, it removes both entries' click listeners and stops. Otherwise it copies
 * the cart count from BadgeManager's message badge to both badges, skipping this when no badge
 * exists. It then gives both entries the same handler, which opens the cart route through HBRouter
 * and records a tracking event on the activity.
 */
package com.valsaro.minebex.pdtdetail.header;

import android.view.View;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.model.MessageBadge;
import com.valsaro.minebex.pdtdetail.model.ItemDetail;
import com.valsaro.minebex.utils.BadgeManager;

import java.util.Observable;
import java.util.Observer;

public final class TitleBarController$3 implements Observer {
    public TitleBarController$3(TitleBarController controller) {
        this.controller = controller;
    }

    final TitleBarController controller;

    @Override
    public final void update(Observable o, Object data) {
        if ((ItemDetail) controller.model.itemDetail.value == null) {
            controller.cartEntry.setOnClickListener(null);
            controller.cartEntryAlt.setOnClickListener(null);
            return;
        }
        MessageBadge msgData = BadgeManager.getMessageBadge();
        if (msgData != null) {
            controller.cartBadge.setBadge(msgData.mCartNumber);
            controller.cartBadgeAlt.setBadge(msgData.mCartNumber);
        }

        controller.cartEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HBRouter.open(controller.activity, "minebex://bb/trade/cart");
                controller.activity.trackEvent("顶部导航_购物车_点击", "title", "购物车按钮");
            }
        });

        controller.cartEntryAlt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HBRouter.open(controller.activity, "minebex://bb/trade/cart");
                controller.activity.trackEvent("顶部导航_购物车_点击", "title", "购物车按钮");
            }
        });
    }
}
