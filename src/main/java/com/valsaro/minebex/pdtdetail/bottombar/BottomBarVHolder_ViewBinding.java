// Generated code from Butter Knife. Do not modify!
package com.valsaro.minebex.pdtdetail.bottombar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.valsaro.minebex.beibeiapp.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds twelve views of a BottomBarVHolder from a source view: nine TextViews, the group and alone
 * buy rows as LinearLayouts, and a divider. unbind clears them all.
 */
public class BottomBarVHolder_ViewBinding<T extends BottomBarVHolder> implements Unbinder {
  protected T target;

  @UiThread
  public BottomBarVHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Every lookup throws an exception naming the field when the id is absent from source or the
    // view has a different type.
    target.mTvEmptyStock = Utils.findRequiredViewAsType(source, R.id.tv_empty_stock, "field 'mTvEmptyStock'", TextView.class);
    target.mTvAddCart = Utils.findRequiredViewAsType(source, R.id.tv_add_cart, "field 'mTvAddCart'", TextView.class);
    target.mLlBuyGroup = Utils.findRequiredViewAsType(source, R.id.ll_buy_group, "field 'mLlBuyGroup'", LinearLayout.class);
    target.mTvBuyGroupPrice = Utils.findRequiredViewAsType(source, R.id.tv_buy_group_price, "field 'mTvBuyGroupPrice'", TextView.class);
    target.mLlBuyAlone = Utils.findRequiredViewAsType(source, R.id.ll_buy_alone, "field 'mLlBuyAlone'", LinearLayout.class);
    target.mTvBuyAlonePrice = Utils.findRequiredViewAsType(source, R.id.tv_buy_alone_price, "field 'mTvBuyAlonePrice'", TextView.class);
    target.mTvAddCartGroup = Utils.findRequiredViewAsType(source, R.id.tv_add_cart_group, "field 'mTvAddCartGroup'", TextView.class);
    target.mTvImEntry = Utils.findRequiredViewAsType(source, R.id.tv_im_entry, "field 'mTvImEntry'", TextView.class);
    target.mTvBuyNow = Utils.findRequiredViewAsType(source, R.id.tv_buy_now, "field 'mTvBuyNow'", TextView.class);
    target.mTvEnd = Utils.findRequiredViewAsType(source, R.id.tv_end, "field 'mTvEnd'", TextView.class);
    target.mTvDrawResult = Utils.findRequiredViewAsType(source, R.id.tv_draw_result, "field 'mTvDrawResult'", TextView.class);
    // The divider's id is devDeide, not view_divider as in the Vip binding, and it is read as a
    // plain View with no type check.
    target.mDivider = Utils.findRequiredView(source, R.id.devDeide, "field 'mDivider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // All twelve fields are reset so the holder stops pointing at the views.
    target.mTvEmptyStock = null;
    target.mTvAddCart = null;
    target.mLlBuyGroup = null;
    target.mTvBuyGroupPrice = null;
    target.mLlBuyAlone = null;
    target.mTvBuyAlonePrice = null;
    target.mTvAddCartGroup = null;
    target.mTvImEntry = null;
    target.mTvBuyNow = null;
    target.mTvEnd = null;
    target.mTvDrawResult = null;
    target.mDivider = null;

    this.target = null;
  }
}
