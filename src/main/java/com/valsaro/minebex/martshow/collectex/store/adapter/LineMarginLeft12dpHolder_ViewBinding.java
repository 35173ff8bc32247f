/*
 * Binds and releases the two views of LineMarginLeft12dpHolder. The constructor looks up the root
 * as a LinearLayout and the gap as a plain view, throwing with the field name if either id is
 * absent. unbind nulls both fields and the holder reference.
 */
package com.valsaro.minebex.martshow.collectex.store.adapter;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.martshow.R;

public class LineMarginLeft12dpHolder_ViewBinding implements Unbinder {
    private LineMarginLeft12dpHolder holder;

    @UiThread
    public LineMarginLeft12dpHolder_ViewBinding(LineMarginLeft12dpHolder holder, View view) {
        this.holder = holder;
        holder.mLlRoot = Utils.findRequiredViewAsType(view, R.id.ll_root, "field 'mLlRoot'", LinearLayout.class);
        holder.mViewGap = Utils.findRequiredView(view, R.id.view_gap, "field 'mViewGap'");
    }

    @Override
    @CallSuper
    public void unbind() {
        LineMarginLeft12dpHolder holder = this.holder;
        // A null holder means the bindings were already cleared, so repeating unbind throws.
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.holder = null;
            holder.mLlRoot = null;
            holder.mViewGap = null;
        }
    }
}
