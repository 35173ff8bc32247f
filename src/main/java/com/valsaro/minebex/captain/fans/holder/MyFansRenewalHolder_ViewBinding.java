/*
 * Fills the five view fields of MyFansRenewalHolder from source, each checked against its field
 * type, and nulls them in unbind. ButterKnife.bind in the holder's constructor reaches this class
 * by its name.
 */
package com.valsaro.minebex.captain.fans.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.captain.R;
import com.valsaro.minebex.captain.views.SimpleButton;

public class MyFansRenewalHolder_ViewBinding implements Unbinder {
  private MyFansRenewalHolder target;

  @UiThread
  public MyFansRenewalHolder_ViewBinding(MyFansRenewalHolder target, View source) {
    this.target = target;

    // A missing id or a wrong type throws IllegalStateException naming the quoted field, leaving
    // the later fields unset.
    target.mDesc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'mDesc'", TextView.class);
    target.mDescIcon = Utils.findRequiredViewAsType(source, R.id.desc_icon, "field 'mDescIcon'", ImageView.class);
    target.mDescContainer = Utils.findRequiredViewAsType(source, R.id.desc_container, "field 'mDescContainer'", RelativeLayout.class);
    target.mRenewalBtn = Utils.findRequiredViewAsType(source, R.id.renewal_btn, "field 'mRenewalBtn'", SimpleButton.class);
    target.mRenewalContainer = Utils.findRequiredViewAsType(source, R.id.renewal_container, "field 'mRenewalContainer'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFansRenewalHolder target = this.target;
    // Unbind works once; a second call throws here because target was cleared first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDesc = null;
    target.mDescIcon = null;
    target.mDescContainer = null;
    target.mRenewalBtn = null;
    target.mRenewalContainer = null;
  }
}
