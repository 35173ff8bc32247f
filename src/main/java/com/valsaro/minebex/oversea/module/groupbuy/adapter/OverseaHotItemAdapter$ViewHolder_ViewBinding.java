// Generated code from Butter Knife. Do not modify!
package com.valsaro.minebex.oversea.module.groupbuy.adapter;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.PriceTextView;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Fills the seventeen view fields of an OverseaHotItemAdapter.ViewHolder, or of a subclass through
 * T, from one row view, and clears them in unbind.
 */
public class OverseaHotItemAdapter$ViewHolder_ViewBinding<T extends OverseaHotItemAdapter.ViewHolder> implements Unbinder {
  /**
   * Set by the constructor and nulled at the end of unbind, which is how a repeated unbind is
   * detected.
   */
  protected T target;

  /**
   * Must run on the main thread, and source must already contain every id looked up below.
   */
  @UiThread
  public OverseaHotItemAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException, with the quoted field name in its
    // message, when the id is absent from source or the view cannot be cast to the given class.
    // The three image fields here need CustomImageView, not a plain ImageView.
    target.imgSellOut = Utils.findRequiredViewAsType(source, R.id.imgSellOut, "field 'imgSellOut'", CustomImageView.class);
    target.imgProduct = Utils.findRequiredViewAsType(source, R.id.imgProduct, "field 'imgProduct'", CustomImageView.class);
    target.imgCountryIcon = Utils.findRequiredViewAsType(source, R.id.imgCountryIcon, "field 'imgCountryIcon'", CustomImageView.class);
    target.countryInfo = Utils.findRequiredViewAsType(source, R.id.countryInfo, "field 'countryInfo'", TextView.class);
    target.tvProductDesc = Utils.findRequiredViewAsType(source, R.id.tvProductDesc, "field 'tvProductDesc'", TextView.class);
    target.labelContainer = Utils.findRequiredViewAsType(source, R.id.labelContainer, "field 'labelContainer'", LinearLayout.class);
    target.llOrginPriceContainer = Utils.findRequiredViewAsType(source, R.id.llOrginPriceContainer, "field 'llOrginPriceContainer'", LinearLayout.class);
    target.ivOrginPriceBackground = Utils.findRequiredViewAsType(source, R.id.ivOrginPriceBackground, "field 'ivOrginPriceBackground'", ImageView.class);
    target.tvGroupInfo = Utils.findRequiredViewAsType(source, R.id.tvGroupInfo, "field 'tvGroupInfo'", TextView.class);
    // Both price fields need a PriceTextView in the layout.
    target.tvOrginPrice = Utils.findRequiredViewAsType(source, R.id.tvOrginPrice, "field 'tvOrginPrice'", PriceTextView.class);
    target.llPriceContainer = Utils.findRequiredViewAsType(source, R.id.llPriceContainer, "field 'llPriceContainer'", LinearLayout.class);
    target.tvOrginInfo = Utils.findRequiredViewAsType(source, R.id.tvOrginInfo, "field 'tvOrginInfo'", TextView.class);
    target.tvGroupPrice = Utils.findRequiredViewAsType(source, R.id.tvGroupPrice, "field 'tvGroupPrice'", PriceTextView.class);
    target.tvPromotionTime = Utils.findRequiredViewAsType(source, R.id.tvPromotionTime, "field 'tvPromotionTime'", TextView.class);
    target.tvPrmotionDesc = Utils.findRequiredViewAsType(source, R.id.tvPrmotionDesc, "field 'tvPrmotionDesc'", TextView.class);
    target.tvSaleState = Utils.findRequiredViewAsType(source, R.id.tvSaleState, "field 'tvSaleState'", TextView.class);
    // divider is looked up without a cast, so any view class is accepted for it.
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws because the first one left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgSellOut = null;
    target.imgProduct = null;
    target.imgCountryIcon = null;
    target.countryInfo = null;
    target.tvProductDesc = null;
    target.labelContainer = null;
    target.llOrginPriceContainer = null;
    target.ivOrginPriceBackground = null;
    target.tvGroupInfo = null;
    target.tvOrginPrice = null;
    target.llPriceContainer = null;
    target.tvOrginInfo = null;
    target.tvGroupPrice = null;
    target.tvPromotionTime = null;
    target.tvPrmotionDesc = null;
    target.tvSaleState = null;
    target.divider = null;

    this.target = null;
  }
}
