// Generated code from Butter Knife. Do not modify!
package com.valsaro.minebex.oversea.module.milkdiaper.persenter.adapter;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.valsaro.minebex.beibeiapp.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds the five view fields of a MilkDiaperBrandAdapter.ViewHolder, or of a subclass through T,
 * from a row view and clears them again in unbind.
 */
public class MilkDiaperBrandAdapter$ViewHolder_ViewBinding<T extends MilkDiaperBrandAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public MilkDiaperBrandAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id or a view of another class throws IllegalStateException naming the field, so
    // the row layout must provide all five ids.
    target.mIvBrandImg = Utils.findRequiredViewAsType(source, R.id.iv_brand_img, "field 'mIvBrandImg'", ImageView.class);
    target.mIvBrandLogo = Utils.findRequiredViewAsType(source, R.id.iv_brand_logo, "field 'mIvBrandLogo'", ImageView.class);
    target.mTvBrandTip = Utils.findRequiredViewAsType(source, R.id.tv_brand_tip, "field 'mTvBrandTip'", TextView.class);
    target.mTvBrandPromotionInfo = Utils.findRequiredViewAsType(source, R.id.tv_brand_promotion_info, "field 'mTvBrandPromotionInfo'", TextView.class);
    target.mLlIconPromotions = Utils.findRequiredViewAsType(source, R.id.ll_brand_icon_promotions, "field 'mLlIconPromotions'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, so calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvBrandImg = null;
    target.mIvBrandLogo = null;
    target.mTvBrandTip = null;
    target.mTvBrandPromotionInfo = null;
    target.mLlIconPromotions = null;

    // Dropping target last lets the check above catch a repeated unbind.
    this.target = null;
  }
}
