/*
 * Click listener that opens WebViewActivity on the shipping-description link from ConfigManager,
 * with a fixed Chinese title about regions that are not shipped to.
 */
package com.valsaro.minebex.activity;

import android.content.Intent;
import android.view.View;

import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.utils.IntentUtils;

class ProductDetailActivity$31
  implements View.OnClickListener
{
  final ProductDetailActivity activity;

  ProductDetailActivity$31(ProductDetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    Intent intent = new Intent(this.activity, WebViewActivity.class);
    // The link is looked up from ConfigManager on each click rather than held by the listener.
    intent.putExtra("url", ConfigManager.getInstance().getShippingDescLink());
    intent.putExtra("title", "关于特定地区不发货");
    IntentUtils.startActivity(this.activity, intent);
  }
}
