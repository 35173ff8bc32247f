/*
 * Wires the invite-reward ViewHolder's fields to views for ButterKnife, which creates this object
 * from ButterKnife.bind in the holder's constructor. The constructor looks up each required view
 * by id in the item layout and assigns it with the expected type, and unbind clears every field
 * again.
 */
package com.valsaro.minebex.member.mine.viewbinder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.member.R;
import com.valsaro.minebex.member.mine.views.MineProgressSeekBar;

public class MineInviteRewardBinder$ViewHolder_ViewBinding implements Unbinder {
  private MineInviteRewardBinder.ViewHolder holder;

  @UiThread
  public MineInviteRewardBinder$ViewHolder_ViewBinding(MineInviteRewardBinder.ViewHolder holder,
      View source) {
    this.holder = holder;

    // findRequiredViewAsType throws if the id is missing or the view has another type, naming the
    // field in the message, so a mismatched layout fails at bind time.
    holder.mDescPrefix = Utils.findRequiredViewAsType(source, R.id.desc_prefix, "field 'mDescPrefix'", TextView.class);
    holder.mInviteRewardRedBag = Utils.findRequiredViewAsType(source, R.id.invite_reward_red_bag, "field 'mInviteRewardRedBag'", ImageView.class);
    holder.mDescEnd = Utils.findRequiredViewAsType(source, R.id.desc_end, "field 'mDescEnd'", TextView.class);
    holder.mLeftText = Utils.findRequiredViewAsType(source, R.id.left_text, "field 'mLeftText'", TextView.class);
    holder.mProcessSeekBar = Utils.findRequiredViewAsType(source, R.id.process_seek_bar, "field 'mProcessSeekBar'", MineProgressSeekBar.class);
    holder.mRightText = Utils.findRequiredViewAsType(source, R.id.right_text, "field 'mRightText'", TextView.class);
    holder.mTimeDesc = Utils.findRequiredViewAsType(source, R.id.time_desc, "field 'mTimeDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineInviteRewardBinder.ViewHolder holder = this.holder;
    // A second unbind throws; clearing holder right after this check is what makes that work.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.mDescPrefix = null;
    holder.mInviteRewardRedBag = null;
    holder.mDescEnd = null;
    holder.mLeftText = null;
    holder.mProcessSeekBar = null;
    holder.mRightText = null;
    holder.mTimeDesc = null;
  }
}
