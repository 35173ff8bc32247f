/*
 * Handles a click on the seller-info area of the product detail page, which SellerInfoRefresher
 * registers on its container. Quer-mall items are handed to the refresher's openTarget. Other
 * items log the entry click, then either finish the activity when its state says it came from an
 * event page, or start the brand page for the item's event id.
 */
package com.valsaro.minebex.module.productdetail;

import android.content.Intent;
import android.view.View;

import com.valsaro.minebex.pintuan.model.ItemDetail;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.RouteNavigator;

class EventEntryClickListener implements View.OnClickListener {
    final SellerInfoRefresher refresher;
    final ItemDetail data;

    EventEntryClickListener(SellerInfoRefresher r, ItemDetail d) {
        refresher = r;
        data = d;
    }

    @Override
    public void onClick(View v) {
        if (data.isQuerMallItem()) {
            refresher.openTarget(refresher.activity, data);
        } else {
            refresher.activity.trackEvent("专场入口_点击", "title", "专场入口", "type", "进入专场");
            if (refresher.activity.state.fromEventPage) {
                refresher.activity.finish();
            } else {
                Intent intent = RouteNavigator.getBrandIntent();
                intent.putExtra("event_id", data.mEId);
                PageNavigator.startActivity(refresher.activity,intent);
            }
        }
    }
}
