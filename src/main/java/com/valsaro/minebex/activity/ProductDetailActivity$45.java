/*
 * Callback for the SKU stock request. updateSku copies the raw stock into the current item detail
 * and reloads the whole detail when the response names another item id. Otherwise it sets the
 * add-cart area to a sold-out state or shows the buy button.
 */
package com.valsaro.minebex.activity;

import com.valsaro.minebex.R;
import com.valsaro.minebex.model.SKU;
import com.valsaro.minebex.model.net.request.SimpleListener;

class ProductDetailActivity$45 extends SimpleListener
{
  final ProductDetailActivity activity;

  ProductDetailActivity$45(ProductDetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onError(Exception exception)
  {
    this.activity.handleException(exception);
  }

  @Override
  public void onSuccess(Object result)
  {
    updateSku((SKU) result);
  }

  public void updateSku(SKU sku)
  {
    // Returns with no change unless the response, itemDetail and the activity's sku are all
    // present.
    if ((sku == null) || (this.activity.itemDetail == null) || (this.activity.sku == null))
      return;
    this.activity.itemDetail.mSKU.mRawStock = sku.mRawStock;
    // The first response whose nonzero mIId differs from productId switches productId and reloads
    // once; skuChanged blocks further reloads and tells ProductDetailActivity$34 to clear the old
    // thumbnails.
    if ((sku.mIId != 0) && (this.activity.productId != sku.mIId) && (!this.activity.skuChanged))
    {
      this.activity.productId = sku.mIId;
      this.activity.skuChanged = true;
      this.activity.loadItemDetail();
      return;
    }
    this.activity.updateSkuStock();
    // Stock 0 colours the layout btn_closed, sets the mart_empty text and replaces the click
    // listener; any other stock shows the buy button.
    if (this.activity.sku.getStock() == 0)
    {
      this.activity.addCartLayout.setBackgroundColor(this.activity.getResources().getColor(R.color.btn_closed));
      this.activity.addCartTextView.setText(R.string.mart_empty);
      this.activity.addCartLayout.setOnClickListener(new ProductDetailActivity$45$1(this));
      return;
    }
    this.activity.showBuyButton();
  }
}
