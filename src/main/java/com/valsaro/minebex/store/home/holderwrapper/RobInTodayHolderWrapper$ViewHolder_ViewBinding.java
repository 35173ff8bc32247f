// Generated code from Butter Knife. Do not modify!
package com.valsaro.minebex.store.home.holderwrapper;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.martshow.view.IconPromotionView;
import com.valsaro.minebex.views.PriceTextView;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Finds eight views of an item by id and stores them on the holder; unbind nulls the same eight
 * fields.
 */
public class RobInTodayHolderWrapper$ViewHolder_ViewBinding<T extends RobInTodayHolderWrapper.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public RobInTodayHolderWrapper$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mRlImgContainer = Utils.findRequiredViewAsType(source, R.id.rl_img_container, "field 'mRlImgContainer'", RelativeLayout.class);
    target.mTvCountDown = Utils.findRequiredViewAsType(source, R.id.tv_count_down, "field 'mTvCountDown'", TextView.class);
    target.mIvProduct = Utils.findRequiredViewAsType(source, R.id.iv_product, "field 'mIvProduct'", ImageView.class);
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
    // tv_price must be a PriceTextView, not a plain TextView, or binding throws with the field
    // name.
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", PriceTextView.class);
    // Custom view classes are type-checked the same way as platform ones.
    target.mIconPromotionView = Utils.findRequiredViewAsType(source, R.id.iconPromotionView, "field 'mIconPromotionView'", IconPromotionView.class);
    // tv_priceOri and tv_discount are separate TextViews from the price view, each with its own
    // id.
    target.mTvPriceOri = Utils.findRequiredViewAsType(source, R.id.tv_priceOri, "field 'mTvPriceOri'", TextView.class);
    target.mTvDiscount = Utils.findRequiredViewAsType(source, R.id.tv_discount, "field 'mTvDiscount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every field set in the constructor is cleared here. A field added to one list must also be
    // added to the other, or the holder keeps a reference to its view after unbind.
    target.mRlImgContainer = null;
    target.mTvCountDown = null;
    target.mIvProduct = null;
    target.mTvDesc = null;
    target.mTvPrice = null;
    target.mIconPromotionView = null;
    target.mTvPriceOri = null;
    target.mTvDiscount = null;

    // Cleared last, so a second unbind fails the check above and throws.
    this.target = null;
  }
}
