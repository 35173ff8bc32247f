// Generated code from Butter Knife. Do not modify!
package com.valsaro.minebex.martshow.productdetail.bottombar;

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
 * Butter Knife binding for BottomBarAdapter: the constructor looks up fourteen views by id in the
 * source view, namely the two buy-mode containers, the chat, collection, store, add-to-cart and
 * buy-now entries, the pre-heat, ended, empty-stock and draw-result labels, and the two prices and
 * the group tip, and assigns each to the adapter's matching field. findRequiredViewAsType fails
 * when an id is absent or of the wrong type. unbind nulls every one of those fields and clears the
 * target, so a second unbind throws IllegalStateException.
 */
public class BottomBarAdapter_ViewBinding<T extends BottomBarAdapter> implements Unbinder {
  protected T target;

  @UiThread
  public BottomBarAdapter_ViewBinding(T target, View source) {
    this.target = target;

    target.mLlBuyAlone = Utils.findRequiredViewAsType(source, R.id.ll_buy_alone, "field 'mLlBuyAlone'", LinearLayout.class);
    target.mLlBuyGroup = Utils.findRequiredViewAsType(source, R.id.ll_buy_group, "field 'mLlBuyGroup'", LinearLayout.class);
    target.mTvImEntry = Utils.findRequiredViewAsType(source, R.id.tv_im_entry, "field 'mTvImEntry'", TextView.class);
    target.mTvCollection = Utils.findRequiredViewAsType(source, R.id.tv_collection, "field 'mTvCollection'", TextView.class);
    target.mTvStoreEntry = Utils.findRequiredViewAsType(source, R.id.tv_store_entry, "field 'mTvStoreEntry'", TextView.class);
    target.mTvAddCart = Utils.findRequiredViewAsType(source, R.id.tv_add_cart, "field 'mTvAddCart'", TextView.class);
    target.mTvBuyNow = Utils.findRequiredViewAsType(source, R.id.tv_buy_now, "field 'mTvBuyNow'", TextView.class);
    target.mTvPreHeat = Utils.findRequiredViewAsType(source, R.id.tv_pre_heat, "field 'mTvPreHeat'", TextView.class);
    target.mTvEnd = Utils.findRequiredViewAsType(source, R.id.tv_end, "field 'mTvEnd'", TextView.class);
    target.mTvEmptyStock = Utils.findRequiredViewAsType(source, R.id.tv_empty_stock, "field 'mTvEmptyStock'", TextView.class);
    target.mTvBuyAlonePrice = Utils.findRequiredViewAsType(source, R.id.tv_buy_alone_price, "field 'mTvBuyAlonePrice'", TextView.class);
    target.mTvBuyGroupTip = Utils.findRequiredViewAsType(source, R.id.tv_buy_group_tip, "field 'mTvBuyGroupTip'", TextView.class);
    target.mTvBuyGroupPrice = Utils.findRequiredViewAsType(source, R.id.tv_buy_group_price, "field 'mTvBuyGroupPrice'", TextView.class);
    target.mTvDrawResult = Utils.findRequiredViewAsType(source, R.id.tv_draw_result, "field 'mTvDrawResult'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLlBuyAlone = null;
    target.mLlBuyGroup = null;
    target.mTvImEntry = null;
    target.mTvCollection = null;
    target.mTvStoreEntry = null;
    target.mTvAddCart = null;
    target.mTvBuyNow = null;
    target.mTvPreHeat = null;
    target.mTvEnd = null;
    target.mTvEmptyStock = null;
    target.mTvBuyAlonePrice = null;
    target.mTvBuyGroupTip = null;
    target.mTvBuyGroupPrice = null;
    target.mTvDrawResult = null;

    this.target = null;
  }
}
