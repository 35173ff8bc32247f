/*
 * Binding object that ButterKnife uses for ComboTitleHolder. The constructor finds the title view
 * in the row and stores it in the holder, and unbind clears both that field and the link back to
 * the holder.
 */
package com.valsaro.minebex.martshow.newbrand.holder;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.bizview.view.ComboTitleView;
import com.valsaro.minebex.martshow.R;

public class ComboTitleHolder_ViewBinding implements Unbinder {
    private ComboTitleHolder target;

    @UiThread
    public ComboTitleHolder_ViewBinding(ComboTitleHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when the id is absent or the view is not a ComboTitleView,
        // so a layout without this view cannot bind.
        target.mComboTitleView = Utils.findRequiredViewAsType(source, R.id.new_brand_combotitle, "field 'mComboTitleView'", ComboTitleView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ComboTitleHolder target = this.target;
        // The first unbind nulls target, so a second call throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mComboTitleView = null;
    }
}
