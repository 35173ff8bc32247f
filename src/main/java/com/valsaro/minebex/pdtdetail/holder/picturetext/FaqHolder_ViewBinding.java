/*
 * Butter Knife binding that fills FaqHolder's RecyclerView from a source view and clears it again
 * on unbind.
 */
package com.valsaro.minebex.pdtdetail.holder.picturetext;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.pdtdetail.R;

public class FaqHolder_ViewBinding implements Unbinder {
    private FaqHolder target;

    @UiThread
    public FaqHolder_ViewBinding(FaqHolder target, View source) {
        this.target = target;

        // Throws if source has no recyclerview view of type RecyclerView.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FaqHolder target = this.target;
        // A second unbind call throws, since target is cleared below.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mRecyclerView = null;
    }
}
