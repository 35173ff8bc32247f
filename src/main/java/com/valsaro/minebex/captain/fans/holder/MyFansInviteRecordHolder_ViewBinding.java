/*
 * Fills the two view fields of MyFansInviteRecordHolder from source and nulls them again in
 * unbind.
 */
package com.valsaro.minebex.captain.fans.holder;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.captain.R;
import com.valsaro.minebex.views.AdvancedTextView;

public class MyFansInviteRecordHolder_ViewBinding implements Unbinder {
  private MyFansInviteRecordHolder target;

  @UiThread
  public MyFansInviteRecordHolder_ViewBinding(MyFansInviteRecordHolder target, View source) {
    this.target = target;

    // A missing id, or a title view that is not an AdvancedTextView, throws IllegalStateException
    // naming the quoted field.
    target.mInviteRecordContainer = Utils.findRequiredView(source, R.id.invite_record_container, "field 'mInviteRecordContainer'");
    target.mRecordTitle = Utils.findRequiredViewAsType(source, R.id.record_title, "field 'mRecordTitle'", AdvancedTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFansInviteRecordHolder target = this.target;
    // Unbinding a second time throws here since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInviteRecordContainer = null;
    target.mRecordTitle = null;
  }
}
