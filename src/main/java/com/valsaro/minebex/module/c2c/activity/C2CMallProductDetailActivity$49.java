/*
 * Listener for the add-to-cart request. A success releases the ItemFavoriteChecker hold, then
 * either shows the go-to-cart tip with the new cart count or, in pay-direct mode with a cart id,
 * goes on to confirmTrade. A failure acquires the hold and then takes one of three paths:
 * shipping_deny shows a failure dialog, a WAIT value schedules a resend, and anything else toasts
 * the server message.
 */
package com.valsaro.minebex.module.c2c.activity;

import android.text.TextUtils;

import com.valsaro.minebex.utils.BadgeManager;
import com.valsaro.minebex.utils.ItemFavoriteChecker;
import com.valsaro.minebex.model.AddCartResult;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.utils.ToastUtils;

class C2CMallProductDetailActivity$49
  implements ApiRequestListener
{
  final C2CMallProductDetailActivity activity;

  C2CMallProductDetailActivity$49(C2CMallProductDetailActivity paramC2CMallProductDetailActivity)
  {
    this.activity = paramC2CMallProductDetailActivity;
  }

  @Override
  public void onComplete()
  {
    // Re-enables the button and clears payDirect; a 1003 retry sets the flag again before
    // resending.
    this.activity.buyButton.setEnabled(true);
    this.activity.payDirect = false;
  }

  @Override
  public void onError(Exception paramException)
  {
    ItemFavoriteChecker.release();
    this.activity.dismissLoadingDialog();
    this.activity.handleException(paramException);
  }

  @Override
  public void onSuccess(Object paramObject)
  {
    handleCartResult((AddCartResult)paramObject);
  }

  public void handleCartResult(AddCartResult paramAddCartResult)
  {
    if (paramAddCartResult.success)
    {
      ItemFavoriteChecker.release();
      // In pay-direct mode the tip, the badge and the toast are skipped, and the loading dialog is
      // not closed here.
      if (!this.activity.payDirect)
      {
        this.activity.dismissLoadingDialog();
        this.activity.showGoToCart();
        this.activity.hasAddedCart = true;
        if (!TextUtils.isEmpty(paramAddCartResult.data))
          BadgeManager.getMessageBadge().mCartNumber = Integer.valueOf(paramAddCartResult.data);
        this.activity.refreshCartBadge();
        if (!TextUtils.isEmpty(paramAddCartResult.message))
          ToastUtils.showToast(paramAddCartResult.message);
      }
      if ((paramAddCartResult.cart_id != 0) && (this.activity.payDirect))
      {
        // The single cart id becomes the id string that is stored in cateIds and passed to
        // confirmTrade.
        this.activity.cateIds = String.valueOf(paramAddCartResult.cart_id);
        this.activity.confirmTrade(this.activity.cateIds);
      }
    }
    else
    {
      // The hold is acquired on every failure. Each branch below that gives up releases it, and
      // only the scheduled retry keeps it held.
      ItemFavoriteChecker.acquire();
      if (TextUtils.equals(paramAddCartResult.data, "shipping_deny"))
      {
        ItemFavoriteChecker.release();
        this.activity.dismissLoadingDialog();
        this.activity.showAddCartFailedDialog(paramAddCartResult);
        ToastUtils.showToast(paramAddCartResult.message);
      }
      else if (!TextUtils.isEmpty(paramAddCartResult.mWait))
      {
        // "WAIT:<seconds>" asks the client to retry after the given delay
        if (paramAddCartResult.mWait.startsWith("WAIT:"))
          try
          {
            // Example: "WAIT:5" leaves "5", which passes isDigitsOnly and schedules 1003 after 5 *
            // 1000 = 5000 ms. "WAIT:5s" fails the check and ends with a toast.
            String str = paramAddCartResult.mWait.replace("WAIT:", "");
            if (TextUtils.isDigitsOnly(str))
            {
              int i = Integer.parseInt(str);
              // The dialog is made non-cancellable while the resend is pending. It stays open
              // until the 1003 path or this listener closes it.
              this.activity.loadingDialog.setCancelable(false);
              this.activity.uiHandler.sendEmptyMessageDelayed(1003, i * 1000);
            }
            else
            {
              ItemFavoriteChecker.release();
              this.activity.dismissLoadingDialog();
              ToastUtils.showToast(paramAddCartResult.message);
            }
          }
          catch (Exception localException)
          {
            // Any parse failure, such as a number too large for an int, falls back to the plain
            // failure toast and releases the hold.
            ItemFavoriteChecker.release();
            this.activity.dismissLoadingDialog();
            ToastUtils.showToast(paramAddCartResult.message);
          }
        else
        {
          ItemFavoriteChecker.release();
          this.activity.dismissLoadingDialog();
          ToastUtils.showToast(paramAddCartResult.message);
        }
      }
      else
      {
        ItemFavoriteChecker.release();
        this.activity.dismissLoadingDialog();
        ToastUtils.showToast(paramAddCartResult.message);
      }
    }
  }
}
