/*
 * Binds the activity's @BindView fields. The constructor looks up each view in source by id and
 * casts it to its field's type, and unbind clears the target and every bound field.
 * Utils.findRequiredViewAsType throws if an id is missing or has the wrong type, naming the field
 * in its message.
 */
package com.valsaro.minebex.pdtdetail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.astuetz.PagerSlidingTabStrip;
import com.valsaro.minebex.analyse.ViewPagerAnalyzer;

public class PdtDetailActivity_ViewBinding implements Unbinder {
  private PdtDetailActivity target;

  /**
   * ButterKnife.bind(this) in onCreate calls this with the window's decor view, so it must run
   * after setContentView has inflated the layout.
   */
  @UiThread
  public PdtDetailActivity_ViewBinding(PdtDetailActivity target, View source) {
    this.target = target;

    target.mPdtTabStrip = Utils.findRequiredViewAsType(source, R.id.pdt_tabs, "field 'mPdtTabStrip'", PagerSlidingTabStrip.class);
    target.mPagerAnalyzer = Utils.findRequiredViewAsType(source, R.id.pdt_tab_viewpager, "field 'mPagerAnalyzer'", ViewPagerAnalyzer.class);
    target.mBottomContainer = Utils.findRequiredViewAsType(source, R.id.pdtdetail_bottom_container, "field 'mBottomContainer'", ViewGroup.class);
    target.mTuanForFreeContainer = Utils.findRequiredViewAsType(source, R.id.tuan_for_free_container, "field 'mTuanForFreeContainer'", LinearLayout.class);
    target.mTuanForFreeTopTitle = Utils.findRequiredViewAsType(source, R.id.tuan_for_free_top_title, "field 'mTuanForFreeTopTitle'", TextView.class);
    target.mTuanForFreeBottomTitle = Utils.findRequiredViewAsType(source, R.id.tuan_for_free_bottom_title, "field 'mTuanForFreeBottomTitle'", TextView.class);
    target.mTuanForFreeRightTitle = Utils.findRequiredViewAsType(source, R.id.tuan_for_free_right_title, "field 'mTuanForFreeRightTitle'", TextView.class);
    target.mLlNewUserCoupon = Utils.findRequiredViewAsType(source, R.id.ll_new_user_coupon, "field 'mLlNewUserCoupon'", LinearLayout.class);
    target.mTvNewUserTips = Utils.findRequiredViewAsType(source, R.id.tv_new_user_tips, "field 'mTvNewUserTips'", TextView.class);
    target.mIvNewUserClose = Utils.findRequiredViewAsType(source, R.id.iv_new_user_close, "field 'mIvNewUserClose'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PdtDetailActivity target = this.target;
    // Nulling target first makes a second unbind call throw instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPdtTabStrip = null;
    target.mPagerAnalyzer = null;
    target.mBottomContainer = null;
    target.mTuanForFreeContainer = null;
    target.mTuanForFreeTopTitle = null;
    target.mTuanForFreeBottomTitle = null;
    target.mTuanForFreeRightTitle = null;
    target.mLlNewUserCoupon = null;
    target.mTvNewUserTips = null;
    target.mIvNewUserClose = null;
  }
}
