/*
 * Connects DiscoveryNewlyBrandCell's annotated fields to views in its inflated layout and later
 * clears them. ButterKnife.bind in the cell's onCreateView builds an instance, and its constructor
 * looks up each id in the source view. unbind drops both the cell reference and every bound field.
 */
package com.valsaro.minebex.discovery.adapter.cell;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.discovery.R;
import com.valsaro.minebex.views.SquareRoundedImageView;

public class DiscoveryNewlyBrandCell_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; null marks the bindings as already cleared.
   */
  private DiscoveryNewlyBrandCell target;

  @UiThread
  public DiscoveryNewlyBrandCell_ViewBinding(DiscoveryNewlyBrandCell target, View source) {
    this.target = target;

    // Each lookup throws with the quoted field name in its message if the id is absent from the
    // layout or the view is not of the given class, so layout ids and field types must stay in
    // step.
    target.mRvProducts = Utils.findRequiredViewAsType(source, R.id.rv_products, "field \'mRvProducts\'", RecyclerView.class);
    target.mRlBrandInfo = Utils.findRequiredViewAsType(source, R.id.rl_brand_info, "field \'mRlBrandInfo\'", RelativeLayout.class);
    target.mIvBrandLogo = Utils.findRequiredViewAsType(source, R.id.iv_brand_logo, "field \'mIvBrandLogo\'", SquareRoundedImageView.class);
    target.mTvBrandName = Utils.findRequiredViewAsType(source, R.id.tv_brand_name, "field \'mTvBrandName\'", TextView.class);
    target.mIvBrandLabel = Utils.findRequiredViewAsType(source, R.id.iv_brand_label, "field \'mIvBrandLabel\'", ImageView.class);
    target.mTvBrandBuyInfo = Utils.findRequiredViewAsType(source, R.id.tv_brand_buy_info, "field \'mTvBrandBuyInfo\'", TextView.class);
    target.mFlImgWrapper = Utils.findRequiredViewAsType(source, R.id.fl_img_wrapper, "field \'mFlImgWrapper\'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscoveryNewlyBrandCell target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvProducts = null;
    target.mRlBrandInfo = null;
    target.mIvBrandLogo = null;
    target.mTvBrandName = null;
    target.mIvBrandLabel = null;
    target.mTvBrandBuyInfo = null;
    target.mFlImgWrapper = null;
  }
}
