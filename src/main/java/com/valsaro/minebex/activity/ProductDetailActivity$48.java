/*
 * Click listener that only shows the mart_empty toast and leaves the cart untouched; it holds the
 * activity but never reads it.
 */
package com.valsaro.minebex.activity;

import android.view.View;

import com.valsaro.minebex.R;
import com.valsaro.minebex.utils.ToastUtils;

class ProductDetailActivity$48
  implements View.OnClickListener
{
  final ProductDetailActivity activity;

  ProductDetailActivity$48(ProductDetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    ToastUtils.showToastRes(R.string.mart_empty);
  }
}
