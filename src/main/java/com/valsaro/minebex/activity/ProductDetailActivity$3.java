/*
 * Callback for the tuanBuy status request. On success it turns the status of the returned
 * TuanBuyInfo into a layout of the activity's tuanBuy views; on error it hides the section, shows
 * the closed badge and hands the exception to the activity.
 */
package com.valsaro.minebex.activity;

import android.text.TextUtils;

import com.valsaro.minebex.R;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.module.tuanbuy.model.TuanBuyInfo;
import com.valsaro.minebex.utils.ToastUtils;

class ProductDetailActivity$3
  implements ApiRequestListener
{
  final ProductDetailActivity activity;

  ProductDetailActivity$3(ProductDetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onComplete()
  {
    // Only sets the badge visible (0 is View.VISIBLE); the image on it is chosen by onError or
    // updateTuanBuyInfo.
    this.activity.tuanBuyStatusImage.setVisibility(0);
  }

  @Override
  public void onError(Exception exception)
  {
    // Hides the progress view and the whole section (8 is View.GONE) before the activity handles
    // the exception.
    this.activity.tuanBuyProgress.setVisibility(8);
    this.activity.tuanBuyLayout.setVisibility(8);
    this.activity.tuanBuyStatusImage.setImageResource(R.drawable.ic_pintuan_closed);
    this.activity.handleException(exception);
  }

  @Override
  public void onSuccess(Object result)
  {
    // The result is cast to TuanBuyInfo; any other type throws ClassCastException here.
    updateTuanBuyInfo((TuanBuyInfo) result);
  }

  /**
   * Status 0 shows the button with the group list; 1 hides the button and shows the info layout
   * with the group list; -1 shows both the button and the info layout; -2 toasts any message and
   * hides the section; any other value hides the section.
   */
  public void updateTuanBuyInfo(TuanBuyInfo info)
  {
    int minPopulation = 0;
    this.activity.tuanBuyLayout.setVisibility(0);
    this.activity.tuanBuyProgress.setVisibility(8);
    // Case 1 is empty and falls out of the switch into the code after it, so that tail runs only
    // for status 1; every other case returns.
    switch (info.status)
    {
    default:
      this.activity.tuanBuyStatusImage.setImageResource(R.drawable.ic_pintuan_closed);
      this.activity.tuanBuyLayout.setVisibility(8);
      return;
    case 0:
      this.activity.tuanBuyStatusImage.setImageResource(R.drawable.ic_pintuan_open);
      this.activity.tuanBuyPromotionText.setText(info.promotion_text);
      this.activity.tuanBuyButton.setText("");
      this.activity.tuanBuyInfoLayout.setVisibility(8);
      this.activity.tuanBuyButton.setVisibility(0);
      this.activity.tuanBuyButton.setBackgroundResource(R.drawable.bg_batuan_btn_orige);
      // minPopulation stays 0 unless itemDetail and its item_group are both present, so
      // showTuanBuyGroup still runs before the detail has loaded.
      if ((this.activity.itemDetail != null) && (this.activity.itemDetail.item_group != null))
        minPopulation = this.activity.itemDetail.item_group.min_population;
      this.activity.showTuanBuyGroup(info, minPopulation);
      return;
    case -2:
      if (!TextUtils.isEmpty(info.message))
        ToastUtils.showToast((CharSequence) info.message);
      this.activity.tuanBuyStatusImage.setImageResource(R.drawable.ic_pintuan_closed);
      this.activity.tuanBuyLayout.setVisibility(8);
      return;
    case -1:
      this.activity.tuanBuyStatusImage.setImageResource(R.drawable.ic_pintuan_open);
      this.activity.tuanBuyPromotionText.setText(info.promotion_text);
      this.activity.tuanBuyButton.setText("");
      this.activity.tuanBuyTipText.setText("");
      this.activity.tuanBuyCountText.setText("");
      this.activity.tuanBuyInfoLayout.setVisibility(0);
      this.activity.tuanBuyButton.setVisibility(0);
      return;
    case 1:
    }
    this.activity.tuanBuyStatusImage.setImageResource(R.drawable.ic_pintuan_open);
    this.activity.tuanBuyPromotionText.setText(info.promotion_text);
    this.activity.tuanBuyCountText.setText("");
    this.activity.tuanBuyTipText.setText("");
    this.activity.tuanBuyButton.setVisibility(8);
    this.activity.tuanBuyInfoLayout.setVisibility(0);
    if ((this.activity.itemDetail != null) && (this.activity.itemDetail.item_group != null))
      minPopulation = this.activity.itemDetail.item_group.min_population;
    this.activity.showTuanBuyGroup(info, minPopulation);
    // Only status 1 refreshes the button through updateTuanBuyButton after the group is shown.
    this.activity.updateTuanBuyButton();
  }
}
