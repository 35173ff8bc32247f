package com.valsaro.minebex.activity;

import android.view.View;

import com.minebex.common.analyse.AnalyseTracker;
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
    this.activity.trackParams.clear();
    this.activity.trackParams.put("", this.activity.productId);
    AnalyseTracker.getInstance().trackEvent("product_brand", this.activity.trackParams);
    IntentUtils.startActivityByUrl(this.activity, this.activity.itemDetail.mGuaranteeUrl);
  }
}
