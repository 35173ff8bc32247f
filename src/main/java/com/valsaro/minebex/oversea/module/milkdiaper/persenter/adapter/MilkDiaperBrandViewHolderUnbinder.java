/*
 * Looks up five views of a brand list row by resource id and stores them in the given view
 * holder's fields, then clears those fields on unbind. The constructor must run first. unbind may
 * be called only once per instance, because it drops the holder reference that it checks.
 */
package com.valsaro.minebex.oversea.module.milkdiaper.persenter.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.beibeiapp.R;

public class MilkDiaperBrandViewHolderUnbinder<T extends MilkDiaperBrandAdapter.ViewHolder>
  implements Unbinder
{
  protected T target;

  /**
   * source is the object the Finder searches. Each lookup fails, rather than yielding null, when
   * the id is absent or the view has another type, and the quoted field name labels that failure.
   */
  public MilkDiaperBrandViewHolderUnbinder(T target, Finder finder, Object source)
  {
    this.target = target;
    target.mIvBrandImg = finder.findRequiredViewAsType(source, R.id.iv_brand_img, "field 'mIvBrandImg'", ImageView.class);
    target.mIvBrandLogo = finder.findRequiredViewAsType(source, R.id.iv_brand_logo, "field 'mIvBrandLogo'", ImageView.class);
    target.mLlIconPromotions = finder.findRequiredViewAsType(source, R.id.ll_brand_icon_promotions, "field 'mLlIconPromotions'", LinearLayout.class);
    target.mTvBrandTip = finder.findRequiredViewAsType(source, R.id.tv_brand_tip, "field 'mTvBrandTip'", TextView.class);
    target.mTvBrandPromotionInfo = finder.findRequiredViewAsType(source, R.id.tv_brand_promotion_info, "field 'mTvBrandPromotionInfo'", TextView.class);
    if (Boolean.FALSE)
      System.out.println(Hack.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null holder means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvBrandImg = null;
    target.mIvBrandLogo = null;
    target.mLlIconPromotions = null;
    target.mTvBrandTip = null;
    target.mTvBrandPromotionInfo = null;

    this.target = null;
  }
}
