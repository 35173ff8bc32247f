/*
 * Resolves RewardArea's icon, text and arrow views by id when ButterKnife.bind runs.
 * findRequiredViewAsType fails when an id is missing or has the wrong type. unbind sets the three
 * fields back to null.
 */
package com.valsaro.minebex.pdtdetail.module;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.pdtdetail.R;

public class RewardArea_ViewBinding implements Unbinder {
  private RewardArea target;

  @UiThread
  public RewardArea_ViewBinding(RewardArea target, View source) {
    this.target = target;

    target.mRewardIcon = Utils.findRequiredViewAsType(source, R.id.reward_icon, "field 'mRewardIcon'", ImageView.class);
    target.mRewardText = Utils.findRequiredViewAsType(source, R.id.reward_text, "field 'mRewardText'", TextView.class);
    target.mRewardArrow = Utils.findRequiredViewAsType(source, R.id.reward_arrow, "field 'mRewardArrow'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RewardArea target = this.target;
    // Clearing target before the fields means a second unbind call throws instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRewardIcon = null;
    target.mRewardText = null;
    target.mRewardArrow = null;
  }
}
