/*
 * Binds and releases the two RecyclerView fields of a TableHolder. The constructor looks up
 * rv_left and rv_right in the inflated view, and unbind sets both fields back to null.
 */
package com.valsaro.minebex.pdtdetail.holder.picturetext;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.pdtdetail.R;

public class TableHolder_ViewBinding implements Unbinder {
    private TableHolder target;

    @UiThread
    public TableHolder_ViewBinding(TableHolder target, View source) {
        this.target = target;

        // Each lookup throws when the id is absent or the view is not a RecyclerView.
        target.mRvLeft = Utils.findRequiredViewAsType(source, R.id.rv_left, "field 'mRvLeft'", RecyclerView.class);
        target.mRvRight = Utils.findRequiredViewAsType(source, R.id.rv_right, "field 'mRvRight'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TableHolder target = this.target;
        // A second unbind throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRvLeft = null;
        target.mRvRight = null;
    }
}
