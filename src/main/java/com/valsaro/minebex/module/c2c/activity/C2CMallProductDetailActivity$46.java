/*
 * Handles the SKU request result for the detail page. A valid SKU copies its raw stock onto the
 * loaded item's SKU. It then either reloads the item detail when the SKU names another item, or
 * refreshes the buy button and overrides it for empty stock or status 2. Errors go to the
 * activity's handleException.
 */
package com.valsaro.minebex.module.c2c.activity;

import com.valsaro.minebex.R;
import com.valsaro.minebex.model.SKU;
import com.valsaro.minebex.model.net.request.SimpleListener;

class C2CMallProductDetailActivity$46 extends SimpleListener
{
  final C2CMallProductDetailActivity activity;

  C2CMallProductDetailActivity$46(C2CMallProductDetailActivity paramC2CMallProductDetailActivity)
  {
    super();
    this.activity = paramC2CMallProductDetailActivity;
  }

  @Override
  public void onError(Exception paramException)
  {
    this.activity.handleException(paramException);
  }

  @Override
  public void onSuccess(Object paramObject)
  {
    showSku((SKU)paramObject);
  }

  public void showSku(SKU paramSKU)
  {
    // If the response, the loaded item or the activity's sku is null, everything is skipped and
    // the button keeps its previous state.
    if ((paramSKU == null) || (this.activity.itemDetail == null) || (this.activity.sku == null))
      return;
    // Stock is written to itemDetail.mSKU, while the checks below read activity.sku. showDetail
    // sets both to the same object.
    this.activity.itemDetail.mSKU.mRawStock = paramSKU.mRawStock;
    // A different item id means the SKU belongs to another item: reload the detail once
    if ((paramSKU.mIId != 0) && (this.activity.itemId != paramSKU.mIId) && (!this.activity.isSkuReloaded))
    {
      // An mIId of 0 counts as no item id. isSkuReloaded is set before the request, so a second
      // mismatch falls through to the button update instead of reloading again.
      this.activity.itemId = paramSKU.mIId;
      this.activity.isSkuReloaded = true;
      this.activity.requestItemDetail();
    }
    else
    {
      // The stock checks run after updateBuyButton, so their text and listener override it. Stock
      // 0 takes precedence over status 2.
      this.activity.updateBuyButton();
      if (this.activity.sku.getStock() == 0)
      {
        this.activity.buyButton.setBackgroundColor(this.activity.getResources().getColor(R.color.btn_closed));
        this.activity.buyButton.setText(R.string.mart_empty);
        this.activity.buyButton.setOnClickListener(new C2CMallProductDetailActivity$46$1(this));
      }
      else if (this.activity.sku.mStatus == 2)
      {
        this.activity.buyButton.setBackgroundColor(this.activity.getResources().getColor(R.color.btn_closed));
        this.activity.buyButton.setText(R.string.product_wait_for_sale);
        this.activity.buyButton.setOnClickListener(new C2CMallProductDetailActivity$46$2(this));
      }
    }
  }
}
