/*
 * Edit menu item handler. It only shows a toast saying that products published from a computer
 * can't be edited on the phone and must be edited in the web merchant center, then closes the menu
 * popup.
 */
package com.valsaro.minebex.module.c2c.activity;

import android.view.View;

import com.valsaro.minebex.utils.ToastUtils;

class C2CMallProductDetailActivity$39
  implements View.OnClickListener
{
  final C2CMallProductDetailActivity activity;

  C2CMallProductDetailActivity$39(C2CMallProductDetailActivity paramC2CMallProductDetailActivity)
  {
    this.activity = paramC2CMallProductDetailActivity;
  }

  @Override
  public void onClick(View paramView)
  {
    ToastUtils.showToast("手机端暂不支持编辑电脑发布的商品，如有需要请去网页端商家中心");
    this.activity.menuPopup.dismiss();
  }
}
