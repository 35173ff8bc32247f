/*
 * Fills the eleven view fields of a RecommendItemView from a source view by id and clears them
 * again on unbind. Each lookup is required, so a layout missing any id, or holding a view of
 * another type, throws during construction with the field name in the message. The source can be
 * any view that contains these ids, not only the target itself.
 */
package com.valsaro.minebex.pdtdetail.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.module.vip.priceinfo.VipPriceInfoView;
import com.valsaro.minebex.pdtdetail.R;
import com.valsaro.minebex.views.PriceTextView;

public class RecommendItemView_ViewBinding implements Unbinder {
  private RecommendItemView target;

  @UiThread
  public RecommendItemView_ViewBinding(RecommendItemView target, View source) {
    // The target is kept so that unbind later clears the same item's fields.
    this.target = target;

    // The fields are filled in declaration order, and the first failing lookup stops the rest, so
    // a partly bound target is possible when construction throws.
    target.mIvProduct = Utils.findRequiredViewAsType(source, R.id.iv_product, "field 'mIvProduct'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTagContainer = Utils.findRequiredViewAsType(source, R.id.tag_container, "field 'mTagContainer'", LinearLayout.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", PriceTextView.class);
    target.mTvPriceOri = Utils.findRequiredViewAsType(source, R.id.tv_price_ori, "field 'mTvPriceOri'", PriceTextView.class);
    target.mTvEarn = Utils.findRequiredViewAsType(source, R.id.tv_earn, "field 'mTvEarn'", TextView.class);
    target.mTvEarnValue = Utils.findRequiredViewAsType(source, R.id.tv_earn_value, "field 'mTvEarnValue'", TextView.class);
    target.mFindSimilar = Utils.findRequiredViewAsType(source, R.id.find_similar, "field 'mFindSimilar'", TextView.class);
    target.mTvBuyInfo = Utils.findRequiredViewAsType(source, R.id.tv_buy_info, "field 'mTvBuyInfo'", TextView.class);
    target.mVipPriceInfoView = Utils.findRequiredViewAsType(source, R.id.vip_price_view, "field 'mVipPriceInfoView'", VipPriceInfoView.class);
    // mNormalPriceInfoView is a plain View, so it is found without a type check, unlike the VIP
    // price view next to it.
    target.mNormalPriceInfoView = Utils.findRequiredView(source, R.id.normal_price_view, "field 'mNormalPriceInfoView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendItemView target = this.target;
    // Calling unbind a second time throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the item's references to the views after unbind.
    target.mIvProduct = null;
    target.mTvTitle = null;
    target.mTagContainer = null;
    target.mTvPrice = null;
    target.mTvPriceOri = null;
    target.mTvEarn = null;
    target.mTvEarnValue = null;
    target.mFindSimilar = null;
    target.mTvBuyInfo = null;
    target.mVipPriceInfoView = null;
    target.mNormalPriceInfoView = null;
  }
}
