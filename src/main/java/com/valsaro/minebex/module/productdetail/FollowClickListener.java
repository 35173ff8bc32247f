/*
 * Toggles following a seller from the product detail page. On each click it rereads whether the
 * seller is followed from the locally stored uid list into isFollowed, logs the event and routes a
 * follow action. The action's type is 1 when the seller is already followed and 0 otherwise.
 * FollowCallback later reads isFollowed to update the button and the list.
 */
package com.valsaro.minebex.module.productdetail;

import android.view.View;
import android.widget.TextView;

import com.valsaro.minebex.core.ActionRouter;
import com.valsaro.minebex.pintuan.model.ItemDetail;
import com.valsaro.minebex.utils.RouteNavigator;

class FollowClickListener implements View.OnClickListener {
    final SellerInfoRefresher refresher;
    final ItemDetail data;
    final TextView button;
    boolean isFollowed;

    FollowClickListener(SellerInfoRefresher r, ItemDetail d, TextView b) {
        refresher = r;
        data = d;
        button = b;
    }

    @Override
    public void onClick(View v) {
        // A true result from ensureLoggedIn ends the click here, with no event logged and no
        // action routed.
        if (RouteNavigator.ensureLoggedIn(refresher.activity)) {
            return;
        }
        isFollowed = refresher.binder.isFollowedUid(refresher.activity, data.mUid);
        refresher.activity.trackEvent("专场入口_点击", "title", "专场入口", "liketype", isFollowed ? "取消关注" : "加关注");
        ActionRouter.route(String.format("beibeiaction://quaner/c2c_follow?uid=%s&type=%d", data.mUid, isFollowed ? 1 : 0),
                new FollowCallback(this));
    }
}
