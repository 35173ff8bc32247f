/*
 * ButterKnife binding for FilterTypeTwoHolder: the constructor looks up the label and both price
 * images by id and assigns them to the holder's public fields, and unbind sets them back to null.
 */
package com.valsaro.minebex.oversea.newbrand.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.oversea.R;

public class FilterTypeTwoHolder_ViewBinding implements Unbinder {
    private FilterTypeTwoHolder target;

    @UiThread
    public FilterTypeTwoHolder_ViewBinding(FilterTypeTwoHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws an exception naming the field if the id is absent from the
        // layout or the view found has another type.
        target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_sort_hot_label, "field 'mTvDesc'", TextView.class);
        target.mIvAsc = Utils.findRequiredViewAsType(source, R.id.img_sort_asc_price, "field 'mIvAsc'", ImageView.class);
        target.mIvDesc = Utils.findRequiredViewAsType(source, R.id.img_sort_desc_price, "field 'mIvDesc'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        FilterTypeTwoHolder target = this.target;
        // A second unbind throws because the first call has already cleared target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTvDesc = null;
        target.mIvAsc = null;
        target.mIvDesc = null;
    }
}
