/*
 * Click handler for product rows. It first runs the inherited ShopActionClickListener handling,
 * then opens the product page for the item's id through HBRouter.
 */
package com.valsaro.minebex.shop.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.c2c.bean.MomentItem;
import com.valsaro.minebex.shop.listener.ShopActionClickListener;

final class ProductItemClickListener extends ShopActionClickListener {

    private MomentItem item;
    private BrandProductItemAdapter adapter;

    /**
     * Keeps the adapter for its context and the item for its id.
     */
    ProductItemClickListener(BrandProductItemAdapter adapter, Activity activity, int type, int redirectType, String momentId, String itemId, MomentItem item) {
        super(activity, type, redirectType, momentId, itemId);
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        // The parent's handling runs before the product page opens.
        super.onClick(view);
        Bundle bundle = new Bundle();
        bundle.putString("iid", item.getItemId());
        HBRouter.open(adapter.mContext, "minebex://bb/base/product", bundle);
    }
}
