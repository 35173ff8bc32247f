/*
 * Handles a tap on a shopping-list card's like button. After the login check it asks the holder's
 * likeRequester for the opposite of the item's current state, passing the item's type, and logs
 * the tap. A BuyTripleBuyListLikeCallback changes the item only when the request succeeds.
 */
package com.valsaro.minebex.discovery.adapter.holder;

import android.app.Activity;
import android.view.View;

import com.valsaro.minebex.discovery.model.DiscoveryBuyTripleItem;
import com.valsaro.minebex.utils.PageNavigator;

public final class BuyTripleBuyListLikeClickListener implements View.OnClickListener {

    private BuyTripleBuyListViewHolder holder;

    private DiscoveryBuyTripleItem item;
    private String tab;
    private int position;

    public BuyTripleBuyListLikeClickListener(BuyTripleBuyListViewHolder holder, DiscoveryBuyTripleItem item,
                                             String tab,
                                             int position) {
        this.holder = holder;
        this.item = item;
        this.tab = tab;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        // The holder's context must be an Activity for this cast. When the user is not logged in,
        // the redirect happens and nothing is sent or logged.
        if (PageNavigator.redirectIfNotLoggedIn((Activity) holder.context)) return;
        if (item.mItemBuyList.isFavor) {
            holder.likeRequester.requestLike(item.mItemBuyList.mBizId, false,
                    item.mType, new BuyTripleBuyListLikeCallback(holder, item, false));
            // A tap on an already liked item sends an unlike request and logs status 1; the other
            // branch sends a like and logs 0.
            BuyTripleBuyListViewHolder.trackLikeClick(tab, item, position, 1);
        } else {
            holder.likeRequester.requestLike(item.mItemBuyList.mBizId, true,
                    item.mType, new BuyTripleBuyListLikeCallback(holder, item, true));
            BuyTripleBuyListViewHolder.trackLikeClick(tab, item, position, 0);
        }
    }
}
