package com.valsaro.minebex.module.c2c.activity;

import android.text.TextUtils;

import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.R;
import com.valsaro.minebex.pintuan.model.ItemDetail;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.utils.ProductDetailHelper;

import de.greenrobot.event.EventBus;

class C2CMallProductDetailActivity$45
  implements ApiRequestListener
{
  final C2CMallProductDetailActivity activity;

  C2CMallProductDetailActivity$45(C2CMallProductDetailActivity paramC2CMallProductDetailActivity)
  {
    this.activity = paramC2CMallProductDetailActivity;
  }

  @Override
  public void onComplete()
  {
    // The item id is recorded only for signed-in users, and an empty ItemDetail is posted only
    // when recordIid reports that the record is full.
    if ((UserSessionManager.hasSession()) && (ProductDetailHelper.recordIid("" + this.activity.itemId)))
      EventBus.getDefault().post(new ItemDetail());
  }

  @Override
  public void onError(Exception paramException)
  {
    // 0 is View.VISIBLE. The retry listener on the error view reloads the detail.
    this.activity.emptyView.setVisibility(0);
    this.activity.emptyView.resetAsFailed(new C2CMallProductDetailActivity$45$1(this));
    this.activity.handleException(paramException);
  }

  @Override
  public void onSuccess(Object paramObject)
  {
    showDetail((ItemDetail)paramObject);
  }

  public void showDetail(ItemDetail paramItemDetail)
  {
    // itemId is overwritten before the check, so an id of 0 or less is stored as well.
    this.activity.itemId = paramItemDetail.mId;
    this.activity.scroller.setVisibility(0);
    // An id of 0 or less shows the invalid-product empty view instead of the content.
    if (paramItemDetail.mId > 0)
    {
      this.activity.loaded = true;
      this.activity.startTime = paramItemDetail.mBeginTime;
      this.activity.productId = paramItemDetail.pId;
      // An event type that is already set is kept here; the server value only fills it when
      // empty. bindItemDetail below then applies the item's event type.
      if (TextUtils.isEmpty(this.activity.eventType))
      {
        this.activity.eventType = paramItemDetail.mEventType;
      }
      // On a reload triggered by a SKU, the old detail's thumbnail is cleared before the detail is
      // replaced.
      if (this.activity.isSkuReloaded)
        this.activity.itemDetail.clearThumbnail();
      // itemDetail and sku are replaced before the views are reset and rebound, because the bind
      // and load calls that follow read these fields.
      this.activity.itemDetail = paramItemDetail;
      this.activity.sku = this.activity.itemDetail.mSKU;
      this.activity.refreshThumbnails();
      this.activity.bindItemDetail(this.activity.itemDetail);
      this.activity.bindScores();
      this.activity.bindSku(this.activity.itemDetail);
      this.activity.checkAndLoadSku();
      this.activity.requestProductExtra();
      this.activity.initDetailTabs();
      this.activity.refreshCartBadge();
    }
    else
    {
      if (this.activity.itemDetail != null)
        this.activity.emptyView.setVisibility(0);
      this.activity.emptyView.resetAsEmpty(R.string.invalid_product, -1, null);
    }
    // Runs on both branches, so the scrollbar and the loading dialog are restored either way.
    this.activity.scroller.setVerticalScrollBarEnabled(true);
    this.activity.dismissLoadingDialog();
  }
}
