/*
 * Binds all eleven fields of BrandListItemHolder from a source view and releases them on unbind.
 * Each lookup uses a ButterKnife required-view helper, which throws when the id is missing. The
 * typed lookups also throw when the view is not of the named class, such as PriceTextView for both
 * prices or IconPromotionView for the promotion icon. The error text carries the field name so the
 * failing binding can be found.
 */
package com.valsaro.minebex.oversea.newbrand.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.oversea.R;
import com.valsaro.minebex.martshow.view.IconPromotionView;
import com.valsaro.minebex.views.PriceTextView;

public class BrandListItemHolder_ViewBinding implements Unbinder {
  private BrandListItemHolder target;

  @UiThread
  public BrandListItemHolder_ViewBinding(BrandListItemHolder target, View source) {
    this.target = target;

    target.mIvPdt = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'mIvPdt'", ImageView.class);
    target.mIvCountryIcon = Utils.findRequiredViewAsType(source, R.id.oversea_icon, "field 'mIvCountryIcon'", ImageView.class);
    target.mIvSellout = Utils.findRequiredViewAsType(source, R.id.iv_sold_out, "field 'mIvSellout'", ImageView.class);
    target.mTvCountryDesc = Utils.findRequiredViewAsType(source, R.id.tv_oversea_title, "field 'mTvCountryDesc'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvDiscout = Utils.findRequiredViewAsType(source, R.id.tv_discount, "field 'mTvDiscout'", TextView.class);
    target.mTipText = Utils.findRequiredViewAsType(source, R.id.tv_collection_tip, "field 'mTipText'", TextView.class);
    target.mPvOriginPrice = Utils.findRequiredViewAsType(source, R.id.tv_origin_price, "field 'mPvOriginPrice'", PriceTextView.class);
    target.mPvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mPvPrice'", PriceTextView.class);
    target.mIconPromotionView = Utils.findRequiredViewAsType(source, R.id.iconpromotion, "field 'mIconPromotionView'", IconPromotionView.class);
    // The tip layout is fetched as a plain View, so only its presence is checked.
    target.mTipLayout = Utils.findRequiredView(source, R.id.rl_collection_tip, "field 'mTipLayout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    BrandListItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields makes a second unbind fail fast with IllegalStateException
    // instead of clearing a released holder.
    this.target = null;

    // Dropping the references lets the views be collected even if the holder is kept.
    target.mIvPdt = null;
    target.mIvCountryIcon = null;
    target.mIvSellout = null;
    target.mTvCountryDesc = null;
    target.mTvTitle = null;
    target.mTvDiscout = null;
    target.mTipText = null;
    target.mPvOriginPrice = null;
    target.mPvPrice = null;
    target.mIconPromotionView = null;
    target.mTipLayout = null;
  }
}
