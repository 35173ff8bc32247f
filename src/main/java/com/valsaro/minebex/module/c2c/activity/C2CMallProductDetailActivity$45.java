package com.valsaro.minebex.module.c2c.activity;

import android.text.TextUtils;

import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.R;
import com.valsaro.minebex.pintuan.model.ItemDetail;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.utils.ToastUtils;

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
    // Posts an empty ItemDetail only when this item is watched; the id is compared as a string.
    if ((MineBexApplication.getInstance().hasWatchedItems()) && (MineBexApplication.getInstance().isWatchedItem("" + this.activity.itemId)))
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
    this.activity.contentView.setVisibility(0);
    // An id of 0 or less shows the invalid-product empty view instead of the content.
    if (paramItemDetail.mId > 0)
    {
      this.activity.loaded = true;
      this.activity.beginTime = paramItemDetail.mBeginTime;
      this.activity.productId = paramItemDetail.pId;
      // An event type that is already set is kept; the server value only fills it when empty.
      if (TextUtils.isEmpty(this.activity.eventType))
      {
        this.activity.eventType = paramItemDetail.mEventType;
        this.activity.applyEventType(this.activity.eventType);
      }
      // On a reload triggered by a SKU, the old detail's thumbnail is cleared before the detail is
      // replaced.
      if (this.activity.isSkuReloaded)
        this.activity.itemDetail.clearThumbnail();
      // itemDetail and sku are replaced before the views are reset and rebound, because the bind
      // and load calls that follow read these fields.
      this.activity.itemDetail = paramItemDetail;
      this.activity.sku = this.activity.itemDetail.mSKU;
      this.activity.resetViews();
      this.activity.bindItemDetail(this.activity.itemDetail);
      this.activity.refreshMenu();
      this.activity.bindItemInfo(this.activity.itemDetail);
      this.activity.loadSku();
      this.activity.loadPreference();
      this.activity.loadRatings();
      this.activity.refreshBottomBar();
    }
    else
    {
      if (this.activity.initialData != null)
        this.activity.emptyView.setVisibility(0);
      this.activity.emptyView.resetAsEmpty(R.string.invalid_product, -1, null);
    }
    // Runs on both branches, so the scrollbar and the loading toast are restored either way.
    this.activity.scroller.setVerticalScrollBarEnabled(true);
    ToastUtils.hideLoading();
  }
}
