/*
 * Fills and clears the eight view fields of MyFansInviteProcessHolder, reached by ButterKnife.bind
 * from the holder's constructor through this class name. Construction resolves every id under
 * source; unbind releases the references once, after which the holder's views are null.
 */
package com.valsaro.minebex.captain.fans.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.captain.R;
import com.valsaro.minebex.captain.views.InviteFansButton;
import com.valsaro.minebex.captain.views.ProgressSeekBar;

public class MyFansInviteProcessHolder_ViewBinding implements Unbinder {
  private MyFansInviteProcessHolder target;

  @UiThread
  public MyFansInviteProcessHolder_ViewBinding(MyFansInviteProcessHolder target, View source) {
    this.target = target;

    // mProcessContainer and mProgressArea are looked up as plain View; the rest are checked
    // against their field type. A missing id or type mismatch throws IllegalStateException naming
    // the quoted field, and the fields after it stay unset.
    target.mProcessContainer = Utils.findRequiredView(source, R.id.process_container, "field 'mProcessContainer'");
    target.mProcessTitle = Utils.findRequiredViewAsType(source, R.id.process_title, "field 'mProcessTitle'", TextView.class);
    target.mSubProcessTitle = Utils.findRequiredViewAsType(source, R.id.sub_process_title, "field 'mSubProcessTitle'", TextView.class);
    target.mProgressArea = Utils.findRequiredView(source, R.id.progress_area, "field 'mProgressArea'");
    target.mMinNum = Utils.findRequiredViewAsType(source, R.id.min_num, "field 'mMinNum'", TextView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", ProgressSeekBar.class);
    target.mMaxNum = Utils.findRequiredViewAsType(source, R.id.max_num, "field 'mMaxNum'", TextView.class);
    target.mInviteFansButton = Utils.findRequiredViewAsType(source, R.id.process_invite_fans_btn, "field 'mInviteFansButton'", InviteFansButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFansInviteProcessHolder target = this.target;
    // A repeated unbind throws here, because the first call cleared target before nulling the
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProcessContainer = null;
    target.mProcessTitle = null;
    target.mSubProcessTitle = null;
    target.mProgressArea = null;
    target.mMinNum = null;
    target.mProgress = null;
    target.mMaxNum = null;
    target.mInviteFansButton = null;
  }
}
