/*
 * Re-sends the product shown in a product tip card as a chat card through the adapter's
 * CardSender.
 */
package com.valsaro.minebex.message.im.activity;

import android.view.View;

import com.valsaro.im.xmppsdk.bean.childbody.ChildProduct;

final class ProductSendClickListener  implements View.OnClickListener {

  private ChatListAdapter adapter;
  private ChildProduct product;

  ProductSendClickListener(ChatListAdapter adapter, ChildProduct product) {
    this.adapter = adapter;
    this.product = product;
  }

  @Override
  public final void onClick(View v) {
    // The fields are forwarded in the order id, price, image URL, description, scheme, as
    // parseProduct filled them.
    adapter.cardSender.sendProduct(product.getProductId(),
        product.getPrice(), product.getUrl(),
        product.getDesc(), product.getScheme());
  }
}
