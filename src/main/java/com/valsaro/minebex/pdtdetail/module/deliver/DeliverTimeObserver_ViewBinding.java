/*
 * Binds the send-time text view of a DeliverTimeObserver in the ButterKnife binder form: the
 * constructor looks the view up in a source tree and unbind releases it.
 */
package com.valsaro.minebex.pdtdetail.module.deliver;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.pdtdetail.R;

public class DeliverTimeObserver_ViewBinding implements Unbinder {
    private DeliverTimeObserver target;

    @UiThread
    public DeliverTimeObserver_ViewBinding(DeliverTimeObserver target, View source) {
        this.target = target;

        // The required lookup throws at bind time if the id is absent or the view is not a
        // TextView.
        target.mTvSendTime = Utils.findRequiredViewAsType(source, R.id.pdt_detail_send_time, "field 'mTvSendTime'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DeliverTimeObserver target = this.target;
        // The first unbind nulls target, so a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvSendTime = null;
    }
}
