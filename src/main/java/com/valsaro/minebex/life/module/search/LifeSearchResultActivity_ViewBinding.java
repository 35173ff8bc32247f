// Generated code from Butter Knife. Do not modify!
package com.valsaro.minebex.life.module.search;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds fifteen views of LifeSearchResultActivity: the search panel with back icon and keyword
 * input, four filter cells each made of a FrameLayout and its TextView (sort, area, category,
 * tag), a divider, the empty view, the back-to-top button and the pull-to-refresh list.
 */
public class LifeSearchResultActivity_ViewBinding<T extends LifeSearchResultActivity> implements Unbinder {
  protected T target;

  @UiThread
  public LifeSearchResultActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mLlSearchPanel = Utils.findRequiredViewAsType(source, R.id.ll_search_panel, "field 'mLlSearchPanel'", LinearLayout.class);
    // The ids btf, ev_empty and ptrrv do not follow the field names, so renaming them in the
    // layout needs a matching change here.
    target.mBackToTopButton = Utils.findRequiredViewAsType(source, R.id.btf, "field 'mBackToTopButton'", BackToTopButton.class);
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mEtInputKey = Utils.findRequiredViewAsType(source, R.id.et_input_key, "field 'mEtInputKey'", EditText.class);
    target.mFlSortFilter = Utils.findRequiredViewAsType(source, R.id.fl_sort_filter, "field 'mFlSortFilter'", FrameLayout.class);
    target.mTvSortFilter = Utils.findRequiredViewAsType(source, R.id.tv_sort_filter, "field 'mTvSortFilter'", TextView.class);
    // Unlike the others, the divider is looked up without a class check, so the field only needs
    // to be a View and any widget type in the layout passes.
    target.mDividerLine = Utils.findRequiredView(source, R.id.v_divider_line, "field 'mDividerLine'");
    target.mFlAreaFilter = Utils.findRequiredViewAsType(source, R.id.fl_area_filter, "field 'mFlAreaFilter'", FrameLayout.class);
    target.mTvAreaFilter = Utils.findRequiredViewAsType(source, R.id.tv_area_filter, "field 'mTvAreaFilter'", TextView.class);
    target.mFlCatFilter = Utils.findRequiredViewAsType(source, R.id.fl_cat_filter, "field 'mFlCatFilter'", FrameLayout.class);
    target.mTvCatFilter = Utils.findRequiredViewAsType(source, R.id.tv_cat_filter, "field 'mTvCatFilter'", TextView.class);
    target.mFlTagFilter = Utils.findRequiredViewAsType(source, R.id.fl_tag_filter, "field 'mFlTagFilter'", FrameLayout.class);
    target.mTvTagFilter = Utils.findRequiredViewAsType(source, R.id.tv_tag_filter, "field 'mTvTagFilter'", TextView.class);
    // Lookups run in order; if one throws, the fields above it are already set and the ones below
    // stay unset.
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.ev_empty, "field 'mEmptyView'", EmptyView.class);
    target.mPullToRefreshRecycleView = Utils.findRequiredViewAsType(source, R.id.ptrrv, "field 'mPullToRefreshRecycleView'", PullToRefreshRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Unbinding twice throws here; otherwise all fifteen fields are nulled so the activity no
    // longer holds its views.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLlSearchPanel = null;
    target.mBackToTopButton = null;
    target.mIvBack = null;
    target.mEtInputKey = null;
    target.mFlSortFilter = null;
    target.mTvSortFilter = null;
    target.mDividerLine = null;
    target.mFlAreaFilter = null;
    target.mTvAreaFilter = null;
    target.mFlCatFilter = null;
    target.mTvCatFilter = null;
    target.mFlTagFilter = null;
    target.mTvTagFilter = null;
    target.mEmptyView = null;
    target.mPullToRefreshRecycleView = null;

    // Nulled after the fields, which is what makes a repeat call fail at the check.
    this.target = null;
  }
}
