/*
 * Binds the four views of PinTuanDrawRuleObserver from a source view tree and clears them on
 * unbind, in the ButterKnife binder form.
 */
package com.valsaro.minebex.pdtdetail.module.pintuan;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.pdtdetail.R;

public class PinTuanDrawRuleObserver_ViewBinding implements Unbinder {
    private PinTuanDrawRuleObserver target;

    @UiThread
    public PinTuanDrawRuleObserver_ViewBinding(PinTuanDrawRuleObserver target, View source) {
        this.target = target;

        // Each required lookup throws if its id is missing or the view has the wrong type, so the
        // layout must hold all four views before the observer is used.
        target.mLlContainer = Utils.findRequiredViewAsType(source, R.id.ll_rule, "field 'mLlContainer'", LinearLayout.class);
        target.mTvRuleTitle = Utils.findRequiredViewAsType(source, R.id.tv_rule_title, "field 'mTvRuleTitle'", TextView.class);
        target.mTvWinner = Utils.findRequiredViewAsType(source, R.id.tv_rule_winners, "field 'mTvWinner'", TextView.class);
        target.mTvRuleIntroduction = Utils.findRequiredViewAsType(source, R.id.tv_rule_introduce, "field 'mTvRuleIntroduction'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PinTuanDrawRuleObserver target = this.target;
        // The target field acts as the bound flag: it is cleared before the fields, so a repeated
        // unbind throws instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLlContainer = null;
        target.mTvRuleTitle = null;
        target.mTvWinner = null;
        target.mTvRuleIntroduction = null;
    }
}
