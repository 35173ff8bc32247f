/*
 * Click handler for the filter toggle cell: posts a new BrandFilter event and then a new
 * NewBrandModels event on the default EventBus, and neither event carries data from the cell.
 */
package com.valsaro.minebex.oversea.newbrand.holder;

import android.view.View;

import com.valsaro.minebex.oversea.newbrand.model.BrandFilter;
import com.valsaro.minebex.oversea.newbrand.model.NewBrandModels;

import de.greenrobot.event.EventBus;

public final class FilterTypeThreeHolder$1 implements View.OnClickListener {
    public FilterTypeThreeHolder$1(FilterTypeThreeHolder holder) {
        this.holder = holder;
    }

    private FilterTypeThreeHolder holder;

    @Override
    public final void onClick(View v) {
        EventBus.getDefault().post(new BrandFilter());
        EventBus.getDefault().post(new NewBrandModels());
    }
}
