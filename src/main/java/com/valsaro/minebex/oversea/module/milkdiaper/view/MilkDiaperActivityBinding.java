/*
 * Wires the milk-and-diaper activity's views into its fields and clears them again. The
 * constructor looks up each layout id in the given source through the ButterKnife Finder, casts
 * each view to its field's type and writes it straight into the target. Those fields must
 * therefore be reachable from this package. unbind() must come after construction and only once:
 * it sets every bound field to null and drops the target, and a second call throws.
 */
package com.valsaro.minebex.oversea.module.milkdiaper.view;

import androidx.recyclerview.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.minebex.android.hbview.topbar.HBTopbar;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.oversea.view.PullToRefreshViewPagerScrollView;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.NoScrollRecyclerView;
import com.valsaro.minebex.views.loopview.AdsLoopView;

/**
 * Generic on T so that a subclass of the activity can reuse this binder for the same set of
 * fields.
 */
public class MilkDiaperActivityBinding<T extends MilkDiaperActivity> implements Unbinder {
  /**
   * Set only between construction and unbind(); the null it holds afterwards is how unbind()
   * detects a repeat call.
   */
  protected T target;

  /**
   * Each lookup is required: if an id is missing from source, or its view is not of the given
   * class, the Finder throws, and the quoted field name only feeds that error message. Lookups run
   * in order, so a failure leaves the earlier fields already assigned.
   */
  public MilkDiaperActivityBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mTopBar = finder.findRequiredViewAsType(source, R.id.top_bar, "field 'mTopBar'", HBTopbar.class);
    target.mPullToRefreshView = finder.findRequiredViewAsType(source, R.id.sv_milk_diaper_container, "field 'mPullToRefreshView'", PullToRefreshViewPagerScrollView.class);
    target.mRlContainer = finder.findRequiredViewAsType(source, R.id.rl_container, "field 'mRlContainer'", RelativeLayout.class);
    target.mEmptyView = finder.findRequiredViewAsType(source, R.id.ev_empty, "field 'mEmptyView'", EmptyView.class);
    target.mAvBrandAds = finder.findRequiredViewAsType(source, R.id.av_looper_ads, "field 'mAvBrandAds'", AdsLoopView.class);
    target.mRvCateGoryAds = finder.findRequiredViewAsType(source, R.id.rv_category_ads, "field 'mRvCateGoryAds'", RecyclerView.class);
    target.mRvPromotionAds = finder.findRequiredViewAsType(source, R.id.rv_promotion_ads, "field 'mRvPromotionAds'", RecyclerView.class);
    target.mRlRecommendTipContainer = finder.findRequiredViewAsType(source, R.id.rl_recommend_tip_container, "field 'mRlRecommendTipContainer'", RelativeLayout.class);
    target.mTvRecommendTip = finder.findRequiredViewAsType(source, R.id.tv_recommend_tip, "field 'mTvRecommendTip'", TextView.class);
    target.mRvRecommendItems = finder.findRequiredViewAsType(source, R.id.rv_recommend_items, "field 'mRvRecommendItems'", RecyclerView.class);
    target.mIvFirstIcon = finder.findRequiredViewAsType(source, R.id.iv_first_tip_icon, "field 'mIvFirstIcon'", ImageView.class);
    target.mRlFirstTipContainer = finder.findRequiredViewAsType(source, R.id.rl_first_tip_container, "field 'mRlFirstTipContainer'", RelativeLayout.class);
    target.mTvFristTip = finder.findRequiredViewAsType(source, R.id.tv_first_tip, "field 'mTvFristTip'", TextView.class);
    target.mTvFirstAllItems = finder.findRequiredViewAsType(source, R.id.tv_first_all_items, "field 'mTvFirstAllItems'", TextView.class);
    target.mIvFirstAllItems = finder.findRequiredViewAsType(source, R.id.iv_first_all_items_icon, "field 'mIvFirstAllItems'", ImageView.class);
    // The two item lists are cast to NoScrollRecyclerView rather than RecyclerView, so the views
    // at these ids must be of that type or the cast check fails.
    target.mRvFirstItems = finder.findRequiredViewAsType(source, R.id.rv_first_items, "field 'mRvFirstItems'", NoScrollRecyclerView.class);
    target.mIvScondIcon = finder.findRequiredViewAsType(source, R.id.iv_second_tip_icon, "field 'mIvScondIcon'", ImageView.class);
    target.mRlSecondTipContainer = finder.findRequiredViewAsType(source, R.id.rl_second_tip_container, "field 'mRlSecondTipContainer'", RelativeLayout.class);
    target.mTvSecondTip = finder.findRequiredViewAsType(source, R.id.tv_second_tip, "field 'mTvSecondTip'", TextView.class);
    target.mTvSecondAllItems = finder.findRequiredViewAsType(source, R.id.tv_second_all_items, "field 'mTvSecondAllItems'", TextView.class);
    target.mIvSecondAllItems = finder.findRequiredViewAsType(source, R.id.iv_second_all_items_icon, "field 'mIvSecondAllItems'", ImageView.class);
    target.mRvSecondItems = finder.findRequiredViewAsType(source, R.id.rv_second_items, "field 'mRvSecondItems'", NoScrollRecyclerView.class);
    target.mLlCatPanel = finder.findRequiredViewAsType(source, R.id.ll_cat_panel, "field 'mLlCatPanel'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Copied to a local so that the check and the clearing below work on one reference.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field lets the views, and the context they hold, be collected after teardown
    // while the target object lives on. Any field added to the constructor needs a matching line
    // here.
    target.mTopBar = null;
    target.mPullToRefreshView = null;
    target.mRlContainer = null;
    target.mEmptyView = null;
    target.mAvBrandAds = null;
    target.mRvCateGoryAds = null;
    target.mRvPromotionAds = null;
    target.mRlRecommendTipContainer = null;
    target.mTvRecommendTip = null;
    target.mRvRecommendItems = null;
    target.mIvFirstIcon = null;
    target.mRlFirstTipContainer = null;
    target.mTvFristTip = null;
    target.mTvFirstAllItems = null;
    target.mIvFirstAllItems = null;
    target.mRvFirstItems = null;
    target.mIvScondIcon = null;
    target.mRlSecondTipContainer = null;
    target.mTvSecondTip = null;
    target.mTvSecondAllItems = null;
    target.mIvSecondAllItems = null;
    target.mRvSecondItems = null;
    target.mLlCatPanel = null;

    // Cleared last, so a later unbind() hits the exception above.
    this.target = null;
  }
}
