/*
 * Assigns the mTvTips text view of a TipsHolder from its inflated layout and sets it back to null
 * on unbind.
 */
package com.valsaro.minebex.pdtdetail.holder.picturetext;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.pdtdetail.R;

public class TipsHolder_ViewBinding implements Unbinder {
    private TipsHolder target;

    @UiThread
    public TipsHolder_ViewBinding(TipsHolder target, View source) {
        this.target = target;

        // Throws if tv_tips is absent or is not a TextView.
        target.mTvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'mTvTips'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TipsHolder target = this.target;
        // target is cleared first, so any later unbind call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTips = null;
    }
}
