/*
 * Binds the dialog's cancel and finish text views, wheel view and empty view from an inflated view
 * into the target's fields, and clears them on unbind. Unbind may be called only once.
 */
package com.valsaro.minebex.idle.dialog.express;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.idle.R;
import com.valsaro.minebex.idle.dialog.express.view.WheelView;
import com.valsaro.minebex.views.EmptyView;

public class ExpressSelectDialog_ViewBinding implements Unbinder {
    private ExpressSelectDialog target;

    @UiThread
    public ExpressSelectDialog_ViewBinding(ExpressSelectDialog target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field if the id is absent or the view has
        // another type.
        target.mTvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
        target.mTvFinish = Utils.findRequiredViewAsType(source, R.id.tv_finish, "field 'mTvFinish'", TextView.class);
        target.mWheelView = Utils.findRequiredViewAsType(source, R.id.wv_idle, "field 'mWheelView'", WheelView.class);
        target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ExpressSelectDialog target = this.target;
        // A second unbind throws, because target was set to null by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields stops the dialog holding these views after unbinding.
        target.mTvCancel = null;
        target.mTvFinish = null;
        target.mWheelView = null;
        target.mEmptyView = null;
    }
}
