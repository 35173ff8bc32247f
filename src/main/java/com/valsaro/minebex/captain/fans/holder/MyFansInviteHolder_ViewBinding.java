/*
 * Fills and clears the seven view fields of MyFansInviteHolder; ButterKnife.bind in the holder's
 * constructor reaches this class through its name. Construction looks every id up under source,
 * and unbind drops the references once, after which bindItems would fail on a null mItemContainer.
 */
package com.valsaro.minebex.captain.fans.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.bizview.view.HorizontalAvatarsView;
import com.valsaro.minebex.captain.R;

public class MyFansInviteHolder_ViewBinding implements Unbinder {
  private MyFansInviteHolder target;

  @UiThread
  public MyFansInviteHolder_ViewBinding(MyFansInviteHolder target, View source) {
    this.target = target;

    // A missing id or a view of another type throws IllegalStateException with the quoted field
    // text, and fields after the failing one stay unset.
    target.mTvMyFans = Utils.findRequiredViewAsType(source, R.id.tv_my_fans, "field 'mTvMyFans'", TextView.class);
    target.mTvFansCount = Utils.findRequiredViewAsType(source, R.id.tv_fans_count, "field 'mTvFansCount'", TextView.class);
    target.mIvArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'mIvArrow'", ImageView.class);
    target.mHavFensAvatars = Utils.findRequiredViewAsType(source, R.id.hav_fens_avatars, "field 'mHavFensAvatars'", HorizontalAvatarsView.class);
    target.mRlMyFans = Utils.findRequiredViewAsType(source, R.id.rl_my_fans, "field 'mRlMyFans'", RelativeLayout.class);
    target.mItemContainer = Utils.findRequiredViewAsType(source, R.id.item_container, "field 'mItemContainer'", LinearLayout.class);
    target.mMyFansContainer = Utils.findRequiredViewAsType(source, R.id.my_fans_container, "field 'mMyFansContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFansInviteHolder target = this.target;
    // Calling unbind twice throws here, since the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvMyFans = null;
    target.mTvFansCount = null;
    target.mIvArrow = null;
    target.mHavFensAvatars = null;
    target.mRlMyFans = null;
    target.mItemContainer = null;
    target.mMyFansContainer = null;
  }
}
