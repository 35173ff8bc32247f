// Generated code from Butter Knife. Do not modify!
package com.valsaro.minebex.oversea.module.bundling.view.adapter;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.views.PriceTextView;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds the views of one BundlingItemAdapter.ViewHolder, or of a subclass through T, from its row
 * view, and unbinds them again. target is non-null from construction until unbind.
 */
public class BundlingItemAdapter$ViewHolder_ViewBinding<T extends BundlingItemAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public BundlingItemAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup finds the id in source and casts the view to the given class. A missing id or a
    // view of another class throws IllegalStateException naming the field from the description
    // string, so the layout must hold every id below.
    target.mIvProductImg = Utils.findRequiredViewAsType(source, R.id.iv_product_image, "field 'mIvProductImg'", ImageView.class);
    target.mIvCountryIcon = Utils.findRequiredViewAsType(source, R.id.iv_country_icon, "field 'mIvCountryIcon'", ImageView.class);
    target.mTvProductDesc = Utils.findRequiredViewAsType(source, R.id.tv_product_desc, "field 'mTvProductDesc'", TextView.class);
    target.mTvBuyingInfo = Utils.findRequiredViewAsType(source, R.id.tv_buying_info, "field 'mTvBuyingInfo'", TextView.class);
    target.mTvDeliveryTip = Utils.findRequiredViewAsType(source, R.id.tv_delivery_tip, "field 'mTvDeliveryTip'", TextView.class);
    target.mIvCart = Utils.findRequiredViewAsType(source, R.id.iv_cart, "field 'mIvCart'", ImageView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", PriceTextView.class);
    target.mIvSelloutImg = Utils.findRequiredViewAsType(source, R.id.iv_sell_out, "field 'mIvSelloutImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields stops the holder from keeping its row's views alive after unbind.
    target.mIvProductImg = null;
    target.mIvCountryIcon = null;
    target.mTvProductDesc = null;
    target.mTvBuyingInfo = null;
    target.mTvDeliveryTip = null;
    target.mIvCart = null;
    target.mTvPrice = null;
    target.mIvSelloutImg = null;

    this.target = null;
  }
}
