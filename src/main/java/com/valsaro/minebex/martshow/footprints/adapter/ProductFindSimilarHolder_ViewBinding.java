/*
 * Binds the views of one product row layout to the fields of a ProductFindSimilarHolder and
 * releases them again, through Butter Knife's Unbinder contract. The constructor looks up each
 * view by id in the given root and stores it on the holder. unbind later nulls those same fields.
 * unbind may run only once per binding, and the holder must not use its view fields after it.
 */
package com.valsaro.minebex.martshow.footprints.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.module.vip.priceinfo.VipPriceInfoView;
import com.valsaro.minebex.martshow.view.IconPromotionView;

public class ProductFindSimilarHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; unbind sets this to null, which marks the binding as released.
   */
  private ProductFindSimilarHolder holder;

  @UiThread
  public ProductFindSimilarHolder_ViewBinding(ProductFindSimilarHolder holder, View source) {
    this.holder = holder;

    // findRequiredViewAsType throws, naming the field, when an id is missing from source or its
    // view has another type. Each of these ids must therefore exist in the inflated layout with a
    // matching view class.
    holder.mLlRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'mLlRoot'", LinearLayout.class);
    holder.mFlCheck = Utils.findRequiredViewAsType(source, R.id.fl_check, "field 'mFlCheck'", FrameLayout.class);
    holder.mIvCheck = Utils.findRequiredViewAsType(source, R.id.iv_check, "field 'mIvCheck'", ImageView.class);
    holder.mIconPromotionView = Utils.findRequiredViewAsType(source, R.id.icon_promotion_view, "field 'mIconPromotionView'", IconPromotionView.class);
    holder.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    holder.mLLContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'mLLContainer'", LinearLayout.class);
    holder.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    holder.mTvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'mTvTip'", TextView.class);
    holder.mTvSaled = Utils.findRequiredViewAsType(source, R.id.tv_sale, "field 'mTvSaled'", TextView.class);
    holder.mTvFindSimilar = Utils.findRequiredViewAsType(source, R.id.tv_find_similar, "field 'mTvFindSimilar'", TextView.class);
    holder.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
    holder.mIvProduct = Utils.findRequiredViewAsType(source, R.id.iv_product, "field 'mIvProduct'", ImageView.class);
    holder.mVipPriceInfoView = Utils.findRequiredViewAsType(source, R.id.vip_price_info, "field 'mVipPriceInfoView'", VipPriceInfoView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductFindSimilarHolder holder = this.holder;
    // A second unbind call throws here, because the first call already cleared holder.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the view fields, so this binding no longer refers to the holder once unbind
    // returns.
    this.holder = null;

    holder.mLlRoot = null;
    holder.mFlCheck = null;
    holder.mIvCheck = null;
    holder.mIconPromotionView = null;
    holder.mTvTime = null;
    holder.mLLContainer = null;
    holder.mTvTitle = null;
    holder.mTvTip = null;
    holder.mTvSaled = null;
    holder.mTvFindSimilar = null;
    holder.mTvPrice = null;
    holder.mIvProduct = null;
    holder.mVipPriceInfoView = null;
  }
}
