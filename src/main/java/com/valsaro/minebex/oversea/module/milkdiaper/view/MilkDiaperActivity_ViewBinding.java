// Generated code from Butter Knife. Do not modify!
package com.valsaro.minebex.oversea.module.milkdiaper.view;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.oversea.view.PullToRefreshViewPagerScrollView;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.NoScrollRecyclerView;
import com.valsaro.minebex.views.loopview.AdsLoopView;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds the twenty-three view fields of a MilkDiaperActivity, or of a subclass through T, from the
 * activity's view tree, and clears them all in unbind.
 */
public class MilkDiaperActivity_ViewBinding<T extends MilkDiaperActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; its null state marks the bindings as cleared.
   */
  protected T target;

  @UiThread
  public MilkDiaperActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the field if the id is absent or the view
    // fails the cast, so removing any of these ids from the layout breaks the activity at binding
    // time.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mTopBar'", HBTopbar.class);
    // The pull-to-refresh container must be a PullToRefreshViewPagerScrollView or a subclass of
    // it.
    target.mPullToRefreshView = Utils.findRequiredViewAsType(source, R.id.pullToRefreshView, "field 'mPullToRefreshView'", PullToRefreshViewPagerScrollView.class);
    target.mRvPromotionAds = Utils.findRequiredViewAsType(source, R.id.rv_promotion_ads, "field 'mRvPromotionAds'", RecyclerView.class);
    target.mRvCateGoryAds = Utils.findRequiredViewAsType(source, R.id.rv_category_ads, "field 'mRvCateGoryAds'", RecyclerView.class);
    target.mAvBrandAds = Utils.findRequiredViewAsType(source, R.id.adsLoopView, "field 'mAvBrandAds'", AdsLoopView.class);
    target.mLlCatPanel = Utils.findRequiredViewAsType(source, R.id.ll_cat_panel, "field 'mLlCatPanel'", LinearLayout.class);
    target.mRlFirstTipContainer = Utils.findRequiredViewAsType(source, R.id.rl_first_tip_container, "field 'mRlFirstTipContainer'", RelativeLayout.class);
    // The first and second item lists need a NoScrollRecyclerView, while the promotion, category
    // and recommend lists accept any RecyclerView.
    target.mRvFirstItems = Utils.findRequiredViewAsType(source, R.id.rv_first_items, "field 'mRvFirstItems'", NoScrollRecyclerView.class);
    target.mTvFirstAllItems = Utils.findRequiredViewAsType(source, R.id.tv_first_all_items, "field 'mTvFirstAllItems'", TextView.class);
    target.mIvFirstAllItems = Utils.findRequiredViewAsType(source, R.id.iv_first_all_items, "field 'mIvFirstAllItems'", ImageView.class);
    target.mRlRecommendTipContainer = Utils.findRequiredViewAsType(source, R.id.rl_recommend_tip_container, "field 'mRlRecommendTipContainer'", RelativeLayout.class);
    target.mRvRecommendItems = Utils.findRequiredViewAsType(source, R.id.rv_recommend_items, "field 'mRvRecommendItems'", RecyclerView.class);
    target.mRlSecondTipContainer = Utils.findRequiredViewAsType(source, R.id.rl_second_tip_container, "field 'mRlSecondTipContainer'", RelativeLayout.class);
    target.mRvSecondItems = Utils.findRequiredViewAsType(source, R.id.rv_second_items, "field 'mRvSecondItems'", NoScrollRecyclerView.class);
    target.mTvSecondAllItems = Utils.findRequiredViewAsType(source, R.id.tv_second_all_items, "field 'mTvSecondAllItems'", TextView.class);
    target.mIvSecondAllItems = Utils.findRequiredViewAsType(source, R.id.iv_second_all_items, "field 'mIvSecondAllItems'", ImageView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyView.class);
    target.mRlContainer = Utils.findRequiredViewAsType(source, R.id.rl_container, "field 'mRlContainer'", RelativeLayout.class);
    // mTvFristTip is read from the id tv_fist_tip; the lookup goes by id, whatever the field is
    // called.
    target.mTvFristTip = Utils.findRequiredViewAsType(source, R.id.tv_fist_tip, "field 'mTvFristTip'", TextView.class);
    target.mIvFirstIcon = Utils.findRequiredViewAsType(source, R.id.iv_first_icon, "field 'mIvFirstIcon'", ImageView.class);
    target.mTvSecondTip = Utils.findRequiredViewAsType(source, R.id.tv_second_tip, "field 'mTvSecondTip'", TextView.class);
    target.mIvScondIcon = Utils.findRequiredViewAsType(source, R.id.iv_second_icon, "field 'mIvScondIcon'", ImageView.class);
    target.mTvRecommendTip = Utils.findRequiredViewAsType(source, R.id.tv_recommend_tip, "field 'mTvRecommendTip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws, since target was already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTopBar = null;
    target.mPullToRefreshView = null;
    target.mRvPromotionAds = null;
    target.mRvCateGoryAds = null;
    target.mAvBrandAds = null;
    target.mLlCatPanel = null;
    target.mRlFirstTipContainer = null;
    target.mRvFirstItems = null;
    target.mTvFirstAllItems = null;
    target.mIvFirstAllItems = null;
    target.mRlRecommendTipContainer = null;
    target.mRvRecommendItems = null;
    target.mRlSecondTipContainer = null;
    target.mRvSecondItems = null;
    target.mTvSecondAllItems = null;
    target.mIvSecondAllItems = null;
    target.mEmptyView = null;
    target.mRlContainer = null;
    target.mTvFristTip = null;
    target.mIvFirstIcon = null;
    target.mTvSecondTip = null;
    target.mIvScondIcon = null;
    target.mTvRecommendTip = null;

    // Clearing target last is what lets the check above detect a repeated unbind.
    this.target = null;
  }
}
