/*
 * Binds the single FrameLayout root of LineMatchHolder by id, failing with the field name if the
 * id is missing or the view is not a FrameLayout. unbind nulls the field and the holder reference,
 * and throws if called a second time.
 */
package com.valsaro.minebex.martshow.collectex.store.adapter;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.martshow.R;

public class LineMatchHolder_ViewBinding implements Unbinder {
    private LineMatchHolder holder;

    @UiThread
    public LineMatchHolder_ViewBinding(LineMatchHolder holder, View view) {
        this.holder = holder;
        holder.mFrameLayout = Utils.findRequiredViewAsType(view, R.id.fl_root, "field 'mFrameLayout'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LineMatchHolder holder = this.holder;
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.holder = null;
            holder.mFrameLayout = null;
        }
    }
}
