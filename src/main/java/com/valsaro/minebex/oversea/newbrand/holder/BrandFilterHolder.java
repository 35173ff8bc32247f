/*
 * RecyclerView row holder whose only bound view is a NoScrollRecyclerView found under
 * R.id.recyclerview and set by its binding class.
 */
package com.valsaro.minebex.oversea.newbrand.holder;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.valsaro.minebex.oversea.R;
import com.valsaro.minebex.views.NoScrollRecyclerView;

public class BrandFilterHolder extends RecyclerView.ViewHolder{

    @BindView(R.id.recyclerview)
    NoScrollRecyclerView mRvContainer;

    protected BrandFilterHolder() {
        super(null);
    }
}
