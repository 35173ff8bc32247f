/*
 * Wires the views of the idle-item posting screen's layout into the fields of an IdlePostActivity,
 * and later detaches them. The constructor looks up each view under the given root by resource id
 * and stores it in the matching activity field. unbind nulls every one of those fields again. The
 * two calls must come in that order, and unbind may run only once, because the binding forgets its
 * target on the first unbind.
 */
package com.valsaro.minebex.idle.post;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minebex.android.hbview.topbar.HBTopbar;
import com.valsaro.minebex.idle.R;
import com.valsaro.minebex.views.EmptyView;

public class IdlePostActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. It is set in the constructor and reset to null by unbind,
   * which is how a second unbind is detected.
   */
  private IdlePostActivity target;

  /**
   * Runs on the UI thread. Every lookup is a required one, so a layout that lacks one of these
   * ids, or holds a view of another class under one, fails here at binding time instead of leaving
   * a null field for later code.
   */
  @UiThread
  public IdlePostActivity_ViewBinding(IdlePostActivity target, View source) {
    this.target = target;

    // The string argument names the field, so a failed lookup reports which field could not be
    // bound.
    target.mTopBarContainer = Utils.findRequiredViewAsType(source, R.id.top_bar_container, "field 'mTopBarContainer'", HBTopbar.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvPublishSkill = Utils.findRequiredViewAsType(source, R.id.tv_publish_skill, "field 'mTvPublishSkill'", TextView.class);
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_top_back, "field 'mIvBack'", ImageView.class);
    target.mRvSelectImg = Utils.findRequiredViewAsType(source, R.id.rv_select_img, "field 'mRvSelectImg'", RecyclerView.class);
    target.mIvSelectPic = Utils.findRequiredViewAsType(source, R.id.iv_select_pic, "field 'mIvSelectPic'", ImageView.class);
    target.mLLselectPicRecyclerview = Utils.findRequiredViewAsType(source, R.id.ll_select_pic_recyclerview, "field 'mLLselectPicRecyclerview'", LinearLayout.class);
    target.mLlSelectPic = Utils.findRequiredViewAsType(source, R.id.ll_select_pic, "field 'mLlSelectPic'", LinearLayout.class);
    target.mEdtProductTitle = Utils.findRequiredViewAsType(source, R.id.edt_product_title, "field 'mEdtProductTitle'", EditText.class);
    target.mEdtProductDesc = Utils.findRequiredViewAsType(source, R.id.edt_product_desc, "field 'mEdtProductDesc'", EditText.class);
    target.mTvDescNum = Utils.findRequiredViewAsType(source, R.id.tv_desc_num, "field 'mTvDescNum'", TextView.class);
    target.mRlChooseAddressEmpty = Utils.findRequiredViewAsType(source, R.id.rl_chose_address_empty, "field 'mRlChooseAddressEmpty'", RelativeLayout.class);
    target.mRlChoseAddress = Utils.findRequiredViewAsType(source, R.id.rl_chose_address, "field 'mRlChoseAddress'", RelativeLayout.class);
    target.mTvAddressTip = Utils.findRequiredViewAsType(source, R.id.tv_address_tip, "field 'mTvAddressTip'", TextView.class);
    target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mTvAddress'", TextView.class);
    target.mAllNewCheckBox = Utils.findRequiredViewAsType(source, R.id.iv_all_new_check, "field 'mAllNewCheckBox'", CheckBox.class);
    target.mRlCategory = Utils.findRequiredViewAsType(source, R.id.rl_category, "field 'mRlCategory'", RelativeLayout.class);
    target.mTvCategory = Utils.findRequiredViewAsType(source, R.id.tv_category, "field 'mTvCategory'", TextView.class);
    target.mRlFitAge = Utils.findRequiredViewAsType(source, R.id.rl_fitage, "field 'mRlFitAge'", RelativeLayout.class);
    target.mBtnPost = Utils.findRequiredViewAsType(source, R.id.btn_post, "field 'mBtnPost'", TextView.class);
    target.mTvFitAge = Utils.findRequiredViewAsType(source, R.id.tv_fitage, "field 'mTvFitAge'", TextView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyView.class);
    // The price row is bound without a type check and stays a plain View, so any view class may
    // sit under this id.
    target.mPriceItem = Utils.findRequiredView(source, R.id.price_item, "field 'mPriceItem'");
    target.mTvPriceTip = Utils.findRequiredViewAsType(source, R.id.tv_price_tip, "field 'mTvPriceTip'", TextView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
    target.mCbRule = Utils.findRequiredViewAsType(source, R.id.cb_rule, "field 'mCbRule'", CheckBox.class);
    target.mTvRule = Utils.findRequiredViewAsType(source, R.id.tv_rule, "field 'mTvRule'", TextView.class);
  }

  /**
   * Subclasses that override this must call through, because the annotation requires it and this
   * is where the activity's view fields are released.
   */
  @Override
  @CallSuper
  public void unbind() {
    IdlePostActivity target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropped before the fields are cleared, so after this call the binding holds no reference to
    // the activity.
    this.target = null;

    // Nulling each field stops the activity from referencing these views; code that reads the
    // fields afterwards sees null.
    target.mTopBarContainer = null;
    target.mTvTitle = null;
    target.mTvPublishSkill = null;
    target.mIvBack = null;
    target.mRvSelectImg = null;
    target.mIvSelectPic = null;
    target.mLLselectPicRecyclerview = null;
    target.mLlSelectPic = null;
    target.mEdtProductTitle = null;
    target.mEdtProductDesc = null;
    target.mTvDescNum = null;
    target.mRlChooseAddressEmpty = null;
    target.mRlChoseAddress = null;
    target.mTvAddressTip = null;
    target.mTvAddress = null;
    target.mAllNewCheckBox = null;
    target.mRlCategory = null;
    target.mTvCategory = null;
    target.mRlFitAge = null;
    target.mBtnPost = null;
    target.mTvFitAge = null;
    target.mEmptyView = null;
    target.mPriceItem = null;
    target.mTvPriceTip = null;
    target.mTvPrice = null;
    target.mCbRule = null;
    target.mTvRule = null;
  }
}
