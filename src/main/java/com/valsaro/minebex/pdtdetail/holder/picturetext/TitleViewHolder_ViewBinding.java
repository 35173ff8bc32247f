/*
 * Looks up tv_title into the mTitle field of a TitleViewHolder and sets the field back to null on
 * unbind.
 */
package com.valsaro.minebex.pdtdetail.holder.picturetext;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.pdtdetail.R;

public class TitleViewHolder_ViewBinding implements Unbinder {
    private TitleViewHolder target;

    @UiThread
    public TitleViewHolder_ViewBinding(TitleViewHolder target, View source) {
        this.target = target;

        // Throws if the layout has no tv_title TextView, so the failure surfaces when createView
        // binds the holder.
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TitleViewHolder target = this.target;
        // A repeated unbind is rejected with an IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitle = null;
    }
}
