/*
 * Keeps the VIP and normal price views plus the data last bound to them, and re-renders the active
 * view whenever the SKU panel reports a new selection.
 */
package com.valsaro.minebex.pdtdetail.holder;

import android.content.Context;
import android.widget.LinearLayout;

import com.valsaro.minebex.pdtdetail.SkuPanelController;
import com.valsaro.minebex.pdtdetail.model.ItemDetail;
import com.valsaro.minebex.pdtdetail.model.PdtDetailPriceArea;
import com.valsaro.minebex.pdtdetail.model.PriceVipIcon;
import com.valsaro.minebex.pdtdetail.model.SKU;

public final class PriceAreaHolder extends SkuPanelController.NoopSkuListener {

  public PriceHolder vipHolder;
  public PriceHolder normalHolder;

  public ItemDetail itemDetail;
  public PdtDetailPriceArea priceArea;
  public PdtDetailPriceArea.NormalV933Item normalItem;
  /**
   * Stays null until a caller picks vipHolder or normalHolder; while it is null, SKU changes are
   * ignored.
   */
  public PriceHolder currentHolder;

  public int priceType;
  public int quantity;
  public PriceVipIcon vipIcon;

  public PriceAreaHolder(Context context, LinearLayout root) {
    normalHolder = new PriceNormalHolder(context, root);
    vipHolder = new PriceVipHolder(context, root);
  }

  /**
   * Requires itemDetail to be set whenever currentHolder is. Resets the view to state 0, then
   * rebinds it with the stored price area, quantity field, price type, VIP icon and normal item.
   */
  @Override public final void onSkuText(CharSequence info, int quantity, SKU.SKUStock skuStock) {
    if (currentHolder != null) {
      // With no stock chosen, the lowest-priced stock is shown instead.
      if (skuStock == null) {
        skuStock = itemDetail.getMinPriceStock();
      }
      itemDetail.setShowingPriceSkuStock(skuStock);
      currentHolder.onStateChanged(0);
      currentHolder.bindPrice(itemDetail, priceArea, this.quantity, priceType, vipIcon,
          normalItem);
    }
  }
}
