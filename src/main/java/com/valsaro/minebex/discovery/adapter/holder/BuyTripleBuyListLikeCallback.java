/*
 * Applies the result of a like or unlike request to a shopping-list item. Only on success does it
 * set isFavor to the requested state and move mFavorNum by one, for example from 12 to 13 on a
 * like, before redrawing through bindFavor. On failure the item and its view stay unchanged.
 */
package com.valsaro.minebex.discovery.adapter.holder;

import com.valsaro.minebex.discovery.model.DiscoveryBuyTripleItem;
import com.valsaro.minebex.discovery.model.LikeModel;
import com.valsaro.minebex.discovery.util.BuyMoreLikeHelper;

final class BuyTripleBuyListLikeCallback implements BuyMoreLikeHelper.LikeCallback {

    private BuyTripleBuyListViewHolder holder;
    private DiscoveryBuyTripleItem item;
    private boolean isLike;

    BuyTripleBuyListLikeCallback(BuyTripleBuyListViewHolder holder, DiscoveryBuyTripleItem item, boolean isLike) {
        this.holder = holder;
        this.item = item;
        this.isLike = isLike;
    }

    @Override
    public final void onLiked(LikeModel model) {
        if (model.success) {
            item.mItemBuyList.isFavor = isLike;
            if (item.mItemBuyList.isFavor) {
                item.mItemBuyList.mFavorNum++;
            } else {
                item.mItemBuyList.mFavorNum--;
            }
            holder.bindFavor(item);
        }
    }
}
