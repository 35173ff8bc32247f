/*
 * Click handler put on the add-to-cart area when the selected SKU's stock is 0; each tap only
 * shows the mart_empty toast.
 */
package com.valsaro.minebex.activity;

import android.view.View;

import com.valsaro.minebex.R;
import com.valsaro.minebex.utils.ToastUtils;

class ProductDetailActivity$45$1
  implements View.OnClickListener
{
  final ProductDetailActivity$45 skuListener;

  ProductDetailActivity$45$1(ProductDetailActivity$45 skuListener)
  {
    this.skuListener = skuListener;
  }

  @Override
  public void onClick(View view)
  {
    ToastUtils.showToastRes(R.string.mart_empty);
  }
}
