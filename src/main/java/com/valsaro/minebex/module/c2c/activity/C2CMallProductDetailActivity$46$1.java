/*
 * Click listener put on the buy button when the SKU stock is 0. It only toasts
 * R.string.mart_empty, so a tap starts no purchase.
 */
package com.valsaro.minebex.module.c2c.activity;

import android.view.View;

import com.valsaro.minebex.R;
import com.valsaro.minebex.utils.ToastUtils;

class C2CMallProductDetailActivity$46$1
  implements View.OnClickListener
{
  final C2CMallProductDetailActivity$46 parent;

  C2CMallProductDetailActivity$46$1(C2CMallProductDetailActivity$46 param46)
  {
    this.parent = param46;
  }

  @Override
  public void onClick(View paramView)
  {
    ToastUtils.showToastRes(R.string.mart_empty);
  }
}
