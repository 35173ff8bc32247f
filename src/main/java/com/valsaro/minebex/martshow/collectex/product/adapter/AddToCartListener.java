/*
 * Handles the add-to-cart tap on a product row. It blocks repeated taps through the holder's
 * clickEnabled flag, logs the click, routes to a SKU picker for one unit, and shows a loading
 * dialog until the picker calls back. A picked SKU makes the product image fly from its on-screen
 * spot when an animator was given.
 */
package com.valsaro.minebex.martshow.collectex.product.adapter;

import android.view.View;

import com.valsaro.minebex.core.ActionRouter;
import com.valsaro.minebex.interfaces.SkuRouter;
import com.valsaro.minebex.martshow.collectex.product.CartFlyAnimator;
import com.valsaro.minebex.views.LoadingDialog;

final class AddToCartListener implements View.OnClickListener {

  final AddOnItemHolder holder;
  final CartFlyAnimator animator;
  private AddOnItemHolder.ItemList.Item item;

  AddToCartListener(AddOnItemHolder holder, AddOnItemHolder.ItemList.Item item, CartFlyAnimator cartFlyAnimator) {
    this.holder = holder;
    this.item = item;
    this.animator = cartFlyAnimator;
  }

  @Override
  public final void onClick(View v) {
    if (!holder.clickEnabled) {
      return;
    }
    holder.clickEnabled = false;
    AddOnItemHolder.trackItemEvent(item.mIId, item.mTag, "收藏夹_商品tab_加购点击");
    Object skuRouter = ActionRouter.route(String.format("beibeiaction://bb/base/sku?iid=%d&num=%d&autoDismiss=%b&isPintuanCart=%b", item.mIId, 1, true, true));
    // With no router result no callback can run, so the flag is restored here; otherwise the
    // button would ignore every later tap.
    if (skuRouter == null) {
      holder.clickEnabled = true;
      return;
    }
    final LoadingDialog dialog = new LoadingDialog(holder.context);
    dialog.show();
    AddToCartListener self = this;
    ((SkuRouter) skuRouter).loadSku(new SkuRouter.SkuStatusListener() {
      @Override
      public final void onSkuReady() {
        holder.clickEnabled = true;
        dialog.dismiss();
      }

      @Override
      public final void onSkuChanged(int vid, int quantity) {
        holder.clickEnabled = true;
        dialog.dismiss();
        if (self.animator == null) {
          return;
        }
        // getLocationInWindow fills the two slots with x then y, the starting point of the fly
        // animation.
        final int[] startLoc = new int[2];
        holder.mIvProduct.getLocationInWindow(startLoc);
        self.animator.animate(startLoc, holder.mIvProduct.getDrawable());
      }
    });
  }

}
