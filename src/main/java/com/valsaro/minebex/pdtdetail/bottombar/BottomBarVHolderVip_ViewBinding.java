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
 * Binds the chat-entry and add-to-cart TextViews, the group-buy row and its price, and a divider
 * onto a BottomBarVHolderVip.
 */
public class BottomBarVHolderVip_ViewBinding<T extends BottomBarVHolderVip> implements Unbinder {
  protected T target;

  @UiThread
  public BottomBarVHolderVip_ViewBinding(T target, View source) {
    this.target = target;

    target.mTvImEntry = Utils.findRequiredViewAsType(source, R.id.tv_im_entry, "field 'mTvImEntry'", TextView.class);
    target.mTvAddCartGroup = Utils.findRequiredViewAsType(source, R.id.tv_add_cart_group, "field 'mTvAddCartGroup'", TextView.class);
    target.mLlBuyGroup = Utils.findRequiredViewAsType(source, R.id.ll_buy_group, "field 'mLlBuyGroup'", LinearLayout.class);
    target.mTvBuyGroupPrice = Utils.findRequiredViewAsType(source, R.id.tv_buy_group_price, "field 'mTvBuyGroupPrice'", TextView.class);
    // The divider is fetched as a plain View, so only its presence is checked, not its type.
    target.mDivider = Utils.findRequiredView(source, R.id.view_divider, "field 'mDivider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvImEntry = null;
    target.mTvAddCartGroup = null;
    target.mLlBuyGroup = null;
    target.mTvBuyGroupPrice = null;
    target.mDivider = null;

    this.target = null;
  }
}
