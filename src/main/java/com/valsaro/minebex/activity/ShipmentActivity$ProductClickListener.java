/*
 * Opens the detail page for one product row; the page opened depends on the activity's eventType.
 */
package com.valsaro.minebex.activity;

import android.view.View;

import com.valsaro.minebex.model.Product;
import com.valsaro.minebex.utils.PageNavigator;

class ShipmentActivity$ProductClickListener implements View.OnClickListener
{
  final ShipmentActivity activity;
  final Product product;

  ShipmentActivity$ProductClickListener(ShipmentActivity activity, Product product)
  {
    this.activity = activity;
    this.product = product;
  }

  public void onClick(View view)
  {
    // "c2c" opens by mMomentId, "mall" by mIId and mMomentId with 0, and any other type, including
    // null, by mIId and mSId; putting the constant first keeps a null eventType from throwing.
    if ("c2c".equals(this.activity.eventType))
    {
      PageNavigator.openC2CItemDetail(this.activity, this.product.mMomentId);
    }
    else if ("mall".equals(this.activity.eventType))
    {
      PageNavigator.openMallItemDetail(this.activity, this.product.mIId, this.product.mMomentId, 0);
    }
    else
    {
      PageNavigator.openProductDetail(this.activity, this.product.mIId, this.product.mSId);
    }
  }
}
