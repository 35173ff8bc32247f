/*
 * Click listener that opens the product's size URL in WebViewActivity with an empty title and with
 * display_share set to false.
 */
package com.valsaro.minebex.activity;

import android.content.Intent;
import android.view.View;

import com.valsaro.minebex.utils.IntentUtils;

class ProductDetailActivity$43
  implements View.OnClickListener
{
  final ProductDetailActivity activity;

  ProductDetailActivity$43(ProductDetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    Intent intent = new Intent(this.activity, WebViewActivity.class);
    // mProductSizeUrl is read from itemDetail at click time, so the detail must be loaded by then.
    intent.putExtra("url", this.activity.itemDetail.mProductSizeUrl);
    intent.putExtra("title", "");
    intent.putExtra("display_share", false);
    IntentUtils.startActivity(this.activity, intent);
  }
}
