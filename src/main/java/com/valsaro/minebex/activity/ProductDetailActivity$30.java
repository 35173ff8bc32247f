/*
 * Click listener that opens the spec selector once product data has loaded, and otherwise shows
 * only the is_loading toast.
 */
package com.valsaro.minebex.activity;

import android.view.View;

import com.valsaro.minebex.R;
import com.valsaro.minebex.utils.ToastUtils;

class ProductDetailActivity$30
  implements View.OnClickListener
{
  final ProductDetailActivity activity;

  ProductDetailActivity$30(ProductDetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    // dataLoaded is set when ProductDetailActivity$34 receives a detail with a positive id.
    if (!this.activity.dataLoaded)
    {
      ToastUtils.showToast((CharSequence) this.activity.getResources().getString(R.string.is_loading));
      return;
    }
    this.activity.showSpecSelector();
  }
}
