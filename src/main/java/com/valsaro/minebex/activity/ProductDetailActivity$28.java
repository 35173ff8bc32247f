/*
 * Click listener that records a "product_martshow" analytics event with the product id and
 * recommend_event_id. It then closes the page, does nothing, or opens BrandActivity, depending on
 * shouldFinish and isMartGroup.
 */
package com.valsaro.minebex.activity;

import android.content.Intent;
import android.view.View;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.pintuan.model.ItemDetail;
import com.valsaro.minebex.utils.IntentUtils;

class ProductDetailActivity$28
  implements View.OnClickListener
{
  final ProductDetailActivity activity;
  final ItemDetail detail;

  ProductDetailActivity$28(ProductDetailActivity activity, ItemDetail detail)
  {
    this.activity = activity;
    this.detail = detail;
  }

  @Override
  public void onClick(View view)
  {
    this.activity.analyseProps.clear();
    this.activity.analyseProps.put("", this.activity.productId);
    this.activity.analyseProps.put("", this.detail.recommend_event_id);
    AnalyseManager.getInstance().trackEvent("product_martshow", this.activity.analyseProps);
    if (this.activity.shouldFinish)
    {
      this.activity.finish();
      return;
    }
    // A detail with isMartGroup equal to 1 stops here, so only other values reach BrandActivity
    // with recommend_event_id passed as the "event_id" extra.
    if (this.detail.isMartGroup == 1)
      return;
    Intent intent = new Intent(this.activity, BrandActivity.class);
    intent.putExtra("event_id", this.detail.recommend_event_id);
    IntentUtils.startActivity(this.activity, intent);
  }
}
