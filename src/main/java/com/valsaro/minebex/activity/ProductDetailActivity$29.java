/*
 * Click listener that clears the shared analytics props and records a "product_brand" event with
 * the product id. It then opens the loaded item detail's guarantee URL.
 */
package com.valsaro.minebex.activity;

import android.view.View;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.utils.IntentUtils;

class ProductDetailActivity$29
  implements View.OnClickListener
{
  final ProductDetailActivity activity;

  ProductDetailActivity$29(ProductDetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    this.activity.analyseProps.clear();
    this.activity.analyseProps.put("", this.activity.productId);
    AnalyseManager.getInstance().trackEvent("product_brand", this.activity.analyseProps);
    // mGuaranteeUrl is read from itemDetail at click time, so itemDetail must already be set when
    // the user clicks.
    IntentUtils.startActivityByUrl(this.activity, this.activity.itemDetail.mGuaranteeUrl);
  }
}
