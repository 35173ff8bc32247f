/*
 * Add-to-cart click handler. Before the item detail has loaded it only shows the loading toast.
 * Once loaded, it calls buyNow(true) and records an analytics event.
 */
package com.valsaro.minebex.module.c2c.activity;

import android.view.View;

import com.valsaro.minebex.R;
import com.valsaro.minebex.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

class C2CMallProductDetailActivity$8
  implements View.OnClickListener
{
  final C2CMallProductDetailActivity activity;

  C2CMallProductDetailActivity$8(C2CMallProductDetailActivity paramC2CMallProductDetailActivity)
  {
    this.activity = paramC2CMallProductDetailActivity;
  }

  @Override
  public void onClick(View paramView)
  {
    // showDetail sets loaded only for an item id above 0, so for an invalid product this tap never
    // gets past the toast.
    if (!this.activity.loaded)
    {
      ToastUtils.showToastRes(R.string.is_loading);
      return;
    }
    this.activity.buyNow(true);
    // The analytics event is sent only after buyNow has been called.
    MobclickAgent.onEvent(this.activity, "kCtcPcProDetialAddCartClick");
  }
}
