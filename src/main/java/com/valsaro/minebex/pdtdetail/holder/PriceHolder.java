/*
 * Base for price views that keep a Context; PriceAreaHolder calls onStateChanged(0) and then
 * bindPrice on the active one after each SKU change.
 */
package com.valsaro.minebex.pdtdetail.holder;

import android.content.Context;

import com.valsaro.minebex.pdtdetail.model.ItemDetail;
import com.valsaro.minebex.pdtdetail.model.PdtDetailPriceArea;
import com.valsaro.minebex.pdtdetail.model.PriceVipIcon;

public abstract class PriceHolder {

  protected Context context;

  public PriceHolder(Context context) {
    this.context = context;
  }

  /**
   * Called with 0 just before each rebind from PriceAreaHolder.
   */
  public abstract void onStateChanged(int state);

  public abstract void bindPrice(ItemDetail itemDetail,
      PdtDetailPriceArea priceArea, int tabId,
      int priceType, PriceVipIcon priceVipIcon,
      PdtDetailPriceArea.NormalV933Item normalPriceItem);
}
