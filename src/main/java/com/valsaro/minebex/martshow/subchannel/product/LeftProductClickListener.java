/*
 * Click handler for the left product slot of a paired product row: it holds the row's view holder
 * and one product, and on click opens that product's target through HBRouter using the holder's
 * context.
 */
package com.valsaro.minebex.martshow.subchannel.product;

import android.view.View;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.martshow.subpage.model.ProductItemModel;

/**
 * 左侧商品容器的点击事件监听器。
 */
final class LeftProductClickListener implements View.OnClickListener {

    // 商品对，用以绑定对应的数据
    private ProductPairViewHolder holder;

    // 商品数据，与当前的绑定对象 holder 绑定
    private ProductItemModel item;

    LeftProductClickListener(ProductPairViewHolder holder, ProductItemModel item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        HBRouter.open(holder.context, item.target);
    }
}
