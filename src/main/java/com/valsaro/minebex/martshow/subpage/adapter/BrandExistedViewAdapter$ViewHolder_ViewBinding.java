// Generated code from Butter Knife. Do not modify!
package com.valsaro.minebex.martshow.subpage.adapter;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.martshow.view.IconPromotionView;
import com.valsaro.minebex.views.CustomImageView;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Looks up nineteen views under the item's root, stores them in the view holder's fields, and sets
 * each of those fields back to null in unbind.
 */
public class BrandExistedViewAdapter$ViewHolder_ViewBinding<T extends BrandExistedViewAdapter.ViewHolder> implements Unbinder {
  /**
   * Non-null from construction until the first unbind call; unbind uses null here to mean the
   * bindings are already cleared.
   */
  protected T target;

  @UiThread
  public BrandExistedViewAdapter$ViewHolder_ViewBinding(T target, View source) {
    // Kept so unbind can reach the same holder whose fields are filled below.
    this.target = target;

    // Each lookup throws if its id is missing from the item layout or the view is not of the
    // stated class, so every field is non-null after construction.
    target.ivMianImage = Utils.findRequiredViewAsType(source, R.id.iv_main_image, "field 'ivMianImage'", ImageView.class);
    target.iconPromotionView = Utils.findRequiredViewAsType(source, R.id.v_icon_promotion, "field 'iconPromotionView'", IconPromotionView.class);
    target.tvDiscountInfo = Utils.findRequiredViewAsType(source, R.id.tv_discount_info, "field 'tvDiscountInfo'", TextView.class);
    target.tvPromotion = Utils.findRequiredViewAsType(source, R.id.tv_promotion, "field 'tvPromotion'", TextView.class);
    // Field and id names do not always match: tvTimeDesc reads tv_time, ivSaleFlag reads
    // iv_special_flag and tvSale reads tv_special_desc, so find a view by the quoted field name.
    target.tvTimeDesc = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTimeDesc'", TextView.class);
    target.llDescribe = Utils.findRequiredViewAsType(source, R.id.ll_describe, "field 'llDescribe'", LinearLayout.class);
    target.ivNight = Utils.findRequiredViewAsType(source, R.id.iv_night, "field 'ivNight'", ImageView.class);
    target.flPostContainer = Utils.findRequiredViewAsType(source, R.id.fl_post_wall_container, "field 'flPostContainer'", FrameLayout.class);
    // Only the lookup happens here; the nested RecyclerView's adapter and layout manager are not
    // touched by this binder.
    target.rvHorizontalProduct = Utils.findRequiredViewAsType(source, R.id.rv_horizontal_product, "field 'rvHorizontalProduct'", RecyclerView.class);
    target.rlBrandContainer = Utils.findRequiredViewAsType(source, R.id.rl_brand_container, "field 'rlBrandContainer'", RelativeLayout.class);
    target.ivBrandInfoLogo = Utils.findRequiredViewAsType(source, R.id.iv_brand_logo, "field 'ivBrandInfoLogo'", ImageView.class);
    target.tvBrandInfoTitle = Utils.findRequiredViewAsType(source, R.id.tv_brand_title, "field 'tvBrandInfoTitle'", TextView.class);
    // The layout must use CustomImageView under this id and iv_coupon_flag; a plain ImageView
    // there fails the type check.
    target.ivSaleFlag = Utils.findRequiredViewAsType(source, R.id.iv_special_flag, "field 'ivSaleFlag'", CustomImageView.class);
    target.tvSale = Utils.findRequiredViewAsType(source, R.id.tv_special_desc, "field 'tvSale'", TextView.class);
    target.ivCouponImg = Utils.findRequiredViewAsType(source, R.id.iv_coupon_flag, "field 'ivCouponImg'", CustomImageView.class);
    target.tvCouponDesc = Utils.findRequiredViewAsType(source, R.id.tv_coupon_desc, "field 'tvCouponDesc'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.llBrandTitle = Utils.findRequiredViewAsType(source, R.id.ll_brand_title, "field 'llBrandTitle'", LinearLayout.class);
    // ivArrow reads the view with id view_arrow, which must be an ImageView.
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.view_arrow, "field 'ivArrow'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails fast here, since the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Drops the holder's references to the views; holder code that runs after unbind sees null
    // fields.
    target.ivMianImage = null;
    target.iconPromotionView = null;
    target.tvDiscountInfo = null;
    target.tvPromotion = null;
    target.tvTimeDesc = null;
    target.llDescribe = null;
    target.ivNight = null;
    target.flPostContainer = null;
    target.rvHorizontalProduct = null;
    target.rlBrandContainer = null;
    target.ivBrandInfoLogo = null;
    target.tvBrandInfoTitle = null;
    target.ivSaleFlag = null;
    target.tvSale = null;
    target.ivCouponImg = null;
    target.tvCouponDesc = null;
    target.tvTitle = null;
    target.llBrandTitle = null;
    target.ivArrow = null;

    // Cleared last, so any later unbind call throws instead of nulling the fields again.
    this.target = null;
  }
}
