/*
 * Callback for the item detail request. On success, updateItemDetail stores the detail in the
 * activity and runs its update steps; on error, the empty view offers a retry through
 * ProductDetailActivity$34$1. onComplete posts an empty ItemDetail on the default EventBus when
 * the user is logged in and hasItem reports the product id.
 */
package com.valsaro.minebex.activity;

import android.text.TextUtils;

import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.R;
import com.valsaro.minebex.pintuan.model.ItemDetail;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.utils.ToastUtils;

import de.greenrobot.event.EventBus;

class ProductDetailActivity$34
  implements ApiRequestListener
{
  final ProductDetailActivity activity;

  ProductDetailActivity$34(ProductDetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onComplete()
  {
    if ((MineBexApplication.getApp().isLogin()) && (MineBexApplication.getApp().hasItem("" + this.activity.productId)))
      EventBus.getDefault().post(new ItemDetail());
  }

  @Override
  public void onError(Exception exception)
  {
    // The empty view is shown and given the retry click handler before the exception is handled.
    this.activity.emptyView.setVisibility(0);
    this.activity.emptyView.resetAsFailed(new ProductDetailActivity$34$1(this));
    this.activity.handleException(exception);
  }

  @Override
  public void onSuccess(Object result)
  {
    updateItemDetail((ItemDetail) result);
  }

  public void updateItemDetail(ItemDetail detail)
  {
    this.activity.productId = detail.mId;
    this.activity.mainLayout.setVisibility(0);
    this.activity.detailContainer.setVisibility(0);
    this.activity.sellerInfoPanel.setVisibility(0);
    // Only a detail with a positive mId counts as loaded; a zero or negative id falls to the
    // invalid_product empty state.
    if ((detail != null) && (detail.mId > 0))
    {
      this.activity.emptyView.setVisibility(8);
      this.activity.dataLoaded = true;
      this.activity.beginTime = detail.mBeginTime;
      this.activity.pId = detail.pId;
      // eventType is taken from the detail, and the page view reported, only while eventType is
      // empty, so a later reload keeps the first value and does not report again.
      if (TextUtils.isEmpty(this.activity.eventType))
      {
        this.activity.eventType = detail.mEventType;
        this.activity.reportPageView(this.activity.eventType);
      }
      // When a SKU switch in ProductDetailActivity$45 started this load, the previous detail's
      // thumbnails are cleared before it is replaced.
      if (this.activity.skuChanged)
        this.activity.itemDetail.clearThumbnail();
      this.activity.itemDetail = detail;
      this.activity.sku = this.activity.itemDetail.mSKU;
      this.activity.updateInfo(this.activity.itemDetail);
      this.activity.updateTuanBuy();
      this.activity.updateDetail();
      this.activity.updateSku(this.activity.itemDetail);
      this.activity.updateShopInfo(this.activity.itemDetail);
      this.activity.setupDetailTabs();
      this.activity.updateGuarantee();
      this.activity.updateCountdown();
      this.activity.initCollection();
      this.activity.updateThumbnails();
      this.activity.checkSeckill();
      this.activity.requestPref();
      this.activity.invalidateOptionsMenu();
    }
    else
    {
      if (this.activity.contentView != null)
        this.activity.emptyView.setVisibility(0);
      this.activity.emptyView.resetAsEmpty(R.string.invalid_product, -1, null);
    }
    // Runs for both the valid and the invalid outcome: scroll bars are enabled and
    // ToastUtils.finishLoading is called.
    this.activity.scrollView.setVerticalScrollBarEnabled(true);
    ToastUtils.finishLoading();
  }
}
