// Generated code from Butter Knife. Do not modify!
package com.valsaro.minebex.life.module.mine;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.valsaro.minebex.analyse.ViewPagerAnalyzer;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.views.PagerSlidingPictureTabStrip;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Fills the "mine" activity's top bar, tab strip, pager and shop-center views from its layout, and
 * nulls them all again in unbind.
 */
public class LifeMineActivity_ViewBinding<T extends LifeMineActivity> implements Unbinder {
  /**
   * Null after unbind; unbind checks it to reject a second call.
   */
  protected T target;

  @UiThread
  public LifeMineActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each field must exist under its id with the exact declared type, or construction throws with
    // the field name in the message.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'mTopBar'", HBTopbar.class);
    target.mPstsIndicator = Utils.findRequiredViewAsType(source, R.id.pagertab_indicator, "field 'mPstsIndicator'", PagerSlidingPictureTabStrip.class);
    // The pager view must be a ViewPagerAnalyzer in the layout, not a plain ViewPager, or the
    // typed lookup fails.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.home_view_pager, "field 'mViewPager'", ViewPagerAnalyzer.class);
    // The shop-center container and its icon and label are looked up separately, so all three ids
    // must exist.
    target.mLlShopCenter = Utils.findRequiredViewAsType(source, R.id.ll_shop_center, "field 'mLlShopCenter'", LinearLayout.class);
    target.mIvShopCenter = Utils.findRequiredViewAsType(source, R.id.iv_shop_center, "field 'mIvShopCenter'", ImageView.class);
    target.mTvShopCenter = Utils.findRequiredViewAsType(source, R.id.tv_shop_center, "field 'mTvShopCenter'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws an IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTopBar = null;
    target.mPstsIndicator = null;
    target.mViewPager = null;
    target.mLlShopCenter = null;
    target.mIvShopCenter = null;
    target.mTvShopCenter = null;

    // The target reference is dropped last so later calls hit the check above.
    this.target = null;
  }
}
