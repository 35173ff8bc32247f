/*
 * ButterKnife binding for the filter row holder: it fills mRvContainer with the
 * NoScrollRecyclerView found under the id recyclerview, and unbind releases it.
 */
package com.valsaro.minebex.oversea.newbrand.itemviewproviders;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.oversea.R;
import com.valsaro.minebex.views.NoScrollRecyclerView;

public class BrandFilterItemViewProvider$BrandFilterViewHolder_ViewBinding implements Unbinder {
    private BrandFilterItemViewProvider.BrandFilterViewHolder target;

    @UiThread
    public BrandFilterItemViewProvider$BrandFilterViewHolder_ViewBinding(BrandFilterItemViewProvider.BrandFilterViewHolder target, View source) {
        this.target = target;

        // This runs inside ButterKnife.bind in the holder constructor, so mRvContainer is set
        // before that constructor installs its layout manager.
        target.mRvContainer = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRvContainer'", NoScrollRecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        BrandFilterItemViewProvider.BrandFilterViewHolder target = this.target;
        // Calling unbind twice throws, since the first call clears target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mRvContainer = null;
    }
}
