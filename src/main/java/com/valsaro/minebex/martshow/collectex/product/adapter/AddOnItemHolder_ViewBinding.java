/*
 * Connects the holder's view fields to the views of an inflated row and releases them again. The
 * constructor looks up each id in the source view and casts it to the field's type, failing at
 * once when an id is missing or its view has a different class. unbind clears the holder reference
 * first and then nulls every field so the views can be collected. The holder reference doubles as
 * the marker of whether the bindings are still live, so a binding can be undone only once.
 */
package com.valsaro.minebex.martshow.collectex.product.adapter;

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

public class AddOnItemHolder_ViewBinding implements Unbinder {
  /**
   * Non-null while the bindings are live and null after unbind.
   */
  private AddOnItemHolder holder;

  /**
   * Touches views, so it runs on the main thread. Every lookup is required, so this throws instead
   * of leaving a field null.
   */
  @UiThread
  public AddOnItemHolder_ViewBinding(AddOnItemHolder holder, View source) {
    this.holder = holder;
    // The description string names the field in the error raised when the id is absent or the view
    // has the wrong type.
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
    holder.mIvAddOnItem = Utils.findRequiredViewAsType(source, R.id.iv_addOnItem, "field 'mIvAddOnItem'", ImageView.class);
    holder.mTvMarketTitle = Utils.findRequiredViewAsType(source, R.id.tv_market_title, "field 'mTvMarketTitle'", TextView.class);
    holder.mTvMarketPrice = Utils.findRequiredViewAsType(source, R.id.tv_market_price, "field 'mTvMarketPrice'", TextView.class);
    holder.mVipPriceInfoView = Utils.findRequiredViewAsType(source, R.id.vip_price_info, "field 'mVipPriceInfoView'", VipPriceInfoView.class);
  }

  /**
   * Subclasses that override unbind must call this implementation.
   */
  @CallSuper
  @Override
  public void unbind() {
    AddOnItemHolder holder = this.holder;
    // A second call reaches this point and throws, because the first call cleared the reference.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the fields, so the object reads as unbound while the fields are being nulled.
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
    holder.mIvAddOnItem = null;
    holder.mTvMarketTitle = null;
    holder.mTvMarketPrice = null;
    holder.mVipPriceInfoView = null;
  }
}
