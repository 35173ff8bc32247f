/*
 * Binds and releases the views of BrandExistedViewAdapter.ViewHolder in the ButterKnife style. The
 * constructor looks up each required view by id in the given source through the Finder and writes
 * it into the holder's fields. unbind later nulls those same fields and drops the holder.
 * Construction has to happen before the holder's views are used, and unbind should come once the
 * views are no longer needed.
 */
package com.valsaro.minebex.martshow.subpage.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.martshow.view.IconPromotionView;
import com.valsaro.minebex.views.CustomImageView;

public class BrandExistedViewHolderBinder<T extends BrandExistedViewAdapter.ViewHolder>
  implements Unbinder {
  /**
   * The holder being bound. It is nulled by unbind, and its being null is what makes a second
   * unbind call do nothing.
   */
  protected T target;

  /**
   * paramObject is the source the Finder searches, such as a view. The quoted strings name the
   * target field and feed the error the Finder raises when a required view is missing or of the
   * wrong type.
   */
  public BrandExistedViewHolderBinder(T paramT, Finder paramFinder, Object paramObject) {
    this.target = paramT;
    // Each lookup both finds the view and casts it to the given class, so a layout with a
    // different widget type for an id fails here rather than at use.
    paramT.ivMianImage = paramFinder.findRequiredViewAsType(paramObject, R.id.iv_main_img, "field 'ivMianImage'", ImageView.class);
    paramT.tvDiscountInfo = paramFinder.findRequiredViewAsType(paramObject, R.id.tv_discount_info, "field 'tvDiscountInfo'", TextView.class);
    paramT.tvTitle = paramFinder.findRequiredViewAsType(paramObject, R.id.tv_tile, "field 'tvTitle'", TextView.class);
    paramT.tvTimeDesc = paramFinder.findRequiredViewAsType(paramObject, R.id.tv_time_desc, "field 'tvTimeDesc'", TextView.class);
    paramT.llBrandTitle = paramFinder.findRequiredViewAsType(paramObject, R.id.ll_brand_title, "field 'llBrandTitle'", LinearLayout.class);
    paramT.ivArrow = paramFinder.findRequiredViewAsType(paramObject, R.id.id_arrow, "field 'ivArrow'", ImageView.class);
    paramT.rvHorizontalProduct = paramFinder.findRequiredViewAsType(paramObject, R.id.rc_horizontal_product, "field 'rvHorizontalProduct'", RecyclerView.class);
    paramT.iconPromotionView = paramFinder.findRequiredViewAsType(paramObject, R.id.first_page_icon_promotion_view, "field 'iconPromotionView'", IconPromotionView.class);
    paramT.ivNight = paramFinder.findRequiredViewAsType(paramObject, R.id.img_night, "field 'ivNight'", ImageView.class);
    // Two of the views are bound as the custom CustomImageView type, not the plain ImageView, so
    // the layout must use that class for these ids.
    paramT.ivSaleFlag = paramFinder.findRequiredViewAsType(paramObject, R.id.iv_sale_flag, "field 'ivSaleFlag'", CustomImageView.class);
    paramT.tvSale = paramFinder.findRequiredViewAsType(paramObject, R.id.tv_sale, "field 'tvSale'", TextView.class);
    paramT.tvCouponDesc = paramFinder.findRequiredViewAsType(paramObject, R.id.tv_coupon_desc, "field 'tvCouponDesc'", TextView.class);
    paramT.llDescribe = paramFinder.findRequiredViewAsType(paramObject, R.id.ll_describe, "field 'llDescribe'", LinearLayout.class);
    paramT.ivCouponImg = paramFinder.findRequiredViewAsType(paramObject, R.id.iv_coupon_img, "field 'ivCouponImg'", CustomImageView.class);
    paramT.flPostContainer = paramFinder.findRequiredViewAsType(paramObject, R.id.fl_post_container, "field 'flPostContainer'", FrameLayout.class);
    paramT.rlBrandContainer = paramFinder.findRequiredViewAsType(paramObject, R.id.rl_brand_info_container, "field 'rlBrandContainer'", RelativeLayout.class);
    paramT.ivBrandInfoLogo = paramFinder.findRequiredViewAsType(paramObject, R.id.iv_brand_info_logo, "field 'ivBrandInfoLogo'", ImageView.class);
    paramT.tvPromotion = paramFinder.findRequiredViewAsType(paramObject, R.id.tv_promotion, "field 'tvPromotion'", TextView.class);
    paramT.tvBrandInfoTitle = paramFinder.findRequiredViewAsType(paramObject, R.id.tv_brand_info_title, "field 'tvBrandInfoTitle'", TextView.class);
    if (Boolean.FALSE)
      System.out.println(Hack.class);
  }

  @Override
  public void unbind() {
    // Guards repeated calls: after the first unbind, target is null and the method returns at
    // once.
    if (this.target == null)
      return;
    // Every field set in the constructor is cleared, so the holder no longer references the views
    // it was bound to.
    this.target.ivMianImage = null;
    this.target.tvDiscountInfo = null;
    this.target.tvTitle = null;
    this.target.tvTimeDesc = null;
    this.target.llBrandTitle = null;
    this.target.ivArrow = null;
    this.target.rvHorizontalProduct = null;
    this.target.iconPromotionView = null;
    this.target.ivNight = null;
    this.target.ivSaleFlag = null;
    this.target.tvSale = null;
    this.target.tvCouponDesc = null;
    this.target.llDescribe = null;
    this.target.ivCouponImg = null;
    this.target.flPostContainer = null;
    this.target.rlBrandContainer = null;
    this.target.ivBrandInfoLogo = null;
    this.target.tvPromotion = null;
    this.target.tvBrandInfoTitle = null;
    // Dropping target last lets the guard above recognise the binder as already unbound.
    this.target = null;
  }
}
