/*
 * Binds the refund tip text view of PinTuanGameRuleObserver and clears it on unbind, using
 * ButterKnife's required-view lookup.
 */
package com.valsaro.minebex.pdtdetail.module.pintuan;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.pdtdetail.R;

public class PinTuanGameRuleObserver_ViewBinding implements Unbinder {
    private PinTuanGameRuleObserver target;

    @UiThread
    public PinTuanGameRuleObserver_ViewBinding(PinTuanGameRuleObserver target, View source) {
        this.target = target;

        // Throws at bind time if tv_pintuan_rule is missing or is not a TextView.
        target.mTvPinTuanRule = Utils.findRequiredViewAsType(source, R.id.tv_pintuan_rule, "field 'mTvPinTuanRule'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PinTuanGameRuleObserver target = this.target;
        // Unbinding twice throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvPinTuanRule = null;
    }
}
