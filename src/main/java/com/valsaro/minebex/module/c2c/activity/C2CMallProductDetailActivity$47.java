/*
 * Handler for the activity's delayed UI work, keyed by message what. 1000 animates the go-to-cart
 * tip away, 1001 restores the add-to-cart button, and 1003 resends the stored add-to-cart request.
 * 1003 is the value the add-cart listener posts with the server's wait delay, and the cart tip tap
 * removes pending 1000 messages.
 */
package com.valsaro.minebex.module.c2c.activity;

import com.valsaro.minebex.utils.ItemFavoriteChecker;
import android.os.Handler;
import android.os.Message;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.R;

class C2CMallProductDetailActivity$47 extends Handler
{
  final C2CMallProductDetailActivity activity;

  C2CMallProductDetailActivity$47(C2CMallProductDetailActivity paramC2CMallProductDetailActivity)
  {
    super();
    this.activity = paramC2CMallProductDetailActivity;
  }

  @Override
  public void handleMessage(Message paramMessage)
  {
    // 1000: hide the go-to-cart tip
    if (paramMessage.what == 1000)
    {
      Animation localAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.hide_go_to_cart);
      localAnimation.setAnimationListener(new C2CMallProductDetailActivity$47$1(this));
      this.activity.goToCartLayout.startAnimation(localAnimation);
    }
    // 1001: restore the add-to-cart button
    else if (paramMessage.what == 1001)
    {
      // In buy-direct mode this is skipped, so the button keeps whatever the buy flow set.
      if (!this.activity.buyDirect)
      {
        this.activity.buyButton.setEnabled(true);
        this.activity.buyButton.setBackgroundResource(R.drawable.btn_add_cart_selector);
        this.activity.buyButton.setText(R.string.title_add_cart);
        this.activity.buyButton.setOnClickListener(new C2CMallProductDetailActivity$47$2(this));
      }
    }
    // 1003: resend the add-to-cart request after the server asked to wait
    else if (paramMessage.what == 1003)
    {
      if (this.activity.addProductRequest != null)
      {
        // A new retry time and the listener are set again before the request is re-added.
        // isFinished is cleared so the reused request object no longer reads as finished.
        this.activity.addProductRequest.setRetryTime(ItemFavoriteChecker.getRequestKey());
        this.activity.addProductRequest.setRequestListener(this.activity.addProductListener);
        this.activity.addProductRequest.isFinished = false;
        // Set again here because the previous request's onComplete resets payDirect to
        // false.
        this.activity.payDirect = this.activity.buyDirect;
        MineBexApplication.getApp().getRequestManager().add(this.activity.addProductRequest);
      }
      else
      {
        // With no stored request there is nothing to resend, so only the loading dialog that the
        // wait left open is closed.
        this.activity.dismissLoadingDialog();
      }
    }
  }
}
