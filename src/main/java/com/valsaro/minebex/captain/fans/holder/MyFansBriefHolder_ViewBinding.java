/*
 * Fills the view fields of a MyFansBriefHolder from a root view and clears them again.
 * ButterKnife.bind pairs a holder class with the class named after it plus _ViewBinding, so this
 * name must match the holder's. The constructor looks up every id under source, and unbind
 * releases the references once, after which the holder's fields are null.
 */
package com.valsaro.minebex.captain.fans.holder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.captain.R;
import com.valsaro.minebex.captain.views.InviteFansButton;

public class MyFansBriefHolder_ViewBinding implements Unbinder {
  private MyFansBriefHolder target;

  @UiThread
  public MyFansBriefHolder_ViewBinding(MyFansBriefHolder target, View source) {
    this.target = target;

    // Each required lookup throws IllegalStateException quoting the field text when the id is
    // absent under source or, for the typed lookups, the view has another type; a throw leaves the
    // later fields unset.
    target.mFansBriefContainer = Utils.findRequiredView(source, R.id.fans_brief_container, "field 'mFansBriefContainer'");
    target.mMyFansTitle = Utils.findRequiredViewAsType(source, R.id.my_fans_title, "field 'mMyFansTitle'", TextView.class);
    target.mAllFansNum = Utils.findRequiredViewAsType(source, R.id.all_fans_num, "field 'mAllFansNum'", TextView.class);
    target.mDivider = Utils.findRequiredView(source, R.id.divider, "field 'mDivider'");
    target.mFansOrderInfo = Utils.findRequiredViewAsType(source, R.id.fans_order_info, "field 'mFansOrderInfo'", TextView.class);
    target.mFansNoOrderInfo = Utils.findRequiredViewAsType(source, R.id.fans_no_order_info, "field 'mFansNoOrderInfo'", TextView.class);
    target.mFansOrderArea = Utils.findRequiredViewAsType(source, R.id.fans_order_area, "field 'mFansOrderArea'", RelativeLayout.class);
    target.mInviteFansButton = Utils.findRequiredViewAsType(source, R.id.fans_invite_fans_btn, "field 'mInviteFansButton'", InviteFansButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFansBriefHolder target = this.target;
    // A second unbind throws here, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFansBriefContainer = null;
    target.mMyFansTitle = null;
    target.mAllFansNum = null;
    target.mDivider = null;
    target.mFansOrderInfo = null;
    target.mFansNoOrderInfo = null;
    target.mFansOrderArea = null;
    target.mInviteFansButton = null;
  }
}
