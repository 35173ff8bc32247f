/*
 * Handles taps on a product card in a message row. It prefers the card's scheme, opened in the
 * in-app webview after decoding with IMXmlParseHelper.txtDecode, and falls back to the item detail
 * page by product id.
 */
package com.valsaro.minebex.message.im.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.im.xmppsdk.IMXmlParseHelper;
import com.valsaro.im.xmppsdk.bean.childbody.ChildProduct;

final class ProductCardClickListener implements View.OnClickListener {

  private ChatListAdapter adapter;
  private ChildProduct product;

  ProductCardClickListener(ChatListAdapter adapter, ChildProduct product) {
    this.adapter = adapter;
    this.product = product;
  }

  @Override
  public final void onClick(View v) {
    // 有scheme优先跳转
    if (!TextUtils.isEmpty(product.getScheme())) {
      Activity context = adapter.mActivity;
      Intent intent = PageNavigator.createWebviewIntent();
      intent.putExtra("url", IMXmlParseHelper.txtDecode(product.getScheme()));
      PageNavigator.startActivityWithAnim2(adapter.mActivity, intent);
    } else if (!TextUtils.isEmpty(product.getProductId())) {
      PageNavigator.openC2CItemDetail(adapter.mActivity, product.getProductId());
    }
  }

}
