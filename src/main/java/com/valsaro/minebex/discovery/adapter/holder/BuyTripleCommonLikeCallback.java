/*
 * Applies the result of a like or unlike request to a feed item. Only on success does it set
 * isFavor to the requested state and move mFavorNum by one, for example from 5 to 4 on an unlike,
 * before redrawing through updateFavorView. On failure the item and its view stay unchanged.
 */
package com.valsaro.minebex.discovery.adapter.holder;

import com.valsaro.minebex.discovery.model.DiscoveryBuyTripleCommonItem;
import com.valsaro.minebex.discovery.model.LikeModel;
import com.valsaro.minebex.discovery.util.BuyMoreLikeHelper;

final class BuyTripleCommonLikeCallback implements BuyMoreLikeHelper.LikeCallback {

    private BuyTripleCommonViewHolder holder;
    private DiscoveryBuyTripleCommonItem item;
    private boolean isLike;

    BuyTripleCommonLikeCallback(BuyTripleCommonViewHolder holder, DiscoveryBuyTripleCommonItem item,
                                boolean isLike) {
        this.holder = holder;
        this.item = item;
        this.isLike = isLike;
    }

    @Override
    public final void onLiked(LikeModel model) {
        if (model.success) {
            item.isFavor = isLike;
            if (item.isFavor) {
                item.mFavorNum++;
            } else {
                item.mFavorNum--;
            }
            holder.updateFavorView(item);

        }
    }
}
