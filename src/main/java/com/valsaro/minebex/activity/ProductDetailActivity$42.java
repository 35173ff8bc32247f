/*
 * Handler that calls reloadData on the activity for every message, whatever its what or payload,
 * after the base Handler handling. It runs on the looper of the thread that created it.
 */
package com.valsaro.minebex.activity;

import android.os.Handler;
import android.os.Message;

class ProductDetailActivity$42 extends Handler
{
  final ProductDetailActivity activity;

  ProductDetailActivity$42(ProductDetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message message)
  {
    super.handleMessage(message);
    this.activity.reloadData();
  }
}
