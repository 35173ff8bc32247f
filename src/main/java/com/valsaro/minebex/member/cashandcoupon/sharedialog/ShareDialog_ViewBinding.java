/*
 * Connects ShareDialog's three bound fields to views in the inflated layout and clears them again.
 * The constructor looks up each id in the given root view and fails when one is missing, and
 * unbind sets the fields back to null and may run only once.
 */
package com.valsaro.minebex.member.cashandcoupon.sharedialog;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.member.R;

public class ShareDialog_ViewBinding implements Unbinder {
    private ShareDialog target;

    @UiThread
    public ShareDialog_ViewBinding(ShareDialog target, View source) {
        this.target = target;

        // findRequiredView throws an error naming the quoted field when the id is absent, so a
        // layout without these views fails at bind time.
        target.mTimeLimit = Utils.findRequiredView(source, R.id.member_cash_coupon_item_dialog_view_timelimit, "field 'mTimeLimit'");
        target.mForever = Utils.findRequiredView(source, R.id.member_cash_coupon_item_dialog_view_forever, "field 'mForever'");
        target.mIvClose = Utils.findRequiredViewAsType(source, R.id.member_cash_coupon_item_dialog_iv_close, "field 'mIvClose'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShareDialog target = this.target;
        // A second unbind throws, because the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTimeLimit = null;
        target.mForever = null;
        target.mIvClose = null;
    }
}
