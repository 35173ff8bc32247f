/*
 * Long-click listener that copies the token of the captured TuanBuyInfo to the clipboard, using
 * the token as both label and text, and confirms with a toast. An empty or null token does
 * nothing.
 */
package com.valsaro.minebex.activity;

import android.text.TextUtils;
import android.view.View;

import com.valsaro.minebex.R;
import com.valsaro.minebex.module.tuanbuy.model.TuanBuyInfo;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.AppUtils3;

class ProductDetailActivity$4
  implements View.OnLongClickListener
{
  final ProductDetailActivity activity;
  final TuanBuyInfo info;

  ProductDetailActivity$4(ProductDetailActivity activity, TuanBuyInfo info)
  {
    this.activity = activity;
    this.info = info;
  }

  @Override
  public boolean onLongClick(View view)
  {
    if (!TextUtils.isEmpty(this.info.token))
    {
      AppUtils3.copyToClipboard(this.activity.getApplicationContext(), this.info.token, this.info.token);
      ToastUtils.showToastRes(R.string.tip_info_been_copied_to_clipboard);
    }
    // Returning false reports the long click as not consumed.
    return false;
  }
}
