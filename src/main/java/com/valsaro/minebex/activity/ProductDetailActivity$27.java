/*
 * Click listener that logs tracking event 6201, then records a "product_martshow" analytics event
 * with the product id and the detail's mOverseaId. It then either closes the product page or opens
 * OverseaMartshowActivity for that oversea id.
 */
package com.valsaro.minebex.activity;

import android.content.Intent;
import android.view.View;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.pintuan.model.ItemDetail;
import com.valsaro.minebex.tracking.TrackingReporter;
import com.valsaro.minebex.utils.IntentUtils;

class ProductDetailActivity$27
  implements View.OnClickListener
{
  final ProductDetailActivity activity;
  final ItemDetail detail;

  ProductDetailActivity$27(ProductDetailActivity activity, ItemDetail detail)
  {
    this.activity = activity;
    this.detail = detail;
  }

  @Override
  public void onClick(View view)
  {
    TrackingReporter.logEvent(this.activity, 6201, "");
    // analyseProps is shared with the activity's other listeners, so it is cleared first to keep
    // their keys out of this event.
    this.activity.analyseProps.clear();
    this.activity.analyseProps.put("", this.activity.productId);
    this.activity.analyseProps.put("", this.detail.mOverseaId);
    AnalyseManager.getInstance().trackEvent("product_martshow", this.activity.analyseProps);
    // When shouldFinish is set, the activity is closed instead of having another screen stacked on
    // top, and no intent is built.
    if (this.activity.shouldFinish)
    {
      this.activity.finish();
      return;
    }
    Intent intent = new Intent(this.activity, OverseaMartshowActivity.class);
    intent.putExtra("", this.detail.mOverseaId);
    IntentUtils.startActivity(this.activity, intent);
  }
}
