/*
 * Connects the views of a newly-listed product cell layout to the cell's fields, and clears them
 * again on unbind. The constructor looks up each view by id inside the inflated source view and
 * assigns it to the matching field. Unbind detaches the target and nulls each bound field, so the
 * binding stops holding the cell's views.
 */
package com.valsaro.minebex.discovery.adapter.cell;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.bizview.view.BottomPromotionView;
import com.valsaro.minebex.discovery.R;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.PriceTextView;
import com.valsaro.minebex.views.SquareRoundedImageView;

public class DiscoveryNewlyProductCell_ViewBinding implements Unbinder {
  /**
   * This is the cell being bound. It becomes null once unbind has run, which is how a second
   * unbind is detected.
   */
  private DiscoveryNewlyProductCell target;

  @UiThread
  public DiscoveryNewlyProductCell_ViewBinding(DiscoveryNewlyProductCell target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is absent from source or the
    // view is of a different class, so the layout must contain all thirteen ids.
    target.mIvProduct = Utils.findRequiredViewAsType(source, R.id.iv_product, "field 'mIvProduct'", SquareRoundedImageView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", PriceTextView.class);
    target.mTvOriginPrice = Utils.findRequiredViewAsType(source, R.id.tv_origin_price, "field 'mTvOriginPrice'", PriceTextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
    target.mLlImgTags = Utils.findRequiredViewAsType(source, R.id.ll_img_tags, "field 'mLlImgTags'", LinearLayout.class);
    target.mTvCoupon = Utils.findRequiredViewAsType(source, R.id.tv_coupon, "field 'mTvCoupon'", TextView.class);
    target.mIvSellout = Utils.findRequiredViewAsType(source, R.id.iv_discovery_sellout, "field 'mIvSellout'", CustomImageView.class);
    target.mTvDiscount = Utils.findRequiredViewAsType(source, R.id.tv_discount, "field 'mTvDiscount'", TextView.class);
    // These two fields are looked up as plain views, with no class check.
    target.mContainerBottom = Utils.findRequiredView(source, R.id.container_bottom, "field 'mContainerBottom'");
    target.mIvHotIcon = Utils.findRequiredView(source, R.id.iv_hot_icon, "field 'mIvHotIcon'");
    target.mTvBuyingInfo = Utils.findRequiredViewAsType(source, R.id.tv_buying_info, "field 'mTvBuyingInfo'", TextView.class);
    target.mBottomPromotionView = Utils.findRequiredViewAsType(source, R.id.btm_promotion_view, "field 'mBottomPromotionView'", BottomPromotionView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscoveryNewlyProductCell target = this.target;
    // A second unbind throws here because the first one set target to null before clearing the
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvProduct = null;
    target.mTvPrice = null;
    target.mTvOriginPrice = null;
    target.mTvTime = null;
    target.mTvDesc = null;
    target.mLlImgTags = null;
    target.mTvCoupon = null;
    target.mIvSellout = null;
    target.mTvDiscount = null;
    target.mContainerBottom = null;
    target.mIvHotIcon = null;
    target.mTvBuyingInfo = null;
    target.mBottomPromotionView = null;
  }
}
