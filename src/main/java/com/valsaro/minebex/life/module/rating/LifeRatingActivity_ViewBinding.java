// Generated code from Butter Knife. Do not modify!
package com.valsaro.minebex.life.module.rating;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import com.valsaro.minebex.life.view.CommonLabelView;
import butterknife.internal.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.views.EmptyView;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds twenty-nine fields of LifeRatingActivity to views of its layout in one pass, and unbind
 * nulls the same twenty-nine.
 */
public class LifeRatingActivity_ViewBinding<T extends LifeRatingActivity> implements Unbinder {
  protected T target;

  /**
   * The constructor touches views, so it must run on the main thread, after the layout is
   * inflated, because source has to contain every id.
   */
  @UiThread
  public LifeRatingActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Every lookup is required: if an id is absent from source, or the view found is not of the
    // listed class, an exception naming the field stops the binding. Fields assigned before that
    // point stay set.
    target.mRatingTopBar = Utils.findRequiredViewAsType(source, R.id.life_top_bar, "field 'mRatingTopBar'", HBTopbar.class);
    target.mLlCostDetail = Utils.findRequiredViewAsType(source, R.id.ll_cost_detail_container, "field 'mLlCostDetail'", LinearLayout.class);
    target.mEditRating = Utils.findRequiredViewAsType(source, R.id.et_rating, "field 'mEditRating'", EditText.class);
    target.mTvTip = Utils.findRequiredViewAsType(source, R.id.tv_comment_tip, "field 'mTvTip'", TextView.class);
    target.mTvCommentNumber = Utils.findRequiredViewAsType(source, R.id.tv_count_tip, "field 'mTvCommentNumber'", TextView.class);
    target.mLlCommentTip = Utils.findRequiredViewAsType(source, R.id.ll_comment_tip, "field 'mLlCommentTip'", LinearLayout.class);
    target.mCommentRatingBar = Utils.findRequiredViewAsType(source, R.id.rat_comment, "field 'mCommentRatingBar'", RatingBar.class);
    target.mTvUploadTitle = Utils.findRequiredViewAsType(source, R.id.tv_upload_title, "field 'mTvUploadTitle'", TextView.class);
    target.mLlImageTips = Utils.findRequiredViewAsType(source, R.id.ll_image_tips, "field 'mLlImageTips'", LinearLayout.class);
    target.mTvUploadSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_upload_sub_title, "field 'mTvUploadSubTitle'", TextView.class);
    target.mTopBarSubmit = Utils.findRequiredViewAsType(source, R.id.topbar_submit, "field 'mTopBarSubmit'", TextView.class);
    target.mLlPopContainer = Utils.findRequiredViewAsType(source, R.id.ll_img_container, "field 'mLlPopContainer'", LinearLayout.class);
    target.mIvPopImg = Utils.findRequiredViewAsType(source, R.id.iv_pop_img, "field 'mIvPopImg'", ImageView.class);
    target.mTvPopText = Utils.findRequiredViewAsType(source, R.id.tv_pop_text, "field 'mTvPopText'", TextView.class);
    target.mLlFeatureContainer = Utils.findRequiredViewAsType(source, R.id.ll_feature_container, "field 'mLlFeatureContainer'", LinearLayout.class);
    target.mTvFeatureTip = Utils.findRequiredViewAsType(source, R.id.common_tv_feature_tip, "field 'mTvFeatureTip'", TextView.class);
    // The field is spelled mLableLayout in the activity. The quoted description only feeds the
    // error message, so renaming the field means changing both the assignment and this string.
    target.mLableLayout = Utils.findRequiredViewAsType(source, R.id.common_view_label, "field 'mLableLayout'", CommonLabelView.class);
    // Bound by its concrete pull-to-refresh class, so the view at pull_refresh_rating must be that
    // class or a subclass.
    target.mPullToRefreshScrollView = Utils.findRequiredViewAsType(source, R.id.pull_refresh_rating, "field 'mPullToRefreshScrollView'", PullToRefreshScrollView.class);
    target.mRlRationContainer = Utils.findRequiredViewAsType(source, R.id.store_comment_rl_rationcontainer, "field 'mRlRationContainer'", RelativeLayout.class);
    target.mLlCostContainer = Utils.findRequiredViewAsType(source, R.id.store_comment_ll_costcontainer, "field 'mLlCostContainer'", LinearLayout.class);
    target.mLlSecondUploadImageViews = Utils.findRequiredViewAsType(source, R.id.ll_second_line_upload, "field 'mLlSecondUploadImageViews'", LinearLayout.class);
    target.llChooseContainer = Utils.findRequiredViewAsType(source, R.id.ll_choose_container, "field 'llChooseContainer'", LinearLayout.class);
    target.tvChooseShopTip = Utils.findRequiredViewAsType(source, R.id.tv_choose_shop_tip, "field 'tvChooseShopTip'", TextView.class);
    // Here the field names and ids differ: rlShopInfo is bound to rl_shop_photo. When editing the
    // layout, go by the id, not the field name.
    target.rlShopInfo = Utils.findRequiredViewAsType(source, R.id.rl_shop_photo, "field 'rlShopInfo'", RelativeLayout.class);
    target.ivShopPhoto = Utils.findRequiredViewAsType(source, R.id.iv_shop_photo, "field 'ivShopPhoto'", ImageView.class);
    target.tvShopName = Utils.findRequiredViewAsType(source, R.id.tv_shop_name, "field 'tvShopName'", TextView.class);
    target.tvShopLocation = Utils.findRequiredViewAsType(source, R.id.tv_shop_location, "field 'tvShopLocation'", TextView.class);
    target.ivShopSwitch = Utils.findRequiredViewAsType(source, R.id.iv_shop_switch, "field 'ivShopSwitch'", ImageView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyView.class);
  }

  /**
   * A subclass binding that overrides unbind must call this one, or these fields are never
   * cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind: after the first call, target is null and this throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every field set in the constructor is nulled here. A field added to one list must be added
    // to the other, or the activity keeps a view reference after unbind.
    target.mRatingTopBar = null;
    target.mLlCostDetail = null;
    target.mEditRating = null;
    target.mTvTip = null;
    target.mTvCommentNumber = null;
    target.mLlCommentTip = null;
    target.mCommentRatingBar = null;
    target.mTvUploadTitle = null;
    target.mLlImageTips = null;
    target.mTvUploadSubTitle = null;
    target.mTopBarSubmit = null;
    target.mLlPopContainer = null;
    target.mIvPopImg = null;
    target.mTvPopText = null;
    target.mLlFeatureContainer = null;
    target.mTvFeatureTip = null;
    target.mLableLayout = null;
    target.mPullToRefreshScrollView = null;
    target.mRlRationContainer = null;
    target.mLlCostContainer = null;
    target.mLlSecondUploadImageViews = null;
    target.llChooseContainer = null;
    target.tvChooseShopTip = null;
    target.rlShopInfo = null;
    target.ivShopPhoto = null;
    target.tvShopName = null;
    target.tvShopLocation = null;
    target.ivShopSwitch = null;
    target.mEmptyView = null;

    // Dropping target leaves the binding itself holding no reference to the activity.
    this.target = null;
  }
}
