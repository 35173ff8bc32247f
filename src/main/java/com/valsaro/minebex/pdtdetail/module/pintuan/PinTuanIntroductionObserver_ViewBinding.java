/*
 * Binds the activity introduction text view of PinTuanIntroductionObserver and releases it on
 * unbind, in the ButterKnife binder form.
 */
package com.valsaro.minebex.pdtdetail.module.pintuan;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.pdtdetail.R;

public class PinTuanIntroductionObserver_ViewBinding implements Unbinder {
    private PinTuanIntroductionObserver target;

    @UiThread
    public PinTuanIntroductionObserver_ViewBinding(PinTuanIntroductionObserver target, View source) {
        this.target = target;

        // Fails at bind time if tv_activity_introduce is absent or is not a TextView.
        target.mTvActivityIntroduction = Utils.findRequiredViewAsType(source, R.id.tv_activity_introduce, "field 'mTvActivityIntroduction'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PinTuanIntroductionObserver target = this.target;
        // A second unbind throws, since the first one has already nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvActivityIntroduction = null;
    }
}
