/*
 * Listener for the hide-go-to-cart animation started by handler message 1000. When the animation
 * ends, the tip layout is set to GONE (8), but only if it is still VISIBLE (0).
 */
package com.valsaro.minebex.module.c2c.activity;

import android.view.animation.Animation;

class C2CMallProductDetailActivity$47$1
  implements Animation.AnimationListener
{
  final C2CMallProductDetailActivity$47 parent;

  C2CMallProductDetailActivity$47$1(C2CMallProductDetailActivity$47 param47)
  {
    this.parent = param47;
  }

  @Override
  public void onAnimationEnd(Animation paramAnimation)
  {
    if (this.parent.activity.goToCartLayout.getVisibility() == 0)
      this.parent.activity.goToCartLayout.setVisibility(8);
  }

  @Override
  public void onAnimationRepeat(Animation paramAnimation)
  {
  }

  @Override
  public void onAnimationStart(Animation paramAnimation)
  {
  }
}
