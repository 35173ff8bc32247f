/*
 * Wires the views of InvitationCodeActivity into its fields by id and clears them again on unbind.
 * ButterKnife.bind finds this class by its _ViewBinding name suffix and returns it as the
 * Unbinder.
 */
package com.valsaro.minebex.member.cashandcoupon;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.minebex.android.hbview.topbar.HBTopbar;
import com.valsaro.minebex.member.R;

public class InvitationCodeActivity_ViewBinding implements Unbinder {
    private InvitationCodeActivity activity;

    @UiThread
    public InvitationCodeActivity_ViewBinding(InvitationCodeActivity activity, View view) {
        // Each lookup is required: a missing id or a view of the wrong type fails here instead of
        // leaving a null field.
        this.activity = activity;
        activity.mIvCoupon = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.iv_coupon, "field 'mIvCoupon'", ImageView.class);
        activity.mTvCouponTitle = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.tv_coupon_title, "field 'mTvCouponTitle'", TextView.class);
        activity.mTvCouponDesc = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.tv_coupon_desc, "field 'mTvCouponDesc'", TextView.class);
        activity.mEtInvitationCode = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.et_invitation_code, "field 'mEtInvitationCode'", EditText.class);
        activity.mTvObtain = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.tv_obtain, "field 'mTvObtain'", TextView.class);
        activity.mTvJump = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.tv_jump, "field 'mTvJump'", TextView.class);
        activity.mTopBar = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.top_bar, "field 'mTopBar'", HBTopbar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Unbinding works only once: the first call drops the activity reference and nulls every
        // bound field, and a second call throws IllegalStateException. InvitationCodeActivity
        // nulls its unbinder after use so that it calls this only once.
        InvitationCodeActivity activity = this.activity;
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.activity = null;
        activity.mIvCoupon = null;
        activity.mTvCouponTitle = null;
        activity.mTvCouponDesc = null;
        activity.mEtInvitationCode = null;
        activity.mTvObtain = null;
        activity.mTvJump = null;
        activity.mTopBar = null;
    }
}
