// Generated code from Butter Knife. Do not modify!
package com.valsaro.minebex.store.home.module;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.valsaro.minebex.beibeiapp.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Fills the view fields of a StoreInfoModule with views looked up by id under a source view, and
 * nulls them all again on unbind.
 */
public class StoreInfoModule_ViewBinding<T extends StoreInfoModule> implements Unbinder {
  /**
   * The module whose fields are bound; it is set to null at the end of unbind, which is how a
   * second unbind is detected.
   */
  protected T target;

  @UiThread
  public StoreInfoModule_ViewBinding(T target, View source) {
    // The target is stored before the lookups, so unbind can always reach the same module that was
    // filled in here.
    this.target = target;

    // Each lookup throws if the id is missing under source or the view found is not of the given
    // class, so the inflated layout must contain all nine ids with matching view types.
    target.mRlStoreInfoContainer = Utils.findRequiredViewAsType(source, R.id.rl_store_info_container, "field 'mRlStoreInfoContainer'", RelativeLayout.class);
    target.mIvBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'mIvBg'", ImageView.class);
    target.mIvLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'mIvLogo'", ImageView.class);
    target.mLlContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'mLlContainer'", LinearLayout.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvSaleNum = Utils.findRequiredViewAsType(source, R.id.tv_sale_num, "field 'mTvSaleNum'", TextView.class);
    target.mRlCollectContainer = Utils.findRequiredViewAsType(source, R.id.rl_collect_container, "field 'mRlCollectContainer'", RelativeLayout.class);
    target.mTvCollect = Utils.findRequiredViewAsType(source, R.id.tv_collect, "field 'mTvCollect'", TextView.class);
    target.mIvCollect = Utils.findRequiredViewAsType(source, R.id.iv_collect, "field 'mIvCollect'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind, or one after the target was cleared, fails here instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing every field drops the module's references to the views, so the module no longer
    // holds the view tree after unbind.
    target.mRlStoreInfoContainer = null;
    target.mIvBg = null;
    target.mIvLogo = null;
    target.mLlContainer = null;
    target.mTvTitle = null;
    target.mTvSaleNum = null;
    target.mRlCollectContainer = null;
    target.mTvCollect = null;
    target.mIvCollect = null;

    // Cleared last, so a failure partway through the field resets would leave target set.
    this.target = null;
  }
}
